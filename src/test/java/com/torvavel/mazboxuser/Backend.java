package com.torvavel.mazboxuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.torvavel.mazboxuser.utils.DatabaseHandler;
import com.torvavel.mazboxuser.utils.Session_management;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * Test helper: runs stubs/backend.py on a free port of 127.0.0.1, fresh for each test class. The
 * port is fixed for the whole JVM, since BaseURL reads base_url and img_url once.
 */
public final class Backend {
    /**
     * Holds the backend of the last start(); stop() ends only that one.
     */
    private static Process process;

    public static void start() throws Exception {
        // The port is chosen only once per JVM. Later test classes start a new process on the same
        // port.
        if (System.getProperty("backend_port") == null) {
            // Port 0 lets the system pick a free port. The socket closes at the end of the try so
            // backend.py can bind that port.
            try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
                System.setProperty("backend_port", String.valueOf(socket.getLocalPort()));
            }
            // base_url ends in "/api/", so endpoints passed to post() take no leading slash.
            System.setProperty("base_url", "http://127.0.0.1:" + System.getProperty("backend_port") + "/api/");
            System.setProperty("img_url", "http://127.0.0.1:" + System.getProperty("backend_port") + "/");
        }
        int port = Integer.parseInt(System.getProperty("backend_port"));
        // Output is appended, so target/backend.log keeps the output of every test class in the
        // run.
        process = new ProcessBuilder("python3", "stubs/backend.py", String.valueOf(port))
                .redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/backend.log")))
                .start();
        // Up to 100 connection attempts 100 ms apart, about ten seconds. A successful connect
        // means the backend is listening.
        for (int i = 0; i < 100; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return;
            } catch (java.io.IOException notYet) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("backend did not start on port " + port);
    }

    /**
     * Waiting for exit frees the port before the next class starts a backend on it. Calling this
     * without start() throws on the null process.
     */
    public static void stop() throws InterruptedException {
        process.destroy();
        process.waitFor();
    }

    /**
     * Lets replies arrive on the main looper until condition holds, for at most ten seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 200 rounds of 50 ms is ten seconds. The sleep gives network threads time to deliver
        // replies. A condition that already holds returns at once.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            // Also lets the main looper's clock on, so that layout passes (frame callbacks) run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // One last check after the final idle.
        assertTrue("condition not met in time", condition.call());
    }

    /**
     * Logs the seeded user in and picks the first city, as Login and select_city store them.
     */
    public static void logIn() {
        Context app = RuntimeEnvironment.getApplication();
        new Session_management(app).createLoginSession("1", "asha@example.com", "Asha Patil", "9876543210", "");
        // commit() writes synchronously, so an activity built right after reads these values.
        app.getSharedPreferences("cityAdmin", Context.MODE_PRIVATE).edit().putString("cityadmin_id", "11").commit();
        app.getSharedPreferences("cityid", Context.MODE_PRIVATE).edit().putString("city_id", "1").commit();
    }

    /**
     * A finger's tap on a RecyclerView row, which RecyclerTouchListener turns into a click.
     */
    public static void tapRow(View row) {
        // The touch goes to the list, the row's parent, so that the list's touch listener sees it.
        // The coordinates are the row's centre in list space. For example, left 0, width 400, top
        // 100 and height 80 give (200, 140).
        View list = (View) row.getParent();
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down, short enough to stay a tap rather than a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the work the tap posted before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A finger's tap on a view: ACTION_DOWN, then ACTION_UP.
     */
    public static void touch(View view) {
        // (0, 0) is the view's own top-left corner, which lies inside its bounds.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /**
     * A scroll that starts on a view: its list takes the gesture over, so the view gets
     * ACTION_DOWN, then ACTION_CANCEL.
     */
    public static void scrollFrom(View view) {
        // ACTION_CANCEL ends the gesture without an up, so no click follows.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_CANCEL, 0, 0, 0));
    }

    /**
     * Posts a form straight to the backend, to set up what a test starts from.
     */
    public static void post(String endpoint, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("base_url") + endpoint).openConnection();
        connection.setDoOutput(true);
        // Writing with doOutput set makes this a POST. The form must already be URL-encoded, since
        // no Content-Type is set here.
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // Reading the response code sends the request.
        assertEquals(200, connection.getResponseCode());
        connection.getInputStream().close();
    }

    /**
     * Puts a product into the local cart the way the product adapters do.
     */
    public static void addToCart(String id, String name, String price, float qty) {
        // Only these three keys are set; the quantity goes to setCart separately.
        HashMap<String, String> map = new HashMap<>();
        map.put("product_id", id);
        map.put("product_name", name);
        map.put("price", price);
        new DatabaseHandler(RuntimeEnvironment.getApplication()).setCart(map, qty);
    }
}
