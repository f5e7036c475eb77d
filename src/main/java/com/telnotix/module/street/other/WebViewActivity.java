/*
 * onCreate sets the layout, then the title bar from the "title" extra with a back arrow that
 * finishes the screen, then loads the "url" extra into a WebView. The title bar is set up before
 * the WebView is found, so the title shows while the page is still loading.
 */
package com.telnotix.module.street.other;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telnotix.base.BaseActivity;
import com.telnotix.express.R;

/**
 * Shows the page of the extra "url" under a title bar with the extra "title".
 */
public class WebViewActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.street_act_webview);
		initTopView();

		webView = findViewById(R.id.webview);
		// JavaScript stays on for every page shown here, including pages reached through links.
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open in this screen, not in a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void initTopView() {
		super.initTopView();
		topView = findViewById(R.id.webview_topview);
		topView.setTitleText(getIntent().getStringExtra("title"));
		topView.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
