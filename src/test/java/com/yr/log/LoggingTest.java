/*
 * Checks that Logger's output follows AppConfig's feature flags. With the setup the app made, a
 * line reaches logcat only and starts no service. The test then sets three private config fields
 * by reflection and installs a new LogHandler only after they are set. Debug lines then go
 * nowhere, and info and error lines both start the log service and reach the log file. The file is
 * read only after Logger.flush, because lines are checked on disk.
 */
package com.yr.log;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.yr.crash.CrashConfig;
import com.yr.reader.AppConfig;
import com.yr.reader.ReaderTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logger writes through the LogHandler that ReaderApplication sets, as AppConfig's flags say: logcat
 * (FEATURE_DEBUG), a file (FEATURE_FILE_LOGGER) and the CatchLoggerService window (FEATURE_ENABLE_REMOTE_LOG).
 */
@RunWith(ReaderTestRunner.class)
public class LoggingTest {

    /**
     * Collects only the message texts that ShadowLog recorded for one tag, in logging order, so a
     * whole list can be compared at once.
     */
    private static List<String> logcat(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void linesGoWhereTheFlagsSay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow SD card is marked mounted before any logging, so every check below runs with
        // external storage available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Drops services started while the app was set up, so the null check below sees only what
        // the first Logger call started.
        shadowOf(app).clearStartedServices();
        // the shipped config, as the app set it up: logcat only
        new Logger("Shipped").debug("d0");
        // With the shipped flags, "d0" lands in logcat exactly once.
        assertEquals(List.of("d0"), logcat("Shipped"));
        assertNull(shadowOf(app).getNextStartedService());

        // debug off, file log and remote log on
        Object config = ReflectionHelpers.callStaticMethod(AppConfig.class, "getInstance");
        // AppConfig is a singleton reached by reflection, and its fields are changed in place; the
        // per-method sandbox keeps the change out of other tests.
        ReflectionHelpers.setField(config, "debugFeature", false);
        ReflectionHelpers.setField(config, "fileLoggerFeature", true);
        ReflectionHelpers.setField(config, "remoteLogFeature", true);
        Logger.setHandler(new LogHandler());
        Logger log = new Logger("Flags");
        log.debug("d1");
        log.info("i1");
        log.error("e1", new IllegalStateException("cause1"));
        // With debugFeature false, none of the three calls reaches logcat, not even the info and
        // error lines.
        assertEquals(List.of(), logcat("Flags"));

        // The file logger's directory is the SD card root followed by CrashConfig's log directory;
        // the service's start intent must carry this same path.
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + CrashConfig.getLogDirectory();
        // The service intents are consumed in the order they were started, and the first is
        // operation 100 with the path.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(100, start.getIntExtra("operation", 0));
        assertEquals(dir, start.getStringExtra("logger_path"));
        // Each operation 102 intent carries one line's level, tag, message and time; "d1" produced
        // none, so the first line intent belongs to "i1".
        Intent line = shadowOf(app).getNextStartedService();
        assertEquals(102, line.getIntExtra("operation", 0));
        assertEquals("I", line.getStringExtra("loginfo_level"));
        assertEquals("Flags", line.getStringExtra("loginfo_tag"));
        assertEquals("i1", line.getStringExtra("loginfo_message"));
        assertNotNull(line.getStringExtra("loginfo_time"));
        // The third intent is the error line, whose message includes the exception text, and after
        // it the queue is empty.
        assertTrue(shadowOf(app).getNextStartedService().getStringExtra("loginfo_message").contains("cause1"));
        assertNull(shadowOf(app).getNextStartedService());

        Logger.flush(null);
        // Exactly one file whose name starts with "filelog_" is expected in the directory.
        File[] files = new File(dir).listFiles((d, name) -> name.startsWith("filelog_"));
        assertEquals(1, files.length);
        String text = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("I/Flags: i1"));
        // In the file, the error line is followed on the next line by the exception's class and
        // message.
        assertTrue(text.contains("E/Flags: e1\njava.lang.IllegalStateException: cause1"));
        assertFalse(text.contains("d1"));
    }
}
