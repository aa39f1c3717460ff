/*
 * Shows the user's audio-book shelf as a three-column grid with pull-to-refresh and paging, 30
 * items per request, and lets the user long-press into a multi-select mode to remove entries.
 * onStart and the refresh and load-more callbacks set page and isLoadMore before calling initData.
 * The async callback in initData then either replaces or appends to basic_info, the list the
 * adapter renders. In select mode a tap toggles an item in selectBeans; outside it, a tap routes
 * to a detail screen. Confirming the delete dialog removes the selected items locally and posts
 * one uncollect request per item, while hideBottom resets every selection flag and hides the
 * bottom bar.
 */
package com.lorreto.ibookapp.BookShelf.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.lorreto.ibookapp.BookShelf.adapter.ListenListAdapter;
import com.lorreto.ibookapp.BookShelf.entity.AddCollBean;
import com.lorreto.ibookapp.BookShelf.entity.ListenShelfEntity;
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
public class ListenFragment extends Fragment implements View.OnClickListener  {
    /**
     * Handed to ListenListAdapter by reference, so it is changed in place (clear, addAll, remove)
     * and then followed by a notify call; assigning a new list here would leave the adapter
     * showing the old one.
     */
    private ArrayList<ListenShelfEntity.BasicInfoBean> basic_info = new ArrayList<>();
    /**
     * Holds the same bean objects as basic_info, which is why delectSelect can remove them from
     * basic_info by reference.
     */
    private ArrayList<ListenShelfEntity.BasicInfoBean> selectBeans = new ArrayList<>();
    private ListenListAdapter adapter;
    private XRecyclerView recyclerView;
    private LinearLayout bottom;
    private Button affirm;
    private Button delete;
    private BookShelfDelectDialog delectDialog;
    /**
     * Read at construction and again in onStart; while it is null, initData sends no request.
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
     * Tells the shared response callback whether to append a page (load more) or replace the list
     * (refresh).
     */
    private boolean isLoadMore = false;

