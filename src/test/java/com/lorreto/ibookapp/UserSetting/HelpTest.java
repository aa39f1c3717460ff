/*
 * Drives the help, invoice and step-list screens in Robolectric, starting a fresh server for each
 * test through TestSupport.server(). The first test stores a USER_ID to count as logged in. It
 * then commits blank text and then real text, and checks that the server's seed data holds exactly
 * one feedback entry. The logged-out test commits with no USER_ID and expects a dialog and no
 * entry. The third test checks only view visibility, a toast and the step list's texts.
 */
package com.lorreto.ibookapp.UserSetting;

import static com.lorreto.ibookapp.TestSupport.texts;
import static com.lorreto.ibookapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
import com.lorreto.ibookapp.R;
import com.lorreto.ibookapp.TestSupport;
import com.lorreto.ibookapp.UserSetting.activity.HelpActivity;
import com.lorreto.ibookapp.UserSetting.activity.InteractiveActivity;
import com.lorreto.ibookapp.UserSetting.activity.InvoiceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** Job 18: feedback reaches the server (an empty one is refused); invoice and help show. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
    }

    @Test
    public void feedbackReachesTheServerAndAnEmptyOneIsRefused() throws Exception {
        SharedPreferencesUtil.getInstance().putString("USER_ID", "13800138000");
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        TextView problem = help.findViewById(R.id.et_problem);
        // Three spaces rather than an empty string, so the expected toast shows that
        // whitespace-only text counts as empty and is refused before any request is made.
        problem.setText("   ");
        help.toCommit(null);
        assertEquals("请输入您需要反馈的内容", ShadowToast.getTextOfLatestToast());
        problem.setText("听书页面加载太慢");
        help.toCommit(null);
        // The request runs on an OkHttp thread, so waitFor pumps the main looper until the success
        // toast appears; finishing the activity is checked only after that.
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(help.isFinishing());
        // seed is the server's stored JSON; exactly one entry proves that the blank commit sent
        // nothing.
        assertEquals(1, server.seed.getJSONArray("feedback").size());
        assertEquals("听书页面加载太慢", server.seed.getJSONArray("feedback").getJSONObject(0).getString("describe"));
    }

    @Test
    public void feedbackLoggedOutAsksToLogIn() throws Exception {
        // No USER_ID is stored here; Robolectric gives each test fresh preferences, so this screen
        // sees a logged-out user.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ((TextView) help.findViewById(R.id.et_problem)).setText("意见");
        help.toCommit(null);
        // Idling runs whatever the commit posted to the main looper before the dialog and the
        // empty feedback list are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(server.seed.getJSONArray("feedback").isEmpty());
    }

    @Test
    public void theInvoiceAsksForATitleAndTheHelpStepsShow() throws Exception {
        InvoiceActivity invoice = Robolectric.buildActivity(InvoiceActivity.class).setup().get();
        View open = invoice.findViewById(R.id.invoice_ll_open);
        // The options panel starts hidden, the invoice icon's click reveals it, and saving with no
        // title typed gives the title toast.
        assertEquals(View.GONE, open.getVisibility());
        invoice.findViewById(R.id.invoice_iv_invoice).performClick();
        assertEquals(View.VISIBLE, open.getVisibility());
        invoice.toSave(null);
        assertEquals("请输入发票抬头", ShadowToast.getTextOfLatestToast());

        InteractiveActivity steps = Robolectric.buildActivity(InteractiveActivity.class).setup().get();
        View list = steps.findViewById(R.id.interactive_rv_lsit);
        // A RecyclerView has no row views until it is measured and laid out, so texts() would find
        // nothing without these calls; measure(0, 0) is UNSPECIFIED with size 0 in both
        // directions.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // texts() returns whole TextView texts, so the fourth step's number must sit in its own
        // view.
        assertTrue(texts(list).contains("4. "));
    }
}
