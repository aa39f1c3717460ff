/*
 * Shows the user's video shelf as a three-column grid with pull-to-refresh and paging, 30 items
 * per request, and lets the user long-press into a multi-select mode to remove entries.
 * onCreateView inflates the layout into the view field, initView looks up widgets from it, and
 * initRecyclerView builds the adapter over basic_info and wires the listeners. onStart and the
 * loading callbacks set page and isLoadMore before initData, whose async callback replaces or
 * appends to basic_info. Taps either toggle membership in selectBeans or route to a learning
 * detail screen; confirming deletion removes selected beans locally and posts one uncollect
 * request each, and hideBottom resets selection on refresh, on the confirm button and on pause.
 */
package com.lorreto.ibookapp.BookShelf.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baronzhang.android.router.Router;
import com.lorreto.BookCommonBusines.router.RouterService;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
import com.lorreto.ibookapp.BookShelf.adapter.BooKShelfLoadMoreHolder;
import com.lorreto.ibookapp.BookShelf.adapter.VideoListAdapter;
import com.lorreto.ibookapp.BookShelf.entity.AddCollBean;
import com.lorreto.ibookapp.BookShelf.entity.VideoShelfEntity;
import com.lorreto.ibookapp.BookShelf.utils.BookShelfDelectDialog;
import com.lorreto.ibookapp.BookShelf.utils.BookShelfIPConfig;
import com.lorreto.ibookapp.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also acts as the click listener for both bottom-bar buttons, which onClick tells apart by view
 * id.
 */
public class VideoFragment extends Fragment implements View.OnClickListener {

