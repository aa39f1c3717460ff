/*
 * Backs the bookshelf ViewPager with a caller-supplied fragment list and builds a custom view for
 * each tab. The page count follows the list, but getTabView indexes the fixed three-entry title
 * array, so tab positions must stay below three.
 */
package com.lorreto.ibookapp.BookShelf.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorreto.ibookapp.R;

import java.util.List;

/**
 * The shelf's pages (books, listening, video) and the custom view of each tab.
 */
public class BookShelfFragmentAdapter extends FragmentPagerAdapter {
    private final String[] titles = {"图书", "听书", "视频"};
    private Context context;
    private List<Fragment> fragmentList;

    public BookShelfFragmentAdapter(FragmentManager fm, Context context, List<Fragment> fragmentList) {
        super(fm);
        this.context = context;
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    public View getTabView(int position) {
        // Inflating with a null parent drops the layout root's layout params, so the tab container
        // applies its own.
        View view = LayoutInflater.from(context).inflate(R.layout.bookshelf_tab_item, null);
        TextView title = view.findViewById(R.id.bookshelf_tab_title);
        title.setText(titles[position]);
        return view;
    }
}
