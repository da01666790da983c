package ctlf.mediafirst.ro;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import ctlf.mediafirst.ro.other.Utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts the stand-in server of stubs/server once per test JVM (its certificate is
 * trusted and its host names resolved through the surefire argLine), and lets the main looper run
 * until the network answers have arrived.
 */
public final class Backend {

    // The server's stdin: its office console.
    private static OutputStream console;

    private Backend() {
    }

    public static synchronized void start() throws Exception {
        // autobahn-android picks its Android parts (android.util.Log, callbacks on the main looper)
        // by this property, as on a phone; otherwise it looks for classes of its plain-Java build.
        System.setProperty("java.vendor", "The Android Project");
        if (System.getProperty("stub.server.running") != null) {
            return;
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process process = new ProcessBuilder(java, "-cp", System.getProperty("stub.server.classpath"),
                "stubserver.StubServer", "443", System.getProperty("stub.server.dir"))
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        while ((line = out.readLine()) != null && !line.startsWith("READY")) {
            System.out.println("server: " + line);
        }
        if (line == null) {
            fail("the stand-in server did not start");
        }
        Thread drain = new Thread(() -> {
            try {
                while (out.readLine() != null) {
                    // the server's log is not needed here
                }
            } catch (Exception ignored) {
            }
        });
        drain.setDaemon(true);
        drain.start();
        console = process.getOutputStream();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        System.setProperty("stub.server.running", "true");
    }

    /** Types one command on the server's console, e.g. "support t1a2b3 Hello". */
    public static void console(String line) {
        try {
            console.write((line + "\n").getBytes(StandardCharsets.UTF_8));
            console.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Stores a driver's login as LoginActivity.loginCall does, on the stand-in's UK branch. The
     * calls an earlier test left in flight are answered first: their screens repoint the shared
     * AppsContants.sharedpreferences at that test's preferences, and a screen of this test that
     * reads it (NewsActivity) would then send the earlier test's login.
     */
    public static void storeLogin(String id, String apiKey) {
        long end = System.currentTimeMillis() + 10000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
            boolean busy = httpInFlight() || !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString("id", id)
                .putString("driverapikey", apiKey).putString("branchname", "UK")
                .putString("domainselected", "https://www.driverhub.example/").commit();
        Utility.setSharedPreference(app, "driver_api_key_new", apiKey);
        Utility.LIVE_UK_URL = "https://www.driverhub.example/";
    }

    /** Whether a thread of the app is in an HTTP call (OkHttp's call chain), its answer still to come. */
    public static boolean httpInFlight() {
        for (StackTraceElement[] trace : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : trace) {
                if (frame.getClassName().equals("okhttp3.RealCall") && frame.getMethodName().equals("getResponseWithInterceptorChain")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
