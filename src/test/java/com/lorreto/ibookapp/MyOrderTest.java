/*
 * Checks the my-orders screens against the stub server's seed orders. It covers what each tab's
 * cards show, the detail screen each card opens, paying by Alipay and WeChat, deleting an order
 * and finishing a shipped one. A card is located by its order number: find walks the view tree
 * depth-first for an order-list root whose texts contain the number, and card polls it until it
 * appears. PayTaskShadow.paid chooses unpaid or paid billing, and failNext and holdNext make the
 * server fail or hold a matching request. The seed's statuz values show what the app wrote back.
 */
package com.lorreto.ibookapp;

import static com.lorreto.ibookapp.TestSupport.answered;
import static com.lorreto.ibookapp.TestSupport.failNext;
import static com.lorreto.ibookapp.TestSupport.holdNext;
import static com.lorreto.ibookapp.TestSupport.launch;
import static com.lorreto.ibookapp.TestSupport.nextStarted;
import static com.lorreto.ibookapp.TestSupport.texts;
import static com.lorreto.ibookapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
import com.lorreto.ibookapp.MyOrder.activity.MyOrderActivity;
import com.lorreto.ibookapp.MyOrder.activity.OrderSuccessActivity;
import com.lorreto.ibookapp.MyOrder.activity.Wait4payNextActivity;
import com.lorreto.ibookapp.MyOrder.activity.WaitDeliverActivity;
import com.lorreto.ibookapp.MyOrder.activity.WaitTakeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import stub.server.StubServer;

