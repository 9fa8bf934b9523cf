/*
 * Copies the downloaded image into the device pictures folder under a generated name when the save
 * button is clicked, then broadcasts a media-scan request and shows a success or failure toast.
 * The extension comes from the URL's file name when it contains ".gif" or ".jpg", otherwise from
 * inspecting the cached file. Checks on the source and destination come before the byte copy and a
 * length comparison after it. Nothing happens until ImageActivity has set imageFile.
 */
package com.yr.reader.image;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.yr.util.ExternalCacheUtil;
import com.yr.util.IoUtil;
import com.yr.util.StorageManager;
import com.yr.util.StringUtils;
import com.yr.reader.R;
import com.yr.view.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class SaveImageClickListener implements View.OnClickListener {
	final ImageActivity activity;
	
	SaveImageClickListener(ImageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View view) {
		if (activity.imageFile == null) {
			return;
		}
		if (!StorageManager.isSdCardAvailable()) {
			ToastUtil.makeText(activity, activity.getString(R.string.sdcard_missing), Toast.LENGTH_SHORT).show();
			return;
		}
		// picturesPath is joined directly to the file name below, so it must end with a path
		// separator.
		File pictureDirectory = new File(StorageManager.picturesPath);
		if (!pictureDirectory.exists()) {
			// Only the last directory level is made here; the parent check below creates any
			// missing levels with mkdirs.
			pictureDirectory.mkdir();
		}

		String extension = "";
		String fileName = ExternalCacheUtil.getFileNameFromUrl(activity.imageUrl);
		if (StringUtils.isEmpty(fileName)) {
			if (ExternalCacheUtil.isGif(activity.imageFile)) {
				extension = ".gif";
			} else {
				extension = ".jpg";
			}
		} else {
			// A plain substring test: "pic.gif?w=200" gives ".gif", while "pic.jpeg" contains
			// neither ".gif" nor ".jpg" and falls through to inspecting the file.
			if (fileName.contains(".gif")) {
				extension = ".gif";
			} else if (fileName.contains(".jpg")) {
				extension = ".jpg";
			} else {
				if (ExternalCacheUtil.isGif(activity.imageFile)) {
					extension = ".gif";
				} else {
					extension = ".jpg";
				}
			}
		}

		// A fresh generated name avoids overwriting earlier saves of the same URL.
		File newImageFile = new File(StorageManager.picturesPath + StringUtils.generateFileName() + extension);
		try {
			File srcFile = activity.imageFile;
			if (srcFile == null) {
				throw new NullPointerException("Source must not be null");
			}
			if (!srcFile.exists()) {
				throw new FileNotFoundException("Source '" + srcFile + "' does not exist");
			}
			if (srcFile.isDirectory()) {
				throw new IOException("Source '" + srcFile + "' exists but is a directory");
			}
			// Canonical paths catch the same file reached through different path spellings.
			if (srcFile.getCanonicalPath().equals(newImageFile.getCanonicalPath())) {
				throw new IOException("Source '" + srcFile + "' and destination '" + newImageFile + "' are the same");
			}
			File destParent = newImageFile.getParentFile();
			if (destParent != null) {
				// mkdirs returns false when the directory already exists, so isDirectory tells
				// that case apart from a real failure.
				if (!destParent.mkdirs() && !destParent.isDirectory()) {
					throw new IOException("Destination '" + destParent + "' directory cannot be created");
				}
			}
			if (newImageFile.exists()) {
				if (!newImageFile.canWrite()) {
					throw new IOException("Destination '" + newImageFile + "' exists but is read-only");
				}
			}
			if (newImageFile.exists() && newImageFile.isDirectory()) {
				throw new IOException("Destination '" + newImageFile + "' exists but is a directory");
			}
			FileInputStream input = null;
			FileOutputStream output = null;
			try {
				input = new FileInputStream(srcFile);
				output = new FileOutputStream(newImageFile);
				IoUtil.copy(input, output);
			} finally {
				IoUtil.closeQuietly(input);
				IoUtil.closeQuietly(output);
			}
			// A length mismatch marks a partial copy as a failure.
			if (srcFile.length() != newImageFile.length()) {
				throw new IOException("Failed to copy full contents from '" + srcFile + "' to '" + newImageFile + "'");
			}
			newImageFile.setLastModified(srcFile.lastModified());
			// The media scanner broadcast makes the new file visible to gallery apps.
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + newImageFile.getAbsolutePath()));
			activity.sendBroadcast(intent);
			ToastUtil.makeText(activity, activity.getString(R.string.image_store_success), Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			ToastUtil.makeText(activity, activity.getString(R.string.image_store_failed), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

}
