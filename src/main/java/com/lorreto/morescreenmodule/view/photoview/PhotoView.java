/*
 * ImageView that scales itself with setScaleX and setScaleY from pinch gestures while
 * single-finger touches go through ImageView's normal handling. When a second finger lands, the
 * pending press is cancelled and the parent is asked not to intercept.
 */
package com.lorreto.morescreenmodule.view.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 书页图片：双指缩放（1到3倍），单击照常交给OnClickListener
 */
public class PhotoView extends ImageView {
    /**
     * Kept across gestures, so each new pinch continues from the last zoom.
     */
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamped to the range 1 to 3; e.g. scale 2.5 with factor 1.4 gives 3.5, stored as
                // 3.
                scale = Math.max(1f, Math.min(3f, scale * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so it tracks the whole pointer sequence even when
        // super does not.
        scaleDetector.onTouchEvent(event);
        if (event.getPointerCount() > 1) {
            // A copy with ACTION_CANCEL clears the press state super began for the first finger,
            // so lifting after a pinch fires no click.
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            // Keeps a scrolling parent such as a pager from taking over the gesture while more
            // than one finger is down.
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
