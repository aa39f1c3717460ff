/*
 * Covers the cart and the two checkout flows against the StubServer. The tests also read
 * server.seed directly to see what the server stored, such as cart contents and order lines.
 * settle is the shared entry point: it builds a fresh cart, selects one book in the given list and
 * returns the intent its pay button starts, which launch turns into the checkout screen. Both
 * checkouts end in Wait4payNextActivity, and a newly built MyOrderActivity must then list the
 * order number carried in that intent's extras.
 */
package com.lorreto.ibookapp;

import static com.lorreto.ibookapp.TestSupport.launch;
import static com.lorreto.ibookapp.TestSupport.nextStarted;
import static com.lorreto.ibookapp.TestSupport.row;
import static com.lorreto.ibookapp.TestSupport.texts;
import static com.lorreto.ibookapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
import com.lorreto.ibookapp.MyOrder.activity.MyOrderActivity;
import com.lorreto.ibookapp.MyOrder.activity.Wait4payNextActivity;
import com.lorreto.ibookapp.Shopping.activity.BookPayActivity;
import com.lorreto.ibookapp.Shopping.activity.EBookPayActivity;
import com.lorreto.ibookapp.Shopping.activity.ShoppingCarActivity;
import com.lorreto.ibookapp.UserSetting.activity.InvoiceActivity;
import com.lorreto.ibookapp.UserSetting.activity.SaveAddressActivity;
import com.lorreto.ibookapp.UserSetting.activity.UpdateAddressActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stub.server.StubServer;

