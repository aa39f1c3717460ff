/*
 * Shows a two-level catalogue: a horizontal row of categories above a three-column grid of items,
 * fetched page by page over HTTP and parsed with fastjson. The intent extra "flg" picks one of two
 * setups, "huiben" (init with its huiben fetchers) or "tingshu" (inits with its ting fetchers).
 * Both setups share the category list, the grid view, the paging counters and the footer
 * bookkeeping. Loading the category list selects its first entry and fetches page 1 of that
 * category's items, and later pages come from the grid's load-more callback. Many taps and back
 * presses also emit a map message on the Socket.IO socket taken in onStart, and huiben taps may
 * play video locally in a fullscreen playlist or hand off to another activity.
 */
package com.lorreto.morescreenmodule.FirstModule.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorreto.BookCommonBusines.pulltorefresh.HeaderAndFooter.OnItemClickListener;
import com.lorreto.BookCommonBusines.pulltorefresh.PullToLoad.OnLoadListener;
import com.lorreto.BookCommonBusines.pulltorefresh.PullToLoad.PullToLoadRecyclerView;
import com.lorreto.BookCommonBusines.pulltorefresh.SimpleAdapter.SimpleAdapter;
import com.lorreto.BookCommonBusines.pulltorefresh.SimpleAdapter.ViewHolder;
import com.lorreto.BookCommonBusines.utils.HttpErrerUtils;
import com.lorreto.BookCommonBusines.utils.IPUtils;
import com.lorreto.booksdkmodule.glide.GlideClientManager;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
import com.lorreto.morescreenmodule.FirstModule.adapter.ListenTypeAdapter;
import com.lorreto.morescreenmodule.FirstModule.entitiry.FirstDetailEntitiry;
import com.lorreto.morescreenmodule.FirstModule.entitiry.FirstEntitiry;
import com.lorreto.morescreenmodule.OtherModule.activity.NingXiaVedioPlayerActivity;
import com.lorreto.morescreenmodule.OtherModule.entitiry.NingXiaVedioPlayerEntiry;
import com.lorreto.morescreenmodule.R;
import com.lorreto.morescreenmodule.utils.ConstantUtils;
import com.lorreto.morescreenmodule.utils.SocketIOClient;
import com.lorreto.morescreenmodule.utils.Utils;
import com.lorreto.morescreenmodule.view.ChoicePlayerPop;
import com.lorreto.morescreenmodule.view.JCVideo.JCVideoPlayerHuibenDetail;
import com.lorreto.morescreenmodule.view.PromptPop;
import com.squareup.okhttp.Request;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the state for both modes in one instance; only the item list of the mode chosen in setView
 * is ever filled, and urls, names and chapter_list are used by huiben mode alone.
 */
public class ListenActivity extends AppCompatActivity {

