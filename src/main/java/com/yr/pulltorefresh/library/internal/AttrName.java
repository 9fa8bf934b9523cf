/*
 * Enumerates the custom XML attribute names read when a loading layout is built. Each constant's
 * value is the literal attribute name passed to the attribute set, except name, whose value is the
 * namespace under which AttributeReader looks up all the others.
 */
package com.yr.pulltorefresh.library.internal;

public enum AttrName {

    name("http://www.yunyun.com/apk/res/android"), mode("mode"), refresh_start_padding("refresh_start_padding"),
    refresh_end_padding("refresh_end_padding"), refresh_start_gap("refresh_start_gap"), refresh_end_gap("refresh_end_gap"),
    refresh_start_background("refresh_start_background"), refresh_end_background("refresh_end_background"),
    refresh_start_margin("refresh_start_margin"), refresh_end_margin("refresh_end_margin"), refresh_image_margin("refresh_image_margin"),
    refresh_text_gap("refresh_text_gap"), refresh_pull_label("refresh_pull_label"), refresh_refresh_label("refresh_refresh_label"),
    refresh_release_label("refresh_release_label"), refresh_text_style("refresh_text_style"), refresh_subtext_style("refresh_subtext_style"),
    refresh_progress_visable("refresh_progress_visable"), drawable_start("drawable_start"), drawable_end("drawable_end"),
    overscroll("overscroll"), animation_style("animation_style"), refreshable_view_background("refreshable_view_background");

    private String value;

    private AttrName(String value) {
        this.value = value;
    }

    /**
     * Callers pass this string, not the constant, to AttributeReader and AttributeResolver.
     */
    public final String getValue() {
        return value;
    }

}