    /**
     * Kept as a field because initView reads the widgets from it after onCreateView assigns it.
     */
    private View view;
    private VideoListAdapter adapter;
    private XRecyclerView recyclerView;
    private Button affirm;
    private Button delete;
    private LinearLayout bottom;
    /**
     * Shared with VideoListAdapter by reference, so it is only changed in place and each change is
     * followed by a notify call.
     */
    List<VideoShelfEntity.BasicInfoBean> basic_info = new ArrayList<>();
    /**
     * Holds the same bean objects as basic_info, so delectSelect can remove them by reference.
     */
    private ArrayList<VideoShelfEntity.BasicInfoBean> selectBeans = new ArrayList<>();
    private BookShelfDelectDialog delectDialog;
    /**
     * Refreshed in onStart; while it is null, initData sends no request.
     */
    private String userId = SharedPreferencesUtil.getInstance().getString("USER_ID");
    private int type = 0;
    /**
     * One-based page index used as a URL path segment; refresh resets it to 1 and load more
     * increments it.
     */
    private int page = 1;
    private int pageCount = 30;
    /**
     * Tells the shared response callback whether to append a page or replace the list.
     */
    private boolean isLoadMore = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.videoshelf_fragment_layout, container, false);
        // Must run before initRecyclerView, which uses recyclerView, and before any listener
        // touches bottom or delete.
        initView();
        initRecyclerView();
        return view;
    }

    private void initRecyclerView() {

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3, OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new VideoListAdapter(getActivity(), basic_info);
        // Must follow the adapter's creation, since its callbacks are registered on the adapter.
        initListener();
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true); //设置可以加载更多
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isLoadMore = false;
                // Pull-down restarts from the first page and also leaves select mode.
                page = 1;
                initData();
                hideBottom();
            }

            @Override
            public void onLoadMore() {
                isLoadMore = true;
                // Incremented before the request; the error callback in initData undoes it.
                page++;
                initData();

            }


        });
    }

    private void initListener() {

        adapter.setOnItemLongClickListener(new VideoListAdapter.MyHolder.OnItemClickListener() {
            @Override
            public void onItemLongClick(int position) {
                Log.e("initView", "onItemLongClick: " + position);
                // Marks every item showSelect so the whole grid enters select mode; a long-press
                // while already in select mode does nothing.
                if (!basic_info.get(position).isShowSelect()) {
                    bottom.setVisibility(View.VISIBLE);
                    for (int i = 0; i < basic_info.size(); i++) {
                        basic_info.get(i).setShowSelect(true);
                    }
                    adapter.notifyDataSetChanged();
                }


            }

            @Override
            public void onItemClick(int position, VideoShelfEntity.BasicInfoBean bean) {
                // In select mode a tap toggles the bean's selected flag and its membership in
                // selectBeans together.
                if (bean.isShowSelect()) {
                    if (bean.getSelected()) {
                        bean.setSelected(false);
                        selectBeans.remove(bean);
                    } else {
                        bean.setSelected(true);
                        selectBeans.add(bean);
                    }
                    bean.setSelected(bean.getSelected());

                    // The label shows the count; for example, three picked items give "删除(3)".
                    if (selectBeans.size() == 0) {
                        delete.setText("删除");
                    } else {
                        delete.setText("删除(" + selectBeans.size() + ")");
                    }
                    // Adds one to the data index to get the wrapped list's position, where
                    // XRecyclerView's refresh header takes slot 0.
                    adapter.notifyItemChanged(position + 1);
                } else {
                    // Outside select mode a tap opens the learning detail screen with the video id
                    // and image.
                    RouterService routerService = new Router(getActivity()).create(RouterService.class);
                    Log.e("log", "onItemClick: " + bean.getVod_id() + bean.getVod_img() + "========");
                    routerService.startLearnDetailsActivity(bean.getVod_id(), bean.getVod_img());
                }
            }
        });

        adapter.setOnLoadMoreItemClickListener(new BooKShelfLoadMoreHolder.OnLoadMoreItemClickListener() {
            @Override
            public void onLoadMoreItemClick() {
                // The extra load-more tile opens the learning module screen.
                RouterService routerService = new Router(getActivity()).create(RouterService.class);
                routerService.startLearnModuleActivity();
            }
        });
    }

    public void initView() {
        recyclerView = view.findViewById(R.id.videoshelf_book_list);
        affirm = view.findViewById(R.id.videoShelf_affirm);
        delete = view.findViewById(R.id.videoShelf_delete);
        bottom = view.findViewById(R.id.videoShelf_bottom);

        delete.setOnClickListener(this);
        affirm.setOnClickListener(this);
    }

    /**
     * 获取数据
     */
    public void initData() {
        if (userId != null) {
            // For example, userId "7" and page 1 give the base address followed by "7/0/1/30".
            String url = BookShelfIPConfig.VideoBookAddCollUrl + userId + "/" + type + "/" + page + "/" + pageCount;
            OkHttpClientManager.postAsyn(url, getActivity(), new OkHttpClientManager.ResultCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    // A failed load-more rolls page back so the next scroll retries the same page
                    // number.
                    if (isLoadMore) {
                        page--;
                        recyclerView.loadMoreComplete();
                    } else {
                        recyclerView.refreshComplete();
                    }
                }


                @Override
                public void onResponse(Object response) {
                    Log.e("initData", "onResponse: " + response.toString());
                    VideoShelfEntity entity = JSON.parseObject(response.toString(), VideoShelfEntity.class);
                    if (entity != null) {
                        List<VideoShelfEntity.BasicInfoBean> temp = entity.getBasic_info();

                        //  上拉加载更多
                        if (isLoadMore) {
                            // An empty page ends paging through setNoMore; a non-empty one is
                            // appended.
                            if (temp.size() == 0) {
                                recyclerView.setNoMore(true);
                            } else {
                                basic_info.addAll(temp);
                            }
                            recyclerView.loadMoreComplete();
                        } else {
                            // Refresh clears and refills in place so the adapter keeps the same
                            // list.
                            basic_info.clear();
                            basic_info.addAll(temp);
                            recyclerView.refreshComplete();
                        }
                        adapter.notifyDataSetChanged();
                    }

                }
            });


        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.videoShelf_affirm) {

            // 隐藏底部
            hideBottom();
        } else if (v.getId() == R.id.videoShelf_delete) {
            // With nothing selected, only a toast is shown instead of the dialog.
            if (selectBeans.size() > 0) {
                //  已选中
                initDelectDialog();
            } else {
                //  没有选中
                Toast.makeText(getContext(), "请选择需要删除的选项", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 删除所有选中状态的item
     */
    private void delectSelect() {
        Log.e("log", "delectSelect: " + selectBeans.size());
        // Removes each selected bean from the shown list and fires one uncollect request for it
        // without waiting for the result.
        for (int i = 0; i < selectBeans.size(); i++) {
            basic_info.remove(selectBeans.get(i));
            cancleCollList(selectBeans.get(i));
        }

        // Only the selection is cleared; showSelect flags and the bottom bar stay, so select mode
        // continues.
        selectBeans.clear();
        adapter.notifyDataSetChanged();
        delete.setText("删除");
    }

    /**
     * 删除对话框
     */
    private void initDelectDialog() {
        // The left button confirms and the right button cancels; both dismiss through the field
        // assigned by this statement.
        delectDialog = new BookShelfDelectDialog.Builder(getContext()).setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //  确定
                delectSelect();
                delectDialog.dismiss();
            }
        }).setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //  取消
                delectDialog.dismiss();
            }
        }).create();

        delectDialog.show();
    }


    /**
     * 隐藏选择按钮 底部布局
     */
    private void hideBottom() {
        // Clears both flags on every item, so checkmarks and select mode are dropped together.
        for (int i = 0; i < basic_info.size(); i++) {
            basic_info.get(i).setSelected(false);
            basic_info.get(i).setShowSelect(false);
        }
        adapter.notifyDataSetChanged();
        selectBeans.clear();
        bottom.setVisibility(View.GONE);
        delete.setText("删除");
    }

    /**
     * 删除影音的收藏列表数据
     */
    private void cancleCollList(VideoShelfEntity.BasicInfoBean bean) {
        // Only vodId, vodName and the user id vary per call; attr, isCollect and vodType are fixed
        // values.
        Map<String, String> map = new HashMap<>();
        map.put("attr", "2");
        map.put("isCollect", "1");
        map.put("vodId", bean.getVod_id() + "");
        map.put("vodType", "0");
        map.put("smart", userId);
        map.put("vodName", bean.getVod_name());
        Log.e("tag", "cancleCollList: " + map.toString());
        OkHttpClientManager.postAsyn(BookShelfIPConfig.ListenBookAddCollUrl, getContext(), map, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // A failure only toasts; the locally removed item returns only if a later refresh
                // brings it back.
                Toast.makeText(getContext(), "刪除失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response) {
                // The parsed status is only logged and does not affect the list.
                AddCollBean addCollBean = JSON.parseObject(response.toString(), AddCollBean.class);
                if (addCollBean != null) {
                    String status = addCollBean.getStatus();

                    Log.e("log", "onResponse:删除 " + status);
                }
            }
        });
    }



    @Override
    public void onStart() {
        super.onStart();
        // Picks up the current user id, then reloads from page 1 every time the fragment starts.
        userId = SharedPreferencesUtil.getInstance().getString("USER_ID");
        isLoadMore = false;
        page = 1;
        initData();
    }

    @Override
    public void onPause() {
        // Leaving the screen exits select mode and hides the bottom bar.
        super.onPause();
        //   暂停时隐藏底部状态控件
        hideBottom();
    }
}
