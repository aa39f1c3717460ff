/*
 * Fragment that shows one level's course list in a three-column XRecyclerView and loads it page by
 * page from the server. The first load waits until lazyLoad sees both the view created
 * (isPrepared) and the fragment visible. Pull-to-refresh resets to page 0, and load-more advances
 * page. Both go through initData, which posts a request and, in the callback, replaces or appends
 * to the shared basic_info list before notifying the adapter. The isLoadMore flag set just before
 * each request tells the callback which of the two to do.
 */
package com.lorreto.videolistenmodule.LearnVideo.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.booksdkmodule.view.EmptyLinearLayout;
import com.lorreto.videolistenmodule.LearnVideo.adapter.LearnFragmentListAdapter;
import com.lorreto.videolistenmodule.LearnVideo.bean.LearnListBean;
import com.lorreto.videolistenmodule.R;
import com.lorreto.videolistenmodule.base.BaseLazyFragment;
import com.lorreto.videolistenmodule.config.ConfigUrl;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 按等级分页加载课程列表
 */

public class PageFragment extends BaseLazyFragment {

    /**
     * Bundle key under which newInstance stores the level id that onCreate reads back.
     */
    public static final String LEVEL_ID = "LEVEL_ID";
    private static final String TAG = "PageFragment";
    XRecyclerView learnFragmentRecycleView;
    /**
     * page counts from 0 and is sent in the URL together with the fixed page size of 18.
     */
    private int page = 0;
    private int pageCount = 18;
    private String mLevel_id;
    private LearnListBean tabBean;
    private LearnFragmentListAdapter adapter;
    /**
     * This list is shared by reference with LearnFragmentListAdapter, so it is changed in place
     * rather than reassigned. Every refresh and load-more edits this same object before
     * notifyDataSetChanged.
     */
    private List<LearnListBean.BasicInfoBean> basic_info = new ArrayList<LearnListBean.BasicInfoBean>() {
    };
    private boolean isLoadMore = false;
    private EmptyLinearLayout emptyLinearLayout;
    /**
     * isPrepared becomes true only once onCreateView has built the views, so lazyLoad cannot touch
     * null views.
     */
    private boolean isPrepared;

    public static PageFragment newInstance(String Level_id) {
        Bundle args = new Bundle();
        args.putString(LEVEL_ID, Level_id);
        PageFragment fragment = new PageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here, which holds when the fragment was built through
        // newInstance.
        mLevel_id = getArguments().getString(LEVEL_ID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        emptyLinearLayout = (EmptyLinearLayout) inflater.inflate(R.layout.fragment_learn_pager, container, false);
        learnFragmentRecycleView = (XRecyclerView) emptyLinearLayout.findViewById(R.id.learn_fragment_recycle_view);
        // The retry action on the empty or error layout re-runs initData with the current page and
        // isLoadMore values, repeating whichever request last failed.
        emptyLinearLayout.setOnRefreshClickListen(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });
        isPrepared = true;
        lazyLoad();
        return emptyLinearLayout;
    }


    private void initData() {
        // The URL is the base URL plus level, page and page size joined by "/". For example, level
        // "3" on the first page gives base + "3/0/18".
        String url = ConfigUrl.LearnListUrl + mLevel_id + "/" + page + "/" + pageCount;
        OkHttpClientManager.postAsyn(url, getActivity(), new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // The error view replaces the content only when nothing has been loaded yet. A
                // failed load-more keeps the rows already shown.
                if (basic_info.size() == 0) {
                    emptyLinearLayout.setErrorView();
                }
                if (isLoadMore) {
                    // page was incremented before the request, so it is rolled back on failure.
                    // For example, page 2 fails and drops to 1, and the next load-more asks for 2
                    // again.
                    page--;
                    learnFragmentRecycleView.loadMoreComplete();
                } else {
                    learnFragmentRecycleView.refreshComplete();
                }
            }

            @Override
            public void onResponse(Object response) {
                Log.e(TAG, "onResponse: " + response.toString());
                emptyLinearLayout.showNormalView();
                // The raw response is parsed with fastjson into LearnListBean. A null result
                // leaves the list and the loading indicators untouched.
                tabBean = JSON.parseObject(response.toString(), LearnListBean.class);
                if (tabBean != null) {
                    List<LearnListBean.BasicInfoBean> temp = tabBean.getBasic_info();
                    if (isLoadMore) {
                        basic_info.addAll(temp);
                        learnFragmentRecycleView.loadMoreComplete();
                    } else {
                        // A refresh clears the list and then adds the new page, so rows from
                        // earlier pages do not stay above page 0's results.
                        basic_info.clear();
                        basic_info.addAll(temp);
                        learnFragmentRecycleView.refreshComplete();
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initRecycleView() {
        // Grid of three columns scrolling vertically. Both pull-to-refresh and load-more are
        // enabled, and each one sets isLoadMore and page before calling initData.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        learnFragmentRecycleView.setLayoutManager(layoutManager);
        //设置数据
        adapter = new LearnFragmentListAdapter(getActivity(), basic_info);
        learnFragmentRecycleView.setAdapter(adapter);
        learnFragmentRecycleView.setPullRefreshEnabled(true);
        learnFragmentRecycleView.setLoadingMoreEnabled(true);
        learnFragmentRecycleView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isLoadMore = false;
                page = 0;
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
        // The first load happens only when both the view exists and the fragment is visible. It
        // resets to a fresh page 0 load and then builds the recycler view and its adapter.
        if(isPrepared &&isVisible){
            isLoadMore = false;
            page = 0;
            initData();
            initRecycleView();
        }
    }
}
