package com.yr.reader.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.yr.net.CookieUtil;
import com.yr.reader.R;
import com.yr.reader.ReaderTestRunner;
import com.yr.reader.ServerUrls;
import com.yr.reader.StandIn;
import com.yr.reader.rss.RssConfigManager;
import com.yr.reader.rss.UserInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login chooser (job 45), the own-account login (job 46) and the merge offer after a login (job 3). */
@RunWith(ReaderTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @After
    public void tearDown() throws Exception {
        StandIn.set("fail:login", "0");
    }

    @Test
    public void chooserAsksForApnSettingsOnWapAndOpensTheLoginScreens() {
        LoginActivity chooser = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) chooser.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wap = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        // A connected mobile network whose extra info reads "cmwap" becomes active. The Wi-Fi info
        // in use before it is kept, to be restored below.
        shadowOf(wap).setExtraInfo("cmwap");
        NetworkInfo wifi = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(wap);
        // On that network the sina button shows the no_use_wap dialog instead of logging in, and
        // its positive button opens the APN settings screen.
        chooser.findViewById(R.id.sina_login).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(chooser.getString(R.string.no_use_wap), ((TextView) dialog.findViewById(R.id.dialogMessage)).getText().toString());
        dialog.findViewById(R.id.dialogPositiveButton).performClick();
        assertEquals(Settings.ACTION_APN_SETTINGS, shadowOf(chooser).getNextStartedActivity().getAction());

        // Back on the earlier network, the tencent button starts WebLoginActivity for result, with
        // the mobile login URL built for "4" in EXTRA_TEXT.
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        chooser.findViewById(R.id.tecent_login).performClick();
        IntentForResult web = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(WebLoginActivity.class.getName(), web.intent.getComponent().getClassName());
        assertEquals(ServerUrls.buildMobLoginUrl("4"), web.intent.getStringExtra(Intent.EXTRA_TEXT));
        chooser.findViewById(R.id.yunyun_login).performClick();
        // The own-account screen is started for result with request code 1111.
        IntentForResult own = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(YunyunLoginActivity.class.getName(), own.intent.getComponent().getClassName());
        assertEquals(1111, own.requestCode);

        // The back button finishes the chooser.
        chooser.findViewById(R.id.login_nav_back).performClick();
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void ownAccountLoginStoresCookiesAndReturnsToTheChooser() throws Exception {
        // The launch registers an anonymous user first, and its cookies are kept to compare after
        // the login.
        Activity home = StandIn.launch();
        String anonymous = CookieUtil.getCookieString();
        LoginActivity chooser = (LoginActivity) openChooser(home);
        YunyunLoginActivity own = logIn(chooser, "reader@example.com", "secret");
        // The login finishes in the background, so the test waits up to 10 s for the screen to
        // finish and then expects RESULT_OK.
        assertTrue(StandIn.idleUntil(own::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(own).getResultCode());
        assertTrue(UserInfoModel.getInstance().isUserChanged());
        assertNotEquals(anonymous, CookieUtil.getCookieString());
        assertEquals("读者", java.net.URLDecoder.decode(UserInfoModel.getInstance().getCookieUserName(), "UTF-8"));

        // Hands the result to the chooser for the request that started the own-account screen, as
        // the platform would; the chooser then finishes with RESULT_OK too.
        shadowOf(chooser).receiveResult(own.getIntent(), Activity.RESULT_OK, null);
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
    }

    @Test
    public void failedLoginsAreToldAndRegisterOpensTheSite() throws Exception {
        YunyunLoginActivity own = Robolectric.buildActivity(YunyunLoginActivity.class).setup().get();
        // An empty user name gives its toast at once, without any request.
        own.findViewById(R.id.login_btn).performClick();
        assertEquals(own.getString(R.string.none_username), toast());

        String[][] cases = {{"nobody@example.com", "secret", null}, {"reader@example.com", "wrong", null}, {"reader@example.com", "secret", "104"}};
        int[] messages = {R.string.no_such_user, R.string.invalid_password, R.string.invalid_user};
        for (int i = 0; i < cases.length; i++) {
            if (cases[i][2] != null) {
                StandIn.set("fail:login", cases[i][2]);
            }
            ((EditText) own.findViewById(R.id.edit_username)).setText(cases[i][0]);
            ((EditText) own.findViewById(R.id.edit_pwd)).setText(cases[i][1]);
            own.findViewById(R.id.login_btn).performClick();
            // The button is enabled again once the request has ended, so the toast is read only
            // after that.
            assertTrue(StandIn.idleUntil(() -> own.findViewById(R.id.login_btn).isEnabled(), 10000));
            assertEquals(own.getString(messages[i]), toast());
        }
        // No failed login closes the screen.
        assertTrue(!own.isFinishing());

        own.findViewById(R.id.register_btn).performClick();
        // The register button opens the site's registerUrl in a view intent.
        Intent site = shadowOf(own).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals(ServerUrls.registerUrl, site.getDataString());
    }

    @Test
    public void loginOffersToMergeTheAnonymousListAndMergesOnConfirm() throws Exception {
        Activity home = StandIn.launch();
        // Waits for the anonymous user's subscription list to load before adding to it.
        assertTrue(StandIn.idleUntil(() -> RssConfigManager.getInstance().getRssList() != null, 10000));
        // While anonymous the user subscribes to a topic, as the search screen does.
        RssConfigManager.getInstance().addRss("美食", null);
        // The subscription is saved in the background and polled for up to 10 s.
        assertTrue(StandIn.idleUntil(() -> RssConfigManager.getInstance().isSubscribed("美食"), 10000));

        // This user has a list of their own (科技, 旅行), other than the one new users start with.
        logIn((LoginActivity) openChooser(home), "traveller@example.com", "secret");
        // After this login a merge offer appears. By then the list already is the logged-in
        // user's: it has 旅行 but no longer the topic added while anonymous.
        assertTrue(StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.syn_rss_list), ((TextView) offer.findViewById(R.id.dialogMessage)).getText().toString());
        assertTrue(RssConfigManager.getInstance().isSubscribed("旅行") && !RssConfigManager.getInstance().isSubscribed("美食"));

        // Confirming the merge brings the anonymous topic back alongside the user's own topics.
        offer.findViewById(R.id.dialogPositiveButton).performClick();
        assertTrue(StandIn.idleUntil(() -> RssConfigManager.getInstance().isSubscribed("美食"), 10000));
        assertTrue(RssConfigManager.getInstance().isSubscribed("旅行") && RssConfigManager.getInstance().isSubscribed("财经"));
    }

    /** The account button of the home screen's slidebar. */
    static Activity openChooser(Activity home) throws Exception {
        // Returns whatever activity the click started, or null when it started none; the caller's
        // cast assumes the chooser.
        home.findViewById(R.id.home_slidebar_right_bottom_account).performClick();
        return StandIn.next(home);
    }

    static YunyunLoginActivity logIn(LoginActivity chooser, String email, String password) throws Exception {
        // Only fills the form and taps login without waiting, so each caller waits for its own
        // outcome.
        chooser.findViewById(R.id.yunyun_login).performClick();
        YunyunLoginActivity own = (YunyunLoginActivity) StandIn.next(chooser);
        ((EditText) own.findViewById(R.id.edit_username)).setText(email);
        ((EditText) own.findViewById(R.id.edit_pwd)).setText(password);
        own.findViewById(R.id.login_btn).performClick();
        return own;
    }

    static String toast() {
        // Assumes a toast has been shown; with none, the lookup throws.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText().toString();
    }
}
