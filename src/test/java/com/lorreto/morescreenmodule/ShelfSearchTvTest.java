/*
 * Robolectric tests of the cloud shelf, the e-book collect button and search, each run against the
 * stub server and a stub TV. collect posts the form a detail screen would send, so favourites
 * exist before BookShopTvTest.shopTab opens the shell under a uuid that belongs to the test. shows
 * checks the texts of a RecyclerView, including its end-of-list footer, and sent reads what
 * reached the TV. search, pickType and find drive the search screen's box, type popup and voice
 * dialog. tearDown disconnects the shared socket client so that tests do not share a connection.
 */
package com.lorreto.morescreenmodule;

import static com.lorreto.ibookapp.TestSupport.launch;
import static com.lorreto.ibookapp.TestSupport.nextStarted;
import static com.lorreto.ibookapp.TestSupport.texts;
import static com.lorreto.ibookapp.TestSupport.waitFor;
import static com.lorreto.morescreenmodule.BookShopTvTest.shopTab;
import static com.lorreto.morescreenmodule.BookShopTvTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.lorreto.ibookapp.TestSupport;
import com.lorreto.morescreenmodule.BookShelfModule.activity.BookShelfActivity;
import com.lorreto.morescreenmodule.BookShopModule.activity.BookShopEBookActivity;
import com.lorreto.morescreenmodule.SearchModule.activity.SearchActivity;
import com.lorreto.morescreenmodule.utils.SocketIOClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.StubServer;
import stub.tv.TvServer;

