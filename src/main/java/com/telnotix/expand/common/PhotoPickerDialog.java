/*
 * Holds the camera and gallery buttons of the account photo layout as public fields. The caller
 * attaches listeners to them; nothing here closes the dialog.
 */
package com.telnotix.expand.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.telnotix.express.R;

/**
 * Asks where a new photo comes from: the camera or the gallery. The caller sets the listeners of
 * the two buttons.
 */
public class PhotoPickerDialog extends Dialog {

    public View cameraButton;
    public View galleryButton;

    public PhotoPickerDialog(Context context) {
        super(context);
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.account_photo_picker);
        cameraButton = findViewById(R.id.account_photo_camera);
        galleryButton = findViewById(R.id.account_photo_gallery);
    }
}
