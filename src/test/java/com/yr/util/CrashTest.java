package com.yr.util;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Process;

import com.yr.crash.CrashConfig;
import com.yr.log.LogHandler;
import com.yr.log.Logger;
import com.yr.reader.AppConfig;
import com.yr.reader.ReaderTestRunner;
import com.yr.reader.StandIn;
import com.yr.reader.userhome.UserHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Crash capture (CrashHandler) and the upload of the stored .crash files at the home screen's start.
 */
@RunWith(ReaderTestRunner.class)
public class CrashTest {
    private final List<Throwable> handedOn = new CopyOnWriteArrayList<>();
    private Thread.UncaughtExceptionHandler appHook;

    @Before
    public void start() throws Exception {
        StandIn.start();
    }

    @After
    public void restore() throws Exception {
        if (appHook != null) {
            Thread.setDefaultUncaughtExceptionHandler(appHook);
        }
        StandIn.set("fail:/AppLogger.php", "0");
    }

    private static File crashDir() {
        return new File(Environment.getExternalStorageDirectory() + CrashConfig.getReportDirectory());
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** Installs the crash hook as ReaderApplication does, over a platform handler that records what reaches it. */
    private void installHook() {
        if (appHook == null) {
            appHook = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
        CrashHandler.getInstance().init(RuntimeEnvironment.getApplication(), AppConfig.isCrashHandlerEnabled(), "v-test");
    }

    private static void crash(String message) throws InterruptedException {
        Thread thread = new Thread(() -> {
            throw new IllegalStateException(message);
        });
        thread.start();
        thread.join(10000);
    }

    @Test
    public void uncaughtExceptionIsSavedThenHandedOnOrEnds() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Object config = ReflectionHelpers.callStaticMethod(AppConfig.class, "getInstance");
        ReflectionHelpers.setField(config, "fileLoggerFeature", true);
        Logger.setHandler(new LogHandler());
        new Logger("BeforeCrash").info("last words");
        installHook();
        crash("boom");

        File[] crashes = crashDir().listFiles();
        assertEquals(1, crashes.length);
        assertTrue(crashes[0].getName().endsWith(".crash"));
        String report = read(crashes[0]);
        assertTrue(report.startsWith("Time="));
        assertTrue(report.contains("App Version Name=v-test\n"));
        assertTrue(report.contains("device name=robolectric\n"));
        assertTrue(report.contains("IMEI="));
        assertTrue(report.contains("Exception Infomation={\njava.lang.IllegalStateException: boom"));
        assertEquals("boom", handedOn.get(0).getMessage());
        // the file log is saved with the crash marker
        File[] logs = new File(Environment.getExternalStorageDirectory() + CrashConfig.getLogDirectory()).listFiles();
        String log = read(logs[0]);
        assertTrue(log.contains("I/BeforeCrash: last words"));
        assertTrue(log.contains("S/LogRecord: FlushType_Crash,crash,"));

        // FEATURE_ENABLE_CRASH_HANDLER on: the process ends instead
        ReflectionHelpers.setField(config, "crashHandlerFeature", true);
        installHook();
        List<Integer> exits = new CopyOnWriteArrayList<>();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit");
            }
        });
        try {
            crash("boom2");
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals(2, crashDir().listFiles().length);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(List.of(1), exits);
        assertEquals(1, handedOn.size());
    }

    private static File storeCrash(String name) throws Exception {
        File file = new File(crashDir(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("Time=2020-01-01\nException Infomation={\n" + name + "\n}").getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void storedCrashesAreSentAtHomeStart() throws Exception {
        File first = storeCrash("crash-1.crash");
        File second = storeCrash("crash-2.crash");
        File other = storeCrash("notes.log");
        StandIn.launch();
        assertTrue(StandIn.idleUntil(() -> !first.exists() && !second.exists(), 10000));
        assertTrue(other.exists());
    }

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatReportBase")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void failedUploadKeepsItsFileAndOfflineWaits() throws Exception {
        File crash = storeCrash("crash-1.crash");
        StandIn.set("fail:/AppLogger.php", "1001");
        StandIn.launch();
        assertTrue(StandIn.idleUntil(() -> logged("onApiError : 1001"), 10000));
        assertTrue(crash.exists());

        StandIn.set("fail:/AppLogger.php", "0");
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(UserHomeActivity.class).setup();
        assertTrue(StandIn.idleUntil(() -> logged("delay 10000ms"), 5000));
        assertTrue(crash.exists());
        shadowOf(cm).setActiveNetworkInfo(network);
        assertTrue(StandIn.idleUntil(() -> !crash.exists(), 15000));
    }
}
