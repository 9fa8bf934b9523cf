package com.yr.catchlogger;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.yr.log.LogHandler;
import com.yr.log.Logger;
import com.yr.reader.AppConfig;
import com.yr.reader.ReaderTestRunner;
import com.yr.res.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ReaderTestRunner.class)
public class CatchLoggerServiceTest {

    @Test
    public void explore() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        Object config = ReflectionHelpers.callStaticMethod(AppConfig.class, "getInstance");
        ReflectionHelpers.setField(config, "remoteLogFeature", true);
        Logger.setHandler(new LogHandler());
        shadowOf(app).clearStartedServices();
        new Logger("T").info("hello");
        new Logger("T").debug("dbg");
        Intent start = shadowOf(app).getNextStartedService();
        System.out.println("start " + start + " " + start.getExtras());
        ServiceController<CatchLoggerService> c = Robolectric.buildService(CatchLoggerService.class, start).create().startCommand(0, 1);
        CatchLoggerService s = c.get();
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            System.out.println("line " + i.getExtras());
            s.onStartCommand(i, 0, 2);
        }
        System.out.println("count " + s.logAdapter.getCount() + " shown " + s.windowShown + " vis " + s.rootLayout.getVisibility());
        s.levelButton.performClick();
        System.out.println("dialog " + ShadowDialog.getLatestDialog());
    }
}
