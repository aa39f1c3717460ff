/*
 * Shows a recommended-book banner image fetched from the server and tells the socket peer when the
 * user leaves the screen. init wires the back icon, sizes the image from the screen width, starts
 * the async request and then takes the shared socket. The response handler loads the first entry's
 * image path into the view. Both the back icon and the hardware back key send the same exit
 * message ("101") with the user id.
 */
package com.lorreto.morescreenmodule.FirstModule.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorreto.BookCommonBusines.BaseActivity;
import com.lorreto.booksdkmodule.glide.GlideClientManager;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.morescreenmodule.R;
import com.lorreto.morescreenmodule.utils.ConstantUtils;
import com.lorreto.morescreenmodule.utils.SocketIOClient;
import com.lorreto.morescreenmodule.utils.Utils;
import com.squareup.okhttp.Request;

import io.socket.client.Socket;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//精品图书
public class BoutiqueBookActivity extends BaseActivity {

    private TextView tobar_title_tv;
    private ImageView topbar_back_iv;
    /**
     * Shared Socket.IO connection from the SocketIOClient singleton; used only to send the exit
     * message.
     */
    private Socket socket;
    private ImageView img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boutiquebook);
        init();
    }

    private void init() {
        tobar_title_tv = (TextView) findViewById(R.id.tobar_title_tv);
        tobar_title_tv.setText("精品图书推荐");
        topbar_back_iv = (ImageView) findViewById(R.id.topbar_back_iv);
        topbar_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> maps = new HashMap<String, String>();
                // Same payload as onKeyDown: user id plus msg "101", sent before finish() closes
                // the screen.
                maps.put("uuid",ConstantUtils.USER_NAME);
                maps.put("msg","101");
                Utils.sentMessage(socket,maps);
                finish();
            }
        });
        img = (ImageView) findViewById(R.id.img);
        // Height keeps a 1180:720 aspect ratio with integer division, e.g. width 1000 gives
        // 1000*720/1180 = 610.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,width*720/1180);
        img.setLayoutParams(layoutParams);
        getData();
        // Assigned after the request starts; the response callback does not use the socket, so the
        // order does not matter to it.
        socket = SocketIOClient.getInstance().getSocketio();
    }

    private void getData() {
        OkHttpClientManager manager = OkHttpClientManager.getInstance();
        manager.postAsynMore(ConstantUtils.IP + "/api/elib/home/recommend", BoutiqueBookActivity.this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(Object response) {
                System.out.println(response.toString());
                try {
                    // Only element 0 of detail_list is used; an empty or missing array throws
                    // JSONException, which is caught and leaves the image unset.
                    JSONArray jsonArray = new JSONObject(response.toString()).getJSONArray("detail_list");
                    String save_dir = jsonArray.getJSONObject(0).getString("save_dir");
                    GlideClientManager.getInstance().intoImage(ConstantUtils.PIC_IP+save_dir,img);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeat count 0 sends the message once per press, not on auto-repeat while held; the key
        // still falls through to super for normal back handling.
        if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
            Map<String, String> maps = new HashMap<String, String>();
            maps.put("uuid",ConstantUtils.USER_NAME);
            maps.put("msg","101");
            Utils.sentMessage(socket,maps);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Adds nothing to the default behaviour; the exit message is sent in onKeyDown.
        super.onBackPressed();

    }
}
