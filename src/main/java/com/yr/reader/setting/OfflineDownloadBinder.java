/*
 * Binder that lets a client holding it reach the OfflineDownloadService instance directly.
 */
package com.yr.reader.setting;

import android.os.Binder;

public final class OfflineDownloadBinder extends Binder {

  private final OfflineDownloadService service;

  public OfflineDownloadBinder(final OfflineDownloadService service) {
    super();
    this.service = service;
  }
  
  public final OfflineDownloadService getService () {
    return this.service;
  }

}
