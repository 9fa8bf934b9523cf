/*
 * Drives OuterLinkActivity, the in-app browser, without loading any page. The tests call its
 * WebViewClient, WebChromeClient and DownloadListener directly and push entries into the
 * ShadowWebView history by hand. open builds an intent with the OUTER_LINK category and the URL in
 * EXTRA_TEXT, then runs the activity through setup. The tests check the loading bar and the
 * refresh, back, forward and close buttons, the error view that follows the WebView in its parent,
 * and that downloads go to the system as an ACTION_VIEW intent.
 */
package com.yr.reader.nativeweb;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.yr.reader.R;
import com.yr.reader.ReaderTestRunner;
import com.yr.webkit.YrWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app browser for links in articles (job 32). Robolectric's WebView loads nothing: the page's side is driven here. */
@RunWith(ReaderTestRunner.class)
public class OuterLinkTest {
    /**
     * Two page URLs used as history entries; the tests only compare them.
     */
    static final String A = "http://127.0.0.1/a.html";
    static final String B = "http://127.0.0.1/b.html";

    /** Opens a link as ArticleWebViewClient does. */
    static OuterLinkActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OuterLinkActivity.class);
        intent.addCategory("com.yr.smblog.category.OUTER_LINK");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        // setup() runs create through resume, so the WebView already holds the URL when the
        // activity is returned.
        return Robolectric.buildActivity(OuterLinkActivity.class, intent).setup().get();
    }

    @Test
    public void navigatesBackForwardRefreshesAndCloses() {
        OuterLinkActivity activity = open(A);
        YrWebView web = activity.webView;
        ShadowWebView page = shadowOf(web);
        WebViewClient client = page.getWebViewClient();
        WebChromeClient chrome = page.getWebChromeClient();
        View bar = activity.findViewById(R.id.out_link_loading_bar);
        View refresh = activity.findViewById(R.id.refreshBtn);
        View back = activity.findViewById(R.id.backBtn);
        View forward = activity.findViewById(R.id.forwardBtn);
        // Right after opening, the loading bar shows and refresh stays hidden until progress is
        // reported.
        assertEquals(A, page.getLastLoadedUrl());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.GONE, refresh.getVisibility());

        // The history entry is pushed by hand before the page events, so back and forward have a
        // history to reflect.
        page.pushEntryToHistory(A);
        client.onPageStarted(web, A, null);
        // Progress 100 ends the load: the bar hides and refresh shows. With a single history
        // entry, neither back nor forward is enabled.
        chrome.onProgressChanged(web, 100);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.VISIBLE, refresh.getVisibility());
        assertFalse(back.isEnabled());
        assertFalse(forward.isEnabled());

        // A further http link stays in this WebView: shouldOverrideUrlLoading loads it itself and
        // returns true.
        assertTrue(client.shouldOverrideUrlLoading(web, B));
        assertEquals(B, page.getLastLoadedUrl());
        page.pushEntryToHistory(B);
        // Reporting progress 100 again, after B is pushed, lets the buttons reflect two entries:
        // back on, forward off.
        chrome.onProgressChanged(web, 100);
        assertTrue(back.isEnabled());
        assertFalse(forward.isEnabled());

        // Back and forward move within the shadow history and update both buttons without a new
        // progress event.
        back.performClick();
        assertEquals(A, web.getUrl());
        assertFalse(back.isEnabled());
        assertTrue(forward.isEnabled());
        forward.performClick();
        assertEquals(B, web.getUrl());
        assertTrue(back.isEnabled());
        assertFalse(forward.isEnabled());

        refresh.performClick();
        assertEquals(1, page.getReloadInvocations());
        assertEquals(View.VISIBLE, bar.getVisibility());

        // System back steps back in the page history instead of finishing, while closeBtn
        // finishes.
        activity.onBackPressed();
        assertEquals(A, web.getUrl());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.closeBtn).performClick();
        assertTrue(activity.isFinishing());

        // A link sent without a category opens with the navigation bar too.
        Intent plain = new Intent(RuntimeEnvironment.getApplication(), OuterLinkActivity.class).putExtra(Intent.EXTRA_TEXT, A);
        OuterLinkActivity plainActivity = Robolectric.buildActivity(OuterLinkActivity.class, plain).setup().get();
        assertEquals(A, shadowOf(plainActivity.webView).getLastLoadedUrl());
        assertTrue(plainActivity.findViewById(R.id.backBtn) != null);
    }

    @Test
    public void failedPageShowsErrorViewAndRetryReloads() {
        OuterLinkActivity activity = open(A);
        YrWebView web = activity.webView;
        WebViewClient client = shadowOf(web).getWebViewClient();
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        ViewGroup parent = (ViewGroup) web.getParent();
        // The error view is the WebView's next sibling.
        View error = parent.getChildAt(parent.indexOfChild(web) + 1);

        client.onPageStarted(web, A, null);
        // The error belongs to a picture URL, not to page A, so after progress 100 the page stays
        // shown and the error view stays hidden.
        client.onReceivedError(web, -2, "net::ERR_FAILED", "http://127.0.0.1/picture.png");
        chrome.onProgressChanged(web, 100);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());

        // Without a network the page's failure is told as such, on the error view and in a toast.
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports no connection. An error for A's own URL
        // then swaps the WebView for the error view.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        client.onReceivedError(web, -2, "net::ERR_FAILED", A);
        chrome.onProgressChanged(web, 100);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        // The message is the text of the error view's child at index 1. The toast's toastText must
        // carry the same string.
        String noNetwork = ((TextView) ((ViewGroup) error).getChildAt(1)).getText().toString();
        assertTrue(noNetwork, noNetwork.contains("无网络"));
        assertEquals(noNetwork, ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText().toString());

        // Retry reloads once and shows the bar. The next progress 100 brings the page back, since
        // no new error was reported.
        error.performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.out_link_loading_bar).getVisibility());
        chrome.onProgressChanged(web, 100);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void downloadIsHandedToTheSystem() {
        OuterLinkActivity activity = open(A);
        String apk = "http://127.0.0.1/apk/reader.apk";
        // Called with an empty user agent and content disposition, the apk MIME type and a length
        // of 10. The activity answers by starting ACTION_VIEW on the URL.
        shadowOf(activity.webView).getDownloadListener().onDownloadStart(apk, "", "", "application/vnd.android.package-archive", 10);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(apk, view.getDataString());
    }
}
