/*
 * Shows the guide layout and waits for its start button. The button's handler writes the first-run
 * flag, opens the street main and ends this screen, in that order.
 */
package com.telnotix.module.street.enter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telnotix.base.BaseActivity;
import com.telnotix.express.R;
import com.telnotix.module.street.home.TelnoTixMainActivity;
import com.telnotix.utils.PreferenceUtils;

/**
 * The first-run guide. Its button ends the first run, so later starts go from the splash
 * straight to the street main, and opens the street main.
 */
public class GalleryImageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.street_act_gallery);

		findViewById(R.id.gallery_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is written before the street main starts, so it is already false at the
				// next launch even if the process ends.
				PreferenceUtils.put(GalleryImageActivity.this, "setting", "isFirstRun", false);
				startActivity(new Intent(GalleryImageActivity.this, TelnoTixMainActivity.class));
				finishActivity(true);
			}
		});
	}
}
