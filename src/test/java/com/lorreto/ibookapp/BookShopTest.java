/*
 * Drives the book shop screens end to end under Robolectric against a stub HTTP server: paging
 * through the shop tabs, the package grid, the book details screen's collect, cart and pay
 * actions, the reader opened for a bought book, and e-book checkout from the cart. Each test
 * starts a screen through the router or the home page, takes the started intent with nextStarted,
 * and launches it itself. It then polls with waitFor until the network answers have reached the
 * views. The assertions read the server's seed JSON and its request log, and PayTaskShadow.paid
 * decides whether billing answers paid.
 */
package com.lorreto.ibookapp;

import static com.lorreto.ibookapp.TestSupport.launch;
import static com.lorreto.ibookapp.TestSupport.nextStarted;
import static com.lorreto.ibookapp.TestSupport.resolved;
import static com.lorreto.ibookapp.TestSupport.row;
import static com.lorreto.ibookapp.TestSupport.texts;
import static com.lorreto.ibookapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baronzhang.android.router.Router;
import com.lorreto.BookCommonBusines.router.RouterService;
import com.lorreto.bookmodule.BookShopPackage.activity.BookDetailsActivity;
import com.lorreto.bookmodule.BookShopPackage.activity.BookModuleActivity;
import com.lorreto.bookmodule.BookShopPackage.activity.BookPackageActivity;
import com.lorreto.booksdkmodule.bookRead.activity.BookReadActivity;
import com.lorreto.booksdkmodule.bookRead.entity.BookList;
import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
import com.lorreto.ibookapp.HomePage.activity.HomePageActivity;
import com.lorreto.ibookapp.MyOrder.activity.OrderSuccessActivity;
import com.lorreto.ibookapp.Shopping.activity.EBookPayActivity;
import com.lorreto.ibookapp.Shopping.activity.ShoppingCarActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BookShopTest {
    /**
     * Taken fresh in setUp; its seed holds what the app writes back (collections, carts, orders),
     * and its log holds the request lines that pagesAsked counts.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
    }

    @After
    public void tearDown() {
        // The flag is static on the shadow, so a test that sets it, such as
        // boughtBookOpensInTheReader, would otherwise leave billing answering paid for later tests
        // in the same JVM.
        PayTaskShadow.paid = false;
    }

    @Test
    public void shopTabsPageThroughTheirBooks() throws Exception {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.findViewById(R.id.bookShop_bottom).performClick();
        Intent shopIntent = resolved(nextStarted());
        // Clicking the shop tab can start other screens first, so started intents are taken one at
        // a time until one targets BookModuleActivity.
        while (!BookModuleActivity.class.getName().equals(shopIntent.getComponent().getClassName())) {
            shopIntent = resolved(nextStarted());
        }
        BookModuleActivity shop = launch(shopIntent);
        ViewPager pager = shop.findViewById(R.id.bookshop_viewpager);
        // The shop has three tabs, and the pager's first child is the first tab's list.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        XRecyclerView first = (XRecyclerView) pager.getChildAt(0);
        // The pages for the first tab come as 12, 12 and 2 items. The count goes 12, then 24, then
        // 26, and the short last page tells the list there is nothing more to ask for.
        waitFor(() -> first.getAdapter() != null && first.getAdapter().getItemCount() == 12);
        for (int items : new int[]{24, 26}) {
            loadMore(first);
            waitFor(() -> first.getAdapter().getItemCount() == items);
        }
        // the third page was the last: no more pages are asked for
        int asked = pagesAsked();
        // After the short page, a further scroll to the end must not add a bookshop/list/ request
        // to the log.
        loadMore(first);
        settle();
        assertEquals(asked, pagesAsked());

        // a tab opened straight after the first one gets its own books
        pager.setCurrentItem(2);
        // Waits until the third child exists and its list shows a title known to be in that tab,
        // so its own books are checked and not the first tab's books.
        waitFor(() -> pager.getChildCount() == 3 && ((XRecyclerView) pager.getChildAt(2)).getAdapter() != null
                && texts(pager.getChildAt(2)).contains("稻草人"));
        XRecyclerView third = (XRecyclerView) pager.getChildAt(2);
        assertEquals(4, third.getAdapter().getItemCount());
        // a column of one page asks once for a second one, finds it empty and stops
        loadMore(third);
        // The third tab's first load and this load-more each add one request, which gives asked +
        // 2. The empty second page must leave the count of 4 items unchanged and stop further
        // requests.
        waitFor(() -> pagesAsked() == asked + 2);
        settle();
        loadMore(third);
        settle();
        assertEquals(asked + 2, pagesAsked());
        assertEquals(4, third.getAdapter().getItemCount());
    }

    /** Lets answers in flight arrive. */
    private static void settle() throws Exception {
        // Over 15 rounds this advances the paused main looper by 16 ms each and sleeps 20 ms of
        // real time, about 300 ms in all. Answers from network threads can then post to the main
        // looper and have their callbacks run.
        for (int i = 0; i < 15; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            Thread.sleep(20);
        }
    }

    private int pagesAsked() {
        // Holds the log's lock while streaming, so a request logged during the count cannot
        // disturb the stream.
        synchronized (server.log) {
            return (int) server.log.stream().filter(line -> line.contains("bookshop/list/")).count();
        }
    }

    private static void loadMore(XRecyclerView list) {
        // Scrolls past the last adapter position. The list is then measured and laid out at
        // 480×800 by hand so that the rows near the end are actually attached. The idle
        // scroll-state call is where XRecyclerView checks whether the end is shown and asks for
        // the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() + 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void packageGridLeadsToBookDetails() throws Exception {
        // Opens the package screen through the router with a relative API path. The launched
        // screen then loads that package from the stub server.
        new Router(RuntimeEnvironment.getApplication()).create(RouterService.class).startBookPackageActivity("fsdc/api/elib/bookshop/pack/1");
        BookPackageActivity pack = launch(resolved(nextStarted()));
        GridView grid = pack.findViewById(R.id.book_gv);
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        // The package holds six books. The decor view's texts must include the header and the
        // first book's title and author line.
        assertEquals(6, grid.getAdapter().getCount());
        assertTrue(texts(pack.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("精品图书", "红楼梦", "作者:曹雪芹")));
        // Clicking the second cell (position 1) must open the details of book 1002. That book's
        // API path is passed as the Content_Ip query parameter of the intent's data URI.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent details = resolved(nextStarted());
        assertEquals(BookDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("fsdc/api/elib/bookshop/det/1002", details.getData().getQueryParameter("Content_Ip"));
    }

    private BookDetailsActivity details(String user, String book) throws Exception {
        // With a null user, whatever USER_ID is already stored stays in place. This is how the
        // reopen in bookDetailsCollectCartAndUnpaidPurchase keeps user u1.
        if (user != null) {
            SharedPreferencesUtil.getInstance().putString("USER_ID", user);
        }
        new Router(RuntimeEnvironment.getApplication()).create(RouterService.class).startBookDetailsActivity("fsdc/api/elib/bookshop/det/" + book, server.url("img/book_" + book + ".png"));
        BookDetailsActivity details = launch(resolved(nextStarted()));
        RecyclerView recommended = details.findViewById(R.id.details_recommended_rv);
        // A non-empty recommended list is the sign that the details answer has arrived, so callers
        // can assert on the rest of the page.
        waitFor(() -> recommended.getAdapter() != null && recommended.getChildCount() > 0);
        return details;
    }

    private static int background(View view) {
        // Returns the resource id that the background drawable was created from, so icon states
        // can be compared with mipmap ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void bookDetailsCollectCartAndUnpaidPurchase() throws Exception {
        BookDetailsActivity details = details("u1", "1001");
        View page = details.getWindow().getDecorView();
        RecyclerView recommended = details.findViewById(R.id.details_recommended_rv);
        assertEquals(6, recommended.getAdapter().getItemCount());
        waitFor(() -> texts(page).contains("红楼梦") && texts(page).contains("作者:曹雪芹"));
        // The recommended list must not repeat the book being shown, although that book's title is
        // on the page.
        assertFalse(texts(recommended).contains("红楼梦"));
        // The book is not bought yet, so the pay row shows and the read button stays hidden.
        waitFor(() -> details.findViewById(R.id.pay_ll).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, details.findViewById(R.id.read_tv).getVisibility());

        ImageView collect = details.findViewById(R.id.collect_start_iv);
        JSONObject collected = null;
        // The first click collects the book and the second uncollects it. After each click the
        // icon must change, and the seed entry collections/u1/4 must contain key 1001 only in the
        // collected state.
        for (int state : new int[]{R.mipmap.shop_collection_true, R.mipmap.shop_collection}) {
            collect.performClick();
            waitFor(() -> background(collect) == state);
            collected = server.seed.getJSONObject("collections").getJSONObject("u1/4");
            assertEquals(state == R.mipmap.shop_collection_true, collected.containsKey("1001"));
        }

        ImageView car = details.findViewById(R.id.addBookCar_iv);
        // The cart icon starts empty. One click must add a single cart line for book 1001 with
        // count 1 and book_type "0".
        assertEquals(R.mipmap.shop_car, background(car));
        car.performClick();
        waitFor(() -> background(car) == R.mipmap.bookcar_true);
        JSONObject item = server.seed.getJSONObject("carts").getJSONArray("u1").getJSONObject(0);
        assertEquals("1001", item.getString("book_id"));
        assertEquals(1, item.getIntValue("book_count"));
        assertEquals("0", item.getString("book_type"));

        // Calls the activity's pay handler directly with a null view. With PayTaskShadow.paid
        // false, billing answers unpaid, and the order is kept with statuz "0".
        details.BookPay(null);
        waitFor(() -> "已添加到我的订单代付款中".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray orders = server.seed.getJSONObject("orders").getJSONArray("u1");
        assertEquals(1, orders.size());
        assertEquals("0", orders.getJSONObject(0).getString("statuz"));
        // the unpaid order keeps the number that went to payment
        String number = orders.getJSONObject(0).getString("order_number");
        // The order number stored by the server must equal the out_trade_no sent to the payment
        // request, which ties the unpaid order to that attempt.
        assertTrue(server.log.stream().anyMatch(call -> call.endsWith("out_trade_no=" + number)));
        assertEquals(View.GONE, details.findViewById(R.id.read_tv).getVisibility());

        // the states come back from the server when the screen is opened again
        BookDetailsActivity again = details(null, "1001");
        waitFor(() -> background(again.findViewById(R.id.addBookCar_iv)) == R.mipmap.bookcar_true);
        waitFor(() -> again.findViewById(R.id.pay_ll).getVisibility() == View.VISIBLE);
    }

    @Test
    public void loggedOutCollectAsksToLogIn() throws Exception {
        BookDetailsActivity details = details(null, "1002");
        details.findViewById(R.id.collect_start_iv).performClick();
        // Runs the main looper once so that the dialog fragment's transaction is committed before
        // it is looked up by tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(details.getFragmentManager().findFragmentByTag("DialogControlUtils1") != null);
        // A logged-out click must not reach the server, so the seed still has no collections
        // object.
        assertEquals(null, server.seed.getJSONObject("collections"));
    }

    @Test
    public void boughtBookOpensInTheReader() throws Exception {
        // bought through the cart's e-book checkout, billing answering paid
        SharedPreferencesUtil.getInstance().putString("USER_ID", "7");
        // ShoppingTest.settle selects the book in the cart's e-book list and taps its pay button,
        // which gives the EBookPayActivity intent launched here.
        EBookPayActivity pay = launch(ShoppingTest.settle(R.id.listview_ebook, "红楼梦", R.id.ebook_pay));
        waitFor(() -> pay.findViewById(R.id.zhifubao) != null);
        pay.findViewById(R.id.zhifubao).performClick();
        // Set after choosing Alipay but before tapping pay, so only this payment is answered as
        // paid and leads to OrderSuccessActivity.
        PayTaskShadow.paid = true;
        pay.findViewById(R.id.pay).performClick();
        assertEquals(OrderSuccessActivity.class.getName(), nextStarted().getComponent().getClassName());
        BookDetailsActivity details = details("7", "1001");
        TextView read = details.findViewById(R.id.read_tv);
        // Once the book is bought, the read button replaces the pay row.
        waitFor(() -> read.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, details.findViewById(R.id.pay_ll).getVisibility());

        read.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(details).getNextStartedActivityForResult();
        // The reader is started for a result with request code 2. The test builds it from that
        // intent because Robolectric does not start it.
        assertEquals(2, started.requestCode);
        org.robolectric.android.controller.ActivityController<BookReadActivity> opened = Robolectric.buildActivity(BookReadActivity.class, started.intent).setup();
        BookReadActivity reader = opened.get();
        TextView content = reader.findViewById(R.id.read_content_tv);
        TextView pageNo = reader.findViewById(R.id.read_page_tv);
        waitFor(() -> content.getText().toString().startsWith("此开卷第一回也。"));
        // The first chapter opens on page 1 of between 2 and 9 pages. Next must move to page 2,
        // and previous must give back the first page's exact text.
        assertTrue(pageNo.getText().toString(), pageNo.getText().toString().matches("1/[2-9]"));
        String firstPage = content.getText().toString();
        reader.findViewById(R.id.read_next_tv).performClick();
        assertEquals("2/", pageNo.getText().toString().substring(0, 2));
        reader.findViewById(R.id.read_pre_tv).performClick();
        assertEquals(firstPage, content.getText().toString());

        reader.findViewById(R.id.read_catalog_tv).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView catalogue = reader.findViewById(R.id.lv_catalogue);
        assertEquals(3, catalogue.getAdapter().getCount());
        // Position 2 is the third of the three catalogue entries. The reader must switch to that
        // chapter and hide the catalogue panel.
        catalogue.performItemClick(null, 2, 2);
        TextView chapter = reader.findViewById(R.id.read_chapter_tv);
        waitFor(() -> chapter.getText().toString().startsWith("第三回"));
        assertTrue(content.getText().toString().startsWith("却说雨村"));
        // Line breaks are removed before checking the chapter's end, because the text shown may
        // wrap across lines.
        assertTrue(content.getText().toString().replace("\n", "").endsWith("故忙道喜。"));
        assertEquals(View.GONE, reader.findViewById(R.id.read_catalog_fl).getVisibility());

        // leaving keeps the chapter; reading again opens there
        opened.pause();
        // Pausing the reader stores the chapter index 2 both in preferences and in the LitePal
        // BookList row whose bookpath is the title followed by the book id.
        assertEquals(2, SharedPreferencesUtil.getInstance().getInt("CharterPage"));
        List<BookList> saved = DataSupport.where("bookpath = ?", "红楼梦1001").find(BookList.class);
        assertEquals(2, saved.get(0).getChapterpage());
    }

    @Test
    public void eBookGoesIntoTheCartBesideItsPaperCopyAndSettles() throws Exception {
        // 13800138000's cart holds 儒林外史 as a paper book, not as an e-book
        BookDetailsActivity details = details("13800138000", "1005");
        ImageView car = details.findViewById(R.id.addBookCar_iv);
        // Lets the outstanding answers arrive before the icon is checked, so the empty state is
        // the server's state.
        TestSupport.answered();
        assertEquals(R.mipmap.shop_car, background(car));
        car.performClick();
        waitFor(() -> background(car) == R.mipmap.bookcar_true);
        JSONArray cart = server.seed.getJSONObject("carts").getJSONArray("13800138000");
        // The e-book is added as a third cart entry of type "0". The first entry's count stays at
        // 1 and is not raised.
        assertEquals(3, cart.size());
        assertEquals(1, cart.getJSONObject(0).getIntValue("book_count"));
        assertEquals("0", cart.getJSONObject(2).getString("book_type"));

        // the cart scrolls down to the e-book list's footer, also when that list starts near the
        // screen's bottom (here under the paper list's 464 px)
        RuntimeEnvironment.setQualifiers("+h600dp");
        ShoppingCarActivity shop = Robolectric.buildActivity(ShoppingCarActivity.class).setup().get();
        RecyclerView ebooks = shop.findViewById(R.id.listview_ebook);
        waitFor(() -> texts(ebooks).contains("儒林外史"));
        row(ebooks, "儒林外史").findViewById(R.id.select_click).performClick();
        NestedScrollView scroll = (NestedScrollView) ((ViewGroup) shop.findViewById(R.id.loaddata)).getChildAt(0);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        View pay = shop.findViewById(R.id.ebook_pay);
        assertTrue(pay != null && pay.getGlobalVisibleRect(new android.graphics.Rect()));
        pay.performClick();
        assertEquals(EBookPayActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
