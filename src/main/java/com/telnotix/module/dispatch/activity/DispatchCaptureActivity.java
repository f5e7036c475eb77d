/*
 * Scanner screen built on a portrait capture activity, which supplies its own viewfinder and
 * preview views. Each decoded code goes from handleDecode to saveAndOpen, which either opens a
 * login web page or passes the text to the app router, then stores the text as a scan record. The
 * top bar's right icon opens the scan history list. The screen registers on EventBus in onCreate,
 * unregisters in onDestroy, and closes itself when a "REFRESH_PICKUP" message arrives.
 */
package com.telnotix.module.dispatch.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;

import cn.itguy.zxingportrait.CaptureActivity;
import cn.itguy.zxingportrait.view.ViewfinderView;

import com.telnotix.base.CaptureRecorder;
import com.telnotix.base.model.Region;
import com.telnotix.expand.common.TelnoTixTopView;
import com.telnotix.express.R;
import com.telnotix.module.street.other.WebViewActivity;
import com.telnotix.utils.AppLog;
import com.telnotix.utils.event.EventMessage;
import com.telnotix.utils.router.ActivityRouter;
import com.google.zxing.Result;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 扫描二维码
 */

public class DispatchCaptureActivity extends CaptureActivity {

	/**
	 * Set once in the instance initializer below, which runs before the constructor body.
	 */
	protected final int backIconRes;

	{
		backIconRes = R.drawable.header_back_arrow;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dispatch_act_capture);
		
		EventBus.getDefault().register(this);
		initViews();
	}

	public void initViews() {
		TelnoTixTopView topView = findViewById(R.id.capture_topview);
		topView.setTitleType(TelnoTixTopView.TitleType.TEXT);
		topView.setTitleText(R.string.dispatch_receive_product);
		
		topView.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});

		topView.setRightType(TelnoTixTopView.RIGHT_TYPE_IMAGE);
		topView.setRightImage(R.drawable.dispatch_icon_scan_history, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(DispatchCaptureActivity.this,DispatchSweepRecordActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		// scanHelper must be set here before any decode arrives, since saveAndOpen calls addRecord
		// on it.
		scanHelper = CaptureRecorder.getInstance(this);
	}

	@Override
	public ViewfinderView getViewfinderView() {
		return findViewById(R.id.viewfinder_view);
	}

	@Override
	public SurfaceView getPreviewView() {
		return findViewById(R.id.preview_view);
	}

	@Override
	public void handleDecode(Result result, Bitmap barcode, float scaleFactor) {
		// The decode is signalled through the inherited decodeFeedback before the result is
		// routed.
		decodeFeedback.onDecoded();
		String resultString = result.getText();
		String lowerStr = resultString.toLowerCase();
		// 成功扫描后生成一条纪录
		saveAndOpen(lowerStr, resultString);
	}

	@Override
	public void finish() {
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			this.finish();
			flag = false;
			break;
		}
		// flag is only ever false, so every key, back included, still reaches the superclass
		// handler.
		return (flag ? true : super.onKeyDown(keyCode, event));
	}

	/**
	 * Scan history recorder, assigned in initViews and written on every decode.
	 */
	private CaptureRecorder scanHelper;

	// 打开并存储
	public void saveAndOpen(final String lowerStr, final String rawStr) {
		// The record is built from the raw text before branching and added after either branch, so
		// each scan is recorded whichever way it opens.
		Region record = new Region();
		record.setName(rawStr);
		record.setCode("链接");

		// 判断二维码类型
		if (rawStr.contains("qrcode=EC")) {
			// 登录二维码
			Intent intent = new Intent(DispatchCaptureActivity.this, WebViewActivity.class);
			// Passes the raw scanned text as the "url" extra, with a fixed title.
			intent.putExtra("url", rawStr);
			intent.putExtra("title", "扫码登录");
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		} else {
			openByType(rawStr);
		}
		scanHelper.addRecord(record);
	}

	// 通过类型打开
	public void openByType(String rawStr) {
		// Any text that isn't a login code is logged at error level and handed to the router,
		// which decides what to open.
		AppLog.logError("======opentype==" + rawStr);
		ActivityRouter.getInstance().open(this, rawStr);
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Subscribe
	public void onEvent(EventMessage event) {
		// Calling equals on the constant means a null message just fails the match.
		if ("REFRESH_PICKUP".equals(event.getMessage())) {
			finish();
		}
	}
}
