/*
 * Drives the learning screen: a horizontal strip of category tabs above a three-column grid of
 * content loaded page by page. init wires both lists and calls getTypeData, which fills typeData
 * and then requests page 1 of the first category. Tapping a different tab resets paging, bumps
 * typeGeneration, clears the grid and any end-of-list footer, and requests page 1 of that
 * category. Reaching the end of the grid triggers delayed loads of later pages until pages reaches
 * the server's pageNum; after that, loading is disabled and a footer is added. Tab and item taps
 * also send a message map over the socket obtained in onStart, and item taps open the detail
 * activity.
 */
package com.lorreto.morescreenmodule.LearnModule.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorreto.BookCommonBusines.pulltorefresh.HeaderAndFooter.OnItemClickListener;
import com.lorreto.BookCommonBusines.pulltorefresh.PullToLoad.OnLoadListener;
import com.lorreto.BookCommonBusines.pulltorefresh.PullToLoad.PullToLoadRecyclerView;
import com.lorreto.BookCommonBusines.pulltorefresh.SimpleAdapter.SimpleAdapter;
import com.lorreto.BookCommonBusines.pulltorefresh.SimpleAdapter.ViewHolder;
import com.lorreto.booksdkmodule.glide.GlideClientManager;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.morescreenmodule.LearnModule.activity.LearnDetailsAcrivity;
import com.lorreto.morescreenmodule.LearnModule.adapter.LearnTypeAdapter;
import com.lorreto.morescreenmodule.LearnModule.entitiry.LearnBaseEntitiry;
import com.lorreto.morescreenmodule.LearnModule.entitiry.LearnDetailEntitiry;
import com.lorreto.morescreenmodule.LearnModule.entitiry.LearnEntitiry;
import com.lorreto.morescreenmodule.R;
import com.lorreto.morescreenmodule.utils.ConstantUtils;
import com.lorreto.morescreenmodule.utils.SocketIOClient;
import com.lorreto.morescreenmodule.utils.Utils;
import com.squareup.okhttp.Request;

import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 学习页面
 */

public class LearnFragment extends Fragment {
    /**
     * Set from getActivity in onCreateView; both adapters, the layout managers and the HTTP calls
     * use it.
     */
    private Context context;
    private View view;
    private RecyclerView recyclerView_type;
    private PullToLoadRecyclerView recyclerView_content;
    private LearnTypeAdapter learnTypeAdapter;
    private SimpleAdapter simpleAdapter;
    /**
     * The same list instance is given to learnTypeAdapter, so refilling it and calling notify
     * updates the tabs.
     */
    private ArrayList<LearnBaseEntitiry> typeData = new ArrayList<>();
    /**
     * Shared with simpleAdapter, so a grid position is also the index into this list in the
     * item-click handler.
     */
    private ArrayList<LearnDetailEntitiry> contectData = new ArrayList<>();
    /**
     * Overwritten by both the type and content callbacks; only the latest parsed response is kept.
     */
    private LearnEntitiry learnEntitiry;
    private LearnBaseEntitiry learnBaseEntitiry;
    private LearnDetailEntitiry learnDetailEntitiry;
    private Socket socket;
    private String onelevel_id;
    /**
     * Page number of the latest content request for the current category. It is reset to 1 on a
     * tab switch, advanced by each load-more, and stepped back when a later page fails for the
     * same category.
     */
    private int pages = 1;
    /**
     * Total page count from the last successful content response; once pages reaches it, further
     * loading stops.
     */
    private int pageNum = 0;
    /**
     * Bumped on every type switch, so responses to requests made for an earlier type are dropped.
     */
    private int typeGeneration = 0;
    private Handler handler;
    private View footerView;
    /**
     * Records every end-of-list footer added to the grid, so a tab switch can find the footer and
     * remove it again.
     */
    private ArrayList<View> footerViews = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // context must be set before init runs, because init builds the adapters and layout
        // managers from it.
        view = inflater.inflate(R.layout.fragment_learn, container, false);
        context = getActivity();
        recyclerView_type = (RecyclerView) view.findViewById(R.id.recyclerview_type);
        recyclerView_content = (PullToLoadRecyclerView) view.findViewById(R.id.recyclerview_content);

