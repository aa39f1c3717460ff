/*
 * Shows one category's books in a three-column grid, fetching them page by page from the book list
 * API and appending each page to one list that the adapter renders. onCreate reads the category
 * ids and title from the Intent and builds the views, and the first page is requested at once.
 * Later pages are requested when the list's load-more callback fires, after a one-second delay.
 * The socket is fetched in onStart and used by the back button and item clicks, which each pass a
 * message map to Utils.sentMessage before closing or opening TuShuDetailActivity.
 */
package com.lorreto.morescreenmodule.BookModule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorreto.BookCommonBusines.BaseActivity;
import com.lorreto.BookCommonBusines.pulltorefresh.HeaderAndFooter.OnItemClickListener;
import com.lorreto.BookCommonBusines.pulltorefresh.PullToLoad.OnLoadListener;
import com.lorreto.BookCommonBusines.pulltorefresh.PullToLoad.PullToLoadRecyclerView;
import com.lorreto.BookCommonBusines.pulltorefresh.SimpleAdapter.SimpleAdapter;
import com.lorreto.BookCommonBusines.pulltorefresh.SimpleAdapter.ViewHolder;
import com.lorreto.booksdkmodule.glide.GlideClientManager;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.morescreenmodule.BookModule.entitiry.BookDetailsEntitiry;
import com.lorreto.morescreenmodule.BookModule.entitiry.BookEntitiry;
import com.lorreto.morescreenmodule.R;
import com.lorreto.morescreenmodule.utils.ConstantUtils;
import com.lorreto.morescreenmodule.utils.SocketIOClient;
import com.lorreto.morescreenmodule.utils.Utils;
import com.squareup.okhttp.Request;

