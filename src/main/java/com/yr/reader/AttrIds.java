package com.yr.reader;

/**
 * 自定义attribute的资源id
 */
public final class AttrIds {

	/**
	 * These are literal numbers rather than R references, so they do not follow regenerated
	 * resources.
	 */
	public static final int[] attrIdsFirst = new int[] { 
        2130771968,
        2130771969
    };
		
	public static final int[] attrIdsSecond = new int[] {
        2130771970,
        2130771971,
        2130771972,
        2130771973,
        2130771974,
        2130771975,
        2130771976
    };

}
