/*
 * Shows the jump-to-TV dialog: the activity sets its layout, then passes its fragment manager to
 * DialogControlUtils, which displays the dialog.
 */
package com.lorreto.ibookapp.HomePage.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lorreto.BookCommonBusines.BaseActivity;
import com.lorreto.BookCommonBusines.utils.DialogControlUtils;
import com.lorreto.ibookapp.R;

/**
 * 显示跳转电视的对话框
 */

public class IntentTvActivity extends BaseActivity{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intent_tv_layout);
        DialogControlUtils dialogControlUtils = new DialogControlUtils(getFragmentManager());
        dialogControlUtils.IntentTVDialogShow();
    }
}
