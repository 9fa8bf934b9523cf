package com.yr.reader;

import android.os.Looper;

import com.yr.stub.ReaderStub;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server of stubs/ once per JVM, on the port that assets/AppConfig.json names, and drives the looper. */
public final class StandIn {
    public static final int PORT = 18080;

    private StandIn() {
    }

    public static void start() throws IOException {
        try (Socket ignored = new Socket("127.0.0.1", PORT)) {
            return;
        } catch (IOException notRunning) {
            ReaderStub.start(PORT, Paths.get("stubs/seed.txt"));
        }
    }

    /** Changes one of the stand-in's settings (its version record, or "fail:&lt;r or path&gt;" = an error code). */
    public static void set(String name, String value) throws IOException {
        URL url = new URL("http://127.0.0.1:" + PORT + "/_stub/set?" + URLEncoder.encode(name, "UTF-8") + "="
                + URLEncoder.encode(value, "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.getInputStream().readAllBytes();
        c.disconnect();
    }

    /** Runs the main looper with its clock following real time, letting the app's background requests finish, until the condition holds. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }
}
