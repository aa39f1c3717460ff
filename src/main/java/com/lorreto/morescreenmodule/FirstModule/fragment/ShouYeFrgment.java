/*
 * Builds a home screen with a slide carousel and a vertical list of content entries, both filled
 * from asynchronous POST calls to paths under ConstantUtils.IP. onCreateView inflates the layout,
 * takes the shared socket and sets up the list, which requests its data at once. onStart sizes and
 * configures the carousel and then requests slide data; onResume and onStop start and stop the
 * carousel's looping. Tapping a list entry passes that entry's fields to Utils.sentMessage over
 * the socket, then opens an activity or swaps in a TuShuFragment depending on its posi_attr code.
 * If either request fails, a toast is shown and the host activity is finished.
 */
package com.lorreto.morescreenmodule.FirstModule.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
import com.lorreto.morescreenmodule.BookModule.fragment.TuShuFragment;
import com.lorreto.morescreenmodule.BookShopModule.activity.BookShopTypeActivity;
import com.lorreto.morescreenmodule.FirstModule.activity.BoutiqueBookActivity;
import com.lorreto.morescreenmodule.FirstModule.activity.ChineseCultureActivity;
import com.lorreto.morescreenmodule.FirstModule.activity.ListenActivity;
import com.lorreto.morescreenmodule.FirstModule.activity.MastersLectureActivity;
import com.lorreto.morescreenmodule.FirstModule.adapter.ContentAdapter;
import com.lorreto.morescreenmodule.FirstModule.adapter.TitleViewPagerAdapter;
import com.lorreto.morescreenmodule.FirstModule.entitiry.FirstDetailEntitiry;
import com.lorreto.morescreenmodule.FirstModule.entitiry.FirstEntitiry;
import com.lorreto.morescreenmodule.FirstModule.entitiry.FirstRecomEntitiry;
import com.lorreto.morescreenmodule.MainActivity;
import com.lorreto.morescreenmodule.R;
import com.lorreto.morescreenmodule.utils.ConstantUtils;
import com.lorreto.morescreenmodule.utils.SocketIOClient;
import com.lorreto.morescreenmodule.utils.Utils;
import com.lorreto.morescreenmodule.view.GRecyclerView;
import com.lorreto.morescreenmodule.view.GViewPager;
import com.squareup.okhttp.Request;

