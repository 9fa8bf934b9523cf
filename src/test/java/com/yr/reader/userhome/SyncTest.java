package com.yr.reader.userhome;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import com.yr.reader.R;
import com.yr.reader.ReaderTestRunner;
import com.yr.reader.StandIn;
import com.yr.reader.login.LoginActivity;
import com.yr.reader.rss.BindStateModel;
import com.yr.reader.rss.UserInfoModel;
import com.yr.res.ViewIds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.yr.reader.userhome.FeedBarTest.rows;
import static com.yr.reader.userhome.HomeScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The syncs: the feed list on its timer and on a network change, and the bind list after a login, with their retries. */
@RunWith(ReaderTestRunner.class)
public class SyncTest {
    private static final List<String> FIXED_ROWS = Arrays.asList("订阅精选", "添加订阅", "我的收藏");

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @After
    public void tearDown() throws Exception {
        StandIn.set("fail:gct", "0");
        StandIn.set("fail:go", "0");
    }

    private static void advance(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Job 56: a failed r=gct is retried after 10 s, and the list is fetched again every 10 minutes. */
    @Test
    public void feedListIsRetriedAfterAFailureAndPolledEveryTenMinutes() throws Exception {
        StandIn.set("fail:gct", "1001");
        UserHomeActivity home = (UserHomeActivity) StandIn.launch();
        assertEquals(FIXED_ROWS, rows(home));
        StandIn.set("fail:gct", "0");
        advance(Duration.ofSeconds(10));
        assertTrue(StandIn.idleUntil(() -> rows(home).equals(Arrays.asList("订阅精选", "新闻", "财经", "添加订阅", "我的收藏")), 5000));
        // The same user subscribes elsewhere; the next poll brings the change.
        FeedBarTest.server("r=f&tl=" + java.net.URLEncoder.encode("旅行", "UTF-8"));
        advance(Duration.ofMinutes(10));
        assertTrue(StandIn.idleUntil(() -> rows(home).contains("旅行"), 5000));
    }

    /** Job 2: a connectivity change reaches ReaderApplication, which fetches a list that is still missing. */
    @Test
    public void networkChangeFetchesTheMissingFeedList() throws Exception {
        StandIn.set("fail:gct", "1001");
        UserHomeActivity home = (UserHomeActivity) StandIn.launch();
        assertEquals(FIXED_ROWS, rows(home));
        StandIn.set("fail:gct", "0");
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Well before the 10 s retry.
        assertTrue(StandIn.idleUntil(() -> rows(home).contains("新闻"), 3000));
    }

    /** Jobs 55 and 18: the account row leads to login; the login fetches the bind list (r=go), retried every 10 s;
     *  the bar then shows the friends row, and the account row asks before logging out. */
    @Test
    public void loginFromTheAccountRowFetchesTheBindListWithRetriesAndLogoutAsksFirst() throws Exception {
        UserHomeActivity home = (UserHomeActivity) StandIn.launch();
        List<Object> notified = new ArrayList<>();
        BindStateModel.getInstance().addObserver((observable, data) -> notified.add(data));
        StandIn.set("fail:go", "1001");
        home.findViewById(R.id.home_slidebar_right_bottom_account).performClick();
        Activity chooser = StandIn.next(home);
        assertTrue(chooser instanceof LoginActivity);
        chooser.findViewById(R.id.yunyun_login).performClick();
        Activity login = StandIn.next(chooser);
        ((EditText) login.findViewById(R.id.edit_username)).setText("reader@example.com");
        ((EditText) login.findViewById(R.id.edit_pwd)).setText("secret");
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(StandIn.idleUntil(() -> UserInfoModel.getInstance().isUserChanged(), 5000));
        assertTrue(StandIn.idleUntil(() -> rows(home).contains("微博好友在看"), 5000));
        assertEquals(home.getString(R.string.user_home_logoff), text(home.getWindow().getDecorView(), R.id.user_home_login_text));
        StandIn.idleUntil(() -> false, 1000);
        assertTrue(notified.isEmpty());
        StandIn.set("fail:go", "0");
        advance(Duration.ofSeconds(10));
        assertTrue(StandIn.idleUntil(() -> !notified.isEmpty(), 5000));

        home.findViewById(R.id.home_slidebar_right_bottom_account).performClick();
        assertEquals(home.getString(R.string.logout_or_not), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ViewIds.dialogMessage));
        FeedBarTest.confirm();
        assertFalse(UserInfoModel.getInstance().isUserChanged());
        assertTrue(StandIn.idleUntil(() -> !rows(home).contains("微博好友在看"), 5000));
        assertEquals(home.getString(R.string.app_logon), text(home.getWindow().getDecorView(), R.id.user_home_login_text));
    }
}
