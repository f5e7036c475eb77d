/*
 * Base for the street screen's fragments: it gives subclasses direct fields for the host activity,
 * application and resources, and makes every launch through startActivity or
 * startActivityForResult slide in from the right. Those fields are null until onCreate runs, so
 * subclasses use them from onCreate onward, as onCreateView does.
 */
package com.telnotix.module.street.home.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnotix.express.TelnoTixApplication;
import com.telnotix.express.R;
import com.telnotix.module.street.home.TelnoTixMainActivity;

/**
 * Caches the host activity, application and resources in onCreate. The cast requires the host to
 * be TelnoTixMainActivity.
 */
public class BaseFragment extends Fragment {
    public TelnoTixMainActivity mainActivity;
    public TelnoTixApplication application;
    public Resources resources;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (TelnoTixMainActivity) getActivity();
        application = (TelnoTixApplication) mainActivity.getApplication();
        resources = mainActivity.getResources();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Applied right after the launch call, on the host activity.
        mainActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        mainActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
