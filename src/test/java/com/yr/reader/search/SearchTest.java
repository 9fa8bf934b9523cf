/*
 * Exercises SearchActivity against StandIn. setUp launches home and opens search from its search
 * button for every test, and tearDown resets fail:f, which subscribeErrors raises. Input reaches
 * the screen as real key and touch events through enter, back, touchBox and drag; all but drag
 * then idle briefly so queued work runs. Results are read back from view trees: resultTitles and
 * feedBarTexts build every row of an adapter and gather all TextView texts recursively, clickRow
 * builds the row for a word and clicks one of its views, and toastText reads the latest custom
 * toast.
 */
package com.yr.reader.search;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yr.reader.R;
import com.yr.reader.ReaderTestRunner;
import com.yr.reader.StandIn;
import com.yr.reader.cache.GuessYouLoveDataHelper;
import com.yr.reader.cache.RecentQueryWordDataHelper;
import com.yr.reader.rss.UserInfoModel;
import com.yr.reader.rss.data.RssEntryListHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search screen against the stand-in: suggestions, results, history, hot topics, subscribing, the search box. */
@RunWith(ReaderTestRunner.class)
public class SearchTest {
    /**
     * The home activity stays under search. feedBarTexts reads its left slide-bar list to see
     * which words are subscribed.
     */
    private Activity home;
    private SearchActivity search;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        home = StandIn.launch();
        home.findViewById(R.id.search_btn).performClick();
        search = (SearchActivity) StandIn.next(home);
    }

    @After
    public void tearDown() throws Exception {
        StandIn.set("fail:f", "0");
    }

    /** Job 33: typing asks the suggest host (through the proxy) and fills 20 rows; a late reply of an older request is dropped. */
    @Test
    public void suggestionsWhileTyping() {
        // Created before typing, this callback plays an older request. Its late success and error
        // must not replace the current suggestions.
        SuggestApiCallback older = new SuggestApiCallback(search);
        search.searchEditText.setText("科");
        // Suggestions arrive asynchronously, and the wait ends once the first one is 科技.
        assertTrue(StandIn.idleUntil(() -> !search.suggestions.isEmpty() && "科技".equals(search.suggestions.get(0)), 5000));
        assertEquals(View.VISIBLE, search.suggestList.getVisibility());
        assertEquals(View.VISIBLE, search.clearButton.getVisibility());
        // The adapter counts 20 rows, and isEnabled(1) is false, so the row at position 1 ignores
        // clicks.
        assertEquals(20, search.suggestList.getAdapter().getCount());
        assertFalse(search.suggestList.getAdapter().isEnabled(1));

        RssEntryListHolder late = new RssEntryListHolder();
        late.setEntries(new ArrayList<>(Arrays.asList("体育")));
        // Both the late 体育 success and the late error are dropped: after 300 ms of idling, the
        // first suggestion is still 科技.
        older.onSuccess(late);
        older.onError(1001);
        StandIn.idleUntil(() -> false, 300);
        assertEquals("科技", search.suggestions.get(0));

        // Emptying the text hides the list and the clear button at once, with no idling.
        search.searchEditText.setText("");
        assertEquals(View.GONE, search.suggestList.getVisibility());
        assertEquals(View.GONE, search.clearButton.getVisibility());
    }

    /** Job 34: Enter, a suggestion and a hot row each show r=gal's list for the word and add it to the history. */
    @Test
    public void submitByEnterSuggestionAndRow() {
        search.searchEditText.setText("科技");
        enter();
        // Results bring the order button, and the word becomes the only history entry.
        assertTrue(StandIn.idleUntil(() -> resultTitles().contains("科技新闻12"), 5000));
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_order_btn).getVisibility());
        assertEquals(Arrays.asList("科技"), RecentQueryWordDataHelper.getInstance().getRecentWords());

        touchBox();
        search.searchEditText.setText("体");
        assertTrue(StandIn.idleUntil(() -> !search.suggestions.isEmpty() && "体育".equals(search.suggestions.get(0)), 5000));
        // Clicking suggestion 0 submits it, and its results replace the previous word's.
        search.suggestList.performItemClick(null, 0, 0);
        assertTrue(StandIn.idleUntil(() -> resultTitles().contains("体育新闻4"), 5000));
        assertFalse(resultTitles().contains("科技新闻12"));
        assertTrue(RecentQueryWordDataHelper.getInstance().getRecentWords().contains("体育"));

        touchBox();
        SearchHomeFragment fragment = homeFragment();
        // selectTab(false) switches the home list to the hot topics, and the wait ends when 旅行
        // appears.
        fragment.selectTab(false);
        assertTrue(StandIn.idleUntil(() -> fragment.currentItems.contains("旅行"), 5000));
        // Clicking a hot row's word submits it, writes it into the search box and adds it to the
        // history.
        clickRow(fragment, "旅行", R.id.suggest_word);
        assertTrue(StandIn.idleUntil(() -> resultTitles().contains("旅行新闻4"), 5000));
        assertEquals("旅行", search.searchEditText.getText().toString());
        assertTrue(RecentQueryWordDataHelper.getInstance().getRecentWords().contains("旅行"));
    }

    /** Job 35: the history tab lists the searched words newest first, each with a delete button. */
    @Test
    public void historyTab() {
        search.searchEditText.setText("科技");
        enter();
        // Waiting until System.currentTimeMillis()/1000 moves on puts the two words in different
        // seconds. Newest first then gives 体育 before 科技.
        long second = System.currentTimeMillis() / 1000;
        StandIn.idleUntil(() -> System.currentTimeMillis() / 1000 > second, 2000);
        search.searchEditText.setText("体育");
        enter();
        // Clearing the box brings back the home fragment, which lists the history.
        search.findViewById(R.id.search_clear).performClick();
        SearchHomeFragment fragment = homeFragment();
        assertEquals(Arrays.asList("体育", "科技"), fragment.currentItems);

        // suggest_button is the row's delete button. Removing both words leaves the error view
        // with the no-history message.
        clickRow(fragment, "科技", R.id.suggest_button);
        assertEquals(Arrays.asList("体育"), fragment.currentItems);
        clickRow(fragment, "体育", R.id.suggest_button);
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.search_home_fragment_error_view).getVisibility());
        assertEquals(search.getString(R.string.search_center_no_history),
                ((TextView) fragment.getView().findViewById(R.id.error_msg)).getText().toString());
    }

    /** The history keeps a re-searched word once, at the front, and holds at most 20 words. */
    @Test
    public void historyOrderAndBound() {
        RecentQueryWordDataHelper history = RecentQueryWordDataHelper.getInstance();
        history.addRecentWord("a");
        long second = System.currentTimeMillis() / 1000;
        StandIn.idleUntil(() -> System.currentTimeMillis() / 1000 > second, 2000);
        history.addRecentWord("b");
        long next = System.currentTimeMillis() / 1000;
        StandIn.idleUntil(() -> System.currentTimeMillis() / 1000 > next, 2000);
        // Adding a again moves it to the front instead of adding a second copy.
        history.addRecentWord("a");
        assertEquals(Arrays.asList("a", "b"), history.getRecentWords());

        // Together with a and b, 27 distinct words have been added, and only 20 remain. Removing
        // the newest leaves 19.
        for (int i = 0; i < 25; i++) {
            history.addRecentWord("w" + i);
        }
        List<String> words = history.getRecentWords();
        assertEquals(20, words.size());
        history.removeRecentWord(words.get(0));
        assertEquals(19, history.getRecentWords().size());
    }

    /** Job 36: the hot tab lists r=gyl's topics without delete buttons, and the list is cached for the user. */
    @Test
    public void hotTab() {
        SearchHomeFragment fragment = homeFragment();
        search.findViewById(R.id.search_home_fragment_center_tab_love).performClick();
        assertTrue(StandIn.idleUntil(() -> fragment.currentItems.equals(Arrays.asList("旅行", "美食")), 5000));
        ListView list = fragment.getView().findViewById(R.id.search_home_fragment_center_tab_listview);
        // Row 0 is built straight from the adapter, and on the hot tab its delete button is
        // hidden.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.suggest_button).getVisibility());
        // The list is cached under the current cookie user id, the same key HotTopicsErrorTest
        // writes its cache under.
        assertEquals(2, GuessYouLoveDataHelper.getInstance()
                .loadGuessYouLoveList(UserInfoModel.getInstance().getCookieUserId()).getItems().size());
    }

    /** Job 37: the order button subscribes the searched word (r=f&tl=) and unsubscribes it (r=f&til=); toast, button and feed bar follow. */
    @Test
    public void subscribeAndUnsubscribe() {
        search.searchEditText.setText("旅行");
        enter();
        TextView order = search.findViewById(R.id.search_order_btn);
        // Before subscribing, the button reads search_rss and the home feed bar lacks the word.
        assertEquals(search.getString(R.string.search_rss), order.getText().toString());
        assertFalse(feedBarTexts().contains("旅行"));

        order.performClick();
        // Waits for the success toast. The button then reads search_unrss and stays enabled, and
        // the feed bar picks up the word asynchronously.
        assertTrue(StandIn.idleUntil(() -> search.getString(R.string.search_rss_success).equals(toastText()), 5000));
        assertEquals(search.getString(R.string.search_unrss), order.getText().toString());
        assertTrue(order.isEnabled());
        assertTrue(StandIn.idleUntil(() -> feedBarTexts().contains("旅行"), 5000));

        // The second click unsubscribes, and the toast, the label and the feed bar all reverse.
        order.performClick();
        assertTrue(StandIn.idleUntil(() -> search.getString(R.string.search_unrss_success).equals(toastText()), 5000));
        assertEquals(search.getString(R.string.search_rss), order.getText().toString());
        assertTrue(StandIn.idleUntil(() -> !feedBarTexts().contains("旅行"), 5000));
    }

    /** A refused subscribe or unsubscribe shows the failure toast and leaves the button as it was. */
    @Test
    public void subscribeErrors() throws Exception {
        // With fail:f set, both the subscribe and the unsubscribe request are refused until
        // tearDown resets it.
        StandIn.set("fail:f", "1001");
        search.searchEditText.setText("旅行");
        enter();
        TextView order = search.findViewById(R.id.search_order_btn);
        order.performClick();
        assertTrue(StandIn.idleUntil(() -> search.getString(R.string.search_rss_failed).equals(toastText()), 5000));
        assertEquals(search.getString(R.string.search_rss), order.getText().toString());
        assertTrue(order.isEnabled());

        touchBox();
        search.searchEditText.setText("科技");
        enter();
        // 科技 is already subscribed, so its button starts as search_unrss. The refused unsubscribe
        // keeps that label and leaves the word in the feed bar.
        assertEquals(search.getString(R.string.search_unrss), order.getText().toString());
        order.performClick();
        assertTrue(StandIn.idleUntil(() -> search.getString(R.string.search_unrss_failed).equals(toastText()), 5000));
        assertEquals(search.getString(R.string.search_unrss), order.getText().toString());
        assertTrue(feedBarTexts().contains("科技"));
    }

    /** Job 38: touching the box focuses it and returns to the home state; clearing, touching outside and scrolling hide the keyboard. */
    @Test
    public void searchBox() {
        // Before any touch the cursor is hidden. A tap shows it and the soft keyboard.
        assertFalse(search.searchEditText.isCursorVisible());
        touchBox();
        assertTrue(search.searchEditText.isCursorVisible());
        assertTrue(keyboardShown());

        search.searchEditText.setText("科技");
        enter();
        // Submitting hides the keyboard and replaces SearchHomeFragment with results, and touching
        // the box restores it.
        assertFalse(keyboardShown());
        assertFalse(search.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SearchHomeFragment);
        touchBox();
        assertTrue(search.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SearchHomeFragment);
        assertTrue(keyboardShown());

        ListView list = homeFragment().getView().findViewById(R.id.search_home_fragment_center_tab_listview);
        // A drag over the home list hides the keyboard.
        drag(list);
        assertFalse(keyboardShown());

        // Clear empties the text and hides both the clear button and the cursor.
        search.findViewById(R.id.search_clear).performClick();
        assertEquals("", search.searchEditText.getText().toString());
        assertEquals(View.GONE, search.clearButton.getVisibility());
        assertFalse(search.searchEditText.isCursorVisible());

        touchBox();
        // The first back only drops focus and the keyboard, and the second finishes the activity.
        back();
        assertFalse(search.searchEditText.isFocused());
        assertFalse(keyboardShown());
        assertFalse(search.isFinishing());
        back();
        assertTrue(search.isFinishing());
    }

    // helpers ///////////////////////////////////////////////////////////////////////////////

    private void enter() {
        // A full press, down then up, as a hardware Enter produces. The 200 ms idle then lets the
        // submit's work run.
        search.searchEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.searchEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        StandIn.idleUntil(() -> false, 200);
    }

    private void back() {
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        StandIn.idleUntil(() -> false, 100);
    }

    private void touchBox() {
        long t = SystemClock.uptimeMillis();
        // Down and up at (5, 5) in the box's own coordinates, 10 ms apart, with metaState 0, form
        // a tap.
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0);
        search.searchEditText.dispatchTouchEvent(down);
        search.searchEditText.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, 5, 0));
        StandIn.idleUntil(() -> false, 100);
    }

    private static void drag(View view) {
        long t = SystemClock.uptimeMillis();
        // The move from y 10 to y 200 between down and up makes a drag rather than a tap. No
        // idling follows here.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 200, 0));
    }

    private boolean keyboardShown() {
        // Asks the shadow InputMethodManager whether soft input is currently shown.
        return shadowOf((InputMethodManager) search.getSystemService(Activity.INPUT_METHOD_SERVICE)).isSoftInputVisible();
    }

    private SearchHomeFragment homeFragment() {
        return (SearchHomeFragment) search.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Clicks the view with the given id in the home list's row showing the word. */
    private static void clickRow(SearchHomeFragment fragment, String word, int id) {
        ListView list = fragment.getView().findViewById(R.id.search_home_fragment_center_tab_listview);
        // The row is built fresh by the adapter at the word's index in currentItems, not taken
        // from the list's visible children.
        View row = list.getAdapter().getView(fragment.currentItems.indexOf(word), null, list);
        row.findViewById(id).performClick();
        StandIn.idleUntil(() -> false, 100);
    }

    private List<String> resultTitles() {
        List<String> titles = new ArrayList<>();
        ListView list = search.findViewById(R.id.userhome_list);
        // Before results exist the list or its adapter is missing, and the result is then empty.
        // This lets wait conditions call the method at any time.
        if (list != null && list.getAdapter() != null) {
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                texts(adapter.getView(i, null, list), titles);
            }
        }
        return titles;
    }

    private List<String> feedBarTexts() {
        ExpandableListView list = home.findViewById(R.id.home_slidebar_left_listview);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> texts = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Group views are built as expanded, and each child is told whether it is the last one
            // in its group.
            texts(adapter.getGroupView(g, true, null, list), texts);
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                texts(adapter.getChildView(g, c, c == adapter.getChildrenCount(g) - 1, null, list), texts);
            }
        }
        return texts;
    }

    private static String toastText() {
        // Returns null before any toast, so wait conditions can compare it with equals without a
        // null check.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText().toString();
    }

    /**
     * Walks the tree depth-first in child order, so Button and other TextView subclasses count as
     * text. Views that are neither TextView nor ViewGroup add nothing.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
