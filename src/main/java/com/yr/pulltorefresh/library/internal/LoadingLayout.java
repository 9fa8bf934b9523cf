/*
 * Builds the indicator view shown at the pulled end. It holds an arrow image with a progress
 * spinner stacked in a frame, next to a title and subtitle text column, laid out for the scroll
 * orientation and the pulling end and styled from the resolved attributes. Callers drive it
 * through pullToRefresh, releaseToRefresh, refreshing and reset, which set the title label and
 * then either run an AnimationDrawable icon or delegate to the subclass hooks. Subclass hooks run
 * inside this constructor, through setLoadingDrawable and reset, before the subclass's own fields
 * are assigned.
 */
package com.yr.pulltorefresh.library.internal;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import com.yr.pulltorefresh.library.Orientation;

public abstract class LoadingLayout extends RelativeLayout {

	/**
	 * Shared by every instance and used by the subclasses' animations.
	 */
	static final Interpolator interpolator = new LinearInterpolator();

	protected ImageView arrowImage = null;
	protected ProgressBar progressBar = null;
	/**
	 * Stays true unless a refresh_progress_visable attribute is present.
	 */
	protected boolean showProgress = true;

	/**
	 * Set when the configured icon is an AnimationDrawable; the frame animation then replaces the
	 * subclass hooks for pull progress, refreshing and reset.
	 */
	private boolean hasAnimationDrawable = false;

	private RelativeLayout contentLayout = null;

	private RotateableTextView titleTextView = null;
	private RotateableTextView subTextView = null;

	/**
	 * Chosen from the start or end attributes by mode, and read only by getVisibleSize.
	 */
	private int padding = 0;
	private int gap = 0;

	private Mode mode = null;
	private Orientation orientation = null;

	private String pullLabel = "Pull to refresh...";
	private String refreshingLabel = "Loading...";
	private String releaseLabel = "Release to refresh...";

