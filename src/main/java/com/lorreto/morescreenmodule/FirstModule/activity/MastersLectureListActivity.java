/*
 * Shows the entries under one parent id, taken from the launching intent, as a two-column grid
 * loaded in pages of 100, and opens a detail screen for a tapped entry. onCreate reads the id,
 * title and, for area "022", masterid before calling init, because init sets the title and getData
 * builds its URL from id_src. getData appends successful pages to data, which the adapter reads,
 * and stops loading with a footer once the requested page reaches pageNum. Taps and back presses
 * send message maps over the socket read in onStart.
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
import android.widget.Toast;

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
import com.lorreto.morescreenmodule.LearnModule.activity.LearnDetailsAcrivity;
import com.lorreto.morescreenmodule.R;
import com.lorreto.morescreenmodule.utils.ConstantUtils;
import com.lorreto.morescreenmodule.utils.SocketIOClient;
import com.lorreto.morescreenmodule.utils.Utils;
import com.squareup.okhttp.Request;

import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MastersLectureListActivity  extends BaseActivity {

	private Handler handler;
	private PullToLoadRecyclerView recyclerView;
	private TextView tobar_title_tv;
	private ImageView topbar_back_iv;
	private Socket socket;

	private FirstEntitiry firstEntitiry;
	private FirstDetailEntitiry firstDetailEntitiry;

	/**
	 * Backing list for the adapter; the tap handler reads the tapped item from it by position.
	 */
	private ArrayList<FirstDetailEntitiry> data = new ArrayList<>();
	/**
	 * Last page requested, starting at 1; moved forward before each scroll load and stepped back
	 * in onError.
	 */
	private int page = 1;
	private int pageNum = 0;
	private ArrayList<View> footerViews = new ArrayList<>();
	private SimpleAdapter simpleAdapter;
	/**
	 * Parent id from the intent, used as a path segment of every request.
	 */
	private String id_src;
	private String title;
	/**
	 * Set only when area is "022"; otherwise it stays null and is never forwarded.
	 */
	private String masterid;

	@Override
	protected void onCreate(Bundle arg0) {

		super.onCreate(arg0);
		setContentView(R.layout.activity_masterslecture);
		handler = new Handler();
		id_src=getIntent().getStringExtra("id");
		title=getIntent().getStringExtra("title");
		// Mirrors the check the calling screen uses when it adds the extra.
		if(SharedPreferencesUtil.getInstance().getString("area").equals("022")){
			masterid=getIntent().getStringExtra("masterid");
		}
		init();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Read on every start; the handlers that send messages use the value stored here.
		socket = SocketIOClient.getInstance().getSocketio();
	}

	private void init() {
		tobar_title_tv= (TextView) findViewById(R.id.tobar_title_tv);
		tobar_title_tv.setText(title);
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
		simpleAdapter = new SimpleAdapter<FirstDetailEntitiry>(this,data,R.layout.item_masterslecturelist) {
			@Override
			protected void onBindViewHolder(ViewHolder holder, FirstDetailEntitiry item) {
				// 不用每次都findViewById
				ImageView imageView = (ImageView)holder.getView(R.id.img);
				TextView name = (TextView) holder.getView(R.id.name);
				GlideClientManager.getInstance().intoImage(ConstantUtils.PIC_IP+item.getImage(),imageView);
				// Items here show con_name, where the first screen shows master_name.
				name.setText(item.getCon_name());
			}
		};
		recyclerView.setAdapter(simpleAdapter);
		recyclerView.setRefreshEnable(false);// 禁止下拉
		recyclerView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void OnItemClick(int position) {

				Map<String, String> map = new HashMap<String, String>();
				map.put("uuid", ConstantUtils.USER_NAME);
				// The message carries the tapped item's image, name, URL, content id and level id,
				// plus the fixed id "dashi" and the position.
				map.put("msg", "011");
				map.put("image", data.get(position).getImage());
				map.put("con_name", data.get(position).getCon_name());
				map.put("tjurl", data.get(position).getTjurl());
				map.put("con_id", data.get(position).getCon_id());
				map.put("level_id", data.get(position).getLevel_id());
				map.put("id", "dashi");
				map.put("position",position+"");
				System.out.println(position+"");

				Utils.sentMessage(socket, map);

				// The detail screen gets the item's con_id and the fixed values "dashi" and
				// "home"; masterid is added only under the same area check.
				Intent intent = new Intent(MastersLectureListActivity.this, LearnDetailsAcrivity.class);
				intent.putExtra("con_id", data.get(position).getCon_id());
				intent.putExtra("id", "dashi");
				intent.putExtra("from", "home");
				intent.putExtra("type", "dashi");
				if(SharedPreferencesUtil.getInstance().getString("area").equals("022")){
					intent.putExtra("masterid", masterid);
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
						// Records the item count before the request; completeLoad is then passed
						// the difference from the count at that moment.
						int oldSize = data.size();
						getData(++page);// 加载数据
						recyclerView.completeLoad(data.size() - oldSize);// 加载完成，该方法会统计当前数目
					}
				},1000L);
			}
		});
		// First request, for page 1.
		getData(page);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits a held back key to one message; super still handles the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("uuid", ConstantUtils.USER_NAME);
			map.put("msg", "101");
			Utils.sentMessage(socket, map);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void getData(int page) {
		// The path is parent id, page, then page size, e.g. id_src "7" and page 2 give
		// /chapter/7/2/100.
		OkHttpClientManager.getInstance().postAsynMore(ConstantUtils.IP + "/api/elib/study/chapter/"+id_src+"/"+page+"/100", MastersLectureListActivity.this, new OkHttpClientManager.ResultCallback() {
			@Override
			public void onError(Request request, Exception e) {
				// Step the counter back so the next load asks for this page again.
				if (MastersLectureListActivity.this.page == page) {
					MastersLectureListActivity.this.page = page - 1;
				}
				// Shown on every failure, including the first page 1 request.
				Toast.makeText(MastersLectureListActivity.this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResponse(Object response) {
				System.out.println(response.toString());
				firstEntitiry= JSON.parseObject(response.toString(), FirstEntitiry.class);
				// On any other code the list is left unchanged.
				if(firstEntitiry.getCode().equals("0")){
					// Total page count is re-read on every successful response.
					pageNum=Integer.valueOf(firstEntitiry.getPageNum());
					for(int i=0;i<firstEntitiry.getDetail_list().size();i++){
						firstDetailEntitiry=firstEntitiry.getDetail_list().get(i);
						// 将获取到的数据放入data中
						data.add(firstDetailEntitiry);
					}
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
		// attachToRoot is false because the recycler view adds the footer itself.
		View view = LayoutInflater.from(this).inflate(R.layout.completeload, recyclerView, false);
		footerViews.add(view);
		return view;
	}
}
