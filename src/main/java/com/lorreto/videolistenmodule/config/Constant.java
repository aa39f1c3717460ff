/*
 * Holds notification action names, a key for saving the current track position, and int codes 1 to
 * 4 that identify the four content kinds.
 */
package com.lorreto.videolistenmodule.config;

public class Constant {
    /**
     * The five notification strings are names for exit, previous, pause, next and download
     * actions.
     */
    public static final String NOTIFICATION_EXIT = "notification_exit";
    public static final String NOTIFICATION_PREVIOUS_MUSIC = "notification_previous_music";
    public static final String NOTIFICATION_PAUSE_MUSIC = "notification_pause_music";
    public static final String NOTIFICATION_NEXT_MUSIC = "notification_next_music";
    public static final String NOTIFICATION_DOWNLOAD = "notification_download";
    /**
     * Key under which the current track position is saved.
     */
    public static final String SAVE_CURRENT_MUSIC_POSITION = "save_current_music_position";

    //-----------------------------------------------------------------------------------
    //课堂同步
    public static final int LEARN_VIDEO = 1;
    //讲座录播
    public static final int LECTURE_VIDEO = 2;
    //有声绘本
    public static final int LISTEN_BOOK = 3;
    //绘本动画
    public static final int PICTURE_BOOK=4;
}
