/*
 * Arrays of custom attribute resource ids: image height and width for auto-download images, and
 * the icon, label, value, colours, size and arrow flag of a setting item.
 */
package com.yr.reader;

/**
 * 自定义attribute的资源id
 */
public final class AttrIds {

	public static final int[] autoDownloadImgAttrs = new int[] { 
        R.attr.img_height,
        R.attr.img_width
    };
		
	public static final int[] settingItemAttrs = new int[] {
        R.attr.item_icon,
        R.attr.item_label,
        R.attr.item_label_color,
        R.attr.item_label_size,
        R.attr.item_value,
        R.attr.item_value_color,
        R.attr.item_show_arrow
    };

}
