/*
 * Robolectric tests that drive the sign-in screens through their views against the local backend
 * started by AppTest. Each test seeds users with call(), types into the EditTexts, clicks, and
 * checks the toast or the next activity that results. SMS codes are read back from the log with
 * smsCode, and the main looper is advanced to run out the resend countdowns.
 */
package com.ralreno.btl;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.ralreno.btl.activity.CheckPhoneActivity;
import com.ralreno.btl.activity.ForgetPwdActivity;
import com.ralreno.btl.activity.LoginActivity;
import com.ralreno.btl.activity.MainActivity;
import com.ralreno.btl.activity.RegisterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3-7: log in, look around as a guest, register, reset a forgotten password, verify the phone. */
public class AccountTest extends AppTest {

    /**
     * Resolves a string resource so that expected toasts follow the app's own texts in any locale.
     */
    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Clicks the view and returns the toast it leads to (at once or after the HTTP / SMS callback). */
    String toastOf(View view) throws Exception {
        // Cleared first so that a toast from an earlier step cannot satisfy the wait.
        ShadowToast.reset();
        view.performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks the view and returns the class name of the screen it starts. */
    String startedBy(View view) throws Exception {
        view.performClick();
        // Waits for the next start recorded on the application, which works whether the start is
        // direct or happens after the HTTP callback.
        return waitForStarted().getComponent().getClassName();
    }

    /** Clicks the send-code button, waits for its countdown and returns the code the SMS service issued. */
    String requestCode(Activity a, int button, String phone) throws Exception {
        // Final so that the anonymous Callable can use it.
        final View b = a.findViewById(button);
        b.performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The button is disabled once the countdown starts, which means the send request
                // has gone through and the code has been logged.
                return !b.isEnabled();
            }
        });
        return smsCode(phone);
    }

    /**
     * Pairs ids with values by index; values must be at least as long as ids, and any extra values
     * are ignored.
     */
    void fill(Activity a, int[] ids, String... values) {
        for (int i = 0; i < ids.length; i++) {
            type(a, ids[i], values[i]);
        }
    }

    /**
     * Field order for fill: phone, password, repeated password, code, invitation.
     */
    static final int[] REG = {R.id.register_et_username, R.id.register_et_password, R.id.register_et_repassword,
            R.id.register_et_code, R.id.register_et_invitation};
    /**
     * Same order as REG but without the invitation field.
     */
    static final int[] FRG = {R.id.frg_et_username, R.id.frg_et_password, R.id.frg_et_repassword, R.id.frg_et_code};

    @Test
    public void logIn() throws Exception {
        // Seeds the user over HTTP with the form keys the backend expects, key spellings as they
        // stand; "0" means the user was added.
        assertEquals("0", call("adduser.do", "mobilePhoneNumber", "13800000001", "passwprd", "pw1", "number", ""));
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.login_et_username, "13800000001");
        type(login, R.id.login_et_password, "pw1");
        assertEquals(MainActivity.class.getName(), startedBy(login.findViewById(R.id.login_btn_login)));
        assertTrue(login.isFinishing());
        SharedPreferences prefs = login.getSharedPreferences("user", 0);
        // The first user the fresh backend adds gets id "1".
        assertEquals("1", prefs.getString("userId", ""));
        assertEquals("13800000001", prefs.getString("mobilePhoneNumber", ""));
        assertTrue(prefs.getBoolean("isLogin", false));
    }

    @Test
    public void loginChecksAndWrongPassword() throws Exception {
        call("adduser.do", "mobilePhoneNumber", "13800000001", "passwprd", "pw1", "number", "");
        LoginActivity login = open(LoginActivity.class);
        View button = login.findViewById(R.id.login_btn_login);
        // Both fields are still empty, so the username check fires first. Each later step fills
        // one more field to reach the next check.
        assertEquals(text(R.string.toast_username_null), toastOf(button));
        type(login, R.id.login_et_username, "13800000001");
        assertEquals(text(R.string.toast_pwd_null), toastOf(button));
        type(login, R.id.login_et_password, "pw1");
        ((CheckBox) login.findViewById(R.id.login_cb_agreement)).setChecked(false);
        assertEquals(text(R.string.toast_agreement_uncheck), toastOf(button));
        ((CheckBox) login.findViewById(R.id.login_cb_agreement)).setChecked(true);
        type(login, R.id.login_et_password, "wrong");
        assertEquals(text(R.string.toast_login_fail), toastOf(button));
        type(login, R.id.login_et_username, "13900000009");
        type(login, R.id.login_et_password, "pw1");
        // An unknown phone gets the same toast as a wrong password.
        assertEquals(text(R.string.toast_login_fail), toastOf(button));
        assertEquals("", login.getSharedPreferences("user", 0).getString("userId", ""));
        assertFalse(login.isFinishing());
        // Requests now go to port 1 and fail at connection.
        backendReachable(false);
        assertEquals(text(R.string.toast_login_fail), toastOf(button));
        // Even after a network failure, the loading dialog must not be left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void lookAroundAsGuest() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        // The guest link opens the main screen without any account.
        assertEquals(MainActivity.class.getName(), startedBy(login.findViewById(R.id.login_tv_kankan)));
        assertTrue(login.isFinishing());
        MainActivity main = open(MainActivity.class);
        // Opens the post menu, whose two entries send a guest to log in.
        main.findViewById(R.id.post_menu_iv).performClick();
        assertEquals(LoginActivity.class.getName(), startedBy(main.findViewById(R.id.res_ph)));
        assertEquals(LoginActivity.class.getName(), startedBy(main.findViewById(R.id.res_cw)));
        // The "mine" tab shows a timeout toast and then starts LoginActivity, which is checked on
        // the next line.
        assertEquals(text(R.string.toast_login_timeout), toastOf(main.findViewById(R.id.mine_btn)));
        assertEquals(LoginActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }

    @Test
    public void registerWithSmsCode() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.login_btn_register).performClick();
        // Register is reached by the intent LoginActivity sends, not opened directly.
        Activity reg = open(waitForStarted());
        type(reg, R.id.register_et_username, "13800000002");
        String code = requestCode(reg, R.id.register_btn_code, "13800000002");
        assertTrue(code.matches("\\d{6}"));
        String counting = ((TextView) reg.findViewById(R.id.register_btn_code)).getText().toString();
        // The button shows the countdown. toast_sms_s is formatted with 0 and its first character
        // dropped, so the label must be digits followed by the rest of that text; this assumes the
        // formatted 0 is a single leading character.
        assertTrue(counting, counting.matches("\\d+" + reg.getString(R.string.toast_sms_s, 0L).substring(1)));
        // The SMS code is typed as given, with "A7" in the invitation field.
        fill(reg, REG, "13800000002", "secret", "secret", code, "A7");
        // A successful registration returns to the login screen.
        assertEquals(LoginActivity.class.getName(), startedBy(reg.findViewById(R.id.register_btn_register)));
        // The new account then logs in with the chosen password.
        assertTrue(login("13800000002", "secret") instanceof MainActivity);
    }

    @Test
    public void registerChecksWrongCodeAndTakenPhone() throws Exception {
        call("adduser.do", "mobilePhoneNumber", "13800000001", "passwprd", "pw1", "number", "");
        RegisterActivity reg = open(RegisterActivity.class);
        View submit = reg.findViewById(R.id.register_btn_register);
        // Columns: phone, password, repeated password, code, invitation, expected toast. Each row
        // makes one check fail, in the order the screen runs them.
        String[][] cases = {
                {"", "a", "a", "1", "", text(R.string.toast_username_null)},
                {"12345", "a", "a", "1", "", text(R.string.toast_username_error)},
                {"13800000003", "", "a", "1", "", text(R.string.toast_pwd_null)},
                {"13800000003", "a", "b", "1", "", text(R.string.toast_check_pwd_error)},
                {"13800000003", "a", "a", "", "", text(R.string.toast_code_null)},
        };
        for (String[] c : cases) {
            fill(reg, REG, c);
            // The phone is used as the assert message, so a failure shows which row broke.
            assertEquals(c[0], c[5], toastOf(submit));
        }
        type(reg, R.id.register_et_username, "13800000003");
        String code = requestCode(reg, R.id.register_btn_code, "13800000003");
        // Picks a six-digit code that is sure to differ from the one issued.
        fill(reg, REG, "13800000003", "a", "a", code.equals("000000") ? "111111" : "000000", "");
        // A wrong code gives the same toast, toast_re_reister, as a phone that is already taken.
        assertEquals(text(R.string.toast_re_reister), toastOf(submit));
        type(reg, R.id.register_et_username, "13800000001");
        // Moves 61 seconds of looper time so that the resend countdown ends and the button reads
        // its send label again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(text(R.string.register_send_code_text),
                ((TextView) reg.findViewById(R.id.register_btn_code)).getText().toString());
        // The code is valid, so only the taken phone can cause the refusal.
        code = requestCode(reg, R.id.register_btn_code, "13800000001");
        fill(reg, REG, "13800000001", "other", "other", code, "");
        assertEquals(text(R.string.toast_re_reister), toastOf(submit));
    }

    @Test
    public void resetForgottenPassword() throws Exception {
        call("adduser.do", "mobilePhoneNumber", "13800000001", "passwprd", "old", "number", "");
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.login_tv_forget_password).performClick();
        Activity frg = open(waitForStarted());
        type(frg, R.id.frg_et_username, "13800000001");
        String code = requestCode(frg, R.id.frg_btn_code, "13800000001");
        fill(frg, FRG, "13800000001", "new", "new", code);
        assertEquals(text(R.string.toast_xiugai_success), toastOf(frg.findViewById(R.id.frg_btn_register)));
        assertTrue(login("13800000001", "new") instanceof MainActivity);
        // The old password no longer works after the reset; "1" is the backend's reply to a failed
        // login.
        assertEquals("1", call("login.do", "mobilePhoneNumber", "13800000001", "passwprd", "old"));
    }

    @Test
    public void resetChecksWrongCodeAndUnknownPhone() throws Exception {
        call("adduser.do", "mobilePhoneNumber", "13800000001", "passwprd", "old", "number", "");
        ForgetPwdActivity frg = open(ForgetPwdActivity.class);
        View send = frg.findViewById(R.id.frg_btn_code), submit = frg.findViewById(R.id.frg_btn_register);
        // The send-code button runs the phone checks itself, before any request.
        assertEquals(text(R.string.toast_username_null), toastOf(send));
        type(frg, R.id.frg_et_username, "1380000");
        assertEquals(text(R.string.toast_username_error), toastOf(send));
        // Columns: phone, password, repeated password, code, expected toast.
        String[][] cases = {
                {"", "a", "a", "1", text(R.string.toast_username_null)},
                {"1380000", "a", "a", "1", text(R.string.toast_username_error)},
                {"13800000001", "", "a", "1", text(R.string.toast_pwd_null)},
                {"13800000001", "a", "b", "1", text(R.string.toast_check_pwd_error)},
                {"13800000001", "a", "a", "", text(R.string.toast_code_null)},
        };
        for (String[] c : cases) {
            fill(frg, FRG, c);
            assertEquals(c[0], c[4], toastOf(submit));
        }
        type(frg, R.id.frg_et_username, "13800000001");
        String code = requestCode(frg, R.id.frg_btn_code, "13800000001");
        fill(frg, FRG, "13800000001", "new", "new", code.equals("000000") ? "111111" : "000000");
        assertEquals(text(R.string.toast_code_error), toastOf(submit));
        // The wrong code left the old password in place; a successful login reply contains
        // "loginuser".
        assertTrue(call("login.do", "mobilePhoneNumber", "13800000001", "passwprd", "old").contains("loginuser"));
        // A second screen asks for a code for a phone that was never registered; the code is
        // issued, but the reset is refused.
        ForgetPwdActivity other = open(ForgetPwdActivity.class);
        type(other, R.id.frg_et_username, "13900000009");
        code = requestCode(other, R.id.frg_btn_code, "13900000009");
        fill(other, FRG, "13900000009", "new", "new", code);
        assertEquals(text(R.string.toast_xiugai_fail), toastOf(other.findViewById(R.id.frg_btn_register)));
    }

    @Test
    public void verifyPhone() throws Exception {
        // nothing in the app starts CheckPhoneActivity; the manifest declares it, so it is started by intent
        CheckPhoneActivity check = open(CheckPhoneActivity.class);
        View send = check.findViewById(R.id.register_btn_code), submit = check.findViewById(R.id.title_right_blue_btn);
        // The countdown starts as soon as the screen opens, so sending is locked for its first
        // minute.
        assertFalse(send.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(send.isEnabled());
        // Codes are sent to the current user's phone, not to one typed in.
        String phone = AVUser.getCurrentUser().getMobilePhoneNumber();
        String code = requestCode(check, R.id.register_btn_code, phone);
        assertEquals(text(R.string.toast_code_null), toastOf(submit));
        // A wrong code keeps the user on the screen with an error toast.
        type(check, R.id.register_et_code, code.equals("000000") ? "111111" : "000000");
        assertEquals(text(R.string.toast_code_error), toastOf(submit));
        type(check, R.id.register_et_code, code);
        // The right code opens the main screen and closes this one.
        assertEquals(MainActivity.class.getName(), startedBy(submit));
        assertTrue(check.isFinishing());
    }
}