    /**
     * Taken from SocketIOClient in onStart rather than onCreate; the click listeners read this
     * field when they fire, so they use whatever socket onStart last stored.
     */
    private Socket socket;
    private RecyclerView type;
    private PullToLoadRecyclerView content;
    /**
     * Categories from the type request; index 0 supplies the initial second_tjurl, and positions
     * match the ListenTypeAdapter rows.
     */
    private ArrayList<FirstDetailEntitiry> typeData = new ArrayList<FirstDetailEntitiry>();
    /**
     * Items shown in huiben mode; grows by one response page at a time and is cleared only on a
     * category switch.
     */
    private ArrayList<FirstDetailEntitiry> contentData = new ArrayList<FirstDetailEntitiry>();
    /**
     * Items shown in tingshu mode, filled the same way as contentData.
     */
    private ArrayList<FirstDetailEntitiry> contentListenData = new ArrayList<FirstDetailEntitiry>();
    /**
     * Parallel playlist lists for huiben mode: urls[i] and names[i] describe the same item, but
     * only items counted as playable are appended, so an index here can differ from the item's
     * grid position; see getHuiBenContentData.
     */
    private ArrayList<String> urls = new ArrayList<String>();
    private ArrayList<String> names = new ArrayList<String>();
    private SimpleAdapter simpleAdapter;
    private PromptPop promptPop;
    private ChoicePlayerPop choicePlayerPop;
    private ListenTypeAdapter listenTypeAdapter;
    /**
     * Replaced in onCreate by the "flg" extra; setView compares it with "huiben" and "tingshu" and
     * sets up neither mode for any other value.
     */
    private String flg = "huiben";
    /**
     * 1-based number of the last requested content page; raised before a load-more request and
     * lowered again when that request fails.
     */
    private int page = 1;
    /**
     * Total page count from the last content response; once page reaches it, load-more is turned
     * off and the end footer is shown.
     */
    private int pageNum = 0;
    private String tjurl;
    private String title;
    /**
     * tjurl path of the selected category; content requests append the page number and page size
     * directly after it.
     */
    private String second_tjurl;
    private TextView tobar_title_tv;
    private ImageView topbar_back_iv;
    private FirstEntitiry firstEntitiry;
    private FirstDetailEntitiry firstDetailEntitiry;
    private NingXiaVedioPlayerEntiry ningXiaVedioPlayerEntiry;
    private PopupWindow tianjin_popup;
    private View tianjin_view;
    /**
     * JSON array text of all huiben items loaded so far, rebuilt after every successful content
     * page and sent along with each "016" message.
     */
    private String chapter_list = "[";
    /**
     * Holds the footer currently attached to the grid, so there is at most one; each successful
     * content response removes it before deciding whether to add a new one.
     */
    private ArrayList<View> footerViews = new ArrayList<>();

