/*
 * Shows one listening title's details: cover, name, introduction, a four-chapter preview list and
 * a full chapter list, a row of recommendations and a collection toggle. onCreate reads the
 * launching extras, and init wires the views and starts three asynchronous requests: chapter
 * details, recommendations and collection state. Their callbacks fill shared lists and fields that
 * later clicks read. Chapter taps branch on the stored "area" value and ConstantUtils.IS_BUY. They
 * then either ask the server about purchase, show the ordering prompt, offer a player choice, or
 * play locally in a fullscreen list player. Most user actions also send a message, tagged by a
 * "msg" code, over the Socket.IO connection taken in onStart.
 */
package com.lorreto.morescreenmodule.FirstModule.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorreto.BookCommonBusines.utils.HttpErrerUtils;
import com.lorreto.BookCommonBusines.utils.IPUtils;
import com.lorreto.booksdkmodule.glide.GlideClientManager;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.booksdkmodule.share.ShareUtils;
import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
import com.lorreto.morescreenmodule.FirstModule.adapter.ListenChapterAdapter;
import com.lorreto.morescreenmodule.FirstModule.adapter.ListenTuiJianAdapter;
import com.lorreto.morescreenmodule.FirstModule.entitiry.FirstBaseEntitiry;
import com.lorreto.morescreenmodule.FirstModule.entitiry.FirstDetailEntitiry;
import com.lorreto.morescreenmodule.FirstModule.entitiry.FirstEntitiry;
import com.lorreto.morescreenmodule.FirstModule.entitiry.FirstRecomEntitiry;
import com.lorreto.morescreenmodule.LearnModule.adapter.LearnChapterAdapter;
import com.lorreto.morescreenmodule.OtherModule.activity.NingXiaVedioPlayerActivity;
import com.lorreto.morescreenmodule.OtherModule.entitiry.NingXiaVedioPlayerEntiry;
import com.lorreto.morescreenmodule.R;
import com.lorreto.morescreenmodule.utils.ConstantUtils;
import com.lorreto.morescreenmodule.utils.SocketIOClient;
import com.lorreto.morescreenmodule.utils.Utils;
import com.lorreto.morescreenmodule.view.ChoicePlayerPop;
import com.lorreto.morescreenmodule.view.GRecyclerView;
import com.lorreto.morescreenmodule.view.JCVideo.JCVideoPlayerHuibenDetail;
import com.lorreto.morescreenmodule.view.PromptPop;
import com.lorreto.morescreenmodule.view.ToastCustom;
import com.squareup.okhttp.Request;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ListenDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView topbar_back_iv, title_img, more,shoucang,fenxiang;
    private TextView tobar_title_tv,introduce,bookname,chapternum,chapternum_all,cancel;


    /**
     * mulu_all lists every chapter and mulu only the preview; which one the user sees depends on
     * the part and all layouts below.
     */
    private GRecyclerView mulu_all,mulu;

    private RecyclerView tuijian;
    private ListenTuiJianAdapter listenTuiJianAdapter;

    private ListenChapterAdapter listenChapterAdapter_all,listenChapterAdapter;

    /**
     * allData holds every chapter in server order, while partData holds the first four of the same
     * objects. A position in either list therefore names the same chapter, and allData can be
     * indexed with a partData position.
     */
    private ArrayList<FirstDetailEntitiry> allData = new ArrayList<>();
    private ArrayList<FirstDetailEntitiry> partData = new ArrayList<>();

    private ArrayList<FirstRecomEntitiry> tuijianData = new ArrayList<>();

    /**
     * urls and names are parallel: entry k of names is the book name, a full-width space and the
     * chapter name, and entry k of urls is that chapter's play address. Both are filled once, in
     * getBookDetailData, and may skip charged chapters, so their indices need not match allData.
     */
    private ArrayList<String> urls = new ArrayList<String>();
    private ArrayList<String> names = new ArrayList<String>();
    private ArrayList<String> isCharges = new ArrayList<String>();

    private FirstEntitiry firstEntitiry;
    private FirstBaseEntitiry firstBaseEntitiry;
    private FirstDetailEntitiry firstDetailEntitiry;
    private NingXiaVedioPlayerEntiry ningXiaVedioPlayerEntiry;

    /**
     * level_id starts as the launch extra and is replaced by the value in the detail response.
     * cp_id, image_src and bookname_src stay null until that response arrives.
     */
    private String listen_id,level_id,collection,image_src,bookname_src,cp_id,tjurl,id_2;

    /**
     * onClick toggles these two layouts: "more" hides part and shows all, and "cancel" does the
     * reverse.
     */
    private LinearLayout part,all;

    /**
     * Assigned in onStart from the shared SocketIOClient instance. Every click handler reads this
     * field at click time instead of capturing it, so whatever value is current then is used.
     */
    private Socket socket;
    private PromptPop promptPop;
    private PopupWindow tianjin_popup;
    private View tianjin_view;
    private ChoicePlayerPop choicePlayerPop;

    private int selectPosition = -1;
    /**
     * getBookDetailData builds this into JSON array text, one toJson entry per chapter separated
     * by commas. Until then it holds just "[", and it stays "[" if the detail list is empty.
     */
    private String chapter_list = "[";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listendetail);
        listen_id = getIntent().getStringExtra("listen_id");
        level_id = getIntent().getStringExtra("level_id");
        tjurl = getIntent().getStringExtra("tjurl");
        id_2 = getIntent().getStringExtra("id");

        init();
        netWork();
        createTianjinPopup();
    }

    @Override
    protected void onStart() {
        super.onStart();

        socket = SocketIOClient.getInstance().getSocketio();
    }

    /**
     * Builds the ordering prompt, binds views and click listeners, and attaches the three adapters
     * to lists that start empty. Only then does it start the requests, so their callbacks always
     * find adapters to notify.
     */
    private void init() {
        // Both buttons only dismiss this prompt. It appears when a charged chapter is tapped
        // without a purchase, or when a purchase lookup says no.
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
        tobar_title_tv = findViewById(R.id.tobar_title_tv);
        topbar_back_iv = findViewById(R.id.topbar_back_iv);
        topbar_back_iv.setOnClickListener(this);

        title_img = findViewById(R.id.title_img);

        more = findViewById(R.id.more);
        more.setOnClickListener(this);

        shoucang = findViewById(R.id.shoucang);
        shoucang.setOnClickListener(this);

        fenxiang = findViewById(R.id.fenxiang);
        fenxiang.setOnClickListener(this);

        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(this);

        bookname = findViewById(R.id.bookname);

        introduce = findViewById(R.id.introduce);

        chapternum = findViewById(R.id.chapternum);
        chapternum_all = findViewById(R.id.chapternum_all);

        part = findViewById(R.id.part);
        all = findViewById(R.id.all);

        mulu_all = findViewById(R.id.mulu_all);
        listenChapterAdapter_all = new ListenChapterAdapter(this, allData);
        // Decision order for a tapped chapter: area "0951" always defers to ningxiaVedio, which
        // asks the server. Otherwise, without IS_BUY "1", a charged chapter shows the prompt and
        // stops, and area "023" first sends the chapter message anyway. A free chapter, or any
        // chapter once IS_BUY is "1", goes to tianjingVedio in area "022"; in other areas it sends
        // the chapter message and plays locally.
        listenChapterAdapter_all.setOnItemClickListener(new LearnChapterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (SharedPreferencesUtil.getInstance().getString("area") != null && SharedPreferencesUtil.getInstance().getString("area").equals("0951")) {
                    ningxiaVedio(position, allData);
                } else {//是否购买
                    if (!ConstantUtils.IS_BUY.equals("1")) {
                        // In this branch, chapters with is_charged "1" have no entry in urls and
                        // names, so returning here keeps them from reaching play.
                        if (allData.get(position).getIs_charged().equals("1")) {
                            if (SharedPreferencesUtil.getInstance().getString("area") != null && SharedPreferencesUtil.getInstance().getString("area").equals("023")) {
                                Map<String, String> map = new HashMap<>();
                                map.put("uuid", ConstantUtils.USER_NAME);
                                map.put("msg", "019");
                                map.put("position", "" + position);
                                map.put("rtsp_hd", allData.get(position).getRtsp_hd());
                                map.put("isFree_src", ConstantUtils.IS_BUY);
                                map.put("chapter_name", allData.get(position).getChapter_name());
                                map.put("con_name", bookname_src);
                                map.put("cp_id", cp_id);
                                map.put("level_id", level_id);
                                map.put("id", id_2);
                                // The four-argument sentMessage passes the event name "VideoUrl"
                                // and the whole chapter_list text along with the map.
                                Utils.sentMessage(socket, map, "VideoUrl", chapter_list);
                            }
                            promptPop.showAtLocation(shoucang, Gravity.CENTER, 0, 0);
                            return;
                        } else {
                            if (SharedPreferencesUtil.getInstance().getString("area") != null && SharedPreferencesUtil.getInstance().getString("area").equals("022")) {
                                tianjingVedio(position);
                            } else {
                                Map<String, String> map = new HashMap<>();
                                map.put("uuid", ConstantUtils.USER_NAME);
                                map.put("msg", "019");
                                map.put("position", "" + position);
                                map.put("rtsp_hd", allData.get(position).getRtsp_hd());
                                map.put("isFree_src", ConstantUtils.IS_BUY);
                                map.put("chapter_name", allData.get(position).getChapter_name());
                                map.put("con_name", bookname_src);
                                map.put("cp_id", cp_id);
                                map.put("level_id", level_id);
                                map.put("id", id_2);
                                // Area "0431" builds its play URLs from nike_name, so that name is
                                // sent as well.
                                if (SharedPreferencesUtil.getInstance().getString("area").equals("0431")){
                                    map.put("nike_name", allData.get(position).getNike_name());
                                }
                                Utils.sentMessage(socket, map, "VideoUrl", chapter_list);
                                // The message goes out before local playback starts. play finds
                                // the chapter by name, so the position is only used to read
                                // allData and highlight the row.
                                play(position);
                            }
                        }
                    } else {
                        if (SharedPreferencesUtil.getInstance().getString("area") != null && SharedPreferencesUtil.getInstance().getString("area").equals("022")) {
                            tianjingVedio(position);
                        } else {
                            Map<String, String> map = new HashMap<>();
                            map.put("uuid", ConstantUtils.USER_NAME);
                            map.put("msg", "019");
                            map.put("position", "" + position);
                            map.put("rtsp_hd", allData.get(position).getRtsp_hd());
                            map.put("isFree_src", ConstantUtils.IS_BUY);
                            map.put("chapter_name", allData.get(position).getChapter_name());
                            map.put("con_name", bookname_src);
                            map.put("cp_id", cp_id);
                            map.put("level_id", level_id);
                            map.put("id", id_2);
                            if (SharedPreferencesUtil.getInstance().getString("area").equals("0431")){
                                map.put("nike_name", allData.get(position).getNike_name());
                            }
                            Utils.sentMessage(socket, map, "VideoUrl", chapter_list);
                            play(position);
                        }
                    }
                }
            }
        });
        mulu_all.setLayoutManager(new LinearLayoutManager(this));
        mulu_all.setAdapter(listenChapterAdapter_all);

        mulu = findViewById(R.id.mulu);
        listenChapterAdapter = new ListenChapterAdapter(this, partData);
        // Same decision as the full list, but reading partData. Since partData is the first four
        // chapters, its positions match allData positions, which play and tianjingVedio rely on.
        listenChapterAdapter.setOnItemClickListener(new LearnChapterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (SharedPreferencesUtil.getInstance().getString("area") != null && SharedPreferencesUtil.getInstance().getString("area").equals("0951")) {
                    //是否购买
                    ningxiaVedio(position, partData);
                } else {
                    //是否购买
                    if (!ConstantUtils.IS_BUY.equals("1")){
                        if (partData.get(position).getIs_charged().equals("1")) {
                            if (SharedPreferencesUtil.getInstance().getString("area") != null && SharedPreferencesUtil.getInstance().getString("area").equals("023")) {
                                Map<String, String> map = new HashMap<>();
                                map.put("uuid", ConstantUtils.USER_NAME);
                                map.put("msg", "019");
                                map.put("position", "" + position);
                                map.put("rtsp_hd", partData.get(position).getRtsp_hd());
                                map.put("isFree_src", ConstantUtils.IS_BUY);
                                map.put("chapter_name", partData.get(position).getChapter_name());
                                map.put("con_name", bookname_src);
                                map.put("cp_id", cp_id);
                                map.put("level_id", level_id);
                                map.put("id", id_2);
                                Utils.sentMessage(socket, map, "VideoUrl", chapter_list);
                            }
                            promptPop.showAtLocation(shoucang, Gravity.CENTER, 0, 0);
                            return;
                        } else {
                            if (SharedPreferencesUtil.getInstance().getString("area") != null && SharedPreferencesUtil.getInstance().getString("area").equals("022")){
                                tianjingVedio(position);
                            }else {
                                Map<String, String> map = new HashMap<>();
                                map.put("uuid", ConstantUtils.USER_NAME);
                                map.put("msg", "019");
                                map.put("position", "" + position);
                                map.put("rtsp_hd", partData.get(position).getRtsp_hd());
                                map.put("isFree_src", ConstantUtils.IS_BUY);
                                map.put("chapter_name", partData.get(position).getChapter_name());
                                map.put("con_name", bookname_src);
                                map.put("cp_id", cp_id);
                                map.put("level_id", level_id);
                                map.put("id", id_2);
                                if (SharedPreferencesUtil.getInstance().getString("area").equals("0431")){
                                    map.put("nike_name", partData.get(position).getNike_name());
                                }
                                Utils.sentMessage(socket, map, "VideoUrl", chapter_list);
                                play(position);
                            }
                        }
                    }else {
                        if (SharedPreferencesUtil.getInstance().getString("area") != null && SharedPreferencesUtil.getInstance().getString("area").equals("022")){
                            tianjingVedio(position);
                        }else {
                            Map<String, String> map = new HashMap<>();
                            map.put("uuid", ConstantUtils.USER_NAME);
                            map.put("msg", "019");
                            map.put("position", "" + position);
                            map.put("rtsp_hd", partData.get(position).getRtsp_hd());
                            map.put("isFree_src", ConstantUtils.IS_BUY);
                            map.put("chapter_name", partData.get(position).getChapter_name());
                            map.put("con_name", bookname_src);
                            map.put("cp_id", cp_id);
                            map.put("level_id", level_id);
                            map.put("id", id_2);
                            if (SharedPreferencesUtil.getInstance().getString("area").equals("0431")){
                                map.put("nike_name", partData.get(position).getNike_name());
                            }
                            Utils.sentMessage(socket, map, "VideoUrl", chapter_list);
                            play(position);
                        }
                    }
                }
            }
        });
        mulu.setLayoutManager(new LinearLayoutManager(this));
        mulu.setAdapter(listenChapterAdapter);

        tuijian = findViewById(R.id.tuijian);
        tuijian.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        listenTuiJianAdapter = new ListenTuiJianAdapter(tuijianData,this);
        // Sends the "020" message describing the chosen recommendation, then replaces this screen
        // with a new instance for it. The new intent carries no "id" extra, so id_2 is null in
        // that instance.
        listenTuiJianAdapter.setOnItemClickListener(new ListenTuiJianAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Map<String,String > map = new HashMap<>();
                map.put("uuid", ConstantUtils.USER_NAME);
                map.put("msg","020");
                map.put("image",tuijianData.get(position).getImage());
                map.put("listen_name",tuijianData.get(position).getListen_name());
                map.put("tjurl",tuijianData.get(position).getTjurl());
                map.put("listen_id",tuijianData.get(position).getListen_id());
                map.put("level_id",tuijianData.get(position).getLevel_id());
                map.put("from","home");
                map.put("position",""+position);
                System.out.println(""+position);
                Utils.sentMessage(socket,map);


                Intent intent = new Intent(ListenDetailsActivity.this,ListenDetailsActivity.class);
                intent.putExtra("level_id",tuijianData.get(position).getLevel_id());
                intent.putExtra("listen_id",tuijianData.get(position).getListen_id());
                intent.putExtra("tjurl",tuijianData.get(position).getTjurl());
                startActivity(intent);
                // Finishing here keeps only one detail screen on the stack when jumping between
                // recommendations.
                finish();
            }
        });
        tuijian.setAdapter(listenTuiJianAdapter);

        // The three requests are started one after another without waiting. Each response handler
        // reassigns the shared firstEntitiry field before reading it.
        getBookDetailData();
        getTuiJianData();
        isCollection();
    }

    /**
     * Looks up purchase state for the chapter's video id, then either plays in
     * NingXiaVedioPlayerActivity or shows the prompt. The id comes from urls.get(position); in
     * area "0951", getBookDetailData adds an entry for every chapter, so position lines up with
     * urls. A failed request is ignored, and the tap then has no visible effect.
     */
    private void ningxiaVedio(final int position, final ArrayList<FirstDetailEntitiry> data) {
        OkHttpClientManager.get(IPUtils.SERVER + "media/video/get_info?accesstoken="
                + ConstantUtils.ACCESSTOKEN + "&videoid=" + urls.get(position), this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(final Request request, final Exception e) {

            }

            @Override
            public void onResponse(final Object response) {
                ningXiaVedioPlayerEntiry = JSON.parseObject(response.toString(), NingXiaVedioPlayerEntiry.class);
                    // Only an is_purchased of exactly "1" plays; a missing value falls through to
                    // the prompt.
                    if (ningXiaVedioPlayerEntiry.getIs_purchased() != null && ningXiaVedioPlayerEntiry.getIs_purchased().equals("1")) {
                        Map<String, String> map = new HashMap<>();
                        map.put("uuid", ConstantUtils.USER_NAME);
                        map.put("msg", "019");
                        map.put("position", "" + position);
                        map.put("rtsp_hd", data.get(position).getRtsp_hd());
                        map.put("isFree_src", ConstantUtils.IS_BUY);
                        map.put("chapter_name", data.get(position).getChapter_name());
                        map.put("con_name", bookname_src);
                        map.put("cp_id", cp_id);
                        map.put("level_id", level_id);
                        map.put("id", id_2);
                        Utils.sentMessage(socket, map, "VideoUrl", chapter_list);

                        // Both adapters get the same selection, since a preview position equals
                        // the full-list position.
                        listenChapterAdapter.setSelectPosition(position);
                        listenChapterAdapter.notifyDataSetChanged();
                        listenChapterAdapter_all.setSelectPosition(position);
                        listenChapterAdapter_all.notifyDataSetChanged();

                        // The player receives the whole urls and names lists plus the start index,
                        // not a single chapter.
                        Intent intent = new Intent(ListenDetailsActivity.this, NingXiaVedioPlayerActivity.class);
                        intent.putExtra("urls", urls);
                        intent.putExtra("names", names);
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }else {
                        promptPop.showAtLocation(bookname, Gravity.CENTER, 0, 0);
                    }
            }
        });
    }

    /**
     * Builds the no-play-address popup once, sized from the display; on a 1920×1080 display it is
     * 640 by 216 pixels. The last constructor argument makes it focusable.
     */
    private void createTianjinPopup() {
        tianjin_view = LayoutInflater.from(this).inflate(R.layout.popup_tianjin_noplayurl, null);
        tianjin_popup = new PopupWindow(tianjin_view, getWindow().getWindowManager().getDefaultDisplay().getWidth() / 3,
                getWindow().getWindowManager().getDefaultDisplay().getHeight() / 5, true);
        tianjin_popup.setOutsideTouchable(true);
        tianjin_popup.setTouchable(true);
        // Setting a background drawable lets outside touches dismiss the popup, which PopupWindow
        // on older Android needs alongside setOutsideTouchable.
        tianjin_popup.setBackgroundDrawable(new BitmapDrawable());
    }

    private void showTianjinPopup() {
        tianjin_popup.showAtLocation(mulu, Gravity.CENTER, 0, 0);
    }

    /**
     * Offers a choice before playing. The sure button plays locally unless the chapter's url is an
     * empty string, in which case the no-play-address popup appears. The cancel button only sends
     * the chapter message. A new ChoicePlayerPop is built on each call, and chapter data always
     * comes from allData, which also fits preview taps because of how partData is filled.
     */
    private void tianjingVedio(final int position) {
        choicePlayerPop = new ChoicePlayerPop(this);
        choicePlayerPop.setOnChoiceClickListener(new ChoicePlayerPop.OnChoiceClickListener() {
            @Override
            public void onSureClick(View v) {
                // The url is found by name rather than position, because urls may skip charged
                // chapters.
                String url = urls.get(names.indexOf(bookname_src + "　" + allData.get(position).getChapter_name()));
                if (url != null && url.equals("")) {
                    choicePlayerPop.dismiss();
                    showTianjinPopup();
                } else {
                    play(position);
                    choicePlayerPop.dismiss();
                }
            }
            @Override
            public void onCancelClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("uuid", ConstantUtils.USER_NAME);
                map.put("msg", "019");
                map.put("position", "" + position);
                map.put("rtsp_hd", allData.get(position).getRtsp_hd());
                map.put("isFree_src", ConstantUtils.IS_BUY);
                map.put("chapter_name", allData.get(position).getChapter_name());
                map.put("con_name", bookname_src);
                map.put("cp_id", cp_id);
                map.put("level_id", level_id);
                map.put("id", id_2);
                Utils.sentMessage(socket, map, "VideoUrl", chapter_list);
                choicePlayerPop.dismiss();
            }
        });
        choicePlayerPop.showAtLocation(mulu, Gravity.CENTER, 0, 0);

    }

    /**
     * Plays locally from the tapped chapter and highlights it in both lists. Example: with
     * chapters A (free), B (charged), C (free) and no purchase, names holds only A and C, so
     * tapping C at position 2 gives start 1. The lookup key must be built exactly as in
     * getBookDetailData, including the full-width space.
     */
    private void play(int position) {
        // urls and names hold only the playable chapters: start at the tapped one's place among them
        int start = names.indexOf(bookname_src + "　" + allData.get(position).getChapter_name());
        Log.v("playtest-->", names.get(start) + "-----" + urls.get(start));
        // This instance is not kept; the fullscreen list player is started through the static call
        // below.
        new JCVideoPlayerHuibenDetail(this);
        // urls and names go in whole, so the player can move through the list starting from
        // start.
        JCVideoPlayerHuibenDetail.startWindowFullscreenList(this, JCVideoPlayerHuibenDetail.class, urls, names, start); //最后的参数int为起始播放第几个
        listenChapterAdapter.setSelectPosition(position);
        listenChapterAdapter.notifyDataSetChanged();
        listenChapterAdapter_all.setSelectPosition(position);
        listenChapterAdapter_all.notifyDataSetChanged();
    }

    /**
     * Loads basic info and the chapter list, then fills allData, partData, urls, names and
     * chapter_list in one pass. The URL is plain string concatenation: tjurl, then the digit 1 as
     * text, then "/" and 1000. When the code is not "0" or the request fails, nothing is filled
     * and the lists stay empty.
     */
    private void getBookDetailData() {
        OkHttpClientManager.getInstance();
        OkHttpClientManager.postAsynMore(ConstantUtils.IP + "/api/elib/ting" + tjurl+1 +"/"+ 1000, ListenDetailsActivity.this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(final Request request, final Exception e) {
            }

            @Override
            public void onResponse(final Object response) {
                System.out.println(response.toString());
                firstEntitiry = JSON.parseObject(response.toString(), FirstEntitiry.class);
                // Only the first basic_list entry is read, and its level_id overwrites the one
                // from the launch extras.
                if (firstEntitiry.getCode().equals("0")) {
                    firstBaseEntitiry = firstEntitiry.getBasic_list().get(0);
                    image_src = firstBaseEntitiry.getBg_img();
                    level_id = firstBaseEntitiry.getLevel_id();
                    cp_id = firstBaseEntitiry.getCp_id();
                    GlideClientManager.getInstance().intoImage(ConstantUtils.PIC_IP+image_src,title_img);
                    // bookname_src is set before the loop because every names entry, and later
                    // every play lookup, is built from it.
                    bookname_src = firstBaseEntitiry.getCon_name();
                    bookname.setText(bookname_src);
                    tobar_title_tv.setText(bookname_src);
                    Utils.setDetail(firstBaseEntitiry.getIntroduce(),introduce);
                    chapternum.setText("共"+firstBaseEntitiry.getSize()+"集");
                    chapternum_all.setText("共"+firstBaseEntitiry.getSize()+"集");
                    for (int i=0;i<firstEntitiry.getDetail_list().size();i++){
                        firstDetailEntitiry = firstEntitiry.getDetail_list().get(i);
                        allData.add(firstDetailEntitiry);
                        // For three chapters a, b and c this appends "a,", "b," and "c]" after the
                        // opening "[", giving [a,b,c]. The closing bracket comes only with the
                        // last element.
                        chapter_list = chapter_list + firstDetailEntitiry.toJson();
                        if (i != firstEntitiry.getDetail_list().size() - 1){
                            chapter_list += ",";
                        }else {
                            chapter_list += "]";
                        }
                        // When IS_BUY isn't "1" and the area isn't "0951", urls and names get an
                        // entry only for chapters whose is_charged is "0", so both lists can be
                        // shorter than allData. Otherwise every chapter gets an entry.
                        if (ConstantUtils.IS_BUY.equals("1") || "0951".equals(SharedPreferencesUtil.getInstance().getString("area"))) {
                            // Area "0431" builds the URL from IPUtils.SERVER, "vod/", nike_name
                            // and ".mp4"; other areas use rtsp_hd3.
                            if (SharedPreferencesUtil.getInstance().getString("area").equals("0431")) {
                                urls.add(IPUtils.SERVER + "vod/"+firstDetailEntitiry.getNike_name()+".mp4");
                            } else {
                                urls.add(firstDetailEntitiry.getRtsp_hd3());
                            }
                            names.add(bookname_src + "　" + firstDetailEntitiry.getChapter_name());
                        } else {
                            if (firstDetailEntitiry.getIs_charged().equals("0")) {
                                if (SharedPreferencesUtil.getInstance().getString("area").equals("0431")) {
                                    urls.add(IPUtils.SERVER + "vod/" + firstDetailEntitiry.getNike_name()+".mp4");
                                } else {
                                    urls.add(firstDetailEntitiry.getRtsp_hd3());
                                }

                                names.add(bookname_src + "　" + firstDetailEntitiry.getChapter_name());
                            }
                        }
                        // i <= 3 takes indices 0 to 3, so the preview holds at most four chapters,
                        // in the same order as allData.
                        if (i <= 3) {
                            partData.add(firstDetailEntitiry);
                        }
                    }


                    // Both adapters were built on allData and partData; they are told to redraw
                    // once, after the loop, along with the introduction text.
                    listenChapterAdapter.setIntroduce(firstBaseEntitiry.getIntroduce());
                    listenChapterAdapter.notifyDataSetChanged();

                    listenChapterAdapter_all.setIntroduce(firstBaseEntitiry.getIntroduce());
                    listenChapterAdapter_all.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Requests recommendations, with 5 in the path, and appends each entry to tuijianData. It runs
     * once, from init, so the list starts empty.
     */
    private void getTuiJianData() {
        OkHttpClientManager.getInstance();
        OkHttpClientManager.postAsynMore(ConstantUtils.IP + "/api/elib/ting/recommend/"+5, ListenDetailsActivity.this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(final Request request, final Exception e) {
            }

            @Override
            public void onResponse(final Object response) {
                firstEntitiry = JSON.parseObject(response.toString(), FirstEntitiry.class);
                if (firstEntitiry.getCode().equals("0")) {
                    for (int i=0;i<firstEntitiry.getRecom_list().size();i++){
                        tuijianData.add(firstEntitiry.getRecom_list().get(i));
                    }
                    listenTuiJianAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Reads whether this title is collected: a result of "0" shows the not-collected icon, and any
     * other value shows the collected one. The result is kept in collection, which setCollection
     * sends back as the current state.
     */
    private void isCollection() {
        OkHttpClientManager.getInstance();
        OkHttpClientManager.postAsynMore(ConstantUtils.IP + "/api/elib/ting/iscollect/" + listen_id, ListenDetailsActivity.this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(final Request request, final Exception e) {

            }

            @Override
            public void onResponse(final Object response) {
                firstEntitiry = JSON.parseObject(response.toString(), FirstEntitiry.class);
                if (firstEntitiry.getCode().equals("0")) {
                    collection = firstEntitiry.getBasic_list().get(0).getResult();

                    if (collection.equals("0")){
                        shoucang.setImageResource(R.mipmap.weishoucang);
                    }else {
                        shoucang.setImageResource(R.drawable.yishoucang);
                    }
                }
            }
        });
    }

    /**
     * Toggles collection on the server. collection holds the state before the toggle, so it is
     * sent as isCollect and also picks the toast: "0" means the title was just collected, anything
     * else that it was removed. The null check returns early until isCollection has answered.
     */
    private void setCollection() {
        if (collection == null) {
            return;
        }
        HashMap map = new HashMap();
        map.put("attr", "3");
        map.put("isCollect", collection);
        map.put("level_id", level_id);
        map.put("listen_id", listen_id);
        map.put("listen_name", bookname_src);
        map.put("listen_image", image_src);
        OkHttpClientManager.getInstance();
        OkHttpClientManager.postAsynMore(ConstantUtils.COLLECTION_IP + "/standard", ListenDetailsActivity.this, map, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(Object response) {
                try {
                    // Only a response code of "0" counts. Unparsable text is logged, and the icon
                    // stays unchanged.
                    if (new JSONObject(response.toString()).getString("code").equals("0")) {
                        if (collection.equals("0")) {
                            ToastCustom.makeText(getApplicationContext(),ListenDetailsActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                        } else {
                            ToastCustom.makeText(getApplicationContext(),ListenDetailsActivity.this, "取消收藏", Toast.LENGTH_SHORT).show();
                        }
                        // Reloading the state updates both the icon and collection, so the next
                        // tap sends the new state.
                        isCollection();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.topbar_back_iv) {
            Map<String,String > map = new HashMap<>();
            map.put("uuid", ConstantUtils.USER_NAME);
            map.put("msg","101");
            Utils.sentMessage(socket,map);
            finish();
        } else if (id == R.id.more) {
            part.setVisibility(View.GONE);
            all.setVisibility(View.VISIBLE);
        } else if (id == R.id.shoucang) {
            Map<String,String > map2 = new HashMap<>();
            map2.put("uuid", ConstantUtils.USER_NAME);
            map2.put("msg","021");
            Utils.sentMessage(socket,map2);
            setCollection();
        } else if (id == R.id.fenxiang) {
            ShareUtils.showShare(this);
        } else if (id == R.id.cancel) {
            part.setVisibility(View.VISIBLE);
            all.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        if (JCVideoPlayer.backPress()) {
            Map<String,String > map = new HashMap<>();
            map.put("uuid", ConstantUtils.USER_NAME);
            map.put("msg","102");
            Utils.sentMessage(socket,map);

            return;
        } else {
            Map<String,String > map = new HashMap<>();
            map.put("uuid", ConstantUtils.USER_NAME);
            map.put("msg","101");
            Utils.sentMessage(socket,map);

            super.onBackPressed();

        }
    }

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

    /**
     * Only warns with a toast when no network is available. It runs after init, so the requests
     * have already been started either way.
     */
    public void netWork() {
        if (!HttpErrerUtils.isNetworkAvailable(this)) {
            Toast.makeText(ListenDetailsActivity.this, "网络不可用", Toast.LENGTH_SHORT).show();
        }
    }
}
