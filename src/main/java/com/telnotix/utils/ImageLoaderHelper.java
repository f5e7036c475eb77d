/*
 * Shares one lazily made instance that hands image URLs to Universal Image Loader.
 */
package com.telnotix.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageLoaderHelper extends ImageLoaderBase  {

    private static Context context;

    private static ImageLoaderHelper instance;

    public static ImageLoaderHelper getInstance(Context c) {
        if (instance == null) {
            instance = new ImageLoaderHelper();
        }
        // The context is replaced on every call, even when the instance already exists.
        context = c;
        return instance;
    }

    //显示图片
    public void displayImage(ImageView imageView, String imageUrl) {
        if (imageView == null || imageUrl == null) return;
        String tag = (String) imageView.getTag();
        //判断缓存是否一致，如果不一致则从网络重新获取
        if (imageUrl.equals(tag)) return;
        ImageLoader.getInstance().displayImage(imageUrl, imageView);
        // The tag is set after the load request, so a repeat call for the same URL and view
        // returns early.
        imageView.setTag(imageUrl);
    }

}
