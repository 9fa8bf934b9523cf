/*
 * Watches the search box text and debounces suggestion requests: each edit cancels the pending
 * SuggestSearchRunnable and, for non-blank text, reposts it 200 ms later on the activity's
 * messageHandler. It also toggles the clear button, the soft input mode and the suggest list.
 */
package com.yr.reader.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;

import com.yr.util.StringUtils;

/**
 * SuggestList的TexWatcher
 */
final class SearchTextWatcher implements TextWatcher {

    /**
     * A single runnable instance is kept so that removeCallbacks can cancel the copy posted by the
     * previous edit.
     */
    private Runnable searchRunnable;
    final SearchActivity activity;
    SearchTextWatcher(SearchActivity activity){
        this.activity=activity;
        searchRunnable=new SuggestSearchRunnable(this);
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Typing "abc" quickly posts three times, but only the last post survives, so one request
        // goes out 200 ms after the final key.
        activity.messageHandler.removeCallbacks(searchRunnable);

        // 搜索建议词
        if (TextUtils.isEmpty(s.toString().trim())) {
            activity.clearButton.setVisibility(View.GONE);
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } else {
            activity.clearButton.setVisibility(View.VISIBLE);
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            // 延时请求
            activity.messageHandler.postDelayed(searchRunnable, 200L);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // 无需处理
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Unlike afterTextChanged, this check does not trim, so text made only of spaces shows the
        // list while no request is sent.
        activity.suggestList.setVisibility(StringUtils.isEmpty("" + activity.searchEditText.getText()) ? View.GONE
                : View.VISIBLE);
    }

}
