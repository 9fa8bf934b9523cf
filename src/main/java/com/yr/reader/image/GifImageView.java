/*
 * Shows an image file inside a WebView, scaled down to fit the screen. showImage decodes the file
 * once to get its size, picks a scale no larger than 1, sets the scaled bitmap as the view
 * background and resizes the view to it, then loads an HTML page whose img tag points at the same
 * file. Touch events go only to a GestureDetector whose GifTapListener calls the stored click
 * listener on a confirmed single tap. The bitmap field holds the current scaled copy; it is
 * recycled when a new image is shown and when the view is detached.
 */
package com.yr.reader.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.File;

/**
 * Animated GIF view
 */
public class GifImageView extends WebView {
	/**
	 * Set through the overridden setOnClickListener and package-visible so GifTapListener can call
	 * it.
	 */
	View.OnClickListener clickListener;
	private GestureDetector gestureDetector;
	private Bitmap bitmap;

	public GifImageView(Context context) {
		super(context);
		init();
	}

	// Interface /////////////////////////////////////////////

	public GifImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GifImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		gestureDetector = new GestureDetector(new GifTapListener(this));
		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);
	}

	public final void showImage(File file) {
		// Frees the previous scaled bitmap so at most one is held.
		if (bitmap != null) {
			bitmap.recycle();
		}
		// BitmapFactory returns null for a file it cannot decode, so the next line then throws;
		// ImageActivity catches that and reports the load as failed.
		Bitmap decoded = BitmapFactory.decodeFile(file.getAbsolutePath());
		int width = decoded.getWidth();
		int height = decoded.getHeight();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float scale = 1.0f;
		// A taller-than-wide image is fitted to the screen width only, so it may be taller than
		// the screen; for example a 540x2000 image on a 1080-wide screen gets scale 2, which the
		// clamp below cuts back to 1.
		if (width < height) {
			scale = (float) metrics.widthPixels / width;
		} else {
			// Wide or square images must fit both ways: a 2160x1000 image on a 1080x1920 screen
			// gives 0.5 and 1.92, so 0.5 and a 1080x500 result.
			float widthScale = (float) metrics.widthPixels / width;
			float heightScale = (float) metrics.heightPixels / height;
			scale = Math.min(widthScale, heightScale);
		}
		// Images are only ever shrunk, never enlarged.
		scale = Math.min(1, scale);

		int destWidth = (int) (width * scale);
		int destHeight = (int) (height * scale);
		bitmap = Bitmap.createScaledBitmap(decoded, destWidth, destHeight, false);
		// When the size is unchanged the scaled call can return the decoded bitmap itself, so it
		// is recycled only if it is a separate object.
		if (bitmap != decoded) {
			decoded.recycle();
		}

		setBackgroundColor(Color.TRANSPARENT);
		BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
		bitmapDrawable.setTileModeY(Shader.TileMode.CLAMP);
		setBackgroundDrawable(bitmapDrawable);

		// The view must already have layout params from its parent.
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		layoutParams.width = destWidth;
		layoutParams.height = destHeight;
		setLayoutParams(layoutParams);

		String url = "file://" + file.getAbsolutePath();

		// Sizes are divided by density because the page uses density-independent CSS pixels; 1080
		// device pixels at density 3 become 360px.
		String html = String
				.format("<html><body style=\"padding: 0px; margin: 0px;\"" + "background=\"%s\">"
						+ "<img width=\"%dpx\" height=\"%dpx\" src=\"%s\"></body></html>", url, (int) (destWidth / metrics.density),
						(int) (destHeight / metrics.density), url);

		loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

	// Overrides /////////////////////////////////////////////

	@Override
	protected void onDetachedFromWindow() {
		// Releases the bitmap and the WebView's cached memory before the view leaves the window.
		if (bitmap != null) {
			bitmap.recycle();
		}
		freeMemory();
		super.onDetachedFromWindow();
	}

	// Event Listeners ///////////////////////////////////////

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// WebView's own touch handling is bypassed, so the page neither scrolls nor zooms; only
		// taps are acted on.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		// The listener is only stored, not registered with View, so clicks fire solely through
		// GifTapListener.
		this.clickListener = listener;
	}
}