import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShouYeFrgment extends Fragment {
    private View view;
    private GViewPager mViewPager;//轮播图控件
    private GRecyclerView recyclerView;//下拉列表recyclerview
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private TuShuFragment tuShuFragment;
    private Context context;

    private ContentAdapter adapters;
    private Socket socket;
    private FirstEntitiry firstEntitiry;
    private FirstDetailEntitiry firstDetailEntitiry;
    private ArrayList<Integer> data = new ArrayList<>();
    /**
     * Backs the ContentAdapter as the same list instance, so it is cleared and appended in place
     * rather than reassigned; reassigning would leave the adapter showing a stale list.
     */
    private ArrayList<FirstDetailEntitiry> datas = new ArrayList<>();
    /**
     * Slides for the carousel, rebuilt from recom_list on each successful slidebox response.
     */
    private ArrayList<FirstRecomEntitiry> viewPageData = new ArrayList<>();
    private FirstRecomEntitiry firstRecomEntitiry;
    private TitleViewPagerAdapter Adapter;
    private RelativeLayout mViewPagerContainer;
    //因为控制轮播的图的焦点
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_shouye,container,false);
        mViewPager = (GViewPager) view.findViewById(R.id.ViewPager);
        recyclerView= (GRecyclerView) view.findViewById(R.id.recyclerview);
        mViewPagerContainer=(RelativeLayout) view.findViewById(R.id.viewPagerContainer);
        fragmentManager = getFragmentManager();
        // Kept for the item click handler, which sends click data over this socket before
        // navigating.
        socket = SocketIOClient.getInstance().getSocketio();
        // Must be set before initRecyclerView, since the adapter and the LinearLayoutManager are
        // built with it.
        context = getActivity();

        initRecyclerView();

        return view;
    }
    @Override
    public void onStart() {
        super.onStart();
        // Set again on every start because initViewPager casts it to MainActivity to read the
        // display width.
        context = getActivity();
        initViewPager();
    }

    @Override
    public void onResume() {
        super.onResume();
        //小圆点滚动
        mViewPager.initLoop();
    }

    @Override
    public void onStop() {
        super.onStop();
        //小圆点不滚动
        mViewPager.stopLoop();
    }

    private void initViewPager(){

        // The pager is made 9/10 of the screen width, so a 1920 px display gives a 1728 px pager.
        // Turning off child clipping on the pager and its container lets neighbouring pages draw
        // in the leftover margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(((MainActivity) context).getWindowManager().getDefaultDisplay().getWidth()*9/10, RelativeLayout.LayoutParams.MATCH_PARENT);
        mViewPager.setClipChildren(false);

        mViewPagerContainer.setClipChildren(false);
        mViewPager.setLayoutParams(params);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());

        // Keeps two pages on each side alive, so the visible neighbours are already laid out when
        // they scroll in.
        mViewPager.setOffscreenPageLimit(2);
        // Touches on the wider container are handed to the pager, so a swipe in the margin outside
        // the narrowed pager still scrolls it.
        mViewPagerContainer.setOnTouchListener(new View.OnTouchListener() {

            @Override

            public boolean onTouch(View v, MotionEvent event) {
                return mViewPager.dispatchTouchEvent(event);
            }
        });
        // Runs on every onStart, so the slides are fetched again each time the fragment becomes
        // visible.
        getViewPagerData();
    }

    private void getViewPagerData(){
        OkHttpClientManager.getInstance().postAsynMore(ConstantUtils.IP+"/api/elib/home/slidebox", context, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // The response can arrive after the fragment has been detached; without this check
                // getActivity() would be null and the toast would throw.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "请连接广电网络", Toast.LENGTH_LONG).show();
                getActivity().finish();
            }

            @Override
            public void onResponse(Object response) {

                System.out.println(response.toString());
                firstEntitiry= JSON.parseObject(response.toString(), FirstEntitiry.class);
                // Only code "0" replaces the slides; on any other code the previous viewPageData
                // is kept and handed to the new adapter below.
                if(firstEntitiry.getCode().equals("0")){
                    viewPageData.clear();
                    for (int i=0;i<firstEntitiry.getRecom_list().size();i++){
                        firstRecomEntitiry=firstEntitiry.getRecom_list().get(i);
                        viewPageData.add(firstRecomEntitiry);
                    }
                }
                // A new adapter is built on every response rather than notifying the old one.
                Adapter = new TitleViewPagerAdapter(viewPageData, context);

                mViewPager.setAdapter(Adapter);

                // Starts the pager far from index 0 so it can also scroll backwards. With 5 slides
                // it opens at item 5000, a multiple of the slide count; with no slides it opens at
                // 0.
                mViewPager.setCurrentItem(viewPageData.size() * 1000);

            }
        });

    }
    private void initRecyclerView() {

        adapters = new ContentAdapter(context, datas);

        adapters.setOnItemClickListener(new ContentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });


        recyclerView.setLayoutManager(new LinearLayoutManager(
                context));
        recyclerView.setAdapter(adapters);
        recyclerView.setFocusable(false);
        adapters.setOnItemClickListener(new ContentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                // Every field of the tapped entry, plus its position as a string, goes into the
                // map that is reported over the socket.
                Map<String,String> map = new HashMap<String,String>();
                map.put("uuid", ConstantUtils.USER_NAME);
                map.put("msg", "001");
                map.put("posi_url", datas.get(position).getPosi_url());
                map.put("pck_id", datas.get(position).getPck_id());
                map.put("tjurl", datas.get(position).getTjurl());
                map.put("attr", datas.get(position).getPosi_attr());
                map.put("position", position+"");
                System.out.println(position+"");
                // Dispatches on posi_attr. Codes outside "0" to "8" fall through with no message
                // sent and no navigation.
                switch (datas.get(position).getPosi_attr()) {
                    case "0":
                        //需要跳转到详情界面去报送点击数据
                        Utils.sentMessage(socket,map);
                        intent.setClass(context, ChineseCultureActivity.class);
                        intent.putExtra("id",datas.get(position).getPck_id());
                        intent.putExtra("special_url",datas.get(position).getTjurl());
                        startActivity(intent);
                        break;
                    case "1":
                        //需要跳转到详情界面去报送点击数据
                        Utils.sentMessage(socket,map);

                        // Cases "1" and "2" are identical. Each replaces the R.id.frgment
                        // container with a TuShuFragment tagged "shouye" and given the entry's
                        // tjurl. Adding the transaction to the back stack lets Back return here.
                        // MainActivity is then told to moveToBook and records 2 as the current
                        // fragment and 1 as the last.
                        fragmentTransaction = fragmentManager.beginTransaction();
                        tuShuFragment = new TuShuFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("type","shouye");
                        bundle.putString("tjurl",datas.get(position).getTjurl());
                        tuShuFragment.setArguments(bundle);
                        fragmentTransaction.replace(R.id.frgment, tuShuFragment);
                        fragmentTransaction.addToBackStack(null);

                        fragmentTransaction.commit();
                        ((MainActivity)context).moveToBook();
                        ((MainActivity)context).setNowFragment(2);
                        ((MainActivity)context).setLastFragment(1);
                        break;
                    case "2":
                        //需要跳转到详情界面去报送点击数据
                        Utils.sentMessage(socket,map);
                        fragmentTransaction = fragmentManager.beginTransaction();
                        tuShuFragment = new TuShuFragment();
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("type","shouye");
                        bundle2.putString("tjurl",datas.get(position).getTjurl());
                        tuShuFragment.setArguments(bundle2);
                        fragmentTransaction.replace(R.id.frgment, tuShuFragment);
                        fragmentTransaction.addToBackStack(null);

                        fragmentTransaction.commit();
                        ((MainActivity)context).moveToBook();
                        ((MainActivity)context).setNowFragment(2);
                        ((MainActivity)context).setLastFragment(1);
                        break;
                    case "3":
                        //需要跳转到详情界面去报送点击数据
                        Utils.sentMessage(socket,map);
                        // Opens BoutiqueBookActivity with no extras, so nothing about the tapped
                        // entry reaches it.
                        intent.setClass(context, BoutiqueBookActivity.class);
                        startActivity(intent);
                        break;
                    case "4":
                        //需要跳转到详情界面去报送点击数据
                        Utils.sentMessage(socket,map);
                        intent.setClass(context, MastersLectureActivity.class);
                        startActivity(intent);
                        break;
                    case "5":
                        //需要跳转到详情界面去报送点击数据
                        Utils.sentMessage(socket,map);
                        // Cases "5" and "6" differ only in the flg extra, "huiben" versus
                        // "tingshu", which ListenActivity receives alongside the title, tjurl and
                        // pck_id.
                        intent.setClass(context, ListenActivity.class);
                        intent.putExtra("title",datas.get(position).getPosi_name());
                        intent.putExtra("flg","huiben");
                        intent.putExtra("tjurl",datas.get(position).getTjurl());
                        intent.putExtra("pck_id",datas.get(position).getPck_id());
                        startActivity(intent);
                        break;
                    case "6":
                        //需要跳转到详情界面去报送点击数据
                        Utils.sentMessage(socket,map);
                        intent.setClass(context, ListenActivity.class);
                        intent.putExtra("title",datas.get(position).getPosi_name());
                        intent.putExtra("flg","tingshu");
                        intent.putExtra("tjurl",datas.get(position).getTjurl());
                        intent.putExtra("pck_id",datas.get(position).getPck_id());
                        startActivity(intent);
                        break;
                    case "7":
                        //需要跳转到详情界面去报送点击数据
                        Utils.sentMessage(socket,map);
                        intent.setClass(context, BookShopTypeActivity.class);
                        intent.putExtra("title",datas.get(position).getPosi_name());
                        intent.putExtra("tjurl",datas.get(position).getTjurl());
                        // attr is passed as the fixed string "2", not the entry's own posi_attr.
                        intent.putExtra("attr","2");
                        startActivity(intent);
                        break;
                    case "8":
                        //需要跳转到详情界面去报送点击数据
                        if (SharedPreferencesUtil.getInstance().getString("area").equals("0851")){
                            Utils.sentMessage(socket,map);
                            intent.setClass(context, BoutiqueBookActivity.class);
                            startActivity(intent);
                        }
                        break;
                }
            }
        });
        // Requested only after the adapter and click listener are attached, so arriving data is
        // displayed and clickable.
        getRecyclerViewData();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void getRecyclerViewData(){
        // Cleared before the request so results are not appended twice. Entries are added on
        // success, but the adapter is notified only when the code is "0".
        datas.clear();
        Log.v("RRRRRRRR",ConstantUtils.IP+"/api/elib/home/list/1/10");
        OkHttpClientManager.getInstance().postAsynMore(ConstantUtils.IP+"/api/elib/home/list/1/10", context, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // The same guard as the slide request: a detached fragment skips the toast and
                // finish.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "请连接广电网络", Toast.LENGTH_LONG).show();
                getActivity().finish();
            }

            @Override
            public void onResponse(Object response) {

                System.out.println(response.toString());
                firstEntitiry=JSON.parseObject(response.toString(), FirstEntitiry.class);
                if(firstEntitiry.getCode().equals("0")){
                    for (int i=0;i<firstEntitiry.getDetail_list().size();i++){

                        firstDetailEntitiry=firstEntitiry.getDetail_list().get(i);
                        datas.add(firstDetailEntitiry);
                    }
                    adapters.notifyDataSetChanged();
                }


            }
        });
    }
    /**
     * Scales each page by max(0.9, 1 - |position|) and shifts it 25*|position| px toward the
     * centre. At position 0.05 the scale is 0.95; at 0.5 or beyond it is clamped to 0.9. At
     * position 1 the shift is -25 px, and at -1 it is +25 px.
     */
    class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.9f;
        public void transformPage(View view, float position) {
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float transla=25*Math.abs(position);
            if(position>0){
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
                view.setTranslationX(-transla);
            }
            else {
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
                view.setTranslationX(transla);
            }
        }


    }

    /**
     * On every scroll step the container is redrawn, because neighbouring pages are drawn outside
     * the pager's own bounds and would otherwise keep stale pixels while sliding.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            if (mViewPagerContainer != null) {

                mViewPagerContainer.invalidate();

            }

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    }
}
