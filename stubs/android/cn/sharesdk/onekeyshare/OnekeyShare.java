// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk, which no registry serves). Written from its
// caller (ShareUtils): collects title, text and link, lets the callback customize them, and hands
// them on to the platform's share sheet (ACTION_SEND through a chooser).
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.Platform;

public class OnekeyShare {
    /** The platform name the callback sees: the system's share sheet. */
    public static final String PLATFORM = "SystemShare";

    private String title, titleUrl, text, url, comment, site, siteUrl;
    private ShareContentCustomizeCallback callback;

    public void disableSSOWhenAuthorize() {
        // the share sheet has no single sign-on to disable
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        if (callback != null) {
            callback.onShare(new Platform(PLATFORM), new Platform.ShareParams());
        }
        String link = url != null ? url : titleUrl != null ? titleUrl : siteUrl;
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title != null ? title : site);
        send.putExtra(Intent.EXTRA_TEXT, (text != null ? text : comment) + (link != null ? " " + link : ""));
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
