/*
 * Closes the update-check progress dialog and re-enables the version check item; it is posted to
 * the UI thread after a resolved check.
 */
package com.yr.reader.setting;

final class UpdateDismissRunnable implements Runnable {
  
  private final CheckUpdateCallback callback;

  UpdateDismissRunnable(final CheckUpdateCallback callback) {
    super();
    this.callback = callback;
  }

  /* (non-Javadoc)
   * @see java.lang.Runnable#run()
   */
  @Override
  public final void run () {
    this.callback.dialog.dismiss();
    this.callback.activity.detectVersionItem.setEnabled(true);
  }

}
