/*
 * ImageView that asks the shared ResourceLoader for an image by URL and shows the cached file when
 * it arrives. Bounds read from two styled attributes set a downsampling limit. On load, a
 * bounds-only decode gets the image size, a sample size is chosen from the larger side, and the
 * full decode follows. When both attributes are non-zero, the bitmap is cropped to the layout
 * height, starting 20% of the way into the excess height.
 */
package com.yr.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;

import com.yr.res.Styleable;
import com.yr.error.ErrorInfo;
import com.yr.cache.CachedFile;
import com.yr.cache.ResourceCallback;
import com.yr.cache.ResourceLoader;
import com.yr.log.Logger;

public class AutoDownloadImgView extends ImageView implements ResourceCallback {
	/**
	 * Last requested URL; callbacks for any other URL are ignored, so only the latest loadUrl
	 * shows.
	 */
	private String url = "";

	private int maxWidth = 500;
	private int maxHeight = 500;
	/**
	 * Raw attribute values, and cropping applies only when both are non-zero. With the
	 * one-argument constructor they stay 0.
	 */
	private int attrHeight = 0;
	private int attrWidth = 0;


	public AutoDownloadImgView(Context context) {
		super(context);
	}

	public AutoDownloadImgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray ta = context.obtainStyledAttributes(attrs, Styleable.firstAttrs);  
	    int height = ta.getInteger(0, 500);//获取自定义属性的值  
	    int width = ta.getInteger(1, 500);  
	    ta.recycle();
		    
	    attrHeight = height;
	    attrWidth = width;

		maxWidth = width;
		// Each bound is clamped to the range 1..500. Zero, a negative value or one above 500
		// becomes 500.
		if(maxWidth <= 0 || maxWidth > 500) {
			maxWidth = 500;
		}
		
		maxHeight = height;
		if(maxHeight <= 0 || maxHeight > 500) {
			maxHeight = 500;
		}
	    
	    Logger.debug("autodownload", "max_height:" + maxHeight + "  max_width:" + maxWidth);
	}

	@Override
	public final void onProgress(int progress, String resourceURL) {
	}

	/**
	 * The URL is stored before loading, so a callback that arrives during load already matches it.
	 */
	public final void loadUrl(String url) {
		this.url = url;
		ResourceLoader.getInstance().load(this, url);
	}

	@Override
	public final void onFileLoaded(String url, CachedFile cachedFile) {
		// A null cached file leaves the view unchanged.
		if (this.url.equals(url) && cachedFile != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
            // Get the dimensions of the bitmap
            options.inJustDecodeBounds = true;
            File file = cachedFile.getFile();
            String filePath = file.getPath();
            BitmapFactory.decodeFile(filePath, options);
            int photoWidth = options.outWidth;
            int photoHeight = options.outHeight;

            int scaleFactor = 1; //默认是不缩放的
            // Determine how much to scale down the image
            if(photoWidth > photoHeight) {
            	if(photoWidth > maxWidth) {
            		// Integer division: a 1600-pixel-wide image with maxWidth 500 gives 3, while
            		// an image under twice the limit gives 1, so it is not downsampled.
            		scaleFactor = photoWidth / maxWidth;
            	}
            }else if(photoHeight > maxHeight) {
            	scaleFactor = photoHeight / maxHeight;
            }
            
            // Decode the image file with the computed sample size
            options.inJustDecodeBounds = false;
            options.inSampleSize = scaleFactor;
			try {
				Bitmap b = BitmapFactory.decodeFile(file.getPath(), options);

				if(b != null) {
				    if(attrHeight != 0 && attrWidth != 0) {

					    int realHeight = b.getHeight();
					    // wrap_content and match_parent are negative, so the whole height is kept.
					    int height = getLayoutParams().height < 0 ? realHeight : getLayoutParams().height;
					    int top = 0;
					    int left = 0;
					    if(realHeight > height) {
					    	// Example: a bitmap 1000 high with a layout height of 400 has an
					    	// excess of 600, so the crop starts 120 pixels down and keeps 400
					    	// rows.
					    	top = (int)((realHeight - height) * 0.2);
					    }
					    int width = b.getWidth();
					    int availableHeight = b.getHeight() > height ? height : b.getHeight();
					    if(width > 0 && availableHeight > 0) {
						    // Keeps the full width and at most the target height; the crop is
						    // skipped when either side is zero.
						    this.setImageBitmap(Bitmap.createBitmap(b, left, top, width, availableHeight, null, false));
					    }
				    } else {
				    	this.setImageBitmap(b);
				    }
				}
			} catch (OutOfMemoryError e) {
				// An out-of-memory decode leaves the current image in place.
				Logger.debug("AutoDownloadImgView", "out of memory");
			}
		}
	}

	@Override
	public final void onLoadFailed(String resourceURL, ErrorInfo errorInfo) {
	}
}
