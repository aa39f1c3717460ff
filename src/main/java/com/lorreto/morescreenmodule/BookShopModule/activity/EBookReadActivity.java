/*
 * Chapter list and remote-control screen for the book named by the "book_id" and "book_name"
 * extras. It fetches the chapter list by POST into chapterData, which the popup's adapter reads
 * from, and the user picks a chapter from that popup. Each button and chapter pick sends a map
 * with "uuid" and a "msg" code over the shared Socket.IO socket via Utils.sentMessage.
 * Ebook_chapterPage is the current chapter index, shared by the chapter pick, EBookRead and
 * onActivityResult. EBookRead saves a BookList record and opens the reader. A result for request
 * code 2 reads the chapter back from SharedPreferences and reports it over the socket.
 */
package com.lorreto.morescreenmodule.BookShopModule.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorreto.BookCommonBusines.BaseActivity;
import com.lorreto.booksdkmodule.bookRead.activity.BookReadActivity;
import com.lorreto.booksdkmodule.bookRead.entity.BookList;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
import com.lorreto.morescreenmodule.BookShopModule.adapter.EBookChapterAdapter;
import com.lorreto.morescreenmodule.BookShopModule.entitiry.BookShopDetailsEntitiry;
import com.lorreto.morescreenmodule.BookShopModule.entitiry.BookShopEntitiry;
import com.lorreto.morescreenmodule.R;
import com.lorreto.morescreenmodule.utils.AnimationUtil;
import com.lorreto.morescreenmodule.utils.ConstantUtils;
import com.lorreto.morescreenmodule.utils.SocketIOClient;
import com.lorreto.morescreenmodule.utils.Utils;
import com.squareup.okhttp.Request;

import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 电子书阅读界面
 */
