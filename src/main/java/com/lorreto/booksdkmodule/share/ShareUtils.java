/*
 * Opens a one-key share panel for the app's download page. The same title, text and link go into
 * every platform field first, then a callback adjusts the content just before each send. WeChat
 * chats and Moments get share type 4, and Moments also gets the app icon as image data.
 */
package com.lorreto.booksdkmodule.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.lorreto.booksdkmodule.R;

public class ShareUtils {

    public static void showShare(Context context) {

        OnekeyShare oks = new OnekeyShare();
        // Runs before any content is set, so it applies to whichever platform the user picks from
        // the panel.
        oks.disableSSOWhenAuthorize();
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle("玖阅");
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl("http://app.example:8088/downapp/index.html");
        // text是分享文本，所有平台都需要这个字段
        oks.setText("百万图书免费看");
        // url在微信、微博，Facebook等平台中使用
        oks.setUrl("http://app.example:8088/downapp/index.html");
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment("百万图书免费看");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite("玖阅");
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl("http://app.example:8088/downapp/index.html");

        // The SDK runs this callback once for the chosen platform, so a platform matching neither
        // name is shared with the plain fields above.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if ("Wechat".equals(platform.getName())) {
                    // 分享类型 4
                    paramsToShare.setShareType(4);
                }
                if ("WechatMoments".equals(platform.getName())) {
                    paramsToShare.setShareType(4);

                    // The icon is decoded again on each Moments share, using the context passed to
                    // showShare.
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_icon);
                    paramsToShare.setImageData(bitmap);
                }
            }
        });

        oks.show(context);
    }


}
