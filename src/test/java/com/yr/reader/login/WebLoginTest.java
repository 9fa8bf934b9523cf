/*
 * Drives the login and bind web pages of WebLoginActivity and the share-account screen under
 * Robolectric, whose WebView loads nothing, so each test fetches the page over HTTP itself and
 * replays what the page would send. load fetches a URL with the CookieManager's cookies and stores
 * any Set-Cookie headers it gets back. calls pulls the window.prompt arguments out of the HTML,
 * and bridge hands each one to the activity's WebChromeClient.onJsPrompt. answer builds the
 * javascript: URL the activity loads to answer a named callback, and open starts the activity on
 * the login URL. Every test starts StandIn in setUp, and tearDown resets latestVersion to 1
 * because one test raises it.
 */
package com.yr.reader.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.yr.net.CookieUtil;
import com.yr.reader.R;
import com.yr.reader.ReaderTestRunner;
import com.yr.reader.ServerUrls;
import com.yr.reader.StandIn;
import com.yr.reader.rss.BindStateModel;
import com.yr.reader.rss.UserInfoModel;
import com.yr.reader.setting.AddShareAccountActivity;
import com.yr.reader.setting.UpdateVersionService;
import com.yr.util.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login and bind pages in WebLoginActivity (job 47), the screen for binding share accounts (job 53) and the
 * web screen base under them: JS bridge, timeout, redirects (job 48). Robolectric's WebView loads nothing, so
 * the tests do the page's part: load it from the stand-in with the store's cookies and make its bridge calls.
 */
