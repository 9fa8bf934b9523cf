/*
 * Runnable that calls two SettingActivity refresh methods in order, on whichever thread runs it.
 */
package com.yr.reader.setting;

/**
 * Refreshes the login state, then the share-account entry, on the settings screen.
 */
final class LoginStateRefreshRunnable implements Runnable {

  private final SettingActivity activity;
  
  LoginStateRefreshRunnable(final SettingActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public final void run () {
    this.activity.refreshLoginState();
    this.activity.refreshAddShareAccount();
  }

}
