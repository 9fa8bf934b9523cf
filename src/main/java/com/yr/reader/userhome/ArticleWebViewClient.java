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
    public final void onPageFinished(WebView webView, String str) {
        // Runs timeScript after every page load.
        this.fragment.webView.loadUrl(this.fragment.timeScript);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        // A null URL also goes to OuterLinkActivity.
        if (str == null || !str.contains("yrjscall://")) {
            Intent intent = new Intent(this.fragment.getActivity(), OuterLinkActivity.class);
            intent.addCategory("com.yr.smblog.category.OUTER_LINK");
            intent.putExtra("android.intent.extra.TEXT", str);
            this.fragment.getActivity().startActivity(intent);
        } else {
            try {
                JSONObject jSONObject = new JSONObject(URLDecoder.decode(str).replace("yrjscall://", ""));
                String optString = new JSONArray(jSONObject.optString("params")).optString(0);
                // A first param that is not a URL is ignored. Malformed JSON is only logged.
                if (StringUtils.isValidUrl(optString)) {
                    Intent intent2 = new Intent(this.fragment.getActivity(), ImageActivity.class);
                    intent2.putExtra("smblog.extra.url", optString);
                    this.fragment.getActivity().startActivity(intent2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Always returns true, so the WebView itself never navigates.
        return true;
    }
}
