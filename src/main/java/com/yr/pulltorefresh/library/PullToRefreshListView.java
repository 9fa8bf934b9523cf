/*
 * Turns a ListView into a pull-to-refresh list that also asks for more data when scrolled to its
 * end. The constructor builds a loading layout from the XML attributes and measures it once. It
 * then hides the layout in a wrapper header by giving the wrapper a negative top padding equal to
 * that height. onTouchEvent changes the padding as the finger moves and drives setState, which
 * updates the loading layout and calls the refresh listener. Touch handling and the public refresh
 * methods share state and the pulling flag: after a pull ends in REFRESHING, moves scroll the list
 * normally until finishRefresh resets the header. Load-more is guarded by loadingMore, which only
 * finishLoadMore clears.
 */
package com.yr.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.yr.pulltorefresh.library.internal.AttrName;
import com.yr.pulltorefresh.library.internal.AttributeReader;
import com.yr.pulltorefresh.library.internal.AttributeResolver;
import com.yr.pulltorefresh.library.internal.LoadingLayout;
import com.yr.pulltorefresh.library.internal.LoadingStyle;
import com.yr.pulltorefresh.library.internal.Mode;
import com.yr.pulltorefresh.library.internal.RefreshState;

/**
 * ListView with one pull-down header. Releasing the header past its height refreshes; scrolling to
 * the end loads more. The header is the list's only header, so item positions run one ahead of the
 * adapter's.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * The header moves half the finger distance.
     */
    private static final float FRICTION = 2.0f;

    private final LoadingLayout headerLayout;
    private final LinearLayout header;
    /**
     * Measured once in the constructor. It is both the collapsed padding (negative) and the pull
     * distance at which releasing refreshes. When it is 0, onPull always gets 0.
     */
    private final int headerHeight;
    /**
     * Read by onTouchEvent to block pulls during a refresh, and written only through setState.
     */
    private RefreshState state = RefreshState.RESET;
    private OnPullRefreshListener refreshListener = null;
    private OnLoadMoreListener loadMoreListener = null;
    /**
     * True from the onLoadMore call until finishLoadMore, so a second scroll stop at the end does
     * not call the listener again.
     */
    private boolean loadingMore = false;
    /**
     * Where the pull started, or -1 while the list is not at its top.
     */
    private float startY = -1;
    /**
     * True once a gesture has moved the header down. The rest of that gesture's moves and its up
     * or cancel are handled here instead of scrolling the list.
     */
    private boolean pulling = false;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AttributeResolver resolver = new AttributeResolver(getResources(), new AttributeReader(attrs));
        headerLayout = LoadingStyle.fromString(resolver.getString(AttrName.animation_style.getValue()))
                .createLayout(context, Mode.PULL_FROM_START, Orientation.VERTICAL_SCROLL, resolver);
        header = new LinearLayout(context);
        // A negative top padding on the wrapper hides the top part of the loading layout.
        header.addView(headerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Measuring before the list lays out the header gives headerHeight early. UNSPECIFIED
        // specs let the layout take its natural height.
        headerLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = headerLayout.getMeasuredHeight();
        setHeaderPadding(-headerHeight);
        // Not selectable and with no data, so the wrapper cannot be clicked or chosen like a row.
        addHeaderView(header, null, false);
        // Turns off the list's own over-scroll effect; a pull at the top is shown only by the
        // header.
        setOverScrollMode(OVER_SCROLL_NEVER);
        // The list listens to its own scrolling to drive load-more, so another setOnScrollListener
        // call would stop load-more from firing.
        setOnScrollListener(this);
    }

    public final void setOnPullRefreshListener(OnPullRefreshListener listener) {
        refreshListener = listener;
    }

    public final void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * Scrolls to the top, so the header shows.
     */
    public final void scrollToTop() {
        // Position 0 is the wrapper header, which is collapsed unless a refresh is showing.
        setSelection(0);
    }

    /**
     * Shows the header as refreshing without calling the refresh listener.
     */
    public final void setRefreshing() {
        // Repeat calls while a refresh shows are ignored, so the layout's refreshing animation is
        // not restarted.
        if (state != RefreshState.REFRESHING && state != RefreshState.MANUAL_REFRESHING) {
            setState(RefreshState.MANUAL_REFRESHING);
        }
    }

    /**
     * Hides the header.
     */
    public final void finishRefresh() {
        // Works from any state and collapses the header by restoring padding -headerHeight.
        setState(RefreshState.RESET);
    }

    /**
     * Allows the next load-more.
     */
    public final void finishLoadMore() {
        loadingMore = false;
    }

    private void setHeaderPadding(int top) {
        header.setPadding(0, top, 0, 0);
    }

    private void setState(RefreshState newState) {
        // The state is stored before the switch runs. If the listener calls finishRefresh from
        // inside onPullRefresh, the header ends collapsed with state RESET.
        state = newState;
        switch (newState) {
            case PULL_TO_REFRESH:
                headerLayout.pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                headerLayout.releaseToRefresh();
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                // Padding 0 shows the whole header at its natural height while the refresh runs.
                setHeaderPadding(0);
                headerLayout.refreshing();
                // Only a pull calls the listener.
                if (newState == RefreshState.REFRESHING && refreshListener != null) {
                    refreshListener.onPullRefresh();
                }
                break;
            case RESET:
            default:
                // Hides the header again; any unknown state also collapses it.
                setHeaderPadding(-headerHeight);
                headerLayout.reset();
                break;
        }
    }

    /**
     * The collapsed header has no height and may be laid out off the list, so the first row showing
     * in full also counts.
     */
    private boolean isAtTop() {
        // getHeaderViewsCount counts the wrapper, so position 0 (header) or 1 (first row) may be
        // first visible. Example: first row at index 1 with top 0 counts as the top; the same row
        // with top -5 does not.
        return getFirstVisiblePosition() <= getHeaderViewsCount() && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A gesture that starts below the top gets -1, so only a later move that reaches
                // the top can start a pull.
                startY = isAtTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // During a refresh, moves go to the list, which scrolls normally.
                if (state == RefreshState.REFRESHING || state == RefreshState.MANUAL_REFRESHING) {
                    break;
                }
                // When a scroll brings the list to its top mid-gesture, the pull is measured from
                // that point and not from where the finger went down.
                if (startY < 0 && isAtTop()) {
                    startY = ev.getY();
                }
                // Example: the finger is 100 px below startY, so pull is 50. Moving upward gives a
                // negative pull, which never starts pulling.
                int pull = startY < 0 ? 0 : (int) ((ev.getY() - startY) / FRICTION);
                if (!pulling && pull > 0) {
                    // From here on the gesture belongs to the header; the list gets a cancel, so
                    // no row is pressed or clicked.
                    pulling = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (pulling) {
                    // Once pulling, moving back above startY clamps to 0, fully collapsing the
                    // header instead of giving a larger negative padding.
                    pull = Math.max(pull, 0);
                    // Example: headerHeight 120 and pull 50 give padding -70, so 50 px of the
                    // header shows.
                    setHeaderPadding(pull - headerHeight);
                    // Example: 50 of 120 gives about 0.42. Past the height the value goes above 1.
                    headerLayout.onPull(headerHeight == 0 ? 0 : pull / (float) headerHeight);
                    // Example with headerHeight 120: pull 119 stays PULL_TO_REFRESH, and pull 120
                    // turns to RELEASE_TO_REFRESH.
                    RefreshState pullState = pull >= headerHeight ? RefreshState.RELEASE_TO_REFRESH : RefreshState.PULL_TO_REFRESH;
                    // Calls the layout only when the state actually changes, not on every move.
                    if (state != pullState) {
                        setState(pullState);
                    }
                    // Consumed, so the list does not scroll while the header follows the finger.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared on every up or cancel, so the next gesture must be at the top again to
                // pull.
                startY = -1;
                if (pulling) {
                    pulling = false;
                    // Releasing after the threshold starts a refresh and calls the listener.
                    // Releasing before it collapses the header.
                    setState(state == RefreshState.RELEASE_TO_REFRESH ? RefreshState.REFRESHING : RefreshState.RESET);
                    // Consumed, so the list never sees the up of a pull gesture.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires once the list comes to rest with its last row showing.
        if (scrollState == SCROLL_STATE_IDLE && loadMoreListener != null && !loadingMore
                && getCount() > getHeaderViewsCount() + getFooterViewsCount() && getLastVisiblePosition() == getCount() - 1) {
            // Set before the listener runs, so it blocks repeats even if onLoadMore returns at
            // once. getCount includes the header and footers, so an adapter with no items never
            // triggers it.
            loadingMore = true;
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * Required by OnScrollListener; load-more reacts only to scroll state changes.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
