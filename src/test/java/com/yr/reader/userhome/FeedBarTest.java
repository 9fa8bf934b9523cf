/*
 * Exercises the home screen's left feed bar against StandIn. It covers the rows built from the
 * server's feed list, choosing a feed, the swipes that slide the main frame, edit mode with
 * rename, drag, delete and save, and the right-hand download and settings rows. The static helpers
 * read the bar's attached rows through their ItemHolder tags and synthesise the touch sequences
 * for drags and swipes. server queries index.php directly with the app's cookies, so the list the
 * server saved can be compared with what the bar shows. setUp starts StandIn, each test launches
 * home itself, and tearDown clears the save-failure key.
 */
package com.yr.reader.userhome;

import android.app.Dialog;
import android.content.ComponentName;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.yr.net.CookieUtil;
import com.yr.reader.R;
import com.yr.reader.ReaderTestRunner;
import com.yr.reader.StandIn;
import com.yr.reader.dialog.OfflineDownloadDialog;
import com.yr.reader.search.SearchActivity;
import com.yr.reader.setting.OfflineDownloadService;
import com.yr.reader.setting.SettingActivity;
import com.yr.res.ViewIds;
import com.yr.view.FwFrameLayout;
import com.yr.view.SlideState;
import com.yr.view.ExpandableListView.ItemHolder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.yr.reader.userhome.HomeScreenTest.settle;
import static com.yr.reader.userhome.HomeScreenTest.text;
import static com.yr.reader.userhome.HomeScreenTest.titles;
import static com.yr.reader.userhome.HomeScreenTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feed bar: its rows from r=gct, choosing a feed, the gestures, editing and saving, and the right-hand rows. */
@RunWith(ReaderTestRunner.class)
public class FeedBarTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @After
    public void tearDown() throws Exception {
        // Clears the forced failure of the r=stt save so a later test's save goes through.
        StandIn.set("fail:stt", "0");
    }

    static ExpandableListView bar(UserHomeActivity home) {
        return (ExpandableListView) home.findViewById(R.id.home_slidebar_left_listview);
    }

    /** The bar's rows as shown, children marked with "-". */
    static List<String> rows(UserHomeActivity home) {
        // The condition is never true, so idleUntil spends its full 100 ms and pending list
        // updates land before the rows are read.
        StandIn.idleUntil(() -> false, 100);
        List<String> names = new ArrayList<>();
        ExpandableListView bar = bar(home);
        for (int i = 0; i < bar.getChildCount(); i++) {
            ItemHolder item = (ItemHolder) bar.getChildAt(i).getTag();
            // A child position of 0 or more marks a child row, which gets a leading dash; a child
            // X under an expanded group is listed as -X.
            names.add((item.getChildPosition() >= 0 ? "-" : "") + item.getGroup().getDataSource().getName());
        }
        return names;
    }

    static View row(UserHomeActivity home, String name) {
        StandIn.idleUntil(() -> false, 100);
        ExpandableListView bar = bar(home);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Matching uses the name without the dash, so a child is found by its plain name, and
            // the first attached match wins.
            if (name.equals(((ItemHolder) bar.getChildAt(i).getTag()).getGroup().getDataSource().getName())) {
                return bar.getChildAt(i);
            }
        }
        // The failure message lists the rows that are visible, to show what was there instead.
        throw new AssertionError(name + " not in " + rows(home));
    }

    static void confirm() {
        // Precondition: the latest dialog is the confirmation in question and has a positive
        // button.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.dialogPositiveButton).performClick();
    }

    static void rename(UserHomeActivity home, String from, String to) {
        row(home, from).findViewById(R.id.groupEditButton).performClick();
        StandIn.idleUntil(() -> false, 100);
        // The row is looked up again after the wait, so the edit field comes from the row as it is
        // after the edit tap.
        EditText edit = (EditText) row(home, from).findViewById(R.id.groupEdit);
        edit.setText(to);
        // The Done action is what commits the new name; setText alone changes nothing.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** Long-presses one row and drags it to the given height of another, as a finger does. */
    static void drag(UserHomeActivity home, String from, String to, float where) {
        ExpandableListView bar = bar(home);
        View source = row(home, from);
        View target = row(home, to);
        float x = bar.getWidth() / 2f;
        float y0 = source.getTop() + source.getHeight() / 2f;
        // x is the middle of the bar, y0 the centre of the source row and y1 a fraction of the
        // target's height. A value of 0.5 aims at the target's middle, which the rules test uses
        // to merge; 0.9 aims near its lower edge, which it uses to drop between rows.
        float y1 = target.getTop() + target.getHeight() * where;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        // Holding still after the press lets it count as a long press before any move, which is
        // what starts a drag here.
        StandIn.idleUntil(() -> false, 800);
        t = SystemClock.uptimeMillis();
        for (int i = 1; i <= 5; i++) {
            // Five MOVE events, 20 ms apart, each a further fifth of the way from y0 to y1; step 1
            // lands at y0 plus a fifth of the distance.
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 5, 0));
        }
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y1, 0));
    }

    static void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        // Unlike drag, the swipe moves at once: five steps 10 ms apart and UP at 60 ms, along a
        // horizontal line at mid-height.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /** Asks the stand-in's index.php as the same user from elsewhere (with the app's cookies). */
    static JSONObject server(String query) throws Exception {
        URL url = new URL("http://127.0.0.1:" + StandIn.PORT + "/index.php?" + query);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestProperty("Cookie", CookieUtil.getCookieString());
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** The user's list as the stand-in keeps it. */
    static String serverList() throws Exception {
        // The first entry of data is the user's own list, returned as JSON text so that tests can
        // compare exact strings.
        return server("r=gct").getJSONArray("data").getJSONArray(0).toString();
    }

    /** Job 14: rows from r=gct between the fixed ones; a topic, a child or the favourites reloads the list and the title. */
    @Test
    public void rowsComeFromTheFeedListAndChoosingOneReloadsTheArticles() throws Exception {
        UserHomeActivity home = (UserHomeActivity) StandIn.launch();
        // The server's topics sit between the fixed top row and the fixed add-feed and favourites
        // rows.
        assertEquals(Arrays.asList("订阅精选", "新闻", "财经", "添加订阅", "我的收藏"), rows(home));
        row(home, "财经").performClick();
        assertTrue(StandIn.idleUntil(() -> titles(home.articleList).equals(Arrays.asList("财经新闻4", "财经新闻3", "财经新闻2", "财经新闻1")), 5000));
        assertEquals("财经", home.titleView.getText().toString());
        // Tapping a group expands it, so its children now appear as dashed rows.
        row(home, "新闻").performClick();
        assertEquals(Arrays.asList("订阅精选", "新闻", "-科技", "-体育", "财经", "添加订阅", "我的收藏"), rows(home));
        row(home, "体育").performClick();
        assertTrue(StandIn.idleUntil(() -> titles(home.articleList).equals(Arrays.asList("体育新闻4", "体育新闻3", "体育新闻2", "体育新闻1")), 5000));
        assertEquals("体育", home.titleView.getText().toString());

        // A collected article is what r=gca lists under the favourites.
        home.articleList.listView.performItemClick(null, 2, 0);
        // StandIn.next returns the ArticleActivity that the list tap started.
        ArticleActivity article = (ArticleActivity) StandIn.next(home);
        StandIn.settleTasks();
        article.collectButton.performClick();
        assertTrue(StandIn.idleUntil(() -> article.collected, 5000));
        row(home, "我的收藏").performClick();
        // The longer wait covers reloading the favourites feed after the collect reply.
        assertTrue(StandIn.idleUntil(() -> titles(home.articleList).equals(Arrays.asList("体育新闻3")), 15000));
        assertEquals("我的收藏", home.titleView.getText().toString());
    }

    /** Job 15: a swipe right opens the bar, a swipe left closes it; while editing, swipes do nothing. */
    @Test
    public void swipesOpenAndCloseTheBarExceptWhileEditing() throws Exception {
        UserHomeActivity home = (UserHomeActivity) StandIn.launch();
        View root = home.getWindow().getDecorView();
        FwFrameLayout frame = (FwFrameLayout) home.findViewById(R.id.main_frame);
        // A right swipe opens the bar fully; settle waits on the root view until the frame reports
        // that state.
        swipe(frame, 20, 300);
        assertTrue(settle(root, () -> frame.getState() == SlideState.STATE_FULL));
        swipe(frame, 300, 20);
        assertTrue(settle(root, () -> frame.getState() == SlideState.STATE_ORIGINAL));
        home.findViewById(R.id.home_slidebar_left_title_edit_btn).performClick();
        swipe(frame, 20, 300);
        // An always-false condition just lets the swipe play out, so the state check that follows
        // sees its final result.
        settle(root, () -> false);
        assertEquals(SlideState.STATE_ORIGINAL, frame.getState());
    }

    /** Job 16: rename a group, drag a topic into it, delete a child, then "finish" POSTs the list (r=stt). */
    @Test
    public void editedListIsSavedToTheServer() throws Exception {
        UserHomeActivity home = (UserHomeActivity) StandIn.launch();
        home.findViewById(R.id.home_slidebar_left_title_edit_btn).performClick();
        rename(home, "新闻", "要闻");
        // The drop lands in the middle of the renamed group, so the topic joins it.
        drag(home, "财经", "要闻", 0.5f);
        // The group is collapsed, so its children are not listed.
        assertEquals(Arrays.asList("订阅精选", "要闻", "添加订阅", "我的收藏"), rows(home));
        row(home, "要闻").performClick();
        row(home, "体育").findViewById(R.id.childDeleteButton).performClick();
        // A deleted child is removed only after its confirmation dialog is accepted.
        confirm();
        assertEquals(Arrays.asList("订阅精选", "要闻", "-财经", "-科技", "添加订阅", "我的收藏"), rows(home));
        home.findViewById(R.id.home_slidebar_left_title_edit_btn).performClick();
        // The reply is handled in one task of the main looper; a frame may lay the list out before the next task.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        String saved = home.getString(R.string.home_slidebar_update_successed);
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end && !toast().equals(saved); ) {
            if (looper.isIdle()) {
                Thread.sleep(5);
            } else {
                looper.runOneTask();
            }
        }
        // That frame measures the list from its first row.
        ExpandableListView list = bar(home);
        // Measures the list again with its exact width and an unspecified height, which the test
        // then expects to leave the bar's text and rows intact.
        list.forceLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertEquals(home.getString(R.string.home_slidebar_edit_button_edit), text(home.getWindow().getDecorView(), R.id.home_slidebar_left_title_edit_btn));
        // The saved list holds one group with the new name and its two remaining topics, in the
        // order the bar shows them.
        assertEquals("[[true,\"要闻\",[[false,\"103\",\"财经\",true],[false,\"101\",\"科技\",true]]]]", serverList());
        assertEquals(Arrays.asList("订阅精选", "要闻", "-财经", "-科技", "添加订阅", "我的收藏"), rows(home));
    }

    /** Job 16's rules: a topic dropped on a topic makes a new group of both; a child dropped between rows leaves its group;
     *  a taken group name is refused; deleting a group drops its topics; the fixed rows cannot be deleted. */
    @Test
    public void editRulesForMergeMoveRenameAndDelete() throws Exception {
        UserHomeActivity home = (UserHomeActivity) StandIn.launch();
        home.findViewById(R.id.home_slidebar_left_title_edit_btn).performClick();
        // The fixed rows have no delete button in edit mode.
        assertEquals(View.GONE, row(home, "订阅精选").findViewById(R.id.groupDeleteButton).getVisibility());
        assertEquals(View.GONE, row(home, "我的收藏").findViewById(R.id.groupDeleteButton).getVisibility());
        row(home, "新闻").performClick();
        // Dropped near the lower edge of another topic, the child leaves its group and becomes a
        // top-level row below it.
        drag(home, "体育", "财经", 0.9f);
        assertEquals(Arrays.asList("订阅精选", "新闻", "-科技", "财经", "体育", "添加订阅", "我的收藏"), rows(home));
        drag(home, "体育", "财经", 0.5f);
        // Dropped on the middle of a topic, the two topics form a new group with a generated name.
        assertEquals(Arrays.asList("订阅精选", "新闻", "-科技", "新分组1", "添加订阅", "我的收藏"), rows(home));
        row(home, "新分组1").performClick();
        assertEquals(Arrays.asList("订阅精选", "新闻", "-科技", "新分组1", "-财经", "-体育", "添加订阅", "我的收藏"), rows(home));
        rename(home, "新分组1", "新闻");
        // A name already in use is refused with a toast, and the group keeps its old name.
        assertEquals(home.getString(R.string.home_slidebar_group_name_is_already_exist), toast());
        row(home, "新闻").findViewById(R.id.groupDeleteButton).performClick();
        assertEquals(home.getString(R.string.home_slidebar_group_delete_info), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ViewIds.dialogMessage));
        confirm();
        // Deleting the group also removed the topic inside it, not just the group row.
        assertEquals(Arrays.asList("订阅精选", "新分组1", "-财经", "-体育", "添加订阅", "我的收藏"), rows(home));
        home.findViewById(R.id.home_slidebar_left_title_edit_btn).performClick();
        assertTrue(StandIn.idleUntil(() -> toast().equals(home.getString(R.string.home_slidebar_update_successed)), 5000));
        assertEquals("[[true,\"新分组1\",[[false,\"103\",\"财经\",true],[false,\"102\",\"体育\",true]]]]", serverList());
    }

    /** Job 17: a failed save offers retry or cancel; cancel drops the edits, retry sends them again. */
    @Test
    public void failedSaveOffersRetryOrCancel() throws Exception {
        UserHomeActivity home = (UserHomeActivity) StandIn.launch();
        // A snapshot of the server's list, so the test can prove that cancelling left it
        // unchanged.
        String before = serverList();
        StandIn.set("fail:stt", "1001");
        home.findViewById(R.id.home_slidebar_left_title_edit_btn).performClick();
        row(home, "财经").findViewById(R.id.groupDeleteButton).performClick();
        confirm();
        home.findViewById(R.id.home_slidebar_left_title_edit_btn).performClick();
        assertTrue(StandIn.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(ViewIds.dialogMessage) != null
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ViewIds.dialogMessage).equals(home.getString(R.string.home_slidebar_update_failed)), 5000));
        // Cancel drops every local edit and restores the rows as they were before edit mode.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.dialogNegativeButton).performClick();
        assertEquals(Arrays.asList("订阅精选", "新闻", "财经", "添加订阅", "我的收藏"), rows(home));
        assertEquals(before, serverList());

        home.findViewById(R.id.home_slidebar_left_title_edit_btn).performClick();
        row(home, "财经").findViewById(R.id.groupDeleteButton).performClick();
        confirm();
        home.findViewById(R.id.home_slidebar_left_title_edit_btn).performClick();
        // Keeps the dialog shown so far, so the wait below only ends when a new failure dialog
        // appears.
        Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != failed, 5000));
        // The failure is cleared before retry, so the second attempt of the same edits succeeds.
        StandIn.set("fail:stt", "0");
        ShadowDialog.getLatestDialog().findViewById(ViewIds.dialogPositiveButton).performClick();
        assertTrue(StandIn.idleUntil(() -> toast().equals(home.getString(R.string.home_slidebar_update_successed)), 5000));
        assertEquals(Arrays.asList("订阅精选", "新闻", "添加订阅", "我的收藏"), rows(home));
        assertFalse(serverList().contains("财经"));
    }

    /** Job 19: "download now" binds OfflineDownloadService and shows its progress dialog; cancel stops it and frees the row. */
    @Test
    public void downloadRowBindsTheServiceAndShowsProgressUntilCancelled() throws Exception {
        UserHomeActivity home = (UserHomeActivity) StandIn.launch();
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(ConnectivityManager.class);
        // Gives the app an active, connected Wi-Fi network before the download row is tapped.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The host's part of a bind: the service the system would create.
        OfflineDownloadService service = Robolectric.buildService(OfflineDownloadService.class).create().get();
        // A bind to OfflineDownloadService now hands the activity this service's binder.
        shadowOf(home.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(home, OfflineDownloadService.class), service.onBind(null));
        View download = home.findViewById(R.id.home_slidebar_right_bottom_download);
        download.performClick();
        confirm();
        // The row stays disabled while the download runs.
        assertFalse(download.isEnabled());
        assertTrue(StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof OfflineDownloadDialog, 5000));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        progress.findViewById(R.id.offline_download_Cancel).performClick();
        assertTrue(StandIn.idleUntil(() -> !progress.isShowing() && download.isEnabled(), 5000));
        // Cancelling unbinds exactly one service connection, the one the download made.
        assertEquals(1, shadowOf(home.getApplication()).getUnboundServiceConnections().size());
    }

    /** Jobs 20 and 21: the settings row opens settings, the add-feed row opens search. */
    @Test
    public void settingsAndAddFeedRowsOpenTheirScreens() throws Exception {
        UserHomeActivity home = (UserHomeActivity) StandIn.launch();
        home.findViewById(R.id.home_slidebar_right_bottom_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        row(home, "添加订阅").performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The add-feed row opens search without changing the feed, so the title remains the first
        // row's name.
        assertEquals("订阅精选", home.titleView.getText().toString());
    }
}
