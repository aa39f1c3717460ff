/*
 * Holds the server endpoint addresses as string constants. Most are built by appending a path to
 * BaseUrl. They are grouped as classroom sync, lecture video, audio picture book and picture-book
 * animation. Addresses ending in "/" expect ids appended by the caller; the list fragment, for
 * example, appends level/page/count to PictureBookListUrl. ListenBookAddCollUrl is built from
 * IPUtils.ADD_IP instead of BaseUrl.
 */
package com.lorreto.videolistenmodule.config;

import com.lorreto.BookCommonBusines.utils.IPUtils;

/**
 * Every field is static final, so each address is fixed when the class is initialised.
 */
public class ConfigUrl {

    /**
     * QUERY_IP is joined directly to "fsdc/api" with no separator, so it must end with its own
     * slash.
     */
    public static final String BaseUrl = IPUtils.QUERY_IP + "fsdc/api";

    //课堂同步—课程栏目
    public static final String LearnColumnUrl = BaseUrl + "/elib/study/col";

    //课堂同步—目录
    public static final String LearnListUrl = BaseUrl + "/elib/study/catal/info/";

    //课堂同步—详情
    public static final String LearnDetailsUrl = BaseUrl + "/elib/study/det/info/";

    //课堂同步—推荐
    public static final String LearnDetailsRecomUrl = BaseUrl + "/elib/study/recom/info/";

    //课堂同步—收藏
    public static final String LearnDetailsCollStateUrl = BaseUrl + "/elib/study/count/";


    //讲座视频——目录
    public static final String LectureHomeUrl = BaseUrl + "/elib/lecture/info";

    //讲座视频——列表
    public static final String LectureListUrl = BaseUrl + "/elib/lecture/cont/";

    //讲座视频——详情
    public static final String LectureDetailUrl = BaseUrl + "/elib/lecture/det/";

    //讲座视频——推荐
    public static final String LectureRecommendUrl = BaseUrl + "/elib/lecture/rec";

    //讲座视频——收藏
    public static final String LectureCollectUrl = BaseUrl + "/elib/iting/coll/";

    //有声绘本——栏目
    public static final String ListenBookColumnUrl = BaseUrl + "/elib/iting/column";

    //有声绘本——目录
    public static final String ListenBookListUrl = BaseUrl + "/elib/iting/catal/list/";

    //有声绘本——详情
    public static final String ListenBookDetailsUrl = BaseUrl + "/elib/iting/details/";

    //有声绘本——推荐
    public static final String ListenBookRecomUrl = BaseUrl + "/elib/iting/recom/";

    //有声绘本——收藏
    public static final String ListenBookCollUrl = BaseUrl + "/elib/iting/coll/";

    //有声绘本——收藏状态
    public static final String ListenBookCollStateUrl = BaseUrl + "/elib/iting/count/";

    //有声绘本——添加收藏
    public static final String ListenBookAddCollUrl = IPUtils.ADD_IP + "xlink_app/standard";

    //绘本动画
    //绘本动画栏目
    public static final String PictureBookColuUrl = BaseUrl + "/elib/car/colu";

    //绘本动画列表
    public static final String PictureBookListUrl = BaseUrl + "/elib/car/info/";
}
