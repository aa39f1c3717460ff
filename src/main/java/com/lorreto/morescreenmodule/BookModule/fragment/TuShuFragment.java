/*
 * Shows a book browser with two panes: a ListView of first-level categories and a two-column
 * RecyclerView grid of second-level entries, both filled from HTTP responses fetched from
 * ConstantUtils.IP. The "type" argument chooses one of two separate setups. "shouye" runs inits,
 * which uses the FirstBook adapters and URLs built from tjurl. Any other value, or no arguments at
 * all, runs init, which uses the TuShu adapters and URLs built from column ids. In both setups the
 * category list loads first, and its first entry is selected automatically to fill the grid;
 * tapping a category reloads the grid. Every tap also sends a message map over the socket taken in
 * onStart, and a grid tap opens TuShuTypeActivity.
 */
package com.lorreto.morescreenmodule.BookModule.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
import com.lorreto.morescreenmodule.BookModule.activity.TuShuTypeActivity;
import com.lorreto.morescreenmodule.BookModule.adapter.TuShuDetailsAdapter;
import com.lorreto.morescreenmodule.BookModule.adapter.TuShuTypeAdapter;
import com.lorreto.morescreenmodule.BookModule.entitiry.BookBaseEntitiry;
import com.lorreto.morescreenmodule.BookModule.entitiry.BookEntitiry;
import com.lorreto.morescreenmodule.FirstModule.adapter.FirstBookFirstTypeAdapter;
import com.lorreto.morescreenmodule.FirstModule.adapter.FirstBookSecondTypeAdapter;
import com.lorreto.morescreenmodule.FirstModule.entitiry.FirstBaseEntitiry;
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

