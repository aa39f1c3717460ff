/*
 * Logs a user in through stored preferences, opens the member center and waits for the days-left
 * text that the server's answer produces. It then follows the add-time button to the plan list and
 * buys the second plan through the payment dialog. Everything after the first wait runs on the
 * main thread, with dialogs and toasts read from Robolectric's shadows.
 */
package com.lorreto.ibookapp.UserSetting;

import static com.lorreto.ibookapp.TestSupport.launch;
import static com.lorreto.ibookapp.TestSupport.nextStarted;
import static com.lorreto.ibookapp.TestSupport.texts;
import static com.lorreto.ibookapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
import com.lorreto.ibookapp.R;
import com.lorreto.ibookapp.TestSupport;
import com.lorreto.ibookapp.UserSetting.activity.BuyMembershipsActivityNew;
import com.lorreto.ibookapp.UserSetting.activity.MemberCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

/** Job 16: the member center shows the server's days left; buying a plan runs as the code does. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {

    @Test
    public void memberDaysComeFromTheServerAndAPlanIsBought() throws Exception {
        TestSupport.server();
        SharedPreferencesUtil.getInstance().putString("USER_ID", "13800138000");
        MemberCenterActivity center = Robolectric.buildActivity(MemberCenterActivity.class).setup().get();
        // Days are counted from today to 2030-01-01, the expiry the test expects from the server;
        // for example, on a day 1000 days before that date the screen must contain "1000天".
        long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse("2030-01-01"));
        waitFor(() -> texts(center.getWindow().getDecorView()).contains(days + "天"));

        center.addMemberTimeClick(null);
        BuyMembershipsActivityNew buy = launch(nextStarted());
        RecyclerView plans = buy.findViewById(R.id.buy_memberships_recyclerview);
        // EXACTLY specs of 1000 by 2000 pixels let the RecyclerView bind its rows; without layout,
        // findViewHolderForAdapterPosition(1) would return null.
        plans.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        plans.layout(0, 0, 1000, 2000);
        assertEquals(4, plans.getAdapter().getItemCount());
        plans.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_buy_member_bt_select).performClick();
        // The plan's select button opens a payment dialog, which is read back through
        // ShadowDialog; it must show the second plan's price.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("￥30.00"));
        dialog.findViewById(R.id.buy_memberships_iv_alipay).performClick();
        assertTrue(dialog.findViewById(R.id.buy_memberships_iv_alipay).isSelected());
        dialog.findViewById(R.id.buy_memberships_bt_confirm).performClick();
        // The whole toast text is compared, so any change in how the confirm button words its
        // message breaks this assertion.
        assertEquals("共支付30.0元false", ShadowToast.getTextOfLatestToast());
    }
}
