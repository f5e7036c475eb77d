/*
 * Handles the account side of the app: plain or typed sign-in, sign-out, loading user info and
 * permissions, and updating avatar, nickname, password and mobile, plus mobile validation. Each
 * method builds a JSON body with a token and usually the device record, sends it to a path through
 * the HTTP helper, and sets a dialog cancel listener that aborts that path. onResponse updates
 * stored state by task id: sign-in saves uid, sid, name, password and group and registers the
 * device token, sign-out blanks them, and userinfo saves the permission action list. Every parsed
 * reply then goes to the callbacks, and every reply to handleError.
 */
package com.telnotix.base.request;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.telnotix.base.apiData.ApiResult;
import com.telnotix.base.model.COMMONUSER;
import com.telnotix.base.model.UserSession;
import com.telnotix.base.model.LoginSession;
import com.telnotix.utils.AppLog;
import com.telnotix.utils.DeviceTokenUtil;
import com.telnotix.utils.MyHttpUtil;
import com.telnotix.utils.PreferenceUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户相关网络请求类
 */
public class UserRequest extends BaseRequest {

    private ApiResult status;
    /**
     * Filled from "userinfo" in a successful sign-in reply; null until one arrives.
     */
    public COMMONUSER userInfo;
    /**
     * password keeps the value from the last sign-in call so onResponse can store it once the
     * server accepts. sessionId is read once in the constructor and is not refreshed after
     * sign-in.
     */
    private String requestPath,password,sessionId;
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    /**
     * Built from a successful userinfo reply; only its action list is also saved, under
     * "user_permission".
     */
    public UserSession permissionInfo;

    public UserRequest(Context context) {
        super(context);
        preferences = context.getSharedPreferences("sk_userInfo", context.MODE_PRIVATE);
        editor = preferences.edit();
        http.setCookieType(MyHttpUtil.CookieType.TELNOTIX_ADMIN_TOKEN);
        http.addResponseListener(this);
        sessionId = preferences.getString("sid", "");
    }

