package com.lorreto.morescreenmodule.view.photoview;

import android.graphics.RectF;

/**
 * Callback when the Matrix displayed by the view changes.
 */
public interface OnMatrixChangedListener {

    /**
     * Callback for when the Matrix displayed by the view changes.
     * 
     * @param rect Rectangle displaying the updated Matrix bounds
     */
    void onMatrixChanged(RectF rect);
}
