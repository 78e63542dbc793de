/*
 * Builds ShareSDK share parameters from the app's share beans and hands them to the named ShareSDK
 * platform, with the caller's listener receiving the outcome. Both WeChat entry points use one
 * builder that fills title, text, image URL and title URL, and differ only in the platform name.
 * The Weibo entry fills only text and image URL. Every path ends in share, which looks up the
 * platform, attaches the listener and then starts the share.
 */
package io.galvafen.opensdk.share;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import io.galvafen.opensdk.bean.SinaWeiboShare;
import io.galvafen.opensdk.bean.WechatShare;

/**
 * 通过 ShareSDK 分享，结果回调给 listener
 */
public class ShareHelper {

    /**
     * Platform names passed to ShareSDK.getPlatform, so each must match a platform name ShareSDK
     * knows.
     */
    private static final String WECHAT = "Wechat";

    private static final String WECHAT_MOMENTS = "WechatMoments";

    private static final String SINA_WEIBO = "SinaWeibo";

    public static void shareWechat(Context context, WechatShare share, PlatformActionListener listener) {
        shareWechat(WECHAT, share, listener);
    }

    public static void shareWechatMoments(Context context, WechatShare share, PlatformActionListener listener) {
        shareWechat(WECHAT_MOMENTS, share, listener);
    }

    public static void shareSinaWeibo(Context context, SinaWeiboShare share, PlatformActionListener listener) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setText(share.getContent());
        params.setImageUrl(share.getImageUrl());
        share(SINA_WEIBO, params, listener);
    }

    private static void shareWechat(String platformName, WechatShare share, PlatformActionListener listener) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(share.getTitle());
        params.setText(share.getContent());
        params.setImageUrl(share.getImageUrl());
        params.setTitleUrl(share.getTitleUrl());
        share(platformName, params, listener);
    }

    private static void share(String platformName, Platform.ShareParams params, PlatformActionListener listener) {
        Platform platform = ShareSDK.getPlatform(platformName);
        // The listener is attached before share is called so that it is in place to receive this
        // share's callbacks.
        platform.setPlatformActionListener(listener);
        platform.share(params);
    }
}
