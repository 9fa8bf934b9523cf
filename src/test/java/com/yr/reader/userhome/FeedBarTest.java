package com.yr.reader.userhome;

import android.view.View;
import android.widget.ExpandableListView;

import com.yr.reader.R;
import com.yr.reader.ReaderTestRunner;
import com.yr.reader.StandIn;
import com.yr.view.ExpandableListView.ItemHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The feed bar: its rows from r=gct, choosing a feed, the gestures, editing and saving, and the right-hand rows. */
@RunWith(ReaderTestRunner.class)
public class FeedBarTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        org.robolectric.shadows.ShadowLog.stream = System.out;
    }

    @After
    public void tearDown() throws Exception {
        StandIn.set("fail:stt", "0");
    }

    static ExpandableListView bar(UserHomeActivity home) {
        return (ExpandableListView) home.findViewById(R.id.home_slidebar_left_listview);
    }

    static List<String> rows(UserHomeActivity home) {
        List<String> names = new ArrayList<>();
        ExpandableListView bar = bar(home);
        for (int i = 0; i < bar.getChildCount(); i++) {
            Object tag = bar.getChildAt(i).getTag();
            names.add(tag instanceof ItemHolder ? (((ItemHolder) tag).getChildPosition() >= 0 ? "-" : "") + ((ItemHolder) tag).getGroup().getDataSource().getName() : "?");
        }
        return names;
    }

    static View row(UserHomeActivity home, String name) {
        ExpandableListView bar = bar(home);
        for (int i = 0; i < bar.getChildCount(); i++) {
            Object tag = bar.getChildAt(i).getTag();
            if (tag instanceof ItemHolder && name.equals(((ItemHolder) tag).getGroup().getDataSource().getName())) {
                return bar.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not in " + rows(home));
    }

    static void longPressAndDrag(ExpandableListView bar, View from, View to, float toFraction) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = bar.getWidth() / 2f;
        float y0 = from.getTop() + from.getHeight() / 2f;
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y0, 0));
        StandIn.idleUntil(() -> false, 800);
        float y1 = to.getTop() + to.getHeight() * toFraction;
        t = android.os.SystemClock.uptimeMillis();
        for (int i = 1; i <= 5; i++) {
            bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, android.view.MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 5, 0));
        }
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, x, y1, 0));
        StandIn.idleUntil(() -> false, 200);
    }

    @Test
    public void exploreRight() throws Exception {
        UserHomeActivity home = (UserHomeActivity) StandIn.launch();
        System.out.println("XX rows " + rows(home));
        row(home, "添加订阅").performClick();
        System.out.println("XX add -> " + org.robolectric.Shadows.shadowOf(home).getNextStartedActivity());
        home.findViewById(R.id.home_slidebar_right_bottom_setting).performClick();
        System.out.println("XX setting -> " + org.robolectric.Shadows.shadowOf(home).getNextStartedActivity());
        home.findViewById(R.id.home_slidebar_right_bottom_account).performClick();
        System.out.println("XX account -> " + org.robolectric.Shadows.shadowOf(home).getNextStartedActivity());
        com.yr.reader.setting.OfflineDownloadService service = org.robolectric.Robolectric.buildService(com.yr.reader.setting.OfflineDownloadService.class).create().get();
        org.robolectric.Shadows.shadowOf(home.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(home, com.yr.reader.setting.OfflineDownloadService.class), service.onBind(null));
        home.findViewById(R.id.home_slidebar_right_bottom_download).performClick();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("XX download dialog " + HomeScreenTest.text(d.getWindow().getDecorView(), com.yr.res.ViewIds.dialogMessage));
        d.findViewById(com.yr.res.ViewIds.dialogPositiveButton).performClick();
        StandIn.idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.yr.reader.dialog.OfflineDownloadDialog, 3000);
        android.app.Dialog p = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("XX progress dialog " + p + " showing " + p.isShowing() + " enabled " + home.findViewById(R.id.home_slidebar_right_bottom_download).isEnabled());
        StandIn.idleUntil(() -> !p.isShowing(), 20000);
        System.out.println("XX progress dialog " + p + " showing " + p.isShowing() + " enabled " + home.findViewById(R.id.home_slidebar_right_bottom_download).isEnabled());
    }

    @Test
    public void exploreEdit() throws Exception {
        UserHomeActivity home = (UserHomeActivity) StandIn.launch();
        home.findViewById(R.id.home_slidebar_left_title_edit_btn).performClick();
        StandIn.idleUntil(() -> false, 300);
        System.out.println("XX rows " + rows(home));
        row(home, "新闻").findViewById(R.id.groupEditButton).performClick();
        StandIn.idleUntil(() -> false, 300);
        android.widget.EditText edit = (android.widget.EditText) row(home, "新闻").findViewById(R.id.groupEdit);
        System.out.println("XX edit enabled " + edit.isEnabled() + " vis " + row(home, "新闻").findViewById(R.id.groupEditButton).getVisibility());
        edit.setText("要闻");
        edit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        StandIn.idleUntil(() -> false, 300);
        System.out.println("XX rows " + rows(home));
        longPressAndDrag(bar(home), row(home, "财经"), row(home, "要闻"), 0.5f);
        System.out.println("XX rows after drag " + rows(home));
        row(home, "要闻").performClick();
        StandIn.idleUntil(() -> false, 300);
        System.out.println("XX rows " + rows(home));
        row(home, "体育").findViewById(R.id.childDeleteButton).performClick();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        d.findViewById(com.yr.res.ViewIds.dialogPositiveButton).performClick();
        StandIn.idleUntil(() -> false, 300);
        System.out.println("XX rows after delete " + rows(home));
        home.findViewById(R.id.home_slidebar_left_title_edit_btn).performClick();
        StandIn.idleUntil(() -> false, 2000);
        System.out.println("XX rows after save " + rows(home) + " toast " + org.robolectric.shadows.ShadowToast.getLatestToast());
    }

    @Test
    public void explore() throws Exception {
        UserHomeActivity home = (UserHomeActivity) StandIn.launch();
        System.out.println("XX rows " + rows(home));
        row(home, "财经").performClick();
        StandIn.idleUntil(() -> "财经".equals(home.titleView.getText().toString()) && home.articleList.articles.size() > 0, 5000);
        System.out.println("XX title " + home.titleView.getText() + " " + HomeScreenTest.titles(home.articleList));
        row(home, "新闻").performClick();
        StandIn.idleUntil(() -> false, 600);
        System.out.println("XX rows " + rows(home));
        row(home, "体育").performClick();
        StandIn.idleUntil(() -> "体育".equals(home.titleView.getText().toString()) && home.articleList.articles.size() > 0, 5000);
        System.out.println("XX title " + home.titleView.getText() + " " + HomeScreenTest.titles(home.articleList));
        row(home, "我的收藏").performClick();
        StandIn.idleUntil(() -> false, 2000);
        System.out.println("XX title " + home.titleView.getText() + " " + HomeScreenTest.titles(home.articleList));
    }
}
