/*
 * Reacts to a change in the font-size radio group. It reads the checked button's label, maps it to
 * a FontSize, writes it into the activity's fontSettings and stores that object.
 */
package com.yr.reader.setting;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.yr.util.SettingsStore;
import com.yr.reader.rss.FontSettings;
import com.yr.reader.rss.FontSize;

/**
 * Applies the checked radio option as the reader font size and saves it.
 */
final class FontSizeCheckListener implements RadioGroup.OnCheckedChangeListener {

    final SettingActivity activity;

    FontSizeCheckListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    public final void onCheckedChanged(RadioGroup radioGroup, int selectedId) {
        View radioButton = radioGroup.findViewById(selectedId);
        // The button's visible label is the lookup key, so the radio labels must stay in step with
        // FontSize.fromLabel.
        String name = ((RadioButton) radioButton).getText().toString();
        FontSize fontSize = FontSize.fromLabel(name);
        // This changes the same FontSettings object the activity holds, so the activity's copy and
        // the stored one agree after the save.
        activity.fontSettings.setFontSize(fontSize);
        // Stored under the FontSettings class name as its key.
        SettingsStore.save(FontSettings.class.getName(), activity.fontSettings);
    }

}