@RunWith(RobolectricTestRunner.class)
public class ShelfSearchTvTest {
    /**
     * Started in each setUp; url builds request addresses, and log records the requests the stub
     * received.
     */
    private StubServer server;
    private TvServer tv;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        tv = TvServer.start();
    }

    @After
    public void tearDown() {
        SocketIOClient.getInstance().disconnect();
    }

    /**
     * Flattens each TV message to msg, plus a colon and the given field, which reads as null when
     * absent (037:null, for example).
     */
    private List<String> sent(String uuid, String key) {
        List<String> sent = new ArrayList<>();
        for (JSONObject message : tv.messages(uuid)) {
            sent.add(message.getString("msg") + (key == null ? "" : ":" + message.getString(key)));
        }
        return sent;
    }

    /** Waits until the list shows these texts (its rows, then the end-of-list footer). */
    private static void shows(String expected, RecyclerView list) throws Exception {
        try {
            waitFor(() -> texts(list).toString().equals(expected));
        } catch (AssertionError e) {
            assertEquals(expected, texts(list).toString());
        }
    }

    /** A favourite as a detail screen's collect form makes it, for the TV subscriber "186". */
    private void collect(String form) throws Exception {
        // Posts to the stub server directly rather than through the app, so the favourites exist
        // before any screen loads them.
        HttpURLConnection post = (HttpURLConnection) new URL(server.url("morescreen/standard")).openConnection();
        post.setDoOutput(true);
        // The smart header names the subscriber 186, the same value that a TV's code carries in
        // MoreScreenTest.
        post.setRequestProperty("smart", "186");
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // isCollect=0 is prepended to each form; reading the response code completes the request.
        post.getOutputStream().write(("isCollect=0&" + form).getBytes(StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());
    }

    @Test
    public void theCloudShelfListsEachKindOfFavourite() throws Exception {
        // attr selects the kind of favourite: 1 shows on the books tab, 2 on learn, 3 on listen
        // and 4 on shop, as the steps below check.
        collect("attr=1&titleUrl=b21&book_name=散文21&book_image=cover/b21.jpg");
        collect("attr=2&vod_id=k18&vod_name=数学课18&vod_image=img/ms_k18.png&Level_id=32");
        collect("attr=3&listen_id=t1&listen_name=有声小说1&listen_image=img/ms_t1.png&level_id=61");
        collect("attr=4&level_id=0&book_id=5202&book_name=朝花夕拾&book_image=tvshop_5202.png&isBuy=0");
        MainActivity shell = shopTab("tv-shelf");
        shell.findViewById(R.id.bt_yunshujia).performClick();
        BookShelfActivity shelf = launch(nextStarted());
        RecyclerView books = shelf.findViewById(R.id.book_recyclerview);
        shows("[散文21, 已加载全部]", books);
        shelf.findViewById(R.id.learn).performClick();
        RecyclerView learn = shelf.findViewById(R.id.learn_recyclerview);
        shows("[数学课18, 已加载全部]", learn);
        // A learn entry opens its detail screen with the course id as con_id.
        tap(learn, 0);
        assertEquals("k18", nextStarted().getStringExtra("con_id"));
        shelf.findViewById(R.id.listen).performClick();
        // The listen and shop tabs reuse the books list, so the same RecyclerView is read for
        // them.
        waitFor(() -> texts(books).contains("有声小说1"));
        tap(books, 0);
        assertEquals("/detail/t1/", nextStarted().getStringExtra("tjurl"));
        shelf.findViewById(R.id.shop).performClick();
        waitFor(() -> texts(books).contains("朝花夕拾"));
        tap(books, 0);
        Intent ebook = nextStarted();
        // A shop favourite opens the e-book detail, with its book_id 5202 in the tjurl.
        assertEquals(BookShopEBookActivity.class.getName(), ebook.getComponent().getClassName());
        assertEquals("/detail/5202", ebook.getStringExtra("tjurl"));
        // containsAll ignores order and extra messages; 038 carries the tab number, 2 to 4, as
        // booktype.
        waitFor(() -> sent("tv-shelf", "booktype").containsAll(Arrays.asList("037:null", "038:2", "040:null", "038:3", "041:null", "038:4", "042:null")));
    }

    private static String collectState(BookShopEBookActivity ebook) throws Exception {
        // collection is private and is read by reflection; the test treats 0 as not collected and
        // 1 as collected.
        java.lang.reflect.Field collection = BookShopEBookActivity.class.getDeclaredField("collection");
        collection.setAccessible(true);
        return (String) collection.get(ebook);
    }

    @Test
    public void collectingAnEBookPutsItOnTheShelfAndCollectingAgainTakesItOff() throws Exception {
        shopTab("tv-collect");
        BookShopEBookActivity ebook = launch(new Intent(RuntimeEnvironment.getApplication(), BookShopEBookActivity.class).putExtra("tjurl", "/detail/5201"));
        // the icon shows the state once its answer is in
        waitFor(() -> "0".equals(collectState(ebook)));
        // The first click collects the book, which then shows on the shelf's shop tab.
        ebook.findViewById(R.id.shoucang).performClick();
        waitFor(() -> "收藏成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        BookShelfActivity shelf = launch(new Intent(RuntimeEnvironment.getApplication(), BookShelfActivity.class));
        shelf.findViewById(R.id.shop).performClick();
        RecyclerView books = shelf.findViewById(R.id.book_recyclerview);
        shows("[红楼梦, 已加载全部]", books);
        // The icon's state is checked again before the second click, which must take the book off
        // the shelf.
        waitFor(() -> "1".equals(collectState(ebook)));
        ebook.findViewById(R.id.shoucang).performClick();
        waitFor(() -> "取消收藏".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theShopTabOfTheShelfCountsItsOwnPages() throws Exception {
        // 13 books are two pages of 12; the shop tab's one e-book is one page of 15
        for (int i = 1; i <= 13; i++) {
            collect("attr=1&titleUrl=b" + i + "&book_name=小说" + i + "&book_image=cover/b" + i + ".jpg");
        }
        collect("attr=4&level_id=0&book_id=5202&book_name=朝花夕拾&book_image=tvshop_5202.png&isBuy=0");
        shopTab("tv-pages");
        BookShelfActivity shelf = launch(new Intent(RuntimeEnvironment.getApplication(), BookShelfActivity.class));
        RecyclerView books = shelf.findViewById(R.id.book_recyclerview);
        // Waits for the books tab's first page before switching tabs.
        waitFor(() -> texts(books).contains("小说1"));
        shelf.findViewById(R.id.shop).performClick();
        // The one e-book fits on one page of 15, so the footer shows at once.
        shows("[朝花夕拾, 已加载全部]", books);
        // the one page was the last: no load-more asks for a second
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        Thread.sleep(500);
        // The paths end in the page number and the page size: page 1 of 15 is requested, and page
        // 2 never is.
        assertTrue(server.log.contains("POST /api/elib/bookstore/buylist/1/15"));
        assertTrue(!server.log.contains("POST /api/elib/bookstore/buylist/2/15"));
    }

    private static void search(SearchActivity search, String text) {
        EditText box = search.findViewById(R.id.edittext);
        // Setting the text and then firing the search action acts like pressing search on the
        // keyboard.
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static void pickType(SearchActivity search, String type) {
        search.findViewById(R.id.select).performClick();
        // The type list lives in the latest popup window; if no type matches, nothing is clicked
        // and the current type stays.
        ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            if (types.getAdapter().getItem(i).equals(type)) {
                types.performItemClick(types.getAdapter().getView(i, null, types), i, i);
                return;
            }
        }
    }

    /**
     * Searches depth-first and returns the first EditText in child order, or null if the tree has
     * none.
     */
    private static EditText find(android.view.View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            EditText found = find(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void searchByTextListsTheMatchesOfEachTab() throws Exception {
        MainActivity shell = shopTab("tv-search");
        shell.findViewById(R.id.search).performClick();
        SearchActivity search = launch(nextStarted());
        RecyclerView results = search.findViewById(R.id.recyclerview);
        search(search, "散文");
        shows("[散文21, 散文22, 已加载全部]", results);
        ((EditText) search.findViewById(R.id.edittext)).setText("作者23");
        search.findViewById(R.id.writer).performClick();
        shows("[中国史23, 已加载全部]", results);
        tap(results, 0);
        assertEquals("b23", nextStarted().getStringExtra("titleurl"));
        pickType(search, "学习");
        // The learn type shows its results in a second list, recyclerview1.
        RecyclerView courses = search.findViewById(R.id.recyclerview1);
        search(search, "数学");
        shows("[数学课18, 数学课19, 已加载全部]", courses);
        pickType(search, "书店");
        search(search, "红楼");
        shows("[红楼梦, 已加载全部]", results);
        tap(results, 0);
        assertEquals("/detail/5201", nextStarted().getStringExtra("tjurl"));
        // Messages that carry the search field show the text searched, such as 049:散文; the others
        // read as null, and containsAll does not check their order.
        waitFor(() -> sent("tv-search", "search").containsAll(Arrays.asList("054:null", "049:散文", "048:作者23", "050:null", "047:作者23", "049:数学", "049:红楼", "053:null")));
    }

    @Test
    public void searchByVoiceFillsTheBoxForTheSearchKey() throws Exception {
        shopTab("tv-voice");
        SearchActivity search = launch(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        pickType(search, "书店");
        search.findViewById(R.id.yuyin).performClick();
        // The voice dialog holds an EditText; the test types into it and confirms with the
        // positive button.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        find(dialog.getWindow().getDecorView()).setText("司马迁");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        EditText box = search.findViewById(R.id.edittext);
        // The confirmed text lands in the search box, and the 书店 type chosen above makes the
        // search find 史记选读.
        assertEquals("司马迁", box.getText().toString());
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shows("[史记选读, 已加载全部]", search.findViewById(R.id.recyclerview));
    }
}
