/*
 * Search home fragment with two tabs: recent query words from RecentQueryWordDataHelper and
 * popular titles from GuessYouLoveModel. It observes GuessYouLoveModel and turns each update's
 * RssDataNode list into title strings with extractTitles. refreshList points currentItems at the
 * active tab's list, shows an error view in place of the list when that list is empty, and then
 * sends message 0 to its handler. The host activity must implement SuggestSelectListener,
 * TabClickListener and AbsListView.OnScrollListener, because onAttach and onCreateView cast it to
 * each of these. SearchActivity calls registerObserver and addHistory on it.
 */
package com.yr.reader.search;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yr.util.StringUtils;
import com.yr.reader.R;
import com.yr.reader.cache.RecentQueryWordDataHelper;
import com.yr.reader.rss.GuessYouLoveModel;
import com.yr.reader.rss.data.RssDataNode;
import com.yr.reader.rss.data.RssGroupData;
import com.yr.reader.rss.data.RssTopicData;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class SearchHomeFragment extends Fragment implements Observer
{
	private View rootView;

	/** 历史tab */
	private RelativeLayout historyTab;

	/** 热门tab */
	private RelativeLayout loveTab;

	/** 历史图标 */
	private ImageView historyIcon;

	/** 热门图标 */
	private ImageView loveIcon;

	/** 历史文本 */
	private TextView historyLabel;

	/** 热门文本 */
	private TextView loveLabel;

	/** historyUnderline */
	private View historyUnderline;

	/** 展示状态 */
	boolean historyMode = false;

	/** 下划线 */
	private View loveUnderline;

	/** searchListener */
	SuggestSelectListener searchListener;

	/** tabClickListener */
	TabClickListener tabClickListener;

	/** listview */
	private ListView resultListView;

	/** 当前列表 */
	List currentItems = new ArrayList();

	/** 历史列表 */
	private List historyItems = new ArrayList();

	/** 热门列表 */
	List loveItems = new ArrayList();

	/** adapter */
	HomeSuggestAdapter adapter;

	/** handler */
	private Handler handler = new HomeHandler(this);

	/** error view */
	private View errorView;

	/** error text */
	private TextView errorText;

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Throws ClassCastException if the host activity is not a SuggestSelectListener.
		searchListener = (SuggestSelectListener) activity;
	}

	/**
	 * <p>
	 * 切换展示状态
	 * </p>
	 * 
	 * @param isHistoryMode
	 *            <p>
	 *            是否历史展示
	 *            </p>
	 */
	private void switchTab(boolean isHistoryMode)
	{
		// An unchanged mode returns at once. Otherwise each pair of views is restyled only if both
		// were found in the layout; then the mode is stored and the list refreshed.
		if (historyMode != isHistoryMode)
		{
			{
				if (historyIcon != null && loveIcon != null)
				{
					historyIcon.setImageDrawable(isHistoryMode ? getResources().getDrawable(
					        R.drawable.search_home_fragment_center_tab_history_press) : getResources().getDrawable(
					        R.drawable.search_home_fragment_center_tab_history_normal));
					loveIcon.setImageDrawable(isHistoryMode ? getResources().getDrawable(
					        R.drawable.search_home_fragment_center_tab_love_normal) : getResources().getDrawable(
					        R.drawable.search_home_fragment_center_tab_love_press));
				}

				if (historyLabel != null && loveLabel != null)
				{
					historyLabel.setTextColor(isHistoryMode ? getResources().getColor(
					        R.color.search_home_fragment_center_tab_text_press) : getResources().getColor(
					        R.color.search_home_fragment_center_tab_text_normal));
					loveLabel.setTextColor(!isHistoryMode ? getResources().getColor(
					        R.color.search_home_fragment_center_tab_text_press) : getResources().getColor(
					        R.color.search_home_fragment_center_tab_text_normal));
				}

				if (historyUnderline != null && loveUnderline != null)
				{
					historyUnderline.setVisibility(!isHistoryMode ? View.VISIBLE : View.GONE);
					loveUnderline.setVisibility(!isHistoryMode ? View.GONE : View.VISIBLE);
				}

				if (historyTab != null && loveTab != null)
				{
					historyTab.setBackgroundColor(isHistoryMode ? getResources().getColor(
					        R.color.search_home_fragment_center_tab_background_press) : getResources().getColor(
					        R.color.search_home_fragment_center_tab_background_normal));
					loveTab.setBackgroundColor(!isHistoryMode ? getResources().getColor(
					        R.color.search_home_fragment_center_tab_background_press) : getResources().getColor(
					        R.color.search_home_fragment_center_tab_background_normal));
				}
			}
			// 切换展示结果
			historyMode = isHistoryMode;
			// Runs after the mode is stored, because refreshList picks its list from historyMode.
			refreshList();
		}
	}

	final void selectTab(boolean isHistoryMode)
	{
		switchTab(isHistoryMode);
	}

	/**
	 * <p>
	 * 列表标题提取器
	 * </p>
	 * 
	 * @param list
	 *            <p>
	 *            列表
	 *            </p>
	 * 
	 * @return <p>
	 *         标题列表
	 *         </p>
	 */
	private static List extractTitles(List list)
	{
		// Each element must be an RssDataNode: groups contribute their name and topics their
		// title, in order. A null list gives an empty list. Example: a group named A followed by a
		// topic titled B gives [A, B].
		List ret = new ArrayList();
		if (list != null)
		{
			for (int i = 0; i < list.size(); ++i)
			{
				ret.add((((RssDataNode) list.get(i)).isGroup() ? ((RssGroupData) ((RssDataNode) list.get(i)).getValue())
				        .getName() : ((RssTopicData) ((RssDataNode) list.get(i)).getValue()).getTitle()));
			}
		}

		return ret;
	}

	/**
	 * Package-level access to extractTitles for other classes in this package.
	 */
	static List toItemList(List list)
	{
		return extractTitles(list);
	}

	/**
	 * 重新刷新列表
	 */
	final void refreshList()
	{
		// Requires onCreateView to have bound resultListView, errorText and errorView first.
		// currentItems becomes the tab's list itself, not a copy.
		if (historyMode)
		{
			currentItems = historyItems;
			// An empty history shows the no-history message in place of the list.
			if (currentItems.size() == 0)
			{
				resultListView.setVisibility(View.GONE);
				errorText.setText(getString(R.string.search_center_no_history));
				errorView.setVisibility(View.VISIBLE);
			}
			else
			{
				resultListView.setVisibility(View.VISIBLE);
				errorView.setVisibility(View.GONE);
			}
		}
		else
		{
			currentItems = loveItems;
			// With no popular items, the connection-error prompt is shown; the error view's click
			// listener handles the refresh.
			if (currentItems.size() == 0)
			{
				resultListView.setVisibility(View.GONE);
				errorText.setText(getString(R.string.connect_exception_click_refresh));
				errorView.setVisibility(View.VISIBLE);
			}
			else
			{
				resultListView.setVisibility(View.VISIBLE);
				errorView.setVisibility(View.GONE);
			}
		}
		// Message 0 goes to HomeHandler only after currentItems and the visibilities have been
		// updated.
		handler.sendEmptyMessage(0);
	}

	/**
	 * 注册观察者
	 */
	public final void registerObserver()
	{
		// Needed each time the fragment returns, because onDestroyView and onDetach remove the
		// observer.
		GuessYouLoveModel.getInstance().addObserver(this);
	}

	/**
	 * 添加历史
	 */
	public final void addHistory(String word)
	{
		// Empty words are ignored. After the change, the whole list is re-read from the helper
		// instead of being edited in place, and then the view is refreshed.
		if (!StringUtils.isEmpty(word))
		{
			RecentQueryWordDataHelper.getInstance().addRecentWord(word);
			historyItems = RecentQueryWordDataHelper.getInstance().getRecentWords();
			refreshList();
		}
	}

	/**
	 * 删除历史记录
	 */
	public final void removeHistory(String word)
	{
		// Same flow as addHistory, for removal.
		if (!StringUtils.isEmpty(word))
		{
			RecentQueryWordDataHelper.getInstance().removeRecentWord(word);
			historyItems = RecentQueryWordDataHelper.getInstance().getRecentWords();
			refreshList();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.search_home_fragment, container, false);
		// 控件绑定
		if (rootView != null)
		{
			historyTab = (RelativeLayout) rootView.findViewById(R.id.search_home_fragment_center_tab_history);
			loveTab = (RelativeLayout) rootView.findViewById(R.id.search_home_fragment_center_tab_love);
			historyIcon = (ImageView) rootView
			        .findViewById(R.id.search_home_fragment_center_tab_history_center_image);
			loveIcon = (ImageView) rootView.findViewById(R.id.search_home_fragment_center_tab_love_center_image);
			historyLabel = (TextView) rootView
			        .findViewById(R.id.search_home_fragment_center_tab_history_center_text);
			loveLabel = (TextView) rootView.findViewById(R.id.search_home_fragment_center_tab_love_center_text);
			historyUnderline = rootView
			        .findViewById(R.id.search_home_fragment_center_tab_history_center_bottomline);
			loveUnderline = rootView.findViewById(R.id.search_home_fragment_center_tab_love_center_bottomline);
			errorText = (TextView) rootView.findViewById(R.id.error_msg);
			errorView = rootView.findViewById(R.id.search_home_fragment_error_view);
			// A tap on the error view goes to HomeRefreshClickListener. Tab listeners are attached
			// only to tabs found in the layout.
			errorView.setOnClickListener(new HomeRefreshClickListener(this));
			if (historyTab != null)
			{
				historyTab.setOnClickListener(new HistoryTabClickListener(this));
			}
			if (loveTab != null)
			{
				loveTab.setOnClickListener(new LoveTabClickListener(this));
			}
		}
		// 初始化内容
		adapter = new HomeSuggestAdapter(this);
		resultListView = (ListView) rootView.findViewById(R.id.search_home_fragment_center_tab_listview);
		resultListView.setAdapter(adapter);
		// Loads both lists before the first refresh. The popular items stay as they were when the
		// model has no data list yet.
		historyItems = RecentQueryWordDataHelper.getInstance().getRecentWords();
		if (GuessYouLoveModel.getInstance().getDataList() != null)
		{
			loveItems = extractTitles(GuessYouLoveModel.getInstance().getDataList().getItems());
		}

		// Refreshes in the current mode; switchTab(true) then moves to the history tab. When
		// historyMode is already true, as when a reused instance rebuilds its view, switchTab does
		// nothing and this is the only refresh.
		refreshList();

		GuessYouLoveModel.getInstance().addObserver(this);

		switchTab(true);

		// Both casts require the host to implement these interfaces. Scrolling this list then
		// reaches the activity's onScrollStateChanged.
		resultListView.setOnScrollListener((AbsListView.OnScrollListener) this.getActivity());
		tabClickListener = (TabClickListener) getActivity();
		return rootView;
	}

	@Override
	public void onDestroyView()
	{
		// Stops model updates once the views are gone, because refreshList touches those views.
		GuessYouLoveModel.getInstance().deleteObserver(this);
		super.onDestroyView();
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		// Removing an observer that was already removed leaves the Observable unchanged.
		GuessYouLoveModel.getInstance().deleteObserver(this);
	}

	@Override
	public void update(Observable observable, Object data)
	{
		// 热门数据更新
		if (observable == GuessYouLoveModel.getInstance() && data != null)
		{
			// data must be a List of RssDataNode. Updates from other observables, or with null
			// data, are ignored.
			loveItems = extractTitles((List) data);
			refreshList();
		}
	}

}
