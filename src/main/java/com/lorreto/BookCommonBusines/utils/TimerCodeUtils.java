/*
 * Disables the given text view for sixty seconds and shows the seconds left on each tick. When the
 * countdown ends, it restores the original text and re-enables the view.
 */
package com.lorreto.BookCommonBusines.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的60秒倒计时：倒计时中不能再点，结束后恢复原来的文字
 */
public class TimerCodeUtils {

    public void startTimerCode(final TextView textView) {
        // Captured before the countdown overwrites it.
        final CharSequence text = textView.getText();
        textView.setEnabled(false);
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds only: 59500 ms left shows 59.
                textView.setText(millisUntilFinished / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                textView.setText(text);
                textView.setEnabled(true);
            }
        }.start();
    }
}