    /**
     * Created on the main thread in onCreate, so the delayed load-more runnables posted to it run
     * on the main thread.
     */
    private Handler handler;
    /**
     * Read from the "pck_id" extra and passed on under "id" in socket messages and intents.
     */
    private String id_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen);
        handler = new Handler();

        // All four extras must be read before setView, which shows title and branches on flg, and
        // before the category request that builds its URL from tjurl.
        id_2 = getIntent().getStringExtra("pck_id");
        flg = getIntent().getStringExtra("flg");
        tjurl = getIntent().getStringExtra("tjurl");
        title = getIntent().getStringExtra("title");

        setView();

        // Runs after setView, so the category request has already been started even when the
        // network check fails.
        netWork();


    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs after onCreate, so the socket is still unset while setView builds the
        // listeners, but it is set before the activity becomes interactive.
        socket = SocketIOClient.getInstance().getSocketio();
    }

    private void setView() {
        // Shared prompt shown whenever a huiben item cannot be played; its text asks the user to
        // order on the TV side, and both buttons only dismiss it.
        promptPop = new PromptPop(this,2);
        promptPop.setContent("请前往电视端订购");
        promptPop.setSure("确定");
        promptPop.setCancle("取消");
        promptPop.setOnChoiceClickListener(new PromptPop.OnChoiceClickListener() {
            @Override
            public void onSureClick(View v) {
                promptPop.dismiss();
            }

            @Override
            public void onCancelClick(View v) {
                promptPop.dismiss();
            }
        });
        type = (RecyclerView) findViewById(R.id.type);
        content = (PullToLoadRecyclerView) findViewById(R.id.content);
        tobar_title_tv = (TextView) findViewById(R.id.tobar_title_tv);
        tobar_title_tv.setText(title);
        topbar_back_iv = (ImageView) findViewById(R.id.topbar_back_iv);
        topbar_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends "101" before finishing, the same message onBackPressed sends when the
                // video player does not take the back press.
                Map<String, String> map = new HashMap<String, String>();
                map.put("uuid", ConstantUtils.USER_NAME);
                map.put("msg", "101");
                Utils.sentMessage(socket, map);

                finish();
            }
        });

        // flg comes straight from the intent; any value other than the two handled leaves both
        // adapters and the grid unset.
        if (flg.equals("huiben")) {
            init();
        }else if(flg.equals("tingshu")){
            inits();
        }

    }

    /**
     * Sets up tingshu mode: wires the category row and the item grid, then fetches the categories,
     * whose response in turn fetches the first item page.
     */
    private void inits(){
        listenTypeAdapter = new ListenTypeAdapter(this, typeData);
        listenTypeAdapter.setOnItemClickListener(new ListenTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Tapping the already selected category does nothing; otherwise "017" is sent, the
                // selection moves, paging restarts at 1 and the list is emptied before the new
                // category's first page is requested.
                if (listenTypeAdapter.getSelectPosition() != position) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("uuid", ConstantUtils.USER_NAME);
                    map.put("msg", "017");
                    map.put("tjurl", typeData.get(position).getTjurl());
                    map.put("type_name", typeData.get(position).getName());
                    map.put("position", position + "");
                    System.out.println(position + "");
                    Utils.sentMessage(socket, map);

                    listenTypeAdapter.setSelectPosition(position);
                    listenTypeAdapter.notifyDataSetChanged();

                    second_tjurl = typeData.get(position).getTjurl();
                    page = 1;
                    contentListenData.clear();
                    // Notifies right after clearing so the grid drops rows whose items are no
                    // longer in the backing list.
                    simpleAdapter.notifyDataSetChanged();
                    getTingShuContentData(page);
                }
            }
        });
        type.setLayoutManager(new LinearLayoutManager(ListenActivity.this, LinearLayoutManager.HORIZONTAL, false));
        type.setAdapter(listenTypeAdapter);

        // Each cell shows the item's name and an image loaded from PIC_IP joined with the item's
        // image path.
        simpleAdapter = new SimpleAdapter<FirstDetailEntitiry>(ListenActivity.this, contentListenData, R.layout.item_tushucontent) {
            @Override
            protected void onBindViewHolder(ViewHolder holder, FirstDetailEntitiry entity) {
                TextView name = (TextView) holder.getView(R.id.name);
                name.setText(entity.getCon_name());
                GlideClientManager.getInstance().intoImage(ConstantUtils.PIC_IP + entity.getImage(), (ImageView) holder.getView(R.id.img));
            }
        };
        content.setLayoutManager(new GridLayoutManager(ListenActivity.this, 3));
        content.setAdapter(simpleAdapter);
        content.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void OnItemClick(int position) {
                // Sends "018" with the tapped item's fields, then opens ListenDetailsActivity with
                // the same level_id, listen_id, tjurl and id, so the socket peer and the new
                // screen get matching identifiers.
                Map<String, String> map = new HashMap<String, String>();
                map.put("uuid", ConstantUtils.USER_NAME);
                map.put("msg", "018");
                map.put("image", contentListenData.get(position).getImage());
                map.put("con_name", contentListenData.get(position).getCon_name());
                map.put("tjurl", contentListenData.get(position).getTjurl());
                map.put("listen_id", contentListenData.get(position).getListen_id());
                map.put("level_id", contentListenData.get(position).getLevel_id());
                map.put("from", "home");
                map.put("id", id_2);
                map.put("position", position + "");
                System.out.println(position + "");
                Utils.sentMessage(socket, map);

                Intent intent = new Intent(ListenActivity.this, ListenDetailsActivity.class);
                intent.putExtra("level_id", contentListenData.get(position).getLevel_id());
                intent.putExtra("listen_id", contentListenData.get(position).getListen_id());
                intent.putExtra("tjurl", contentListenData.get(position).getTjurl());
                intent.putExtra("id", id_2);
                startActivity(intent);
            }
        });

        // The first item page is requested from this request's response callback, not through
        // onStartLoading.
        getTingShuTypeData();
        // Pull-to-refresh is off; only load-more at the bottom of the grid fetches further pages.
        content.setRefreshEnable(false);
        //上拉加载
        content.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onStartLoading(int skip) {
                // Waits one second, then advances the page field and fetches that page; the skip
                // count is not used.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getTingShuContentData(++page);
                    }
                }, 1000);
            }
        });
    }
    /**
     * Asks for page 1 with 10 categories on the ting path; errors are ignored, and a code other
     * than "0" leaves the row empty. On success the categories are appended, the first one's tjurl
     * is selected and content page page is loaded, which is still 1 at this point.
     */
    private void getTingShuTypeData() {
        OkHttpClientManager.getInstance();
        OkHttpClientManager.postAsynMore(ConstantUtils.IP + "/api/elib/ting" + tjurl + "1/10", ListenActivity.this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(Object response) {
                // firstEntitiry and firstDetailEntitiry are fields overwritten by every response
                // callback, so they only hold the latest parse.
                firstEntitiry = JSON.parseObject(response.toString(), FirstEntitiry.class);
                if (firstEntitiry.getCode().equals("0")) {
                    for (int i = 0; i < firstEntitiry.getDetail_list().size(); i++) {
                        firstDetailEntitiry = firstEntitiry.getDetail_list().get(i);
                        typeData.add(firstDetailEntitiry);
                    }
                    second_tjurl = typeData.get(0).getTjurl();
                    listenTypeAdapter.notifyDataSetChanged();
                    getTingShuContentData(page);
                }
            }
        });
    }

    /**
     * The parameter only shapes the URL, for example page 3 ends the path with second_tjurl
     * followed by "3/12"; every paging decision in the callbacks reads the page field instead.
     */
    private void getTingShuContentData(int page) {
        OkHttpClientManager.getInstance();
        OkHttpClientManager.postAsynMore(ConstantUtils.IP + "/api/elib/ting" + second_tjurl + page + "/12", ListenActivity.this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // A failed load-more rolls page back so the next attempt asks for the same page,
                // and completeLoad(0) reports that nothing was added; a failed first page changes
                // nothing.
                if (ListenActivity.this.page > 1) {
                    ListenActivity.this.page--;
                    content.completeLoad(0);
                }
            }

            @Override
            public void onResponse(Object response) {
                firstEntitiry = JSON.parseObject(response.toString(), FirstEntitiry.class);
                if (firstEntitiry.getCode().equals("0")) {
                    // pageNum arrives as text and is parsed again on every page, so the latest
                    // response decides when loading stops.
                    pageNum = Integer.valueOf(firstEntitiry.getPageNum());
                    for (int i = 0; i < firstEntitiry.getDetail_list().size(); i++) {
                        firstDetailEntitiry = firstEntitiry.getDetail_list().get(i);
                        contentListenData.add(firstDetailEntitiry);
                    }
                    // Pages after the first arrive through onStartLoading, so only they are closed
                    // with completeLoad and the count of new items.
                    if (ListenActivity.this.page > 1) {
                        content.completeLoad(firstEntitiry.getDetail_list().size());
                    }
                    content.setLoadEnable(true);
                    // Traced with pageNum 2: page 1 removes no footer and adds none because 1 < 2;
                    // load-more fetches page 2, which disables loading and adds the footer because
                    // 2 >= 2; a later category switch reloads page 1, which first removes that
                    // footer.
                    if (footerViews.size() != 0) {
                        content.removeFooterView(footerViews.get(0));
                        footerViews.remove(0);
                        simpleAdapter.notifyDataSetChanged();
                    }
                    if (ListenActivity.this.page >= pageNum) {
                        content.setLoadEnable(false);
                        content.addFooterView(getFooterView());
                        simpleAdapter.notifyDataSetChanged();
                    }
                    simpleAdapter.notifyDataSetChanged();
                }
            }
        });
    }
    /**
     * Sets up huiben mode like inits, but item taps lead to playback or purchase prompts instead
     * of a detail screen, and the urls, names and chapter_list playlist state is kept next to
     * contentData.
     */
    private void init() {
        listenTypeAdapter = new ListenTypeAdapter(this, typeData);
        listenTypeAdapter.setOnItemClickListener(new ListenTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (listenTypeAdapter.getSelectPosition() != position) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("uuid", ConstantUtils.USER_NAME);
                    map.put("msg", "015");
                    map.put("tjurl", typeData.get(position).getTjurl());
                    map.put("type_name", typeData.get(position).getName());
                    map.put("position", position + "");
                    System.out.println(position + "");
                    Utils.sentMessage(socket, map);

                    // chapter_list, urls, names and contentData are reset together so all their
                    // indexes restart from the new category's first page.
                    chapter_list = "[";
                    listenTypeAdapter.setSelectPosition(position);
                    listenTypeAdapter.notifyDataSetChanged();

                    second_tjurl = typeData.get(position).getTjurl();
                    page = 1;
                    urls.clear();
                    names.clear();
                    contentData.clear();
                    simpleAdapter.notifyDataSetChanged();
                    getHuiBenContentData(page);
                }
            }
        });
        type.setLayoutManager(new LinearLayoutManager(ListenActivity.this, LinearLayoutManager.HORIZONTAL, false));
        type.setAdapter(listenTypeAdapter);

        simpleAdapter = new SimpleAdapter<FirstDetailEntitiry>(ListenActivity.this, contentData, R.layout.item_learncontent) {
            @Override
            protected void onBindViewHolder(ViewHolder holder, FirstDetailEntitiry entity) {
                TextView name = (TextView) holder.getView(R.id.name);
                name.setText(entity.getCon_name());
                GlideClientManager.getInstance().intoImage(ConstantUtils.PIC_IP + entity.getImage(), (ImageView) holder.getView(R.id.img));
            }
        };
        content.setLayoutManager(new GridLayoutManager(ListenActivity.this, 3));
        content.setAdapter(simpleAdapter);
        content.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // Area "0951" always goes to ningxiaVedio, which asks the server about purchase
                // status, before the local IS_BUY and is_charged checks are looked at.
                if (SharedPreferencesUtil.getInstance().getString("area") != null && SharedPreferencesUtil.getInstance().getString("area").equals("0951")){
                    ningxiaVedio(position);
                    return;
                }

                // The item counts as playable when the global IS_BUY flag is "1" or its is_charged
                // is anything but "1"; otherwise the tap falls through to the prompt branches
                // below.
                if (ConstantUtils.IS_BUY.equals("1") || !contentData.get(position).getIs_charged().equals("1")) {
                    // Area "022" lets ChoicePlayerPop decide what happens; every other area sends
                    // "016" and starts local playback at once.
                    if (SharedPreferencesUtil.getInstance().getString("area") != null && SharedPreferencesUtil.getInstance().getString("area").equals("022")) {
                        tianjingVedio(position);
                    } else {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("uuid", ConstantUtils.USER_NAME);
                        map.put("msg", "016");
                        map.put("position", position + "");
                        map.put("con_name", contentData.get(position).getCon_name());
                        map.put("cp_id", contentData.get(position).getCp_id());
                        map.put("con_id", contentData.get(position).getCon_id());
                        map.put("rtsp_hd3", contentData.get(position).getRtsp_hd3());
                        map.put("isFree_src", ConstantUtils.IS_BUY);
                        map.put("id", id_2);
                        map.put("le_id", second_tjurl);
                        // Only area "0431" adds nike_name, the same field its playlist URLs are
                        // built from.
                        if ("0431".equals(SharedPreferencesUtil.getInstance().getString("area"))) {
                            map.put("nike_name", contentData.get(position).getNike_name());
                        }
                        Utils.sentMessage(socket, map, "List",  chapter_list);

                        // The start index is looked up by name because names only holds playable
                        // items: with items A charged and B free and IS_BUY not "1", contentData
                        // is [A, B] and names is [B], so tapping B at grid position 1 starts at
                        // index 0. With duplicate names indexOf returns the first match.
                        JCVideoPlayerHuibenDetail jcVideoPlayerHuibenDetail =  new JCVideoPlayerHuibenDetail(ListenActivity.this);
                        jcVideoPlayerHuibenDetail.startWindowFullscreenList(ListenActivity.this, JCVideoPlayerHuibenDetail.class,
                                urls, names, names.indexOf(contentData.get(position).getCon_name()));
                    }
                } else if(SharedPreferencesUtil.getInstance().getString("area") != null && SharedPreferencesUtil.getInstance().getString("area").equals("023")){
                    // Charged item without purchase in area "023": the "016" message is still
                    // sent, then the prompt appears; any other area only shows the prompt.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("uuid", ConstantUtils.USER_NAME);
                    map.put("msg", "016");
                    map.put("position", position + "");
                    map.put("con_name", contentData.get(position).getCon_name());
                    map.put("cp_id", contentData.get(position).getCp_id());
                    map.put("con_id", contentData.get(position).getCon_id());
                    map.put("rtsp_hd3", contentData.get(position).getRtsp_hd3());
                    map.put("isFree_src", ConstantUtils.IS_BUY);
                    map.put("id", id_2);
                    map.put("le_id", second_tjurl);
                    Utils.sentMessage(socket, map, "List",  chapter_list);
                    promptPop.showAtLocation(content, Gravity.CENTER, 0, 0);
                }else{
                    promptPop.showAtLocation(content, Gravity.CENTER, 0, 0);
                }
            }
        });

        // As in tingshu mode, the first content page is fetched from the category response, not by
        // the load listener.
        getHuiBenTypeData();
        content.setRefreshEnable(false);
        //上拉加载
        content.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onStartLoading(int skip) {
                // Same one-second delayed load-more as tingshu mode, but on the huiben content
                // path.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getHuiBenContentData(++page);
                    }
                }, 1000);
            }
        });

    }

    /**
     * Uses urls.get(position) as the video id; when the area was "0951" while loading,
     * getHuiBenContentData appends every item to urls, so grid position and playlist index match.
     * Network errors are ignored.
     */
    private void ningxiaVedio(final int position){
        OkHttpClientManager.get(IPUtils.SERVER + "media/video/get_info?accesstoken=" + ConstantUtils.ACCESSTOKEN +
                "&videoid=" + urls.get(position), ListenActivity.this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(Object response) {

                // Playback only follows when is_purchased is exactly "1": it sends "016" and opens
                // NingXiaVedioPlayerActivity with the whole urls and names lists and the tapped
                // position; a missing or other value shows the prompt.
                ningXiaVedioPlayerEntiry = JSON.parseObject(response.toString(), NingXiaVedioPlayerEntiry.class);
                if (ningXiaVedioPlayerEntiry.getIs_purchased() != null &&
                        ningXiaVedioPlayerEntiry.getIs_purchased().equals("1")){

                    Map<String, String> map = new HashMap<String, String>();
                    map.put("uuid", ConstantUtils.USER_NAME);
                    map.put("msg", "016");
                    map.put("position", position + "");
                    map.put("con_name", contentData.get(position).getCon_name());
                    map.put("cp_id", contentData.get(position).getCp_id());
                    map.put("con_id", contentData.get(position).getCon_id());
                    map.put("rtsp_hd3", contentData.get(position).getRtsp_hd3());
                    map.put("isFree_src", ConstantUtils.IS_BUY);
                    map.put("id", id_2);
                    map.put("le_id", second_tjurl);
                    Utils.sentMessage(socket, map, "List",  chapter_list);

                    Intent intent = new Intent(ListenActivity.this, NingXiaVedioPlayerActivity.class);
                    intent.putExtra("urls", urls);
                    intent.putExtra("names", names);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }else {
                    promptPop.showAtLocation(content, Gravity.CENTER, 0, 0);
                }
            }
        });
    }

    /**
     * Sizes the popup to a third of the display width and a fifth of its height, for example 640
     * by 216 on a 1920 by 1080 display, and the true argument makes it focusable. A background
     * drawable is set because older PopupWindow versions only dismiss on outside touches when one
     * is present.
     */
    private void createTianjinPopup() {
        tianjin_view = LayoutInflater.from(this).inflate(R.layout.popup_tianjin_noplayurl, null);
        tianjin_popup = new PopupWindow(tianjin_view, getWindow().getWindowManager()
                .getDefaultDisplay().getWidth() / 3, getWindow().getWindowManager().getDefaultDisplay()
                .getHeight() / 5, true);
        tianjin_popup.setOutsideTouchable(true);
        tianjin_popup.setTouchable(true);
        tianjin_popup.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Builds the popup on first use and reuses that instance afterwards.
     */
    private void showTianjinPopup() {
        if (tianjin_popup == null) {
            createTianjinPopup();
        }
        tianjin_popup.showAtLocation(content, Gravity.CENTER, 0, 0);
    }

    /**
     * Creates a new ChoicePlayerPop on every tap. Sure plays locally unless the item's URL is the
     * empty string, in which case the fixed popup is shown instead; cancel sends "016" with
     * chapter_list and plays nothing locally.
     */
    private void tianjingVedio(final int position){

        choicePlayerPop = new ChoicePlayerPop(this);
        choicePlayerPop.setOnChoiceClickListener(new ChoicePlayerPop.OnChoiceClickListener() {
            @Override
            public void onSureClick(View v) {
                // Uses the same name-based lookup as the direct playback path, since urls may skip
                // charged items.
                int index = names.indexOf(contentData.get(position).getCon_name());
                if (urls.get(index) != null && urls.get(index).equals("")){
                    choicePlayerPop.dismiss();
                    showTianjinPopup();
                }else{
                    JCVideoPlayerHuibenDetail jcVideoPlayerHuibenDetail = new JCVideoPlayerHuibenDetail(ListenActivity.this);
                    jcVideoPlayerHuibenDetail.startWindowFullscreenList(ListenActivity.this, JCVideoPlayerHuibenDetail.class,
                            urls, names, names.indexOf(contentData.get(position).getCon_name()));
                    choicePlayerPop.dismiss();
                }
            }

            @Override
            public void onCancelClick(View v) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("uuid", ConstantUtils.USER_NAME);
                map.put("msg", "016");
                map.put("position", position + "");
                map.put("con_name", contentData.get(position).getCon_name());
                map.put("cp_id", contentData.get(position).getCp_id());
                map.put("con_id", contentData.get(position).getCon_id());
                map.put("rtsp_hd3", contentData.get(position).getRtsp_hd3());
                map.put("isFree_src", ConstantUtils.IS_BUY);
                map.put("id", id_2);
                map.put("le_id", second_tjurl);
                Utils.sentMessage(socket, map, "List",  chapter_list);

                choicePlayerPop.dismiss();
            }
        });
        choicePlayerPop.showAtLocation(content, Gravity.CENTER, 0, 0);
    }

    /**
     * Same as getTingShuTypeData, but on the huiben path and asking for 15 categories; its success
     * path loads huiben content page 1.
     */
    private void getHuiBenTypeData() {

        OkHttpClientManager.getInstance();
        OkHttpClientManager.postAsynMore(ConstantUtils.IP + "/api/elib/huiben" + tjurl + "1/15", ListenActivity.this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(Object response) {
                firstEntitiry = JSON.parseObject(response.toString(), FirstEntitiry.class);
                if (firstEntitiry.getCode().equals("0")) {
                    for (int i = 0; i < firstEntitiry.getDetail_list().size(); i++) {
                        firstDetailEntitiry = firstEntitiry.getDetail_list().get(i);
                        typeData.add(firstDetailEntitiry);
                    }
                    second_tjurl = typeData.get(0).getTjurl();
                    listenTypeAdapter.notifyDataSetChanged();
                    getHuiBenContentData(page);
                }
            }
        });
    }

    /**
     * Requests 18 items per page; as in getTingShuContentData, the URL uses the parameter and the
     * paging logic uses the field.
     */
    private void getHuiBenContentData(int page) {
        System.out.println(second_tjurl);
        OkHttpClientManager.getInstance();
        OkHttpClientManager.postAsynMore(ConstantUtils.IP + "/api/elib/huiben" + second_tjurl + page + "/18", ListenActivity.this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                if (ListenActivity.this.page > 1) {
                    ListenActivity.this.page--;
                    content.completeLoad(0);
                }
            }

            @Override
            public void onResponse(Object response) {
                firstEntitiry = JSON.parseObject(response.toString(), FirstEntitiry.class);
                if (firstEntitiry.getCode().equals("0")) {
                    System.out.println(response.toString());
                    pageNum = Integer.valueOf(firstEntitiry.getPageNum());
                    // chapter_list is rebuilt from scratch here and below from all of contentData,
                    // not only from this page.
                    chapter_list = "[";
                    for (int i = 0; i < firstEntitiry.getDetail_list().size(); i++) {
                        firstDetailEntitiry = firstEntitiry.getDetail_list().get(i);
                        contentData.add(firstDetailEntitiry);
                        // && binds tighter than ||, so the test reads IS_BUY "1" OR area "0951":
                        // then every item joins the playlist, otherwise only items whose
                        // is_charged is "0".
                        if (ConstantUtils.IS_BUY.equals("1") || SharedPreferencesUtil.getInstance().getString("area") != null &&
                                SharedPreferencesUtil.getInstance().getString("area").equals("0951")) {
                            // Area "0431" builds the URL as SERVER + "vod/" + nike_name + ".mp4";
                            // other areas use rtsp_hd3 as given.
                            if ("0431".equals(SharedPreferencesUtil.getInstance().getString("area"))) {
                                urls.add(IPUtils.SERVER + "vod/" + firstDetailEntitiry.getNike_name() + ".mp4");
                            }else {
                                urls.add(firstDetailEntitiry.getRtsp_hd3());
                            }
                            names.add(firstDetailEntitiry.getCon_name());
                        } else {
                            if (firstDetailEntitiry.getIs_charged().equals("0")) {
                                if ("0431".equals(SharedPreferencesUtil.getInstance().getString("area"))) {
                                    urls.add(IPUtils.SERVER + "vod/" + firstDetailEntitiry.getNike_name() + ".mp4");
                                }else {
                                    urls.add(firstDetailEntitiry.getRtsp_hd3());
                                }
                                names.add(firstDetailEntitiry.getCon_name());
                            }
                        }
                    }
                    // Joins each item's toJson text with commas and closes the bracket after the
                    // last one, so two items give "[" + json0 + "," + json1 + "]"; with
                    // contentData empty the text stays "[".
                    for (int i = 0;i < contentData.size();i++){
                        chapter_list = chapter_list + contentData.get(i).toJson();
                        if (i != contentData.size() - 1){
                            chapter_list = chapter_list + ",";
                        }else{
                            chapter_list = chapter_list + "]";
                        }
                    }

                    // Load completion, re-enabling of loading and the single-footer handling match
                    // getTingShuContentData.
                    if (ListenActivity.this.page > 1) {
                        content.completeLoad(firstEntitiry.getDetail_list().size());
                    }
                    content.setLoadEnable(true);
                    if (footerViews.size() != 0) {
                        content.removeFooterView(footerViews.get(0));
                        footerViews.remove(0);
                        simpleAdapter.notifyDataSetChanged();
                    }
                    if (ListenActivity.this.page >= pageNum) {
                        content.setLoadEnable(false);
                        content.addFooterView(getFooterView());
                        simpleAdapter.notifyDataSetChanged();
                    }
                    simpleAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Inflates the end-of-list view with the grid as parent for layout params but without
     * attaching it, and records it in footerViews so the next content response can remove it.
     */
    private View getFooterView() {
        View view = LayoutInflater.from(this).inflate(R.layout.completeload, content, false);
        footerViews.add(view);
        return view;
    }

    /**
     * When JCVideoPlayer.backPress returns true the press counts as handled: "102" is sent and the
     * activity stays. Otherwise "101" is sent and normal back handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (JCVideoPlayer.backPress()) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("uuid", ConstantUtils.USER_NAME);
            map.put("msg", "102");
            Utils.sentMessage(socket, map);
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("uuid", ConstantUtils.USER_NAME);
            map.put("msg", "101");
            Utils.sentMessage(socket, map);
            super.onBackPressed();
        }
    }

    /**
     * Releases any video players whenever the activity leaves the foreground, and again on
     * destroy.
     */
    @Override
    protected void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JCVideoPlayer.releaseAllVideos();
    }

    //	进行网络判断
    public void netWork(){
        // Only shows a toast when the check fails; no request is blocked or retried.
        if(!HttpErrerUtils.isNetworkAvailable(this)){
            Toast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
        }
    }
}
