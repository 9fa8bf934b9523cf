/*
 * Carries no data; the completion calls shown here pass null where a result is expected.
 */
package com.yr.reader.setting;

public final class DownloadResult {

}
