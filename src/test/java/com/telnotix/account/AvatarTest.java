/*
 * Checks the avatar flow from camera to crop to upload: the test plays the camera and crop screens
 * itself by writing a PNG to the output URI each one asked for, then returning RESULT_OK. It then
 * checks that the server stored exactly the cropped bytes and that the screen shows an image of
 * the cropped width.
 */
package com.telnotix.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.widget.ImageView;

import com.telnotix.TestSupport;
import com.telnotix.express.R;
import com.telnotix.module.dispatch.activity.UserCenterActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** A photo taken and cropped becomes the courier's avatar on the server and on the screen. */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest {

    private final AccountScreens screens = new AccountScreens();
    /**
     * Taken from the live server state, so avatar changes made by the upload show up here.
     */
    private final JSONObject courier = TestSupport.server().state().user("courier");

    @Before
    public void signIn() {
        TestSupport.signIn();
    }

    @After
    public void close() throws Exception {
        screens.closeAll();
    }

    /** The camera or crop screen the centre asked for; the test plays that screen by writing its output file. */
    private static Intent askedFor(Activity centre, String action, int size) throws Exception {
        // peek keeps the request in the queue until it is taken with get below.
        TestSupport.waitFor(() -> shadowOf(centre).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult asked = shadowOf(centre).getNextStartedActivityForResult();
        assertEquals(action, asked.intent.getAction());
        Uri output = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a black square PNG of the given size in pixels, which becomes the image the next
        // step reads.
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", new File(output.getPath()));
        return asked.intent;
    }

    @Test
    public void photoTakenAndCroppedBecomesAvatar() throws Exception {
        UserCenterActivity centre = UserCenterTest.openCentre(screens);
        AccountScreens.click(centre, R.id.user_img_layout);
        ShadowDialog.getLatestDialog().findViewById(R.id.account_photo_camera).performClick();

        // The camera writes 80 px and the crop 40 px, so the final width check shows which file
        // reached the screen.
        Intent camera = askedFor(centre, MediaStore.ACTION_IMAGE_CAPTURE, 80);
        shadowOf(centre).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = askedFor(centre, "com.android.camera.action.CROP", 40);
        // The crop must take the camera's output file as its input.
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
        // Cropping returns an empty intent, because the result is in the output file.
        shadowOf(centre).receiveResult(crop, Activity.RESULT_OK, new Intent());

        // The server names the uploaded file with this prefix; the wait ends once the record shows
        // it.
        TestSupport.waitFor(() -> courier.optString("avatar").startsWith("avatar_1_"));
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The stored file must equal the cropped file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(cropped.getPath()).toPath()),
                TestSupport.server().state().file(courier.optString("avatar")));
        // The 40 px square comes back from the server's URL and is shown cut to a circle.
        ImageView avatar = centre.findViewById(R.id.user_img);
        TestSupport.waitFor(() -> avatar.getDrawable() instanceof RoundedBitmapDrawable
                && ((RoundedBitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 40);
    }
}
