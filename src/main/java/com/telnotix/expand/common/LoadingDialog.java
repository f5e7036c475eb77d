/*
 * Dialog that shows the views_loading_dialog layout with its own text line. create() is only a
 * shorthand for the constructor. setLoadingText changes the line at any time, before or after
 * show().
 */
package com.telnotix.expand.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.telnotix.express.R;

/**
 * Progress dialog shown while a request runs: a spinner and a line of text.
 */
public class LoadingDialog extends Dialog {

    private TextView loadingText;

    public LoadingDialog(Context context) {
        super(context);
        // Must come before setContentView, or Android throws, since window features are fixed once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.views_loading_dialog);
        if (getWindow() != null) {
            // Clears the default dialog frame so only the layout's own background shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Taps outside do not close it; the back key still cancels, since cancelable is left at
        // its default.
        setCanceledOnTouchOutside(false);
        loadingText = findViewById(R.id.views_loading_text);
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }

    public void setLoadingText(String text) {
        loadingText.setText(text);
    }
}
