/*
 * Loads one level's listen-book list into a three-column grid, page by page, once the fragment has
 * its view and is visible. lazyLoad fires the first request and then builds the XRecyclerView and
 * its adapter, and later pages come from the load-more callback. Every response is merged into the
 * one basic_info list the adapter shares. The isLoadMore flag, set by the loading listener before
 * each request, tells the callback whether to append or replace and which loading state to end.
 */
package com.lorreto.videolistenmodule.ListenBook.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.videolistenmodule.LearnVideo.bean.LearnListBean;
import com.lorreto.videolistenmodule.ListenBook.adapter.ListenBookFragmentListAdapter;
import com.lorreto.videolistenmodule.R;
import com.lorreto.videolistenmodule.base.BaseLazyFragment;
import com.lorreto.videolistenmodule.config.ConfigUrl;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ListenBookPageFragment extends BaseLazyFragment {
    /**
     * Bundle key under which newInstance stores the level id that onCreate reads back.
     */
    public static final String LEVEL_ID = "LEVEL_ID";
    private static final String TAG = "PageFragment";

    XRecyclerView learnFragmentRecycleView;
    private String mLevel_id;
    private LearnListBean tabBean;
    /**
     * One-based page number sent in the URL; it moves ahead before a load-more request and back if
     * that request fails.
     */
    private int page = 1;
    /**
     * Items requested per page, sent as the last URL segment.
     */
    private int pageCount = 18;
    /**
     * The adapter keeps this same list, so it is only cleared and refilled, never reassigned.
     */
    private List<LearnListBean.BasicInfoBean> basic_info = new ArrayList<LearnListBean.BasicInfoBean>() {
    };
    private boolean isLoadMore = false;
    private ListenBookFragmentListAdapter adapter;
    private boolean isPrepared;

    public static ListenBookPageFragment newInstance(String level_id) {
        Bundle args = new Bundle();
        args.putString(LEVEL_ID, level_id);
        ListenBookPageFragment fragment = new ListenBookPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLevel_id = getArguments().getString(LEVEL_ID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listenbook_pager, container, false);
        learnFragmentRecycleView = view.findViewById(R.id.learn_fragment_recycle_view);
        // Marks the view ready before lazyLoad, which returns early unless this flag and
        // visibility are both set.
        isPrepared = true;
        lazyLoad();
        return view;
    }


    private void initData() {
        String listenBookListUrl = ConfigUrl.ListenBookListUrl;
        // With level id "5" and page 2, the path ends in "5/2/18".
        String url = listenBookListUrl + mLevel_id + "/" + page + "/" + pageCount;

        OkHttpClientManager.postAsyn(url, getActivity(), new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // A failed load-more undoes the page increment, so the next attempt asks for the
                // same page again.
                if (isLoadMore) {
                    page--;
                    learnFragmentRecycleView.loadMoreComplete();
                } else {
                    learnFragmentRecycleView.refreshComplete();
                }

            }

            @Override
            public void onResponse(Object response) {
                tabBean = JSON.parseObject(response.toString(), LearnListBean.class);
                // An empty page switches load-more off instead of appending.
                if (tabBean.getBasic_info().size() != 0) {
                    List<LearnListBean.BasicInfoBean> temp = tabBean.getBasic_info();
                    if (isLoadMore) {
                        basic_info.addAll(temp);
                        learnFragmentRecycleView.loadMoreComplete();
                    } else {
                        basic_info.clear();
                        basic_info.addAll(temp);
                        learnFragmentRecycleView.refreshComplete();
                    }
                    // This works because basic_info is the list handed to the adapter in
                    // initRecycleView.
                    adapter.notifyDataSetChanged();
                } else {
                    learnFragmentRecycleView.setLoadingMoreEnabled(false);
                }
            }
        });
    }

    private void initRecycleView() {
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        learnFragmentRecycleView.setLayoutManager(manager);
        adapter = new ListenBookFragmentListAdapter(getActivity(), basic_info);
        learnFragmentRecycleView.setAdapter(adapter);
        //设置recycleView的显示
        learnFragmentRecycleView.setPullRefreshEnabled(false);
        learnFragmentRecycleView.setLoadingMoreEnabled(true);
        learnFragmentRecycleView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isLoadMore = false;
                // Refresh restarts at page 1, and the callback then replaces the list.
                page = 1;
                initData();
            }

            @Override
            public void onLoadMore() {
                isLoadMore = true;
                page++;
                initData();
            }
        });

    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        // The request starts before the adapter is built, and onResponse needs adapter set by the
        // time it runs.
        initData();
        initRecycleView();
    }
}
