/*
 * Shows a book shop screen of five tiles; each tile is a label, an image and a clickable layout
 * held at the same index of three parallel arrays. onCreateView binds the tiles, registers clicks
 * and fires an asynchronous POST. A response whose code is "0" supplies the entry list in data,
 * and setData copies entry i's name and image onto tile i. onStart picks up the shared Socket.IO
 * socket. A tap on tile i sends entry i's fields and position over that socket, then opens an
 * activity with the entry's title and tjurl; until a successful response arrives, taps do nothing.
 */
package com.lorreto.morescreenmodule.BookShopModule.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorreto.booksdkmodule.glide.GlideClientManager;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.morescreenmodule.BookShopModule.activity.BookShopSBookActivity;
import com.lorreto.morescreenmodule.BookShopModule.activity.BookShopTypeActivity;
import com.lorreto.morescreenmodule.BookShopModule.entitiry.BookShopDetailsEntitiry;
import com.lorreto.morescreenmodule.BookShopModule.entitiry.BookShopEntitiry;
import com.lorreto.morescreenmodule.R;
import com.lorreto.morescreenmodule.utils.ConstantUtils;
import com.lorreto.morescreenmodule.utils.SocketIOClient;
import com.lorreto.morescreenmodule.utils.Utils;
import com.squareup.okhttp.Request;

