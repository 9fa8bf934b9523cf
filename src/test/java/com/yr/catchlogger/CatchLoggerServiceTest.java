/*
 * Robolectric tests for CatchLoggerService, the floating log window. Setup produces real log
 * traffic and feeds the resulting start and line intents to one service instance through its
 * ServiceController. Intents only queue on the shadow application until deliver runs, so deliver
 * must be called after any later logging. The tests cover foreground polling and the expand
 * toggle, the level filter dialog, export and recording files on external storage, and trimming of
 * the line list.
 */
package com.yr.catchlogger;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.ImageView;

import com.yr.crash.CrashConfig;
import com.yr.log.LogHandler;
import com.yr.log.Logger;
import com.yr.log.level.LogLevel;
import com.yr.reader.AppConfig;
import com.yr.reader.ReaderTestRunner;
import com.yr.res.DrawableIds;
import com.yr.res.ViewIds;
import com.yr.util.SettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The floating log window, started by the logging it serves: with FEATURE_ENABLE_REMOTE_LOG on, the app's
 * LogHandler sends the start (operation 100) and each line (102) to CatchLoggerService; the host's part,
 * delivering those intents to the service, is done here.
 */
@RunWith(ReaderTestRunner.class)
public class CatchLoggerServiceTest {
    private Application app;
    private Logger log;
    /**
     * Kept so that later intents reach the same created service rather than a new one.
     */
    private ServiceController<CatchLoggerService> controller;
    private CatchLoggerService service;

    @Before
    public void startByLogging() {
        app = RuntimeEnvironment.getApplication();
        // Mounted storage lets the service write log files; one test later removes it to reach the
        // failure path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Sets the flag on the config singleton by reflection, which makes LogHandler send the
        // intents.
        ReflectionHelpers.setField(ReflectionHelpers.callStaticMethod(AppConfig.class, "getInstance"), "remoteLogFeature", true);
        Logger.setHandler(new LogHandler());
        // Clears earlier started services, so the next one read is the start caused by the logging
        // below.
        shadowOf(app).clearStartedServices();
        log = new Logger("LogTest");
        log.debug("d1");
        log.info("i1");
        log.warn("w1");
        Intent start = shadowOf(app).getNextStartedService();
        // The first queued intent must be the start, operation 100, ahead of any line intent.
        assertEquals(100, start.getIntExtra("operation", 0));
        // The service is created with the start intent, so it has handled the start before any
        // line arrives.
        controller = Robolectric.buildService(CatchLoggerService.class, start).create().startCommand(0, 1);
        service = controller.get();
        // The three lines, sent as further intents, stay queued until delivered here.
        deliver();
    }

