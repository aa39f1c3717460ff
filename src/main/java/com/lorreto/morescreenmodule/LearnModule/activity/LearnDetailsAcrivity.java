/*
 * Shows the details of one learning item: onCreate starts three asynchronous POSTs that fill the
 * header, the chapter list and the recommendation list and read the collection state, while user
 * actions are mirrored to a TV box as messages over a socket.io socket. A chapter tap branches on
 * the "area" preference: "0951" asks the server about purchase before playing in
 * NingXiaVedioPlayerActivity, "022" offers a choice between local fullscreen play and TV play, and
 * the rest send a play message and open the fullscreen player unless the chapter is charged and
 * not bought. The urls and names lists and the chapter_list string are built once in
 * getDetailsData and read by every play path. Collecting posts the current state, then queries it
 * again to refresh the star icon.
 */
package com.lorreto.morescreenmodule.LearnModule.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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
import com.lorreto.morescreenmodule.LearnModule.adapter.LearnChapterAdapter;
import com.lorreto.morescreenmodule.LearnModule.adapter.LearnTuiJianAdapter;
import com.lorreto.morescreenmodule.LearnModule.entitiry.LearnBaseEntitiry;
import com.lorreto.morescreenmodule.LearnModule.entitiry.LearnDetailEntitiry;
import com.lorreto.morescreenmodule.LearnModule.entitiry.LearnEntitiry;
import com.lorreto.morescreenmodule.LearnModule.entitiry.LearnRecomEntitiry;
import com.lorreto.morescreenmodule.OtherModule.activity.NingXiaVedioPlayerActivity;
import com.lorreto.morescreenmodule.OtherModule.entitiry.NingXiaVedioPlayerEntiry;
import com.lorreto.morescreenmodule.R;
import com.lorreto.morescreenmodule.utils.ConstantUtils;
import com.lorreto.morescreenmodule.utils.SocketIOClient;
import com.lorreto.morescreenmodule.utils.Utils;
import com.lorreto.morescreenmodule.view.ChoicePlayerPop;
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

/**
 * 学习详情页
 */

public class LearnDetailsAcrivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tobar_title_tv;
    private ImageView topbar_back_iv, share, shoucang;
    private ImageView img_play, img;
    private TextView num_play, bookname, writer, details;
    private RecyclerView recyclerview, gridview;
    /**
     * Every chapter from detail_list, in server order; a position from the chapter adapter indexes
     * straight into this list.
     */
    private ArrayList<LearnDetailEntitiry> chapterData = new ArrayList<LearnDetailEntitiry>();
    private LearnChapterAdapter learnChapterAdapter;
    private ArrayList<LearnRecomEntitiry> tuijianData = new ArrayList<LearnRecomEntitiry>();
    private LearnTuiJianAdapter learnTuiJianAdapter;
    private Socket socket;
    private String con_id, onelevel_id, id_2, home;
    private String image_src, bookname_src, id_src, details_src, collection;
    private LearnEntitiry learnEntitiry;
    private LearnBaseEntitiry learnBaseEntitiry;
    private LearnDetailEntitiry learnDetailEntitiry;
    private LearnRecomEntitiry learnRecomEntitiry;
    /**
     * urls and names always grow together, so index i of one matches index i of the other, but
     * they hold only the playable chapters (all of them when bought or in area "0951", otherwise
     * only is_charged "0"), so their index can differ from a chapter position.
     */
    private ArrayList<String> urls = new ArrayList<String>();
    private ArrayList<String> names = new ArrayList<String>();
    /**
     * Replaced in onCreate by the "type" extra, which may be null; it is only sent to the TV as
     * "type" from tianjingVedio.
     */
    private String type = "";
    private NingXiaVedioPlayerEntiry ningXiaVedioPlayerEntiry;

    private PopupWindow tianjin_popup;//天津无播放地址时的弹窗
    /**
     * Read only when the area is "022"; in other areas it stays null.
     */
    private String masterid;//天津区域使用的标识
    private View tianjin_view;//天津弹窗的view
    /**
     * getDetailsData appends each chapter's toJson, comma-joined, and adds "]" after the last one;
     * for two chapters a and b the result is "[a,b]". With no chapters it stays "[". Sent as the
     * extra payload of every "VideoUrl" message.
     */
    private String chapter_list = "[";//将全部的课程集转换为一个json字符串
