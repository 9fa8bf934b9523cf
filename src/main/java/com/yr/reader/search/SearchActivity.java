/*
 * Runs the search screen: an input box with a clear button, a suggestion list, a subscribe button,
 * and a fragment area showing either SearchHomeFragment (history and popular words) or an
 * ArticleList of results. setState swaps the fragment and adjusts the input and buttons.
 * submitSearch takes the typed text, switches to the result state, and passes the query to the
 * result list and to the home fragment's history. Listener classes created in onCreate read and
 * write the package-level fields, and messageHandler rebuilds suggestions from suggestResult. The
 * activity also serves as scroll listener and tab-click listener for the home fragment.
 */
package com.yr.reader.search;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.yr.activity.BaseFragmentActivity;
import com.yr.log.Logger;
import com.yr.util.StringUtils;
import com.yr.reader.R;
import com.yr.reader.rss.RssConfigManager;
import com.yr.reader.rss.data.RssDataSource;
import com.yr.reader.rss.data.RssDataType;
import com.yr.reader.rss.data.RssEntryListHolder;
import com.yr.reader.userhome.ArticleList;

import java.util.LinkedList;
import java.util.List;

public class SearchActivity extends BaseFragmentActivity implements AbsListView.OnScrollListener,
        SuggestSelectListener, TabClickListener
{
	Logger searchLogger = new Logger("SearchActivity");

	/** 输入框 */
	EditText searchEditText;

	/** 清空按钮 */
	ImageView clearButton;
	private Button orderButton;
	ListView suggestList;
	boolean querySubscribed = false;

	String query = "";

	/** rootLayout */
	private ViewGroup rootLayout;

	/** suggest list 最大显示行数 */
	final int suggestLimit = 20;
	SuggestAdapter suggestAdapter;

	/**
	 * Rows for the suggestion list. SearchHandler replaces this reference with suggestResult's
	 * entries, padded and cut to suggestLimit, and SuggestClickListener reads it by position.
	 */
	List<String> suggestions = new LinkedList<String>();

	/** 首页搜索栏 */
	private SearchHomeFragment homeFragment;

	/** 结果列表 */
	private ArticleList resultList;

	/**
	 * Holds the last value passed to setLoading, so repeated calls with the same value do nothing.
	 */
	private boolean loading = false;

	private ProgressBar loadingBar = null;

	/** 搜索页状态 */
	private SearchState state;

	/** 输入框焦点 */
	boolean editFocused;

	int latestSuggestRequest;

	/**
	 * Latest suggestion data. SearchHandler creates an empty holder while it is still null.
	 */
	RssEntryListHolder suggestResult;

	/** 查询更新 handler */
	Handler messageHandler = new SearchHandler(this);

	/**
	 * 更改搜索页状态
	 */
	private void setState(SearchState newState)
	{
		// Setting the current state again returns at once, so a second search from the result
		// state keeps the existing ArticleList and does not replace the fragment.
		if (this.state == newState)
		{
			searchLogger.info("setState state has not been changed.");
			return;
		}
		this.state = newState;

		if (this.state == SearchState.STATE_SEARCH_HOME)
		{
			searchLogger.info("setState to STATE_SEARCH_HOME");
			searchEditText.setCursorVisible(true);
			orderButton.setVisibility(View.GONE);
			// Re-adds the home fragment as a GuessYouLoveModel observer before showing it, because
			// its onDestroyView removes it. java.util.Observable skips duplicates, so the add in
			// onCreateView does not register it twice.
			homeFragment.registerObserver();
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, homeFragment).commit();
		}
		else if (this.state == SearchState.STATE_SEARCH_RESULT)
		{
			searchLogger.info("setState to STATE_SEARCH_RESULT");
			searchEditText.setCursorVisible(false);
			suggestList.setVisibility(View.GONE);
			orderButton.setVisibility(View.VISIBLE);
			updateOrderButton();
			// A new result list is created each time the result state is entered.
			resultList = new ArticleList();
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, resultList).commit();
		}
		// Runs the committed transaction now, so the new fragment is attached before submitSearch
		// hands it data.
		getSupportFragmentManager().executePendingTransactions();
	}

	final void changeSearchState(SearchState newState)
	{
		setState(newState);
	}

	/**
	 * 刷新Rss按钮状态
	 */
	final void updateOrderButton()
	{
		// String concatenation turns the Editable into a String. Subscribed words get the grey
		// unsubscribe style; other words get the blue subscribe style.
		querySubscribed = RssConfigManager.getInstance().isSubscribed(searchEditText.getText() + "");
		if (querySubscribed)
		{
			orderButton.setTextAppearance(this, R.style.search_grey_btn);
			orderButton.setBackgroundResource(R.drawable.common_btn_bg_grey);
			orderButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.search_unrss),
			        null, null, null);
			orderButton.setText(R.string.search_unrss);
		}
		else
		{
			orderButton.setTextAppearance(this, R.style.search_blue_btn);
			orderButton.setBackgroundResource(R.drawable.common_btn_bg_blue);
			orderButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.search_rss), null,
			        null, null);
			orderButton.setText(R.string.search_rss);
		}
	}

	private boolean searchPending = false;

	// 强制打开或隐藏键盘
	private void toggleKeyboard(boolean isShow)
	{
		// The show branch toggles the soft keyboard with the HIDE_NOT_ALWAYS flag; the hide branch
		// hides it for the input box's window.
		if (isShow)
		{
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
			        InputMethodManager.HIDE_NOT_ALWAYS);
		}
		else
		{
			((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
			        this.searchEditText.getWindowToken(), 0);
		}
	}

	/**
	 * 输入框获得焦点 or 退出输入框获得焦点
	 */
	public final void focusEditText()
	{
		searchLogger.debug("focusEditText() focuse = " + editFocused);
		// Acts only after the suggestion list has been bound. Keyboard, focus and cursor all
		// follow editFocused, and the suggestion list is shown only while the box holds text.
		if (this.suggestList != null)
		{
			toggleKeyboard(editFocused);
			if (editFocused)
			{
				this.searchEditText.requestFocus();
			}
			else
			{
				this.searchEditText.clearFocus();
			}
			this.searchEditText.setCursorVisible(editFocused);
			this.suggestList.setVisibility((StringUtils.isEmpty(searchEditText.getText() + "") ? View.GONE : View.VISIBLE));
		}
	}

	/**
	 * 提交搜索词
	 */
	final void submitSearch()
	{
		((InputMethodManager) this.searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
		        .hideSoftInputFromWindow(this.searchEditText.getWindowToken(), 0);
		this.query = this.searchEditText.getText().toString();
		setState(SearchState.STATE_SEARCH_RESULT);
		// resultList receives a topic data source for the query. The word is then stored in
		// history, which also refreshes the home fragment's list.
		if (resultList != null)
		{
			// 展示频道
			resultList.onRssDataAdded(new RssDataSource(RssDataType.RssDataTopicType, query, "0"));
			// 添加历史记录
			homeFragment.addHistory(query);
		}
	}

	@Override
	public final void onSuggestSelected(String suggestion)
	{
		// The box is filled first because submitSearch reads the query from the box, not from the
		// argument.
		this.searchEditText.setText(suggestion);
		submitSearch();
	}

	@Override
	public void searchOnTabClick(View view)
	{
		// Any tab click in the home fragment hides the keyboard.
		toggleKeyboard(false);
	}

	public final void setLoading(boolean isloading)
	{
		// Skips repeated values. While loading, the progress bar shows, the subscribe button is
		// blanked and disabled, and the clear button is disabled. When loading ends, the button
		// gets the subscribe label.
		if (isloading == loading)
			return;
		loading = isloading;

		loadingBar.setVisibility(isloading ? View.VISIBLE : View.GONE);
		orderButton.setText(isloading ? "" : getString(R.string.search_rss));
		orderButton.setEnabled(!isloading);
		clearButton.setEnabled(!isloading);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		searchLogger.info("onCreate");

		setContentView(R.layout.search);

		rootLayout = (ViewGroup) this.findViewById(R.id.search_root_layout);
		latestSuggestRequest = 0;
		searchEditText = (EditText) this.findViewById(R.id.editText1);
		clearButton = (ImageView) this.findViewById(R.id.search_clear);
		orderButton = (Button) findViewById(R.id.search_order_btn);
		suggestList = (ListView) this.findViewById(R.id.suggest_list);

		this.searchEditText.setText(query);
		loadingBar = (ProgressBar) this.findViewById(R.id.search_loading);
		clearButton.setVisibility(query.length() > 0 ? View.VISIBLE : View.GONE);
		this.searchEditText.addTextChangedListener(new SearchTextWatcher(this));

		suggestAdapter = new SuggestAdapter(this);
		suggestList.setAdapter(suggestAdapter);

		/** 首页搜索界面 */
		homeFragment = new SearchHomeFragment();

		// 默认首页搜索
		this.setState(SearchState.STATE_SEARCH_HOME);

		// 事件区域
		// 点击history area
		suggestList.setOnItemClickListener(new SuggestClickListener(this));
		searchEditText.setOnKeyListener(new SearchKeyListener(this));
		suggestList.setOnScrollListener(this);
		searchEditText.setOnTouchListener(new SearchTouchListener(this));
		rootLayout.setOnTouchListener(new SearchFocusTouchListener(this));
		clearButton.setOnClickListener(new SearchClearClickListener(this));
		orderButton.setOnClickListener(new SearchRssClickListener(this));
		// Starts unfocused. focusEditText then hides the keyboard, clears focus and the cursor,
		// and hides the suggestion list unless the box has text.
		editFocused = false;
		this.focusEditText();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		searchLogger.info("onDestroy");
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		searchLogger.info("onRestart");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		searchLogger.info("onRestoreInstanceState");
		resultList = new ArticleList();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		searchLogger.info("onSaveInstanceState");
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{

		// Also receives scroll events from the home fragment's list, set in its onCreateView. A
		// finger-drag scroll hides the keyboard.
		if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState)
		{
			toggleKeyboard(false);
		}
	}

}
