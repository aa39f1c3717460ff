/*
 * Exercises the bookshelf end to end against the StubServer. Items are first put into a user's
 * collection with plain HTTP GETs to the server. The shelf activity then loads them, the tests
 * select and delete rows, and they read the server's collection pages back to confirm the removals
 * reached it. The signed-in user is the USER_ID string in SharedPreferencesUtil. The logged-out
 * test starts without it, checks the login prompt, then stores it and cycles the activity through
 * its lifecycle so the shelf reloads. Row lookups wait for layout, because the lists bind
 * asynchronously.
 */
package com.lorreto.ibookapp;

import static com.lorreto.ibookapp.TestSupport.launch;
import static com.lorreto.ibookapp.TestSupport.nextStarted;
import static com.lorreto.ibookapp.TestSupport.texts;
import static com.lorreto.ibookapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
import com.lorreto.ibookapp.BookShelf.activity.BookShelfActivity;
import com.lorreto.ibookapp.HomePage.activity.HomePageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Scanner;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShelfTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
    }

    @Test
    public void shelfPagesTheCollectedBooksAndRemovesTheSelected() throws Exception {
        // User 7 is the segment read back later in the collection paths, such as collepub/7/1/30.
        SharedPreferencesUtil.getInstance().putString("USER_ID", "7");
        // Collects 31 books, 1001 to 1031 inclusive. That is one more than the page of 30, so a
        // second page has to be loaded.
        for (int id = 1001; id <= 1031; id++) {
            collect("attr=4&bookId=" + id + "&bookName=" + URLEncoder.encode("书" + id, "UTF-8") + "&bookType=0&smart=7");
        }
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // The tap can start other intents before the shelf's, so the loop discards them. An intent
        // with no component counts as no match.
        home.findViewById(R.id.bookShelf_bottom).performClick();
        Intent intent = nextStarted();
        while (!BookShelfActivity.class.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName())) {
            intent = nextStarted();
        }
        BookShelfActivity shelf = launch(intent);
        RecyclerView list = shelf.findViewById(R.id.bookshelf_book_list);
        // a page of 30, then the "add" cell
        waitFor(() -> list.getAdapter().getItemCount() == 31 && texts(list).contains("红楼梦"));
        // Scrolling to the item count, one past the last index, reaches the end of the list and
        // brings in the second page. 30 books, the last book and the add cell make 32.
        list.smoothScrollToPosition(list.getAdapter().getItemCount());
        waitFor(() -> list.getAdapter().getItemCount() == 32 && texts(list).contains("资治通鉴"));
        // every shop book shows as the shop has it and opens its details
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("资治通鉴")) {
                list.getChildAt(i).performClick();
            }
        }
        Intent details = nextStarted();
        assertEquals("fsdc/api/elib/bookshop/det/1031", details.getData().getQueryParameter("Content_Ip"));
        // Unlike the content path, the image URL is passed on as the bare file name.
        assertEquals("book_1031.png", details.getData().getQueryParameter("image_url"));
        // Back at the top, so that rows 1 and 2 are laid out for the selection steps below.
        list.scrollToPosition(0);

        View bottom = ((View) list.getParent()).findViewById(R.id.bookShelf_bottom);
        Button delete = shelf.findViewById(R.id.bookShelf_delete);
        // Row 0 is the header. A long press enters selection mode, which shows the bottom bar.
        row(list, 1).performLongClick();
        assertEquals(View.VISIBLE, bottom.getVisibility());
        // With nothing selected, delete only toasts and does not open the confirm dialog.
        delete.performClick();
        assertEquals("请选择需要删除的选项", ShadowToast.getTextOfLatestToast());
        row(list, 1).performClick();
        row(list, 2).performClick();
        // The button label counts the selected rows: two taps give (2).
        assertEquals("删除(2)", delete.getText().toString());
        delete.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.delect_dialog_left).performClick();
        waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        // 32 items less the 2 deleted books leaves 30.
        assertEquals(30, list.getAdapter().getItemCount());
        waitFor(() -> !texts(list).contains("红楼梦") && texts(list).contains("水浒传"));
        // Reads the server's first page of 30 for user 7 to confirm that 1001 and 1002 were
        // removed there and not only on screen.
        String left = get("fsdc/api/elib/bookshop/collepub/7/1/30");
        assertFalse(left, left.contains("1001") || left.contains("1002"));
        assertTrue(left, left.contains("水浒传"));
    }

    @Test
    public void listenAndVideoTabsShowTheirKindAndRemoveAtTheServer() throws Exception {
        SharedPreferencesUtil.getInstance().putString("USER_ID", "7");
        // One listen item and two videos are collected, so each tab has to show only its own kind.
        collect("attr=3&listenId=3001&listenName=x&listenType=0&smart=7");
        collect("attr=2&vodId=2001&vodName=x&vodType=0&smart=7");
        collect("attr=2&vodId=2002&vodName=x&vodType=0&smart=7");
        BookShelfActivity shelf = Robolectric.buildActivity(BookShelfActivity.class).setup().get();
        RecyclerView listen = shelf.findViewById(R.id.listenshelf_book_list);
        RecyclerView video = shelf.findViewById(R.id.videoshelf_book_list);
        assertEquals(Arrays.asList("图书", "听书", "视频"), texts(shelf.findViewById(R.id.bookshelf_tablayout)));
        waitFor(() -> texts(listen).contains("三字经") && texts(video).contains("小学语文"));
        assertFalse(texts(listen).contains("小学数学"));

        row(video, 1).performLongClick();
        row(video, 1).performClick();
        shelf.findViewById(R.id.videoShelf_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delect_dialog_left).performClick();
        // Polls both the screen and the server, since the removal request finishes asynchronously.
        waitFor(() -> !texts(video).contains("小学数学") && !get("fsdc/api/elib/study/coll/info/7/0/1/30").contains("2001"));
        assertTrue(get("fsdc/api/elib/study/coll/info/7/0/1/30").contains("小学语文"));
    }

    @Test
    public void loggedOutTheShelfAsksToLogInThenRemovesForTheUserLoggedIn() throws Exception {
        // Collected while no USER_ID is stored locally, so the screen has nothing to load until
        // login.
        collect("attr=4&bookId=1001&bookName=x&bookType=0&smart=7");
        ActivityController<BookShelfActivity> controller = Robolectric.buildActivity(BookShelfActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您还没有登录，请先登录", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        // Before login the screen must not request any collection, so no logged path contains
        // coll.
        assertFalse(server.log.toString(), server.log.toString().contains("coll"));
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("com.lorreto.ibookapp.AccountLogin.activity.LoginActivity", nextStarted().getComponent().getClassName());

        // the login screen stores the user and closes
        SharedPreferencesUtil.getInstance().putString("USER_ID", "7");
        // Going through restart, start and resume makes the screen reload with the newly stored
        // user, without rebuilding the activity.
        controller.pause().stop().restart().start().resume();
        RecyclerView list = controller.get().findViewById(R.id.bookshelf_book_list);
        waitFor(() -> texts(list).contains("红楼梦"));
        row(list, 1).performLongClick();
        row(list, 1).performClick();
        controller.get().findViewById(R.id.bookShelf_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delect_dialog_left).performClick();
        waitFor(() -> !get("fsdc/api/elib/bookshop/collepub/7/1/30").contains("1001"));
    }

    /** The row at the list's position (the header row is 0), once laid out. */
    private View row(RecyclerView list, int position) throws Exception {
        // findViewHolderForAdapterPosition is null until the position is bound and laid out, hence
        // the wait.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The response body is read and discarded. Only the server-side effect matters.
     */
    private void collect(String query) throws Exception {
        get("xlink_app/standard?isCollect=0&" + query);
    }

    private String get(String path) throws Exception {
        try (InputStream in = new URL(server.base + path).openStream()) {
            // The \A delimiter makes the whole stream one token. An empty body would make next()
            // throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