/** The cart and the e-book checkout as user 7 of the seed data, the paper-book checkout as 13800138000. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // Stored before each test, so every screen built afterwards sees user 7 unless a test
        // overrides it.
        SharedPreferencesUtil.getInstance().putString("USER_ID", "7");
    }

    @Test
    public void cartListsChangesQuantitiesAndRemoves() throws Exception {
        ShoppingCarActivity cart = Robolectric.buildActivity(ShoppingCarActivity.class).setup().get();
        RecyclerView books = cart.findViewById(R.id.listview_book);
        RecyclerView ebooks = cart.findViewById(R.id.listview_ebook);
        waitFor(() -> texts(ebooks).contains("红楼梦") && texts(books).contains("三国演义"));
        // The unit price shows before anything is selected.
        assertTrue(texts(books).contains("¥39.90"));

        row(books, "三国演义").findViewById(R.id.select_click).performClick();
        // The selected line adds into the section total: ¥79.80 is 2 × 39.90, so that line holds
        // two copies. The settle label counts the one selected line.
        waitFor(() -> texts(books).contains("¥79.80") && texts(books).contains("实书结算（1）"));
        ViewGroup count = row(books, "三国演义").findViewById(R.id.changeview);
        // Child 2 of the quantity control raises the count and child 1 shows it: 2 becomes 3, and
        // 3 × 39.90 = 119.70.
        count.getChildAt(2).performClick();
        waitFor(() -> texts(books).contains("¥119.70"));
        assertEquals("3", ((TextView) ((ViewGroup) row(books, "三国演义").findViewById(R.id.changeview)).getChildAt(1)).getText().toString());

        row(ebooks, "红楼梦").findViewById(R.id.delete).performClick();
        // cartIds reads user 7's cart from the server seed, so this checks the server, not just
        // the list.
        waitFor(() -> !cartIds().contains("1001") && !texts(ebooks).contains("红楼梦"));

        // a paper book leaves the cart on the server too, singly or with the rest selected
        row(books, "水浒传").findViewById(R.id.delete).performClick();
        waitFor(() -> !cartIds().contains("1003") && !texts(books).contains("水浒传"));
        // every paper book selected and deleted: the paper list gives way to its empty view
        cart.findViewById(R.id.book_select_all_up).performClick();
        cart.findViewById(R.id.book_delete_all).performClick();
        // With the paper list emptied the RecyclerView is GONE. Book 1004 must also be gone from
        // the server cart.
        waitFor(() -> books.getVisibility() == View.GONE && !cartIds().contains("1004"));
        // Deleting in the paper section leaves the e-book section untouched.
        assertTrue(texts(ebooks).contains("西游记"));
    }

    @Test
    public void ebookCheckoutLeavesAnUnpaidOrderUnderPending() throws Exception {
        EBookPayActivity pay = launch(settle(R.id.listview_ebook, "西游记", R.id.ebook_pay));
        assertTrue(texts(pay.getWindow().getDecorView()).contains("¥30.00"));
        pay.findViewById(R.id.pay).performClick();
        // Paying without choosing a method only toasts and starts nothing.
        assertEquals("请选择付款方式", ShadowToast.getTextOfLatestToast());
        waitFor(() -> pay.findViewById(R.id.zhifubao) != null);
        pay.findViewById(R.id.zhifubao).performClick();
        pay.findViewById(R.id.pay).performClick();

        // the billing stand-in answers unpaid: the order waits for payment
        Intent next = nextStarted();
        assertEquals(Wait4payNextActivity.class.getName(), next.getComponent().getClassName());
        String number = next.getStringExtra("order_number");
        // The order number is expected to end with the user id, 7.
        assertTrue(number.endsWith("7"));
        // A fresh orders screen loads from the server, so seeing the number there proves the order
        // was stored.
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        waitFor(() -> texts(orders.getWindow().getDecorView()).contains(number));
        assertTrue(texts(orders.getWindow().getDecorView()).contains("西游记"));
    }

    @Test
    public void weChatChoiceOrdersAndCallsWeChat() throws Exception {
        EBookPayActivity pay = launch(settle(R.id.listview_ebook, "红楼梦", R.id.ebook_pay));
        waitFor(() -> pay.findViewById(R.id.weixin) != null);
        pay.findViewById(R.id.weixin).performClick();
        pay.findViewById(R.id.pay).performClick();
        // WeChat isn't installed here, so the SDK reports no pay support and no request goes to it
        waitFor(() -> ShadowToast.showedToast("当前微信版本等级过低,请升级微信版本"));
        assertFalse(ShadowToast.showedToast("正常调起支付"));
        // The WeChat path still places the order and asks the server for payment parameters with
        // the book's total.
        assertTrue(server.log.toString().contains("xlink_app/wxpay?total_fee=12.50"));
        JSONArray lines = server.seed.getJSONObject("orders").getJSONArray("7");
        // The newest order line is the last one appended under user 7.
        JSONObject line = lines.getJSONObject(lines.size() - 1);
        assertEquals("红楼梦", line.getString("book_name"));
        // The stored status is expected to be "0".
        assertEquals("0", line.getString("statuz"));
    }

    @Test
    public void paperCheckoutOrdersForTheSavedAddress() throws Exception {
        SharedPreferencesUtil.getInstance().putString("USER_ID", "13800138000");
        BookPayActivity pay = launch(settle(R.id.listview_book, "儒林外史", R.id.book_pay));
        // 36.00 and the 5.00 freight
        assertTrue(texts(pay.getWindow().getDecorView()).contains("¥41.0"));
        // opened() taps the row and returns the class of the screen that opens.
        assertEquals(InvoiceActivity.class.getName(), opened(pay.findViewById(R.id.fapiao_info)));
        pay.findViewById(R.id.select_address).performClick();
        SaveAddressActivity addresses = launch(nextStarted());
        // The address list's top-bar right button opens an empty address form.
        addresses.findViewById(R.id.tobar_right_tv).performClick();
        UpdateAddressActivity form = launch(nextStarted());
        ((TextView) form.findViewById(R.id.name)).setText("张三");
        ((TextView) form.findViewById(R.id.phone_num)).setText("13900000000");
        ((TextView) form.findViewById(R.id.select)).setText("广东省深圳市福田区");
        ((TextView) form.findViewById(R.id.detail)).setText("福华一路一号大厦");
        ((TextView) form.findViewById(R.id.num_add)).setText("518000");
        // Saving the form makes this the address the checkout uses.
        form.findViewById(R.id.tobar_right_tv).performClick();

        pay.findViewById(R.id.pay).performClick();
        // Paying from the checkout opens a confirmation screen, which repeats the address, the
        // book and the total.
        Activity last = launch(nextStarted());
        // The region and the street are expected joined into a single line.
        assertTrue(texts(last.getWindow().getDecorView()).containsAll(Arrays.asList("张三", "13900000000", "广东省深圳市福田区福华一路一号大厦", "儒林外史", "¥41.0")));
        assertEquals(SaveAddressActivity.class.getName(), opened(last.findViewById(R.id.updata_address)));
        assertEquals(InvoiceActivity.class.getName(), opened(last.findViewById(R.id.fapiao_info)));
        last.findViewById(R.id.pay).performClick();

        // the billing stand-in answers unpaid: the paper order waits for payment
        Intent next = nextStarted();
        assertEquals(Wait4payNextActivity.class.getName(), next.getComponent().getClassName());
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // The order number comes from the intent that opened the wait-for-payment screen.
        waitFor(() -> texts(orders.getWindow().getDecorView()).contains(next.getStringExtra("order_number")));
        assertTrue(texts(orders.getWindow().getDecorView()).containsAll(Arrays.asList("儒林外史", "实物", "待付款")));
    }

    /** The screen a tap on the row opens. */
    private static String opened(View row) throws Exception {
        row.performClick();
        // Assumes the tap starts an activity. nextStarted() hands back that intent.
        return nextStarted().getComponent().getClassName();
    }

    /** Opens the cart, selects the book and taps the section's pay button: the intent it builds. */
    static Intent settle(int list, String book, int payButton) throws Exception {
        // Builds a new cart each call, so its state does not carry over from an earlier one.
        ShoppingCarActivity cart = Robolectric.buildActivity(ShoppingCarActivity.class).setup().get();
        RecyclerView rows = cart.findViewById(list);
        waitFor(() -> texts(rows).contains(book));
        row(rows, book).findViewById(R.id.select_click).performClick();
        // The pay button is looked up only after selection, so the wait polls until it can be
        // found.
        waitFor(() -> cart.findViewById(payButton) != null);
        cart.findViewById(payButton).performClick();
        return nextStarted();
    }

    private String cartIds() {
        // The "carts" entry for user 7 is serialised to text, so an id check is a substring
        // search.
        return server.seed.getJSONObject("carts").getJSONArray("7").toString();
    }
}
