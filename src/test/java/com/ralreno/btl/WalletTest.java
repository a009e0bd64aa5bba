/*
 * Runs the wallet screens against BackendServer. Money comes from a server-side sale of a queue
 * number from user A to user B. A card is bound either through the app's screen or by a direct
 * call. The balance, the withdrawal form and the withdrawal list are then checked on screen. Each
 * test gets to its screens by taps, Main → Mine → wallet, and opens every launched intent with
 * open(waitForStarted()). The @Before/@After pair widens BackendServer's withdrawal hours to the
 * whole day and then puts them back, so the results do not depend on the time the suite runs.
 */
package com.ralreno.btl;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.btl.activity.BoundBankActivity;
import com.ralreno.btl.activity.GetMoneyActivity;
import com.ralreno.btl.activity.GetMoneyRecodeActivity;
import com.ralreno.btl.activity.MineActivity;
import com.ralreno.btl.activity.MyWalletActivity;
import com.ralreno.btl.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 28, 29, 32, 33: balance, bind a bank card, withdraw, withdrawal records; the withdrawal rules. */
public class WalletTest extends AppTest {
    /**
     * CARD's last four digits, 2233, are what the screens show after the mask.
     */
    static final String A = "13800000001", B = "13800000002", PWD = "123456", CARD = "6222020200112233";
    /**
     * The withdrawal hours in force before each test, kept so restoreHours can put them back.
     */
    int fromHour, toHour;

    @Before
    public void openAllDay() {
        // Saved first, because these static fields are shared by every test that uses
        // BackendServer.
        fromHour = BackendServer.withdrawFromHour;
        toHour = BackendServer.withdrawToHour;
        BackendServer.withdrawFromHour = 0;
        // 0 to 24 lets withdrawals through at any hour of the day.
        BackendServer.withdrawToHour = 24;
    }

    @After
    public void restoreHours() {
        BackendServer.withdrawFromHour = fromHour;
        BackendServer.withdrawToHour = toHour;
    }

    /** A (user 1) posts a queue number (order 1), B (user 2) wins it at 50 and pays: A earns 50. */
    void earn() throws Exception {
        assertEquals("0", postQueueNumber(A, PWD, "小龙虾", 0, 30, "32.06", "118.79"));
        call("adduser.do", "mobilePhoneNumber", B, "passwprd", PWD, "number", "");
        assertEquals("103", call("robph.do", "orderPhInfoId", "1", "jia", "50.0", "userId", "2", "endtime", ""));
        // Moves the server clock 31 × 60000 ms (31 minutes) ahead just for the payment. The
        // finally block restores it even when the assertion fails, so later calls see the normal
        // clock.
        long offset = BackendServer.clockOffset;
        BackendServer.clockOffset += 31 * 60000L;
        try {
            assertEquals("3320", call("payorder.do", "userId", "2", "orderPhInfoId", "1", "type", "1",
                    "sums", "50", "paytype", "0"));
        } finally {
            BackendServer.clockOffset = offset;
        }
    }

    /**
     * Binds CARD to user 1 (A) directly on the server, without the app's SMS-code screen.
     */
    void bindByCall() throws Exception {
        assertEquals("303", call("boundbank.do", "userId", "1", "banknumber", CARD, "bankname", "工商银行",
                "accountname", "张三"));
    }

    /** Logs in through the app and goes Main → mine_btn → MineActivity. */
    MineActivity mine(String phone) throws Exception {
        // Makes sure the account exists before logging in through the app's login screen.
        call("adduser.do", "mobilePhoneNumber", phone, "passwprd", PWD, "number", "");
        login(phone, PWD).findViewById(R.id.mine_btn).performClick();
        return (MineActivity) open(waitForStarted());
    }

