/*
 * Opens the mine screen the way the app does, from the home page's bottom bar, and checks each row
 * of its list by position: rows 0 to 8 each start one screen and row 9 logs out. openFromHome
 * skips any activities the home page started before the mine screen. row lays out the RecyclerView
 * before reading a view holder, and tap clicks that holder. The logged-out test checks that the
 * member row shows a dialog instead of starting a screen, while the about row and the header still
 * start activities.
 */
package com.lorreto.ibookapp.UserSetting;

import static com.lorreto.ibookapp.TestSupport.launch;
import static com.lorreto.ibookapp.TestSupport.nextStarted;
import static com.lorreto.ibookapp.TestSupport.texts;
import static com.lorreto.ibookapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
import com.lorreto.ibookapp.HomePage.activity.HomePageActivity;
import com.lorreto.ibookapp.R;
import com.lorreto.ibookapp.UserSetting.activity.AboutActivity;
import com.lorreto.ibookapp.UserSetting.activity.MineActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.lorreto.ibookapp.TestSupport;

/** Job 15: the "mine" menu reached from the bottom bar, its screens, and log out. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    /**
     * Discards started intents until one names MineActivity, so screens the home page launched on
     * creation are not launched in its place; nextStarted fails the test if nothing arrives within
     * 30 s.
     */
    private static MineActivity openFromHome() throws Exception {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.findViewById(R.id.mine_bottom).performClick();
        Intent intent;
        do {
            intent = nextStarted();
        } while (intent.getComponent() == null || !intent.getComponent().getClassName().equals(MineActivity.class.getName()));
        return launch(intent);
    }

    /**
     * Measures with EXACTLY 1000 by 2000 before layout so the rows get view holders; a position
     * whose row does not fit into 2000 pixels would give a null holder.
     */
    private static android.view.View row(MineActivity mine, int position) {
        RecyclerView list = mine.findViewById(R.id.mine_rc);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(MineActivity mine, int position) {
        row(mine, position).performClick();
    }

    @Test
    public void eachEntryOpensItsScreenAndLogOutClearsTheLogin() throws Exception {
        SharedPreferencesUtil.getInstance().putString("USER_ID", "13800138000");
        SharedPreferencesUtil.getInstance().putString("Cipher_KEY", "abc12345");
        MineActivity mine = openFromHome();
        // The stored number is shown with its middle four digits masked.
        assertTrue(texts(mine.getWindow().getDecorView()).contains("138****8000"));
        // Listed in the order of the list's rows; each name is appended to the app's package and
        // compared with the class of the next started intent, so inserting a row shifts every
        // later check.
        String[] screens = {"MyOrder.activity.MyOrderActivity", "Shopping.activity.ShoppingCarActivity",
                "UserSetting.activity.MemberCenterActivity", "UserSetting.activity.UserInfoActivity",
                "UserSetting.activity.InvoiceActivity", "UserSetting.activity.InteractiveActivity",
                "UserSetting.activity.HelpActivity", "UserSetting.activity.AboutActivity", "HomePage.activity.IntentTvActivity"};
        for (int i = 0; i < screens.length; i++) {
            tap(mine, i);
            assertEquals("com.lorreto.ibookapp." + screens[i], nextStarted().getComponent().getClassName());
        }

        // Row 9 logs out: both stored keys must become null, the header must return to its login
        // prompt and the row's label must turn grey.
        tap(mine, 9);
        assertNull(SharedPreferencesUtil.getInstance().getString("USER_ID"));
        assertNull(SharedPreferencesUtil.getInstance().getString("Cipher_KEY"));
        assertTrue(texts(mine.getWindow().getDecorView()).contains("登录 / 注册"));
        TextView logout = row(mine, 9).findViewById(R.id.mine_item_name);
        assertEquals(Color.parseColor("#C2C2C2"), logout.getCurrentTextColor());
    }

    @Test
    public void loggedOutTheAccountScreensAskToLogIn() throws Exception {
        // Built directly with no USER_ID stored, so the list is in its logged-out state.
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        tap(mine, 2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The member row showed a dialog and started no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        tap(mine, 7);
        // The about row still opens its screen when logged out, and tapping the header opens the
        // login screen.
        AboutActivity about = launch(nextStarted());
        assertTrue(texts(about.getWindow().getDecorView()).contains("关于我们"));
        mine.findViewById(R.id.mine_header).performClick();
        assertEquals("com.lorreto.ibookapp.AccountLogin.activity.LoginActivity", nextStarted().getComponent().getClassName());
    }
}
