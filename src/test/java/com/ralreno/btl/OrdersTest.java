/*
 * Robolectric tests drive the order lists, detail dialogs, payment and report screens against the
 * BackendServer, checking both the views and the backend's stored state. Each test seeds orders
 * through backend calls and opens screens by following the intents the app starts. It then waits
 * with waitUntil-based helpers until the expected rows, toasts or images appear.
 * BackendServer.clockOffset moves the backend clock so running orders end, and PayTask's test flag
 * decides Alipay's answer. Both are static and would leak into later tests unless the @After
 * method resets them.
 */
package com.ralreno.btl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ralreno.btl.activity.GetOrderActivity;
import com.ralreno.btl.activity.PayActivity;
import com.ralreno.btl.activity.PostOrderActivity;
import com.ralreno.btl.activity.ReportCarActivity;
import com.ralreno.btl.activity.ReportPhActivity;
import com.ralreno.btl.server.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 24-27, 30, 31: my posted orders, the orders I took, their details, paying, reports. */
public class OrdersTest extends AppTest {
    /**
     * Phone numbers of the poster (A), the taker (B) and a second poster (C); LAT and LNG are the
     * location passed with every seeded post.
     */
    static final String A = "13900000001", B = "13900000002", C = "13900000003", LAT = "32.06", LNG = "118.79";

    /**
     * Static backend and Alipay switches outlive a test, so each is put back to its default here;
     * without this a later test would see a shifted clock or payments that always succeed.
     */
    @After
    public void resetSettings() {
        BackendServer.clockOffset = 0;
        PayTask.setPaidForTest(false);
    }

    /**
     * A fresh post runs for 30 minutes, so it lists on tab 0 while tab 1 shows its empty view. A
     * second post appears only after a pull-to-refresh. Once the clock moves 31 minutes on, both
     * rows move to tab 1.
     */
    @Test
    public void postedOrdersShowInBothTabsAndRefresh() throws Exception {
        postQueueNumber(A, "pw", "老门东", 0, 30, LAT, LNG);
        Activity mine = mine(A);
        mine.findViewById(R.id.post_order_ll).performClick();
        // The screen is reached by following the intent MineActivity starts, not by opening the
        // class directly.
        PostOrderActivity posted = (PostOrderActivity) open(waitForStarted());
        waitForRows(posted, 0, "老门东");
        waitForRows(posted, 1);
        // Tab 0 has a row, so its empty view is hidden; the ended tab, still empty here, shows it
        // with its placeholder text.
        assertEquals(View.GONE, page(posted, 0).findViewById(R.id.list_empty_root).getVisibility());
        View empty = page(posted, 1).findViewById(R.id.list_empty_root);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("暂无数据", ((TextView) empty.findViewById(R.id.empty_text)).getText().toString());

        postParkingSpot(A, "pw", "新街口停车场", 1, 30, "", LAT, LNG);
        // The new spot only appears after the refresh gesture, as the expected rows before and
        // after show.
        pull(list(posted, 0));
        waitForRows(posted, 0, "老门东", "新街口停车场");

        // 31 minutes puts the backend clock past both orders' 30-minute run.
        BackendServer.clockOffset = 31 * 60000L;
        mine.findViewById(R.id.post_order_ll).performClick();
        // A newly opened screen is used so its lists load again under the moved clock.
        posted = (PostOrderActivity) open(waitForStarted());
        posted.findViewById(R.id.order_tv_tab1).performClick();
        waitForRows(posted, 1, "老门东", "新街口停车场");
        waitForRows(posted, 0);
        // the ended tab's rows have no countdown
        assertEquals(View.GONE, row(posted, 1, 0).findViewById(R.id.time_left_tv).getVisibility());
        assertEquals(View.GONE, row(posted, 1, 1).findViewById(R.id.time_left_tv).getVisibility());
    }

    /**
     * B's bid on the queue number and look at the spot each count once on the in-progress rows;
     * C's spot appears for B only after B looks at it and the list is refreshed.
     */
    @Test
    public void ordersInProgressShowAndRefresh() throws Exception {
        takenOrders(30);
        postParkingSpot(C, "pw", "河西停车场", 2, 30, "", LAT, LNG);
        GetOrderActivity taken = takenScreen();
        waitForRows(taken, 0, "老门东", "新街口停车场");
        // Row 0 is the queue number with one bid, row 1 the parking spot with one look.
        assertEquals("1", text(row(taken, 0, 0), R.id.order_baojia_num_tv));
        assertEquals("1", text(row(taken, 0, 1), R.id.persona_no_tv));

        // userId 2 is B, as in takenOrders, and order 3 is C's spot, the third order posted.
        call("lookCar.do", "userId", "2", "orderInfoId", "3");
        pull(list(taken, 0));
        waitForRows(taken, 0, "老门东", "河西停车场", "新街口停车场");
    }

