/*
 * Shows the app's standard alert dialogs through a DialogFragment. Each public method passes a
 * type code and a message to show, which stores them in the fragment's arguments. ControlDialog
 * then rebuilds the buttons from those arguments. The login and membership dialogs open their
 * target pages by class name. The TV-connection dialog finishes the host activity when its button
 * is pressed.
 */
package com.lorreto.BookCommonBusines.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

/**
 * 统一的提示框：提示、去登录、连接电视说明、购买会员
 */
public class DialogControlUtils {
    /**
     * Type codes stored in the dialog arguments; they choose the buttons in onCreateDialog.
     */
    private static final int PROMPTING = 0, LOGIN = 1, INTENT_TV = 2, BUY_VOD = 3;
    private FragmentManager fragmentManager;

    public DialogControlUtils(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void PromptingDialogShow(String msg) {
        show(PROMPTING, msg);
    }

    public void LoginDialogShow() {
        show(LOGIN, "您还没有登录，请先登录");
    }

    public void IntentTVDialogShow() {
        show(INTENT_TV, "请打开电视上的书城，用首页的扫一扫扫描电视上的二维码，即可在手机上操控电视");
    }

    public void buyVodDialogShow() {
        show(BUY_VOD, "该内容需要开通会员后观看");
    }

    private void show(int type, String msg) {
        ControlDialog dialog = new ControlDialog();
        // Passed as arguments rather than fields because the framework recreates a DialogFragment
        // through its no-argument constructor and restores only its arguments.
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("msg", msg);
        dialog.setArguments(args);
        // The tag includes the type, so each kind of dialog has its own tag.
        dialog.show(fragmentManager, "DialogControlUtils" + type);
    }

    /**
     * Must stay a public static class so the framework can recreate it.
     */
    public static class ControlDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Activity activity = getActivity();
            final int type = getArguments().getInt("type");
            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(getArguments().getString("msg"));
            switch (type) {
                case LOGIN:
                    builder.setNegativeButton("取消", null).setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Started by class name, so the target activity only has to exist in
                            // the app at runtime, not in this module.
                            activity.startActivity(new Intent().setClassName(activity, "com.lorreto.ibookapp.AccountLogin.activity.LoginActivity"));
                        }
                    });
                    break;
                case BUY_VOD:
                    builder.setNegativeButton("取消", null).setPositiveButton("开通会员", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.startActivity(new Intent().setClassName(activity, "com.lorreto.ibookapp.UserSetting.activity.BuyMembershipsActivityNew"));
                        }
                    });
                    break;
                case INTENT_TV:
                    builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Closes the page that showed the dialog, not just the dialog.
                            activity.finish();
                        }
                    });
                    break;
                // PROMPTING and any unknown type get a single OK button with no action.
                default:
                    builder.setPositiveButton("确定", null);
            }
            return builder.create();
        }
    }
}
