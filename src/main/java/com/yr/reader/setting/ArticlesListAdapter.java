/*
 * Adapter that shows every ListMode as a row and checks the one held in the settings; each row's
 * click listener changes those same settings and asks this adapter to redraw.
 */
package com.yr.reader.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yr.list.ObjectArrayAdapter;
import com.yr.reader.R;
import com.yr.reader.rss.FontSettings;
import com.yr.reader.rss.ListMode;

public final class ArticlesListAdapter extends ObjectArrayAdapter {
  
  final ArticlesListShowSettingActivity activity;
	
	/**
	 * Shared with ArticleModeClickListener, which changes and saves its list mode; bindView reads
	 * it again on every redraw.
	 */
	FontSettings setting;
	
	public ArticlesListAdapter(final ArticlesListShowSettingActivity activity,
	    final ListMode[] modes, final FontSettings setting) {
	  super(modes);
	  this.activity = activity;
	  this.setting = setting;
	}

  @Override
  protected final View bindView(final int position, final View convert, final ViewGroup parent) {
    final ListMode mode = (ListMode)this.getItemAt(position);
    View convertOldView = convert;
    // A recycled row is reused as it is; a new row is inflated only when no convert view is
    // passed.
    if (convertOldView == null) {
    	final LayoutInflater inflater = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	convertOldView = inflater.inflate(
    	    R.layout.setting_articleslisthow_item, null);
    }
    final TextView modeView = (TextView) convertOldView.findViewById(R.id.TextView1);
    modeView.setText(mode.getLabel() + activity.getResources().getString(R.string.mode));
    final ImageView ischeckedImgView = (ImageView) convertOldView.findViewById(R.id.imgview_ischecked);
    // Only the row whose mode equals the settings' mode shows the check; the GONE branch clears a
    // mark left on a recycled row.
    if (setting.getListMode() == mode) {
    	ischeckedImgView.setVisibility(View.VISIBLE);
    }
    else {
    	ischeckedImgView.setVisibility(View.GONE);
    }
    convertOldView.setClickable(true);
    // A new listener is set on every bind because a recycled view may now stand for a different
    // mode.
    convertOldView.setOnClickListener(new ArticleModeClickListener(this, mode));
    return convertOldView;
  }
}
