/*
 * Serializable holder of list mode and font size, which default to Standard and Small. The
 * constructor also sets a page width of 200.
 */
package com.yr.reader.rss;

import java.io.Serializable;

public class FontSettings implements Serializable {
    private FontSize fontSize;
    private ListMode listMode;
    private int pageWidth;

    public FontSettings() {
        this.listMode = ListMode.Standard;
        this.fontSize = FontSize.Small;
        this.pageWidth = 200;
    }

    public final ListMode getListMode() {
        return this.listMode;
    }

    public final void setFontSize(FontSize fontSize) {
        this.fontSize = fontSize;
    }

    public final void setListMode(ListMode listMode) {
        this.listMode = listMode;
    }

    public final FontSize getFontSize() {
        return this.fontSize;
    }
}
