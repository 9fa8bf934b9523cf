/*
 * Settings row that inflates a label, a value text with an optional right arrow, and a progress
 * indicator into itself. The starting label, value and arrow come from XML attributes, and setters
 * change them later. setEnabled greys the label and hides the arrow; on re-enable the arrow
 * returns only if XML allowed one.
 */
package com.yr.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yr.reader.AttrIds;
import com.yr.reader.R;

public class SettingItem extends LinearLayout {

    private TextView labelView = null;
    private TextView valueView = null;
    private View progressBar = null;
    private boolean showArrow;

    public SettingItem(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaches the inflated row to this layout, so the findViewById lookups below search
        // inside it.
        LayoutInflater.from(context).inflate(R.layout.setting_item, this, true);
        labelView = (TextView) findViewById(R.id.setting_item_field_label);
        valueView = (TextView) findViewById(R.id.setting_item_field_value);
        progressBar = findViewById(R.id.setting_item_processBar);
        TypedArray taSecond = context.obtainStyledAttributes(attrs, AttrIds.settingItemAttrs);
        // The indices refer to positions in AttrIds.settingItemAttrs. An unset attribute gives null
        // text.
        valueView.setText(taSecond.getString(4));
        labelView.setText(taSecond.getString(1));
        // The arrow defaults to shown when the attribute is absent. The flag is kept so setEnabled
        // knows whether to restore the arrow.
        showArrow = taSecond.getBoolean(6,true);
        setArrowVisible(showArrow);
        taSecond.recycle();
    }

    public final void setLoadingVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    /**
     * The arrow is the value text's right compound drawable at its intrinsic size; hiding it
     * clears all four drawables.
     */
    public final void setArrowVisible(Boolean arrowVisibility){
        if (arrowVisibility) {
            Drawable rightArrow = getResources().getDrawable(R.drawable.setting_arrow);
            valueView.setCompoundDrawablesWithIntrinsicBounds(null, null, rightArrow, null);
        } else {
            valueView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    public final void setTitle(String label) {
        labelView.setText(label);
    }

    public final void setSummary(String value) {
        valueView.setText(value);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        super.setEnabled(isEnabled);
        // The label is black when enabled and setting_gray_word when disabled. Rows created
        // without an arrow stay bare in both states.
        int enabledLabelColor = getContext().getApplicationContext().getResources().getColor(R.color.black);
        if(!isEnabled){
            enabledLabelColor = getContext().getApplicationContext().getResources().getColor(R.color.setting_gray_word);
            if(showArrow) {
                setArrowVisible(false);
            }
        } else {
            if(showArrow) {
                setArrowVisible(true);
            }
        }
        labelView.setTextColor(enabledLabelColor);
    }
}
