/*
 * Draws a drawable divider after each visible child of a list. getItemOffsets reserves room for
 * the divider, and onDraw paints it in that space. Until setDivider is called, both methods do
 * nothing.
 */
package com.lorreto.BookCommonBusines.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线，setDivider设置分割线图片
 */
public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {
    private Context context;
    /**
     * Compared with LinearLayoutManager.VERTICAL; any other value is treated as horizontal.
     */
    private int orientation;
    private Drawable divider;

    public RecyclerItemDecoration(Context context, int orientation) {
        this.context = context;
        this.orientation = orientation;
    }

    public void setDivider(int drawableRes) {
        divider = context.getResources().getDrawable(drawableRes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Vertical lists reserve the divider's height below each item; for example, a 2 px
            // drawable adds 2 px under every row.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Spans the list's width inside its padding, directly under the child's bottom
                // edge.
                divider.setBounds(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + divider.getIntrinsicHeight());
            } else {
                // Spans the list's height inside its padding, directly to the right of the child.
                divider.setBounds(child.getRight(), parent.getPaddingTop(), child.getRight() + divider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}
