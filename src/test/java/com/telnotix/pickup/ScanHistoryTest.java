/*
 * Drives the scan-history screen against the records the scanner keeps. Eight records are written
 * directly through CaptureRecorder and a ninth comes from a decoded QR frame, then the history is
 * opened from the scanner's top icon. The tests check paging, the row actions (open, copy, delete)
 * and the clear-all dialog, each against both the list and the stored records. They also check
 * that an empty store shows only the placeholder.
 */
package com.telnotix.pickup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.telnotix.TestSupport;
import com.telnotix.base.CaptureRecorder;
import com.telnotix.base.model.Region;
import com.telnotix.expand.common.MyDialog;
import com.telnotix.express.R;
import com.telnotix.module.dispatch.activity.DispatchCaptureActivity;
import com.telnotix.module.dispatch.activity.DispatchSweepRecordActivity;
import com.telnotix.module.street.other.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The scan history, opened from the scanner. */
@RunWith(RobolectricTestRunner.class)
public class ScanHistoryTest {

    /**
     * A shop API URL with a page query, scanned so the history can open it in the web view.
     */
    private static final String PAGE = TestSupport.SHOP_API + "?page=1";

    private final PickupScreens screens = new PickupScreens();

    @After
    public void close() {
        screens.close();
    }

    @Test
    public void scansAreListedOpenedCopiedDeletedAndCleared() throws Exception {
        DispatchCaptureActivity scanner = screens.open(DispatchCaptureActivity.class, null);
        // Records code 1 to code 8, in that order, so the newest of them is code 8.
        for (int i = 1; i <= 8; i++) {
            Region earlier = new Region();
            earlier.setCode("链接");
            earlier.setName("code " + i);
            CaptureRecorder.getInstance(scanner).addRecord(earlier);
        }
        // The ninth record and the newest, so it heads the list.
        assertTrue(scanner.decodeFrame(TestSupport.qrFrame(PAGE)));
        PickupScreens.click(scanner, R.id.top_view_img);
        DispatchSweepRecordActivity history = screens.next(scanner, DispatchSweepRecordActivity.class);
        ListView list = (ListView) history.findViewById(R.id.sweep_record_list);

        List<String> shown = PickupScreens.column(list, R.id.sweep_content);
        // Nine records, eight shown: the first page holds the newest eight and leaves code 1 for
        // the next page.
        assertEquals(Arrays.asList(PAGE, "code 8", "code 7", "code 6", "code 5", "code 4", "code 3", "code 2"), shown);
        history.findViewById(R.id.views_xlist_footer).performClick();
        // Idling a second lets the footer's load, run on the main looper, add the remaining record
        // at index 8.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("code 1", PickupScreens.column(list, R.id.sweep_content).get(8));

        // Row 0 is the scanned URL; this one drawn view is reused below for the open, copy and
        // delete clicks.
        View first = PickupScreens.rows(list).get(0);
        first.findViewById(R.id.item_sweep_left).performClick();
        assertEquals(PAGE, PickupScreens.started(history, WebViewActivity.class).getStringExtra("url"));
        first.findViewById(R.id.sweep_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) history.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(PAGE, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Row 1 is code 8, stored with the fixed code text set above; opening it starts no screen
        // and shows the no_todo toast instead.
        PickupScreens.rows(list).get(1).findViewById(R.id.item_sweep_left).performClick();
        assertEquals(history.getString(R.string.no_todo), ShadowToast.getTextOfLatestToast());

        // Delete goes through the same row, and both the list and the database must lose the
        // entry.
        first.findViewById(R.id.sweep_delete).performClick();
        assertFalse(PickupScreens.column(list, R.id.sweep_content).contains(PAGE));
        assertFalse(recorded(history).contains(PAGE));

        // The clear action only opens a confirmation dialog; the list and the store are emptied
        // after its positive button.
        PickupScreens.click(history, R.id.top_right_tv);
        ((MyDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
        assertEquals(View.VISIBLE, history.findViewById(R.id.null_pager).getVisibility());
        assertEquals(Collections.emptyList(), recorded(history));
    }

    @Test
    public void emptyHistoryShowsItsPlaceholder() {
        // Each test starts with no records, and this screen is opened directly rather than from
        // the scanner.
        DispatchSweepRecordActivity history = screens.open(DispatchSweepRecordActivity.class, null);

        assertEquals(View.VISIBLE, history.findViewById(R.id.null_pager).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.sweep_record_list).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.top_right_tv).getVisibility());
    }

    /**
     * Reads the store back through queryAll; column 2 holds the scanned text, the same column
     * ScanPickupTest reads.
     */
    private static List<String> recorded(Context context) {
        List<String> names = new java.util.ArrayList<>();
        android.database.Cursor cursor = CaptureRecorder.getInstance(context).queryAll();
        while (cursor.moveToNext()) {
            names.add(cursor.getString(2));
        }
        cursor.close();
        return names;
    }
}
