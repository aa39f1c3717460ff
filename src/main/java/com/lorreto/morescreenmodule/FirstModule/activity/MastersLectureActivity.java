/*
 * Shows a two-column grid of entries fetched over HTTP in pages of ten, and opens a detail list
 * for the tapped entry. init builds the views and adapter, wires the back, tap and scroll-load
 * listeners, then requests page 1. getData appends each successful page to data, which the adapter
 * reads directly. It disables further loading and adds a footer once the requested page reaches
 * the server's pageNum. The socket is read in onStart and used to send a message map on back and
 * on item taps.
 */
package com.lorreto.morescreenmodule.FirstModule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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
import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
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

public class MastersLectureActivity  extends BaseActivity {

	/**
	 * Created in onCreate on the main thread, so delayed load requests run on the UI thread.
	 */
	private Handler handler;
	private PullToLoadRecyclerView recyclerView;
	private TextView tobar_title_tv;
	private ImageView topbar_back_iv;
	/**
	 * Only assigned in onStart; the click and key handlers that send messages use whatever onStart
	 * last stored.
	 */
	private Socket socket;

	private FirstEntitiry firstEntitiry;
	private FirstDetailEntitiry firstDetailEntitiry;

	/**
	 * Backing list shared with the adapter; getData appends to it and the tap handler indexes it
	 * by position.
	 */
	private ArrayList<FirstDetailEntitiry> data = new ArrayList<>();
	/**
	 * Last page requested, starting at 1; moved forward before each scroll load and back on a
	 * failed request.
	 */
	private int page = 1;
	/**
	 * Total page count from the last successful response; stays 0 until one arrives.
	 */
	private int pageNum = 0;
	private ArrayList<View> footerViews = new ArrayList<>();
	private SimpleAdapter simpleAdapter;

	@Override
	protected void onCreate(Bundle arg0) {

		super.onCreate(arg0);
		setContentView(R.layout.activity_masterslecture);
		handler = new Handler();
		init();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Read on every start rather than once, so the field follows the singleton's current
		// socket.
		socket = SocketIOClient.getInstance().getSocketio();
	}

	private void init() {
		tobar_title_tv= (TextView) findViewById(R.id.tobar_title_tv);
		tobar_title_tv.setText("大师讲座");
		topbar_back_iv= (ImageView) findViewById(R.id.topbar_back_iv);
		topbar_back_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("uuid", ConstantUtils.USER_NAME);
				map.put("msg", "101");
				Utils.sentMessage(socket, map);
				finish();
			}
		});

		recyclerView= (PullToLoadRecyclerView) findViewById(R.id.recyclerview);
		recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
		simpleAdapter = new SimpleAdapter<FirstDetailEntitiry>(this,data,R.layout.item_masterslecture) {
			@Override
			protected void onBindViewHolder(ViewHolder holder, FirstDetailEntitiry item) {
				// 不用每次都findViewById
				ImageView imageView = (ImageView)holder.getView(R.id.img);
				TextView vod_name = (TextView) holder.getView(R.id.vod_name);
				GlideClientManager.getInstance().intoImage(ConstantUtils.PIC_IP+item.getImage(),imageView);
				vod_name.setText(item.getMaster_name());
			}
		};
		// Only pull-up loading is used; the list never refreshes from the top.
		recyclerView.setRefreshEnable(false);// 禁止下拉
		recyclerView.setAdapter(simpleAdapter);
		recyclerView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void OnItemClick(int position) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("uuid", ConstantUtils.USER_NAME);
				map.put("msg", "010");
				map.put("position",position+"");
				System.out.println(position+"");
				// The click position is used directly as an index into data.
				map.put("id",data.get(position).getId());
				Utils.sentMessage(socket, map);
				Intent intent = new Intent(MastersLectureActivity.this, MastersLectureListActivity.class);
				intent.putExtra("id", data.get(position).getId());
				intent.putExtra("title", data.get(position).getMaster_name());
				// masterid is added only when the stored area is "022"; the list screen reads it
				// under the same check.
				if(SharedPreferencesUtil.getInstance().getString("area").equals("022")){
					intent.putExtra("masterid", data.get(position).getId());
				}
				startActivity(intent);
			}
		});
		recyclerView.setOnLoadListener(new OnLoadListener() {
			@Override
			public void onStartLoading(int skip) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Pre-increment moves page forward before the request, so the first scroll
						// load asks for page 2 after the initial page 1. The answer completes the load.
						getData(++page);// 加载数据
					}
				},1000L);
			}
		});
		// Initial request for page 1; its response also calls completeLoad with the item count.
		getData(page);
	}

	//继承基类的按键事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 keeps a held back key from sending the message more than once; super
		// still handles the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("uuid", ConstantUtils.USER_NAME);
			map.put("msg", "101");
			Utils.sentMessage(socket, map);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void getData(int page) {
		// The path ends in page and page size, e.g. page 3 gives /master/3/10.
		OkHttpClientManager.getInstance().postAsynMore(ConstantUtils.IP + "/api/elib/study/master/"+page+"/10", MastersLectureActivity.this, new OkHttpClientManager.ResultCallback() {
			@Override
			public void onError(Request request, Exception e) {
				// The failed page is asked for again by the next scroll.
				MastersLectureActivity.this.page--;
				recyclerView.completeLoad(0);
			}
			@Override
			public void onResponse(Object response) {
				System.out.println(response.toString());
				firstEntitiry= JSON.parseObject(response.toString(), FirstEntitiry.class);
				// On any other code nothing is appended and completeLoad is not called.
				if(firstEntitiry.getCode().equals("0")){
					pageNum=Integer.valueOf(firstEntitiry.getPageNum());
					for(int i=0;i<firstEntitiry.getDetail_list().size();i++){
						firstDetailEntitiry=firstEntitiry.getDetail_list().get(i);
						// 将获取到的数据放入data中
						data.add(firstDetailEntitiry);
					}
					// Passes the number of items just added, e.g. 10 for a full page.
					recyclerView.completeLoad(firstEntitiry.getDetail_list().size());// 加载完成，该方法会统计当前数目
					simpleAdapter.notifyDataSetChanged();
					// 已加载到最后一页时，停止加载并添加尾布局
					if (page>=pageNum) {
						recyclerView.setLoadEnable(false);
						recyclerView.addFooterView(getFooterView());
						simpleAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}
	private View getFooterView() {
		// The parent supplies layout params only; attachToRoot is false because the recycler view
		// adds the footer itself.
		View view = LayoutInflater.from(this).inflate(R.layout.completeload, recyclerView, false);
		footerViews.add(view);
		return view;
	}
}
