/*
 * A two-value state enum with no fields or methods of its own.
 */
package com.yr.reader.setting;

public enum DownloadState {
  Idle,
  Running
}
