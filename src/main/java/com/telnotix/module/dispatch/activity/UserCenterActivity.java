/*
 * Shows and edits the current user's profile (avatar, username, nickname, phone, e-mail, role,
 * last login time), shows the screen-lock and fingerprint state stored for the current API URL,
 * and signs out. onCreate binds views, then initData fills labels from the cached USER_INFO and
 * registers this activity on a UserRequest; each onResume requests fresh user info and redraws the
 * lock labels. Clicks fan out from onClick to child screens, whose results onActivityResult turns
 * into label updates or another userinfo request. All network replies return to onResult, keyed by
 * URL path, which also chains the check-in and sign-out steps.
 */
package com.telnotix.module.dispatch.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnotix.base.BaseActivity;
import com.telnotix.base.StreetItemStore;
import com.telnotix.base.apiData.ApiResult;
import com.telnotix.base.callback.ResultCallback;
import com.telnotix.base.model.STREETITEM;
import com.telnotix.base.model.USER_INFO;
import com.telnotix.base.model.LoginSession;
import com.telnotix.base.request.CheckinRequest;
import com.telnotix.base.request.UserRequest;
import com.telnotix.expand.common.TelnoTixTopView;
import com.telnotix.expand.common.MyDialog;
import com.telnotix.expand.common.PhotoPickerDialog;
import com.telnotix.expand.common.ToastDialog;
import com.telnotix.express.R;
import com.telnotix.utils.AppLog;
import com.telnotix.utils.BitmapCircleUtils;
import com.telnotix.utils.FileUtils;
import com.telnotix.utils.PreferenceUtils;
import com.telnotix.utils.event.EventMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class UserCenterActivity extends BaseActivity implements ResultCallback {
    @BindView(R.id.user_center_topview)
    TelnoTixTopView userCenterTopview;
    @BindView(R.id.user_img)
    ImageView userImg;
    @BindView(R.id.user_img_layout)
    LinearLayout userImgLayout;
    @BindView(R.id.user_username)
    TextView userUsername;
    @BindView(R.id.user_username_layout)
    LinearLayout userUsernameLayout;
    @BindView(R.id.user_level)
    TextView userLevel;
    @BindView(R.id.user_phone)
    TextView userPhone;
    @BindView(R.id.user_phone_layout)
    LinearLayout userPhoneLayout;
    @BindView(R.id.user_emaill_layout)
    LinearLayout user_emaill_layout;
    @BindView(R.id.user_email)
    TextView userEmail;
    @BindView(R.id.user_last_login_time)
    TextView userLastLoginTime;
    @BindView(R.id.user_sign_out)
    Button userSignOut;
    @BindView(R.id.user_password_layout)
    LinearLayout userPasswordLayout;
    private SharedPreferences userPrefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Where cropImage asks the crop app to write its result; the REQUEST_CROP branch reads the
     * image back from here. It stays null until the first crop is started.
     */
    private Uri cropOutputUri;
    private Bitmap avatarBitmap;
    /**
     * Makes the userinfo, avatar upload and sign-out calls. Its permissionInfo is the check made
     * before opening the lock and fingerprint screens, and when it is null a toast is shown
     * instead.
     */
    private UserRequest userPresenter;
    private USER_INFO userInfo;
    /**
     * Created on the first confirmed sign-out and reused afterwards, with this activity as its
     * listener.
     */
    private CheckinRequest logoutPresenter;
    @BindView(R.id.tv_fingerprint_state)
    TextView tvFingerprintState;
    /**
     * Looked up with findViewById rather than bound, so these two are only assigned once initData
     * runs and must not be used before it.
     */
    private TextView stateText;
    private LinearLayout setLockLayout;
    /**
     * Settings kept per API URL; apiSetting is the entry for the URL stored under "appApi" and is
     * null when the store has no entry for it.
     */
    private StreetItemStore apiSettingStore;
    private STREETITEM apiSetting;
    /**
     * Stays true until onResume finds a stored setting whose isSet is true, and decides whether
     * the lock row opens the set-up screen or the lock-start screen. When no setting is found the
     * last value is kept.
     */
    private Boolean lockNotSet = true;
    @BindView(R.id.user_nic_username)
    TextView user_nic_username;
    @BindView(R.id.user_user_nic_name_layout)
    LinearLayout user_user_nic_name_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatch_act_usercenter);
        // Binding must follow setContentView, since it looks views up in the inflated layout, and
        // precede initView and initData, which use the bound fields.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        initTopView();
    }

    /**
     * Writes to bound labels, wires the set_lock row and creates userPresenter, which onResume
     * calls, so onResume depends on onCreate having reached this method.
     */
    private void initData() {
        userPrefs = getSharedPreferences("sk_userInfo", MODE_PRIVATE);
        prefsEditor = userPrefs.edit();

        apiSettingStore = new StreetItemStore(UserCenterActivity.this);
        // The key "appApi" is read with "api" as the default value when nothing is stored.
        apiSetting = apiSettingStore.findByApiUrl(PreferenceUtils.getString(this, "appApi", "api"));
        userPresenter = new UserRequest(this);
        // Replies to every userPresenter request come back through onResult.
        userPresenter.addListener(this);
        // Cached profile. When nothing is stored the text labels keep their layout defaults, and
        // the userinfo reply only refreshes the avatar, phone and e-mail.
        userInfo = (USER_INFO) PreferenceUtils.getObject(UserCenterActivity.this, "express", "express_user");
        if (userInfo != null) {
            loadAvatar(userInfo.getAvatarImg());
            userUsername.setText(userInfo.getUserName());
            user_nic_username.setText(userInfo.getNickname());
            AppLog.logInfo("userEmail===" + userInfo.getEmail());
            AppLog.logInfo("userEmail===" + userInfo.getMobile());
            // An empty or null e-mail or phone shows a placeholder text, and onClick compares the
            // labels against that same text to choose between a bind screen and a view screen.
            if (TextUtils.isEmpty(userInfo.getEmail())) {
                userEmail.setText("未绑定");
            } else {
                userEmail.setText(userInfo.getEmail());
            }
            if (TextUtils.isEmpty(userInfo.getMobile())) {
                userPhone.setText("未绑定");
            } else {
                userPhone.setText(userInfo.getMobile());
            }
            userInfo.getMobile();
            userLastLoginTime.setText(userInfo.getLastLoginTime());
            userLevel.setText(userInfo.getRole_name());
        }
        stateText = findViewById(R.id.tv_state);
        setLockLayout = findViewById(R.id.set_lock);
        // The set_lock row is wired here by hand, not through @OnClick.
        setLockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userPresenter.permissionInfo != null) {
                    // Example: with a stored setting whose isSet is false, onResume leaves
                    // lockNotSet true and a tap opens SK_SetLockActivity; once isSet is true,
                    // SK_LockStartActivity opens instead.
                    if (lockNotSet) {
                        Intent intent = new Intent(UserCenterActivity.this, SK_SetLockActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(UserCenterActivity.this, SK_LockStartActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastDialog toastDialog = new ToastDialog(UserCenterActivity.this, appResources.getString(R.string.sk_please_logoradd));
                    toastDialog.setGravity(Gravity.CENTER, 0, 0);
                    toastDialog.show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // User info is requested on every resume, which also covers returning from screens started
        // without a result; the reply is handled in onResult.
        userPresenter.requestUserInfo();
        // Re-read on each resume so the labels reflect any change to the stored setting made while
        // another screen was in front.
        apiSetting = apiSettingStore.findByApiUrl(PreferenceUtils.getString(this, "appApi", "api"));
        if (apiSetting != null) {
            // Screen-lock label: the default text when not set, otherwise on or off from isOpen.
            // The fingerprint label below depends only on isFingerPrintOpen, whatever isSet says.
            lockNotSet = !apiSetting.isSet();
            if (lockNotSet) {
                stateText.setText(appResources.getString(R.string.sk_state_default));
            } else {
                if (apiSetting.isOpen()) {
                    stateText.setText(appResources.getString(R.string.sk_state_on));
                } else {
                    stateText.setText(appResources.getString(R.string.sk_state_off));
                }
            }
            if (apiSetting.isFingerPrintOpen()) {
                tvFingerprintState.setText(appResources.getString(R.string.sk_state_on));
            } else {
                tvFingerprintState.setText(appResources.getString(R.string.sk_state_off));
            }
        }
    }

    @Override
    public void initTopView() {
        super.initTopView();
        // The back arrow reports RESULT_OK with an empty intent to the caller, then finishes.
        userCenterTopview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                UserCenterActivity.this.setResult(RESULT_OK, intent);
                finish();
            }
        });
        userCenterTopview.setRightType(13);
        userCenterTopview.setTitleType(TelnoTixTopView.TitleType.TEXT);
        userCenterTopview.setTitleText(R.string.dispatch_user_center);

    }

    /**
     * Single handler for every click the binder wires, choosing the action by view id; the
     * set_lock row is handled separately in initData.
     */
    @OnClick({R.id.user_img_layout, R.id.user_username_layout, R.id.user_user_nic_name_layout, R.id.user_phone_layout, R.id.user_emaill_layout, R.id.user_password_layout, R.id.set_fingerprint_lock, R.id.user_sign_out})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_img_layout:
                showImagePicker();
                break;
            case R.id.user_username_layout:
                onUsernameLayoutClick();
                break;
            case R.id.user_user_nic_name_layout:
                openChangeName();
                break;
            case R.id.user_phone_layout:
                // The label text picks the branch: the placeholder opens SK_BindingPhoneActivity
                // to bind a number, while a real number opens the viewing screen with that number
                // passed along. Only the viewing branch is started for a result, with request code
                // 110, which onActivityResult answers with a userinfo refresh.
                if (userPhone.getText().toString().equals("未绑定")) {
                    Intent intent = new Intent(UserCenterActivity.this, SK_BindingPhoneActivity.class);
                    intent.putExtra("type", "staff_modify_mobile");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(UserCenterActivity.this, DispatchWatchPhoneActivity.class);
                    intent.putExtra("type", "staff_modify_mobile");
                    intent.putExtra("phone", userPhone.getText().toString());
                    startActivityForResult(intent, 110);
                }

                break;
            case R.id.user_emaill_layout:
                // Same pattern as the phone row, with type "staff_modify_mail"; the e-mail goes in
                // the extra named "phone".
                if (userEmail.getText().toString().equals("未绑定")) {
                    Intent intent = new Intent(UserCenterActivity.this, SK_BindingPhoneActivity.class);
                    intent.putExtra("type", "staff_modify_mail");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(UserCenterActivity.this, SK_ShowPhoneActivity.class);
                    intent.putExtra("type", "staff_modify_mail");
                    intent.putExtra("phone", userEmail.getText().toString());
                    startActivityForResult(intent, 110);
                }

                break;
            case R.id.user_password_layout:
                openChangePassword();
                break;
            case R.id.set_fingerprint_lock:
                // Same permissionInfo check as the set_lock row.
                if (userPresenter.permissionInfo != null) {
                    Intent intent = new Intent(UserCenterActivity.this, SK_FingerPrintSettingActivity.class);
                    startActivity(intent);
                } else {
                    ToastDialog toastDialog = new ToastDialog(UserCenterActivity.this, appResources.getString(R.string.sk_please_logoradd));
                    toastDialog.setGravity(Gravity.CENTER, 0, 0);
                    toastDialog.show();
                }
                break;
            case R.id.user_sign_out:
                showSignOutDialog();
                break;
        }
    }

    /**
     * Both picker buttons start an activity for a result and dismiss the dialog; the photo then
     * goes through onActivityResult into cropImage, then compressAvatar and the upload.
     */
    private void showImagePicker() {
        final PhotoPickerDialog picker = new PhotoPickerDialog(this);

        picker.cameraButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes to a file named from the user id plus ".jpg" in the external
                // storage root; the REQUEST_CAMERA branch rebuilds that same path, so the two must
                // stay in step.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), LoginSession.getInstance().getUid() + ".jpg")));
                startActivityForResult(intent, REQUEST_CAMERA);

                picker.dismiss();
            }
        });
        picker.galleryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_PICK);

                picker.dismiss();
            }
        });

        picker.show();
    }

    /**
     * Request codes handled in onActivityResult must stay distinct: 1 pick, 2 camera, 3 crop, 4
     * nickname, 5 phone, and 110 for the phone and e-mail viewing screens.
     */
    final int REQUEST_NICK_NAME = 4;

    /**
     * 修改呢称
     */
    private void openChangeName() {
        // The current nickname label goes out as the "username" extra, and the REQUEST_NICK_NAME
        // branch writes the returned "username" extra straight into the label.
        Intent intent = new Intent(this, DispatchChangeNameActivity.class);
        intent.putExtra("username", user_nic_username.getText().toString());
        startActivityForResult(intent, REQUEST_NICK_NAME);
    }

    private void onUsernameLayoutClick() {
    }

    /**
     * 修改密码
     */
    private void openChangePassword() {
        Intent intent = new Intent(this, DispatchChangePasswordActivity.class);
        startActivity(intent);
    }

    /**
     * 退出确认
     */
    private void showSignOutDialog() {
        Resources resource = getBaseContext().getResources();
        String title = resource.getString(R.string.sk_main_exit);
        String content = resource.getString(R.string.sk_main_exit_content);
        final MyDialog dialog = new MyDialog(this, title, content, MyDialog.DialogStyle.TELNOTIX_ADMIN);

        dialog.show();

        dialog.negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Confirming first checks the user in as "offline"; the check-in reply then triggers
        // userPresenter.signOut, whose reply completes the flow in onResult. Cancelling only
        // dismisses the dialog.
        dialog.positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Created here on first use so the listener is added only once.
                if (logoutPresenter == null) {
                    logoutPresenter = new CheckinRequest(UserCenterActivity.this);
                    logoutPresenter.addListener(UserCenterActivity.this);
                }
                logoutPresenter.checkIn("offline");
            }
        });
    }

    private final int REQUEST_PICK = 1;
    private final int REQUEST_CAMERA = 2;
    private final int REQUEST_CROP = 3;
    final int REQUEST_PHONE = 5;

    /**
     * Asks a crop activity for a square 300x300 cut (aspect 3:3) written to a fixed temp file in
     * external storage, whose URI is kept in cropOutputUri for the REQUEST_CROP branch. Each call
     * reuses the same file path.
     */
    public void cropImage(Uri uri) {
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(uri, "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 3);
        cropIntent.putExtra("aspectY", 3);
        cropIntent.putExtra("outputX", 300);
        cropIntent.putExtra("outputY", 300);

        cropOutputUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/cityo2o_admin_temp.jpg");
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        startActivityForResult(cropIntent, REQUEST_CROP);
    }

    /**
     * Reads only the image bounds first, then decodes with a sample size taken from the larger of
     * the width and height ratios to 600 px. The decoded bitmap is kept in avatarBitmap, but the
     * upload sends the file at path, not the scaled bitmap.
     */
    private void compressAvatar(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        int widthNum = (int) Math.ceil(options.outWidth / 600.0);
        int heightNum = (int) Math.ceil(options.outHeight / 600.0);
        // Example: 1200x900 gives ceil(2.0)=2 and ceil(1.5)=2, so inSampleSize is 2; 500x400 gives
        // 1 and 1, so neither is above 1 and the default sample size stays.
        if (widthNum > 1 || heightNum > 1) {
            if (widthNum >= heightNum) {
                options.inSampleSize = widthNum;
            } else {
                options.inSampleSize = heightNum;
            }
        }
        options.inJustDecodeBounds = false;
        avatarBitmap = BitmapFactory.decodeFile(path, options);

        userPresenter.uploadAvatar("avatar_img", path);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        switch (requestCode) {
            case REQUEST_PICK:
                // result is checked for null here because its data URI is the image to crop.
                if (resultCode == RESULT_OK && result != null) {
                    cropImage(result.getData());
                }

                break;
            case REQUEST_CAMERA:
                // No URI is read from the result in this branch; the path built from the user id
                // is used instead.
                if (resultCode == RESULT_OK) {
                    cropImage(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" + LoginSession.getInstance().getUid() + ".jpg")));
                }

                break;
            case REQUEST_CROP:
                AppLog.logInfo("我被执行1");
                if (resultCode == RESULT_OK) {
                    AppLog.logInfo("我被执行2");
                    // The image is read from cropOutputUri, whether or not the crop app returns
                    // an intent.
                    if (cropOutputUri != null) {
                        AppLog.logInfo("我被执行3");
                        compressAvatar(FileUtils.getPath(this, cropOutputUri));
                    }
                }

                break;
            case REQUEST_NICK_NAME:
                if (resultCode == RESULT_OK) {
                    user_nic_username.setText(result.getStringExtra("username"));
                }
                break;
            case REQUEST_PHONE:
                if (resultCode == RESULT_OK) {
                    userPhone.setText(result.getStringExtra("phone"));
                }
                break;
            // Refreshes user info whatever resultCode the phone or e-mail screen returns.
            case 110:

                userPresenter.requestUserInfo();

                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, result);
    }

    @Override
    public void onResult(String urlString, String json, ApiResult result) {
        switch (urlString) {
            case "admin/user/userinfo":
                // The values come from userPresenter.permissionInfo rather than from the ApiResult
                // passed in.
                if (result.getSucceed() == 1) {
                    AppLog.logInfo("displayUserImage===" + userPresenter.permissionInfo.getAvatorImg());
                    loadAvatar(userPresenter.permissionInfo.getAvatorImg());
                    // The bound phone and e-mail may have changed on the screens opened from here.
                    userPhone.setText(TextUtils.isEmpty(userPresenter.permissionInfo.getMobile()) ? "未绑定" : userPresenter.permissionInfo.getMobile());
                    userEmail.setText(TextUtils.isEmpty(userPresenter.permissionInfo.getEmail()) ? "未绑定" : userPresenter.permissionInfo.getEmail());
                }
                break;
            case "admin/user/signout":
                // On success, the stored setting for this API URL is replaced by a new item
                // holding only the URL (the store keeps the shop's own fields). Then the login screen is opened.
                if (result.getSucceed() == 1) {
                    apiSettingStore = new StreetItemStore(UserCenterActivity.this);
                    STREETITEM item = new STREETITEM();
                    // Same "appApi" key and "api" default as in initData, so the replaced item is
                    // the one the lock labels read.
                    item.setApi_url(PreferenceUtils.getString(UserCenterActivity.this, "appApi", "api"));
                    apiSettingStore.updateItem(item, true);
                    // The courier home and centre close themselves on "ME", the home ending its order-taking session.
                    EventBus.getDefault().post(new EventMessage("ME"));

                    Intent intent = new Intent(UserCenterActivity.this, LoginActivity.class);
                    // Closes all the activities
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    ToastDialog toastDialog = new ToastDialog(UserCenterActivity.this, appResources.getString(R.string.sk_center_signout_toast));
                    toastDialog.setGravity(Gravity.CENTER, 0, 0);
                    toastDialog.show();
                }
                break;
            // The offline check-in reply leads to sign-out whether or not it succeeded.
            case "admin/express/user/checkin":
                userPresenter.signOut();

                break;
            // A successful update reply reloads user info, and that reply redraws the avatar
            // through loadAvatar.
            case "admin/user/update":

                if (result.getSucceed() == 1) {//获取用户信息
                    userPresenter.requestUserInfo();
                }
                break;
        }
    }

    /**
     * Loads the image URL into userImg through the Universal Image Loader singleton and shows it
     * cropped to a circle. On failure or a null bitmap the bundled default avatar is shown as a
     * circle instead, and the started and cancelled events are ignored.
     */
    public void loadAvatar(String image) {
        ImageLoader.getInstance().displayImage(image, userImg, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {
                Drawable avater = BitmapCircleUtils.createCircleDrawable(UserCenterActivity.this, R.drawable.dispatch_icon_avater);
                userImg.setImageDrawable(avater);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                if (loadedImage == null) {
                    Drawable avater = BitmapCircleUtils.createCircleDrawable(UserCenterActivity.this, R.drawable.dispatch_icon_avater);//裁剪圆形图片
                    userImg.setImageDrawable(avater);
                } else {
                    Drawable avater = BitmapCircleUtils.createCircleDrawable(UserCenterActivity.this, loadedImage);//裁剪圆形图片
                    userImg.setImageDrawable(avater);
                }

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }
}
