/*
 * Shows one article's HTML in a WebView. The setters must run before onActivityCreated. setContent
 * rewrites image URLs to point at locally cached files, and setTime with setTimeId build
 * timeScript, a javascript: snippet that writes the formatted time into the element with id timeId
 * + ".time". The fragment hands itself to ArticleWebViewClient, and timeScript is a
 * package-visible field. On a state save the content and the script are kept. onViewStateRestored
 * then sets contentPending, and onStart reloads the page from the restored content.
 */
package com.yr.reader.userhome;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.yr.cache.CacheManager;
import com.yr.log.Logger;
import com.yr.util.StringUtils;
import com.yr.reader.R;

import java.io.File;
import java.util.List;

public class ArticleContentFragment extends Fragment {
    private View rootView;
    WebView webView;
    private String content;
    private String timeId;
    String timeScript;
    private long time;
    private static final Logger LOG = new Logger("ArticleContentFragment");
    private boolean contentPending = false;

    public final void setTime(long time) {
        this.time = time;
    }

    public final void setContent(String content) {
        this.content = content;
        List<String> imgUrls = StringUtils.extractImageUrls(content);
        for (String url : imgUrls) {
            File imageFile = CacheManager.getInstance().getFile(url);
            String targetUrl = url;
            if (imageFile != null && imageFile.exists()) {
                targetUrl = "file://" + imageFile.getAbsolutePath();
            }
            this.content = this.content.replace(url, targetUrl);
        }

    }

    public final void setTimeId(String timeId) {
        this.timeId = timeId;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LOG.info("onActivityCreated");
        webView = (WebView) rootView.findViewById(R.id.show_content_wv);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setWebViewClient(new ArticleWebViewClient(this));
        // For a timeId of "42", the script sets the innerHTML of getElementById('42.time') to
        // StringUtils.formatTime(time).
        String timeTagId = timeId + ".time";
        timeScript = "javascript:document.getElementById('" + timeTagId + "').innerHTML='" + StringUtils.formatTime(time) + "';";
        LOG.info(timeScript);
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        // This runs after the first load, so a restored bundle overwrites content and timeScript.
        // The page then reloads from the restored values in onStart.
        onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.info("onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LOG.info("onCreateView");
        rootView = inflater.inflate(R.layout.article_content, container, false);
        return rootView;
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
        // These two keys are read back in onViewStateRestored.
        outState.putString("webview_content", content);
        outState.putString("webview_js_str", timeScript);
    }

    @Override
    public void onStart() {
        super.onStart();
        LOG.info("onStart");
        // contentPending is set only when state was restored. Otherwise onStart loads nothing,
        // because onActivityCreated has already loaded the page.
        if (contentPending) {
            webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
            contentPending = false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LOG.info("onCreateView");
    }

    /**
     * Called at the end of onActivityCreated, since support-v4 r7 Fragment has no such callback.
     */
    public void onViewStateRestored(Bundle savedInstanceState) {
        LOG.info("onViewStateRestored");
        if (savedInstanceState != null) {
            content = savedInstanceState.getString("webview_content");
            timeScript = savedInstanceState.getString("webview_js_str");
            contentPending = true;
            // The log shows at most the first 100 characters of the restored content.
            LOG.info("onViewStateRestored mContent is :" + (content == null ? null : content.substring(0, Math.min(100, content.length()))));

            // Missing saved content becomes an empty string, so the reload in onStart still
            // receives a string.
            if (content == null) {
                content = "";
            }
        }
    }
}
