/*
 * Fragment that shows an article feed in a pull-to-refresh list. loadPage with direction 1 asks
 * for articles newer than newestId, and direction 2 asks for articles older than oldestId.
 * RefreshCallback and LoadMoreCallback are given this fragment, and they share the articles list,
 * the adapter, the id bounds and the loading flag. showState switches the errorView overlay
 * between a progress bar, an error message and hidden. onActivityCreated wires the listeners and
 * starts the first load.
 */
package com.yr.reader.userhome;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yr.log.Logger;
import com.yr.util.StringUtils;
import com.yr.pulltorefresh.library.PullToRefreshListView;
import com.yr.reader.AppConfig;
import com.yr.reader.R;
import com.yr.reader.loader.ArticleLoader;
import com.yr.reader.loader.ResultCallback;
import com.yr.reader.request.ListRequest;
import com.yr.reader.rss.data.RssDataSource;
import com.yr.reader.rss.BookEntry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class ArticleList extends Fragment {
    PullToRefreshListView listView;
    /**
     * The page size comes from AppConfig.getPageSize.
     */
    int pageSize = AppConfig.getPageSize();
    /**
     * -1 means no bound. The first load sends -1 for both ids. Direction 1 passes newestId as the
     * last request argument, and direction 2 passes oldestId as the fifth.
     */
    int oldestId = -1;
    int newestId = -1;
    List articles = new ArrayList();
    ArticleListAdapter adapter = new ArticleListAdapter(this);
    String topicId = "10";
    String category = "订阅精选";
    String categoryType = "gal";
    private View loadMoreView;
    private View errorView;
    /**
     * Only direction 1 of loadPage checks and sets this flag. onActivityCreated sets it before the
     * first load, and clearArticles resets it.
     */
    boolean loading = false;
    Logger LOG = new Logger("HomeList");
    Handler handler = new Handler();
    /**
     * One loader serves every request from this fragment. loadPage reads its getState after each
     * request.
     */
    private ArticleLoader dataLoader = new ArticleLoader();

    private ResultCallback createLoadCallback(String categoryName) {
        return new RefreshCallback(ArticleList.this, categoryName);
    }

    void showState(LoadState state) {
        showState(state, "");
    }

    // Drops entries without content and entries already in the list or repeated in the new list
    void removeDuplicates(List newArticles) {
        if (newArticles != null) {
            // Duplicates are found with the BookEntry equals and hashCode methods in a HashSet.
            // For example, with existing [A] and new [A, B, B, C with empty content], only [B]
            // remains. A null list is left untouched.
            HashSet set = new HashSet();
            for (BookEntry entry : (List<BookEntry>) articles) {
                set.add(entry);
            }
            Iterator iterator = newArticles.iterator();
            while (iterator.hasNext()) {
                BookEntry entry = (BookEntry) iterator.next();
                if (StringUtils.isNotEmpty(entry.getContent()) && !set.contains(entry)) {
                    set.add(entry);
                    continue;
                }
                iterator.remove();
            }
        }
    }

    /**
     * Empties the list, resets loading and ends both the refresh and the load-more indicators.
     */
    void clearArticles() {
        articles.clear();
        adapter.notifyDataSetChanged();
        loading = false;
        listView.finishRefresh();
        listView.finishLoadMore();
    }

    void showState(LoadState state, String msg) {
        String errorMsg = msg;
        // An empty message falls back to the "empty data, click to refresh" string. That text is
        // shown only in the ERROR case.
        if (StringUtils.isEmpty(msg)) {
            errorMsg = getString(R.string.empty_data_click_refresh);
        }
        switch (state) {
            case LOADING:
                errorView.setVisibility(View.VISIBLE);
                errorView.findViewById(R.id.errorViewText).setVisibility(View.GONE);
                errorView.findViewById(R.id.error_view_progressBar).setVisibility(View.VISIBLE);
                break;
            case SUCCESS:
                // SUCCESS also resets the overlay's text and progress bar to their error-state
                // look, ready for the next time the overlay is shown. LOADING does not hide the
                // list.
                listView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                errorView.findViewById(R.id.errorViewText).setVisibility(View.VISIBLE);
                errorView.findViewById(R.id.error_view_progressBar).setVisibility(View.GONE);
                break;
            case ERROR:
                errorView.setVisibility(View.VISIBLE);
                TextView textView = (TextView) errorView.findViewById(R.id.errorViewText);
                textView.setText(errorMsg);
                errorView.findViewById(R.id.errorViewText).setVisibility(View.VISIBLE);
                errorView.findViewById(R.id.error_view_progressBar).setVisibility(View.GONE);
                break;
        }
    }

    public final void loadPage(int direction, int action) {
        String requestTopicId = topicId;
        // A null or empty topic id is sent as "0".
        if (StringUtils.isEmpty(topicId)) {
            requestTopicId = "0";
        }
        ListRequest listRequest;
        // direction selects the query. action is passed to the loader unchanged.
        switch (direction) {
            case 1://下拉
                if (!loading) {
                    showState(LoadState.LOADING, "");
                    loading = true;
                    listRequest = new ListRequest(categoryType, requestTopicId, category, pageSize, -1, newestId);
                    dataLoader.requestArticles(listRequest, createLoadCallback(category), action);
                    // When the loader reports state 1 after the request, the list shows its
                    // refreshing header and scrolls to the top.
                    if (dataLoader.getState() == 1) {
                        listView.setRefreshing();
                        listView.scrollToTop();
                    }
                    if (!listView.isStackFromBottom()) {
                        listView.setStackFromBottom(true);
                    }
                    listView.setStackFromBottom(false);
                }
                break;
            case 2://上拉加载
                showState(LoadState.LOADING, "");
                // A load-more is not guarded by the loading flag. It shows the footer view that
                // onActivityCreated added.
                listRequest = new ListRequest(categoryType, requestTopicId, category, pageSize, oldestId, -1);
                dataLoader.requestArticles(listRequest, new LoadMoreCallback(ArticleList.this, category), action);
                loadMoreView.setVisibility(View.VISIBLE);
                break;
        }
    }

    public final void onRssDataAdded(RssDataSource rssData) {
        // The source is handed to RssTypeLoader on the UI thread. getActivity must be non-null
        // here, so the fragment has to be attached.
        getActivity().runOnUiThread(new RssTypeLoader(this, rssData));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LOG.debug("onActivityCreated");
        if (savedInstanceState != null)
            LOG.debug("onActivityCreated savedInstanceState != null");
        // A fragment that is not added has no activity views to find, so setup stops here.
        if (!this.isAdded()) {
            return;
        }

        listView = (PullToRefreshListView) getActivity().findViewById(R.id.userhome_list);
        errorView = getActivity().findViewById(R.id.errorView);

        loadMoreView = getActivity().getLayoutInflater().inflate(R.layout.loading_more, null);

        // Set a listener to be invoked when the list should be refreshed.
        listView.setOnPullRefreshListener(new PullRefreshListener(this));
        listView.setOnLoadMoreListener(new PullLoadListener(this));
        listView.setOnItemClickListener(new ArticleItemClickListener(this));
        listView.addFooterView(loadMoreView, null, false);

        showState(LoadState.LOADING, "");
        loading = true;
        // Unlike loadPage, this first request sends topicId as is, without the "0" substitution,
        // with both bounds at -1 and action 1.
        ListRequest listRequest = new ListRequest(categoryType, topicId, category, pageSize, -1, -1);
        dataLoader.requestArticles(listRequest, createLoadCallback(category), 1);
        listView.setAdapter(adapter);

        // Tapping the error overlay is handed to RetryClickListener to retry.
        errorView.setOnClickListener(new RetryClickListener(ArticleList.this));

    }	

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LOG.info("onAttach");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pull_to_refresh, container, false);
        LOG.debug("onCreateView");
        if (savedInstanceState != null)
            LOG.debug("onCreateView savedInstanceState != null");
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LOG.info("onDetach");
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.info("onResume");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LOG.info("onSaveInstanceState");
    }

    @Override
    public void onStart() {
        super.onStart();
        LOG.debug("onStart");
    }
}