    /**
     * Sends only the username and password, without a token or device record.
     */
    public void signIn(String userName, String password) {
        this.password = password;
        progressDialog.show();
        requestPath = "admin/user/signin";
        JSONObject jo = new JSONObject();
        try {
            jo.put("username", userName);
            jo.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        http.request(requestPath, jo.toString());
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissDialog();
                http.cancel(requestPath);
            }
        });
    }

    /**
     * Same endpoint as signIn but adds the stored token and a type field; its reply goes through
     * the same sign-in branch in onResponse.
     */
    public void signInWithType(String type,String userName, String password) {
        this.password = password;
        progressDialog.show();
        requestPath = "admin/user/signin";
        JSONObject jo = new JSONObject();
        try {
            jo.put("token",sessionId);
            jo.put("type", type);
            jo.put("username", userName);
            jo.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        http.request(requestPath, jo.toString());
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissDialog();
                http.cancel(requestPath);
            }
        });
    }

    /**
     * The signout path is passed literally instead of through requestPath, so the cancel listener
     * always aborts signout, whatever requestPath holds.
     */
    public void signOut() {
        progressDialog.show();
        JSONObject jo = new JSONObject();
        try {
            jo.put("device", device.toJson());
            jo.put("token", sessionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        http.request("admin/user/signout", jo.toString());
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissDialog();
                http.cancel("admin/user/signout");
            }
        });
    }

    public void requestUserInfo() {
        progressDialog.show();
        JSONObject jo = new JSONObject();
        try {
            jo.put("device", device.toJson());
            // Unlike the other methods here, this reads the sid from preferences at call time
            // through getSessionId, so it picks up a sid saved by a sign-in after construction.
            jo.put("token", getSessionId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        http.request("admin/user/userinfo", jo.toString());
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissDialog();
                http.cancel("admin/user/userinfo");
            }
        });
    }

    /**
     * Lets the caller supply the sid directly instead of using a stored one; the reply is handled
     * by the same userinfo branch.
     */
    public void requestUserInfoByToken(String sid) {
        progressDialog.show();
        JSONObject jo = new JSONObject();
        try {
            jo.put("device", device.toJson());
            jo.put("token", sid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        http.request("admin/user/userinfo", jo.toString());
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissDialog();
                http.cancel("admin/user/userinfo");
            }
        });
    }

    /**
     * The empty first argument and the name are passed to the upload helper as given, with the
     * single path wrapped in a one-element list. No loading dialog is shown.
     */
    public void uploadAvatar(String name,String path) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("token", sessionId);
            jo.put("device", device.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<String> files = new ArrayList<String>();
        files.add(path);
        http.upload("", "admin/user/update", jo.toString(), name, files);

        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissDialog();
                http.cancel("admin/user/update");
            }
        });
    }

    public void updateNickname(String newNickname) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("token", sessionId);
            jo.put("device", device.toJson());
            jo.put("nickname", newNickname);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Nickname, password and avatar changes share the admin/user/update path, so onResponse
        // cannot tell their replies apart by task id, and its update branch stores nothing.
        http.request("admin/user/update", jo.toString());

        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissDialog();
                http.cancel("admin/user/update");
            }
        });
    }

    /**
     * Both passwords go into the body as given; the password saved at sign-in is not changed here.
     */
    public void changePassword(String oldPassword, String newPassword) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("token", sessionId);
            jo.put("device", device.toJson());
            jo.put("old_password", oldPassword);
            jo.put("new_password", newPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        http.request("admin/user/update", jo.toString());

        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissDialog();
                http.cancel("admin/user/update");
            }
        });
    }

    public void bindMobile(String mobile, String validateCode) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("token", sessionId);
            jo.put("device", device.toJson());
            jo.put("mobile", mobile);
            jo.put("validate_code", validateCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Binding posts the mobile number with the code the user received to account/update;
        // validateMobile checks a number against account/validate with validate_type "mobile".
        http.request("admin/user/account/update", jo.toString());

        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissDialog();
                http.cancel("admin/user/account/update");
            }
        });
    }

    /**
     * 检测手机号
     */
    public void validateMobile(String mobile) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("token", sessionId);
            jo.put("device", device.toJson());
            jo.put("validate_value", mobile);
            jo.put("validate_type", "mobile");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        http.request("admin/user/account/validate", jo.toString());

        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissDialog();
                http.cancel("admin/user/account/validate");
            }
        });
    }

    @Override
    public void onResponse(String taskId, String result) {
        super.onResponse(taskId, result);

        try {
            JSONObject jo = new JSONObject(result);
            AppLog.logInfo("===" + taskId + "返回===" + jo.toString());
            status = ApiResult.fromJson(jo.optJSONObject("status"));

            if (taskId == "admin/user/signin") {
                if (status.getSucceed() == 1) {
                    JSONObject data = jo.optJSONObject("data");
                    LoginSession session = LoginSession.fromJson(data.optJSONObject("session"));
                    userInfo = COMMONUSER.fromJson(data.optJSONObject("userinfo"));
                    // These writes go through the editor created in the constructor and are saved
                    // together by the commit below, which writes synchronously.
                    editor.putString("uid", session.getUid());
                    editor.putString("sid", session.getSid());
                    editor.putString("uname", userInfo.getUserName());
                    // Saves the password given to the sign-in call, not a value from the reply.
                    editor.putString("password", password);
                    editor.putString("group", userInfo.getGroup());
                    editor.commit();

                    // The device token from the deviceInfo file is registered with the "merchant"
                    // type only after the new session has been committed.
                    String deviceToken = PreferenceUtils.getString(context, "deviceInfo", "device_token");

                    DeviceTokenUtil.register(context, deviceToken,"merchant");
                }
            } else if (taskId.equals("admin/user/signout")) {
                // Sign-out clears uid, sid and group, removes location and marks the application
                // as updating, whatever the status; uname and password stay stored.
                application.isUpdating = true;
                editor.putString("uid", "").putString("sid", "").putString("group","").remove("location").commit();
            } else if (taskId.equals("admin/user/update")) {

            } else if (taskId.equals("admin/user/account/validate")) {

            } else if (taskId.equals("admin/user/account/update")) {

            } else if (taskId.equals("admin/user/userinfo")) {
                if (status.getSucceed() == 1) {
                    JSONObject data = jo.optJSONObject("data");
                    // UserSession is built from the whole data object; its action list string is
                    // the only part persisted.
                    permissionInfo = UserSession.fromJson(data);
                    String actionList = permissionInfo.getActionList();
                    PreferenceUtils.put(context,"sk_userInfo","user_permission",actionList);
                }
            }
            dismissDialog();
            onResult(taskId, result, status);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logInfo("===" + taskId + "返回===" + result);
        }
        // Runs after every reply, so an error code 100 status resets the stored session even after
        // a branch above wrote to it.
        handleError(result);

    }

}
