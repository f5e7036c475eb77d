/*
 * Follows the launch from the launcher screen through the first-run guide to the street main with
 * its empty list, and shows that a second launch goes straight to the main. The launch helper runs
 * the launcher's timed switch on the paused main looper and returns the intent it started. A
 * second test shows that Back on the main asks first: cancelling keeps the main and confirming
 * finishes it.
 */
package com.telnotix.street;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.telnotix.TestSupport;
import com.telnotix.expand.common.MyDialog;
import com.telnotix.express.R;
import com.telnotix.module.street.enter.GalleryImageActivity;
import com.telnotix.module.street.enter.StartActivity;
import com.telnotix.module.street.home.TelnoTixMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** From the launcher to the street main, and leaving it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The launcher's activity, after its two-second fade: the screen it opens. */
    private static Intent launch() {
        Activity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The looper is paused in Robolectric, so the delayed start runs only when two seconds of
        // it are idled.
        ShadowLooper.idleMainLooper(2, SECONDS);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstStartShowsTheGuideThenTheStreetMainAndLaterStartsSkipIt() {
        Intent guideIntent = launch();
        assertEquals(GalleryImageActivity.class.getName(), guideIntent.getComponent().getClassName());
        GalleryImageActivity guide = Robolectric.buildActivity(GalleryImageActivity.class, guideIntent).setup().get();
        // Leaving the guide marks the first run as done, which the second launch below relies on.
        guide.findViewById(R.id.gallery_start).performClick();

        Intent mainIntent = shadowOf(guide).getNextStartedActivity();
        TelnoTixMainActivity main = Robolectric.buildActivity(TelnoTixMainActivity.class, mainIntent).setup().get();
        String text = TestSupport.text(main);
        // With no shops saved, the main shows its empty-list hint and the add-by-scan entry.
        assertTrue(text, text.contains(main.getString(R.string.street_home_null)));
        assertTrue(text, text.contains(main.getString(R.string.street_add_scan)));

        assertEquals(TelnoTixMainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeLeavingTheStreetMain() {
        TelnoTixMainActivity main = Robolectric.buildActivity(TelnoTixMainActivity.class).setup().get();
        // Keys other than Back are not consumed by the main.
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        MyDialog dialog = (MyDialog) ShadowDialog.getLatestDialog();
        dialog.negativeButton.performClick();
        assertFalse(main.isFinishing());

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The dialog is fetched again so that the dialog shown by the second press is the one
        // confirmed.
        dialog = (MyDialog) ShadowDialog.getLatestDialog();
        dialog.positiveButton.performClick();
        assertTrue(main.isFinishing());
    }
}
