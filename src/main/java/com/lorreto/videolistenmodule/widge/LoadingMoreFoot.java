/*
 * Footer for a load-more list: after the base class handles a state change, the no-more-data state
 * forces the footer visible, and every other state keeps whatever the base class set.
 */
package com.lorreto.videolistenmodule.widge;

import android.content.Context;
import android.view.View;

import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;

public class LoadingMoreFoot extends LoadingMoreFooter {


    public LoadingMoreFoot(Context context) {
        super(context);
    }

    @Override
    public void setState(int state) {
        super.setState(state);
        switch (state) {
            case STATE_NOMORE:
                this.setVisibility(View.VISIBLE);
                break;
        }
    }
}