public class TuShuFragment extends Fragment{
    private ListView type;
    private Context context;
    private TuShuTypeAdapter tuShuTypeAdapter;
    private RecyclerView details;
    private TuShuDetailsAdapter tuShuDetailsAdapter;
    /**
     * Backing lists for the init setup. They are cleared and refilled in place and never
     * reassigned, and the matching adapter is notified after each refill.
     */
    private ArrayList<BookBaseEntitiry> detailsData = new ArrayList<>();
    private ArrayList<BookBaseEntitiry> typeData = new ArrayList<>();
    private BookEntitiry bookEntitiry;
    private BookBaseEntitiry bookBaseEntitiry;
    private String type_src = "1";
    private Socket socket;
    private View view;
    private String type_first;
    private FirstBookFirstTypeAdapter firstBookFirstTypeAdapter;
    private FirstBookSecondTypeAdapter firstBookSecondTypeAdapter;
    /**
     * Backing lists for the inits setup, kept up to date the same way as detailsData and typeData.
     */
    private ArrayList<FirstBaseEntitiry> firstData = new ArrayList<>();
    private ArrayList<FirstBaseEntitiry>secondData = new ArrayList<>();
    private FirstEntitiry firstEntitiry;
    private FirstBaseEntitiry firstBaseEntitiry;
    /**
     * Path fragment from the "tjurl" argument. getFirstType inserts it into the category URL.
     */
    private String tjurl_first;
    /**
     * Id of the category currently selected, set by the automatic first selection or by a tap. A
     * later grid tap passes it to TuShuTypeActivity as "firstlevel_id".
     */
    private String one_level_id;
    /**
     * Counts getSecondType calls so that a response can tell whether it belongs to the newest
     * request.
     */
    private int secondRequest;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_tushu,container,false);
        type = (ListView) view.findViewById(R.id.type);
        details = (RecyclerView) view.findViewById(R.id.details);
        context =getActivity();
        // With no arguments, type_first stays null and the init setup is used.
        if (getArguments() !=null) {
            type_first = getArguments().getString("type");
            tjurl_first = getArguments().getString("tjurl");

        }

        if (type_first!=null&&type_first.equals("shouye")){

            inits();

        } else {
            init();

        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The socket is read here, after onCreateView, but the click listeners only read the field
        // when a tap happens, and by then the fragment has started.
        context =getActivity();
        socket = SocketIOClient.getInstance().getSocketio();
    }

    private void inits() {
        firstBookFirstTypeAdapter = new FirstBookFirstTypeAdapter(firstData, getActivity());
        type.setAdapter(firstBookFirstTypeAdapter);
        type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each category tap sends the user name as "uuid", the code "026", and the tapped
                // entry's tjurl, name, onelevel_id and list position as a string.
                Map<String,String> map = new HashMap<>();
                map.put("uuid", ConstantUtils.USER_NAME);
                map.put("msg","026");
                map.put("tjurl", firstData.get(position).getTjurl());
                map.put("first_type_name",firstData.get(position).getName());
                map.put("onelevel_id",firstData.get(position).getOnelevel_id());
                map.put("position",""+position);
                System.out.println(""+position);
                Utils.sentMessage(socket,map);
                // one_level_id is stored before the grid reload so that a later grid tap reports
                // the category that was tapped.
                one_level_id = firstData.get(position).getOnelevel_id();
                getSecondType(firstData.get(position).getTjurl());
                // The adapter must be notified after setSelectPosition so that the highlighted row
                // is redrawn.
                firstBookFirstTypeAdapter.setSelectPosition(position);
                firstBookFirstTypeAdapter.notifyDataSetChanged();
            }
        });
        getFirstType();

        // Two columns per row. The grid shows secondData, which stays empty until the first
        // getSecondType response arrives.
        details.setLayoutManager(new GridLayoutManager(getActivity(),2));
        firstBookSecondTypeAdapter = new FirstBookSecondTypeAdapter(getActivity(), secondData);
        details.setAdapter(firstBookSecondTypeAdapter);

        firstBookSecondTypeAdapter.setOnItemClickListener(new FirstBookSecondTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Map<String,String> map = new HashMap<>();
                map.put("uuid", ConstantUtils.USER_NAME);
                // Grid taps use the code "027" and send "second_type_name" where category taps
                // send "first_type_name".
                map.put("msg","027");
                map.put("tjurl", secondData.get(position).getTjurl());
                map.put("second_type_name",secondData.get(position).getName());
                map.put("onelevel_id",secondData.get(position).getOnelevel_id());
                map.put("position",""+position);
                System.out.println(""+position);
                Utils.sentMessage(socket,map);

                // The activity receives the grid entry's onelevel_id and name, plus the selected
                // category's id as "firstlevel_id".
                Intent intent = new Intent(getActivity(), TuShuTypeActivity.class);
                intent.putExtra("onelevel_id",secondData.get(position).getOnelevel_id());
                intent.putExtra("firstlevel_id",one_level_id);
                intent.putExtra("name",secondData.get(position).getName());
                startActivity(intent);
            }
        });


    }

    private void getFirstType() {
        System.out.println("-----"+ ConstantUtils.IP +"/api/elib/book"+ tjurl_first+"1/1000");
        // The URL joins IP, "/api/elib/book", tjurl_first and "1/1000" with no separator added
        // before the suffix. getSecondType adds "/1/1000" instead. onError is empty, so a failed
        // request leaves the category list as it was.
        OkHttpClientManager.getInstance().postAsynMore(ConstantUtils.IP +"/api/elib/book" + tjurl_first+"1/1000",context, new OkHttpClientManager.ResultCallback() {

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(Object response) {
                firstEntitiry = JSON.parseObject(response.toString(), FirstEntitiry.class);

                // Only the code "0" is applied. Any other code leaves firstData and the grid
                // untouched.
                if (firstEntitiry.getCode().equals("0")) {
                    // firstData is cleared before refilling, so each call replaces the list.
                    // Only inits calls this, once per view creation.
                    firstData.clear();
                    for (int i = 0; i < firstEntitiry.getBasic_list().size(); i++) {
                        firstBaseEntitiry = firstEntitiry.getBasic_list().get(i);
                        firstData.add(firstBaseEntitiry);

                    }
                    firstBookFirstTypeAdapter.notifyDataSetChanged();
                    // The first entry becomes the default selection. This step is skipped when
                    // basic_list is empty.
                    if (!firstData.isEmpty()) {
                        one_level_id = firstData.get(0).getOnelevel_id();
                        getSecondType(firstData.get(0).getTjurl());
                    }
                }
            }
        });
    }

    private void getSecondType(String tjurl) {
        // Example: a tap on category A takes request 1 and a tap on B takes request 2. If A's
        // response arrives after B's, then 1 != 2 and it is dropped, so the grid shows B.
        final int request = ++secondRequest;
        OkHttpClientManager.getInstance().postAsynMore(ConstantUtils.IP + "/api/elib/book" + tjurl + "/1/1000" , context, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(Object response) {
                firstEntitiry = JSON.parseObject(response.toString(), FirstEntitiry.class);
                // The shared firstEntitiry field is written with every response, including stale
                // ones, before this check. Only the list update depends on the check.
                if (request == secondRequest && firstEntitiry.getCode().equals("0")) {
                    // Clearing before refilling means the newest response replaces the grid.
                    // Requests from fast clicks may finish in any order; only the response to
                    // the latest request is applied.
                    secondData.clear();
                    for (int i = 0; i < firstEntitiry.getBasic_list().size(); i++) {
                        firstBaseEntitiry = firstEntitiry.getBasic_list().get(i);
                        secondData.add(firstBaseEntitiry);

                    }
                    firstBookSecondTypeAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Same layout as inits, but categories come from getTypeData and a category tap loads the grid
     * by onelevel_id instead of by tjurl.
     */
    private void init() {

        tuShuTypeAdapter = new TuShuTypeAdapter(getActivity(), typeData);
        type.setAdapter(tuShuTypeAdapter);
        type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Map<String,String> map = new HashMap<>();
                map.put("uuid",ConstantUtils.USER_NAME);
                map.put("msg","026");
                map.put("tjurl",typeData.get(position).getTjurl());
                map.put("first_type_name",typeData.get(position).getName());
                map.put("onelevel_id",typeData.get(position).getOnelevel_id());
                map.put("position",""+position);
                System.out.println(""+position);
                Utils.sentMessage(socket,map);
                // Here the highlight is updated before the ids are stored. Both steps happen
                // before the request, so the order does not change the result.
                tuShuTypeAdapter.setSelectPosition(position);
                tuShuTypeAdapter.notifyDataSetChanged();
                one_level_id = typeData.get(position).getOnelevel_id();
                // There is no request counter on this path. If taps come quickly, whichever
                // getDetailsData response is handled last fills the grid.
                getDetailsData(typeData.get(position).getOnelevel_id());
            }
        });

        // Grid setup mirrors inits: two columns, backed by detailsData.
        details.setLayoutManager(new GridLayoutManager(getActivity(),2));
        tuShuDetailsAdapter = new TuShuDetailsAdapter(getActivity(), detailsData);
        details.setAdapter(tuShuDetailsAdapter);

        tuShuDetailsAdapter.setOnItemClickListener(new TuShuDetailsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Map<String,String> map = new HashMap<>();
                map.put("uuid",ConstantUtils.USER_NAME);
                map.put("msg","027");
                map.put("tjurl",detailsData.get(position).getTjurl());
                map.put("second_type_name",detailsData.get(position).getName());
                map.put("onelevel_id",detailsData.get(position).getOnelevel_id());
                map.put("position",""+position);
                System.out.println(""+position);
                // The message has the same shape as in inits, taken from detailsData instead of
                // secondData.
                Utils.sentMessage(socket,map);

                Intent intent = new Intent(getActivity(), TuShuTypeActivity.class);
                intent.putExtra("onelevel_id",detailsData.get(position).getOnelevel_id());
                intent.putExtra("firstlevel_id",one_level_id);
                intent.putExtra("name",detailsData.get(position).getName());
                startActivity(intent);
            }
        });

        // Runs after both adapters exist. Its response calls tuShuTypeAdapter directly and then,
        // through getDetailsData, tuShuDetailsAdapter.
        getTypeData();
    }

    private void getDetailsData(String onelevel_id) {
        System.out.println("TUSHUFRAGMENT"+ConstantUtils.IP+"/api/elib/book/column/2/"+onelevel_id+"/1"+"/100");
        // The URL is IP + "/api/elib/book/column/2/" + id + "/1/100". The last segment is 100,
        // where the other requests use 1000.
        OkHttpClientManager.getInstance().postAsynMore(ConstantUtils.IP+"/api/elib/book/column/2/"+onelevel_id+"/1"+"/100",context, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(Object response) {
                bookEntitiry = JSON.parseObject(response.toString(),BookEntitiry.class);
                // A null parse result or a non-"0" code skips the refill, so the grid keeps its
                // previous entries.
                if (bookEntitiry!=null&&bookEntitiry.getCode().equals("0")) {
                    detailsData.clear();
                    for (int i = 0; i < bookEntitiry.getBasic_list().size(); i++) {
                        bookBaseEntitiry = bookEntitiry.getBasic_list().get(i);
                        detailsData.add(bookBaseEntitiry);

                    }
                    tuShuDetailsAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    private void getTypeData() {
        // in_type defaults to "0" and becomes "2" only when the stored "area" preference equals
        // "0951". The category URL then becomes ".../column/1/0/1/1000" or
        // ".../column/1/2/1/1000".
        String in_type="0";
        if(SharedPreferencesUtil.getInstance().getString("area").equals("0951")){
            in_type="2";
        }
        OkHttpClientManager.getInstance().postAsynMore(ConstantUtils.IP+"/api/elib/book/column/1/"+in_type+"/1"+"/1000",context, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(Object response) {
                bookEntitiry = JSON.parseObject(response.toString(),BookEntitiry.class);
                // A failed parse or a non-"0" code leaves the category list empty and loads no
                // details.
                if (bookEntitiry!=null&&bookEntitiry.getCode().equals("0")) {
                    typeData.clear();
                    for (int i = 0; i < bookEntitiry.getBasic_list().size(); i++) {
                        bookBaseEntitiry = bookEntitiry.getBasic_list().get(i);
                        typeData.add(bookBaseEntitiry);

                    }
                    tuShuTypeAdapter.notifyDataSetChanged();
                    // The first column is selected by default and its details are loaded. As
                    // above, this is skipped when basic_list is empty.
                    if (!typeData.isEmpty()) {
                        one_level_id = typeData.get(0).getOnelevel_id();
                        getDetailsData(typeData.get(0).getOnelevel_id());
                    }
                }
            }
        });
    }

}