@RunWith(ReaderTestRunner.class)
public class WebLoginTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @After
    public void tearDown() throws Exception {
        // bridgeCallsTheNamedMethodAndReportsBadCalls sets latestVersion to 2, and this reset
        // keeps that value from reaching the next test.
        StandIn.set("latestVersion", "1");
    }

    @Test
    public void loginPageLogsInThroughTheBridge() throws Exception {
        Activity home = StandIn.launch();
        // openChooser and logIn are helpers in LoginTest. StandIn.next returns the activity the
        // clicked screen started, cast here to the web login screen.
        LoginActivity chooser = (LoginActivity) LoginTest.openChooser(home);
        chooser.findViewById(R.id.sina_login).performClick();
        WebLoginActivity web = (WebLoginActivity) StandIn.next(chooser);
        String url = shadowOf(web.webView).getLastLoadedUrl();
        // The login URL is built with argument "1", the same URL that open() puts into its intent.
        assertEquals(ServerUrls.buildMobLoginUrl("1"), url);

        // A null form makes load a plain GET carrying whatever cookies the store already holds.
        String form = load(url, null);
        // Every prompt call on the form page is replayed in page order before anything is posted.
        calls(form).forEach(call -> bridge(web, call));
        // The form's action is relative: action="/x" gives group(1) = x, which is appended to
        // loginBaseUrl. The posted email has its @ URL-encoded as %40.
        Matcher action = Pattern.compile("action=\"/([^\"]+)\"").matcher(form);
        assertTrue(action.find());
        String result = load(ServerUrls.loginBaseUrl + action.group(1), "eml=reader%40example.com&pwd=secret");
        // Only the first bridge call of the result page is replayed. After it, the activity has
        // answered callback cb, finished with RESULT_OK and marked the user as changed.
        bridge(web, calls(result).get(0));
        assertEquals(answer("cb"), shadowOf(web.webView).getLastLoadedUrl());
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        assertTrue(UserInfoModel.getInstance().isUserChanged());
        // The yrusig value is read from the cookie string the login left, and no log message may
        // contain it.
        String signature = CookieUtil.getCookie("yrusig", CookieUtil.getCookieString());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains(signature));
        }
    }

    @Test
    public void bindPageBindsAndTheScreenShowsItOnceTheBindListHasIt() throws Exception {
        Activity home = StandIn.launch();
        // Logs in with the app's own account first and waits up to 10000 ms for that screen to
        // finish before going to settings.
        YunyunLoginActivity own = LoginTest.logIn((LoginActivity) LoginTest.openChooser(home), "reader@example.com", "secret");
        assertTrue(StandIn.idleUntil(own::isFinishing, 10000));
        home.findViewById(R.id.home_slidebar_right_bottom_setting).performClick();
        Activity settings = StandIn.next(home);
        settings.findViewById(R.id.setting_addshareaccount_layout).performClick();
        Activity accounts = StandIn.next(settings);
        TextView sina = accounts.findViewById(R.id.sina_bind_state);
        // Before any bind, the sina row shows the plain bind label.
        assertEquals(accounts.getString(R.string.bind), sina.getText().toString());
        // On a WAP network the screen sends the user to the APN settings instead.
        ConnectivityManager connectivity = (ConnectivityManager) accounts.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real active network is kept so it can be put back after the WAP check. Otherwise the
        // sina bind below would also be sent to the APN settings.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A connected TYPE_MOBILE network with extra info 3gwap is the network the screen treats
        // as WAP.
        NetworkInfo wap = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(wap).setExtraInfo("3gwap");
        shadowOf(connectivity).setActiveNetworkInfo(wap);
        accounts.findViewById(R.id.tecent_bind).performClick();
        // The WAP case opens a dialog, and its positive button starts the APN settings action
        // instead of a bind page.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogPositiveButton).performClick();
        assertEquals(Settings.ACTION_APN_SETTINGS, shadowOf(accounts).getNextStartedActivity().getAction());
        shadowOf(connectivity).setActiveNetworkInfo(network);

        accounts.findViewById(R.id.sina_bind).performClick();
        WebLoginActivity web = (WebLoginActivity) StandIn.next(accounts);
        String url = shadowOf(web.webView).getLastLoadedUrl();
        // Only a prefix is compared: bindUrl plus the two characters "1&". Whatever follows in the
        // URL is not checked.
        assertEquals(ServerUrls.bindUrl + "1&", url.substring(0, ServerUrls.bindUrl.length() + 2));
        // Fetches the bind page and replays its first bridge call, which finishes the activity
        // with RESULT_OK.
        bridge(web, calls(load(url, null)).get(0));
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        // The sina label changes asynchronously, so the test idles up to 5000 ms for is_binded.
        // The tecent row, which was never bound, keeps the bind label.
        assertTrue(StandIn.idleUntil(() -> sina.getText().toString().equals(accounts.getString(R.string.is_binded)), 5000));
        assertEquals(accounts.getString(R.string.bind), ((TextView) accounts.findViewById(R.id.tecent_bind_state)).getText().toString());
    }

    /** The share-account screen leaves the bind model when it goes, and takes a bind's result after the system recreated it. */
    @Test
    public void shareAccountScreenRecreatedDuringABind() throws Exception {
        StandIn.launch();
        // The observer count before the screen exists is the baseline for both assertions.
        int observers = BindStateModel.getInstance().countObservers();
        ActivityController<AddShareAccountActivity> accounts = Robolectric.buildActivity(AddShareAccountActivity.class).setup();
        accounts.get().findViewById(R.id.sina_bind).performClick();
        accounts.recreate();
        // After recreate there is exactly one observer above the baseline. So the destroyed
        // instance removed itself and the new instance added itself.
        assertEquals(observers + 1, BindStateModel.getInstance().countObservers());
        // The bind result is delivered to the recreated instance with request code 1111, RESULT_OK
        // and no data intent.
        shadowOf(accounts.get()).callOnActivityResult(1111, Activity.RESULT_OK, null);
        accounts.pause().stop().destroy();
        // Destroying the last instance brings the count back to the baseline.
        assertEquals(observers, BindStateModel.getInstance().countObservers());
    }

    @Test
    public void bridgeCallsTheNamedMethodAndReportsBadCalls() throws Exception {
        WebLoginActivity web = open();
        // A call is JSON with method, params and callback. The upper-case name SHOWLOADING is
        // still accepted: its "false" hides the loading bar, and callback cb1 is answered.
        bridge(web, "{\"method\":\"SHOWLOADING\",\"params\":[\"false\"],\"callback\":\"cb1\"}");
        assertEquals(View.GONE, web.findViewById(R.id.out_link_loading_bar).getVisibility());
        assertEquals(answer("cb1"), shadowOf(web.webView).getLastLoadedUrl());
        bridge(web, "{\"method\":\"showToast\",\"params\":[\"你好\"],\"callback\":\"cb2\"}");
        assertEquals("你好", LoginTest.toast());
        assertEquals(answer("cb2"), shadowOf(web.webView).getLastLoadedUrl());

        // Three rejected inputs: an unknown method, a call with no callback, and text that is not
        // JSON.
        String[] bad = {"{\"method\":\"showImageView\",\"params\":[\"x\"],\"callback\":\"cb\"}",
                "{\"method\":\"showToast\",\"params\":[\"x\"]}", "not json"};
        for (String call : bad) {
            // Resetting before each call makes getLatestDialog return the dialog that call opened,
            // not one left from the previous call.
            ShadowDialog.reset();
            bridge(web, call);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The failing input is passed as the assertion message, so a failure names the input
            // that broke.
            assertEquals(call, web.getString(R.string.js_call_native_error), ((TextView) dialog.findViewById(R.id.dialogMessage)).getText().toString());
        }
        // The error dialog offers to look for a newer version, which the stand-in has.
        StandIn.set("latestVersion", "2");
        Dialog error = ShadowDialog.getLatestDialog();
        error.findViewById(R.id.dialogPositiveButton).performClick();
        // The version check runs asynchronously. The test idles up to 10000 ms until a new dialog
        // replaces the error dialog, and that dialog's positive button starts
        // UpdateVersionService.
        assertTrue(StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != error, 10000));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogPositiveButton).performClick();
        assertEquals(UpdateVersionService.class.getName(), shadowOf(web).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void pageNotReadyAfterSixtySecondsShowsTheErrorViewAndRetryReloads() {
        WebLoginActivity web = open();
        WebViewClient client = shadowOf(web.webView).getWebViewClient();
        ViewGroup parent = (ViewGroup) web.webView.getParent();
        // The error view is the WebView's next sibling in the same parent.
        View error = parent.getChildAt(parent.indexOfChild(web.webView) + 1);
        client.onPageStarted(web.webView, ServerUrls.buildMobLoginUrl("1"), null);
        // At 59 s after onPageStarted the error view is still hidden. Two more seconds pass the 60
        // s mark, and it then replaces the WebView.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(View.GONE, error.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, web.webView.getVisibility());

        // Retry reloads once and shows the loading bar again.
        error.performClick();
        assertEquals(1, shadowOf(web.webView).getReloadInvocations());
        assertEquals(View.VISIBLE, web.findViewById(R.id.out_link_loading_bar).getVisibility());
        client.onPageStarted(web.webView, ServerUrls.buildMobLoginUrl("1"), null);
        // The page reports itself ready with mainpageReady and a null callback. After that, even
        // 61 s of idling leaves the error view hidden and the WebView shown.
        bridge(web, "{\"method\":\"mainpageReady\",\"params\":[],\"callback\":null}");
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, web.webView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void loginPageRedirectAsksForLoginAndSuccessRedirectFinishes() {
        WebLoginActivity web = open();
        WebViewClient client = shadowOf(web.webView).getWebViewClient();
        String next = ServerUrls.mobOAuthUrl + "r=next";
        // A URL under mobOAuthUrl is taken over: it loads in the same WebView, and the activity
        // keeps running.
        assertTrue(client.shouldOverrideUrlLoading(web.webView, next));
        assertEquals(next, shadowOf(web.webView).getLastLoadedUrl());
        assertFalse(web.isFinishing());

        // Logged in: the cookies are another user's than the stored anonymous one.
        UserInfoModel.getInstance().setUserId("yrusig=a; yrun=guest; yrud=1000; yrssid=0");
        for (String cookie : new String[] {"yrusig=s", "yrun=reader", "yrud=1001", "yrssid=1"}) {
            CookieManager.getInstance().setCookie(ServerUrls.loginBaseUrl, cookie);
        }
        // The stored id is an anonymous cookie string and the CookieManager holds a different
        // user's cookies, so refreshLoginState reports the user as changed.
        UserInfoModel.getInstance().refreshLoginState();
        assertTrue(UserInfoModel.getInstance().isUserChanged());
        // A redirect to loginPageUrl clears the cookie string, leaves the user anonymous and
        // starts LoginActivity.
        client.shouldOverrideUrlLoading(web.webView, ServerUrls.loginPageUrl + "r=login");
        assertTrue(StringUtils.isEmpty(CookieUtil.getCookieString()));
        assertTrue(UserInfoModel.getInstance().isAnonymous());
        Intent login = shadowOf(web).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        client.shouldOverrideUrlLoading(web.webView, "shemeaction://loginsuccess");
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
    }

    /** The login page of Sina in WebLoginActivity, as LoginUtils opens it. */
    static WebLoginActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebLoginActivity.class);
        intent.putExtra(Intent.EXTRA_TEXT, ServerUrls.buildMobLoginUrl("1"));
        // setup() runs the activity through create, start and resume, so its WebView has already
        // been given the URL when the activity is returned.
        return Robolectric.buildActivity(WebLoginActivity.class, intent).setup().get();
    }

    /** The page calling the app: window.prompt with the bridge's JSON. */
    static void bridge(WebLoginActivity web, String call) {
        // The call is passed as the prompt message, with an empty default value and a null
        // JsPromptResult, the way a page's window.prompt arrives.
        shadowOf(web.webView).getWebChromeClient().onJsPrompt(web.webView, web.webView.getUrl(), call, "", null);
    }

    /** The app's answer to a call that named callback. */
    static String answer(String callback) {
        // For callback cb this yields javascript: _yrNativeCallJs
        // ('{"method":"jsCallback","params":["cb"],"callback":null}'). It is compared exactly with
        // getLastLoadedUrl, so spacing and quotes must match.
        return "javascript: _yrNativeCallJs ('{\"method\":\"jsCallback\",\"params\":[\"" + callback + "\"],\"callback\":null}')";
    }

    /** Loads a page as the WebView does: with the store's cookies, keeping those it sets; a form is posted. */
    static String load(String url, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // CookieManager returns null when it has no cookie for the URL, and then no Cookie header
        // is sent.
        String cookies = CookieManager.getInstance().getCookie(url);
        if (cookies != null) {
            c.setRequestProperty("Cookie", cookies);
        }
        // A non-null form makes the request a POST by enabling output. The body is written as
        // UTF-8 with no content type set here.
        if (form != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The body is read before the headers. getInputStream throws on an error status, so a
        // failing page fails the test with an IOException.
        String page = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        for (Map.Entry<String, List<String>> header : c.getHeaderFields().entrySet()) {
            // The status line appears as a null key, which equalsIgnoreCase treats as no match.
            // Header names are matched without regard to case.
            if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                // Each cookie is stored under the page's URL, so the next load and the activity
                // both send it.
                header.getValue().forEach(cookie -> CookieManager.getInstance().setCookie(url, cookie));
            }
        }
        return page;
    }

    /** The bridge calls a page makes: the strings it passes to window.prompt. */
    static List<String> calls(String page) {
        List<String> calls = new ArrayList<>();
        // Matches window.prompt('...') with a single-quoted argument in which a backslash escapes
        // any character. So in window.prompt('it\'s') the escaped quote does not end the match,
        // and group(1) is it\'s.
        Matcher m = Pattern.compile("window\\.prompt\\('((?:[^'\\\\]|\\\\.)*)'\\)").matcher(page);
        while (m.find()) {
            // Each backslash escape is replaced by the character after it: it\'s becomes it's, and
            // two backslashes become one.
            calls.add(m.group(1).replaceAll("\\\\(.)", "$1"));
        }
        return calls;
    }
}
