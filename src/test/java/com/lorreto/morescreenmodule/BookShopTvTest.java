/*
 * Robolectric tests for the multi-screen book shop. Each test binds a TV through the scan screen
 * under its own uuid and opens the shell's book shop tab. From there it walks to category, paper
 * book, e-book, reader and download screens. sent reads back what the phone sent the TV, looked up
 * by uuid in TvServer, as message codes with an optional field. Each test can then check those
 * messages alongside the screens' texts. shopTab, tap and findByText are package-visible, and
 * shopTab reuses MoreScreenTest's scan and code.
 */
package com.lorreto.morescreenmodule;

import static com.lorreto.ibookapp.TestSupport.launch;
import static com.lorreto.ibookapp.TestSupport.nextStarted;
import static com.lorreto.ibookapp.TestSupport.texts;
import static com.lorreto.ibookapp.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorreto.BookCommonBusines.activity.WebViewActivity;
import com.lorreto.ibookapp.TestSupport;
import com.lorreto.morescreenmodule.BookShopModule.activity.BookShopEBookActivity;
import com.lorreto.morescreenmodule.BookShopModule.activity.BookShopSBookActivity;
import com.lorreto.morescreenmodule.BookShopModule.activity.BookShopTypeActivity;
import com.lorreto.morescreenmodule.BookShopModule.activity.EBookDownLoadActivity;
import com.lorreto.morescreenmodule.BookShopModule.activity.EBookReadActivity;
import com.lorreto.morescreenmodule.utils.ConstantUtils;
import com.lorreto.morescreenmodule.utils.SocketIOClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.StubServer;
import stub.tv.TvServer;

