/*
 * Inflates the "no data" layout into a vertical LinearLayout that centres it. The one-argument
 * constructor is there for creating the view in code.
 */
package com.telnotix.expand.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.telnotix.express.R;

/**
 * Empty state shown in place of a list that has no rows: an image and a "no data" line.
 */
public class ErrorView extends LinearLayout {

    public ErrorView(Context context) {
        this(context, null);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Centres the inflated content within whatever space the parent gives the view.
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.views_error_view, this, true);
    }
}
