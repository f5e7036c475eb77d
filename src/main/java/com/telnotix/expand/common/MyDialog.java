/*
 * Builds a title, message and button dialog from one layout. The dialog style picks the colour of
 * the confirm-side texts. The public view fields let callers change labels directly. Click
 * listeners go straight onto the button views, and nothing here dismisses the dialog, so each
 * listener must call dismiss() itself when the dialog should close.
 */
package com.telnotix.expand.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.telnotix.express.R;

/**
 * Confirm dialog with a title, a message and either two buttons (mode 2, the default) or one
 * (mode 1). Negative is the dismiss side, positive the confirm side. The views exist from the
 * constructor on, so listeners may be set before or after show().
 */
public class MyDialog extends Dialog {

    /**
     * Only picks the confirm colour: ADMIN uses views_dialog_admin, any other value
     * views_dialog_street.
     */
    public enum DialogStyle {
        TELNOTIX_STREET, TELNOTIX_ADMIN
    }

    /**
     * Public so callers can relabel or restyle the buttons without extra setters.
     */
    public View positiveButton;
    public View negativeButton;
    public TextView positiveText;
    public TextView negativeText;
    public TextView singleButtonText;

    private View twoButtons;
    private View singleButton;

    public MyDialog(Context context, String title, String message) {
        // Without a style the street colour is used.
        this(context, title, message, DialogStyle.TELNOTIX_STREET);
    }

    public MyDialog(Context context, String title, String message, DialogStyle style) {
        super(context);
        // Has to precede setContentView; window features cannot be requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.views_my_dialog);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ((TextView) findViewById(R.id.views_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.views_dialog_message)).setText(message);
        twoButtons = findViewById(R.id.views_dialog_two_buttons);
        positiveButton = findViewById(R.id.views_dialog_positive);
        negativeButton = findViewById(R.id.views_dialog_negative);
        singleButton = findViewById(R.id.views_dialog_single);
        positiveText = findViewById(R.id.views_dialog_positive_text);
        negativeText = findViewById(R.id.views_dialog_negative_text);
        singleButtonText = findViewById(R.id.views_dialog_single_text);

        // Only the positive and single texts get this colour; the negative text keeps the colour
        // from the layout.
        int confirmColor = context.getResources().getColor(style == DialogStyle.TELNOTIX_ADMIN
                ? R.color.views_dialog_admin : R.color.views_dialog_street);
        positiveText.setTextColor(confirmColor);
        singleButtonText.setTextColor(confirmColor);
    }

    /** 1: one button (the single button), 2: negative and positive buttons. */
    public void setButtonMode(int mode) {
        // Any value other than 1 counts as two-button mode, e.g. 0 or 3 behave like 2.
        twoButtons.setVisibility(mode == 1 ? View.GONE : View.VISIBLE);
        singleButton.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces any earlier listener on the positive button view.
     */
    public void setPositiveListener(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
    }

    public void setNegativeListener(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
    }

    public void setSingleButtonListener(View.OnClickListener listener) {
        // Set on the single button container rather than its text, so the whole button area is
        // clickable.
        singleButton.setOnClickListener(listener);
    }
}
