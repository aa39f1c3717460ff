/*
 * Robolectric tests that drive the account screens by clicking their views and following each
 * started intent with nextStarted and launch. They cover registering a new number with an SMS code
 * and logging in, refusing bad input, and resetting a password by SMS code. Results that arrive
 * after a click are awaited with waitFor, while prompts are read from the latest AlertDialog after
 * idling the main looper. A successful login is checked through the toast, the finishing login
 * screen, and the USER_ID and Cipher_KEY values in SharedPreferencesUtil.
 */
package com.lorreto.ibookapp;

import static com.lorreto.ibookapp.TestSupport.launch;
import static com.lorreto.ibookapp.TestSupport.nextStarted;
import static com.lorreto.ibookapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.lorreto.BookCommonBusines.utils.DialogControlUtils;
import com.lorreto.BookCommonBusines.utils.MD5Encoder;
import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
import com.lorreto.ibookapp.AccountLogin.activity.BackPassWordActivity;
import com.lorreto.ibookapp.AccountLogin.activity.LoginActivity;
import com.lorreto.ibookapp.AccountLogin.activity.RegisterActivity;
import com.lorreto.ibookapp.Welcome.CarouselActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stub.server.AccountRoutes;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    // registered in stubs/server/seed/account.json with the password abc12345
    private static final String USER = "13800138000";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Fetched fresh before each test, and textedCode reads the sent messages from it through
        // AccountRoutes.
        server = TestSupport.server();
    }

    @Test
    public void aNewNumberRegistersWithTheTextedCodeAndLogsIn() throws Exception {
        // the login prompt that screens show to a logged-out user
        Activity screen = Robolectric.buildActivity(CarouselActivity.class).setup().get();
        new DialogControlUtils(screen.getFragmentManager()).LoginDialogShow();
        // Idling the main looper lets the dialog show before the latest one is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LoginActivity login = launch(nextStarted());
        // The toolbar's right-hand text opens registration.
        login.findViewById(R.id.tobar_right_tv).performClick();
        RegisterActivity register = launch(nextStarted());

        String phone = "13912345678";
        type(register, R.id.et_phone, phone);
        // The code is requested before the rest is typed, and textedCode below waits until a
        // message for this number arrives.
        register.findViewById(R.id.register_code_tv).performClick();
        type(register, R.id.password_et, "read2024");
        type(register, R.id.et_code, textedCode(phone));
        View registerButton = register.findViewById(R.id.login_bt_press);
        // With phone, password and code filled in, the button shows. The second test finds it
        // INVISIBLE when only a phone is typed.
        assertEquals(View.VISIBLE, registerButton.getVisibility());
        registerButton.performClick();
        waitFor(() -> "账号注册成功".equals(ShadowToast.getTextOfLatestToast()));

        // A finished registration leads back to the login screen, where the new account must then
        // log in.
        LoginActivity again = launch(nextStarted());
        logIn(again, phone, "read2024");
        waitFor(again::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(phone, SharedPreferencesUtil.getInstance().getString("USER_ID"));
        // the password is kept only as the digest that logs in
        assertEquals(MD5Encoder.encode("read2024"), SharedPreferencesUtil.getInstance().getString("Cipher_KEY"));
    }

    @Test
    public void emptyFieldsWrongPasswordsAndWrongCodesAreRefused() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, USER);
        // With only a phone typed, the button stays hidden.
        assertEquals(View.INVISIBLE, login.findViewById(R.id.login_bt_press).getVisibility());
        logIn(login, USER, "abc99999");
        // A failed login shows an AlertDialog message rather than a toast, so prompt() is polled.
        waitFor(() -> "账号或密码错误".equals(prompt()));
        logIn(login, "13700000000", "abc12345");
        waitFor(() -> "账户未存在，请注册后再登录".equals(prompt()));
        // Neither failed login stored a user.
        assertNull(SharedPreferencesUtil.getInstance().getString("USER_ID"));

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.register_code_tv).performClick();
        // Read right after the click with no waitFor, so an empty phone is refused without waiting
        // on a reply.
        assertEquals("请输入正确的手机号码", prompt());
        type(register, R.id.et_phone, "13912345678");
        register.findViewById(R.id.register_code_tv).performClick();
        // Waits until a code has really been sent, so the refusal below is a mismatch with an
        // issued code.
        textedCode("13912345678");
        type(register, R.id.password_et, "read2024");
        type(register, R.id.et_code, "0000");
        register.findViewById(R.id.login_bt_press).performClick();
        // Also read without waitFor, so the code check finishes on the click itself.
        assertEquals("请输入正确的验证码", prompt());
    }

    @Test
    public void aPasswordResetBySmsCodeReplacesTheOldOne() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ArrayList<View> forgot = new ArrayList<>();
        // The link is found by its visible text.
        login.getWindow().getDecorView().findViewsWithText(forgot, "忘记密码？", View.FIND_VIEWS_WITH_TEXT);
        forgot.get(0).performClick();
        BackPassWordActivity back = launch(nextStarted());
        type(back, R.id.et_phone, USER);
        back.findViewById(R.id.backpassword_code_tv).performClick();
        type(back, R.id.et_code, textedCode(USER));
        back.findViewById(R.id.login_bt_press).performClick();

        Intent next = nextStarted();
        // The verified number travels to the next screen in the PHONE extra.
        assertEquals(USER, next.getStringExtra("PHONE"));
        Activity newPassword = launch(next);
        type(newPassword, R.id.passwordEt, "new2024pw");
        newPassword.findViewById(R.id.login_bt_press).performClick();
        waitFor(() -> "重设密码成功".equals(ShadowToast.getTextOfLatestToast()));

        LoginActivity again = launch(nextStarted());
        // After the reset the old password is refused, and only the new one logs in.
        logIn(again, USER, "abc12345");
        waitFor(() -> "账号或密码错误".equals(prompt()));
        logIn(again, USER, "new2024pw");
        waitFor(again::isFinishing);
        assertEquals(USER, SharedPreferencesUtil.getInstance().getString("USER_ID"));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void logIn(LoginActivity login, String phone, String password) {
        type(login, R.id.et_phone, phone);
        type(login, R.id.passwordEt, password);
        // Clicks even when the button is hidden, because performClick does not check visibility.
        login.findViewById(R.id.login_bt_press).performClick();
    }

    /** The code in the last SMS the stand-in gateway received for the number. */
    private String textedCode(String phone) throws Exception {
        waitFor(() -> AccountRoutes.lastMessage(server, phone) != null);
        // Keeps every digit in the message text, so this works only while the code is the only
        // number in the message.
        return AccountRoutes.lastMessage(server, phone).replaceAll("\\D", "");
    }

    /** The message of the prompt shown last. */
    private static String prompt() {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null while no dialog has appeared, so waitFor keeps polling instead of failing.
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }
}
