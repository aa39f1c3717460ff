package com.lorreto.ibookapp.Utils;

import com.lorreto.BookCommonBusines.utils.IPUtils;

public class UserSettingIP {
    //帮助与反馈：表单 userId、describe
    public static String HELP_COMMIT_IP = IPUtils.ADD_IP + "xlink_app/feedback";
    //上传头像：multipart，user_id 和文件 image
    public static String UPLOAD_HEAD_IMAGE = IPUtils.ADD_IP + "xlink_app/headimg";
}
