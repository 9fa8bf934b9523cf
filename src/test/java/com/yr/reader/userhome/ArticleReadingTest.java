/*
 * Opens articles from the home list into ArticleActivity and checks the pager, the collect button,
 * the share popup and link handling against StandIn's replies. setUp launches home and keeps its
 * first article. open taps a list row and lets the new activity's queued work run before the test
 * reads its pages. A page is found by the time-element id in its loaded HTML, not by position, and
 * the collect state is read from the resource behind the button's bitmap. click clears toasts
 * before each tap so toast() reports only that tap's reply, and tearDown clears the failure keys
 * the tests set.
 */
package com.yr.reader.userhome;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yr.cache.CacheManager;
import com.yr.reader.R;
import com.yr.reader.ReaderTestRunner;
import com.yr.reader.StandIn;
import com.yr.reader.cache.TopicArticleDataHelper;
import com.yr.reader.cache.UserDocumentCache;
import com.yr.reader.image.ImageActivity;
import com.yr.reader.login.WebLoginActivity;
import com.yr.reader.login.YunyunLoginActivity;
import com.yr.reader.nativeweb.OuterLinkActivity;
import com.yr.reader.rss.BookEntry;
import com.yr.reader.rss.UserInfoModel;
import com.yr.res.ViewIds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reading an article from the home list against the stand-in: the pager, collecting, sharing,
 * forwarding and the links of a page.
 */
@RunWith(ReaderTestRunner.class)
public class ArticleReadingTest {
    private UserHomeActivity home;
    /**
     * The tests expect open(1) to show this article, so list position 1 is the first article.
     */
    private BookEntry first;

    @Before
    public void setUp() throws Exception {
        home = (UserHomeActivity) StandIn.launch();
        first = (BookEntry) home.articleList.articles.get(0);
    }

    @After
    public void tearDown() throws Exception {
        // Clears the forced failures of the collect and forward requests so they do not carry into
        // the next test.
        StandIn.set("fail:co", "0");
        StandIn.set("fail:s", "0");
    }

