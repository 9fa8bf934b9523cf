/*
 * Drives the settings screen's version check through StandIn and follows a confirmed update into
 * UpdateVersionService. openSettings reaches settings from the home screen. Each test then changes
 * the server's answer with StandIn.set, and tearDown puts those keys back. confirmUpdate taps the
 * check row, waits for the update dialog, confirms it and returns the service Intent that the tap
 * recorded. The download tests build the service from that Intent and read its notification and
 * the install Intent it starts.
 */
package com.yr.reader.setting;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yr.reader.R;
import com.yr.reader.ReaderTestRunner;
import com.yr.reader.StandIn;
import com.yr.res.ViewIds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

import static com.yr.reader.setting.SettingsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Checking for a new version from the settings screen, and the update service it starts. */
@RunWith(ReaderTestRunner.class)
public class UpdateTest {

    private Activity home;
    private SettingActivity settings;

    @Before
    public void openSettings() throws Exception {
        home = StandIn.launch();
        // Settings is opened by the same tap a user makes, so it has home as its parent, and the
        // required-update test can check that home finishes too.
        home.findViewById(R.id.home_slidebar_right_bottom_setting).performClick();
        settings = (SettingActivity) StandIn.next(home);
    }

    @After
    public void tearDown() throws Exception {
        // Resets every key the tests change: version 1 named 1.0, a requiredBelow of 0 and no
        // forced failure of the version query.
        StandIn.set("latestVersion", "1");
        StandIn.set("latestName", "1.0");
        StandIn.set("requiredBelow", "0");
        StandIn.set("fail:gvi", "0");
    }

    @Test
    public void theSameVersionIsUpToDateAndAFailedCheckIsToasted() throws Exception {
        // The server still answers version 1, so the check ends in the no-newer-version toast, and
        // the row that checkForUpdate saw disabled is enabled again.
        checkForUpdate();
        assertTrue(StandIn.idleUntil(() -> settings.getString(R.string.no_newer_version_tip).equals(toast()), 5000));
        assertTrue(settings.detectVersionItem.isEnabled());
        // A failure code for the version query turns the same tap into the failure toast. The row
        // must still come back enabled after a failed check.
        StandIn.set("fail:gvi", "1001");
        checkForUpdate();
        assertTrue(StandIn.idleUntil(() -> settings.getString(R.string.check_update_failure).equals(toast()), 5000));
        assertTrue(settings.detectVersionItem.isEnabled());
    }

    @Test
    public void aNewerVersionIsOfferedThenDownloadedAndHandedToTheInstaller() throws Exception {
        // Version 2 is newer than the installed one, so the dialog offers an optional update. The
        // download URL is built from the name, so 2.0 gives reader-2.0.apk.
        StandIn.set("latestVersion", "2");
        StandIn.set("latestName", "2.0");
        Intent start = confirmUpdate();
        // The default of true makes this pass only if the extra is present and false.
        assertFalse(start.getBooleanExtra("com.updateversionservice.isupdaterequired", true));
        assertTrue(start.getStringExtra("com.updateversionservice.url").endsWith("/apk/reader-2.0.apk"));

        ServiceController<UpdateVersionService> service = Robolectric.buildService(UpdateVersionService.class, start).create();
        // Called directly, so the main looper does not run the download's end before the notification is read.
        service.get().onStartCommand(start, 0, 1);
        // Notification 7896 shows the update title while the download is still running.
        assertEquals(settings.getString(R.string.update_title), notificationText());
        // The install Intent is started only once the download has finished, so the main looper is
        // idled until it appears.
        assertTrue(StandIn.idleUntil(() -> shadowOf(settings.getApplication()).peekNextStartedActivity() != null, 5000));
        Intent install = shadowOf(settings.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Opening the downloaded file as a zip proves that its bytes came from version 2.0, whose
        // AndroidManifest.xml entry holds exactly that text.
        try (ZipFile apk = new ZipFile(new File(install.getData().getPath()))) {
            String manifest = new String(apk.getInputStream(apk.getEntry("AndroidManifest.xml")).readAllBytes(), StandardCharsets.UTF_8);
            assertEquals("version 2.0", manifest);
        }
        // After a successful download the progress notification is gone and the service has
        // stopped itself.
        assertNull(notifications().getNotification(7896));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void aRequiredUpdateDownloadsAndClosesTheApp() throws Exception {
        // Required even though the server's version is not newer.
        StandIn.set("requiredBelow", "2.0");
        Intent start = confirmUpdate();
        // The default of false makes this pass only if the extra is present and true.
        assertTrue(start.getBooleanExtra("com.updateversionservice.isupdaterequired", false));
        // Starting a required update finishes both settings and home right away, before any
        // download runs.
        assertTrue(settings.isFinishing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void anApkGoneBeforeTheDownloadFailsTheUpdate() throws Exception {
        StandIn.set("latestVersion", "2");
        StandIn.set("latestName", "2.0");
        Intent start = confirmUpdate();
        // Changing the name after the dialog leaves the Intent's URL naming reader-2.0.apk, which
        // the test expects the download to fail on.
        StandIn.set("latestName", "2.1");
        ServiceController<UpdateVersionService> service = Robolectric.buildService(UpdateVersionService.class, start)
                .create().startCommand(0, 1);
        assertTrue(StandIn.idleUntil(() -> shadowOf(service.get()).isStoppedBySelf(), 5000));
        // The failure text is the app name followed by update_fail, and no installer is started.
        assertEquals(settings.getString(R.string.app_name) + settings.getString(R.string.update_fail), notificationText());
        assertNull(shadowOf(settings.getApplication()).peekNextStartedActivity());
    }

    private void checkForUpdate() {
        settings.findViewById(R.id.setting_detectnewversion_layout).performClick();
        // Asserted right after the tap, before any reply can arrive: the row is disabled for as
        // long as the check runs.
        assertFalse(settings.detectVersionItem.isEnabled());
    }

    /** Checks, waits for the update dialog and confirms it; returns the service start it made. */
    private Intent confirmUpdate() {
        checkForUpdate();
        // getLatestDialog may still be an older dialog or one not yet shown, so the wait also
        // requires a positive button and isShowing.
        assertTrue(StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(ViewIds.dialogPositiveButton) != null
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.newer_version), ((TextView) dialog.findViewById(ViewIds.dialogTitle)).getText().toString());
        // The message must match the server's release note for the offered version exactly.
        assertEquals("首个版本", ((TextView) dialog.findViewById(ViewIds.dialogMessage)).getText().toString());
        dialog.findViewById(ViewIds.dialogPositiveButton).performClick();
        // In the test the confirm tap only records the service start; callers build the service
        // from this Intent themselves.
        Intent start = shadowOf(settings.getApplication()).getNextStartedService();
        assertEquals(UpdateVersionService.class.getName(), start.getComponent().getClassName());
        return start;
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private String notificationText() {
        Notification n = notifications().getNotification(7896);
        // Inflates the notification's RemoteViews into a throwaway FrameLayout and reads
        // upversion_tv from the result.
        return ((TextView) n.contentView.apply(settings, new FrameLayout(settings)).findViewById(R.id.upversion_tv)).getText().toString();
    }
}
