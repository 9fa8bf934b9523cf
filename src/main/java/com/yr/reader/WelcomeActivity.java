/*
 * Launch screen. It records the display resolution, then either warns about low storage before the
 * update check or runs the check at once. The check's outcome goes to WelcomeUpdateListener, which
 * leads on to an anonymous login or straight to the user home. apiCallback holds the listener for
 * the current login attempt, and the other callbacks replace or reuse it.
 */
package com.yr.reader;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;

import com.yr.activity.BaseActivity;
import com.yr.log.Logger;
import com.yr.g.api.ApiListener;
import com.yr.util.DeviceInfo;
import com.yr.util.StorageManager;
import com.yr.reader.update.UpdateManager;
import com.yr.reader.userhome.UserHomeActivity;
import com.yr.view.dialog.DialogFactory;
import com.yr.view.dialog.MessageDialog;

/**
 * Checks the free storage and the available updates, then logs in anonymously
 * if needed and opens the user home.
 */
public class WelcomeActivity extends BaseActivity {

	Logger log = new Logger("WelcomeActivity");
	UpdateManager updateChecker = null;
	ApiListener apiCallback;

	/**
	 * Finishing after starting the user home removes this screen from the back stack, so back
	 * navigation does not return to it.
	 */
	final void openUserHome() {
		Intent intent = new Intent(this, UserHomeActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Created once per activity instance. The listener keeps a reference to this activity so
		// results are routed back here.
		if(updateChecker == null) {
			updateChecker = new UpdateManager(this, new WelcomeUpdateListener(this));
		}
		Display display = getWindowManager().getDefaultDisplay();
		DeviceInfo.setResolution(display.getWidth(), display.getHeight());
		if(!StorageManager.hasEnoughSpace()) {
			String tips = getString(R.string.rom_space_not_enough);
			MessageDialog dialog = DialogFactory.createCancelableMessageDialog(this, getString(R.string.note), tips, false);
			StorageConfirmListener listener = new StorageConfirmListener(this);
			dialog.setPositiveListener(listener);
			dialog.setNegativeListener(listener);
			dialog.show();
		} else {
			updateChecker.checkForUpdate();
		}
	}

}
