/*
 * Builds request URLs for shelf, listening-book and video endpoints by appending fixed paths to
 * IPUtils.QUERY_IP; each string is concatenated once, when the class is initialised.
 */
package com.lorreto.ibookapp.BookShelf.utils;

import com.lorreto.BookCommonBusines.utils.IPUtils;

public class BookShelfIPConfig {

    public static String Shelf_Video_IP = IPUtils.QUERY_IP + "api/food/list?id=1";

    public static String Shelf_book_IP = IPUtils.QUERY_IP + "fsdc/api/elib/bookshop/collepub/";
    public static String listen_book_IP = IPUtils.QUERY_IP + "fsdc/api/elib/iting/coll/";

    //加入收藏
    public static final String ListenBookAddCollUrl = IPUtils.QUERY_IP + "xlink_app/standard";
    public static final String VideoBookAddCollUrl = IPUtils.QUERY_IP + "fsdc/api/elib/study/coll/info/";

}