    /**
     * Orders running one minute have ended once the clock is moved two minutes on, so both appear
     * on the completed tab; each row opens a detail dialog whose content depends on the order
     * kind.
     */
    @Test
    public void completedOrdersOpenTheirDetails() throws Exception {
        takenOrders(1);
        BackendServer.clockOffset = 2 * 60000L;
        GetOrderActivity taken = takenScreen();
        taken.findViewById(R.id.order_tv_tab1).performClick();
        waitForRows(taken, 1, "老门东", "新街口停车场");
        // The won queue number offers payment, while the spot row shows its total look count.
        assertEquals("点击支付", text(row(taken, 1, 0), R.id.money_collect_btn));
        assertEquals("总查看人数：1", text(row(taken, 1, 1), R.id.total_personal_tv));

        // Index 0 is the queue number: its dialog shows the shop, the poster, the winning bid of 5
        // formatted as 5.0, and the poster's phone.
        Dialog ph = detail(taken, 0);
        View d = ph.getWindow().getDecorView();
        assertEquals(Arrays.asList("老门东", "发单人：" + A, "成交价：5.0元", A), Arrays.asList(text(d, R.id.shop_tv),
                text(d, R.id.post_name_tv), text(d, R.id.deail_price_tv), text(d, R.id.ph_phone_tv)));
        final ImageView photo = (ImageView) ph.findViewById(R.id.ph_photo_iv);
        // The ticket photo arrives asynchronously, so the test waits for a drawable before tapping
        // it.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return photo.getDrawable() != null;
            }
        });
        // Tapping the photo opens a second dialog, whose image is also waited for.
        photo.performClick();
        final ImageView shown = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.img);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shown.getDrawable() != null;
            }
        });

        // Index 1 is the parking spot, whose dialog lists the spot's area, the car's color, make
        // and plate, and the look count.
        Dialog car = detail(taken, 1);
        View v = car.getWindow().getDecorView();
        assertEquals(Arrays.asList("B区12", "新街口停车场", "白色  大众", "苏A12345", "查看人数：1"),
                Arrays.asList(text(v, R.id.address_tv), text(v, R.id.shop_tv), text(v, R.id.carColor_type),
                        text(v, R.id.car_no_tv), text(v, R.id.check_no_tv)));
    }

    /**
     * B pays for the queue number won at 5. The first attempt, with Alipay answering failure,
     * stays on the pay screen. The second, answered as paid, reports success and returns to the
     * taken list.
     */
    @Test
    public void payForAWonQueueNumber() throws Exception {
        takenOrders(1);
        BackendServer.clockOffset = 2 * 60000L;
        GetOrderActivity taken = takenScreen();
        taken.findViewById(R.id.order_tv_tab1).performClick();
        waitForRows(taken, 1, "老门东", "新街口停车场");
        row(taken, 1, 0).findViewById(R.id.money_collect_btn).performClick();
        // PayActivity is opened from the intent the row's pay button starts, so it carries that
        // row's order.
        PayActivity pay = (PayActivity) open(waitForStarted());
        confirmPay(pay);
        assertEquals("支付失败", waitForToast());

        // Toasts are cleared so the count below covers only the second attempt.
        PayTask.setPaidForTest(true);
        ShadowToast.reset();
        confirmPay(pay);
        assertEquals(GetOrderActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertEquals(2, ShadowToast.shownToastCount()); // Alipay's answer, then the server's 3320
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // the poster earned 1 for B's look at the spot and now 5 for the queue number
        assertTrue(call("getNowsums.do", "userId", "1").contains("\"nowsums\":\"6.00\""));
    }

    /**
     * Walks the pay screen through its failure answers: balance too low, an order already paid, a
     * session moved to another terminal, and no backend at all.
     */
    @Test
    public void paymentCodes() throws Exception {
        takenOrders(1);
        BackendServer.clockOffset = 2 * 60000L;
        login(B, "pw");
        // A hand-built order lets the wallet path be tested without going through the lists.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("order", wonOrder());
        PayActivity pay = open(PayActivity.class, intent);
        // Choosing qianbao pays from the balance, which the backend refuses here with the
        // insufficient-balance toast.
        pay.findViewById(R.id.qianbao).performClick();
        confirmPay(pay);
        assertEquals("余额不足，支付失败", waitForToast());

        // Paying through the backend first makes the app's next attempt meet an already paid
        // order, which also sends it back to GetOrderActivity.
        assertEquals("3320", call("payorder.do", "userId", "2", "orderPhInfoId", "1", "type", "1", "sums", "5.0", "paytype", "0"));
        confirmPay(pay);
        assertEquals("该订单已支付", waitForToast());
        assertEquals(GetOrderActivity.class.getName(), waitForStarted().getComponent().getClassName());

        // Logging B in with another terminal number leaves this device's terminal stale, so the
        // payment fails.
        call("login.do", "mobilePhoneNumber", B, "passwprd", "pw", "terminalnumber", "elsewhere");
        confirmPay(pay);
        assertEquals("支付失败", waitForToast());
        // With the backend unreachable the same failure toast appears.
        backendReachable(false);
        confirmPay(pay);
        assertEquals("支付失败", waitForToast());
    }

    /**
     * B reports the won queue number with two reasons and typed text, and the backend stores both.
     * Committing a fresh screen afterwards with nothing chosen fails.
     */
    @Test
    public void reportAQueueNumberOrder() throws Exception {
        takenOrders(1);
        BackendServer.clockOffset = 2 * 60000L;
        GetOrderActivity taken = takenScreen();
        waitForRows(taken, 1, "老门东", "新街口停车场");
        detail(taken, 0).findViewById(R.id.report_tv).performClick();
        Intent intent = waitForStarted();
        assertEquals(ReportPhActivity.class.getName(), intent.getComponent().getClassName());
        ReportPhActivity report = (ReportPhActivity) open(intent);
        report.findViewById(R.id.ck1).performClick();
        report.findViewById(R.id.ck3).performClick();
        typeKeys(report, "票是假的");
        // The four typed characters give the counter (4/50).
        assertEquals("(4/50)", text(report.getWindow().getDecorView(), R.id.textNo));
        report.findViewById(R.id.res_ph_btn_commit).performClick();
        assertEquals("举报成功", waitForToast());
        assertTrue(report.isFinishing());
        // The stored content is each checked reason followed by '|', then one more '|' and the
        // typed text.
        assertEquals("ph order 1 against 1: 排号无法使用|无法与发布人沟通||票是假的", complaints());

        // The same intent opens a fresh screen, so no reason or text is set when it commits.
        report = (ReportPhActivity) open(intent);
        report.findViewById(R.id.res_ph_btn_commit).performClick();
        assertEquals("举报失败", waitForToast());
    }

    /**
     * The text field takes 50 characters and refuses the 51st with a toast, leaving the text and
     * the counter at 50.
     */
    @Test
    public void reportAParkingOrderUpToFiftyCharacters() throws Exception {
        takenOrders(1);
        BackendServer.clockOffset = 2 * 60000L;
        GetOrderActivity taken = takenScreen();
        waitForRows(taken, 1, "老门东", "新街口停车场");
        detail(taken, 1).findViewById(R.id.report_tv).performClick();
        ReportCarActivity report = (ReportCarActivity) open(waitForStarted());
        report.findViewById(R.id.ck2).performClick();
        String fifty = "车位上停着别的车车位上停着别的车车位上停着别的车车位上停着别的车车位上停着别的车车位上停着别的车车位";
        // 49 characters go in first, so the toast reset covers only the keys that reach and pass
        // the limit.
        typeKeys(report, fifty.substring(0, 49));
        ShadowToast.reset();
        // The 50th character is accepted; the extra 51st is rejected and raises the limit toast.
        typeKeys(report, fifty.substring(49) + "啊");
        assertEquals("你输入的字数已经超过了限制！", ShadowToast.getTextOfLatestToast());
        assertEquals(fifty, ((EditText) report.findViewById(R.id.report_context_et)).getText().toString());
        assertEquals("(50/50)", text(report.getWindow().getDecorView(), R.id.textNo));
        report.findViewById(R.id.res_ph_btn_commit).performClick();
        assertEquals("举报成功", waitForToast());
        // One reason gives "reason|", then '|' and the full 50-character text.
        assertEquals("car order 2 against 1: 车位已被占用||" + fifty, complaints());
    }

    // ---- helpers ----

    /** A posts a queue number (No. 1) and a parking spot (No. 2) running for the given minutes; B bids 5 on the first and looks at the second. */
    private void takenOrders(int minutes) throws Exception {
        // Order 1 is the queue number and order 2 the spot, numbered in post order as the calls
        // below assume.
        postQueueNumber(A, "pw", "老门东", 0, minutes, LAT, LNG);
        postParkingSpot(A, "pw", "新街口停车场", 1, minutes, "", LAT, LNG);
        // B is registered here; the calls below refer to B as userId 2.
        call("adduser.do", "mobilePhoneNumber", B, "passwprd", "pw", "number", "");
        // Checking the replies, 103 for the bid and 203 for the look, makes a seeding problem fail
        // here rather than in the screen checks.
        assertEquals("103", call("robph.do", "userId", "2", "orderPhInfoId", "1", "jia", "5", "endtime", ""));
        assertEquals("203", call("lookCar.do", "userId", "2", "orderInfoId", "2"));
    }

    /** B's won queue number as the completed-orders list gives it to PayActivity. */
    private com.ralreno.btl.data.Order wonOrder() {
        // id 1 matches the seeded queue number and earn 5.0 its winning bid.
        com.ralreno.btl.data.Order o = new com.ralreno.btl.data.Order();
        o.id = 1;
        o.type = 1;
        o.earn = 5.0;
        o.name = "老门东";
        o.judegtype = "0";
        return o;
    }

    /** Logs in through the app and opens MineActivity from the main screen's "mine" button. */
    private Activity mine(String phone) throws Exception {
        // Every seeded user shares this password, so login needs only the phone.
        Activity main = login(phone, "pw");
        main.findViewById(R.id.mine_btn).performClick();
        return open(waitForStarted());
    }

    /** B's "orders I took" screen, opened from MineActivity. */
    private GetOrderActivity takenScreen() throws Exception {
        // Both of GetOrderActivity's lists belong to B, the user logged in here.
        mine(B).findViewById(R.id.get_order_ll).performClick();
        return (GetOrderActivity) open(waitForStarted());
    }

    /**
     * Taps the title's confirm button, then the positive button of the confirmation AlertDialog it
     * opens; that dialog must be the latest one shown.
     */
    private static void confirmPay(PayActivity pay) {
        pay.findViewById(R.id.title_right_blue_btn).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Taps the list row of the completed tab and returns the detail dialog it opens. */
    private static Dialog detail(Activity activity, int index) {
        // Detail dialogs come from the completed tab's list.
        ListView list = list(activity, 1);
        int position = list.getHeaderViewsCount() + index;
        // Header rows are skipped, and the position doubles as the row id passed with the click.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return ShadowDialog.getLatestDialog();
    }

    /** Types the text key by key at the cursor, as the keyboard does. */
    private static void typeKeys(Activity activity, String text) {
        EditText edit = (EditText) activity.findViewById(R.id.report_context_et);
        for (char c : text.toCharArray()) {
            // Each character is inserted at the current selection, so the field's text watchers
            // run once per key, as with real typing.
            edit.getText().insert(edit.getSelectionStart(), "" + c);
        }
    }

    /** Pulls the list down past its refresh header and lets go. */
    private static void pull(ListView list) {
        // All three events share one timestamp; the move drags 790 pixels down, from y 10 to 800,
        // before release.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 800, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 800, 0));
    }

    /** The complaints stored by the backend. */
    private String complaints() throws Exception {
        StringBuilder all = new StringBuilder();
        // Reads the backend's private list by reflection. Each entry prints as kind, order id, the
        // reported user's id and the content, with no separator between entries, so the checks
        // assume exactly one complaint.
        for (Object c : (List<?>) field(server, "complaints")) {
            all.append(field(c, "kind")).append(" order ").append(field(c, "orderId")).append(" against ")
                    .append(field(field(c, "against"), "id")).append(": ").append(field(c, "content"));
        }
        return all.toString();
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so inherited fields are not
        // found.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static View page(Activity activity, int page) {
        // FragmentPagerAdapter tags each page's fragment "android:switcher:<pager id>:<position>",
        // which finds the page without touching the adapter.
        int pager = activity instanceof GetOrderActivity ? R.id.get_order_viewpager : R.id.post_order_viewpager;
        return ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager + ":" + page).getView();
    }

    /** The list on the pager's given page. */
    private static ListView list(Activity activity, int page) {
        // Only GetOrderActivity's completed tab uses order_lv_jxz; every other page holds
        // order_lv_gdz.
        boolean done = page == 1 && activity instanceof GetOrderActivity;
        return (ListView) page(activity, page).findViewById(done ? R.id.order_lv_jxz : R.id.order_lv_gdz);
    }

    private static View row(Activity activity, int page, int index) {
        ListView list = list(activity, page);
        // Rows are built afresh from the adapter, past any header views, so they reflect the
        // current data.
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Waits until the list on the given page has its reply and shows these shops' rows. */
    private void waitForRows(final Activity activity, final int page, String... shops) throws Exception {
        // An empty shops list means waiting for a loaded list with no data rows.
        final List<String> expected = Arrays.asList(shops);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                ListView list = list(activity, page);
                List<String> names = new ArrayList<String>();
                // With headers, the adapter's count includes them, so the index starts past them;
                // the loop stops at once while no adapter is set.
                for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    names.add(text(row(activity, page, i - list.getHeaderViewsCount()), R.id.shopnmae_tv));
                }
                // Waiting ends only once an adapter exists and the shop names match in content and
                // order.
                return list.getAdapter() != null && names.equals(expected);
            }
        });
    }
}
