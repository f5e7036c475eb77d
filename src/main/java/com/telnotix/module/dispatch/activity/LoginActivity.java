/*
 * Sign-in screen titled for couriers, supporting name-and-password login or, after toggling in the
 * top bar, mobile-number login verified by a captcha screen. onCreate binds views, registers on
 * EventBus and sets this activity as ResultCallback of both request objects; store name, logo and
 * the lock flag load for the saved API url at creation and on every resume. Password login calls
 * signIn, and a successful response for an "express" group account calls requestUserInfo; the
 * mobile path reaches requestUserInfo through onActivityResult. A successful user-info response
 * saves the API url and token, opens the dispatch main screen and finishes. EventBus messages from
 * the lock screen close this screen or set flags.
 */
package com.telnotix.module.dispatch.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnotix.base.BaseActivity;
import com.telnotix.base.apiData.ApiResult;
import com.telnotix.base.callback.ResultCallback;
import com.telnotix.base.model.STREETITEM;
import com.telnotix.base.request.DeviceRequest;
import com.telnotix.base.request.UserRequest;
import com.telnotix.base.StreetItemStore;
import com.telnotix.expand.common.TelnoTixTopView;
import com.telnotix.expand.common.MyDialog;
import com.telnotix.expand.common.ToastDialog;
import com.telnotix.express.R;
import com.telnotix.module.street.home.TelnoTixMainActivity;
import com.telnotix.utils.LoginImageHelper;
import com.telnotix.utils.PreferenceUtils;
import com.telnotix.utils.event.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.x;

/**
 * Responses of both authManager and deviceRequest arrive in onResult, which tells them apart by
 * request path.
 */
public class LoginActivity extends BaseActivity implements ResultCallback {

