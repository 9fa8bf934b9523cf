/*
 * Callback for a tab being clicked, given the clicked view.
 */
package com.yr.reader.search;

import android.view.View;

public interface TabClickListener {

    public void searchOnTabClick(View view);

}
