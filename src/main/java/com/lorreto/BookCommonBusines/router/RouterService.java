/*
 * Declares the jumps between module pages as methods of an interface that the router library turns
 * into calls. Each @FullUri gives the ibook address to open, and each @UriParam names the query
 * parameter that carries an argument. For example, WebViewActivity reads web_url from the address
 * built by startWebViewActivity, and HomePageBottomView calls startBookModuleActivity.
 */
package com.lorreto.BookCommonBusines.router;

import com.baronzhang.android.router.FullUri;
import com.baronzhang.android.router.UriParam;

/**
 * 模块间页面跳转：每个地址对应目标页面在manifest里的intent-filter（scheme ibook）
 */
public interface RouterService {

    @FullUri("ibook://bookdetails")
    void startBookDetailsActivity(@UriParam("Content_Ip") String contentIp, @UriParam("image_url") String imageUrl);

    @FullUri("ibook://bookpackage")
    void startBookPackageActivity(@UriParam("Content_Ip") String contentIp);

    @FullUri("ibook://bookmodule")
    void startBookModuleActivity();

    @FullUri("ibook://learndetails")
    void startLearnDetailsActivity(@UriParam("vod_id") String vodId, @UriParam("image_url") String imageUrl);

    @FullUri("ibook://learnpackage")
    void startLearnPackageActivity(@UriParam("Content_Ip") String contentIp, @UriParam("video_id") String videoId);

    @FullUri("ibook://listenbookdetails")
    void startListenBookDetailsActivity(@UriParam("con_id") String conId, @UriParam("listen_name") String listenName, @UriParam("image_url") String imageUrl);

    @FullUri("ibook://listenbook")
    void startListenBookActivity();

    @FullUri("ibook://picturebook")
    void startPicturebookModuleActivity();

    @FullUri("ibook://lecture")
    void startLectureModuleActivity();

    @FullUri("ibook://learnmodule")
    void startLearnModuleActivity();

    @FullUri("ibook://search")
    void starSearchActivity();

    /**
     * Pass H5 or QR_H5 instead of a literal URL to open the book-shop page or the saved scanned
     * address.
     */
    @FullUri("ibook://webview")
    void startWebViewActivity(@UriParam("web_url") String webUrl);
}