    /** Taps the wallet row and waits for both replies (balance, bank). */
    MyWalletActivity wallet(MineActivity mine) throws Exception {
        mine.findViewById(R.id.my_wallet_ll).performClick();
        final MyWalletActivity wallet = (MyWalletActivity) open(waitForStarted());
        // The bank reply leaves no text to wait on, so the private bankInfo field is read by
        // reflection. Waiting for both the balance and the bank keeps a later tap from acting
        // before both replies have arrived.
        final Field bank = MyWalletActivity.class.getDeclaredField("bankInfo");
        bank.setAccessible(true);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return text(wallet, R.id.mymoney_tv).length() > 0 && bank.get(wallet) != null;
            }
        });
        return wallet;
    }

    /** Taps the view and returns the toast it shows, at once or after a reply. */
    String tapForToast(Activity a, int id) throws Exception {
        // Reset first, so that a toast from an earlier step cannot end the wait.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is not found.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void balanceIsWhatPaidOrdersAndLooksEarned() throws Exception {
        // earn() gives A 50, and B looking at A's parking spot adds 1, so the wallet shows 50 + 1
        // = ￥51.00.
        earn();
        assertEquals("0", postParkingSpot(A, PWD, "新街口停车场", 0, 30, "", "32.06", "118.79"));
        assertEquals("203", call("lookCar.do", "userId", "2", "orderInfoId", "2"));
        MyWalletActivity wallet = wallet(mine(A));
        assertEquals("￥51.00", text(wallet, R.id.mymoney_tv));
        // No card is bound yet, so the title button offers to bind one.
        assertEquals("绑定银行卡", text(wallet, R.id.title_right_blue_btn));
    }

    @Test
    public void bindBankCardWithSmsCode() throws Exception {
        MyWalletActivity wallet = wallet(mine(A));
        wallet.findViewById(R.id.title_right_blue_btn).performClick();
        final BoundBankActivity bind = (BoundBankActivity) open(waitForStarted());
        type(bind, R.id.user_name_et, "张三");
        type(bind, R.id.bank_account_et, "1234");
        type(bind, R.id.bankname, "工商银行");
        type(bind, R.id.register_phone_et, A);
        bind.findViewById(R.id.modifycode).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The wait needs both a code issued for A and the code button disabled after the
                // tap.
                return smsCode(A) != null && !bind.findViewById(R.id.modifycode).isEnabled();
            }
        });
        String code = smsCode(A);
        // a wrong code: nothing is sent
        type(bind, R.id.check_no_et, code.equals("000000") ? "111111" : "000000");
        bind.findViewById(R.id.confirm_btn).performClick();
        // Runs the looper, sleeps in real time and drains the looper again. Any reply from another
        // thread would then have arrived before the check that nothing was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // the right code with a card number the server refuses
        type(bind, R.id.check_no_et, code);
        assertEquals("绑定失败", tapForToast(bind, R.id.confirm_btn));
        // The same form with CARD instead of 1234 succeeds, and the bind screen finishes.
        type(bind, R.id.bank_account_et, CARD);
        assertEquals("绑定成功", tapForToast(bind, R.id.confirm_btn));
        assertTrue(bind.isFinishing());
        // The activity started after binding, whose title changes once the card has loaded.
        Activity bound = open(waitForStarted());
        final TextView title = (TextView) bound.findViewById(R.id.title_right_blue_btn);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return title.getText().toString().equals("我的银行卡");
            }
        });
    }

    @Test
    public void withdrawFromTheWallet() throws Exception {
        earn();
        MineActivity mine = mine(A);
        // Before any card is bound, tapping withdraw only shows a toast and opens nothing.
        assertEquals("请先绑定银行卡", tapForToast(wallet(mine), R.id.get_money_btn));
        bindByCall();
        // Opens the wallet again, so the new activity loads the card just bound.
        wallet(mine).findViewById(R.id.get_money_btn).performClick();
        Intent intent = waitForStarted();
        // The 50 balance from earn() reaches the form as formatted text.
        assertEquals("￥50.00", intent.getStringExtra("money"));
        GetMoneyActivity getMoney = (GetMoneyActivity) open(intent);
        // Only the last four digits of the card show: 6222020200112233 becomes ****2233.
        assertEquals("工商银行 ****2233", text(getMoney, R.id.bank_card_tv));
        // Both amounts get the range message. The amount is the assertion message, so a failure
        // names it.
        for (String amount : new String[]{"250", "20.5"}) {
            type(getMoney, R.id.bank_money_et, amount);
            assertEquals(amount, "提现金额须在20到200元之间", tapForToast(getMoney, R.id.confirm_btn));
        }
        // 60 is within the range but above the 50 balance.
        type(getMoney, R.id.bank_money_et, "60");
        assertEquals("余额不足", tapForToast(getMoney, R.id.confirm_btn));
        // 20 is accepted, which leaves 50 − 20 = 30, reported by the server as 30.00.
        type(getMoney, R.id.bank_money_et, "20");
        assertEquals("提现申请成功", tapForToast(getMoney, R.id.confirm_btn));
        assertTrue(call("getNowsums.do", "userId", "1").contains("\"nowsums\":\"30.00\""));
        // With the backend unreachable, tapping withdraw starts nothing.
        backendReachable(false);
        open(MyWalletActivity.class).findViewById(R.id.get_money_btn).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withdrawalRecordsShow() throws Exception {
        earn();
        bindByCall();
        // A direct withdrawal of 20 from user 1, so the wallet shows 50 − 20 = ￥30.00 and the
        // record list has one row.
        assertEquals("3330", call("withdrawal.do", "userId", "1", "sums", "20"));
        MyWalletActivity wallet = wallet(mine(A));
        assertEquals("￥30.00", text(wallet, R.id.mymoney_tv));
        wallet.findViewById(R.id.getmoney_recode).performClick();
        final ListView list = (ListView) ((GetMoneyRecodeActivity) open(waitForStarted())).findViewById(R.id.recode_lv);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the list has laid out exactly one row.
                return list.getChildCount() == 1;
            }
        });
        View row = list.getChildAt(0);
        assertEquals("工商银行****2233", ((TextView) row.findViewById(R.id.bankname)).getText().toString());
        assertEquals("20.0元", ((TextView) row.findViewById(R.id.money)).getText().toString());
        assertEquals("审核中", ((TextView) row.findViewById(R.id.state)).getText().toString());
        // The time must have the form yyyy-MM-dd HH:mm:ss.
        assertTrue(((TextView) row.findViewById(R.id.time)).getText().toString()
                .matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }
}
