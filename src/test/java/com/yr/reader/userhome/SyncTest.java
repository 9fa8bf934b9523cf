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
import com.yr.reader.rss.BindStateModel;
import com.yr.reader.rss.UserInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The syncs: the feed list on a timer and on a network change, and the bind list after login, with their retries. */
@RunWith(ReaderTestRunner.class)
public class SyncTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        org.robolectric.shadows.ShadowLog.stream = System.out;
    }

    @After
    public void tearDown() throws Exception {
        StandIn.set("fail:gct", "0");
        StandIn.set("fail:go", "0");
    }

    @Test
    public void exploreNetwork() throws Exception {
        StandIn.set("fail:gct", "1001");
        UserHomeActivity home = (UserHomeActivity) StandIn.launch();
        System.out.println("XX rows " + FeedBarTest.rows(home));
        StandIn.set("fail:gct", "0");
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Activity.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StandIn.idleUntil(() -> false, 2000);
        System.out.println("XX rows " + FeedBarTest.rows(home));
    }

    @Test
    public void exploreLogin() throws Exception {
        UserHomeActivity home = (UserHomeActivity) StandIn.launch();
        StandIn.set("fail:go", "1001");
        home.findViewById(R.id.home_slidebar_right_bottom_account).performClick();
        Activity chooser = StandIn.next(home);
        chooser.findViewById(R.id.yunyun_login).performClick();
        Activity login = StandIn.next(chooser);
        ((EditText) login.findViewById(R.id.edit_username)).setText("reader@example.com");
        ((EditText) login.findViewById(R.id.edit_pwd)).setText("secret");
        login.findViewById(R.id.login_btn).performClick();
        StandIn.idleUntil(() -> UserInfoModel.getInstance().isUserChanged(), 5000);
        StandIn.idleUntil(() -> false, 2000);
        System.out.println("XX rows " + FeedBarTest.rows(home) + " login text " + HomeScreenTest.text(home.getWindow().getDecorView(), R.id.user_home_login_text));
        StandIn.set("fail:go", "0");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        StandIn.idleUntil(() -> false, 2000);
        System.out.println("XX bound yunyun " + BindStateModel.getInstance().isBound(com.yr.reader.update.MicroblogType.YUNYUN));
        home.findViewById(R.id.home_slidebar_right_bottom_account).performClick();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("XX account dialog " + HomeScreenTest.text(d.getWindow().getDecorView(), com.yr.res.ViewIds.dialogMessage));
    }
}
