package com.yr.reader.setting;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yr.reader.R;
import com.yr.reader.ReaderTestRunner;
import com.yr.reader.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(ReaderTestRunner.class)
public class ExploreTest {
    @Test
    public void explore() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Activity home = StandIn.launch();
        System.out.println("HOME " + home);
        home.findViewById(R.id.home_slidebar_right_bottom_setting).performClick();
        Activity setting = StandIn.next(home);
        System.out.println("SET " + setting);
        StandIn.idleUntil(() -> false, 1000);
        List<String> texts = new ArrayList<>();
        collect(setting.getWindow().getDecorView(), texts);
        System.out.println("TEXTS " + texts);
        setting.findViewById(R.id.setting_offline_layout).performClick();
        Activity off = StandIn.next(setting);
        texts.clear(); collect(off.getWindow().getDecorView(), texts);
        System.out.println("OFF " + texts);
        off.findViewById(R.id.layout_startofflineDownloadStatus).performClick();
        System.out.println("DLG " + ShadowDialog.getLatestDialog());
        setting.findViewById(R.id.setting_detectnewversion_layout).performClick();
        StandIn.idleUntil(() -> ShadowToast.getLatestToast() != null, 5000);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        setting.findViewById(R.id.setting_sugfeedback_layout).performClick();
        Activity fb = StandIn.next(setting);
        System.out.println("FB " + fb);
        setting.findViewById(R.id.setting_aboutyunyunreader_layout).performClick();
        Activity ab = StandIn.next(setting);
        texts.clear(); collect(ab.getWindow().getDecorView(), texts);
        System.out.println("ABOUT " + texts);
    }

    static void collect(View view, List<String> texts) {
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
