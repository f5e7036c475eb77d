/*
 * Offers a lazily made singleton that shows image URLs through Universal Image Loader and skips
 * views already tagged with the same URL. It also has a static loader that decodes a fixed login
 * background file, downsampled so it fits within about 640 by 1096.
 */
package com.telnotix.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class LoginImageHelper {

    private static LoginImageHelper instance;

    public static LoginImageHelper getInstance() {
        if (instance == null) {
            instance = new LoginImageHelper();
        }
        return instance;
    }

    //显示图片
    public void displayImage(ImageView imageView, String imageUrl) {
        if (imageView == null || imageUrl == null) return;
        String tag = (String) imageView.getTag();
        //判断缓存是否一致，如果不一致则从网络重新获取
        if (imageUrl.equals(tag)) return;
        ImageLoader.getInstance().displayImage(imageUrl, imageView);
        imageView.setTag(imageUrl);
    }

    //加载登录背景图
    public static Bitmap loadLoginBackground() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;//设置该参数，在生成Bitmap的时候就仅仅是解码，而不会真正的分配所占用的内存。并且Options.outWidth 和 Options.outHeight 就可以得到该Bitmap的宽和高。
        String path = "sdcard/android/data/com.telnotix.express/login_bg.jpg";
        // Because inJustDecodeBounds is set, this call only fills outWidth and outHeight and
        // returns no bitmap.
        BitmapFactory.decodeFile(path, options);


        // Rounded up: 1300/640 gives 3.
        int w = (int) Math.ceil(options.outWidth / 640.0);
        int h = (int) Math.ceil(options.outHeight / 1096.0);

        // Samples only when a factor exceeds 1, using the larger one. A 1300x2000 image gives w 3,
        // h 2 and inSampleSize 3.
        if (w > 1 || h > 1) {
            if (w >= h) {
                options.inSampleSize = w;
            } else {
                options.inSampleSize = h;
            }
        }

        // Cleared so the second decode builds the real bitmap at the chosen sample size.
        options.inJustDecodeBounds = false;

        // Returns null if the file can't be decoded.
        return BitmapFactory.decodeFile(path, options);
    }
}
