/*
 * Adds a left gap of space pixels before every item and an extra right gap after the last one, so
 * a row of n items gets n+1 gaps.
 */
package com.lorreto.ibookapp.HomePage.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 横向列表每项之间的间距
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        // Only the item at the final adapter index gets the right gap.
        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
            outRect.right = space;
        }
    }
}
