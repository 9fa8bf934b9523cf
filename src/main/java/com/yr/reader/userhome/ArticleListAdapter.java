/*
 * Supplies the rows of the article list from ArticleList.articles and reuses inflated rows through
 * a ViewHolder kept as the row tag. Each call fills the title and hides the snippet. It formats a
 * time from the entry's rank and shows a forward count only when that count is nonzero. When the
 * entry has tags, it starts an image download from the first one.
 */
package com.yr.reader.userhome;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yr.util.StringUtils;
import com.yr.reader.R;
import com.yr.reader.rss.BookChapter;
import com.yr.reader.rss.BookEntry;
import com.yr.views.AutoDownloadImgView;

final class ArticleListAdapter extends BaseAdapter {
    final ArticleList list;

    ArticleListAdapter(ArticleList articleList) {
        this.list = articleList;
    }

    @Override
    public final int getCount() {
        return this.list.articles.size();
    }

    /**
     * getItem and getItemId carry no data, so rows are read from list.articles by position.
     */
    @Override
    public final Object getItem(int i) {
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Decoded on every call; it stays in the image view until loadUrl replaces it.
        Bitmap placeholder = BitmapFactory.decodeResource(this.list.getResources(), R.drawable.userhome_default_bitmap);
        View row;
        // A null convertView means there is no row to recycle. A new row is inflated, its child
        // views are looked up once, and they are cached in the tag. A recycled row takes the
        // cached holder back.
        if (convertView == null) {
            row = LayoutInflater.from(this.list.getActivity()).inflate(R.layout.user_home_item, null);
            viewHolder = new ViewHolder(this.list);
            viewHolder.titleView = (TextView) row.findViewById(R.id.home_content);
            viewHolder.snippetView = (TextView) row.findViewById(R.id.home_snippet);
            viewHolder.timeView = (TextView) row.findViewById(R.id.home_publish_time);
            viewHolder.forwardView = (TextView) row.findViewById(R.id.home_forward_site);
            viewHolder.imageView = (AutoDownloadImgView) row.findViewById(R.id.home_content_image);
            row.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            row = convertView;
        }
        BookEntry bookEntry = (BookEntry) this.list.articles.get(position);
        // Posted to the handler, so it runs after this method returns, with this position.
        this.list.handler.post(new LineCountRunnable(this.list, viewHolder, position));
        viewHolder.titleView.setText(bookEntry.getName().trim());
        viewHolder.snippetView.setText(bookEntry.getDescription().trim());
        viewHolder.snippetView.setVisibility(View.GONE);
        long currentTimeMillis = System.currentTimeMillis();
        // Rank holds seconds, which are scaled to milliseconds, so "1400000000" becomes
        // 1400000000000. A rank that is not an int, including one outside the int range, leaves
        // the current time in place.
        try {
            currentTimeMillis = Integer.valueOf(bookEntry.getRank()).intValue() * 1000L;
        } catch (Exception e) {
        }
        viewHolder.timeView.setText(StringUtils.formatTime(currentTimeMillis));
        // The count is formatted into the num_forward string. A count of 0 hides the view so that
        // a recycled row does not keep an older count.
        if (bookEntry.getCount() == 0) {
            viewHolder.forwardView.setVisibility(View.GONE);
        } else {
            viewHolder.forwardView.setVisibility(View.VISIBLE);
            viewHolder.forwardView.setText(String.format(this.list.getString(R.string.num_forward), new Object[]{Integer.valueOf(bookEntry.getCount())}));
        }
        // Only the first tag is used, and its title is the image URL. The placeholder is set first
        // so a recycled row drops the previous entry's bitmap while the new one loads.
        if (bookEntry.getTags() == null || bookEntry.getTags().size() == 0) {
            viewHolder.imageView.setVisibility(View.GONE);
        } else {
            viewHolder.imageView.setVisibility(View.VISIBLE);
            viewHolder.imageView.setImageBitmap(placeholder);
            viewHolder.imageView.loadUrl(((BookChapter) bookEntry.getTags().get(0)).getTitle());
        }
        return row;
    }
}