    private void deliver() {
        // Reads intents until the queue returns null and gives each to the same service in order,
        // reusing start id 2 for every one.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            controller.withIntent(i).startCommand(0, 2);
        }
    }

    private List<String> shown() {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < service.logAdapter.getCount(); i++) {
            LogEntry e = (LogEntry) service.logAdapter.getItem(i);
            // Only this test's tag is kept, so lines from other loggers do not change the expected
            // lists; each entry becomes level/message, for example I/i1.
            if (e.getTag().equals("LogTest")) {
                lines.add(e.getLevel() + "/" + e.getMessage());
            }
        }
        return lines;
    }

    private void idle() {
        // Runs the main looper tasks due within the next 1100 ms, so the service's delayed work
        // gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    @Test
    public void windowShowsWhileAppIsInFrontAndExpands() {
        assertTrue(service.rootLayout.isAttachedToWindow());
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        // The fake process carries the app's package name, which is the name isAppInForeground
        // looks for.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
        // The importance is changed on the already registered object, so each idle sees the new
        // value without registering again.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        idle();
        assertEquals(View.GONE, service.rootLayout.getVisibility());
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        idle();
        assertEquals(View.VISIBLE, service.rootLayout.getVisibility());
        // operation 101 stops the polling: the window stays as it is
        controller.withIntent(new Intent(app, CatchLoggerService.class).putExtra("operation", 101)).startCommand(0, 3);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        idle();
        assertEquals(View.VISIBLE, service.rootLayout.getVisibility());

        // Each click on the drag handle toggles between collapsed and expanded.
        View handle = service.rootLayout.findViewById(ViewIds.dragButton);
        handle.performClick();
        assertEquals(View.VISIBLE, service.levelButton.getVisibility());
        // Expanded, the window takes the full screen width, shows the level button and stores true
        // under remote_log_window_status in the setting file.
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, service.layoutParams.width);
        assertTrue(SettingsStore.getBoolean("setting", "remote_log_window_status"));
        handle.performClick();
        assertEquals(View.GONE, service.levelButton.getVisibility());
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so when collapsed the window shrinks to its
        // content.
        assertEquals(-2, service.layoutParams.width);
        assertFalse(SettingsStore.getBoolean("setting", "remote_log_window_status"));
    }

    private static int icon(LevelDialog dialog, int id) {
        // The resource id the icon's drawable was created from tells the selected icon from the
        // unselected one.
        return shadowOf(((ImageView) dialog.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void levelDialogFiltersTheListByLevel() {
        // the filter starts at special
        assertEquals(List.of(), shown());
        // None of d1, i1 or w1 is a special line, which is why the list started empty.
        service.levelButton.performClick();
        LevelDialog dialog = (LevelDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(DrawableIds.selectedIcon, icon(dialog, ViewIds.specialIcon));
        assertEquals(DrawableIds.unselectedIcon, icon(dialog, ViewIds.infoIcon));
        dialog.findViewById(ViewIds.infoOption).performClick();
        // Choosing an option closes the dialog and puts the level name on the button.
        assertFalse(dialog.isShowing());
        assertEquals("info", service.levelButton.getText().toString());
        // The info filter keeps only the info line and leaves out w1, so a filter shows its own
        // level alone.
        assertEquals(List.of("I/i1"), shown());

        service.levelButton.performClick();
        dialog = (LevelDialog) ShadowDialog.getLatestDialog();
        assertEquals(DrawableIds.selectedIcon, icon(dialog, ViewIds.infoIcon));
        assertEquals(DrawableIds.unselectedIcon, icon(dialog, ViewIds.specialIcon));
        dialog.findViewById(ViewIds.verboseOption).performClick();
        // Verbose shows every line, in logging order.
        assertEquals(List.of("D/d1", "I/i1", "W/w1"), shown());
    }

    private String newest(String prefix) throws Exception {
        // Lists the files in the crash log directory on external storage whose names start with
        // prefix.
        File[] files = new File(Environment.getExternalStorageDirectory() + CrashConfig.getLogDirectory())
                .listFiles((dir, name) -> name.startsWith(prefix));
        // The last name after sorting is taken as the newest; if no file matches, the lookup fails
        // with an exception.
        Arrays.sort(files);
        return new String(Files.readAllBytes(files[files.length - 1].toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void exportAndRecordingWriteLogFiles() throws Exception {
        // A window whose start has not arrived yet has no files to write to, so save and record do nothing.
        CatchLoggerService early = Robolectric.buildService(CatchLoggerService.class).create().get();
        early.rootLayout.findViewById(ViewIds.saveButton).performClick();
        early.recordButton.performClick();
        // The record button keeps its idle label, so the early click did not start a recording.
        assertEquals("SBegin", early.recordButton.getText().toString());
        View save = service.rootLayout.findViewById(ViewIds.saveButton);
        save.performClick();
        assertEquals("保存日志成功", ShadowToast.getTextOfLatestToast());
        save.performClick();
        String export = newest("remotelog_c_");
        // Split with limit -1 counts every occurrence, including one at the very end, so exactly
        // one i1 means the newest export holds each line once after two saves.
        assertEquals(1, export.split("LogTest: i1", -1).length - 1);
        assertTrue(export.contains("D/LogTest: d1") && export.contains("W/LogTest: w1"));

        service.recordButton.performClick();
        // Recording switches the label to SEnd until the next click.
        assertEquals("SEnd", service.recordButton.getText().toString());
        log.error("e2");
        // e2 reaches the window only when delivered, which happens before recording stops.
        deliver();
        service.recordButton.performClick();
        assertEquals("SBegin", service.recordButton.getText().toString());
        assertEquals("保存日志成功", ShadowToast.getTextOfLatestToast());
        String recorded = newest("remotelog_be_");
        assertTrue(recorded.contains("E/LogTest: e2"));
        // The recording holds only lines that arrived while it ran, so the earlier i1 is absent.
        assertFalse(recorded.contains("i1"));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        save.performClick();
        // With storage removed, the save fails and the toast asks the user to check the SD card.
        assertEquals("保存日志失败,请检查SD卡", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void windowKeepsOnlyTheLatestLines() {
        // 250 new lines plus the three from setup, 253 in all, exceed the 201 that the list may
        // keep.
        for (int i = 0; i < 250; i++) {
            log.info("n" + i);
        }
        deliver();
        List entries = service.logAdapter.getStore().getEntriesFor(LogLevel.verbose);
        assertTrue(entries.size() <= 201);
        // The oldest lines are dropped, so the newest, n249, stays last.
        assertEquals("n249", ((LogEntry) entries.get(entries.size() - 1)).getMessage());
        // the level lists lose their oldest entries in step with the whole list
        int inLevels = 0;
        for (LogLevel level : LogLevel.values()) {
            // Verbose is skipped because its list already holds every line.
            inLevels += level == LogLevel.verbose ? 0 : service.logAdapter.getStore().getEntriesFor(level).size();
        }
        // For example, if 201 lines remain in the verbose list, the other level lists together
        // must also hold exactly 201.
        assertEquals(entries.size(), inLevels);
    }
}
