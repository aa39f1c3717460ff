/*
 * Shows the user's book shelf as a three-column pull-to-refresh grid, loaded one page at a time
 * from a server keyed by user id. The refresh and load-more listener sets page and isLoadMore,
 * then calls initData, which either replaces or appends basic_info, the list the adapter draws. A
 * long press turns on selection mode for every item and shows the bottom bar. Taps then toggle
 * items in and out of selectBeans, and the delete button confirms through a dialog before
 * delectSelect removes the items locally and sends their ids to CollectCancel. onResume re-reads
 * the user id and reloads page one; onPause and the affirm button leave selection mode through
 * hideBottom.
 */
package com.lorreto.ibookapp.BookShelf.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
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
import com.lorreto.BookCommonBusines.utils.DialogControlUtils;
import com.lorreto.bookmodule.BookShopPackage.utils.BookShopIP;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
import com.lorreto.ibookapp.BookShelf.adapter.BooKShelfLoadMoreHolder;
import com.lorreto.ibookapp.BookShelf.adapter.BookListAdapter;
import com.lorreto.ibookapp.BookShelf.entity.BookShelfEntity;
import com.lorreto.ibookapp.BookShelf.utils.BookShelfDelectDialog;
import com.lorreto.ibookapp.BookShelf.utils.BookShelfIPConfig;
import com.lorreto.ibookapp.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BookFragment extends Fragment implements View.OnClickListener {

    private BookShelfDelectDialog delectDialog;
    private Button delete;
    private Button affirm;
    private XRecyclerView recyclerView;
    private BookListAdapter adapter;
    /**
     * The adapter keeps a reference to this very list, so it must be changed in place with clear,
     * addAll or remove; assigning a new list would leave the grid showing the old one.
     */
    private ArrayList<BookShelfEntity.BasicInfoBean> basic_info = new ArrayList<>();
    /**
     * Items picked in selection mode; each is also an element of basic_info, and hideBottom
     * empties it.
     */
    private ArrayList<BookShelfEntity.BasicInfoBean> selectBeans = new ArrayList<>();
    private LinearLayout bottom;
    private String bookId;
    /**
     * UserId is used only by CollectCancel. Like the userId field below, it is re-read in
     * onResume, so a login made while the shelf was covered is also used for removing.
     */
    private String UserId = SharedPreferencesUtil.getInstance().getString("USER_ID");
    /**
     * Reused by delectSelect to build the comma-joined id list; it is emptied at the start of
     * every delete.
     */
    private StringBuffer testStrBuff = new StringBuffer();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bookshelf_fragment_layout, container, false);
        recyclerView = view.findViewById(R.id.bookshelf_book_list);
        bottom = view.findViewById(R.id.bookShelf_bottom);
        affirm = view.findViewById(R.id.bookShelf_affirm);
        delete = view.findViewById(R.id.bookShelf_delete);
        affirm.setOnClickListener(this);
        delete.setOnClickListener(this);
        initView();
        return view;
    }

    /**
     * Read once at construction and again in every onResume; null sends initData to the
     * login-dialog branch instead of the network.
     */
    private String userId = SharedPreferencesUtil.getInstance().getString("USER_ID");
    /**
     * Page number sent to the server; onRefresh resets it to 1, onLoadMore increments it before
     * fetching, and a failed load-more steps it back.
     */
    private int page = 1;
    /**
     * Sent as the last path segment of the shelf URL and never changed.
     */
    private int pageCount = 30;
    /**
     * Chooses whether a response appends to or replaces basic_info, and whether an error rolls
     * page back.
     */
    private boolean isLoadMore = false;

    /**
     * 分页获取书架书籍数据
     */
    private void initData() {
        if (userId != null) {
            // For example, user "42" on page 2 gives Shelf_book_IP + "42/2/30".
            String url = BookShelfIPConfig.Shelf_book_IP + userId + "/" + page + "/" + pageCount;
            OkHttpClientManager.postAsyn(url, getActivity(), new OkHttpClientManager.ResultCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    // Undoes the increment made by onLoadMore, so page 3 failing goes back to 2
                    // and the next load-more asks for 3 again.
                    if (isLoadMore) {
                        page--;
                    }
                    // Both indicators are stopped because the caller may have been either a
                    // refresh or a load-more.
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                }

                @Override
                public void onResponse(Object response) {
                    Log.e("initData", "onResponse: " + response.toString());
                    BookShelfEntity entity = JSON.parseObject(response.toString(), BookShelfEntity.class);
                    if (entity != null) {
                        List<BookShelfEntity.BasicInfoBean> temp = entity.getBasic_info();
                        if (isLoadMore) {
                            // An empty page during load-more marks the list as having no more
                            // data, so the grid stops offering further loads.
                            if (temp.size() == 0) {
                                recyclerView.setNoMore(true);
                            } else {
                                basic_info.addAll(temp);
                            }
                            recyclerView.loadMoreComplete();
                        } else {
                            // A refresh drops every earlier page and keeps only the first page
                            // just received.
                            basic_info.clear();
                            basic_info.addAll(temp);
                            recyclerView.refreshComplete();
                        }
                        // The whole grid is redrawn once, after either branch.
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } else {
            // Without a user id the spinners are stopped and the login dialog is shown; no request
            // is made.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            DialogControlUtils dialogControlUtils = new DialogControlUtils(getActivity().getFragmentManager());
            dialogControlUtils.LoginDialogShow();
        }

    }

    private void initView() {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is built on basic_info itself, which is why every later change edits that
        // list directly.
        adapter = new BookListAdapter(getActivity(), basic_info);
        initListener();
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts from page one and also leaves selection mode.
                isLoadMore = false;
                page = 1;
                initData();
                hideBottom();
            }

            @Override
            public void onLoadMore() {
                isLoadMore = true;
                page++;
                initData();
            }
        });
    }

    private void initListener() {
        adapter.setOnItemLongClickListener(new BookListAdapter.MyHolder.OnItemClickListener() {
            @Override
            public void onItemLongClick(int position) {
                Log.e("initView", "onItemLongClick: " + position);
                // Only the first long press enters selection mode by flagging every item; further
                // long presses while it is on do nothing.
                if (!basic_info.get(position).isShowSelect()) {
                    bottom.setVisibility(View.VISIBLE);
                    for (int i = 0; i < basic_info.size(); i++) {
                        basic_info.get(i).setShowSelect(true);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onItemClick(int position, BookShelfEntity.BasicInfoBean bean) {
                Log.e("tag", "onItemClick: " + position);
                // In selection mode a tap toggles the item in selectBeans; otherwise the tap opens
                // the book's detail screen.
                if (bean.isShowSelect()) {
                    if (bean.getSelected()) {
                        bean.setSelected(false);
                        selectBeans.remove(bean);
                    } else {
                        bean.setSelected(true);
                        selectBeans.add(bean);
                    }
                    bean.setSelected(bean.getSelected());
                    // The button label shows the current count, so three picked items give
                    // "删除(3)".
                    if (selectBeans.size() == 0) {
                        delete.setText("删除");
                    } else {
                        delete.setText("删除(" + selectBeans.size() + ")");
                    }
                    // Redraws only the tapped cell, notifying the adapter at the received position
                    // plus one.
                    adapter.notifyItemChanged(position + 1);
                } else {
                    // 书籍详情页跳转
                    RouterService routerService = new Router(getActivity()).create(RouterService.class);
                    // The detail screen receives the book's tjurl and image as reported by the
                    // entry.
                    routerService.startBookDetailsActivity(bean.getTjurl(), bean.getBook_img());
                }
            }
        });
        adapter.setOnLoadMoreItemClickListener(new BooKShelfLoadMoreHolder.OnLoadMoreItemClickListener() {
            @Override
            public void onLoadMoreItemClick() {
                // The load-more cell in the grid opens the book module screen through the same
                // RouterService route.
                RouterService routerService = new Router(getActivity()).create(RouterService.class);
                routerService.startBookModuleActivity();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Affirm leaves selection mode without removing anything.
        if (view.getId() == R.id.bookShelf_affirm) {
            hideBottom();
        } else if (view.getId() == R.id.bookShelf_delete) {
            // The confirmation dialog is only shown when at least one item is picked.
            if (selectBeans.size() > 0) {
                initDelectDialog();
            } else {
                Toast.makeText(getContext(), "请选择需要删除的选项", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void initDelectDialog() {
        delectDialog = new BookShelfDelectDialog.Builder(getContext())
                .setLeftClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The left button deletes and then closes the dialog; the right button
                        // only closes it.
                        delectSelect();
                        delectDialog.dismiss();
                    }
                }).setRightClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        delectDialog.dismiss();
                    }
                }).create();
        delectDialog.show();
    }

    private void delectSelect() {
        // Clears any ids left over from a previous delete.
        testStrBuff.setLength(0);
        for (int i = 0; i < selectBeans.size(); i++) {
            String  type = selectBeans.get(i).getBook_type();
            Log.e("tag", "delectSelect: "+type );
            // Every picked item leaves the grid at once, before the server answers, but only items
            // whose book_type is "0" add their id to the request.
            basic_info.remove(selectBeans.get(i));
            if ("0".equals(type)) {
                testStrBuff.append(selectBeans.get(i).getBook_id() + ",");

            }else if ("1".equals(type)){
            }

        }
        adapter.notifyDataSetChanged();
        // 去除末尾的","
        if (testStrBuff.length() > 0) {
            // Drops the trailing comma, turning "12,34," into "12,34"; an empty buffer is left
            // unchanged.
            testStrBuff.delete(testStrBuff.length() - 1, testStrBuff.length());
        }
        Log.e("", "delectSelect: " + testStrBuff.toString());
        // 取消收藏
        CollectCancel(testStrBuff.toString());
    }

    private void hideBottom() {
        // Resets both flags on every item so the grid returns to its normal look.
        for (int i = 0; i < basic_info.size(); i++) {
            basic_info.get(i).setSelected(false);
            basic_info.get(i).setShowSelect(false);
        }
        adapter.notifyDataSetChanged();
        selectBeans.clear();
        bottom.setVisibility(View.GONE);
        delete.setText("删除");
    }

    // 书籍收藏取消接口，多个用逗号分隔
    public void CollectCancel(String bookId) {
        // With no user id nothing is sent, and items already removed from the grid stay removed
        // until the next reload.
        if (UserId != null) {
            // bookId is the comma-joined list built by delectSelect, and the user id is passed as
            // the smart parameter.
            String CollectValidation_IP = BookShopIP.CollectRequest_IP + "1&bookId=" + bookId + "&bookName=张三&bookType=0&smart=" + UserId;
            OkHttpClientManager.postAsyn(CollectValidation_IP, getActivity(), new OkHttpClientManager.ResultCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    // After a failure the first page is reloaded, so items removed locally
                    // reappear as the server still has them.
                    Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
                    isLoadMore = false;
                    page = 1;
                    initData();
                }

                @Override
                public void onResponse(Object response) {
                    try {

                        JSONObject jsonObject = new JSONObject(response.toString());

                        // Any status other than "1" clears selectBeans and resets the delete
                        // label; a status of "1" leaves selectBeans unchanged.
                        if (jsonObject.getString("status").equals("1")) {
                            Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
                        } else {
                            selectBeans.clear();
                            adapter.notifyDataSetChanged();
                            delete.setText("删除");
                            Toast.makeText(getActivity(), "已取消收藏", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // An unparsable response is only printed, and the grid keeps its locally
                        // edited contents.
                        e.printStackTrace();
                    }

                }
            });

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // 登录后重新获取用户id
        userId = UserId = SharedPreferencesUtil.getInstance().getString("USER_ID");
        isLoadMore = false;
        page = 1;
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen always ends selection mode, so the grid comes back in its normal
        // state.
        hideBottom();
    }

}
