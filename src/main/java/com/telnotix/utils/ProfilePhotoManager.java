/*
 * Keeps profile photos as JPEGs named by photo name under a fixed profile_photo directory on
 * external storage. Downloads and saves write that file and report to the caller's Handler with a
 * Message, whose obj is a status string and whose what is the outcome. Both also refresh a
 * one-entry in-memory cache, which loadProfilePhoto reads before falling back to disk. getInstance
 * makes the instance lazily, but the public constructor also replaces it.
 */
package com.telnotix.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ProfilePhotoManager {

    /**
     * Every constructor call reassigns this, so getInstance returns the most recently created
     * manager.
     */
    public static ProfilePhotoManager instance;

    /**
     * Holds a single bitmap, that of cachedName. loadProfilePhoto returns it for that name until
     * clearCache runs.
     */
    private Bitmap cachedBitmap;
    private String cachedName;

    public ProfilePhotoManager() {

        instance = this;
    }

    public static ProfilePhotoManager getInstance() {

        if (instance == null) {
            instance = new ProfilePhotoManager();
        }

        return instance;
    }

    /**
     * Only the bitmap is cleared; cachedName remains, and loadProfilePhoto ignores it because the
     * cache check also needs a non-null bitmap.
     */
    public void clearCache() {
        cachedBitmap = null;
    }

    public void downloadProfilePhoto(String url, final String photoName,final Handler handler) {

        RequestParams params = new RequestParams(url);
        // xutils saves the response body to this path and passes the file to onSuccess.
        params.setSaveFilePath(getPhotoPath(photoName));
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                // Null if the saved file isn't a decodable image; the name is still recorded and
                // what 1 is still sent.
                cachedBitmap = BitmapFactory.decodeFile(getPhotoPath(photoName));
                cachedName = photoName;
                Message m = new Message();
                m.obj = "down_profile_succeed";
                // what 1 means the download finished and -1 means it failed; both carry the same
                // obj string, so receivers must read what.
                m.what = 1;
                handler.sendMessage(m);
                AppLog.logError("onResponse :" + result.getAbsolutePath());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Message m = new Message();
                m.obj = "down_profile_succeed";
                m.what = -1;
                handler.sendMessage(m);
                AppLog.logError("Exception :" + ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Cancellation only shows a toast, and the handler gets no message.
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {

            }
        });

    }

    public boolean hasProfilePhoto(String photoName) {

        boolean result;

        // Checks the same path that getPhotoPath builds.
        File photoFile = new File("sdcard/android/data/com.telnotix.express/profile_photo/" + photoName + ".jpg");
        if (photoFile.exists()) {
            AppLog.logInfo("该用户头像存在");
            result = true;
        } else {
            AppLog.logInfo("该用户头像不存在");
            result = false;
        }
        return result;
    }

    private String getPhotoPath(String photoName) {
        return "sdcard/android/data/com.telnotix.express/profile_photo/" + photoName + ".jpg";
    }

    public void saveProfilePhoto(Bitmap bitmap, String photoName, Handler handler) throws Exception {

        File photoFileDir = new File("sdcard/android/data/com.telnotix.express/profile_photo");

        if (!photoFileDir.exists()) {
            // The result of mkdirs isn't checked; if the directory is still missing, opening the
            // stream throws FileNotFoundException and leads to what -1 below.
            photoFileDir.mkdirs();
        }

        File photoFile = new File(photoFileDir + "/" + photoName + ".jpg");

        // try-with-resources closes the stream once more after the explicit close, which
        // FileOutputStream tolerates.
        try (FileOutputStream fileOutputStream = new FileOutputStream(photoFile)) {

            // Quality 100 is the highest JPEG setting; whether compress succeeded isn't checked.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            // what 0 signals a saved photo, what -1 a failed save. The saved bitmap becomes the
            // cached one.
            cachedBitmap = bitmap;
            cachedName = photoName;
            Message m = new Message();
            m.obj = "save_profile_succeed";
            m.what = 0;
            handler.sendMessage(m);
            AppLog.logInfo("保存头像图片成功");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Each failure sends what -1 with the same obj string used on success; a null bitmap
            // or handler arrives here as NullPointerException.
            handler.obtainMessage(-1, "save_profile_succeed").sendToTarget();
        } catch (NullPointerException e) {
            e.printStackTrace();
            handler.obtainMessage(-1, "save_profile_succeed").sendToTarget();
        } catch (IOException e) {
            e.printStackTrace();
            handler.obtainMessage(-1, "save_profile_succeed").sendToTarget();
        }
    }

    public Bitmap loadProfilePhoto(String photoName) {

        Bitmap profilePhoto = null;

        if (!TextUtils.isEmpty(photoName)) {

            // The cache is checked before the file, for the name it was filled for.
            if (cachedBitmap != null && photoName.equals(cachedName)) {
                profilePhoto = cachedBitmap;
            } else {
                // On a cache miss the disk is read only if the file exists; otherwise null is
                // returned and the cache is left unchanged.
                if (hasProfilePhoto(photoName)) {
                    cachedBitmap = BitmapFactory.decodeFile(getPhotoPath(photoName));
                    cachedName = photoName;

                    AppLog.logInfo("重新创建头像的bitmap对象");

                    profilePhoto = cachedBitmap;
                }
            }
        }

        return profilePhoto;
    }

    public Bitmap decodeBase64Bitmap(String photo) {
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            // Invalid Base64 or a null string throws and is caught, leaving null; decodeByteArray
            // also returns null for bytes that aren't an image.
            bitmapArray = Base64.decode(photo, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