    @BindView(R.id.topview_login)
    TelnoTixTopView topviewLogin;
    /**
     * Read in loadStreetInfo and used as the lookup key for the stored StreetItem.
     */
    String apiUrl;
    @BindView(R.id.iv_shop_logo)
    ImageView ivShopLogo;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.et_login_name)
    EditText etLoginName;
    @BindView(R.id.et_login_password)
    EditText etLoginPassword;
    @BindView(R.id.cb_login_show_pwd)
    CheckBox cbLoginShowPwd;
    @BindView(R.id.ll_ordinary_login_view)
    LinearLayout llOrdinaryLoginView;
    @BindView(R.id.et_login_mobile)
    EditText etLoginMobile;
    @BindView(R.id.ll_phone_login_view)
    LinearLayout llPhoneLoginView;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.root_view)
    LinearLayout rootView;

    /**
     * Set from the "is_street_in" extra; decides whether back and LOCKFINISH go to the main screen
     * or simply finish.
     */
    private boolean fromStreet;
    private float textMargin;
    private DeviceRequest deviceRequest;
    private UserRequest authManager;
    private SharedPreferences userPrefs;
    private SharedPreferences.Editor prefsEditor;
    private Boolean isLockIn = false;
    private Boolean lockActive = true;
    /**
     * Set by a LOCKCLEAR event; when true, startDispatchMain adds the "lockclear" extra.
     */
    private boolean lockCleared = false;
    private StreetItemStore streetItemDao;
    /**
     * Copied from the stored item's isOpen; only onCreate checks it to decide whether to show the
     * lock screen.
     */
    boolean lockEnabled = false;
    /**
     * false means name and password, true means mobile number; it selects which watcher gates the
     * button, which branch onClick takes and which field hideKeyboard clears.
     */
    private boolean phoneLoginMode = false;  //判断用哪种登录方式的标识


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sk_login_new);
        // Binding must precede loadStreetInfo, which writes to tvShopName and ivShopLogo.
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy so the bus stops delivering to a destroyed
        // activity.
        EventBus.getDefault().register(this);
        authManager = new UserRequest(this);
        authManager.addListener(this);
        deviceRequest = new DeviceRequest(this);
        deviceRequest.addListener(this);
        Intent intent = getIntent();
        fromStreet = intent.getBooleanExtra("is_street_in", false);
        isLockIn = intent.getBooleanExtra("Lockin", false);

        // Must run before the lock check below because it sets lockEnabled.
        loadStreetInfo();

        if (lockEnabled) {
            Intent lockIntent = new Intent(this, SK_LockActivity.class);
            startActivity(lockIntent);
            // The do_nothing animations make the lock screen appear over this one without a
            // visible transition.
            overridePendingTransition(R.anim.do_nothing, R.anim.do_nothing);
        }
        setupViews();
        // Its response also comes through onResult, which only acts on the signin and userinfo
        // paths.
        deviceRequest.setDeviceStreet();
    }


    /**
     * If no item matches the API url, the shop name, logo and lockEnabled keep their previous
     * values.
     */
    private void loadStreetInfo() {
        streetItemDao = new StreetItemStore(this);
        apiUrl = PreferenceUtils.getString(x.app(), "appApi", "api");
        STREETITEM item = streetItemDao.findByApiUrl(apiUrl);
        if (item != null) {
            lockEnabled = item.isOpen();
            tvShopName.setText(item.getStore_name());
            LoginImageHelper.getInstance().displayImage(ivShopLogo, item.getStore_logo());
        }
    }

    public void setupViews() {

        topviewLogin.setLeftBackImage(R.drawable.sk_home_change, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation; the positive button leaves through goToMain and the
                // negative one only dismisses.
                final MyDialog myDialog = new MyDialog(LoginActivity.this, appResources.getString(R.string.sk_tip), appResources.getString(R.string.sk_is_return_street));
                myDialog.negativeButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                    }
                });
                myDialog.positiveButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                        goToMain();
                    }
                });
                myDialog.show();
            }
        });

        //右侧切换登录方式按钮
        topviewLogin.setRightType(TelnoTixTopView.RIGHT_TYPE_TEXT);
        topviewLogin.setTitleText("配送员");

        // Each tap flips phoneLoginMode and swaps the visible form, with the right text showing
        // the other mode's label. btnLogin's enabled state is not recomputed here; it changes the
        // next time the active mode's field is edited.
        topviewLogin.setRightText(R.string.login_Password_no, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!phoneLoginMode) {
                    //普通登录到手机号登录
                    phoneLoginMode = true;
                    topviewLogin.setRightText(R.string.login_pasw);
                    llPhoneLoginView.setVisibility(View.VISIBLE);
                    llOrdinaryLoginView.setVisibility(View.GONE);
                } else {
                    //手机号登录到普通登录
                    phoneLoginMode = false;
                    topviewLogin.setRightText(R.string.login_Password_no);
                    llPhoneLoginView.setVisibility(View.GONE);
                    llOrdinaryLoginView.setVisibility(View.VISIBLE);
                }
            }
        });


        textMargin = appResources.getDimension(R.dimen.dim30);
        userPrefs = getSharedPreferences("sk_userInfo", MODE_PRIVATE);
        prefsEditor = userPrefs.edit();

        //普通登录,密码输入框改变
        etLoginPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // In name mode only the password field gates the button; an empty name is caught
                // in onClick instead.
                if (phoneLoginMode == false) {
                    if (TextUtils.isEmpty(editable)) {
                        btnLogin.setEnabled(false);
                    } else {
                        btnLogin.setEnabled(true);
                    }
                }
            }
        });

        //手机登录,手机号码输入框改变
        etLoginMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (phoneLoginMode == true) {

                    // Eleven characters count as a complete number: 10 digits keep the button
                    // disabled, 11 or more enable it, the same threshold onClick checks.
                    if (editable.length() < 11) {
                        btnLogin.setEnabled(false);
                    } else {
                        btnLogin.setEnabled(true);
                    }
                }

            }
        });

        cbLoginShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                if (isChecked) {
                    etLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads name, logo and lockEnabled whenever the screen returns to the foreground.
        loadStreetInfo();
    }

    @OnClick(R.id.btn_login)
    public void onClick() {

        String usernameEmptyText = appResources.getString(R.string.sk_username_cannot_be_empty);
        String passwordEmptyText = appResources.getString(R.string.sk_password_cannot_be_empty);
        String mobileShortText = appResources.getString(R.string.register_num_null);

        String name = etLoginName.getText().toString();
        String password = etLoginPassword.getText().toString();
        String mobile = etLoginMobile.getText().toString();


        if (phoneLoginMode == true) {

            //如果手机号小于11位
            if (mobile.length() < 11) {
                ToastDialog toastDialog = new ToastDialog(LoginActivity.this, mobileShortText);
                toastDialog.setGravity(Gravity.CENTER, 0, 0);
                toastDialog.show();
            } else {

                // Request code 1 is the one onActivityResult matches to continue the mobile login.
                Intent intent = new Intent(LoginActivity.this, SK_CaptchaImageActivty.class);
                intent.putExtra("value", mobile);
                startActivityForResult(intent, 1);
            }
        } else {
            if (TextUtils.isEmpty(name)) {
                ToastDialog toastDialog = new ToastDialog(LoginActivity.this, usernameEmptyText);
                toastDialog.setGravity(Gravity.CENTER, 0, 0);
                toastDialog.show();
            } else if (TextUtils.isEmpty(password)) {
                ToastDialog toastDialog = new ToastDialog(LoginActivity.this, passwordEmptyText);
                toastDialog.setGravity(Gravity.CENTER, 0, 0);
                toastDialog.show();
            } else {
                authManager.signIn(name, password);
                // The keyboard is hidden only once a request has actually been sent.
                hideKeyboard();
            }
        }
    }

    private void goToMain() {
        // CLEAR_TOP removes any activities stacked above an existing main screen instance.
        finish();
        Intent intent = new Intent(LoginActivity.this, TelnoTixMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here; returning true stops the default handling from also
        // finishing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fromStreet) {
                goToMain();
            } else {
                finish();
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public void hideKeyboard() {
        // Clears focus on, and hides the keyboard for, the input field of the current mode.
        if (phoneLoginMode == true) {
            etLoginMobile.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etLoginMobile.getWindowToken(), 0);
        } else {
            etLoginPassword.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etLoginPassword.getWindowToken(), 0);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // Only RESULT_OK from the captcha screen continues to fetch user info; any other
                // result leaves the user on this screen.
                authManager.requestUserInfo();
            }
        }

    }


    @Override
    public void onResult(String urlStr, String message, ApiResult result) {

        String login_invalid = appResources.getString(R.string.sk_login_invalid);
        String login_welcome = appResources.getString(R.string.sk_login_welcome);

        if (urlStr.equals("admin/user/signin")) {
            if (result.getSucceed() == 1) {
                // Only accounts in the "express" group continue; any other group gets the same
                // invalid-login toast as a failed sign-in.
                if (authManager.userInfo.getGroup().equals("express")) {
                    authManager.requestUserInfo();
                } else {
                    ToastDialog toastDialog = new ToastDialog(LoginActivity.this, login_invalid);
                    toastDialog.setGravity(Gravity.CENTER, 0, 0);
                    toastDialog.show();
                }
            } else {
                ToastDialog toastDialog = new ToastDialog(LoginActivity.this, login_invalid);
                toastDialog.setGravity(Gravity.CENTER, 0, 0);
                toastDialog.show();
            }
        } else if (urlStr.equals("admin/user/userinfo")) {
            if (result.getSucceed() == 1) {
                // Records the current API url together with the stored session token before
                // leaving the screen.
                STREETITEM item = new STREETITEM();
                item.setApi_url(PreferenceUtils.getString(this, "appApi", "api"));
                item.setToken(PreferenceUtils.getString(this, "sk_userInfo", "sid"));
                streetItemDao.save(item);
                // The dispatch screen is resolved by class name at run time; if the lookup fails
                // the trace is printed and this screen still finishes.
                try {
                    startDispatchMain();

                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            } else {
                ToastDialog toastDialog = new ToastDialog(LoginActivity.this, result.getErrorDesc());
                toastDialog.setGravity(Gravity.CENTER, 0, 0);
                toastDialog.show();
            }
        }

    }

    private void startDispatchMain() throws ClassNotFoundException {
        Intent intent = new Intent();
        // Passes on a LOCKCLEAR received earlier so the next screen knows about it.
        if (lockCleared) {
            intent.putExtra("lockclear", true);
        }
        intent.setClass(this, Class.forName("com.telnotix.module.dispatch.activity.DispatchMainActivity"));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(EventMessage message) {
        // LOCKFINISH closes the screen the same way back does, LOCKDESTROY and LOCKCLEAR only set
        // flags, and gotoMain finishes without opening the main screen.
        if ("LOCKFINISH".equals(message.getMessage())) {
            if (fromStreet) {
                goToMain();
            } else {
                finish();
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }
        } else if ("LOCKDESTROY".equals(message.getMessage())) {
            lockActive = false;
        } else if ("LOCKCLEAR".equals(message.getMessage())) {
            lockCleared = true;
        } else if ("gotoMain".equals(message.getMessage())) {
            finish();
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        }

    }

}
