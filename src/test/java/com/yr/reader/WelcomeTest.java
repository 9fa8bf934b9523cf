package com.yr.reader;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.yr.net.CookieUtil;
import com.yr.reader.rss.UserInfoModel;
import com.yr.reader.setting.UpdateVersionService;
import com.yr.reader.userhome.UserHomeActivity;
import com.yr.res.ViewIds;
import com.yr.util.CrashHandler;
import com.yr.util.SettingsStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the application reading AppConfig.json, the welcome screen's version check and anonymous registration. */
@RunWith(ReaderTestRunner.class)
public class WelcomeTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @After
    public void tearDown() throws Exception {
        // Without these resets, a changed version or failure code would alter how the next test's
        // app starts.
        StandIn.set("latestVersion", "1");
        StandIn.set("requiredBelow", "0");
        StandIn.set("fail:anreg", "0");
    }

    @Test
    public void applicationReadsAppConfigAndInstallsItsHandlers() throws Exception {
        JSONObject config = new JSONObject(new String(Files.readAllBytes(Paths.get("src/main/assets/AppConfig.json")), StandardCharsets.UTF_8));
        // Each getter is compared with its own key in the same asset, so the test follows the file
        // and not fixed values.
        assertEquals(config.getString("refl"), AppConfig.getAppId());
        assertEquals(config.getString("YR_LOGIN_HOST"), AppConfig.getLoginHost());
        assertEquals(config.getString("YR_FEEDBACK_PORT"), AppConfig.getFeedbackPort());
        assertEquals(config.getBoolean("FEATURE_ENABLE_CRASH_UPLOAD"), AppConfig.isCrashUploadEnabled());
        assertEquals("http://127.0.0.1:" + StandIn.PORT + "/", ServerUrls.loginBaseUrl);
        // ReaderTestRunner resets the default handler before each test, so a CrashHandler here was
        // installed by this test's application start.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
    }

    @Test
    public void noUpdateRegistersTheAnonymousUserAndOpensHome() throws Exception {
        // With the default settings there is no update and registration succeeds, so the launch
        // should end on the home screen.
        Activity reached = StandIn.launch();
        assertTrue(reached instanceof UserHomeActivity);
        String cookies = CookieUtil.getCookieString();
        // The cookie string is the failure message, so a mismatch shows the cookies that were
        // received.
        assertTrue(cookies, cookies.contains("yrud=") && cookies.contains("yrusig="));
        // The registration's cookies are the stored anonymous user, so the state is "session valid".
        assertEquals(cookies, SettingsStore.getString("user_info", "anonymous_user", null));
        assertTrue(UserInfoModel.getInstance().isSessionValid());
        assertEquals(CookieUtil.getCookie("yrud", cookies), UserInfoModel.getInstance().getCookieUserId());
        // Neither the registration nor the next start with the stored session logs a cookie's value.
        RuntimeEnvironment.getApplication().onCreate();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // A message may not equal the yrud value and may not contain the yrusig value
            // anywhere.
            assertFalse(item.msg, item.msg.equals(CookieUtil.getCookie("yrud", cookies)) || item.msg.contains(CookieUtil.getCookie("yrusig", cookies)));
        }
    }

    @Test
    public void optionalUpdateAsksAndLaterGoesOnToHome() throws Exception {
        // With latest version "2", the welcome screen should show the optional-update dialog
        // titled newer_version.
        StandIn.set("latestVersion", "2");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog dialog = waitForDialog();
        assertEquals(welcome.getString(R.string.newer_version), text(dialog, ViewIds.dialogTitle));
        // The negative button lets the start go on, and home is expected within 5 s.
        dialog.findViewById(ViewIds.dialogNegativeButton).performClick();
        assertTrue(StandIn.idleUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null, 5000));
        assertEquals(UserHomeActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void requiredUpdateBlocksAndDownloadStartsTheUpdateService() throws Exception {
        // With requiredBelow "2.0", the dialog's positive button reads download.
        StandIn.set("requiredBelow", "2.0");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog dialog = waitForDialog();
        assertEquals(welcome.getString(R.string.download), text(dialog, ViewIds.dialogPositiveButton));
        // Half a second of idling gives any pending registration or navigation time to start, so
        // the null check below shows the dialog really blocks.
        StandIn.idleUntil(() -> false, 500);
        // Nothing goes on to registration or home while the forced dialog stands.
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        // The download tap should start UpdateVersionService with the required flag and an APK URL
        // ending in /apk/reader-1.0.apk.
        dialog.findViewById(ViewIds.dialogPositiveButton).performClick();
        StandIn.idleUntil(() -> false, 200);
        Intent service = shadowOf(welcome.getApplication()).getNextStartedService();
        assertNotNull(service);
        assertEquals(UpdateVersionService.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getBooleanExtra("com.updateversionservice.isupdaterequired", false));
        assertTrue(service.getStringExtra("com.updateversionservice.url").endsWith("/apk/reader-1.0.apk"));
    }

    @Test
    public void failedRegistrationOffersRetryThatThenOpensHome() throws Exception {
        // Registration now fails with code 1001, so the dialog offers try_again and no session
        // exists.
        StandIn.set("fail:anreg", "1001");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog dialog = waitForDialog();
        assertEquals(welcome.getString(R.string.try_again), text(dialog, ViewIds.dialogPositiveButton));
        assertFalse(UserInfoModel.getInstance().isSessionValid());
        // The failure is cleared before the retry tap, so the second registration succeeds and
        // home is started.
        StandIn.set("fail:anreg", "0");
        dialog.findViewById(ViewIds.dialogPositiveButton).performClick();
        assertTrue(StandIn.idleUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null, 5000));
        assertTrue(UserInfoModel.getInstance().isSessionValid());
    }

    private static Dialog waitForDialog() {
        // Waits up to 5 s for a dialog that is both created and showing, then returns the latest
        // one.
        assertTrue(StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        // Throws if the view with that id is missing or is not a TextView.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
