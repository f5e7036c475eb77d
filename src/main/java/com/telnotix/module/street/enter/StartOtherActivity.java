/*
 * Shows an image named by the "POS_PIC" extra in full screen, keeps the screen on and locks the
 * screen to portrait. The image scales up from half size while the background fades in. When the
 * fade ends, it opens LoginActivity with "is_street_in" set to true and no visible transition.
 */
package com.telnotix.module.street.enter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.base.BaseActivity;
import com.telnotix.express.R;
import com.telnotix.module.dispatch.activity.LoginActivity;
import com.telnotix.utils.ActivityHelper;
import com.telnotix.utils.LoginImageHelper;
import com.telnotix.utils.WindowUtil;

/**
 *
 * 显示传入的图片，动画结束后直接进入登录页面
 *
 */

public class StartOtherActivity extends BaseActivity {

	@BindView(R.id.start_img)
	ImageView startImg;
	@BindView(R.id.start_bg)
	View startBg;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, and views are bound only after
		// the layout is inflated.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.street_act_start);
		ButterKnife.bind(this);

		WindowUtil.applyStyle(this);

		Intent intent = getIntent();
		// A missing extra yields null, which is passed on to LoginImageHelper unchanged.
		String posPic = intent.getStringExtra("POS_PIC");
		LoginImageHelper.getInstance().displayImage(startImg, posPic);

		ActivityHelper.keepScreenOn(this);
		ActivityHelper.lockPortrait(this);

		// 显示图片的配置
		startImg.setVisibility(View.VISIBLE);
		ObjectAnimator animX = ObjectAnimator.ofFloat(startImg, "scaleX", 0.5f, 1f);
		ObjectAnimator animY = ObjectAnimator.ofFloat(startImg, "scaleY", 0.5f, 1f);

		// Navigation hangs off this 1000 ms fade, not the 500 ms scale set, so the image is
		// already full size for the last half second before the login page opens.
		ObjectAnimator animAlph = ObjectAnimator.ofFloat(startBg, "alpha", 0f, 1f);
		animAlph.setDuration(1000);
		animAlph.start();

		AnimatorSet animSet = new AnimatorSet();
		// 播放的时长
		animSet.setDuration(500).playTogether(animX, animY);
		animSet.start();

		// Registering the listener after start() still works, because the end callback arrives
		// later on the main thread.
		animAlph.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				navigateNext();
			}
		});

	}

	private void navigateNext() {
		goToLogin();
	}

	void openLogin() {

		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("is_street_in", true);
		startActivity(intent);
		finishActivity(true);
		// do_nothing for both the enter and exit animations keeps the switch to login visually
		// still.
		overridePendingTransition(R.anim.do_nothing, R.anim.do_nothing);
	}

	void goToLogin() {
		openLogin();
	}
}
