/*
 * Full-screen image viewer. onCreate reads the image URL from the intent, shows a placeholder in
 * the zoom view and asks ResourceLoader to fetch the file with this activity as the callback.
 * Progress updates a percentage label that appears only if loading lasts over 300 ms; onFileLoaded
 * then shows the file in the GIF WebView or the zoom view by its type and reveals the save button.
 * Tapping the image toggles an operation bar that fades in and hides itself 5 seconds later, and
 * small helper runnables and listeners call back into the package-visible fields and methods.
 * Decoded bitmaps are recycled in onDestroy.
 */
package com.yr.reader.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yr.activity.BaseActivity;
import com.yr.cache.CachedFile;
import com.yr.cache.ResourceCallback;
import com.yr.cache.ResourceLoader;
import com.yr.log.Logger;
import com.yr.error.ErrorInfo;
import com.yr.util.ExternalCacheUtil;
import com.yr.util.StringUtils;
import com.yr.reader.R;
import com.yr.view.ToastUtil;

import java.io.File;

public class ImageActivity extends BaseActivity implements ResourceCallback {
	// Interface /////////////////////////////////////////////

	private ZoomImageView zoomView;
	private GifImageView gifView;
	private Button saveButton;
	/**
	 * Set once in onCreate; SaveImageClickListener derives the saved file name from it.
	 */
	String imageUrl;
	TextView loadingText;
	RelativeLayout opBar;
	RelativeLayout root;
	private Bitmap largeBitmap;
	private Bitmap placeholderBitmap;
	/**
	 * Stays null until the load completes, and saving does nothing while it is null.
	 */
	File imageFile;
	private Logger log = new Logger("ImageActivity");
	/**
	 * Applied to both fade animations in onCreate.
	 */
	private final int fadeDuration = 500;
	final Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
	final Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
	private String progressText = "0";

	private void setOpBarVisibility(int visibility) {
		if (opBar != null) {
			opBar.setVisibility(visibility);
		}
	}

	// Fades the operation bar in or out, depending on its current visibility
	final void toggleOpBar() {
		// Cancels a pending auto-hide first, so an older timer cannot hide a bar that was just
		// shown again.
		root.removeCallbacks(hideBarRunnable);
		// A missing bar counts as GONE, so show is true but nothing is animated.
		boolean show = (opBar != null ? opBar.getVisibility() : View.GONE) != View.VISIBLE;
		if (show) {
			if (opBar != null) {
				opBar.startAnimation(fadeIn);
				setOpBarVisibility(View.VISIBLE);
				// Showing the bar restarts its 5-second hide timer.
				scheduleHideBar();
			}
		} else {
			if (opBar != null) {
				opBar.startAnimation(fadeOut);
				setOpBarVisibility(View.GONE);
			}
		}
	}

	private void scheduleLoadingIndicator(boolean scheduled) {
		if (scheduled) {
			// The label is revealed only after 300 ms, so fast loads never flash it; cancelling
			// removes the pending post and hides the label.
			root.postDelayed(showLoadingRunnable, 300);
		} else {
			root.removeCallbacks(showLoadingRunnable);
			loadingText.setVisibility(View.GONE);
		}
	}

	final void scheduleHideBar() {
		root.removeCallbacks(hideBarRunnable);
		// Only a visible bar gets a hide timer, and each call restarts the 5000 ms wait.
		if (opBar.getVisibility() == View.VISIBLE) {
			root.postDelayed(hideBarRunnable, 5000);
		}
	}

	@Override
	public final void onProgress(int progress, String url) {
		if (url == this.imageUrl) {
			progressText = "" + progress;
			loadingText.setText(progress + "%");
		}
	}

