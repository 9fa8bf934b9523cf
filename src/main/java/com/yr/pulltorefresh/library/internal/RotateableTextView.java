/*
 * A TextView that can draw its single line of text turned by a Rotation angle. With DEFAULT_0 it
 * behaves as a plain TextView. With any other rotation it measures itself from its own Paint,
 * swapping width and height, and draws the text itself on a rotated canvas. updateText keeps the
 * cached text, its measured size and the padded dimensions in step, while initPaint copies color,
 * typeface and size from the TextView so that measurements match the current appearance.
 */
package com.yr.pulltorefresh.library.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class RotateableTextView extends TextView {

	private int textWidth = 0;
	private int textHeight = 0;
	private int paddedWidth = 0;
	private int paddedHeight = 0;
	private String text = "";
	private Paint paint = new Paint();
	private Rotation rotation = Rotation.DEFAULT_0;

	public RotateableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public RotateableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	public RotateableTextView(Context context, Rotation rotation) {
		super(context);
		this.rotation = rotation;
		initPaint();
	}

	private void initPaint() {
		paint.setAntiAlias(true);
		paint.setColor(getTextColors().getDefaultColor());
		paint.setTypeface(getTypeface());
		paint.setTextSize(getTextSize());
		updateText(getText().toString());
	}

	public final void updateText(final String text) {
		// Equal text is skipped to avoid a relayout; null is passed to setText but cached as "".
		if (!this.text.equals(text)) {
			super.setText(text);
			this.text = text == null ? "" : text;
			float[] widths = new float[this.text.length()];
			float measuredTextWidth = 0.0f;
			int count = paint.getTextWidths(this.text, 0, this.text.length(), widths);
			for (int i = 0; i < count; i++) {
				measuredTextWidth += widths[i];
			}
			// Per-character widths are summed and rounded up. The height is descent + leading -
			// ascent with ascent negative; for example, ascent -28, descent 7 and leading 0 give
			// 35.
			textWidth = (int) Math.ceil(measuredTextWidth);
			Paint.FontMetrics fm = paint.getFontMetrics();
			textHeight = (int) Math.ceil(fm.descent + (fm.leading - fm.ascent));
			// width and height are swapped because the text is drawn rotated
			paddedWidth = textHeight + getPaddingLeft() + getPaddingRight();
			paddedHeight = textWidth + getPaddingTop() + getPaddingBottom();
			if (rotation != Rotation.DEFAULT_0) {
				requestLayout();
				invalidate();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (rotation == Rotation.DEFAULT_0) {
			super.onDraw(canvas);
		} else {
			canvas.save();
			// The translation puts the point (getHeight()/2, getWidth()/2) of the drawing space on
			// the view's center. Rotating about that point turns a getHeight()-wide,
			// getWidth()-tall text box to fill the view.
			canvas.translate(-(getHeight() - getWidth()) / 2, (getHeight() - getWidth()) / 2);
			canvas.rotate(rotation.getAngle(), getHeight() / 2, getWidth() / 2);
			canvas.clipRect(0, 0, getHeight(), getWidth());
			Paint.FontMetrics fm = paint.getFontMetrics();
			// Centers the text inside the padding of the swapped box; for example, a height of
			// 100, no padding and a text width of 60 give x = 20.
			int x = (getHeight() - getPaddingLeft() - getPaddingRight() - textWidth) / 2 + getPaddingLeft();
			int y = (getWidth() - getPaddingTop() - getPaddingBottom() - textHeight) / 2 + getPaddingTop();
			// The baseline sits leading minus ascent below the box top, which places the glyph
			// tops at y.
			canvas.drawText(text, x, (int) Math.ceil(fm.leading - fm.ascent) + y, paint);
			canvas.restore();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (rotation != Rotation.DEFAULT_0) {
			// The parent's measure specs are ignored in favor of the sizes computed in updateText.
			setMeasuredDimension(paddedWidth, paddedHeight);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public void setTextAppearance(Context context, int resid) {
		super.setTextAppearance(context, resid);
		// Cleared so that updateText measures the same text again with the new size.
		text = "";
		initPaint();
	}

}