import io.socket.client.Socket;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TuShuTypeActivity extends BaseActivity {
    private PullToLoadRecyclerView recyclerView;
    private SimpleAdapter simpleAdapter;
    /**
     * Backing list handed to the adapter by reference; responses only append to it, and item
     * clicks read it by the clicked position.
     */
    private ArrayList<BookDetailsEntitiry> data=new ArrayList<>();
    /**
     * Last page requested, starting at 1. It is bumped before each load-more request and rolled
     * back when that request fails or returns a non-zero code, so the next pull asks for the same
     * page again.
     */
    private int page=1;
    /**
     * Total page count from the last successful response; 0 until the first one arrives.
     */
    private int pageNum=0;
    /**
     * Keeps every footer view inflated by getFooterView.
     */
    private ArrayList<View> footerViews=new ArrayList<>();
    /**
     * Taken from the launching Intent's "onelevel_id" extra; it selects the category in the
     * request URL and is forwarded as second_id, next to first_id from the "firstlevel_id" extra.
     */
    private String onelevel_id;
    private Handler handler;
    private TextView tobar_title_tv;
    private ImageView topbar_back_iv;
    private BookDetailsEntitiry bookDetailsEntitiry;
    private BookEntitiry bookEntitiry;
    private Socket socket;
    private String first_id ;
    private String name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tushutype);
        first_id= getIntent().getStringExtra("firstlevel_id");
        onelevel_id=getIntent().getStringExtra("onelevel_id");
        name = getIntent().getStringExtra("name");
        handler=new Handler();
        init();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Fetched on each start; the click listeners read this field only when clicked, so they
        // use whichever socket the latest onStart returned.
        socket = SocketIOClient.getInstance().getSocketio();
    }
    private void init(){

        tobar_title_tv= (TextView) findViewById(R.id.tobar_title_tv);
        tobar_title_tv.setText(name);
        topbar_back_iv= (ImageView) findViewById(R.id.topbar_back_iv);
        topbar_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends code "101" with the user name, then closes this screen.
                Map<String, String> map =new HashMap<String, String>();
                map.put("uuid", ConstantUtils.USER_NAME);
                map.put("msg", "101");
                Utils.sentMessage(socket,map);
                finish();
            }
        });
        recyclerView= (PullToLoadRecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        // The request is asynchronous; its callback appends to data, the same list passed to the
        // adapter created below.
        getData(page);
        // Pull-to-refresh is off, so the list only grows through load-more.
        recyclerView.setRefreshEnable(false);
        simpleAdapter=new SimpleAdapter<BookDetailsEntitiry>(this,data,R.layout.item_tushucontent) {
            @Override
            protected void onBindViewHolder(ViewHolder holder, BookDetailsEntitiry item) {
                // Resets each item view to full cell width and content height on every bind.
                holder.getConvertView().setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                ((TextView)holder.getView(R.id.name)).setText(item.getBasic_title());
                try {
                    // The whole cover path is URL-encoded as one component, so separators are
                    // escaped too: covers/a b.jpg becomes covers%2Fa+b.jpg before it is appended
                    // to PIC_IP_OUT.
                    GlideClientManager.getInstance().intoImage(ConstantUtils.PIC_IP_OUT+ URLEncoder.encode(item.getBasic_cover_url(),"UTF-8"),(ImageView)holder.getView(R.id.img));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        };
        recyclerView.setAdapter(simpleAdapter);
        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // Sends code "028" with the clicked book's fields, both category ids and the
                // position, then opens the detail screen with the title URL and the same ids.
                Map<String, String> map =new HashMap<String, String>();
                map.put("uuid", ConstantUtils.USER_NAME);
                map.put("msg", "028");
                map.put("basic_cover_url",data.get(position).getBasic_cover_url());
                map.put("basic_title",data.get(position).getBasic_title());
                map.put("basic_title_url",data.get(position).getBasic_title_url());
                map.put("tjurl",data.get(position).getTjurl());
                map.put("first_id",first_id);
                map.put("second_id",onelevel_id);
                map.put("position",""+position);
                System.out.println(""+position);
                Utils.sentMessage(socket,map);
                Intent intent=new Intent(TuShuTypeActivity.this,TuShuDetailActivity.class);
                intent.putExtra("titleurl",data.get(position).getBasic_title_url());
                intent.putExtra("first_id",first_id);
                intent.putExtra("second_id",onelevel_id);
                startActivity(intent);
            }
        });
        recyclerView.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onStartLoading(int layoutPosition) {
                // Waits one second before bumping page and fetching; getData's callbacks later
                // call completeLoad with the outcome.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int oldSize=data.size();
                       page++;
                        getData(page);
                    }
                },1000);
            }
        });
    }
    /**
     * The parameter shadows the page field: callbacks test the requested page through the
     * parameter but roll back the field. For onelevel_id 7 and page 2 the URL ends in
     * /api/elib/book/list/7/2/15.
     */
    private void getData(int page){
        OkHttpClientManager.getInstance().postAsynMore(ConstantUtils.IP+"/api/elib/book/list/"+onelevel_id+"/"+page+"/15", this,new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e("YYY", "page "+page+" failed", e);
                // Only load-more pages are rolled back; a failed first page is just logged.
                if(page>1){
                    TuShuTypeActivity.this.page--;
                    recyclerView.completeLoad(0);
                }
            }

            @Override
            public void onResponse(Object response) {
                bookEntitiry= JSON.parseObject(response.toString(),BookEntitiry.class);
                // Code "0" marks success; any other code on a later page is rolled back like a
                // network error.
                if(bookEntitiry.getCode().equals("0")){
                    // The count arrives as a string; pageNum "3" means pages 1 to 3 exist.
                    pageNum=Integer.valueOf(bookEntitiry.getPageNum());
                    for(int i=0;i<bookEntitiry.getDetail_list().size();i++){
                        bookDetailsEntitiry=bookEntitiry.getDetail_list().get(i);
                        data.add(bookDetailsEntitiry);
                    }
                    simpleAdapter.notifyDataSetChanged();
                    // Page 1 never came from a load-more, so only later pages report their new
                    // item count through completeLoad.
                    if(page>1){
                        recyclerView.completeLoad(bookEntitiry.getDetail_list().size());
                    }

                    // On the last page, load-more is turned off and the end footer is added. With
                    // pageNum 3 this happens after the page-3 response; with pageNum 1 or 0, right
                    // after page 1.
                    if(page>=pageNum){
                        recyclerView.setLoadEnable(false);
                        recyclerView.addFooterView(getFooterView());
                        simpleAdapter.notifyDataSetChanged();
                    }
                    Log.v("YYY",data.size()+"");
                } else if(page>1){
                    TuShuTypeActivity.this.page--;
                    recyclerView.completeLoad(0);
                }
            }
        });
    }
    private View getFooterView() {
        // Inflated with the list as parent for its layout params but not attached; the caller adds
        // it as a footer.
        View view = LayoutInflater.from(this).inflate(R.layout.completeload, recyclerView, false);
        footerViews.add(view);
        return view;
    }
}