public class EBookReadActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Fetched again in every onStart, so it is null until onStart first runs; click handlers only
     * fire after that.
     */
    private Socket socket;

    private View view_chapter;
    private List<BookList> bookLists;
    private String id_2, bookname;
    private TextView tv_bookname;
    private BookShopDetailsEntitiry bookShopDetailsEntitiry;
    private BookShopEntitiry bookShopEntitiry;

    private LinearLayout bg;
    private ImageView topbar_back_iv;
    private TextView tobar_title_tv;

    /**
     * The adapter is built on this same list instance, so appending to it and calling
     * notifyDataSetChanged refreshes the popup.
     */
    private ArrayList<BookShopDetailsEntitiry> chapterData = new ArrayList<>();

    private PopupWindow chapterPopupWindow;
    private ListView listview;
    private EBookChapterAdapter eBookChapterAdapter;
    private boolean isPlay = false;
    /**
     * Index into chapterData; it stays 0 until a chapter is picked or a result arrives, so
     * EBookRead opens the first chapter by default.
     */
    private int Ebook_chapterPage = 0;

    private TextView yes, no, select, last, next, play;

    /**
     * Used by the chapter pick and by onActivityResult; onClick and onKeyDown build their own
     * local map instead.
     */
    private Map<String, String> map;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_ebooks);
        // id_2 must be numeric, because EBookRead passes it to Integer.valueOf.
        id_2 = getIntent().getStringExtra("book_id");
        bookname = getIntent().getStringExtra("book_name");
        // The adapter must exist before getChapterData, whose response calls notifyDataSetChanged
        // on it.
        init();
        createPopupwindow();
        getChapterData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        socket = SocketIOClient.getInstance().getSocketio();

    }

    private void init() {
        bg = (LinearLayout) findViewById(R.id.bg);
        /*topbar*/
        topbar_back_iv = (ImageView) findViewById(R.id.topbar_back_iv);
        topbar_back_iv.setOnClickListener(this);
        tobar_title_tv = (TextView) findViewById(R.id.tobar_title_tv);
        tobar_title_tv.setText(bookname);

        yes = (TextView) findViewById(R.id.yes);
        no = (TextView) findViewById(R.id.no);
        select = (TextView) findViewById(R.id.select);
        last = (TextView) findViewById(R.id.last);
        next = (TextView) findViewById(R.id.next);
        play = (TextView) findViewById(R.id.play);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);
        select.setOnClickListener(this);
        last.setOnClickListener(this);
        next.setOnClickListener(this);
        play.setOnClickListener(this);

    }


    private void createPopupwindow() {
        view_chapter = LayoutInflater.from(this).inflate(R.layout.popup_mulu, null);
        tv_bookname = (TextView) view_chapter.findViewById(R.id.tv_bookname);
        tv_bookname.setText(bookname);
        listview = (ListView) view_chapter.findViewById(R.id.listview);
        eBookChapterAdapter = new EBookChapterAdapter(chapterData, this);
        listview.setAdapter(eBookChapterAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position_tab, long l) {
                // Stores the pick as the current chapter, then sends code "062" with the chapter's
                // tjurl and name; the same index is sent under both "posotion" and "position".
                Ebook_chapterPage = position_tab;
                map = new HashMap<String, String>();
                map.put("uuid", ConstantUtils.USER_NAME);
                map.put("msg", "062");
                map.put("tjurl", chapterData.get(position_tab).getTjurl());
                map.put("book_chapter_name", chapterData.get(position_tab).getBook_chapter_name());
                // is_charged carries the global ConstantUtils.IS_BUY value, not the chapter's own
                // charged flag.
                map.put("is_charged", ConstantUtils.IS_BUY);
                map.put("posotion", "" + position_tab);
                map.put("position", "" + position_tab);
                System.out.println("" + position_tab);
                Utils.sentMessage(socket, map);
                chapterPopupWindow.dismiss();
            }
        });
        // Three quarters of the display width, e.g. 1080 px gives 810. It is focusable, and the
        // background drawable plus outside-touchable let a tap outside dismiss it.
        chapterPopupWindow = new PopupWindow(view_chapter, getWindowManager().getDefaultDisplay().getWidth() * 3 / 4, AbsoluteLayout.LayoutParams.MATCH_PARENT, true);
        chapterPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        chapterPopupWindow.setOutsideTouchable(true);
    }

    private void showPopupwindow() {
        // Slides the list in from -width to 0, e.g. from -810 to 0, so it enters from the left
        // edge.
        view_chapter.startAnimation(AnimationUtil.createInAnimation(this, 0 - chapterPopupWindow.getWidth(), 0, 0, 0));
        chapterPopupWindow.showAtLocation(yes, Gravity.LEFT, 0, 0);
    }


    //章节数据
    private void getChapterData() {
        OkHttpClientManager.getInstance();
        // The chapter endpoint is IP plus the path plus the book id; EBookRead stores this same
        // URL on the BookList.
        OkHttpClientManager.postAsynMore(ConstantUtils.IP + "/api/elib/bookstore/chapter/" + id_2, this, new OkHttpClientManager.ResultCallback() {

            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(EBookReadActivity.this, "章节加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response) {
                System.out.println(response.toString());
                bookShopEntitiry = JSON.parseObject(response.toString(), BookShopEntitiry.class);
                // Only code "0" fills the list, and it appends rather than replacing, which is
                // correct because this runs once from onCreate. Any other code leaves the list
                // empty with no message.
                if (bookShopEntitiry.getCode().equals("0")) {

                    for (int i = 0; i < bookShopEntitiry.getDetail_list().size(); i++) {
                        bookShopDetailsEntitiry = (BookShopDetailsEntitiry) bookShopEntitiry.getDetail_list().get(i);
                        chapterData.add(bookShopDetailsEntitiry);

                    }

                    eBookChapterAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    @Override
    public void onClick(View arg0) {
        // The local map shadows the field, so button presses do not overwrite the chapter-pick
        // map.
        Map<String, String> map;
        int id = arg0.getId();
        // Sends the same "101" code as the hardware back key in onKeyDown before closing.
        if (id == R.id.topbar_back_iv) {
            map = new HashMap<String, String>();
            map.put("uuid", ConstantUtils.USER_NAME);
            map.put("msg", "101");
            Utils.sentMessage(socket, map);
            finish();
        } else if (id == R.id.yes) {

            map = new HashMap<>();
            map.put("uuid", ConstantUtils.USER_NAME);
            map.put("msg", "056");
            Utils.sentMessage(socket, map);
            // clear resets both halves to dark, then the pressed one is lit, so yes and no behave
            // as a two-part toggle.
            clear();
            yes.setBackgroundResource(R.drawable.shape_bgwhiteleft);
            yes.setTextColor(getResources().getColor(R.color.graydark));
        } else if (id == R.id.no) {
            map = new HashMap<>();
            map.put("uuid", ConstantUtils.USER_NAME);
            map.put("msg", "055");
            Utils.sentMessage(socket, map);
            clear();
            no.setBackgroundResource(R.drawable.shape_bgwhiteright);
            no.setTextColor(getResources().getColor(R.color.graydark));
        } else if (id == R.id.select) {
            showPopupwindow();
        } else if (id == R.id.last) {
            map = new HashMap<>();
            map.put("uuid", ConstantUtils.USER_NAME);
            map.put("msg", "058");
            Utils.sentMessage(socket, map);
        } else if (id == R.id.next) {
            map = new HashMap<>();
            map.put("uuid", ConstantUtils.USER_NAME);
            map.put("msg", "059");
            Utils.sentMessage(socket, map);
        } else if (id == R.id.play) {
            map = new HashMap<>();
            map.put("uuid", ConstantUtils.USER_NAME);
            map.put("msg", "060");
            Utils.sentMessage(socket, map);
            // isPlay is the state before this press. Going to playing lights yes and disables yes,
            // no, last and next; going back lights no and re-enables them. "060" is sent in both
            // directions, and play itself stays clickable.
            if (isPlay) {
                play.setText("播放");
                clear();
                no.setBackgroundResource(R.drawable.shape_bgwhiteright);
                no.setTextColor(getResources().getColor(R.color.graydark));
                setFoucs(true);
            } else {
                play.setText("暂停");
                clear();
                yes.setBackgroundResource(R.drawable.shape_bgwhiteleft);
                yes.setTextColor(getResources().getColor(R.color.graydark));
                setFoucs(false);
            }

            isPlay = !isPlay;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Map<String, String> map;
        // The repeat count check sends "101" once per press rather than for a held key. Returning
        // super keeps the default back behaviour, which closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            map = new HashMap<>();
            map.put("uuid", ConstantUtils.USER_NAME);
            map.put("msg", "101");
            Utils.sentMessage(socket, map);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void clear() {
        yes.setBackgroundResource(R.drawable.shape_bgblackleft);
        yes.setTextColor(getResources().getColor(R.color.white));
        no.setBackgroundResource(R.drawable.shape_bgblackright);
        no.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Leaves play and select untouched, so the user can still stop playback and open the chapter
     * list.
     */
    private void setFoucs(boolean isClick) {
        yes.setClickable(isClick);
        no.setClickable(isClick);
        last.setClickable(isClick);
        next.setClickable(isClick);
    }

    //开始阅读
    public void EBookRead(View view) {
        // Guards the index below, which would fail on an empty list before the chapters load.
        if (chapterData.isEmpty()) {
            Toast.makeText(this, "暂无章节数据", Toast.LENGTH_SHORT).show();
            return;
        }
        // Blocked only when IS_BUY is not "1" and the current chapter is charged. Example: IS_BUY
        // "0" and chapter 3 with is_charged "1" shows the toast; IS_BUY "1" always passes.
        if (!ConstantUtils.IS_BUY.equals("1") && chapterData.get(Ebook_chapterPage).getIs_charged().equals("1")) {
            Toast.makeText(this, "若需继续阅读，请前往电视端订购", Toast.LENGTH_LONG).show();
        } else {
            bookLists = new ArrayList<>();
            BookList data = new BookList();
            data.setBookname(bookname);
            data.setId(Integer.valueOf(id_2));
            // The book path joins the name and id, e.g. "Foo" and "12" give "Foo12".
            data.setBookpath(bookname+id_2);
            data.setBookUrl(ConstantUtils.IP + "/api/elib/bookstore/chapter/" + id_2);
            data.setChapterpage(Ebook_chapterPage);
            data.setBegin(0L);
            bookLists.add(data);
            // The record is saved with LitePal before the reader opens, starting at the chosen
            // chapter with begin 0.
            DataSupport.saveAll(bookLists);
            BookReadActivity.openBook(bookLists.get(0), this, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 is handled. The reader's last chapter is read from the "CharterPage"
        // preference and used as an index into chapterData, so it must lie within the loaded list.
        if (requestCode == 2) {
            int CharterPage = SharedPreferencesUtil.getInstance().getInt("CharterPage");
            Ebook_chapterPage = CharterPage;
            map = new HashMap<>();
            map.put("uuid", ConstantUtils.USER_NAME);
            map.put("msg", "062");
            map.put("tjurl", chapterData.get(CharterPage).getTjurl());
            map.put("book_chapter_name", chapterData.get(CharterPage).getBook_chapter_name());
            map.put("is_charged", ConstantUtils.IS_BUY);
            // Unlike the chapter pick, this message carries only the "posotion" key and no
            // "position".
            map.put("posotion", "" + CharterPage);

            Utils.sentMessage(socket, map);
        }


    }


}
