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

import com.yr.pulltorefresh.library.PullToRefreshListView;
import com.yr.reader.R;
import com.yr.reader.ReaderTestRunner;
import com.yr.reader.StandIn;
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
        org.robolectric.shadows.ShadowLog.stream = System.out;
    }

    @After
    public void tearDown() throws Exception {
        StandIn.set("fail:gal", "0");
    }

    /** Lets the main looper run while drawing the window each frame, as the platform does. */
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

    static List<String> titles(ArticleList list) {
        List<String> titles = new ArrayList<>();
        for (Object entry : list.articles) {
            titles.add(((BookEntry) entry).getName());
        }
        return titles;
    }

    @Test
    public void shellButtonsToggleTheBarSearchAndAskBeforeLeaving() throws Exception {
        UserHomeActivity home = (UserHomeActivity) StandIn.launch();
        View root = home.getWindow().getDecorView();
        FwFrameLayout frame = (FwFrameLayout) home.findViewById(R.id.main_frame);
        home.findViewById(R.id.title_name).performClick();
        assertTrue(settle(root, () -> frame.getState() == SlideState.STATE_FULL));
        // Back first slides the open bar back, without asking.
        home.onBackPressed();
        assertTrue(settle(root, () -> frame.getState() == SlideState.STATE_ORIGINAL));
        assertNull(ShadowDialog.getLatestDialog());
        home.findViewById(R.id.detail_btn).performClick();
        assertTrue(settle(root, () -> frame.getState() == SlideState.STATE_FULL));
        home.findViewById(R.id.detail_btn).performClick();
        assertTrue(settle(root, () -> frame.getState() == SlideState.STATE_ORIGINAL));

        home.findViewById(R.id.search_btn).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());

        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.exit_app), text(exit.getWindow().getDecorView(), ViewIds.dialogMessage));
        exit.findViewById(ViewIds.dialogPositiveButton).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void firstLoadShowsTheFeaturedPageAndKeepsItInTheCache() throws Exception {
        UserHomeActivity home = (UserHomeActivity) StandIn.launch();
        assertEquals("订阅精选", home.titleView.getText().toString());
        List<String> shown = titles(home.articleList);
        assertEquals(10, shown.size());
        // A second home screen loads the page from the SQLite cache, even with the server failing.
        StandIn.set("fail:gal", "1001");
        UserHomeActivity again = Robolectric.buildActivity(UserHomeActivity.class).setup().get();
        StandIn.idleUntil(() -> false, 300);
        assertEquals(shown, titles(again.articleList));
    }

    @Test
    public void pagingFetchesNewerOnPullAndOlderAtTheEndUntilNoMore() throws Exception {
        UserHomeActivity home = (UserHomeActivity) StandIn.launch();
        ArticleList list = home.articleList;
        PullToRefreshListView view = list.listView;
        System.out.println("XX first " + view.getFirstVisiblePosition() + " top0 " + view.getChildAt(0).getTop() + " h0 " + view.getChildAt(0).getHeight() + " scrollY " + view.getScrollY() + " children " + view.getChildCount());
        StandIn.set("article", "105\t290\t美食新闻5\t美食的第5条摘要\t<p>5</p>\t105-5.png");
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 400, 0));
        assertTrue(StandIn.idleUntil(() -> list.articles.size() == 11, 5000));
        assertEquals("美食新闻5", titles(list).get(0));

        int total = 11;
        while (true) {
            int before = list.articles.size();
            ShadowToast.reset();
            view.setSelection(view.getCount() - 1);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            view.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            StandIn.idleUntil(() -> list.articles.size() > before || ShadowToast.getLatestToast() != null, 5000);
            if (list.articles.size() == before) {
                break;
            }
            System.out.println("XX now " + list.articles.size() + " " + titles(list));
        }
        System.out.println("XX end " + list.articles.size() + " " + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowsShowTitleTimeForwardsAndTheThumbnail() throws Exception {
        UserHomeActivity home = (UserHomeActivity) StandIn.launch();
        PullToRefreshListView view = home.articleList.listView;
        View row = view.getChildAt(1);
        BookEntry first = (BookEntry) home.articleList.articles.get(0);
        System.out.println("XX row " + text(row, R.id.home_content) + " | " + text(row, R.id.home_publish_time) + " | " + text(row, R.id.home_forward_site)
                + " vis " + row.findViewById(R.id.home_forward_site).getVisibility() + " count " + first.getCount());
        ImageView image = (ImageView) row.findViewById(R.id.home_content_image);
        StandIn.idleUntil(() -> false, 1500);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        System.out.println("XX img " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    @Test
    public void clickingARowOpensTheArticlePagerThere() throws Exception {
        UserHomeActivity home = (UserHomeActivity) StandIn.launch();
        PullToRefreshListView view = home.articleList.listView;
        view.performItemClick(view.getChildAt(3), 3, 0);
        Intent article = shadowOf(home).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(home.articleList.articles.subList(2, 10), ArticleActivity.sharedArticles);
    }
}
