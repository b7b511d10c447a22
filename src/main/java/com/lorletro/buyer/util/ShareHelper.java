/*
 * Turns a title, description, url and thumbnail into a Umeng UMWeb and hands it to a ShareAction.
 * shareFromServer picks the thumbnail and passes everything to shareWebPageWithImage, which opens
 * the share board. shareWebPageToMedia skips the board, shares straight to one platform and sets
 * no callback. Both public routes build their media through buildWeb.
 */
package com.lorletro.buyer.util;

import android.app.Activity;
import android.text.TextUtils;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.ShareContent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Shares a web page through Umeng share, either to one given platform or through the share board,
 * where the user picks WeChat friends or WeChat moments.
 */
public class ShareHelper {

    /**
     * Shares what the server described: its url, title, text and image (an image url, else an
     * image resource, else the app icon).
     */
    public static void shareFromServer(Activity activity, ShareContent content, UMShareListener listener) {
        // Thumbnail precedence is a non-empty img url, then a non-zero imgRes, then the launcher
        // icon. For example, an empty img with imgRes 0 falls through to ic_launcher, so a
        // thumbnail is always set.
        UMImage thumb;
        if (!TextUtils.isEmpty(content.img)) {
            thumb = new UMImage(activity, content.img);
        } else if (content.imgRes != 0) {
            thumb = new UMImage(activity, content.imgRes);
        } else {
            thumb = new UMImage(activity, R.mipmap.ic_launcher);
        }
        shareWebPageWithImage(activity, content.title, thumb, content.content, content.url, listener);
    }

    public static void shareWebPageWithImage(Activity activity, String title, UMImage thumb, String description,
                                             String url, UMShareListener listener) {
        // The display list limits the board to the two WeChat targets, and open() leaves the
        // choice of target to the user.
        new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(buildWeb(title, thumb, description, url))
                .setCallback(listener)
                .open();
    }

    /**
     * The content also goes as text, which is what an SMS carries.
     */
    public static void shareWebPageToMedia(Activity activity, String title, UMImage thumb, String content,
                                           String url, SHARE_MEDIA media) {
        new ShareAction(activity)
                .setPlatform(media)
                .withText(content)
                .withMedia(buildWeb(title, thumb, content, url))
                .share();
    }

    private static UMWeb buildWeb(String title, UMImage thumb, String description, String url) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(description);
        web.setThumb(thumb);
        return web;
    }
}
