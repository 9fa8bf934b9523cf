package com.yr.reader.userhome;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yr.cache.CacheManager;
import com.yr.pulltorefresh.library.PullToRefreshListView;
import com.yr.reader.R;
import com.yr.reader.ReaderTestRunner;
import com.yr.reader.StandIn;
import com.yr.reader.rss.BookChapter;
import com.yr.reader.rss.BookEntry;
import com.yr.reader.search.SearchActivity;
import com.yr.res.ViewIds;
import com.yr.util.StringUtils;
import com.yr.view.FwFrameLayout;
import com.yr.view.SlideState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's shell and its article list: first load and cache, paging by cursor, rows, opening an article. */
@RunWith(ReaderTestRunner.class)
public class HomeScreenTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @After
    public void tearDown() throws Exception {
        StandIn.set("fail:gal", "0");
    }

    /** Runs the main looper while drawing the window each frame, as the platform does, until the condition holds. */
    static boolean settle(View root, BooleanSupplier condition) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        return StandIn.idleUntil(() -> {
            root.draw(canvas);
            return condition.getAsBoolean();
        }, 5000);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? "" : text(toast.getView(), ViewIds.toastText);
    }

    static List<String> titles(ArticleList list) {
        List<String> titles = new ArrayList<>();
        for (Object entry : list.articles) {
            titles.add(((BookEntry) entry).getName());
        }
        return titles;
    }

    static void assertNewestFirst(ArticleList list) {
        for (int i = 1; i < list.articles.size(); i++) {
            assertTrue(Integer.parseInt(((BookEntry) list.articles.get(i - 1)).getId()) > Integer.parseInt(((BookEntry) list.articles.get(i)).getId()));
        }
    }

    /** Job 7: title and detail buttons toggle the bar, Back first closes it, search opens search, Back asks before leaving. */
    @Test
    public void shellButtonsToggleTheBarOpenSearchAndAskBeforeLeaving() throws Exception {
        UserHomeActivity home = (UserHomeActivity) StandIn.launch();
        View root = home.getWindow().getDecorView();
        FwFrameLayout frame = (FwFrameLayout) home.findViewById(R.id.main_frame);
        home.findViewById(R.id.title_name).performClick();
        assertTrue(settle(root, () -> frame.getState() == SlideState.STATE_FULL));
        home.onBackPressed();
        assertTrue(settle(root, () -> frame.getState() == SlideState.STATE_ORIGINAL));
        assertNull(ShadowDialog.getLatestDialog());
        home.findViewById(R.id.detail_btn).performClick();
        assertTrue(settle(root, () -> frame.getState() == SlideState.STATE_FULL));
        home.findViewById(R.id.detail_btn).performClick();
        assertTrue(settle(root, () -> frame.getState() == SlideState.STATE_ORIGINAL));

        home.findViewById(R.id.search_btn).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.exit_app), text(exit.getWindow().getDecorView(), ViewIds.dialogMessage));
        exit.findViewById(ViewIds.dialogPositiveButton).performClick();
        assertTrue(home.isFinishing());
    }

    /** Jobs 9 and 59: the featured page from r=gal, kept in SQLite with its cursor; the refresh button asks only for newer ones. */
    @Test
    public void firstLoadShowsTheFeaturedPageAndTheCacheServesItWithItsCursor() throws Exception {
        UserHomeActivity home = (UserHomeActivity) StandIn.launch();
        assertEquals("订阅精选", home.titleView.getText().toString());
        List<String> shown = titles(home.articleList);
        assertEquals(10, shown.size());
        assertNewestFirst(home.articleList);

        StandIn.set("fail:gal", "1001");
        UserHomeActivity again = Robolectric.buildActivity(UserHomeActivity.class).setup().get();
        assertEquals(shown, titles(again.articleList));
        again.findViewById(R.id.refresh_btn).performClick();
        assertTrue(StandIn.idleUntil(() -> toast().equals(home.getString(R.string.load_more_failed)), 5000));
        assertEquals(shown, titles(again.articleList));
        // The cached newest cursor is sent, so nothing newer comes back.
        StandIn.set("fail:gal", "0");
        ShadowToast.reset();
        again.findViewById(R.id.refresh_btn).performClick();
        assertTrue(StandIn.idleUntil(() -> toast().equals(home.getString(R.string.no_more_article)), 5000));
        assertEquals(shown, titles(again.articleList));
    }

    /** Jobs 10 and 11: a pull fetches newer articles; reaching the end fetches older pages until the server has no more. */
    @Test
    public void pullFetchesNewerAndTheEndFetchesOlderUntilNoMore() throws Exception {
        UserHomeActivity home = (UserHomeActivity) StandIn.launch();
        ArticleList list = home.articleList;
        PullToRefreshListView view = list.listView;
        StandIn.set("article", "105\t290\t美食新闻5\t美食的第5条摘要\t<p>5</p>\t105-5.png");
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 400, 0));
        assertTrue(StandIn.idleUntil(() -> list.articles.size() == 11, 5000));
        assertEquals("美食新闻5", titles(list).get(0));

        while (toast().isEmpty()) {
            int before = list.articles.size();
            // A finger's scroll down to the footer, which is no selectable item.
            for (int i = 0; i < 20 && view.getLastVisiblePosition() < view.getCount() - 1; i++) {
                view.scrollListBy(view.getHeight() / 2);
            }
            view.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            assertTrue(StandIn.idleUntil(() -> list.articles.size() > before || !toast().isEmpty(), 5000));
            assertEquals(View.GONE, home.findViewById(R.id.errorView).getVisibility());
        }
        assertEquals(home.getString(R.string.no_more_article), toast());
        assertNewestFirst(list);
        assertEquals("科技新闻1", titles(list).get(list.articles.size() - 1));

        // A tap on a row, given to the list's screen, opens it.
        View row = view.getChildAt(view.getHeaderViewsCount() - view.getFirstVisiblePosition());
        View screen = (View) view.getParent();
        float x = view.getLeft() + row.getLeft() + row.getWidth() / 2f;
        float y = view.getTop() + row.getTop() + row.getHeight() / 2f;
        t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(StandIn.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null, 5000));
        assertEquals(ArticleActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 12: each row shows its title, time, forward count (hidden at 0) and the thumbnail downloaded from tags[0][1]. */
    @Test
    public void rowsShowTitleTimeForwardsAndTheDownloadedThumbnail() throws Exception {
        UserHomeActivity home = (UserHomeActivity) StandIn.launch();
        PullToRefreshListView view = home.articleList.listView;
        int checked = 0;
        for (int i = 0; i < view.getChildCount(); i++) {
            int position = view.getFirstVisiblePosition() + i - view.getHeaderViewsCount();
            if (position < 0 || position >= home.articleList.articles.size()) {
                continue;
            }
            View row = view.getChildAt(i);
            BookEntry entry = (BookEntry) home.articleList.articles.get(position);
            assertEquals(entry.getName(), text(row, R.id.home_content));
            assertEquals(StringUtils.formatTime(Long.parseLong(entry.getRank()) * 1000), text(row, R.id.home_publish_time));
            TextView forwards = (TextView) row.findViewById(R.id.home_forward_site);
            assertEquals(entry.getCount() == 0 ? View.GONE : View.VISIBLE, forwards.getVisibility());
            if (entry.getCount() > 0) {
                assertEquals(entry.getCount() + "次转发", forwards.getText().toString());
            }
            String url = ((BookChapter) entry.getTags().get(0)).getTitle();
            ImageView image = (ImageView) row.findViewById(R.id.home_content_image);
            // The stand-in's 120x90 image, cropped to the 70 px row, replaces the 48x48 placeholder.
            assertTrue(StandIn.idleUntil(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 120, 5000));
            assertTrue(CacheManager.getInstance().getFile(url).exists());
            checked++;
        }
        assertTrue(checked >= 2);
    }

    /** Job 13: a click opens the article pager with the list from the tapped article on. */
    @Test
    public void clickingARowOpensTheArticlePagerThere() throws Exception {
        UserHomeActivity home = (UserHomeActivity) StandIn.launch();
        PullToRefreshListView view = home.articleList.listView;
        view.performItemClick(view.getChildAt(0), 3, 0);
        Intent article = shadowOf(home).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(home.articleList.articles.subList(2, 10), ArticleActivity.sharedArticles);
        // The "loading more" footer is no article.
        assertFalse(view.getAdapter().isEnabled(view.getCount() - 1));
    }
}
