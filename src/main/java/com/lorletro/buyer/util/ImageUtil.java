package com.lorletro.buyer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.e.a.b.c_2;
import com.e.a.b.d_2;
import com.lorletro.buyer.R;

public class ImageUtil {
    public static void displayImage(Context context, String url, ImageView view) {
        displayImage(context, url, view, 0, 0);
    }

    public static void displayImage(Context context, String url, ImageView view, int defaultPicResId) {
        displayImage(context, url, view, defaultPicResId, 0);
    }

    public static void displayImage(Context context, String url, ImageView view, int defaultPicResId, int scaleWidth) {
        if (!TextUtils.isEmpty(url)) {
            // 仅在需要缩放时才使用替换后的地址
            String replacedUrl = url.replace("img.mall.example", "static.mall.example");
            if (replacedUrl.contains("static") && scaleWidth != 0) {
                url = replacedUrl + "@" + scaleWidth + "w";
            }
        }

        c_2 options = null;
        if (defaultPicResId != 0) {
            options = new c_2.a_2()
                    .a(defaultPicResId)
                    .c(defaultPicResId)
                    .b(defaultPicResId)
                    .a(true)
                    .b(true)
                    .a(Bitmap.Config.RGB_565)
                    .a();
            d_2.a().a(url, view, options);
        } else {
            options = new c_2.a_2()
                    .a(R.drawable.ico_image_default)
                    .c(R.drawable.ico_image_default)
                    .b(R.drawable.ico_image_default)
                    .a(true)
                    .b(true)
                    .a(Bitmap.Config.RGB_565)
                    .a();
            d_2.a().a(url, view, options);
        }
    }
}
