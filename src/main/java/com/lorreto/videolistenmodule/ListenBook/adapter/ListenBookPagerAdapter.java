package com.lorreto.videolistenmodule.ListenBook.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorreto.videolistenmodule.LearnVideo.bean.LearnTabBean;
import com.lorreto.videolistenmodule.ListenBook.fragment.ListenBookPageFragment;
import com.lorreto.videolistenmodule.R;

import java.util.List;

/**
 * 听书馆：每个栏目一页书单
 */
public class ListenBookPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private List<LearnTabBean.BasicInfoBean> tabs;

    public ListenBookPagerAdapter(FragmentManager fm, Context context, List<LearnTabBean.BasicInfoBean> tabs) {
        super(fm);
        this.context = context;
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        return ListenBookPageFragment.newInstance(tabs.get(position).getId());
    }

    @Override
    public int getCount() {
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getNick_name();
    }

    /**
     * 标签的自定义视图：第0个子视图是标题，第一个标签一开始是选中的
     */
    public View getTabView(int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_learn_tab, null);
        TextView title = (TextView) view.findViewById(R.id.learn_tab_tv);
        title.setText(getPageTitle(position));
        title.setSelected(position == 0);
        return view;
    }
}
