/*
 * Full-screen splash screen that fades the start image from 0.3 to full opacity over 2000 ms. When
 * the fade ends, it opens GalleryImageActivity on a first run. Otherwise it opens
 * TelnoTixMainActivity with a slide-in transition. Either way this screen then finishes through
 * BaseActivity.finishActivity. A launch carrying a "tName" extra calls finish() at once.
 */
package com.telnotix.module.street.enter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.base.BaseActivity;
import com.telnotix.base.apiData.ApiResult;
import com.telnotix.base.callback.ResultCallback;
import com.telnotix.express.R;
import com.telnotix.module.street.home.TelnoTixMainActivity;
import com.telnotix.utils.WindowUtil;
import com.telnotix.utils.PreferenceUtils;

import java.util.ArrayList;

/**
 *
 * 播放动画启动页
 *
 */

public class StartActivity extends BaseActivity implements ViewPager.OnPageChangeListener, ResultCallback {

	@BindView(R.id.start_viewpager)
	ViewPager startViewpager;
	@BindView(R.id.start_img)
	ImageView startImg;

	private ArrayList<View> pageViews = new ArrayList<>();

	private boolean loading = false;
	private boolean animationEnabled = true;
	private int currentPage = 0;

	private AlphaAnimation splashAnimation, pageAnimation;

	private boolean firstRun;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, and ButterKnife.bind needs the
		// inflated layout, so these four steps keep this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.act_start);
		ButterKnife.bind(this);

		WindowUtil.applyStyle(this);

		// The default of true means a missing "isFirstRun" value in the "setting" preferences
		// counts as a first run.
		firstRun = PreferenceUtils.getBoolean(this, "setting", "isFirstRun", true);

		Intent intent = getIntent();
		if (intent != null) {
			String tName = intent.getStringExtra("tName");
			if (tName != null) {
				// finish() does not leave onCreate, so the animation below is still created and
				// attached.
				finish();
			}
		}

		splashAnimation = new AlphaAnimation(0.3f, 1.0f);
		splashAnimation.setDuration(2000);
		splashAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}
			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				navigateNext();
			}
		});
		// setAnimation only attaches the fade. With no start time set, it begins when the image is
		// next drawn, and its end callback drives navigation.
		startImg.setAnimation(splashAnimation);
	}

	private void navigateNext() {
		// The first-run path shows the gallery with the default transition. The other path applies
		// push_right_in/out after finishing.
		if (firstRun) {
			Intent intent = new Intent(this, GalleryImageActivity.class);
			startActivity(intent);
			finishActivity(true);
		}else {
			goToMain();
			finishActivity(true);
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
		}
	}

	void openMain() {
		PreferenceUtils.getString(this, "sk_userInfo", "sid");
		Intent intent = new Intent(this, TelnoTixMainActivity.class);
		startActivity(intent);

	}

	void goToMain() {

			openMain();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Fires only when the last page of the adapter is selected, for example page 3 of a
		// four-page adapter.
		if (position == startViewpager.getAdapter().getCount() - 1) {
			pageAnimation.setAnimationListener(null);
			startViewpager.clearAnimation();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onResult(String urlString, String resultStr, ApiResult apiResult) {

	}
}
