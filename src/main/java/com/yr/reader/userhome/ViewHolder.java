/*
 * Caches one article row's child views on the row tag so that recycled rows skip repeated
 * findViewById lookups.
 */
package com.yr.reader.userhome;

import android.widget.TextView;

import com.yr.views.AutoDownloadImgView;

final class ViewHolder {
    TextView forwardView;
    AutoDownloadImgView imageView;
    final ArticleList list;
    TextView snippetView;
    TextView timeView;
    TextView titleView;

    ViewHolder(ArticleList articleList) {
        this.list = articleList;
    }
}
