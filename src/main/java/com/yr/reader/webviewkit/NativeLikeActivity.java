/*
 * Hosts a YrWebView page with an optional error view in the same place, swapping which one is
 * visible as the load state changes. addErrorView must run after the web view is in a layout.
 * updateLoadState and setErrorState record the state and then call applyState, which toggles the
 * two views. State changes are synchronized on the activity, and the web view is released when the
 * activity is destroyed.
 */
package com.yr.reader.webviewkit;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ProgressBar;

import com.yr.activity.BaseActivity;
import com.yr.reader.R;
import com.yr.view.ErrorRetryListener;
import com.yr.view.ErrorView;
import com.yr.webkit.YrWebView;

/**
 * 用web实现界面的activity, 并管理加载错误视图.<br>
 */
public class NativeLikeActivity extends BaseActivity {
    protected ProgressBar progressBar;
    public YrWebView webView;
    protected ErrorView errorView;
    /**
     * Set to STATE_OK in onCreate and by every updateLoadState call before applyState reads it.
     */
    protected LoadState loadState;

    /**
     * 在{@link #webView}之后添加错误重试视图并绑定其点击回调.回调将在点击事件发生时被调用.<br>
     * 本方法应当在{@link #setContentView(android.view.View)}后调用<br>
     *
     * @param l 重试回调
     */
    protected final void addErrorView(ErrorRetryListener l) {
        // With no web view or no ViewGroup parent, no error view is created, and later state
        // changes only toggle the web view.
        if (webView != null && webView.getParent() instanceof ViewGroup) {
            ViewParent container = webView.getParent();

            errorView = (ErrorView) View.inflate(this, R.layout.error_view, null);

            // Finds the web view's position among its parent's children; at index 2 the error view
            // is inserted at 3, directly after it, so it draws above the web view.
            int index = -1;
            {
                View child = webView;
                if (child != null) {
                    ViewParent parent = child.getParent();
                    if (parent instanceof ViewGroup) {
                        ViewGroup group = (ViewGroup) parent;
                        for (int i = 0; i < group.getChildCount(); i++) {
                            if (group.getChildAt(i) == child) {
                                index = i;
                                break;
                            }
                        }
                    }
                }
            }
            if (index != -1) {
                ((ViewGroup) container).addView(errorView, ++index);
            } else {
                ((ViewGroup) container).addView(errorView);
            }

            // Read after addView because the parent assigns default layout params there; the error
            // view is then stretched to fill the parent in both directions.
            ViewGroup.LayoutParams params = errorView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            errorView.setLayoutParams(params);

            errorView.setRetryListener(l);
            // Stays hidden until an error state is applied.
            errorView.setVisibility(View.GONE);
        }
    }

    private synchronized void applyState(String message) {
        switch (loadState) {
            case STATE_ERROR:
                if (errorView != null) {
                    errorView.setViewEnabled(true);
                    errorView.setVisibility(View.VISIBLE);
                    // A null message keeps the error view's current text.
                    if (message != null)
                        errorView.setMessage(message.trim());
                }
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                }
                break;
            case STATE_OK:
                loadState = LoadState.STATE_OK;
                if (errorView != null) {
                    errorView.setViewEnabled(false);
                    errorView.setVisibility(View.GONE);
                }
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 更新页面加载状态
     *
     * @param error   是否为错误状态
     * @param message 可选,用以更新错误提示,错误提示将会在确认切换到显示错误状态后修改.<br>
     *                传入null则不修改错误提示
     */
    public final synchronized void updateLoadState(boolean error, String message) {
        if (error) {
            loadState = LoadState.STATE_ERROR;
        } else {
            loadState = LoadState.STATE_OK;
        }
        applyState(message);
    }

    /**
     * 更新页面加载状态, 不修改错误提示
     * @param error 是否为错误状态
     */
    public final void setErrorState(boolean error) {
        // setErrorState(false) applies STATE_OK, which disables and hides the error view and shows
        // the web view.
        updateLoadState(error, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadState = LoadState.STATE_OK;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (webView != null) {
            webView.release();
        }
    }
}
