/*
 * A horizontal quantity stepper made of a minus label, a count label and a plus label, with
 * weights 2, 3 and 2 out of a sum of 7, so the count takes 3/7 of the width. Both buttons read the
 * current value back from the middle label, change it, write it back and then notify the optional
 * listener. getNumber also re-reads the label, so the displayed text, not the field, decides the
 * value.
 */
package com.lorreto.ibookapp.Shopping.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorreto.ibookapp.R;

public class ChangeGoodsNumView extends LinearLayout {

    /**
     * Optional; while it is null, clicks only update the display.
     */
    private OnChangNumListener onChangNumListener;
    private TextView tvRight;
    private TextView tvNum;
    private TextView tvLeft;

    /**
     * Starts at 1, which is the first value shown in the count label.
     */
    private int number = 1;

    public ChangeGoodsNumView(Context context) {
        this(context, null);
    }

    public ChangeGoodsNumView(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.setBackgroundResource(R.mipmap.changenum);
        this.setOrientation(LinearLayout.HORIZONTAL);
        // 2 + 3 + 2 = 7, matching the three child weights set below.
        this.setWeightSum(7);

        // A width of 0 with a weight makes LinearLayout split the width purely by weight.
        LinearLayout.LayoutParams lpChange = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2);
        LinearLayout.LayoutParams lpNum = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3);

        /**
         * 左侧减号
         */
        tvLeft = new TextView(context);
        tvLeft.setText("-");
        tvLeft.setTextColor(getResources().getColor(R.color.bookNameColor));
        tvLeft.setGravity(Gravity.CENTER);
        tvLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is parsed again so that a value set through setNumber is honoured.
                number = Integer.valueOf(tvNum.getText().toString());
                // The minus button stops at 1: from 2 it goes to 1, and from 1 it stays at 1.
                if (number > 1) {
                    number--;
                    tvNum.setText(number + "");

                }
                // The listener is called even when the count did not change, so it should re-read
                // getNumber.
                if (onChangNumListener != null) {
                    onChangNumListener.onChangeNum();
                }
            }
        });
        tvLeft.setLayoutParams(lpChange);
        addView(tvLeft);

        /**
         * 中间显示
         */
        tvNum = new TextView(context);
        tvNum.setGravity(Gravity.CENTER);
        tvNum.setTextColor(getResources().getColor(R.color.bookNameColor));
        tvNum.setText(number + "");
        tvNum.setLayoutParams(lpNum);
        addView(tvNum);

        /**
         * 右侧加号
         */
        tvRight = new TextView(context);
        tvRight.setText("+");
        tvRight.setGravity(Gravity.CENTER);
        tvRight.setTextColor(getResources().getColor(R.color.bookNameColor));
        tvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // No upper bound is applied to the count.
                number = Integer.valueOf(tvNum.getText().toString());
                number++;
                tvNum.setText(number + "");
                if (onChangNumListener != null) {
                    onChangNumListener.onChangeNum();
                }
            }
        });
        tvRight.setLayoutParams(lpChange);
        addView(tvRight);

    }


    public ChangeGoodsNumView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    public void setOnChangNumListener(OnChangNumListener onChangNumListener) {
        this.onChangNumListener = onChangNumListener;
    }

    public int getNumber() {
        // Parses the displayed text and brings the field in line with it.
        number = Integer.valueOf(tvNum.getText().toString());
        return number;
    }

    /**
     * Has no lower-bound check, unlike the minus button.
     */
    public void setNumber(int number) {
        this.number = number;
        tvNum.setText(number + "");
    }

    /**
     * The callback takes no arguments; call getNumber to learn the new value.
     */
    public interface OnChangNumListener{
        void onChangeNum();
    }

}
