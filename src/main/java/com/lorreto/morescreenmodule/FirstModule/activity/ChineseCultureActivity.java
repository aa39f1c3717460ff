/*
 * Lists the items of one themed collection in a three-column grid and reports user actions to a
 * socket peer. onCreate reads the collection id from the intent, then init builds the grid and
 * starts the request. The response appends parsed entries to a list shared with the adapter and
 * stores a background image path. Tapping an item sends a "002" message describing it, including
 * that background, and opens the detail screen. Leaving through the back icon or back key sends
 * "101".
 */
package com.lorreto.morescreenmodule.FirstModule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorreto.BookCommonBusines.BaseActivity;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.morescreenmodule.FirstModule.adapter.ChineseCultureAdapter;
import com.lorreto.morescreenmodule.FirstModule.entitiry.FirstDetailEntitiry;
import com.lorreto.morescreenmodule.FirstModule.entitiry.FirstEntitiry;
import com.lorreto.morescreenmodule.R;
import com.lorreto.morescreenmodule.utils.ConstantUtils;
import com.lorreto.morescreenmodule.utils.SocketIOClient;
import com.lorreto.morescreenmodule.utils.Utils;
import com.squareup.okhttp.Request;

import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//国学
public class ChineseCultureActivity extends BaseActivity {

    private TextView tobar_title_tv;
    private ImageView topbar_back_iv;
    private RecyclerView recyclerview;
    private FirstDetailEntitiry firstDetailEntitiry;
    /**
     * The same list instance is handed to the adapter and only mutated in place, so
     * notifyDataSetChanged shows whatever the response appended.
     */
    private ArrayList<FirstDetailEntitiry> data = new ArrayList<>();
    private FirstEntitiry firstEntitiry;
    private ChineseCultureAdapter chineseCultureAdapter;
    private Handler handler;
    private Socket socket;
    /**
     * Collection id from the "id" intent extra; it becomes a path segment of the list URL.
     */
    private String id_2;
    private String special_url;
    /**
     * detail_image of the first basic_list entry; null until the response is parsed, so a tap
     * before then sends a null "bg".
     */
    private String bg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chineseculture);
        id_2 = getIntent().getStringExtra("id");
        special_url = getIntent().getStringExtra("special_url");
        handler = new Handler();
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-fetched from the singleton on every onStart, so returning from the detail screen
        // picks up the current connection.
        socket = SocketIOClient.getInstance().getSocketio();
    }


    private void init() {
        tobar_title_tv = (TextView) findViewById(R.id.tobar_title_tv);
        tobar_title_tv.setText("国学推荐");
        topbar_back_iv = (ImageView) findViewById(R.id.topbar_back_iv);
        topbar_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> maps = new HashMap<String, String>();
                maps.put("uuid",ConstantUtils.USER_NAME);
                maps.put("msg","101");
                Utils.sentMessage(socket,maps);
                finish();
            }
        });
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new GridLayoutManager(this,3));
        chineseCultureAdapter = new ChineseCultureAdapter(this,data);
        chineseCultureAdapter.setOnItemClickListener(new ChineseCultureAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View inflate) {
                Map<String, String> maps = new HashMap<String, String>();
                maps.put("uuid",ConstantUtils.USER_NAME);
                maps.put("msg","002");
                // Item fields are read from the shared list by adapter position, e.g. position 4
                // sends the fifth entry's tjurl, name, cover and id, and position "4".
                maps.put("tjurl",data.get(position).getTjurl());
                maps.put("con_name",data.get(position).getCon_name());
                maps.put("coverurl",data.get(position).getCoverurl());
                maps.put("con_id",data.get(position).getCon_id());
                maps.put("bg",bg);
                maps.put("position",position+"");
                System.out.println(position+"");
                Utils.sentMessage(socket,maps);
                Intent intent = new Intent(ChineseCultureActivity.this, ChineseCultureDetailActivity.class);
                // The detail screen receives the item's con_id under the "id" extra.
                intent.putExtra("id",data.get(position).getCon_id());
                startActivity(intent);
            }
        });
        recyclerview.setAdapter(chineseCultureAdapter);
        getData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
            Map<String, String> maps = new HashMap<String, String>();
            maps.put("uuid",ConstantUtils.USER_NAME);
            maps.put("msg","101");
            Utils.sentMessage(socket,maps);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void getData() {
        OkHttpClientManager manager = OkHttpClientManager.getInstance();
        // With id_2 "7" this posts to IP + "/api/elib/special/list/7/1/100"; the last two segments
        // are fixed.
        manager.postAsynMore(ConstantUtils.IP+"/api/elib/special/list/"+id_2+"/1/100", ChineseCultureActivity.this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }
            @Override
            public void onResponse(Object response) {
                System.out.println(response.toString());
                // fastjson maps the whole body onto FirstEntitiry for the code and detail_list;
                // the background is read separately with org.json below.
                firstEntitiry = JSON.parseObject(response.toString(),FirstEntitiry.class);

                //顶部背景
                try {
                    // A parse failure here is caught, so the list below still loads and bg keeps
                    // its previous value.
                    JSONObject jsonObject1 = new JSONObject(response.toString());
                    JSONArray basic_list = jsonObject1.getJSONArray("basic_list");
                    bg = basic_list.getJSONObject(0).getString("detail_image");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Entries are added only when code is "0"; any other code leaves the grid
                // unchanged.
                if(firstEntitiry.getCode().equals("0")){
                    // Appends without clearing, so each response adds its entries after those
                    // already shown.
                    for(int i = 0;i<firstEntitiry.getDetail_list().size();i++){
                        firstDetailEntitiry = firstEntitiry.getDetail_list().get(i);
                        data.add(firstDetailEntitiry);
                    }
                    chineseCultureAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
