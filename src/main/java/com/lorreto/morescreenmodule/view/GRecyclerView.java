/*
 * RecyclerView that ignores the height limit its parent passes in and measures as tall as its
 * content allows.
 */
package com.lorreto.morescreenmodule.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 放在滚动页面里的列表：量出全部行的高度，由外面的页面滚动
 */
public class GRecyclerView extends RecyclerView {
    public GRecyclerView(Context context) {
        super(context);
    }

    public GRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Integer.MAX_VALUE >> 2 fits inside the size bits of a MeasureSpec, whose top two bits
        // hold the mode, so AT_MOST with it is close to unbounded; the incoming heightSpec is
        // discarded.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