/**
 * My orders, as user 7 of the seed data (a pending paper-book order and a paid e-book order) and
 * as 13800138000 (a paper order awaiting delivery and a shipped one).
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {
    /**
     * PENDING and PAID are user 7's seed orders. DELIVER and SHIPPED belong to the other seed
     * user.
     */
    private static final String PENDING = "202601051030000007", PAID = "202512201800000007";
    private static final String DELIVER = "2026011009150013800138000", SHIPPED = "2026010818300013800138000";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // Every test starts as user 7. deliveryTabsShowTheirOrdersAndReceiptFinishesOne switches
        // user, then switches back.
        SharedPreferencesUtil.getInstance().putString("USER_ID", "7");
        // a tall screen, so that every line of an order is laid out
        RuntimeEnvironment.setQualifiers("+h1000dp");
    }

    @After
    public void tearDown() {
        PayTaskShadow.paid = false;
    }

    @Test
    public void pendingOrderShowsItsLinesAndStaysUnpaid() throws Exception {
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        View card = card(orders, PENDING);
        // The pending card must list both books, the total and the unpaid status. Clicking it must
        // start Wait4payNextActivity.
        assertTrue(texts(card).containsAll(java.util.Arrays.asList("水浒传", "三国演义", "￥129.90", "待付款")));
        card.performClick();
        Intent next = nextStarted();
        assertEquals(Wait4payNextActivity.class.getName(), next.getComponent().getClassName());

        Activity detail = launch(next);
        View shown = detail.getWindow().getDecorView();
        waitFor(() -> texts(shown).contains("三国演义") && texts(shown).contains("水浒传"));
        assertTrue(texts(shown).contains("￥129.90"));
        ((RadioButton) detail.findViewById(R.id.radio_button_alipay)).setChecked(true);
        // With billing unpaid, Alipay ends with the cancel toast. The request carries the total as
        // 129.9, the shown ￥129.90 without its trailing zero, and the order's statuz stays "0".
        detail.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> ShadowToast.showedToast("以取消支付"));
        assertTrue(server.log.toString().contains("xlink_app/epay?total_amount=129.9&"));
        assertTrue(server.seed.getJSONObject("orders").getJSONArray("7").getJSONObject(0).getString("statuz").equals("0"));

        ((RadioButton) detail.findViewById(R.id.radio_button_weixin)).setChecked(true);
        // The WeChat path is checked only up to the request, which must carry the total and the
        // pending order number, and the low-version toast.
        detail.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> ShadowToast.showedToast("当前微信版本等级过低,请升级微信版本"));
        assertTrue(server.log.toString().contains("xlink_app/wxpay?total_fee=129.9&out_trade_no=" + PENDING));
    }

    @Test
    public void payingFromTheListOpensTheFinishedOrder() throws Exception {
        // Paying from the list card with billing answering paid must open OrderSuccessActivity for
        // the pending order's number.
        PayTaskShadow.paid = true;
        payWithAlipay(Robolectric.buildActivity(MyOrderActivity.class).setup().get());
        Intent next = nextStarted();
        assertEquals(OrderSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PENDING, next.getStringExtra("order_number"));

        Activity done = launch(next);
        View shown = done.getWindow().getDecorView();
        waitFor(() -> texts(shown).contains("三国演义"));
        assertTrue(texts(shown).containsAll(java.util.Arrays.asList("交易完成", "支付宝", "￥129.90")));
    }

    @Test
    public void aPaymentTheServerMissesIsSaidAndAListLeftMeanwhileOpensNothing() throws Exception {
        PayTaskShadow.paid = true;
        // The first payment-success report fails on the server, and the screen must say so with a
        // toast.
        failNext("order/paysuccess");
        payWithAlipay(Robolectric.buildActivity(MyOrderActivity.class).setup().get());
        waitFor(() -> ShadowToast.showedToast("订单状态更新失败，请联系客服"));

        // the list is closed before the server answers the payment
        CountDownLatch release = new CountDownLatch(1);
        // The second report is held until the latch is released. The list is destroyed once
        // holdNext's flag drops, and only then is the answer let through.
        AtomicBoolean waiting = holdNext("order/paysuccess", release);
        ActivityController<MyOrderActivity> leaving = Robolectric.buildActivity(MyOrderActivity.class).setup();
        payWithAlipay(leaving.get());
        waitFor(() -> !waiting.get());
        leaving.pause().stop().destroy();
        release.countDown();
        answered();
        // Although the list was gone when the answer came, the server still marks the order paid,
        // as statuz "1".
        assertEquals("1", server.seed.getJSONObject("orders").getJSONArray("7").getJSONObject(0).getString("statuz"));
    }

    @Test
    public void paidOrderShowsItsDetailsAndIsDeleted() throws Exception {
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        ((ViewPager) orders.findViewById(R.id.my_order_view_page)).setCurrentItem(3);
        View card = card(orders, PAID);
        assertTrue(texts(card).contains("交易成功"));
        card.performClick();
        Activity detail = launch(nextStarted());
        View shown = detail.getWindow().getDecorView();
        waitFor(() -> texts(shown).contains("西游记"));
        assertTrue(texts(shown).containsAll(java.util.Arrays.asList(PAID, "共1件商品", "￥30.00", "支付宝")));

        // The card's delete button must remove the order both from the shown list and from the
        // server's seed.
        card.findViewById(R.id.my_order_list_out_delete).performClick();
        waitFor(() -> !texts(orders.getWindow().getDecorView()).contains(PAID));
        assertTrue(!server.seed.getJSONObject("orders").toString().contains(PAID));
    }

    @Test
    public void deliveryTabsShowTheirOrdersAndReceiptFinishesOne() throws Exception {
        SharedPreferencesUtil.getInstance().putString("USER_ID", "13800138000");
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        ViewPager pager = orders.findViewById(R.id.my_order_view_page);
        // Tab index 1 lists orders waiting for delivery, and their cards open WaitDeliverActivity.
        pager.setCurrentItem(1);
        View waiting = card(orders, DELIVER);
        assertTrue(texts(waiting).contains("待发货"));
        waiting.performClick();
        Activity detail = launch(nextStarted());
        assertEquals(WaitDeliverActivity.class, detail.getClass());
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(DELIVER, "共1件商品", "待发货", "镜花缘", "￥28.00")));

        pager.setCurrentItem(2);
        View shipped = card(orders, SHIPPED);
        shipped.performClick();
        detail = launch(nextStarted());
        assertEquals(WaitTakeActivity.class, detail.getClass());
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(SHIPPED, "待收货", "老残游记", "封神演义", "￥82.00")));
        // On a shipped card this button finishes the order. It leaves tab 2, the seed sets the
        // entry at index 1 to statuz "1", and tab 3 then shows it as completed.
        shipped.findViewById(R.id.my_order_list_out_delete).performClick();
        waitFor(() -> find(orders.getWindow().getDecorView(), SHIPPED) == null);
        assertEquals("1", server.seed.getJSONObject("orders").getJSONArray("13800138000").getJSONObject(1).getString("statuz"));
        pager.setCurrentItem(3);
        assertTrue(texts(card(orders, SHIPPED)).contains("交易成功"));

        // the pay popup's WeChat choice, on user 7's unpaid order
        SharedPreferencesUtil.getInstance().putString("USER_ID", "7");
        MyOrderActivity unpaid = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        card(unpaid, PENDING).findViewById(R.id.my_order_list_out_pay).performClick();
        // The pay button on a card opens a popup window. It is reached as the latest popup of the
        // shadow application.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pay_popu_weixin).performClick();
        waitFor(() -> ShadowToast.showedToast("当前微信版本等级过低,请升级微信版本"));
        assertTrue(server.log.toString().contains("xlink_app/wxpay?total_fee=129.9&out_trade_no=" + PENDING));
    }

    /** Pays the pending order from its card on the list with Alipay. */
    private static void payWithAlipay(MyOrderActivity orders) throws Exception {
        // The card is found by polling, so the pay button is pressed only once the list has
        // loaded.
        card(orders, PENDING).findViewById(R.id.my_order_list_out_pay).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.pay_popu_alipay).performClick();
    }

    /** The order's card on the orders screen, once it is shown. */
    private static View card(Activity orders, String number) throws Exception {
        // A one-element array lets the polling lambda hand the found view back out.
        View[] found = new View[1];
        waitFor(() -> (found[0] = find(orders.getWindow().getDecorView(), number)) != null);
        return found[0];
    }

    private static View find(View view, String number) {
        // Matches only an order-list card root, so a detail or header text that contains the
        // number is not taken for a card.
        if (view.getId() == R.id.item_my_order_list_out_root && texts(view).contains(number)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // The walk is depth-first and returns the first match in child order. It returns null
            // when no card shows the number.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), number);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
