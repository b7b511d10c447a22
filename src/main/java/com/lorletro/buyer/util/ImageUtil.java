/*
 * Shows images in ImageViews through Universal Image Loader with memory and disk caching, RGB_565
 * bitmaps and one placeholder used for loading, failure and empty URLs. When a width is requested,
 * the URL is rewritten to another host and given a width suffix. All overloads end in the
 * five-argument version.
 */
package com.lorletro.buyer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorletro.buyer.R;

public class ImageUtil {
    public static void displayImage(Context context, String url, ImageView view) {
        // No placeholder and no scaling, so the default drawable is used and the URL is left as
        // is.
        displayImage(context, url, view, 0, 0);
    }

    public static void displayImage(Context context, String url, ImageView view, int defaultPicResId) {
        displayImage(context, url, view, defaultPicResId, 0);
    }

    public static void displayImage(Context context, String url, ImageView view, int defaultPicResId, int scaleWidth) {
        if (!TextUtils.isEmpty(url)) {
            // 仅在需要缩放时才使用替换后的地址
            String replacedUrl = url.replace("img.mall.example", "static.mall.example");
            // The URL changes only when the rewritten URL contains "static" and a width is
            // requested, e.g. width 300 produces the replaced URL plus "@300w"; otherwise the
            // original URL is loaded unchanged.
            if (replacedUrl.contains("static") && scaleWidth != 0) {
                url = replacedUrl + "@" + scaleWidth + "w";
            }
        }

        DisplayImageOptions options = null;
        // A placeholder id of 0 selects R.drawable.ico_image_default instead; both branches
        // otherwise use the same caching and bitmap settings.
        if (defaultPicResId != 0) {
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(defaultPicResId)
                    .showImageOnFail(defaultPicResId)
                    .showImageForEmptyUri(defaultPicResId)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            ImageLoader.getInstance().displayImage(url, view, options);
        } else {
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ico_image_default)
                    .showImageOnFail(R.drawable.ico_image_default)
                    .showImageForEmptyUri(R.drawable.ico_image_default)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            ImageLoader.getInstance().displayImage(url, view, options);
        }
    }
}
