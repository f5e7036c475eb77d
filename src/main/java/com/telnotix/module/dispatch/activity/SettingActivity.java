/*
 * Settings screen that shows the app's version name and the size of the cache directory, opens the
 * app-info screen, and clears the cache after the user confirms. The cache size is read on a
 * worker thread at start-up and again after each clearing. Each thread sends a Message whose obj
 * carries the size text to cacheHandler, which writes it into cacheText on the main thread.
 */
package com.telnotix.module.dispatch.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotix.base.BaseActivity;
import com.telnotix.expand.common.TelnoTixTopView;
import com.telnotix.expand.common.MyDialog;
import com.telnotix.express.R;
import com.telnotix.utils.FileSizeUtils;
import com.telnotix.utils.FileUtils;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements OnClickListener {

    private TelnoTixTopView topView;
    private LinearLayout appInfoLayout;
    private LinearLayout clearCacheLayout;
    private TextView versionText;
    private TextView cacheText;
    private MyDialog clearCacheDialog;
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        // Opens the "sk_userInfo" preferences in private mode, readable only by this app.
        preferences = getSharedPreferences("sk_userInfo", Context.MODE_PRIVATE);


        initData();
    }


    private void initData() {
        initTopView();
        versionText = findViewById(R.id.tv_version);
        cacheText = findViewById(R.id.tv_cache);
        PackageInfo info = null;
        PackageManager packageManager = getPackageManager();
        try {
            // Flag 0 asks for no extra package details; only versionName is read.
            info = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        versionText.setText(info.versionName);


        clearCacheLayout = findViewById(R.id.clear_cache);
        clearCacheLayout.setOnClickListener(this);


        appInfoLayout = findViewById(R.id.ll_app_info);
        appInfoLayout.setOnClickListener(this);


        // compute the cache size off the UI thread
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    String fileSize = FileSizeUtils.getFileSize(getCacheDir().getPath());
                    msg.obj = fileSize;
                } catch (Exception e) {
                }
                cacheHandler.sendMessage(msg);
            }
        }.start();

    }

    @Override
    public void initTopView() {
        super.initTopView();
        topView = findViewById(R.id.setting_topview);
        topView.setTitleText(R.string.sk_setting);
        topView.setLeftBackImage(R.drawable.header_back_arrow, new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_app_info:
                intent.setClass(this, APPInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.clear_cache:
                // Clearing is offered only when the label does not read exactly "0KB" or "0B";
                // otherwise the tap does nothing.
                if (!"0KB".equals(cacheText.getText().toString()) && !"0B".equals(cacheText.getText().toString())) {
                    String title = appResources.getString(R.string.tips);
                    // The prompt template's "0KB" is swapped for the current label, so a label of
                    // "3.5MB" turns every "0KB" in the text into "3.5MB".
                    String content = appResources.getString(R.string.sk_clear_cache_content).replace("0KB", cacheText.getText().toString());
                    clearCacheDialog = new MyDialog(SettingActivity.this, title, content);
                    clearCacheDialog.show();
                    // Cancel only closes the dialog and leaves the cache untouched.
                    clearCacheDialog.negativeButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            clearCacheDialog.dismiss();
                        }
                    });

                    clearCacheDialog.positiveButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            new Thread() {
                                public void run() {
                                    Message msg = new Message();
                                    try {
                                        // After deleting, the size is read again, so the label
                                        // shows what is left rather than assuming zero.
                                        FileUtils.deleteFile(getCacheDir().getPath(), false);
                                        String fileSize = FileSizeUtils.getFileSize(getCacheDir().getPath());
                                        msg.obj = fileSize;
                                    } catch (Exception e) {
                                    }
                                    cacheHandler.sendMessage(msg);
                                }
                            }.start();
                            // The dialog closes at once; the label changes later, when the
                            // worker's message reaches cacheHandler.
                            clearCacheDialog.dismiss();
                        }
                    });
                }
                break;

            case R.id.top_view_back:
                finish();
                break;


            default:
                break;
        }
    }

    /**
     * Created during construction on the main thread, so it handles messages on the main looper,
     * where setting cacheText is allowed; both worker threads report through it.
     */
    private Handler cacheHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            cacheText.setText(msg.obj.toString());
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }
}
