/*
 * A LinearLayout that can swap its content for an error view with a refresh icon. The constructor
 * inflates empty_view as an extra, hidden child. setErrorView hides every child and shows that
 * view, and showNormalView reverses it.
 */
package com.lorreto.booksdkmodule.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorreto.booksdkmodule.R;

public class EmptyLinearLayout extends LinearLayout{

    private View emptyView;
    private ImageView refresh;

    public EmptyLinearLayout(Context context) {
        this(context,null);
    }

    public EmptyLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public EmptyLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The field is unset during construction, so each instance adds exactly one error view, as
        // its last child.
        if (emptyView == null){
            emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_view,this,false);
            refresh = (ImageView) emptyView.findViewById(R.id.empty_refresh);
            emptyView.setVisibility(GONE);
            addView(emptyView);
        }

    }


    public void setErrorView(){
        int childCount = getChildCount();
        for  (int i = 0;i<childCount;i++){
            int visibility = getChildAt(i).getVisibility();
            if (visibility !=GONE){
                 getChildAt(i).setVisibility(GONE);
            }

        }
        emptyView.setVisibility(VISIBLE);

    }

    /**
     * Call only after construction; the refresh icon comes from the inflated error view.
     */
    public void setOnRefreshClickListen(OnClickListener listener) {

        refresh.setOnClickListener(listener);
    }

    public void showNormalView(){
        int childCount = getChildCount();
        for  (int i = 0;i<childCount;i++){
            int visibility = getChildAt(i).getVisibility();
            // Every GONE child becomes visible, including ones hidden before setErrorView ran. The
            // error view is hidden again last.
            if (visibility ==GONE){
                getChildAt(i).setVisibility(VISIBLE);
            }

        }
        emptyView.setVisibility(GONE);
    }

}
