/*
 * Loads one level's picture-book list page by page into a two-column grid with pull-to-refresh and
 * load-more. onCreateView marks the view ready and calls lazyLoad, which goes on only when the
 * inherited isVisible flag is also set. lazyLoad then starts the first request and builds the
 * grid. The adapter and the network callback share the basic_info list. isLoadMore, set before
 * each request, decides whether a response replaces that list or is appended to it, and whether
 * the refresh or the load-more indicator is completed.
 */
package com.lorreto.videolistenmodule.PicturebookVideo.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.videolistenmodule.PicturebookVideo.adapter.PictureBookFragmentListAdapter;
import com.lorreto.videolistenmodule.PicturebookVideo.bean.PictureBookListBean;
import com.lorreto.videolistenmodule.R;
import com.lorreto.videolistenmodule.base.BaseLazyFragment;
import com.lorreto.videolistenmodule.config.ConfigUrl;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class PictureBookPageFragment extends BaseLazyFragment {
    XRecyclerView learnFragmentRecycleView;
    private static final String TAG = "PageFragment";
    private PictureBookFragmentListAdapter adapter;
    private boolean isPrepared; //标志位，标志已经初始化完成
    public static final String LEVEL_ID = "LEVEL_ID";
    private String mLevel_id;
    private PictureBookListBean tabBean;
    /**
     * Zero-based page index. A refresh resets it to 0, and load-more adds one before each request.
     */
    private int page = 0;
    /**
     * Items per page, sent as the last path segment of each request.
     */
    private int pageCount = 18;
    /**
     * The same instance is handed to the adapter and is only cleared or appended, never
     * reassigned, so the adapter keeps seeing current data.
     */
    private List<PictureBookListBean.BasicInfoBean> basic_info = new ArrayList<PictureBookListBean.BasicInfoBean>();
    /**
     * Tells the shared callback whether to append or replace, and which indicator to complete.
     */
    private boolean isLoadMore = false;

    /**
     * The level id travels in the arguments Bundle so it survives the system re-creating the
     * fragment.
     */
    public static PictureBookPageFragment newInstance(String Level_id) {
        Bundle args = new Bundle();
        args.putString(LEVEL_ID, Level_id);
        PictureBookPageFragment pageFragment = new PictureBookPageFragment();
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the id stored by newInstance.
        mLevel_id = getArguments().getString(LEVEL_ID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_learn_pager, container, false);
        learnFragmentRecycleView = (XRecyclerView) inflate.findViewById(R.id.learn_fragment_recycle_view);
        // isPrepared must be set before lazyLoad, which returns early without it.
        isPrepared = true; //视图初始化完成，标志位设为 true
        lazyLoad();
        return inflate;
    }

    /**
     * 联网请求
     */
    private void initData() {
        // For level "3", page 2 and pageCount 18, this builds PictureBookListUrl + "3/2/18".
        String url = ConfigUrl.PictureBookListUrl + mLevel_id + "/" + page + "/" + pageCount;
        OkHttpClientManager.postAsyn(url, getActivity(), new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                if (isLoadMore) {
                    // A failed load-more undoes the increment, so the next attempt asks for the
                    // same page again: page 1 goes to 2, fails, and returns to 1.
                    page--;
                    learnFragmentRecycleView.loadMoreComplete();
                } else {
                    learnFragmentRecycleView.refreshComplete();
                }
            }

            @Override
            public void onResponse(Object response) {
                Log.e(TAG, "onResponse: " + response.toString());
                // The list is updated only when parsing yields a non-null bean.
                tabBean = JSON.parseObject(response.toString(), PictureBookListBean.class);
                if (tabBean != null) {
                    List<PictureBookListBean.BasicInfoBean> temp = tabBean.getBasic_info();
                    if (isLoadMore) {
                        basic_info.addAll(temp);
                        learnFragmentRecycleView.loadMoreComplete();
                    } else {
                        // The list is cleared and refilled in place rather than replaced, because
                        // the adapter holds this exact reference.
                        basic_info.clear();
                        basic_info.addAll(temp);
                        learnFragmentRecycleView.refreshComplete();
                    }
                    // A single notify serves both paths and redraws the whole grid.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initRecycleView() {
        // Two columns, scrolling vertically, not reversed.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        learnFragmentRecycleView.setLayoutManager(layoutManager);
        adapter = new PictureBookFragmentListAdapter(getActivity(), basic_info);
        learnFragmentRecycleView.setAdapter(adapter);
        learnFragmentRecycleView.setPullRefreshEnabled(true);
        learnFragmentRecycleView.setLoadingMoreEnabled(true);
        learnFragmentRecycleView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isLoadMore = false;
                // Refresh restarts from the first page, and the response replaces the list.
                page = 0;
                initData();
            }

            @Override
            public void onLoadMore() {
                isLoadMore = true;
                // Load-more asks for the next page, and the response is appended.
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
        // isLoadMore starts false and page starts at 0, so the first response replaces the empty
        // list. The callback relies on adapter, which initRecycleView assigns right after.
        initData();
        initRecycleView();
    }
}