import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BookShopFragment extends Fragment implements View.OnClickListener{
    /**
     * Index i in img, tv and layout_2 is one tile, fed by index i of data. The three arrays must
     * stay the same length, because setData bounds its loop by img.length while init and onClick
     * rely on layout_2.
     */
    private ImageView[] img = new ImageView[5];
    private TextView[] tv = new TextView[5];
    private LinearLayout[] layout_2 = new LinearLayout[5];
    /**
     * Holds the last parsed response and is replaced on every successful callback, whatever its
     * code.
     */
    private BookShopEntitiry bookShopEntitiry;
    private BookShopDetailsEntitiry bookShopDetailsEntitiry;
    /**
     * Stays null until a response with code "0" arrives. onClick checks for null and empty before
     * indexing it.
     */
    private ArrayList<BookShopDetailsEntitiry> data;
    private Context context;
    private View view;
    /**
     * Assigned in onStart and passed to Utils.sentMessage on every tile tap.
     */
    private Socket socket;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.frgment_bookshop, container, false);
        // The resource ids tv1..tv5, img1..img5 and layout1..layout5 map to indices 0..4. That
        // order decides which data entry fills which tile.
        tv[0] = (TextView) view.findViewById(R.id.tv1);
        img[0] = (ImageView) view.findViewById(R.id.img1);
        tv[1] = (TextView) view.findViewById(R.id.tv2);
        img[1] = (ImageView) view.findViewById(R.id.img2);
        tv[2] = (TextView) view.findViewById(R.id.tv3);
        img[2] = (ImageView) view.findViewById(R.id.img3);
        tv[3] = (TextView) view.findViewById(R.id.tv4);
        img[3] = (ImageView) view.findViewById(R.id.img4);
        tv[4] = (TextView) view.findViewById(R.id.tv5);
        img[4] = (ImageView) view.findViewById(R.id.img5);
        layout_2[0] = (LinearLayout) view.findViewById(R.id.layout1);
        layout_2[1] = (LinearLayout) view.findViewById(R.id.layout2);
        layout_2[2] = (LinearLayout) view.findViewById(R.id.layout3);
        layout_2[3] = (LinearLayout) view.findViewById(R.id.layout4);
        layout_2[4] = (LinearLayout) view.findViewById(R.id.layout5);
        // This context serves both the HTTP request and every Intent built in onClick.
        context = getActivity();
        // Listeners are registered before the request is sent, so a tap that arrives first finds
        // data null and is ignored.
        init();
        getData();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The socket is fetched again on each start, so it is whatever instance the SocketIOClient
        // singleton holds at that moment.
        socket = SocketIOClient.getInstance().getSocketio();

    }

    private void init(){
        // Every layout shares this fragment as its listener, and onClick tells the taps apart by
        // view id.
        for(int i = 0;i<layout_2.length;i++){
            layout_2[i].setOnClickListener(this);
        }

    }

    /**
     * Fills tile i from entry i; entries beyond the five tiles are ignored. With fewer,
     * the remaining tiles keep the layout's own text and images.
     */
    public void setData() {
        // With 3 entries the loop stops at i=3 because of data.size(); with 7 it stops at i=5
        // because of img.length. It never indexes past either bound.
        for(int i = 0;i<data.size() && i<img.length;i++){
            tv[i].setText(data.get(i).getPosi_name());
            // The URL is PIC_IP followed directly by posi_image, with no separator added. The
            // image loads into tile i through the shared Glide manager.
            GlideClientManager.getInstance().intoImage(ConstantUtils.PIC_IP + data.get(i).getPosi_image(), img[i]);
        }

    }
    private void getData(){
        // The path is appended to ConstantUtils.IP, and the body arrives in onResponse as an
        // Object whose toString is parsed.
        OkHttpClientManager.postAsynMore(ConstantUtils.IP + "/api/elib/bookstore/index", context, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {


            }

            @Override
            public void onResponse(Object response) {
                // Writes the raw response body to standard output before parsing.
                System.out.println(response.toString());
                bookShopEntitiry =JSON.parseObject(response.toString(), BookShopEntitiry.class);
                // Any other code leaves data and the tiles as they were, whether unset or filled
                // by an earlier response.
                if(bookShopEntitiry.getCode().equals("0")){
                    data = bookShopEntitiry.getDetail_list();
                    setData();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each branch reads the entry at its own tile index and runs only when the list is at
        // least that long; a tap on a tile without an entry does nothing.
        if(data != null && data.size()!=0) {
            // A fresh map is built for each tap. uuid and msg are the same for all five tiles,
            // while the rest comes from the tapped entry.
            Map<String,String> map = new HashMap<>();
            map.put("uuid", ConstantUtils.USER_NAME);
            map.put("msg", "034");
            // R.id values are not constants in a library module, so no switch here
            int id = v.getId();
            // Tile 0 needs no size check beyond the outer non-empty test. Unlike the others, it
            // also sends pck_id and opens BookShopSBookActivity with an image extra instead of
            // attr.
            if (id == R.id.layout1) {
                map.put("tjurl",data.get(0).getTjurl());
                map.put("image",data.get(0).getPosi_image());
                map.put("name",data.get(0).getPosi_name());
                map.put("attr",data.get(0).getPosi_attr());
                map.put("pck_id",data.get(0).getPck_id());
                // The position string always equals the tile index, here 0.
                map.put("position","0");
                // The socket message goes out before the activity starts, using the socket fetched
                // in onStart.
                Utils.sentMessage(socket,map);
                Intent intent = new Intent(context, BookShopSBookActivity.class);
                intent.putExtra("title",data.get(0).getPosi_name());
                intent.putExtra("tjurl",data.get(0).getTjurl());
                intent.putExtra("image",data.get(0).getPosi_image());
                startActivity(intent);
            } else if (id == R.id.layout2 && data.size() > 1) {
                map.put("tjurl",data.get(1).getTjurl());
                map.put("image",data.get(1).getPosi_image());
                map.put("name",data.get(1).getPosi_name());
                map.put("attr",data.get(1).getPosi_attr());
                map.put("position","1");
                Utils.sentMessage(socket,map);
                Intent intent1 = new Intent(context, BookShopTypeActivity.class);
                intent1.putExtra("title",data.get(1).getPosi_name());
                intent1.putExtra("tjurl",data.get(1).getTjurl());
                intent1.putExtra("attr",data.get(1).getPosi_attr());
                startActivity(intent1);
            } else if (id == R.id.layout3 && data.size() > 2) {
                map.put("tjurl",data.get(2).getTjurl());
                map.put("image",data.get(2).getPosi_image());
                map.put("name",data.get(2).getPosi_name());
                map.put("attr",data.get(2).getPosi_attr());
                map.put("position","2");
                Utils.sentMessage(socket,map);
                Intent intent2 = new Intent(context, BookShopTypeActivity.class);
                intent2.putExtra("title",data.get(2).getPosi_name());
                intent2.putExtra("tjurl",data.get(2).getTjurl());
                intent2.putExtra("attr",data.get(2).getPosi_attr());
                startActivity(intent2);
            } else if (id == R.id.layout4 && data.size() > 3) {
                map.put("tjurl",data.get(3).getTjurl());
                map.put("image",data.get(3).getPosi_image());
                map.put("name",data.get(3).getPosi_name());
                map.put("attr",data.get(3).getPosi_attr());
                map.put("position","3");
                Utils.sentMessage(socket,map);
                Intent intent3 = new Intent(context, BookShopTypeActivity.class);
                intent3.putExtra("title",data.get(3).getPosi_name());
                intent3.putExtra("tjurl",data.get(3).getTjurl());
                intent3.putExtra("attr",data.get(3).getPosi_attr());
                startActivity(intent3);
            } else if (id == R.id.layout5 && data.size() > 4) {
                map.put("tjurl",data.get(4).getTjurl());
                map.put("image",data.get(4).getPosi_image());
                map.put("name",data.get(4).getPosi_name());
                map.put("attr",data.get(4).getPosi_attr());
                map.put("position","4");
                Utils.sentMessage(socket,map);
                Intent intent4 = new Intent(context, BookShopTypeActivity.class);
                intent4.putExtra("title",data.get(4).getPosi_name());
                intent4.putExtra("tjurl",data.get(4).getTjurl());
                intent4.putExtra("attr",data.get(4).getPosi_attr());
                startActivity(intent4);
            }
        }
    }
}
