package ctlf.mediafirst.ro;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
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

    private Backend() {
    }

    /** Types one line on the server's console (e.g. "offer BK101 10"), as the office would. */
    public static void console(String line) throws Exception {
        // Kept in the system properties: each Robolectric sandbox loads its own copy of this class.
        Writer console = (Writer) System.getProperties().get("stub.server.console");
        synchronized (console) {
            console.write(line + "\n");
            console.flush();
        }
    }

    public static synchronized void start() throws Exception {
        if (System.getProperty("stub.server.running") != null) {
            return;
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process process = new ProcessBuilder(java, "-cp", System.getProperty("stub.server.classpath"),
                "stubserver.StubServer", "443", System.getProperty("stub.server.dir"))
                .redirectErrorStream(true).start();
        System.getProperties().put("stub.server.console", new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8));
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
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        System.setProperty("stub.server.running", "true");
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