    /** Job 22: one page per article from the tapped one, its HTML with the cached image, its time filled in; the collect icon follows the local cache. */
    @Test
    public void pagesShowTheArticlesWithCachedImagesTimeAndCollectState() throws Exception {
        BookEntry second = (BookEntry) home.articleList.articles.get(1);
        String image = firstMatch("src=\"([^\"]+)\"", first.getContent());
        assertTrue(StandIn.idleUntil(() -> CacheManager.getInstance().getFile(image).exists(), 10000));
        // Marks only the second article as collected, for this user, so that the two pages show
        // different collect states.
        UserDocumentCache.getInstance().saveUserDocument(second.getId(), UserInfoModel.getInstance().getCookieUserId(), true, false);

        ArticleActivity article = open(1);
        ViewPager pager = (ViewPager) article.findViewById(R.id.viewpager);
        // The pager's adapter holds every article of the home list.
        assertEquals(home.articleList.articles.size(), pager.getAdapter().getCount());
        WebView page = page(article, first.getId());
        // The page's HTML is given to the WebView through loadDataWithBaseURL, so it is read from
        // the shadow's last call.
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<img src=\"file://" + CacheManager.getInstance().getFile(image).getAbsolutePath() + "\">"));
        // Finishing the page makes the activity inject the time through a javascript: URL. Rank is
        // in seconds, so it is multiplied by 1000 for Date: a rank of 1000 becomes 1,000,000 ms
        // and is then formatted as MM-dd HH:mm.
        shadowOf(page).getWebViewClient().onPageFinished(page, null);
        String time = new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(new Date(Long.parseLong(first.getRank()) * 1000));
        assertEquals("javascript:document.getElementById('" + first.getId() + ".time').innerHTML='" + time + "';",
                shadowOf(page).getLastLoadedUrl());

        // Paging to the collected second article sets the flag and the icon, and paging back
        // clears them, so the state follows the current page.
        pager.setCurrentItem(1);
        assertTrue(StandIn.idleUntil(() -> article.collected, 5000));
        assertEquals(R.drawable.collected_icon, icon(article));
        pager.setCurrentItem(0);
        assertTrue(StandIn.idleUntil(() -> !article.collected, 5000));
        assertEquals(R.drawable.collect_icon, icon(article));
    }

    /** Job 23: r=co and r=uco; toast, icon and local cache follow the reply, across pages, and the favourites list shows the change. */
    @Test
    public void collectAndUncollectReachTheFavourites() throws Exception {
        String user = UserInfoModel.getInstance().getCookieUserId();
        ArticleActivity article = open(1);
        // A failed collect keeps the flag false and leaves the button enabled for another try.
        StandIn.set("fail:co", "1001");
        click(article.collectButton);
        assertTrue(StandIn.idleUntil(() -> toast().equals(article.getString(R.string.collect_fail)), 5000));
        assertFalse(article.collected);
        assertTrue(article.collectButton.isEnabled());

        StandIn.set("fail:co", "0");
        click(article.collectButton);
        assertTrue(StandIn.idleUntil(() -> toast().equals(article.getString(R.string.collect_success)), 5000));
        assertEquals(R.drawable.collected_icon, icon(article));
        // The local cache is written after the reply, so it is polled rather than checked at once.
        assertTrue(StandIn.idleUntil(() -> UserDocumentCache.getInstance().isCollected(user, first.getId()), 5000));
        ViewPager pager = (ViewPager) article.findViewById(R.id.viewpager);
        // Paging away and back proves the new state was stored, not only drawn on the button.
        pager.setCurrentItem(1);
        assertTrue(StandIn.idleUntil(() -> icon(article) == R.drawable.collect_icon && !article.collected, 5000));
        pager.setCurrentItem(0);
        assertTrue(StandIn.idleUntil(() -> article.collected, 5000));
        article.finish();

        String favourites = home.getString(R.string.home_slidebar_listview_favorite);
        // The favourites feed now lists exactly the one collected article.
        select(favourites);
        assertEquals(1, home.articleList.articles.size());
        assertEquals(first, home.articleList.articles.get(0));

        ArticleActivity again = open(1);
        // Opened from the favourites, the article starts collected, so the next tap un-collects
        // it.
        assertTrue(StandIn.idleUntil(() -> again.collected, 5000));
        click(again.collectButton);
        assertTrue(StandIn.idleUntil(() -> toast().equals(again.getString(R.string.uncollect_success)), 5000));
        assertEquals(R.drawable.collect_icon, icon(again));
        // Un-collecting clears both the user's collected flag and the topic-article cache that
        // getTopicArticles reads for this user.
        assertTrue(StandIn.idleUntil(() -> !UserDocumentCache.getInstance().isCollected(user, first.getId())
                && TopicArticleDataHelper.getInstance().getTopicArticles(user, "12").isEmpty(), 5000));
        again.finish();
        // select waits for the category to equal its label. That wait would pass at once if the
        // list were still on favourites, so another feed is chosen first to force a reload.
        select("财经");
        select(favourites);
        assertTrue(home.articleList.articles.isEmpty());
    }

    /** Job 24: "more" in the share popup opens the system chooser with the title and the share URL of the article and its detail id. */
    @Test
    public void moreSharesThroughTheSystemChooser() throws Exception {
        ArticleActivity article = open(1);
        article.shareButton.performClick();
        assertTrue(article.weiboPopup.isShowing());
        article.weiboPopup.getContentView().findViewById(R.id.morebtn).performClick();
        // The chooser wraps the real ACTION_SEND Intent in EXTRA_INTENT.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text is the bracketed title followed by share_url formatted with the id and the id
        // prefixed by d; for an id of 5 the format arguments are 5 and d5.
        assertEquals("[" + first.getName() + "] " + article.getString(R.string.share_url, first.getId(), "d" + first.getId()),
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(article.shareButton.isEnabled());
    }

    /** Job 25: an unbound account opens its login (or, once logged in, bind) screen; the own account forwards through r=s once logged in. */
    @Test
    public void forwardOpensLoginOrBindUntilBoundThenForwards() throws Exception {
        ArticleActivity article = open(1);
        article.shareButton.performClick();
        // With no account bound, the sina button opens WebLoginActivity at the login URL instead
        // of forwarding.
        click(article.weiboPopup.getContentView().findViewById(R.id.sinabtn));
        Intent sina = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebLoginActivity.class.getName(), sina.getComponent().getClassName());
        assertTrue(sina.getStringExtra(Intent.EXTRA_TEXT).contains("r=login&sul=1&op=1"));
        assertTrue(StandIn.idleUntil(() -> !article.weiboPopup.isShowing() && article.shareButton.isEnabled(), 5000));
        // Because click cleared the toasts, an empty string proves this tap showed no toast at
        // all.
        assertEquals("", toast());

        click(article.weiboPopup.getContentView().findViewById(R.id.yunyunbtn));
        // While not logged in, the own-account button opens the login screen. Logging in there
        // changes what the sina button does next.
        YunyunLoginActivity login = (YunyunLoginActivity) StandIn.next(article);
        ((EditText) login.findViewById(R.id.edit_username)).setText("reader@example.com");
        ((EditText) login.findViewById(R.id.edit_pwd)).setText("secret");
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(StandIn.idleUntil(login::isFinishing, 5000));

        click(article.weiboPopup.getContentView().findViewById(R.id.sinabtn));
        Intent bind = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebLoginActivity.class.getName(), bind.getComponent().getClassName());
        // Once logged in, the sina button opens the bind URL instead of the login URL.
        assertTrue(bind.getStringExtra(Intent.EXTRA_TEXT).contains("r=bd&op=1"));

        click(article.weiboPopup.getContentView().findViewById(R.id.yunyunbtn));
        // Logged in, the own-account button forwards the article directly through r=s.
        assertTrue(StandIn.idleUntil(() -> toast().equals(article.getString(R.string.forward_success)), 5000));
        StandIn.set("fail:s", "1001");
        click(article.weiboPopup.getContentView().findViewById(R.id.yunyunbtn));
        assertTrue(StandIn.idleUntil(() -> toast().equals(article.getString(R.string.forward_fail)), 5000));
        // Even after a failed forward, the share button is enabled again and the popup can be
        // reopened.
        assertTrue(article.shareButton.isEnabled());
        article.shareButton.performClick();
        assertTrue(article.weiboPopup.isShowing());
    }

    /** Job 26: a link opens OuterLinkActivity, a yrjscall:// link with an image URL the image viewer, one without a URL nothing. */
    @Test
    public void linksOpenTheBrowserOrTheImageViewer() throws Exception {
        ArticleActivity article = open(1);
        WebView page = page(article, first.getId());
        WebViewClient client = shadowOf(page).getWebViewClient();
        // Returning true means the WebView does not load the link itself. An ordinary http link is
        // passed to OuterLinkActivity with the URL in EXTRA_TEXT.
        assertTrue(client.shouldOverrideUrlLoading(page, "http://example.com/story"));
        Intent outer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OuterLinkActivity.class.getName(), outer.getComponent().getClassName());
        assertTrue(outer.hasCategory("com.yr.smblog.category.OUTER_LINK"));
        assertEquals("http://example.com/story", outer.getStringExtra(Intent.EXTRA_TEXT));

        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(client.shouldOverrideUrlLoading(page, firstMatch("href=\"(yrjscall://[^\"]+)\"", html)));
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(firstMatch("src=\"([^\"]+)\"", first.getContent()), viewer.getStringExtra("smblog.extra.url"));

        String notUrl = "{\"method\":\"showImageView\",\"params\":[\"photo\"]}";
        // A showImageView call whose parameter is not a URL is still consumed, but it starts no
        // activity.
        assertTrue(client.shouldOverrideUrlLoading(page, "yrjscall://" + URLEncoder.encode(notUrl, "UTF-8")));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private ArticleActivity open(int position) throws Exception {
        ((ListView) home.findViewById(R.id.userhome_list)).performItemClick(null, position, 0);
        // StandIn.next returns the activity that the row tap started.
        ArticleActivity article = (ArticleActivity) StandIn.next(home);
        // Lets the new activity's queued work run so that its pages hold loaded HTML before page()
        // searches them.
        StandIn.settleTasks();
        return article;
    }

    /** Taps the slidebar row with this label and waits until the list has loaded that feed. */
    private void select(String label) {
        View row = row((ViewGroup) home.findViewById(R.id.home_slidebar_left_listview), label);
        row.performClick();
        // Both the category and the finished load are required; checking only the category could
        // pass before the new feed arrives.
        assertTrue(StandIn.idleUntil(() -> label.equals(home.articleList.category) && !home.articleList.loading, 10000));
    }

    private static View row(ViewGroup list, String label) {
        // Only the children attached to the list are searched, so a row scrolled out of view is
        // reported as missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), label)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + label);
    }

    private static boolean hasText(View view, String text) {
        // Depth-first search for a TextView whose whole text equals the label; partial matches do
        // not count.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The WebView of the pager page showing the article with this id. */
    private static WebView page(Activity article, String id) {
        ViewGroup pager = (ViewGroup) article.findViewById(R.id.viewpager);
        // The pager holds only the pages it keeps as children. Each page's WebView is matched by
        // the id.time marker that its article's HTML carries.
        for (int i = 0; i < pager.getChildCount(); i++) {
            WebView web = (WebView) pager.getChildAt(i).findViewById(R.id.show_content_wv);
            if (shadowOf(web).getLastLoadDataWithBaseURL().data.contains("id=\"" + id + ".time\"")) {
                return web;
            }
        }
        throw new AssertionError("no page for " + id);
    }

    private static int icon(ArticleActivity article) {
        // Reads the resource id the button's bitmap was decoded from; this only works while the
        // button's drawable is a BitmapDrawable.
        return shadowOf(((BitmapDrawable) article.collectButton.getDrawable()).getBitmap()).getCreatedFromResId();
    }

    private static void click(View view) {
        // Clearing first means the next toast() shows only what this tap caused.
        ShadowToast.reset();
        view.performClick();
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns an empty string when no toast has been shown, so the callers' equals checks
        // never meet null.
        return toast == null ? "" : ((TextView) toast.getView().findViewById(ViewIds.toastText)).getText().toString();
    }

    private static String firstMatch(String regex, String text) {
        Matcher m = Pattern.compile(regex).matcher(text);
        // The regex doubles as the failure message, and group 1 is returned, so every pattern must
        // capture one group.
        assertTrue(regex, m.find());
        return m.group(1);
    }
}
