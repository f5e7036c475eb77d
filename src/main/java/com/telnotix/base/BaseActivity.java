/*
 * Base activity for the app's screens: onCreate caches the Resources, and the other methods are
 * small helpers a running subclass calls. initTopView and setupViews do nothing here, so a screen
 * gets a title bar or views only by overriding them. hasSession, the keyboard helpers and
 * finishActivity need no setup of their own.
 */
package com.telnotix.base;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.telnotix.expand.common.TelnoTixTopView;
import com.telnotix.express.R;
import com.telnotix.utils.PreferenceUtils;

/**
 * Base of the app's screens. It sets no content view, so subclasses may still request window
 * features after super.onCreate.
 */
public class BaseActivity extends Activity {

    protected Resources appResources;
    protected TelnoTixTopView topView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appResources = getResources();
    }

    /** Hook for the title bar; subclasses find their own top view and fill it. */
    public void initTopView() {
    }

    /** The screen's width in pixels. */
    public int getScreenWidth() {
        // appResources is set only in onCreate, so calling this before super.onCreate fails on a
        // null field.
        return appResources.getDisplayMetrics().widthPixels;
    }

    /** Hook for the screen's views. */
    public void setupViews() {
    }

    /** True while a courier session (sk_userInfo/sid) is stored. */
    public boolean hasSession() {
        // A missing sid and an empty one both count as signed out.
        return !TextUtils.isEmpty(PreferenceUtils.getString(this, "sk_userInfo", "sid"));
    }

    /** Focuses the field and opens the soft keyboard for it. */
    public void showSoftInput(View field) {
        // Focus comes first because the input method shows the keyboard only for the view that has
        // focus.
        field.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Closes the soft keyboard opened for the field's window. */
    public void hideSoftInput(View field) {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(field.getWindowToken(), 0);
    }

    /** Finishes this screen; with animate, it leaves with the push-right transition. */
    public void finishActivity(boolean animate) {
        finish();
        if (animate) {
            // Called right after finish so this pair replaces the default exit animation.
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }
}