private ChoicePlayerPop choicePlayerPop;
    /**
     * Taken from the intent and forwarded unchanged in every play message.
     */
    private String tjurl;
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_learndetails);
        con_id = getIntent().getStringExtra("con_id");
        onelevel_id = getIntent().getStringExtra("onelevel_id");
        id_2 = getIntent().getStringExtra("id");
        home = getIntent().getStringExtra("from");
        tjurl=getIntent().getStringExtra("tjurl");
        type = getIntent().getStringExtra("type");
        // Only the "022" area needs masterid, so the extra is ignored elsewhere.
        if(SharedPreferencesUtil.getInstance().getString("area").equals("022")) {//天津区域才读取该字段
            masterid=getIntent().getStringExtra("masterid");
        }
        // init must come first because it creates the views and adapters that the request
        // callbacks below fill and notify.
        init();
        getDetailsData();
        getTujianData();
        isCollection();//判断是否已经收藏过
        createTianjinPopup();//初始化天津弹窗界面
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The socket is fetched again on each start, so every message sent from this screen uses
        // the socket from the latest onStart.
        socket = SocketIOClient.getInstance().getSocketio();
    }

    private PromptPop promptPop;

    private void init() {
        //提示弹窗
        promptPop = new PromptPop(this, 2);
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
        topbar_back_iv = (ImageView) findViewById(R.id.topbar_back_iv);
        topbar_back_iv.setOnClickListener(this);
        tobar_title_tv = (TextView) findViewById(R.id.tobar_title_tv);
        tobar_title_tv.setText("示例视频详情");
        share = (ImageView) findViewById(R.id.share);
        share.setOnClickListener(this);
        shoucang = (ImageView) findViewById(R.id.shoucang);
        shoucang.setOnClickListener(this);
        img_play = (ImageView) findViewById(R.id.img_play);
        img_play.setOnClickListener(this);
        img = (ImageView) findViewById(R.id.img);
        num_play = (TextView) findViewById(R.id.num_play);
        bookname = (TextView) findViewById(R.id.bookname);
        writer = (TextView) findViewById(R.id.writer);
        details = (TextView) findViewById(R.id.details);

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        gridview = (RecyclerView) findViewById(R.id.gridview);

        //课程集适配器
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        learnChapterAdapter = new LearnChapterAdapter(this, chapterData);
        learnChapterAdapter.setOnItemClickListener(new LearnChapterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {


                // Area "0951" is checked before the charge flag, so there the purchase decision
                // comes only from the server reply in ningxiaVedio.
                if (SharedPreferencesUtil.getInstance().getString("area") != null && SharedPreferencesUtil.getInstance().getString("area").equals("0951")) {
                    //请求宁夏平台的视频
                    ningxiaVedio(position);
                } else {
                    //判断如果是免费的，传vodUrl给tv端，如果是收费的，点击播放之前先判断是否已经购买过
                    //没有购买过且为收费内容时进行提示弹窗
                    if (!ConstantUtils.IS_BUY.equals("1") && chapterData.get(position).getIs_charged().equals("1")) {
                        if (SharedPreferencesUtil.getInstance().getString("area") != null && SharedPreferencesUtil.getInstance().getString("area").equals("023")) {
                            Map<String, String> cp_map = new HashMap<String, String>();
                            cp_map.put("uuid", ConstantUtils.USER_NAME);
                            cp_map.put("msg", "013");
                            cp_map.put("position", position + "");
                            cp_map.put("con_id", con_id);
                            cp_map.put("con_name", bookname_src);
                            cp_map.put("cp_id", id_src);
                            cp_map.put("onelevel_id", onelevel_id);
                            cp_map.put("tjurl",tjurl);
                            cp_map.put("isFree_src", ConstantUtils.IS_BUY);
                            cp_map.put("id", "xuexi");
                            Utils.sentMessage(socket, cp_map, "VideoUrl", chapter_list);//播放地址
                        }
                        promptPop.showAtLocation(recyclerview, Gravity.CENTER, 0, 0);
                    } else {
                        // Area "022" highlights the chapter and lets the user pick local or TV
                        // play instead of sending right away.
                        if (SharedPreferencesUtil.getInstance().getString("area") != null && SharedPreferencesUtil.getInstance().getString("area").equals("022")) {
                            learnChapterAdapter.setSelectPosition(position);
                            learnChapterAdapter.notifyDataSetChanged();
                            tianjingVedio(position);//天津的视频
                        } else {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("uuid", ConstantUtils.USER_NAME);
                            map.put("msg", "013");
                            map.put("position", position + "");
                            map.put("con_id", con_id);
                            map.put("con_name", bookname_src);
                            map.put("cp_id", id_src);
                            map.put("onelevel_id", onelevel_id);
                            map.put("tjurl",tjurl);
                            map.put("isFree_src", ConstantUtils.IS_BUY);
                            map.put("id", "xuexi");
                            // Area "0431" also sends the chapter's nike_name, the same value its
                            // play urls are built from.
                            if (SharedPreferencesUtil.getInstance().getString("area").equals("0431")) {//吉林的，传nike_name
                                map.put("nike_name", chapterData.get(position).getNike_name());
                            }
                            Utils.sentMessage(socket, map, "VideoUrl", chapter_list);//播放地址
                            learnChapterAdapter.setSelectPosition(position);
                            learnChapterAdapter.notifyDataSetChanged();
                            // This branch does both: it sends the play message to the TV and opens
                            // the fullscreen player on the phone, with the same urls and names, from
                            // the tapped chapter's place among them.
                            JCVideoPlayerHuibenDetail jcVideoPlayerStandard = new JCVideoPlayerHuibenDetail(LearnDetailsAcrivity.this);

                            jcVideoPlayerStandard.startWindowFullscreenList(LearnDetailsAcrivity.this, JCVideoPlayerHuibenDetail.class, urls, names, names.indexOf(bookname_src + "　" + chapterData.get(position).getChapter_name()));
                        }
                    }
                }
            }
        });
        recyclerview.setAdapter(learnChapterAdapter);
        //推荐适配器
        gridview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        learnTuiJianAdapter = new LearnTuiJianAdapter(this, tuijianData);
        learnTuiJianAdapter.setOnItemClickListener(new LearnTuiJianAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Sends msg "014" with the tapped item's fields to the TV, then starts a new
                // instance of this activity for that item and finishes this one, so the back stack
                // does not grow. The new intent carries only con_id and onelevel_id, so "from",
                // "type" and "tjurl" are null there.
                Map<String, String> map = new HashMap<String, String>();
                map.put("uuid", ConstantUtils.USER_NAME);
                map.put("msg", "014");//详情页面推荐列表
                map.put("con_image", tuijianData.get(position).getCon_image());
                map.put("vod_name", tuijianData.get(position).getVod_name());
                map.put("tjurl",tuijianData.get(position).getTjurl());
                map.put("vod_id", tuijianData.get(position).getVod_id());
                map.put("level_id", tuijianData.get(position).getLevel_id());
                map.put("from", home);
                map.put("position", position + "");
                System.out.println(position + "");
                Utils.sentMessage(socket, map);
                Intent intent = new Intent(LearnDetailsAcrivity.this, LearnDetailsAcrivity.class);
                intent.putExtra("con_id", tuijianData.get(position).getVod_id());
                intent.putExtra("onelevel_id", tuijianData.get(position).getLevel_id());
                startActivity(intent);
                finish();

            }
        });
        gridview.setAdapter(learnTuiJianAdapter);
    }

    /*
    * 查询宁夏平台视频的购买状态，已购买则进入播放
    * */
    private void ningxiaVedio(final int position) {
        // videoid is urls.get(position); in area "0951" getDetailsData adds every chapter to urls,
        // so the chapter position lines up with the url index. Errors are ignored, so a failed
        // request plays nothing and shows nothing.
        OkHttpClientManager.get(IPUtils.SERVER + "media/video/get_info?accesstoken=" + ConstantUtils.ACCESSTOKEN + "&videoid=" + urls.get(position), LearnDetailsAcrivity.this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(Object response) {
                ningXiaVedioPlayerEntiry = JSON.parseObject(response.toString(), NingXiaVedioPlayerEntiry.class);
                // Only is_purchased "1" counts as bought; null or any other value shows the
                // purchase prompt.
                if (ningXiaVedioPlayerEntiry.getIs_purchased() != null && ningXiaVedioPlayerEntiry.getIs_purchased().equals("1")) {//已经购买
                    //传给盒子播放地址
                    Map<String, String> cp_map = new HashMap<String, String>();
                    cp_map.put("uuid", ConstantUtils.USER_NAME);
                    cp_map.put("msg", "013");
                    cp_map.put("position", position + "");
                    cp_map.put("con_id", con_id);
                    cp_map.put("con_name", bookname_src);
                    cp_map.put("cp_id", id_src);
                    cp_map.put("onelevel_id", onelevel_id);
                    cp_map.put("tjurl",tjurl);
                    cp_map.put("isFree_src", ConstantUtils.IS_BUY);
                    cp_map.put("id", "xuexi");
                    Utils.sentMessage(socket, cp_map, "VideoUrl", chapter_list);//播放地址
                    //跳转到播放界面，进行播放
                    learnChapterAdapter.setSelectPosition(position);
                    learnChapterAdapter.notifyDataSetChanged();
                    // The player gets the full urls and names lists and the raw chapter position,
                    // and plays from that entry.
                    Intent ningxia = new Intent(LearnDetailsAcrivity.this, NingXiaVedioPlayerActivity.class);
                    ningxia.putExtra("urls", urls);
                    ningxia.putExtra("names", names);
                    ningxia.putExtra("position", position);
                    startActivity(ningxia);
                } else {
                    promptPop.showAtLocation(recyclerview, Gravity.CENTER, 0, 0);
                }
            }
        });
    }

    private void createTianjinPopup(){
        tianjin_view = LayoutInflater.from(this).inflate(R.layout.popup_tianjin_noplayurl, null);
        // A focusable popup one third of the screen width and one fifth of its height; on a
        // 1080x1920 display that is 360x384 pixels.
        tianjin_popup = new PopupWindow(tianjin_view, this.getWindow().getWindowManager().getDefaultDisplay().getWidth() / 3, this.getWindow().getWindowManager().getDefaultDisplay().getHeight() / 5, true);
        tianjin_popup.setOutsideTouchable(true);
        tianjin_popup.setTouchable(true);
        // A background drawable is set so that touches outside the popup dismiss it.
        tianjin_popup.setBackgroundDrawable(new BitmapDrawable());
    }
    private void showTianjinPopup(){
        tianjin_popup.showAtLocation(recyclerview, Gravity.CENTER, 0, 0);
    }

    /*
    * 播放天津的视频：弹出播放选择框，选择本地播放时若播放链接为空则弹出提示，
    * 否则全屏播放；选择电视端播放时把播放信息发给TV端
    * */
    private void tianjingVedio(final int position){
        // A new choice popup is built on each call; its sure button means local play and its
        // cancel button means TV play.
        choicePlayerPop=new ChoicePlayerPop(LearnDetailsAcrivity.this);
        choicePlayerPop.setOnChoiceClickListener(new ChoicePlayerPop.OnChoiceClickListener() {
            @Override
            public void onSureClick(View v) {
                //本地播放
                //播放链接为空时无法本地播放，弹出提示
                int index = names.indexOf(bookname_src + "　" + chapterData.get(position).getChapter_name());
                // Only an empty url string stops local play and shows the no-url popup; a null
                // entry goes on to the player.
                if (urls.get(index) != null && urls.get(index).equals("")) {
                    choicePlayerPop.dismiss();
                    showTianjinPopup();
                } else {//跳转到播放界面，由播放界面播放
                    JCVideoPlayerHuibenDetail jcVideoPlayerStandard = new JCVideoPlayerHuibenDetail(LearnDetailsAcrivity.this);
                    jcVideoPlayerStandard.startWindowFullscreenList(LearnDetailsAcrivity.this, JCVideoPlayerHuibenDetail.class, urls, names, index);
                    choicePlayerPop.dismiss();
                }
            }

            @Override
            public void onCancelClick(View v) {
                // TV play sends the same fields as the other play messages, plus "type".
                Map<String, String> cp_map = new HashMap<String, String>();
                cp_map.put("uuid", ConstantUtils.USER_NAME);
                cp_map.put("msg", "013");
                cp_map.put("position", position + "");
                cp_map.put("con_id", con_id);
                cp_map.put("con_name", bookname_src);
                cp_map.put("cp_id", id_src);
                cp_map.put("onelevel_id", onelevel_id);
                cp_map.put("tjurl",tjurl);
                cp_map.put("isFree_src", ConstantUtils.IS_BUY);
                cp_map.put("id", "xuexi");
                cp_map.put("type", type);
                // This method is only reached from the "022" branch, so masterid is added whenever
                // the area has not changed since then.
                if(SharedPreferencesUtil.getInstance().getString("area").equals("022")) {//天津将该字段发给TV端
                    cp_map.put("masterid", masterid);
                }
                Utils.sentMessage(socket, cp_map, "VideoUrl", chapter_list);//播放地址
                choicePlayerPop.dismiss();
            }
        });
        choicePlayerPop.showAtLocation(recyclerview, Gravity.CENTER, 0, 0);
    }

    /**
     * 获取数据
     */
    private void getDetailsData() {
        OkHttpClientManager.getInstance();
        // Fills both the header and the chapter data; bookname_src and id_src are set here, so a
        // play or collect message sent before this reply arrives carries null for them.
        OkHttpClientManager.postAsynMore(ConstantUtils.IP + "/api/elib/study/detail/" + con_id + "/1/1000", this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(Object response) {
                Log.v("learn-->", "re:" + response.toString());
                learnEntitiry = JSON.parseObject(response.toString(), LearnEntitiry.class);
                // Only code "0" is handled; any other code leaves the page empty, and errors are
                // ignored.
                if (learnEntitiry.getCode().equals("0")) {
                    // The header comes from the first basic_list entry only.
                    learnBaseEntitiry = learnEntitiry.getBasic_list().get(0);
                    image_src = learnBaseEntitiry.getBg_img();
                    //图片
                    GlideClientManager.getInstance().intoImage(ConstantUtils.PIC_IP + image_src, img);
                    //书名
                    bookname_src = learnBaseEntitiry.getCon_name();
                    bookname.setText(bookname_src);
                    //主讲人
                    writer.setText(learnBaseEntitiry.getSpeak_name());
                    //简介
                    Utils.setDetail(learnBaseEntitiry.getIntroduce(), details);
                    //id
                    id_src = learnBaseEntitiry.getCp_id();
                    // One pass builds chapter_list, chapterData, urls and names together, so their
                    // contents follow the same server order.
                    for (int i = 0; i < learnEntitiry.getDetail_list().size(); i++) {
                        learnDetailEntitiry = learnEntitiry.getDetail_list().get(i);
                        Log.v("learndetails---->", i + "----" + learnDetailEntitiry.toString());
                        chapter_list=chapter_list+learnDetailEntitiry.toJson();
                        if(i!=learnEntitiry.getDetail_list().size()-1){
                            chapter_list=chapter_list+",";
                        }else{
                            chapter_list=chapter_list+"]";
                        }
                        chapterData.add(learnDetailEntitiry);
                        //判断是否是免费的
                        if (ConstantUtils.IS_BUY.equals("1")||(SharedPreferencesUtil.getInstance().getString("area")!=null&&SharedPreferencesUtil.getInstance().getString("area").equals("0951"))) {//已经购买或宁夏区域
                            if (SharedPreferencesUtil.getInstance().getString("area").equals("0431"))
                             {
                                // Area "0431" builds the url from the server and nike_name, for
                                // example nike_name "x1" gives IPUtils.SERVER + "vod/x1.mp4";
                                // other areas use rtsp_hd3.
                                urls.add(IPUtils.SERVER + "vod/" + learnDetailEntitiry.getNike_name() + ".mp4");
                            } else {
                                urls.add(learnDetailEntitiry.getRtsp_hd3());
                            }
                            names.add(bookname_src + "　" + chapterData.get(i).getChapter_name());
                        } else {
                            //如果是免费的播放链接和课程名称集合
                            if (learnDetailEntitiry.getIs_charged().equals("0")) {
                                if (SharedPreferencesUtil.getInstance().getString("area").equals("0431")) {
                                    urls.add(IPUtils.SERVER + "vod/" + learnDetailEntitiry.getNike_name() + ".mp4");
                                } else {
                                    urls.add(learnDetailEntitiry.getRtsp_hd3());
                                }
                                names.add(bookname_src + "　" + chapterData.get(i).getChapter_name());
                            }
                        }

                    }
                    learnChapterAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 推荐数据
     */
    private void getTujianData() {
        OkHttpClientManager.getInstance();
        // The path ends with a fixed 8 and does not depend on the current item.
        OkHttpClientManager.postAsynMore(ConstantUtils.IP + "/api/elib/study/recommend/" + 8, this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(Object response) {
                System.out.println(response.toString());
                // learnEntitiry is shared with the other two callbacks and overwritten by
                // whichever reply arrives, but each callback reads only the value it has just
                // parsed.
                learnEntitiry = JSON.parseObject(response.toString(), LearnEntitiry.class);
                if (learnEntitiry.getCode().equals("0")) {
                    for (int i = 0; i < learnEntitiry.getRecom_list().size(); i++) {
                        learnRecomEntitiry = learnEntitiry.getRecom_list().get(i);
                        // Items are appended and never cleared; the list starts empty because a
                        // recommendation tap always opens a fresh activity.
                        tuijianData.add(learnRecomEntitiry);
                    }
                    learnTuiJianAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 判断是否已经收藏
     */
    private void isCollection() {
        OkHttpClientManager.getInstance();
        OkHttpClientManager.postAsynMore(ConstantUtils.IP + "/api/elib/study/iscollect/" + con_id, this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(Object response) {

                System.out.println(response.toString());
                learnEntitiry = JSON.parseObject(response.toString(), LearnEntitiry.class);
                // Leaves the icon and collection unchanged unless the code is "0" and basic_list
                // has an entry.
                if (!"0".equals(learnEntitiry.getCode()) || learnEntitiry.getBasic_list() == null || learnEntitiry.getBasic_list().isEmpty()) {
                    return;
                }
                // "0" means not yet collected; the stored value is what setCollection later sends
                // as isCollect.
                collection = learnEntitiry.getBasic_list().get(0).getResult();
                if (collection.equals("0")) {//若未收藏，点击的图标表示收藏
                    shoucang.setImageResource(R.mipmap.wujiaoxing);
                } else {//若已收藏，点击的图标是取消收藏
                    shoucang.setImageResource(R.mipmap.guanzhu);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Tells the TV with msg "012", then updates the collection on the server.
        if (id == R.id.shoucang) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("uuid", ConstantUtils.USER_NAME);
            map.put("msg", "012");
            Utils.sentMessage(socket, map);

            setCollection();
        } else if (id == R.id.share) {
            ShareUtils.showShare(LearnDetailsAcrivity.this);
        } else if (id == R.id.topbar_back_iv) {
            // The top-bar back always sends msg "101" and closes, without the video check that
            // onBackPressed makes.
            Map<String, String> map1 = new HashMap<String, String>();
            map1.put("uuid", ConstantUtils.USER_NAME);
            map1.put("msg", "101");//退出后回到主菜单
            Utils.sentMessage(socket, map1);
            finish();
        }
    }

    /**
     * 收藏
     */
    private void setCollection() {
        // Does nothing until isCollection has stored a state, so a tap before that reply has no
        // effect on the server.
        if (collection == null) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        // The current state goes out as isCollect, so the server can switch it; Level_id is added
        // only when the intent gave onelevel_id.
        map.put("attr", "2");
        map.put("isCollect", collection);
        if (onelevel_id != null) {
            map.put("Level_id", onelevel_id);
        }
        map.put("vod_id", con_id);
        map.put("vod_name", bookname_src);
        map.put("vod_image", image_src);
        OkHttpClientManager.getInstance();
        OkHttpClientManager.postAsynMore(ConstantUtils.COLLECTION_IP + "/standard", this, map, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(Object response) {
                try {
                    JSONObject jObject = new JSONObject(response.toString());
                    // The toast is chosen from the state before the toggle, then isCollection
                    // reads the new state and updates the icon and collection.
                    if (jObject.getString("code").equals("0")) {
                        if (collection.equals("0")) {//若未收藏，点击的图标表示收藏
                            ToastCustom.makeText(getApplicationContext(), LearnDetailsAcrivity.this, "收藏成功", 0).show();
                        } else {//若已收藏，点击的图标是取消收藏
                            ToastCustom.makeText(getApplicationContext(), LearnDetailsAcrivity.this, "取消收藏", 0).show();
                        }
                        isCollection();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // When backPress returns true the player has taken the back press; the TV gets msg "102"
        // and this screen stays open.
        if (JCVideoPlayer.backPress()) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("uuid", ConstantUtils.USER_NAME);
            map.put("msg", "102");//退出后停止播放，留在详情页
            Utils.sentMessage(socket, map);
            return;
        }

        // Otherwise the TV gets msg "101" before the activity closes in the normal way.
        Map<String, String> map = new HashMap<String, String>();
        map.put("uuid", ConstantUtils.USER_NAME);
        map.put("msg", "101");
        Utils.sentMessage(socket, map);
        super.onBackPressed();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Releases all players when the screen is hidden, and again in onDestroy, so no video
        // keeps playing after leaving.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JCVideoPlayer.releaseAllVideos();
    }

    public void netWork() {
        // Shows a short toast only when no network is available; otherwise it does nothing.
        if (!HttpErrerUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        }
        // Every key is handed to the default handling, through which the back key still reaches
        // onBackPressed.
        return super.onKeyDown(keyCode, event);
    }

}
