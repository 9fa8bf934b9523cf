package com.yr.reader.userhome;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yr.util.StringUtils;
import com.yr.reader.image.ImageActivity;
import com.yr.reader.nativeweb.OuterLinkActivity;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ArticleWebViewClient extends WebViewClient {
    final ArticleContentFragment fragment;

    ArticleWebViewClient(ArticleContentFragment articleContentFragment) {
        this.fragment = articleContentFragment;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        // Runs after every finished load, reloads included.
        this.fragment.webView.loadUrl(this.fragment.timeScript);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // A null URL, or any URL without the marker, is sent out as a plain link in the standard
        // text extra.
        if (url == null || !url.contains("yrjscall://")) {
            Intent intent = new Intent(this.fragment.getActivity(), OuterLinkActivity.class);
            intent.addCategory("com.yr.smblog.category.OUTER_LINK");
            intent.putExtra("android.intent.extra.TEXT", url);
            this.fragment.getActivity().startActivity(intent);
        } else {
            try {
                // The URL is percent-decoded and the marker is removed, which leaves a JSON
                // object. Its params value is read as text, parsed again as an array, and element
                // 0 is taken as the image URL. Malformed JSON is only printed.
                JSONObject call = new JSONObject(URLDecoder.decode(url).replace("yrjscall://", ""));
                String imageUrl = new JSONArray(call.optString("params")).optString(0);
                if (StringUtils.isValidUrl(imageUrl)) {
                    Intent imageIntent = new Intent(this.fragment.getActivity(), ImageActivity.class);
                    imageIntent.putExtra("smblog.extra.url", imageUrl);
                    this.fragment.getActivity().startActivity(imageIntent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Returning true in every case stops the WebView from navigating on its own.
        return true;
    }
}