	public LoadingLayout(Context context, Mode mode, Orientation orientation, AttributeResolver attributeResolver) {
		super(context);

		this.mode = mode;
		this.orientation = orientation;

		final DimensionConverter converter = new DimensionConverter(context.getResources().getDisplayMetrics());
		// Each size attribute is read as an int in dp and floored to whole pixels; an absent
		// attribute reads as 0.
		int paddingStart = (int) Math.floor(converter.dpToPx(attributeResolver.getInt(AttrName.refresh_start_padding.getValue())));
		int paddingEnd = (int) Math.floor(converter.dpToPx(attributeResolver.getInt(AttrName.refresh_end_padding.getValue())));
		int gapStart = (int) Math.floor(converter.dpToPx(attributeResolver.getInt(AttrName.refresh_start_gap.getValue())));
		int gapEnd = (int) Math.floor(converter.dpToPx(attributeResolver.getInt(AttrName.refresh_end_gap.getValue())));

		// The mode picks which padding and gap apply; any mode other than start, such as BOTH,
		// uses the end values. The padding is always leading space: on the left for horizontal
		// scrolling and on top for vertical.
		switch (this.mode) {
		case PULL_FROM_START:
			switch (this.orientation) {
			case HORIZONTAL_SCROLL:
				setPadding(paddingStart, 0, 0, 0);
				break;
			case VERTICAL_SCROLL:
			default:
				setPadding(0, paddingStart, 0, 0);
				break;
			}
			padding = paddingStart;
			gap = gapStart;
			break;
		case PULL_FROM_END:
		default:
			switch (this.orientation) {
			case HORIZONTAL_SCROLL:
				setPadding(paddingEnd, 0, 0, 0);
				break;
			case VERTICAL_SCROLL:
			default:
				setPadding(0, paddingEnd, 0, 0);
				break;
			}
			padding = paddingEnd;
			gap = gapEnd;
			break;
		}

		contentLayout = new RelativeLayout(context);

		// The arrow and the centered spinner share a frame, so the spinner appears in the arrow's
		// place.
		FrameLayout headerImageLayout = new FrameLayout(context);
		arrowImage = new ImageView(context);
		headerImageLayout.addView(arrowImage, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressBar.setIndeterminate(true);
		// The spinner starts hidden; only the subclass hooks show it.
		progressBar.setVisibility(View.GONE);
		FrameLayout.LayoutParams progressBarLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		progressBarLP.gravity = Gravity.CENTER;
		headerImageLayout.addView(progressBar, progressBarLP);
		RelativeLayout.LayoutParams headerImageLayoutLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		int imageMargin = 0;
		// The margin changes only when the attribute is present, and it also becomes the subtitle
		// gap when refresh_text_gap is absent.
		if (attributeResolver.hasValue(AttrName.refresh_image_margin.getValue())) {
			imageMargin = (int) Math.floor(new DimensionConverter(context.getResources().getDisplayMetrics())
					.dpToPx(attributeResolver.getInt(AttrName.refresh_image_margin.getValue())));
		}

		// For horizontal scrolling the image sits bottom-centered with a bottom margin; otherwise
		// it is vertically centered with a left margin.
		switch (this.orientation) {
		case HORIZONTAL_SCROLL:
			headerImageLayoutLP.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
			headerImageLayoutLP.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			headerImageLayoutLP.setMargins(0, 0, 0, imageMargin);
			break;
		case VERTICAL_SCROLL:
		default:
			headerImageLayoutLP.addRule(CENTER_VERTICAL, RelativeLayout.TRUE);
			headerImageLayoutLP.setMargins(imageMargin, 0, 0, 0);
			break;
		}
		contentLayout.addView(headerImageLayout, headerImageLayoutLP);

		LinearLayout headerTextLayout = new LinearLayout(context);
		// Horizontal scrolling places the title and subtitle side by side and turns each by
		// Rotation.POSITIVE_90.
		headerTextLayout.setOrientation(this.orientation == Orientation.HORIZONTAL_SCROLL ? LinearLayout.HORIZONTAL
				: LinearLayout.VERTICAL);
		headerTextLayout.setGravity(Gravity.CENTER);
		titleTextView = new RotateableTextView(context,
				this.orientation == Orientation.HORIZONTAL_SCROLL ? Rotation.POSITIVE_90 : Rotation.DEFAULT_0);
		headerTextLayout.addView(titleTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		subTextView = new RotateableTextView(context,
				this.orientation == Orientation.HORIZONTAL_SCROLL ? Rotation.POSITIVE_90 : Rotation.DEFAULT_0);

		LinearLayout.LayoutParams subTextViewLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// without a text gap attribute the image margin is used
		int margin = imageMargin;
		if (attributeResolver.hasValue(AttrName.refresh_text_gap.getValue())) {
			margin = (int) Math.floor(new DimensionConverter(context.getResources().getDisplayMetrics())
					.dpToPx(attributeResolver.getInt(AttrName.refresh_text_gap.getValue())));
		}
		// The gap goes before the subtitle along the stacking direction: left when the texts sit
		// side by side, top when they are stacked.
		switch (this.orientation) {
		case HORIZONTAL_SCROLL:
			subTextViewLP.setMargins(margin, 0, 0, 0);
			break;
		case VERTICAL_SCROLL:
		default:
			subTextViewLP.setMargins(0, margin, 0, 0);
			break;
		}
		headerTextLayout.addView(subTextView, subTextViewLP);
		RelativeLayout.LayoutParams headerTextLayoutLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		headerTextLayoutLP.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
		contentLayout.addView(headerTextLayout, headerTextLayoutLP);

		RelativeLayout.LayoutParams contentLayoutLP;
		// The content fills the cross axis and wraps along the pull axis, whose length
		// getVisibleSize reads for the end mode.
		switch (this.orientation) {
		case HORIZONTAL_SCROLL:
			contentLayoutLP = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			break;
		case VERTICAL_SCROLL:
		default:
			contentLayoutLP = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			break;
		}
		addView(contentLayout, contentLayoutLP);

		if (attributeResolver.hasValue(AttrName.refresh_progress_visable.getValue())) {
			showProgress = attributeResolver.getBoolean(AttrName.refresh_progress_visable.getValue());
		}

		// A label replaces its default only when the attribute is present.
		if (attributeResolver.hasValue(AttrName.refresh_pull_label.getValue()))
			pullLabel = attributeResolver.getString(AttrName.refresh_pull_label.getValue());
		if (attributeResolver.hasValue(AttrName.refresh_refresh_label.getValue()))
			refreshingLabel = attributeResolver.getString(AttrName.refresh_refresh_label.getValue());
		if (attributeResolver.hasValue(AttrName.refresh_release_label.getValue()))
			releaseLabel = attributeResolver.getString(AttrName.refresh_release_label.getValue());

		Drawable d = null;

		// setTextAppearance is the RotateableTextView override, which remeasures with the new
		// style.
		if (attributeResolver.hasValue(AttrName.refresh_text_style.getValue())) {
			int style = attributeResolver.getResourceId(AttrName.refresh_text_style.getValue());
			if (titleTextView != null) {
				titleTextView.setTextAppearance(getContext(), style);
			}
		}

		if (attributeResolver.hasValue(AttrName.refresh_subtext_style.getValue())) {
			int style = attributeResolver.getResourceId(AttrName.refresh_subtext_style.getValue());
			if (subTextView != null) {
				subTextView.setTextAppearance(getContext(), style);
			}
		}

		// Only the start and end modes read an icon and a background; other modes, such as BOTH,
		// keep a null icon and the default background.
		switch (this.mode) {
		case PULL_FROM_START:
			if (attributeResolver.hasValue(AttrName.drawable_start.getValue())) {
				d = attributeResolver.getDrawable(AttrName.drawable_start.getValue());
			}

			if (attributeResolver.hasValue(AttrName.refresh_start_background.getValue())) {
				Drawable background = attributeResolver.getDrawable(AttrName.refresh_start_background.getValue());
				if (background != null) {
					this.setBackgroundDrawable(background);
				}
			}
			break;
		case PULL_FROM_END:
			if (attributeResolver.hasValue(AttrName.drawable_end.getValue())) {
				d = attributeResolver.getDrawable(AttrName.drawable_end.getValue());
			}

			if (attributeResolver.hasValue(AttrName.refresh_end_background.getValue())) {
				Drawable background = attributeResolver.getDrawable(AttrName.refresh_end_background.getValue());
				if (background != null) {
					this.setBackgroundDrawable(background);
				}
			}
			break;
		default:
			break;
		}

		// The AnimationDrawable check is made once here and decides, for the life of the view,
		// whether state changes reach the subclass.
		if (d != null) {
			arrowImage.setImageDrawable(d);
			hasAnimationDrawable = d instanceof AnimationDrawable;
		}

		// Called even when d is null, so each subclass must accept null; reset then clears the
		// title and puts the icon at rest.
		setLoadingDrawable(d);
		reset();
	}

	/**
	 * Pull progress reaches the subclass only for a static icon; an AnimationDrawable ignores it.
	 */
	public final void onPull(float scaleOfLayout) {
		if (!hasAnimationDrawable) {
			onPullProgress(scaleOfLayout);
		}
	}

	public final void pullToRefresh() {
		if (titleTextView != null)
			titleTextView.updateText(pullLabel);
		onPullToRefresh();
	}

	public final void refreshing() {
		if (titleTextView != null)
			titleTextView.updateText(refreshingLabel);
		// An AnimationDrawable icon starts its frames in place of onRefreshing, so the subclass
		// spinner or rotation never runs.
		if (hasAnimationDrawable) {
			((AnimationDrawable) arrowImage.getDrawable()).start();
		} else {
			onRefreshing();
		}
	}

	public final void releaseToRefresh() {
		if (titleTextView != null)
			titleTextView.updateText(releaseLabel);
		onReleaseToRefresh();
	}

	/**
	 * The title is emptied rather than set to a label, so the view shows no text until the next
	 * state call.
	 */
	public final void reset() {
		if (titleTextView != null)
			titleTextView.updateText("");
		if (hasAnimationDrawable) {
			((AnimationDrawable) arrowImage.getDrawable()).stop();
		} else {
			onReset();
		}
	}

	/**
	 * For the start mode, returns the view's own measured length minus its leading padding plus
	 * the gap; for example, height 120, padding 20 and gap 10 give 110. For any other mode, it
	 * returns padding plus gap plus the content's measured length. Before the first measure pass
	 * the measured sizes are 0.
	 */
	public final int getVisibleSize() {
		switch (mode) {
		case PULL_FROM_START:
			switch (orientation) {
			case HORIZONTAL_SCROLL:
				return getMeasuredWidth() - padding + gap;
			case VERTICAL_SCROLL:
				return getMeasuredHeight() - padding + gap;
			default:
				return 0;
			}
		case PULL_FROM_END:
		default:
			switch (orientation) {
			case HORIZONTAL_SCROLL:
				return padding + contentLayout.getMeasuredWidth() + gap;
			case VERTICAL_SCROLL:
				return padding + contentLayout.getMeasuredHeight() + gap;
			default:
				return 0;
			}
		}
	}

	/**
	 * 拉动进度变化（图标不是AnimationDrawable时）
	 * 
	 * @param scaleOfLayout
	 */
	protected abstract void onPullProgress(float scaleOfLayout);

	/**
	 * 状态改为，下拉刷新的时候调用
	 */
	protected abstract void onPullToRefresh();

	/**
	 * 状态改为，刷新中
	 */
	protected abstract void onRefreshing();

	/**
	 * 状态改为，释放刷新
	 */
	protected abstract void onReleaseToRefresh();

	/**
	 * 重置图标状态
	 */
	protected abstract void onReset();

	/**
	 * 设置Loading图标
	 * 
	 * @param imageDrawable
	 */
	protected abstract void setLoadingDrawable(Drawable imageDrawable);

}
