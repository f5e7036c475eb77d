/*
 * Form for adding a shop entry made of an account name, a password and an API URL. onCreate
 * creates a StreetItemStore and wires the views. Tapping the login button checks the three fields
 * in order, rejects an API URL that the store already holds, and otherwise saves a new STREETITEM
 * and closes the screen. A layout listener on the root watches for the soft keyboard: while it is
 * open, the form scrolls so the button stays above it and the logo and top bar are hidden. The two
 * image buttons close the screen or open SettingActivity.
 */
package com.telnotix.module.dispatch.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telnotix.base.BaseActivity;
import com.telnotix.base.StreetItemStore;
import com.telnotix.base.model.STREETITEM;
import com.telnotix.expand.common.ToastDialog;
import com.telnotix.express.R;

/**
 * 添加店铺
 *
 */
public class SK_AddShopActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tapping it closes this screen without saving anything.
     */
    private ImageView shopButton;
    private ImageView settingButton;

    private LinearLayout rootLayout; //登录布局
    private RelativeLayout logoLayout; //logo布局
    private RelativeLayout topLayout; //顶部按钮布局

    private Button loginButton;
    private EditText usernameField;
    private EditText passwordField;
    private EditText apiField;
    private CheckBox showPasswordCheck;
    /**
     * Copies of the field text, refreshed on each tap of the login button before the checks run.
     */
    private String username;
    private String password;
    private String apiUrl;

    /**
     * Made once in onCreate and used for both the duplicate check and the save.
     */
    private StreetItemStore streetStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sk_act_addshop);

        streetStore = new StreetItemStore(this);

        initViews();
    }

    private void initViews() {
        logoLayout = findViewById(R.id.rl_logo);
        topLayout = findViewById(R.id.rl_top);
        rootLayout = findViewById(R.id.ll_root);
        loginButton = findViewById(R.id.login_login);
        usernameField = findViewById(R.id.login_name);
        passwordField = findViewById(R.id.login_password);
        apiField = findViewById(R.id.login_api);
        settingButton = findViewById(R.id.iv_setting);
        shopButton = findViewById(R.id.iv_shop);
        loginButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        shopButton.setOnClickListener(this);

        // Gap in pixels kept between the button's bottom and the keyboard. getDimension returns
        // pixels already scaled for the screen density.
        float bottomHeight = appResources.getDimension(R.dimen.dim30);

        showPasswordCheck = findViewById(R.id.login_show_pwd);
        showPasswordCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    //显示密码
                    passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //隐藏密码
                    passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        // Keeps loginButton in view inside rootLayout while the keyboard is open.
        keepFieldVisible(rootLayout, loginButton, bottomHeight);

    }

    /**
     * 解决软键盘弹出挡住登录输入框的问题
     *
     * @param root         输入框的根布局
     * @param keepField    要保持的输入框
     * @param bottomHeight 键盘以上多少的高度
     */
    private void keepFieldVisible(final View root, final View keepField, final float bottomHeight) {
        // The global layout callback fires on every layout pass, including when the keyboard
        // changes the visible frame, so this check runs again each time.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                // rect.bottom is the lowest row of the window that is still visible. With the
                // keyboard open, it is the keyboard's top edge.
                root.getWindowVisibleDisplayFrame(rect);

                int rootHeight = root.getRootView().getHeight();

                // Height hidden below the visible frame. For example, a root height of 1920 and a
                // visible bottom of 1100 give 820, which counts as the keyboard being open; with
                // nothing covering the screen the result is 0.
                int diffHeight = rootHeight - rect.bottom;

                if (diffHeight > 100) { // 大于100像素可认为软键盘已经弹出
                    int[] location = new int[2];
                    keepField.getLocationInWindow(location); // 获取当前要显示的view的位置
                    // Example: button top 1000, height 120, gap 60, visible bottom 1100 give a
                    // scroll of 80. The button's bottom then sits 60 px above the keyboard. The
                    // measured top already has the current scroll taken off, so it is added back.
                    int scrollTop = location[1] + keepField.getHeight()
                            + (int) bottomHeight - rect.bottom + root.getScrollY();
                    root.scrollTo(0, scrollTop); // 把要显示的view滚动到能被看见

                    // Every pass that finds the keyboard open sets the fade-out animation again
                    // and hides both the logo and the top bar.
                    logoLayout.setAnimation(AnimationUtils.loadAnimation(SK_AddShopActivity.this, R.anim.alpha_out));
                    logoLayout.setVisibility(View.INVISIBLE);
                    topLayout.setVisibility(View.INVISIBLE);

                } else { // 不大于100像素则认为软键盘已被关闭
                    // When the keyboard is closed, the scroll resets to the top and both layouts
                    // are shown again with a fade-in.
                    root.scrollTo(0, 0);
                    logoLayout.setVisibility(View.VISIBLE);
                    logoLayout.setAnimation(AnimationUtils.loadAnimation(SK_AddShopActivity.this, R.anim.alpha_in));

                    topLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        String username_canot_empty = appResources.getString(R.string.sk_username_cannot_be_empty);
        String password_canot_empty = appResources.getString(R.string.sk_password_cannot_be_empty);
        String api_canot_empty = appResources.getString(R.string.sk_api_cannot_be_empty);
        String api_cannot_same = appResources.getString(R.string.sk_api_cannot_be_same);
        String shop_add_success = appResources.getString(R.string.sk_add_success);
        switch (v.getId()) {
            case R.id.iv_shop:
                finish();
                break;
            case R.id.iv_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.login_login:
                // Text is used exactly as typed, with no trimming, so a value made only of spaces
                // passes the empty checks.
                username = usernameField.getText().toString();
                password = passwordField.getText().toString();
                apiUrl = apiField.getText().toString();

                // The checks stop at the first failure and show one centred toast. They run in
                // this order: name, password, API URL, then duplicate URL.
                if (TextUtils.isEmpty(username)) {
                    ToastDialog toast = new ToastDialog(this, username_canot_empty);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (TextUtils.isEmpty(password)) {
                    ToastDialog toast = new ToastDialog(this, password_canot_empty);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (TextUtils.isEmpty(apiUrl)) {
                    ToastDialog toast = new ToastDialog(this, api_canot_empty);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (streetStore.findByApiUrl(apiUrl) != null) {
                    ToastDialog toast = new ToastDialog(this, api_cannot_same);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    // A new item is built and saved only when every check passes; the screen then
                    // shows the success toast and closes.
                    STREETITEM setting = new STREETITEM();
                    setting.setAccount(username);
                    setting.setPassword(password);
                    setting.setApi_url(apiUrl);
                    streetStore.save(setting);
                    ToastDialog toast = new ToastDialog(this, shop_add_success);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    finish();
                }
                // Runs on every login tap, whether the checks pass or fail. The keyboard closes,
                // and the next layout pass restores the scroll and the logo.
                hideKeyboard();
                break;
            default:
                break;
        }
    }

    /**
     * Clears focus from the name field, then asks the input method to hide using that field's
     * window token. Every view in this window shares the same token.
     */
    public void hideKeyboard() {
        usernameField.clearFocus();
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(usernameField.getWindowToken(), 0);
    }
}