        footerView = LayoutInflater.from(context).inflate(R.layout.completeload, recyclerView_content, false);
        handler = new Handler();
        init();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The socket reference is fetched again on every start; the tab and item handlers both
        // send through it.
        socket = SocketIOClient.getInstance().getSocketio();
    }


    private void init() {
        recyclerView_type.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        learnTypeAdapter = new LearnTypeAdapter(context, typeData);
        learnTypeAdapter.setOnItemClickListener(new LearnTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int postion, View v) {
                // Tapping the tab that is already selected does nothing, so its content is not
                // reloaded.
                if (learnTypeAdapter.getSelectPosition() != postion) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("uuid", ConstantUtils.USER_NAME);
                    // Message "032" reports a tab switch, carrying the tab's tjurl, its name and
                    // its index as text.
                    map.put("msg", "032");
                    map.put("tjurl", typeData.get(postion).getTjurl());
                    map.put("type_name", typeData.get(postion).getName());
                    map.put("position", "" + postion);
                    System.out.println("" + postion);
                    Utils.sentMessage(socket, map);
                    learnTypeAdapter.setSelectPosition(postion);
                    learnTypeAdapter.notifyDataSetChanged();
                    // onelevel_id must change before getContentData runs, because the request URL
                    // is built from it.
                    onelevel_id = typeData.get(postion).getOnelevel_id();
                    pages = 1;
                    // Any request still in flight for the old category now carries an older
                    // generation, and its response is dropped.
                    typeGeneration++;
                    contectData.clear();
                    simpleAdapter.notifyDataSetChanged();
                    // The old category may have reached its last page, which disabled loading and
                    // added a footer. Loading is switched back on and the first recorded footer is
                    // removed.
                    if (footerViews.size() != 0) {
                        Log.v("learn---->", footerViews.size() + "");
                        recyclerView_content.setLoadEnable(true);
                        recyclerView_content.removeFooterView(footerViews.get(0));
                        footerViews.remove(0);
                        simpleAdapter.notifyDataSetChanged();
                    }
                    getContentData(pages);
                }
            }
        });

        recyclerView_type.setAdapter(learnTypeAdapter);

        getTypeData();
        // Three columns per row; pull-to-refresh is disabled, so new data arrives only through the
        // first load and load-more.
        recyclerView_content.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView_content.setRefreshEnable(false);
        simpleAdapter = new SimpleAdapter<LearnDetailEntitiry>(context, contectData, R.layout.item_learncontent) {
            @Override
            protected void onBindViewHolder(ViewHolder holder, LearnDetailEntitiry learnDetailEntitiry) {
                TextView name = holder.getView(R.id.name);
                name.setText(learnDetailEntitiry.getCon_name());
                ImageView img = holder.getView(R.id.img);
                // The item's image field is a path that is appended to ConstantUtils.PIC_IP to
                // form the address Glide loads.
                GlideClientManager.getInstance().intoImage(ConstantUtils.PIC_IP +learnDetailEntitiry
                        .getImage(), img);
                TextView writer = holder.getView(R.id.writer);
                writer.setText("作者:" + learnDetailEntitiry.getSpeak_name());
            }
        };
        recyclerView_content.setAdapter(simpleAdapter);
        recyclerView_content.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void OnItemClick(final int position) {
                // Message "033" reports an item tap with the item's image, name, tjurl, con_id,
                // the current category and the grid position.
                Map<String, String> map = new HashMap<String, String>();
                map.put("uuid", ConstantUtils.USER_NAME);
                map.put("msg", "033");
                map.put("image", contectData.get(position).getImage());
                map.put("con_name", contectData.get(position).getCon_name());
                map.put("tjurl", contectData.get(position).getTjurl());
                map.put("con_id", contectData.get(position).getCon_id());
                map.put("one_level", onelevel_id);
                map.put("position", "" + position);

                System.out.println("" + position);
                Utils.sentMessage(socket, map);

                // Opens the detail screen with the item's con_id and tjurl, the current category,
                // and the fixed type "xuexi".
                Intent intent = new Intent(context, LearnDetailsAcrivity.class);
                intent.putExtra("con_id", contectData.get(position).getCon_id());
                intent.putExtra("onelevel_id", onelevel_id);
                intent.putExtra("tjurl", contectData.get(position).getTjurl());
                intent.putExtra("type", "xuexi");
                startActivity(intent);
            }
        });

        recyclerView_content.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onStartLoading(int skip) {
                // Waits one second, then requests the next page. pages is advanced before the
                // request and stepped back if the request fails.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The skip value from the listener is not used; the page number comes only
                        // from pages.
                        getContentData(++pages);
                    }
                }, 1000);
            }
        });

    }


    /**
     * URL pattern: IP + /api/elib/study/list/{onelevel_id}/{page}/15, i.e. 15 items per page.
     * Example: onelevel_id "3", page 2 gives .../list/3/2/15. On error contectData stays as it
     * was.
     */
    private void getContentData(int page) {
        // The page and generation are captured at request time, so the callbacks can tell whether
        // the reply still belongs to the current category.
        final int requestedPage = page;
        final int generation = typeGeneration;
        OkHttpClientManager.postAsynMore(ConstantUtils.IP + "/api/elib/study/list/" + onelevel_id + "/" + page + "/" + 15, context, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // Only pages above 1 come from load-more, so only they have a loading state to
                // close; page 1 errors leave the grid as it is.
                if (requestedPage > 1) {
                    // After a tab switch, pages has been reset to 1 for the new category, so a
                    // late failure from the old one must not step it back.
                    if (generation == typeGeneration) {
                        pages--;
                    }
                    recyclerView_content.completeLoad(0);
                }
            }

            @Override
            public void onResponse(Object response) {
                // A stale reply still ends the load-more state if it was for a later page; its
                // items are not added.
                if (generation != typeGeneration) {
                    if (requestedPage > 1) {
                        recyclerView_content.completeLoad(0);
                    }
                    return;
                }
                learnEntitiry = JSON.parseObject(response.toString(), LearnEntitiry.class);
                // Items are appended after the existing ones, so earlier pages stay in place.
                if (learnEntitiry.getCode().equals("0")) {
                    // pageNum is only parsed once the code reports success.
                    pageNum = Integer.valueOf(learnEntitiry.getPageNum());
                    for (int i = 0; i < learnEntitiry.getDetail_list().size(); i++) {
                        learnDetailEntitiry = learnEntitiry.getDetail_list().get(i);
                        contectData.add(learnDetailEntitiry);

                    }
                    if (requestedPage > 1) {
                        // Passes the number of new items so the list can end its loading state.
                        recyclerView_content.completeLoad(learnEntitiry.getDetail_list().size());
                    }
                    // Loading is turned on first and then turned off again if this was the last
                    // page. Example: with pageNum 3, page 3 leaves pages at 3 and 3 >= 3 adds the
                    // footer; with pageNum 1, the first page already does.
                    recyclerView_content.setLoadEnable(true);
                    if (pages >= pageNum) {
                        recyclerView_content.setLoadEnable(false);
                        recyclerView_content.addFooterView(getFooterView());
                        simpleAdapter.notifyDataSetChanged();
                    }
                    simpleAdapter.notifyDataSetChanged();
                } else if (requestedPage > 1) {
                    recyclerView_content.completeLoad(0);
                }
            }
        });
    }

    private void getTypeData() {
        // Requests the category list with the fixed path segments 1 and 100. Errors are ignored,
        // so the tab strip stays empty and no content is loaded.
        OkHttpClientManager.postAsynMore(ConstantUtils.IP + "/api/elib/study/column/1/100", context, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(Object response) {
                System.out.println(response.toString());
                learnEntitiry = JSON.parseObject(response.toString(), LearnEntitiry.class);
                if (learnEntitiry.getCode().equals("0")) {
                    // Clearing first keeps a repeated call from duplicating tabs.
                    typeData.clear();
                    for (int i = 0; i < learnEntitiry.getBasic_list().size(); i++) {
                        learnBaseEntitiry = learnEntitiry.getBasic_list().get(i);
                        typeData.add(learnBaseEntitiry);
                    }
                    // Requires at least one category; get(0) on an empty list throws
                    // IndexOutOfBoundsException. The first category matches the adapter's default
                    // selectPosition of 0.
                    onelevel_id = typeData.get(0).getOnelevel_id();
                    learnTypeAdapter.notifyDataSetChanged();
                    // pages is 1 at this point unless a tab switch or load-more has already
                    // changed it.
                    getContentData(pages);
                }
            }
        });
    }

    /**
     * Inflates a new footer on each call and records it in footerViews, so a later tab switch can
     * remove that same view.
     */
    private View getFooterView() {
        View footerView = LayoutInflater.from(context).inflate(R.layout.completeload, recyclerView_content, false);
        footerViews.add(footerView);
        return footerView;
    }


}
