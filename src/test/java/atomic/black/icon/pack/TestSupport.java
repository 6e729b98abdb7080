/*
 * Runs one in-process HTTP server, shared by all test classes, that serves files under
 * stubs/wallpapers, with switches to force a status or a body and a counter of answers sent. It
 * also gives helpers to pump the main looper until a condition holds and to reset the image
 * loader. The static switches outlive a test, so tests that set them clear them afterward.
 */
package atomic.black.icon.pack;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import atomic.black.icon.pack.core.wallpaper.WallpaperRegistry;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** Serves stubs/wallpapers where config_wallpaper_manifest_url_xxhdpi points, and waits on the app. */
public final class TestSupport {
    public static final Path WALLPAPERS = Paths.get("stubs", "wallpapers");
    /** When not 0, the server answers every request with this status. */
    public static volatile int forcedStatus;
    /** When not null, the server answers every request with this body. */
    public static volatile byte[] forcedBody;
    /** Answers sent so far. */
    public static final AtomicInteger served = new AtomicInteger();
    /**
     * Created once and never stopped, since the port can be bound only once per process.
     */
    private static HttpServer server;

    /**
     * Synchronized and idempotent: later calls only clear the forced status and reuse the running
     * server.
     */
    public static synchronized void serveWallpapers() throws Exception {
        forcedStatus = 0;
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
        server.createContext("/", exchange -> {
            // The request path without its leading slash is resolved under the stub folder, so
            // /sunset.png maps to stubs/wallpapers/sunset.png.
            Path file = WALLPAPERS.resolve(exchange.getRequestURI().getPath().substring(1));
            // A forced status wins; otherwise an existing file gives 200 and anything else 404.
            int status = forcedStatus != 0 ? forcedStatus : Files.isRegularFile(file) ? 200 : 404;
            // A forced body is sent even with an error status; without one, an answer other than
            // 200 is empty.
            byte[] body = forcedBody != null ? forcedBody : status == 200 ? Files.readAllBytes(file) : new byte[0];
            // For HttpServer, a length of -1 means no body while 0 means chunked, so an empty body
            // has to be sent as -1.
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            // Counted only after the body is written and closed, so a waiter that sees the count
            // rise knows the answer is complete.
            served.incrementAndGet();
        });
        server.start();
    }

    /** Waits until the manifest load that this test's app start began has landed in the registry. */
    public static void awaitStartLoad() throws InterruptedException {
        // Clearing first means that categories left by an earlier test can't satisfy the wait.
        WallpaperRegistry.categories = null;
        waitFor(() -> WallpaperRegistry.categories != null);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs the main-thread callbacks that background work has posted, such as
            // registry updates.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline, so one that comes true at the last
            // moment still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The pause gives background threads time to move on between checks.
            Thread.sleep(20);
        }
    }

    /** The loader is one per process; each test's app configures its own. */
    public static void resetImageLoader() {
        ImageLoader.getInstance().destroy();
    }
}