@RunWith(RobolectricTestRunner.class)
public class BookShopTvTest {
    private StubServer server;
    /**
     * Started anew for each test in setUp. The messages it records are looked up by the uuid each
     * test binds.
     */
    private TvServer tv;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        tv = TvServer.start();
    }

    @After
    public void tearDown() {
        // SocketIOClient is a singleton, so without this disconnect its connection would carry
        // into the next test's binding.
        SocketIOClient.getInstance().disconnect();
    }

    /** Binds a TV of area 022 through the module's scan screen and opens the shell's book shop tab. */
    static MainActivity shopTab(String uuid) throws Exception {
        QuickMarkActivity quickMark = Robolectric.buildActivity(QuickMarkActivity.class).setup().get();
        // The bt button starts the scan. A code built from area 022 and the uuid is then fed to
        // it.
        quickMark.findViewById(R.id.bt).performClick();
        MoreScreenTest.scan(quickMark, MoreScreenTest.code("022", uuid));
        // The scan starts MainActivity, and launch builds the shell from that started intent.
        MainActivity shell = launch(nextStarted());
        shell.findViewById(R.id.shudian).performClick();
        // The tab counts as loaded once its fragment container shows 电子图书.
        waitFor(() -> texts(shell.findViewById(R.id.frgment)).contains("电子图书"));
        return shell;
    }

    /** What the TV got: each message's msg and, if asked for, one field. */
    private List<String> sent(String uuid, String key) {
        List<String> sent = new ArrayList<>();
        for (JSONObject message : tv.messages(uuid)) {
            // Each message becomes its msg alone, or msg:value when a key is given. With key tjurl
            // that gives entries such as 034:/list/literature.
            sent.add(message.getString("msg") + (key == null ? "" : ":" + message.getString(key)));
        }
        return sent;
    }

    static void tap(RecyclerView list, int position) throws Exception {
        // A row has a view holder only once it is laid out, so the tap waits for it.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String text(View view) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) view).getText().toString();
    }

    @Test
    public void theShopTabsTilesLeadToTheirCategoriesAndBooks() throws Exception {
        MainActivity shell = shopTab("tv-shop");
        // Checks the tab's texts in their exact order, not just that they are present.
        assertEquals("[精选好书, 纸质图书, 电子图书, 文学, 少儿]", texts(shell.findViewById(R.id.frgment)).toString());
        // layout4 opens the literature category, whose list ends with a 已加载全部 row after its two
        // books.
        shell.findViewById(R.id.layout4).performClick();
        BookShopTypeActivity literature = launch(nextStarted());
        RecyclerView list = literature.findViewById(R.id.recyclerview);
        waitFor(() -> texts(list).contains("朝花夕拾"));
        assertEquals("[红楼梦, 朝花夕拾, 已加载全部]", texts(list).toString());
        // Position 1 is 朝花夕拾, whose e-book page should show 鲁迅 as writer.
        tap(list, 1);
        BookShopEBookActivity ebook = launch(nextStarted());
        waitFor(() -> text(ebook.findViewById(R.id.writer)).equals("鲁迅"));
        // Opening the category and then the book sends the TV two tjurl messages: 034 with the
        // list path and 022 with the detail path.
        waitFor(() -> sent("tv-shop", "tjurl").containsAll(Arrays.asList("034:/list/literature", "022:/detail/5202")));
    }

    @Test
    public void aPaperBooksBuyButtonOpensThePayPageOfItsQrCode() throws Exception {
        MainActivity shell = shopTab("tv-paper");
        // layout1 opens the paper book detail, expected to be 论语译注 at ¥26.00.
        shell.findViewById(R.id.layout1).performClick();
        BookShopSBookActivity book = launch(nextStarted());
        waitFor(() -> text(book.findViewById(R.id.bookname)).equals("论语译注"));
        assertEquals("¥26.00", text(book.findViewById(R.id.newprice)));
        // the QR image comes after the detail; until it is read the button only says so
        waitFor(() -> {
            // The click is repeated on every poll, because until the QR image has been read a
            // click starts nothing. The first poll that finds a started activity ends the wait.
            book.findViewById(R.id.goumai).performClick();
            return shadowOf(book).peekNextStartedActivity() != null;
        });
        Intent web = nextStarted();
        assertEquals("ibook://webview?web_url=QR_H5", web.getDataString());
        WebViewActivity page = launch(new Intent(web).setClass(book, WebViewActivity.class));
        WebView view = page.findViewById(com.lorreto.ibookapp.R.id.webview);
        // The web view ends on the server's pay page for book 5101.
        assertEquals(server.url("shoptv/pay/5101"), shadowOf(view).getLastLoadedUrl());
        waitFor(() -> sent("tv-paper", "tjurl").contains("034:/detail/5101"));
    }

    @Test
    public void anEBookOpensForReadingAtTheChapterPickedAndTheTvFollows() throws Exception {
        // Only the binding matters here, so the returned shell is not kept.
        shopTab("tv-read");
        // Opens the e-book page directly with its tjurl extra instead of through a tile.
        BookShopEBookActivity ebook = launch(new Intent(RuntimeEnvironment.getApplication(), BookShopEBookActivity.class).putExtra("tjurl", "/detail/5201"));
        waitFor(() -> text(ebook.findViewById(R.id.bookname)).equals("红楼梦"));
        ebook.findViewById(R.id.yuedu).performClick();
        EBookReadActivity read = launch(nextStarted());
        read.findViewById(R.id.select).performClick();
        // The chapter list is the content of the latest popup window, the one the select button
        // opened.
        ListView chapters = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        waitFor(() -> chapters.getAdapter().getCount() == 3);
        // Index 2 is the third of the three chapters, the one marked 收费.
        assertEquals("第三回 托内兄如海荐西宾（收费）", text(chapters.getAdapter().getView(2, null, chapters)));
        // With a null view, performItemClick still picks position 1, the second chapter. The next
        // button is pressed after that.
        chapters.performItemClick(null, 1, 1);
        read.findViewById(R.id.next).performClick();
        // the layout's "手机阅读" button calls EBookRead
        findByText(read.getWindow().getDecorView(), "手机阅读").performClick();
        // The reader opens with text from the book. The TV is expected to get messages 023, 062
        // and 059.
        com.lorreto.booksdkmodule.bookRead.activity.BookReadActivity reader = launch(nextStarted());
        waitFor(() -> texts(reader.getWindow().getDecorView()).toString().contains("却说封肃因听见公差传唤"));
        waitFor(() -> sent("tv-read", null).containsAll(Arrays.asList("023", "062", "059")));
        // The first 062 message carries its position as the string "1".
        assertEquals("1", tv.messages("tv-read").stream().filter(m -> m.getString("msg").equals("062")).findFirst().get().getString("position"));
    }

    @Test
    public void aChargedChapterSendsASubscriberWhoDidNotBuyToTheTv() throws Exception {
        shopTab("tv-unpaid");
        // The static IS_BUY is set to "0" before the read screen starts, so the phone reads the
        // subscriber as not having bought.
        ConstantUtils.IS_BUY = "0";
        // The read screen is launched directly with the book's id and name as extras.
        EBookReadActivity read = launch(new Intent(RuntimeEnvironment.getApplication(), EBookReadActivity.class).putExtra("book_id", "5202").putExtra("book_name", "朝花夕拾"));
        read.findViewById(R.id.select).performClick();
        ListView chapters = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        // Book 5202 lists two chapters, and position 1 is then picked.
        waitFor(() -> chapters.getAdapter().getCount() == 2);
        chapters.performItemClick(null, 1, 1);
        findByText(read.getWindow().getDecorView(), "手机阅读").performClick();
        // Instead of opening the reader, the tap shows this toast and starts no activity.
        assertEquals("若需继续阅读，请前往电视端订购", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anEBookDownloadsItsEpubFromTheCodeTheTvShows() throws Exception {
        // External storage is marked mounted so the download can write its file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shopTab("tv-epub");
        BookShopEBookActivity ebook = launch(new Intent(RuntimeEnvironment.getApplication(), BookShopEBookActivity.class).putExtra("tjurl", "/detail/5203"));
        waitFor(() -> text(ebook.findViewById(R.id.bookname)).equals("史记选读"));
        // The right toolbar button starts a scan. MoreScreenTest.scan then feeds it the epub URL
        // as the scanned code.
        ebook.findViewById(R.id.tobar_right_tv).performClick();
        String epub = server.url("epub/5203.epub");
        MoreScreenTest.scan(ebook, epub);
        EBookDownLoadActivity download = launch(nextStarted());
        WebView page = download.findViewById(R.id.webview);
        // The download screen's web view loads exactly the scanned URL.
        assertEquals(epub, shadowOf(page).getLastLoadedUrl());
        // the page is the file itself: the WebView hands it to the download listener
        shadowOf(page).getDownloadListener().onDownloadStart(epub, "", "", "application/epub+zip", 0);
        // The download ends with the 下载完成 toast.
        waitFor(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        byte[] served;
        // Fetches the same bytes again from the server over a plain URL stream, to compare with
        // the saved file.
        try (InputStream in = new URL(epub).openStream()) {
            served = readAll(in);
        }
        // The file is saved in the external storage root, named after the book title with an .epub
        // ending.
        assertArrayEquals(served, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "史记选读.epub").toPath()));
        // ISO-8859-1 maps each byte to one char, so the bytes can be searched as text. A ZIP
        // archive starts with PK, and an EPUB names its MIME type inside it.
        assertTrue(new String(served, "ISO-8859-1").startsWith("PK") && new String(served, "ISO-8859-1").contains("application/epub+zip"));
    }

    static View findByText(View root, String text) {
        // Searches depth-first with children in order, and returns the first TextView whose whole
        // text equals the given text, or null.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = findByText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies 8 KB at a time until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
