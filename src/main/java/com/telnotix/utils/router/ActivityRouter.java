/*
 * Sends a scanned code either to the pickup screen or to a toast. It holds one instance per
 * process, set by init, which must run before getInstance returns anything but null. open decides
 * by matching the whole trimmed text against a pattern.
 */
package com.telnotix.utils.router;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.telnotix.express.R;
import com.telnotix.module.dispatch.activity.DispatchPickupActivity;

/**
 * Opens the screen that scanned text names. A delivery number ("D" and digits, as the shop's
 * server gives them) opens the pickup screen; other text is not recognised.
 */
public class ActivityRouter {

    /**
     * Remains null until init runs; calling init again replaces the instance.
     */
    private static ActivityRouter instance;

    /**
     * Used only to load the toast's string resource.
     */
    private final Application application;

    private ActivityRouter(Application application) {
        this.application = application;
    }

    public static void init(Application application) {
        instance = new ActivityRouter(application);
    }

    public static ActivityRouter getInstance() {
        return instance;
    }

    public void open(Context context, String text) {
        // Trimming lets a code that a scanner padded with spaces or a newline still match.
        String code = text.trim();
        // matches tests the whole string. For example, "D1024" opens pickup, but "D10A" or
        // "xD1024" does not.
        if (code.matches("D\\d+")) {
            Intent intent = new Intent(context, DispatchPickupActivity.class);
            // The trimmed code is sent as the extra, not the raw text.
            intent.putExtra("delivery_sn", code);
            context.startActivity(intent);
        } else {
            // The toast shows the text untrimmed, after the resource string and a full-width
            // colon.
            Toast.makeText(context, application.getString(R.string.street_router_unknown) + "：" + text, Toast.LENGTH_LONG).show();
        }
    }
}
