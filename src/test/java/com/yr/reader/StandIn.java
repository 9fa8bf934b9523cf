package com.yr.reader;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;

import com.yr.stub.ReaderStub;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowStatFs;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's side for tests: starts the stand-in server of stubs/ once per JVM on the port that
 * assets/AppConfig.json names, gives the device free space, runs the main looper and creates the
 * activities the app starts.
 */
public final class StandIn {
    /**
     * Read once, when the class is initialised; every URL the tests build uses it.
     */
    public static final int PORT = configuredPort();

    private StandIn() {
    }

    private static int configuredPort() {
        try {
            String config = new String(Files.readAllBytes(Paths.get("src/main/assets/AppConfig.json")), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("\"YR_SMBLOG_PORT\"\\s*:\\s*\"(\\d+)\"").matcher(config);
            // Takes the digits of YR_SMBLOG_PORT's quoted string value; for example
            // "YR_SMBLOG_PORT": "8080" gives 8080. A missing key, or a value that is not quoted
            // digits, falls back to 80. An unreadable file fails class initialisation.
            return m.find() ? Integer.parseInt(m.group(1)) : 80;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the stand-in if it is not running, and gives the device room on its data partition and SD card. */
    public static void start() throws IOException {
        // Registers 100000 blocks with 50000 free and 50000 available for both paths. This runs on
        // every call, even when the server is already up.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        try (Socket ignored = new Socket("127.0.0.1", PORT)) {
            return;
        } catch (IOException notRunning) {
            ReaderStub.start(PORT, Paths.get("stubs/seed.txt"));
        }
    }

    /** Changes one of the stand-in's settings (its version record, or "fail:&lt;r or path&gt;" = an error code). */
    public static void set(String name, String value) throws IOException {
        // Name and value are both URL-encoded, so a name such as "fail:anreg" keeps its colon.
        URL url = new URL("http://127.0.0.1:" + PORT + "/_stub/set?" + URLEncoder.encode(name, "UTF-8") + "="
                + URLEncoder.encode(value, "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        // The body is read to the end, so the server has handled the setting before this returns.
        c.getInputStream().readAllBytes();
        c.disconnect();
    }

    /** Runs the main looper with its clock following real time, letting the app's background work finish, until the condition holds. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) {
        // The deadline is wall-clock time. Each round advances the looper 20 ms and then sleeps 20
        // ms of real time, so background threads get time to post their results. With a condition
        // that never holds, as in idleUntil(() -> false, 100), it just runs the looper for about
        // that long.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt status is restored and the wait gives up with false.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        // One last check at the deadline, so a condition that became true during the final sleep
        // still counts.
        return condition.getAsBoolean();
    }

    /**
     * Waits until the AsyncTasks queued so far (they run one at a time, behind the image downloads)
     * have run and delivered, as a reader's screen has settled before the next tap.
     */
    public static void settleTasks() {
        // SERIAL_EXECUTOR runs tasks one at a time in queue order, so once this empty marker is
        // done, every task queued before it has run.
        FutureTask<Void> last = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(last);
        idleUntil(last::isDone, 15000);
        // A further 100 ms delivers the results those tasks posted back to the main looper.
        idleUntil(() -> false, 100);
    }

    /** Creates and shows the activity of the next intent the app started, or returns null when it started none. */
    public static Activity next(Activity from) throws ClassNotFoundException {
        // getNextStartedActivity consumes the intent, so each started activity is built once. The
        // class comes from the intent's component, so the intent has to name one.
        Intent next = shadowOf(from.getApplication()).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
    }

    /** Runs the app from its launcher activity until it stops moving to new activities; returns the one reached. */
    public static Activity launch() throws Exception {
        start();
        // The 3-second window restarts each time a new activity appears, so this returns once 3 s
        // pass with no new activity; every round idles the looper 100 ms first.
        Activity current = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        long settled = System.currentTimeMillis();
        while (System.currentTimeMillis() - settled < 3000) {
            idleUntil(() -> false, 100);
            Activity next = next(current);
            if (next != null) {
                current = next;
                settled = System.currentTimeMillis();
            }
        }
        return current;
    }
}