	@Override
	public final void onFileLoaded(String url, CachedFile cachedFile) {
		// Callbacks that arrive after the activity started finishing are ignored.
		if (isFinishing()) {
			return;
		}
		assert cachedFile != null;
		log.info("Image load completed: " + url);
		progressText = "100";
		loadingText.setVisibility(View.GONE);
		saveButton.setVisibility(View.VISIBLE);
		imageFile = cachedFile.getFile();
		// The view is chosen by inspecting the downloaded file, not the URL.
		if (ExternalCacheUtil.isGif(imageFile)) {
			try {
				gifView.showImage(imageFile);
			} catch (Exception e) {
				log.error("Could not read gif" + e);
				onLoadFailed(url, null);
			}
			// The GIF view is shown even when the file could not be read, after the failure message.
			gifView.setOnClickListener(imageClickListener);
			gifView.setVisibility(View.VISIBLE);
			zoomView.setVisibility(View.GONE);
		} else {
			gifView.setVisibility(View.GONE);

			try {
				// The previous decoded image is recycled before decoding a new one.
				if (largeBitmap != null) {
					largeBitmap.recycle();
				}

				largeBitmap = StringUtils.decodeBitmap(imageFile.getAbsolutePath());
				// A null decode leaves the placeholder showing at its original size.
				if (largeBitmap != null) {
					zoomView.setBitmap(largeBitmap);
					zoomView.setFitToScreen(true);
				}
			} catch (OutOfMemoryError e) {
				log.error("Out of memory when loading image " + imageFile.getAbsolutePath() + e);
			} catch (Exception e) {
				log.error("Could not read image" + e);
			}
			// Set even when decoding failed, so taps still toggle the bar.
			zoomView.setOnClickListener(imageClickListener);
		}
		scheduleHideBar();
		// Also cancels the 300 ms post if the load finished before it ran.
		scheduleLoadingIndicator(false);
	}

	@Override
	public final void onLoadFailed(String url, ErrorInfo errorInfo) {
		if (isFinishing()) {
			return;
		}
		log.warn("Image load failed: " + url);
		ToastUtil.makeText(this, getString(R.string.image_download_failed), Toast.LENGTH_SHORT).show();
		// Cancels the loading label; the save button stays hidden because imageFile is never set
		// on failure.
		scheduleLoadingIndicator(false);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	// Event Listeners ///////////////////////////////////////

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imageshow);

		Intent intent = getIntent();
		// Callers must put the image URL under this extra key.
		imageUrl = intent.getStringExtra("smblog.extra.url");
		assert imageUrl != null;

		getWindow().setBackgroundDrawableResource(R.color.black);

		// The placeholder is shown unscaled because fitting is turned off below.
		placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_missing);
		root = (RelativeLayout) findViewById(R.id.imageroot);
		zoomView = (ZoomImageView) findViewById(R.id.imageView);
		zoomView.setBitmap(placeholderBitmap);
		zoomView.setFitToScreen(false);
		gifView = (GifImageView) findViewById(R.id.gifview);
		fadeIn.setDuration(fadeDuration);
		fadeOut.setDuration(fadeDuration);
		opBar = (RelativeLayout) findViewById(R.id.opbar);

		final Button closeButton = (Button) findViewById(R.id.imageCloseBtn);
		closeButton.setOnClickListener(new BackClickListener(this));
		saveButton = (Button) findViewById(R.id.imageSaveBtn);
		saveButton.setOnClickListener(saveClickListener);
		loadingText = (TextView) findViewById(R.id.loadingImage);

		// Posted before the load request, so a callback arriving during load() still cancels it
		// rather than being followed by a late show.
		scheduleLoadingIndicator(true);
		ResourceLoader.getInstance().load(this, imageUrl);
	}

	@Override
	protected void onDestroy() {
		// Pending posts are removed so they cannot touch views after destroy.
		scheduleLoadingIndicator(false);
		opBar.removeCallbacks(hideBarRunnable);

		if (largeBitmap != null) {
			largeBitmap.recycle();
		}
		if (placeholderBitmap != null) {
			placeholderBitmap.recycle();
		}
		super.onDestroy();
	}

	/**
	 * Instance field initializers run at construction, so these helpers exist before onCreate
	 * wires them to views.
	 */
	final Runnable hideBarRunnable = new ToggleBarRunnable(this);

	private final Runnable showLoadingRunnable = new LoadingVisibleRunnable(this);
	private final View.OnClickListener imageClickListener = new ToggleBarClickListener(this);

	private final View.OnClickListener saveClickListener = new SaveImageClickListener(this);

}
