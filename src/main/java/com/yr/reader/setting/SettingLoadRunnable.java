package com.yr.reader.setting;

/**
 * Refreshes the login state, then the share-account entry, on the settings screen.
 */
final class SettingLoadRunnable implements Runnable {

  private final SettingActivity activity;
  
  SettingLoadRunnable(final SettingActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public final void run () {
    this.activity.refreshLoginState();
    this.activity.refreshAddShareAccount();
  }

}
