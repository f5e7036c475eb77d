/*
 * Shows an about screen. onCreate sets the layout and calls initVersionInfo, which builds the top
 * bar first and then fills the version text. The version name and version code come from
 * PackageManager, looked up by this app's own package name with flags 0.
 */
package com.telnotix.module.dispatch.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telnotix.base.BaseActivity;
import com.telnotix.expand.common.TelnoTixTopView;
import com.telnotix.express.R;

/**
 * app版本信息
 */

public class APPInfoActivity extends BaseActivity {
	private TelnoTixTopView topView;
	private TextView versionText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_appinfo);

		initVersionInfo();

	}

	private void initVersionInfo() {

		initTopView();

		versionText = findViewById(R.id.tv_version);
		
		PackageInfo packInfo = null;
		
		PackageManager packageManager = this.getPackageManager();
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
			
		// The text is the app name with the version name appended directly, then a newline and the
		// version code, e.g. name + "1.2" + "\n" + "12".
		versionText.setText(appResources.getText(R.string.app_name).toString() + packInfo.versionName+'\n'+packInfo.versionCode);
	}

	@Override
	public void initTopView() {
		super.initTopView();
		
		topView = findViewById(R.id.appinfo_topview);
		
		// The title joins the about label and the app name with no separator between them.
		topView.setTitleText(appResources.getText(R.string.sk_about).toString() + appResources.getText(R.string.app_name).toString());
		topView.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
