/*
 * Shares the pieces the tests build on: one stub server per Application, a fixed sign-in routine,
 * a looper-driven wait, screen text extraction, a generated QR frame and a synthetic touch path.
 * signIn depends on server() and waitFor, and it leaves preferences and the stored shop record the
 * way the screens expect to find them after signing in.
 */
package com.telnotix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telnotix.base.StreetItemStore;
import com.telnotix.base.model.STREETITEM;
import com.telnotix.base.request.ShopConfigRequest;
import com.telnotix.base.request.UserRequest;
import com.telnotix.utils.PreferenceUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Shared by the tests: the replacement server on the port the app's settings name, waiting on the
 * main looper for replies, the text a screen shows, a QR code to scan and a pattern drawn on a lock grid.
 */
public final class TestSupport {

    /** The URL a user types to add the server's shop. */
    public static final String SHOP_API = "http://127.0.0.1:18765/api";

    /**
     * These two fields together tie the current server to the Application it was started for.
     */
    private static StubServer server;
    private static Object serverTest;

    private TestSupport() {
    }

    /**
     * The server for the running test: each test (each new Application) gets one with fresh seed
     * data, so that no test sees what another one changed.
     */
    public static synchronized StubServer server() {
        // Compares by identity, so a test with a new Application gets a new server, while repeated
        // calls in the same test reuse the running one.
        if (serverTest != RuntimeEnvironment.getApplication()) {
            if (server != null) {
                // Stopping the old server frees the fixed port before the new one binds it.
                server.stop();
            }
            // The port must match the one in SHOP_API.
            server = StubServer.start(18765);
            serverTest = RuntimeEnvironment.getApplication();
        }
        return server;
    }

    /**
     * Puts the app where a password sign-in leaves it, through the app's own request classes: the
     * server's shop added and opened (prefs appApi/api, its STREETITEM kept), the courier signed in
     * (sk_userInfo sid, uid), the user info fetched and the token saved in the shop's STREETITEM.
     */
    public static void signIn() {
        // Makes sure the server for this test is running before any request goes out.
        server();
        // A bare activity serves as the Context for the request classes and preferences.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShopConfigRequest config = new ShopConfigRequest(host);
        config.requestShopConfig(SHOP_API);
        // The request answers asynchronously, so the main looper is run until the config has
        // arrived.
        waitFor(() -> config.shopConfig != null);
        STREETITEM item = new STREETITEM();
        item.setStore_name(config.shopConfig.getName());
        item.setStore_type(config.shopConfig.getType());
        item.setStore_logo(config.shopConfig.getLogo());
        item.setApi_url(SHOP_API);
        // The file and key under which the API URL is stored.
        PreferenceUtils.put(host, "appApi", "api", SHOP_API);
        UserRequest user = new UserRequest(host);
        user.signIn("courier", "123456");
        // The sign-in reply stores the sid; an empty string means it has not arrived yet.
        waitFor(() -> !PreferenceUtils.getString(host, "sk_userInfo", "sid").isEmpty());
        user.requestUserInfo();
        waitFor(() -> user.permissionInfo != null);
        // The saved sid becomes the shop record's token, so screens that load the shop find the
        // courier signed in.
        item.setToken(PreferenceUtils.getString(host, "sk_userInfo", "sid"));
        new StreetItemStore(RuntimeEnvironment.getApplication()).save(item);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // Uses the wall clock, because idling the looper does not move real time forward.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling before the first check lets tasks already queued, such as finished replies,
            // update state first.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                // Sleeping briefly gives the server thread time to answer before the looper is
                // idled again.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The text of every shown TextView (buttons and edit fields too) on the screen, one per line. */
    public static String text(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not visible ends the walk at that point, so nothing in its subtree is
        // collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Skips empty text, so blank fields add no lines; the walk is depth-first in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** A camera frame showing a QR code that holds this text. */
    public static Bitmap qrFrame(String text) throws WriterException {
        // The matrix has the same size as the bitmap, so each matrix cell maps to exactly one
        // pixel.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap frame = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                // Set modules become black and the rest white, for decoding from a plain bitmap.
                frame.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return frame;
    }

    /** Draws the cells (digits row * 3 + column) with one finger on the 3x3 grid, once it is laid out. */
    public static void draw(View grid, String cells) {
        // Before layout the width is 0 and every cell centre would work out to 0.
        waitFor(() -> grid.getWidth() > 0);
        // Square cells sized to the shorter side and centred. For example, on 300 by 600 the cell
        // is 100, the y offset is 150, and cell 4 lands at (150, 300).
        float size = Math.min(grid.getWidth(), grid.getHeight()) / 3f;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length(); i++) {
            // Each character is a digit from 0 to 8 standing for one cell.
            int cell = cells.charAt(i) - '0';
            float x = (grid.getWidth() - 3 * size) / 2 + size * (cell % 3 + 0.5f);
            float y = (grid.getHeight() - 3 * size) / 2 + size * (cell / 3 + 0.5f);
            // The first point goes down and the rest move, so the gesture is one continuous
            // stroke.
            grid.dispatchTouchEvent(MotionEvent.obtain(down, down, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == cells.length() - 1) {
                // Lifting at the last point ends the gesture.
                grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }
}
