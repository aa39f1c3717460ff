/*
 * Text view that switches between three lines and no line limit on each click. setShowText resets
 * it to the collapsed form.
 */
package com.lorreto.videolistenmodule.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 可折叠的简介：先显示前几行，点一下展开全文，再点收起
 */
public class CollapsedTextView extends TextView implements View.OnClickListener {
    private static final int COLLAPSED_LINES = 3;
    private boolean expanded;

    public CollapsedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The whole view is the click target, so a tap toggles it even when the text fits in three
        // lines.
        setOnClickListener(this);
    }

    public void setShowText(String text) {
        expanded = false;
        setMaxLines(COLLAPSED_LINES);
        setText(text);
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }
}