    public ListenFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listenshelf_fragment_layout, container, false);
        recyclerView = view.findViewById(R.id.listenshelf_book_list);
        bottom = view.findViewById(R.id.listenShelf_bottom);
        affirm = view.findViewById(R.id.listenShelf_affirm);
        delete = view.findViewById(R.id.listenShelf_delete);

        affirm.setOnClickListener(this);
        delete.setOnClickListener(this);
        // Runs after the view lookups because the listeners set up in initView use recyclerView,
        // bottom and delete.
        initView();
        return view;
    }

    /**
     * 获取数据
     */
    private void initData() {

        if (userId != null) {
            // For example, userId "42", type 0 and page 2 give the base address followed by
            // "42/0/2/30".
            String url = BookShelfIPConfig.listen_book_IP + userId + "/" + type + "/" + page + "/" + pageCount;
            Log.e("initdata", "initData: " + url);
            OkHttpClientManager.postAsyn(url, getActivity(), new OkHttpClientManager.ResultCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    // A failed load-more rolls page back, so the next scroll retries the same
                    // page: page 3 fails, drops to 2, and the next onLoadMore asks for 3 again.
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
                    ListenShelfEntity entity = JSON.parseObject(response.toString(), ListenShelfEntity.class);

                    if (entity != null) {
                        List<ListenShelfEntity.BasicInfoBean> temp = entity.getBasic_info();

                        //  上拉加载更多
                        if (isLoadMore) {
                            // An empty page ends paging, because setNoMore stops XRecyclerView
                            // from triggering further load-more calls.
                            if (temp.size() == 0) {
                                recyclerView.setNoMore(true);
                            } else {
                                basic_info.addAll(temp);
                            }
                            recyclerView.loadMoreComplete();
                        } else {
                            // Refresh clears and refills the existing list instead of replacing
                            // it, so the adapter's reference stays valid.
                            basic_info.clear();
                            basic_info.addAll(temp);
                            recyclerView.refreshComplete();
                        }
                        // A single full notify covers both the append and the replace branch.
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    private void initView() {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3, OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ListenListAdapter(getActivity(), basic_info);
        // Must follow the adapter's creation, since initListener registers its callbacks on that
        // adapter.
        initListener();
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true); //设置可以加载更多
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            //功能：实现xRecyclerView的下拉刷新和上拉加载
            @Override
            public void onRefresh() {
                isLoadMore = false;
                // Pull-down restarts from the first page and also leaves select mode through
                // hideBottom.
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

        //   长按进入选择状态，点击选择或打开详情
        adapter.setOnItemLongClickListener(new ListenListAdapter.MyHolder.OnItemClickListener() {
            @Override
            public void onItemLongClick(int position) {
                Log.e("initView", "onItemLongClick: " + position);
                // Entering select mode marks every item showSelect, so the whole grid shows
                // selection state; a long-press while already in select mode does nothing.
                if (!basic_info.get(position).isShowSelect()) {
                    bottom.setVisibility(View.VISIBLE);
                    for (int i = 0; i < basic_info.size(); i++) {
                        basic_info.get(i).setShowSelect(true);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onItemClick(int position, ListenShelfEntity.BasicInfoBean bean) {

                //  点击列表
                if (bean.isShowSelect()) {
                    if (bean.getSelected()) {
                        bean.setSelected(false);
                        selectBeans.remove(bean);
                    } else {
                        bean.setSelected(true);
                        selectBeans.add(bean);
                    }
                    bean.setSelected(bean.getSelected());
                    // The button label carries the count; for example, two picked items give
                    // "删除(2)", and none gives plain "删除".
                    if (selectBeans.size() == 0) {
                        delete.setText("删除");
                    } else {
                        delete.setText("删除(" + selectBeans.size() + ")");
                    }
                    // Adds one to the data index to get the wrapped list's position, where
                    // XRecyclerView's refresh header occupies slot 0.
                    adapter.notifyItemChanged(position + 1);
                } else {
                    // Outside select mode a tap opens the detail screen through the router,
                    // passing id, name and image.
                    RouterService routerService = new Router(getActivity()).create(RouterService.class);
                    routerService.startListenBookDetailsActivity(bean.getListen_id(), bean.getListen_name(), bean.getLis_img());
                }
            }
        });


        //  点击增加
        adapter.setOnLoadMoreItemClickListener(new BooKShelfLoadMoreHolder.OnLoadMoreItemClickListener() {
            @Override
            public void onLoadMoreItemClick() {
                // The extra load-more tile in the grid opens the listen-book browsing screen.
                RouterService routerService = new Router(getActivity()).create(RouterService.class);
                routerService.startListenBookActivity();
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.listenShelf_affirm) {

            // 隐藏底部
            hideBottom();
        } else if (v.getId() == R.id.listenShelf_delete) {
            // With nothing selected, the dialog is skipped and only a toast is shown.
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
        // Each selected bean leaves the shown list at once, and one uncollect request is sent for
        // it; the local removal does not wait for the server's answer.
        for (int i = 0; i < selectBeans.size(); i++) {
            basic_info.remove(selectBeans.get(i));
            cancelCollList(selectBeans.get(i));
        }
        // Only the selection is cleared here; showSelect flags and the bottom bar stay, so the
        // user remains in select mode.
        selectBeans.clear();
        adapter.notifyDataSetChanged();
        delete.setText("删除");
    }

    private void initDelectDialog() {
        // The left button confirms and the right button cancels, and both dismiss the dialog
        // through the field assigned by this same statement.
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
        // Clears both flags on every item, so checkmarks and select mode are dropped together
        // before the single notify.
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
     * 删除收藏
     */
    private void cancelCollList(ListenShelfEntity.BasicInfoBean bean) {
        // Only listenId, listenName and the user id vary per call; attr, isCollect and listenType
        // are fixed values sent with every request.
        Map<String, String> map = new HashMap<>();
        map.put("attr", "3");
        map.put("isCollect", "1");
        map.put("listenId", bean.getListen_id() + "");
        map.put("listenType", "0");
        map.put("smart", userId);
        map.put("listenName", bean.getListen_name());

        OkHttpClientManager.postAsyn(BookShelfIPConfig.ListenBookAddCollUrl, getContext(), map, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // A failure only toasts; the item already removed from basic_info reappears only
                // if a later refresh returns it.
                Toast.makeText(getContext(), "删除失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response) {
                // The parsed status is only logged and does not change the list.
                AddCollBean addCollBean = JSON.parseObject(response.toString(), AddCollBean.class);
                if (addCollBean != null) {
                    String status = addCollBean.getStatus();
                    Log.e("log", "onResponse: " + status);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-reads the user id so a login change since construction is used, then reloads from
        // page 1 each time the fragment starts.
        userId = SharedPreferencesUtil.getInstance().getString("USER_ID");
        isLoadMore = false;
        page = 1;
        initData();
    }

    @Override
    public void onPause() {
        // Leaving the screen exits select mode so it is not still active on return.
        super.onPause();
        //   暂停时隐藏底部状态控件
        hideBottom();
    }
}
