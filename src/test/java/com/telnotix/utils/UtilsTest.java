/*
 * Tests two helpers against real files under Robolectric. ProfilePhotoManager saves profile photos
 * as JPEG files in a relative folder and loads them back by user id, reporting each save to a
 * main-looper Handler as the message's what. FileSizeUtils.getFileSize formats a folder's total
 * size, and the test also checks that measuring leaves no file descriptors open. An @After step
 * removes the photo files and any folders left empty.
 */
package com.telnotix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The kept profile photos and the size of the cache folder. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /** The photos' folder, relative as the app names it. */
    private static final File PHOTOS = new File("sdcard/android/data/com.telnotix.express/profile_photo");

    @After
    public void removePhotos() {
        // A plain File.delete removes the files and also the folder the failing-save test creates
        // under the name photo-c.jpg, as long as it is still empty.
        for (String name : new String[] {"photo-a.jpg", "photo-b.jpg", "photo-c.jpg"}) {
            new File(PHOTOS, name).delete();
        }
        // File.delete fails on a folder that still holds anything, so the walk up stops at the
        // first shared parent and keeps it.
        for (File dir = PHOTOS; dir != null && dir.delete(); dir = dir.getParentFile()) {
        }
    }

    private static Bitmap filled(int color) {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void eachUsersPhotoIsLoadedAndAFailedSaveIsReported() throws Exception {
        List<Integer> replies = new ArrayList<>();
        // Each save's reply is recorded by its what, but only once the main looper runs.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> replies.add(msg.what));
        ProfilePhotoManager photos = new ProfilePhotoManager();
        photos.saveProfilePhoto(filled(Color.RED), "photo-a", handler);
        photos.saveProfilePhoto(filled(Color.BLUE), "photo-b", handler);
        photos.clearCache();
        // JPEG is lossy, so the channel may drift slightly from 255; a delta of 2 allows for that.
        assertEquals(255, Color.red(photos.loadProfilePhoto("photo-a").getPixel(0, 0)), 2);
        assertEquals(255, Color.blue(photos.loadProfilePhoto("photo-b").getPixel(0, 0)), 2);

        // A folder at the path photo-c.jpg makes the third save's write fail.
        new File(PHOTOS, "photo-c.jpg").mkdir();
        photos.saveProfilePhoto(filled(Color.GREEN), "photo-c", handler);
        shadowOf(Looper.getMainLooper()).idle();
        // The first two saves reply 0 and the failed one replies -1, in save order.
        assertEquals(Arrays.asList(0, 0, -1), replies);
    }

    @Test
    public void measuringTheCacheLeavesNoFileOpen() throws Exception {
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sized");
        cache.mkdirs();
        for (int i = 0; i < 20; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(cache, "f" + i))) {
                out.write(new byte[100]);
            }
        }
        // 20 files of 100 bytes make 2000 bytes; 2000 / 1024 = 1.953, shown with two decimals as
        // 1.95KB.
        assertEquals("1.95KB", FileSizeUtils.getFileSize(cache.getPath()));
        // Open descriptors are counted through the Linux /proc listing, before and after a second
        // measurement.
        int open = new File("/proc/self/fd").list().length;
        FileSizeUtils.getFileSize(cache.getPath());
        // Other threads may open or close a file meanwhile; a leak would keep all 20 open.
        assertTrue(new File("/proc/self/fd").list().length - open < 20);
    }
}
