/*
 * Fragment that inflates its layout and writes the bound TV's name from ConstantUtils into one
 * label.
 */
package com.lorreto.morescreenmodule.OtherModule.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorreto.morescreenmodule.R;
import com.lorreto.morescreenmodule.utils.ConstantUtils;

/**
 * 第五页"多屏"：显示手机已绑定的电视
 */
public class MoreScreenFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view. USER_NAME
        // is read once here, so a later setIP only shows after the view is recreated, and before
        // setIP runs it is "", leaving just the prefix.
        View view = inflater.inflate(R.layout.fragment_morescreen, container, false);
        ((TextView) view.findViewById(R.id.tv_uuid)).setText("已绑定电视：" + ConstantUtils.USER_NAME);
        return view;
    }
}
