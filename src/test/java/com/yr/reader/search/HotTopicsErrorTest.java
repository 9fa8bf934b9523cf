/*
 * Checks the hot tab of the search screen while StandIn is set to fail the gyl request, and
 * tearDown puts that setting back to 0. The test goes from the error view, through a retry that
 * still fails, to a retry that succeeds from the cache. Order matters here: the cache entry is
 * written only after the first retry, so that retry has nothing but the error view to show.
 */
package com.yr.reader.search;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.yr.reader.R;
import com.yr.reader.ReaderTestRunner;
import com.yr.reader.StandIn;
import com.yr.reader.cache.GuessYouLoveDataHelper;
import com.yr.reader.rss.UserInfoModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The hot tab when r=gyl fails (its own JVM: the model asks once per process). */
@RunWith(ReaderTestRunner.class)
public class HotTopicsErrorTest {

    @After
    public void tearDown() throws Exception {
        StandIn.set("fail:gyl", "0");
    }

    /** Job 36: the error view shows; its retry shows what the model holds, here the list the user's cache kept. */
    @Test
    public void errorViewRetryAndCache() throws Exception {
        StandIn.start();
        // The failure is set before launch, so the first request the tab makes already fails.
        StandIn.set("fail:gyl", "1001");
        Activity home = StandIn.launch();
        home.findViewById(R.id.search_btn).performClick();
        SearchActivity search = (SearchActivity) StandIn.next(home);
        search.findViewById(R.id.search_home_fragment_center_tab_love).performClick();
        // The condition is always false, so the wait ends only by its 1000 ms timeout, which gives
        // the failed reply time to arrive.
        StandIn.idleUntil(() -> false, 1000);
        View error = search.findViewById(R.id.search_home_fragment_error_view);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.search_home_fragment_center_tab_listview).getVisibility());
        assertEquals(search.getString(R.string.connect_exception_click_refresh),
                ((TextView) search.findViewById(R.id.error_msg)).getText().toString());

        error.performClick();
        // With nothing cached yet, the retry leaves the error view up.
        assertEquals(View.VISIBLE, error.getVisibility());

        // The list an earlier session of this user left in the cache.
        GuessYouLoveDataHelper.getInstance().saveGuessYouLoveList(UserInfoModel.getInstance().getCookieUserId(),
                "[[false,\"104\",\"旅行\",false],[false,\"105\",\"美食\",false]]");
        // The cached JSON is stored under the same cookie user id the tab reads with. The third
        // element of each inner array is the word shown, which gives 旅行 and 美食 in stored order.
        error.performClick();
        StandIn.idleUntil(() -> false, 100);
        assertEquals(View.GONE, error.getVisibility());
        SearchHomeFragment fragment = (SearchHomeFragment) search.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        assertEquals(Arrays.asList("旅行", "美食"), fragment.currentItems);
    }
}
