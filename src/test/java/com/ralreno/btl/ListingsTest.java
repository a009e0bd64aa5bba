/*
 * Robolectric tests that drive the app's main and resource screens against the in-process
 * BackendServer, covering the queue-number list (PH) and the parking list (CAR). Each test first
 * posts listings through the server, then opens the main screen the way a user would: splash,
 * login, main. It then checks which shop or lot names the list adapter draws after taps, filter
 * popups, drags and a pause and resume. Helpers wait by polling with waitUntil, because server
 * replies arrive asynchronously. Tests that change BackendServer's static settings restore them in
 * finally blocks, since those fields outlive the test.
 */
package com.ralreno.btl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.btl.activity.MainActivity;
import com.ralreno.btl.activity.MineActivity;
import com.ralreno.btl.activity.ReportCarActivity;
import com.ralreno.btl.activity.ResCheweiActivity;
import com.ralreno.btl.activity.ResPaihaoActivity;
import com.ralreno.btl.activity.ResourceActivity;
import com.ralreno.btl.activity.SearchCarActivity;
import com.ralreno.btl.activity.SearchPHActivity;
import com.ralreno.btl.activity.SplashActivity;
import com.ralreno.btl.server.BackendServer;
import com.ralreno.btl.utils.LbsManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: the main screen, the queue-number and parking lists, their filters, bids and look-ups. */
public class ListingsTest extends AppTest {
    /**
     * ME is the signed-in user's phone. O is a prefix: O + 1 concatenates to "13900000001", so
     * each poster gets a distinct phone.
     */
    static final String ME = "13800000001", O = "1390000000";
    /**
     * Layout ids of the queue-number list and the parking list on the main screen; waitRows and
     * tapRow take them as listId.
     */
    static final int PH = R.id.paihaoorder_lv, CAR = R.id.order_lv;
    /** Shops (R.array.dinner_name) and parking lots (R.array.parkinglot_name, by their row). */
    static final String XJK = "新街口粤菜馆", LMD = "老门东小馆", JNZ = "江南灶", HX = "河西烤鱼馆", HNL = "湖南路火锅",
            BJH = "百家湖日料", LOT0 = "新街口广场停车场", LOT1 = "夫子庙停车场", LOT2 = "湖南路地下停车场", LOT4 = "奥体中心停车场";

    /** Registers a user and signs it in on its own device ("t" + phone); returns its id. */
    String user(String phone) throws Exception {
        // The adduser.do reply is not checked, so registering a phone that already exists does not
        // stop the login that follows.
        call("adduser.do", "mobilePhoneNumber", phone, "passwprd", "pw", "number", "");
        // The id is read from the first element of the login reply's "loginuser" array. A reply
        // without it throws a JSONException and fails the test.
        return new JSONObject(call("login.do", "mobilePhoneNumber", phone, "passwprd", "pw", "terminalnumber", "t" + phone))
                .getJSONArray("loginuser").getJSONObject(0).getString("userId");
    }

    /**
     * Posts a queue number for a shop with the given type and minutes, at latitude lat and a fixed
     * longitude. A reply other than "0" fails the test at once.
     */
    void postPh(String phone, String shop, int type, int minutes, double lat) throws Exception {
        assertEquals("0", postQueueNumber(phone, "pw", shop, type, minutes, "" + lat, "118.797"));
    }

    /**
     * Like postPh for a parking spot. "0|3|" is the highlight string that the parking rows draw as
     * chips.
     */
    void postCar(String phone, String lot, int type, int minutes, double lat) throws Exception {
        assertEquals("0", postParkingSpot(phone, "pw", lot, type, minutes, "0|3|", "" + lat, "118.797"));
    }

    /** From the launcher (the splash saves the location) through the login screen to the main screen. */
    Activity main() throws Exception {
        // ME must exist before login. The splash runs first so that a location is saved before the
        // main screen asks for the list.
        call("adduser.do", "mobilePhoneNumber", ME, "passwprd", "pw", "number", "");
        open(SplashActivity.class);
        waitForStarted();
        return login(ME, "pw");
    }

    /** The shop names of a list's rows, as its adapter draws them. */
    static List<String> rows(Activity a, int listId) {
        // Reads the list's current adapter on each call, so a polling caller sees the adapter as
        // it is after a refresh or page load.
        ListView lv = (ListView) a.findViewById(listId);
        ListAdapter ad = lv.getAdapter();
        List<String> names = new ArrayList<String>();
        // Header and footer rows are skipped, so index 0 of the result is the first data row. A
        // null adapter yields an empty list, which lets waitRows poll before the adapter is set.
        for (int i = lv.getHeaderViewsCount(); ad != null && i < ad.getCount() - lv.getFooterViewsCount(); i++) {
            names.add(text(ad.getView(i, null, lv), R.id.shopnmae_tv));
        }
        return names;
    }

    /**
     * Polls until the drawn names equal the given names in exactly that order. Passing no names
     * waits for an empty list.
     */
    void waitRows(final Activity a, final int listId, String... names) throws Exception {
        final List<String> expected = Arrays.asList(names);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows(a, listId).equals(expected);
            }
        });
    }

    /** Waits until the latest dialog's view `id` shows `text`. */
    void waitDialogText(final int id, final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Any of these can still be null or missing while the server's reply is pending,
                // so a missing view means "not yet" rather than an exception.
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.findViewById(id) != null && text.equals(text(d.getWindow().getDecorView(), id));
            }
        });
    }

    /**
     * Returns null if the latest dialog has no such view. Callers call it only after the dialog is
     * known to be showing.
     */
    static View dialog(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** The width in dp of the latest dialog's layout, once its window is laid out. */
    static float dialogWidth() {
        // Draining the main looper runs the pending layout pass; before it the width would still
        // be 0.
        shadowOf(Looper.getMainLooper()).idle();
        View root = ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // Pixels are divided by density to get dp. For example, 840 px at density 3 gives the 280
        // the tests expect.
        return root.getWidth() / root.getResources().getDisplayMetrics().density;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String s(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    /** Taps row `row` of list `listId` in the popup shown last. */
    static void pick(int listId, int row) {
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(listId)).performItemClick(null, row, row);
    }

    /**
     * Opens a filter tab, then picks row rows[0] in its root category list and any further rows in
     * the child category list. With no rows it only clicks the tab, for tabs that sort directly.
     */
    static void tab(Activity a, int tab, int... rows) {
        click(a, tab);
        for (int i = 0; i < rows.length; i++) {
            pick(i == 0 ? R.id.rootcategory : R.id.childcategory, rows[i]);
        }
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Fails unless the next started activity is of the given class.
     */
    void started(Class<?> type) throws Exception {
        assertEquals(type.getName(), waitForStarted().getComponent().getClassName());
    }

    static void tapRow(Activity a, int listId, int row) {
        ListView lv = (ListView) a.findViewById(listId);
        // The adapter position is shifted past the header rows, so row 0 means the first data row,
        // matching rows().
        lv.performItemClick(null, row + lv.getHeaderViewsCount(), row);
    }

    /** Clicks the view and returns the toast it shows, at once or after the server's reply. */
    String toastOf(View v) throws Exception {
        // Clearing earlier toasts first makes sure the check below sees only a toast raised by
        // this click.
        ShadowToast.reset();
        v.performClick();
        // A toast shown during the click is read directly. Otherwise the click went to the server,
        // and the test waits for the toast that follows its reply.
        return ShadowToast.getLatestToast() != null ? ShadowToast.getTextOfLatestToast() : waitForToast();
    }

    /** Types a price in the bid dialog and confirms it; returns the toast. */
    String bid(String price) throws Exception {
        ((TextView) dialog(R.id.baojia_et)).setText(price);
        return toastOf(dialog(R.id.confirm_btn));
    }

    /** A finger dragging over the list by dy pixels (up when negative). */
    static void drag(View v, float dy) {
        // All events share the same down time. The finger moves in six 20 ms steps and lifts at
        // 140 ms, so a dy of -60 moves 10 px per step.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        for (int i = 1; i <= 6; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100, 200 + dy * i / 6, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 140, MotionEvent.ACTION_UP, 100, 200 + dy, 0));
    }

    /** Scrolls the list up, a drag at a time, until it has n rows. */
    void scrollToRows(final Activity a, final int listId, final int n) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll drags once more if the count is not yet reached, so loading the next
                // page may take several drags. Checking the count again after the drag lets the
                // poll finish as soon as the page arrives.
                if (rows(a, listId).size() != n) drag(a.findViewById(listId), -60);
                return rows(a, listId).size() == n;
            }
        });
    }

    /** The screen goes to the background and comes back. */
    static void resume(Activity a) {
        // A pause followed by a resume triggers whatever reload the activity does in onResume.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(a);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(a);
    }

    @Test
    public void mainScreen() throws Exception {
        // ME is registered, the splash runs, and ME logs in.
        Activity main = main();
        assertEquals("南京市", text(main.getWindow().getDecorView(), R.id.citytv));
        // The parking tab moves the pager to page 1 and disables itself while selected.
        click(main, R.id.res_tv_parking);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.res_viewpager)).getCurrentItem());
        assertFalse(main.findViewById(R.id.res_tv_parking).isEnabled());
        // Search opens a different screen depending on the pager page: parking here, queue numbers
        // after switching back.
        click(main, R.id.res_tv_serach);
        started(SearchCarActivity.class);
        click(main, R.id.res_tv_dinner);
        assertEquals(0, ((ViewPager) main.findViewById(R.id.res_viewpager)).getCurrentItem());
        click(main, R.id.res_tv_serach);
        started(SearchPHActivity.class);
        // The post menu shows the shadow overlay, and its two entries start the two posting
        // screens.
        click(main, R.id.post_menu_iv);
        assertEquals(View.VISIBLE, main.findViewById(R.id.shadow).getVisibility());
        click(main, R.id.res_ph);
        started(ResPaihaoActivity.class);
        click(main, R.id.res_cw);
        started(ResCheweiActivity.class);
        click(main, R.id.mine_btn);
        started(MineActivity.class);
        // The first back press only warns with a toast. The second one finishes the screen.
        main.onBackPressed();
        assertEquals(s(R.string.quit_alert), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // a closed main screen hears no later location fix
        TextView city = (TextView) Robolectric.buildActivity(MainActivity.class).setup().destroy().get().findViewById(R.id.citytv);
        city.setText("");
        LbsManager.getInstance().requestLocation();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", city.getText().toString());
    }

    @Test
    public void queueListRefreshAndPaging() throws Exception {
        // A page size of 3 with four posts leaves exactly one row for the next page.
        BackendServer.pageSize = 3;
        try {
            // Posted oldest to newest: JNZ, HX, HNL, BJH. The default list shows newest first, so
            // the first page of 3 leaves out JNZ.
            postPh(O + 1, JNZ, 0, 30, 32.07);
            postPh(O + 2, HX, 1, 30, 32.09);
            postPh(O + 3, HNL, 2, 30, 32.065);
            postPh(O + 4, BJH, 3, 30, 32.08);
            Activity main = main();
            waitRows(main, PH, BJH, HNL, HX);
            // The row at adapter position 1 is built here; its type and distance labels are pinned
            // to the texts below.
            View row = ((ListView) main.findViewById(PH)).getAdapter().getView(1, null, null);
            assertEquals("D12", text(row, R.id.order_type_tv));
            assertEquals("2km", text(row, R.id.distances_tv));
            // After this tab the order is by ascending latitude here: HNL 32.065, JNZ 32.07, BJH
            // 32.08, HX 32.09. The first page stops at BJH.
            click(main, R.id.res_ph_tab1);
            waitRows(main, PH, HNL, JNZ, BJH);
            scrollToRows(main, PH, 4);
            waitRows(main, PH, HNL, JNZ, BJH, HX);
            // back on the screen, the list and its next page keep the sort
            resume(main);
            waitRows(main, PH, HNL, JNZ, BJH);
            scrollToRows(main, PH, 4);
            // Dragging down 600 px reloads the list, and it comes back newest first, not in the
            // tab order.
            drag(main.findViewById(PH), 600);
            waitRows(main, PH, BJH, HNL, HX);
        } finally {
            // pageSize is static on the server, so it is set back even when an assertion fails.
            BackendServer.pageSize = 10;
        }
    }

    @Test
    public void queueListFiltersAndOrders() throws Exception {
        // XJK is posted first with 30 min at 32.100, LMD second with 60 min at 32.061, JNZ last
        // with 20 min at 32.080. The default list is newest first: JNZ, LMD, XJK.
        postPh(O + 1, XJK, 0, 30, 32.100);
        postPh(O + 2, LMD, 1, 60, 32.061);
        postPh(O + 3, JNZ, 1, 20, 32.080);
        Activity main = main();
        waitRows(main, PH, JNZ, LMD, XJK);
        // Root row 0 of tab3 orders by minutes, ascending (20, 30, 60). Picking it again reverses
        // the order.
        tab(main, R.id.res_ph_tab3, 0);
        waitRows(main, PH, JNZ, XJK, LMD);
        tab(main, R.id.res_ph_tab3, 0);
        waitRows(main, PH, LMD, XJK, JNZ);
        // Root row 1 of tab3 orders by posting time, oldest first (XJK, LMD, JNZ). Picking it
        // again shows newest first.
        tab(main, R.id.res_ph_tab3, 1);
        waitRows(main, PH, XJK, LMD, JNZ);
        tab(main, R.id.res_ph_tab3, 1);
        waitRows(main, PH, JNZ, LMD, XJK);
        // tab1 orders by ascending latitude (LMD, JNZ, XJK), and a second click reverses it.
        click(main, R.id.res_ph_tab1);
        waitRows(main, PH, LMD, JNZ, XJK);
        click(main, R.id.res_ph_tab1);
        waitRows(main, PH, XJK, JNZ, LMD);
        // These tab0 picks leave only LMD. Row 0 then shows all rows again, still in the
        // descending latitude order of the last tab1 click.
        tab(main, R.id.res_ph_tab0, 2, 2);
        waitRows(main, PH, LMD);
        tab(main, R.id.res_ph_tab0, 0);
        waitRows(main, PH, XJK, JNZ, LMD);
        // Only the two type-1 posts, JNZ and LMD, pass these tab2 picks. Root row 1 with child 1
        // leaves none, and child 0 brings both back.
        tab(main, R.id.res_ph_tab2, 0, 2);
        waitRows(main, PH, JNZ, LMD);
        tab(main, R.id.res_ph_tab2, 1, 1);
        waitRows(main, PH);
        tab(main, R.id.res_ph_tab2, 1, 0);
        waitRows(main, PH, JNZ, LMD);
    }

    @Test
    public void bidFromTheListAndRecentNumbers() throws Exception {
        postPh(O + 1, XJK, 0, 30, 32.1);
        postPh(O + 2, LMD, 1, 30, 32.1);
        // ME's own post is the newest, so it is row 0.
        postPh(ME, JNZ, 1, 30, 32.1);
        Activity main = main();
        waitRows(main, PH, JNZ, LMD, XJK);
        ShadowToast.reset();
        // Tapping one's own post only shows a toast and opens no dialog.
        tapRow(main, PH, 0);
        assertEquals(s(R.string.toast_self_baojia), ShadowToast.getTextOfLatestToast());
        tapRow(main, PH, 2);
        Dialog d = ShadowDialog.getLatestDialog();
        // Tapping alert_iv hides alert_info_iv.
        d.findViewById(R.id.alert_iv).performClick();
        assertEquals(View.GONE, d.findViewById(R.id.alert_info_iv).getVisibility());
        // Each price is checked in turn. An empty, rejected or too high price leaves the dialog
        // open, so the same dialog is reused until 2.5 succeeds and closes it.
        assertEquals(s(R.string.toast_baojia_null), bid(""));
        assertEquals(s(R.string.toast_error_baojia), bid("1.3"));
        assertEquals(s(R.string.toast_baojia_overload), bid("10.5"));
        assertEquals(s(R.string.toast_success_baojia), bid("2.5"));
        assertFalse(d.isShowing());
        tapRow(main, PH, 2);
        // A second bid on XJK, which was just bid on, is refused.
        assertEquals(s(R.string.toast_already_baojia), bid("3"));
        // The server clock is moved 31 minutes ahead, past LMD's 30-minute window, so a bid on it
        // is timed out. The offset is static, so finally sets it back.
        BackendServer.clockOffset = 31 * 60000L;
        try {
            tapRow(main, PH, 1);
            assertEquals(s(R.string.toast_time_out_baojia), bid("2"));
        } finally {
            BackendServer.clockOffset = 0;
        }
        // Root row 2 of tab2 leaves ME's own post and XJK, the post it bid on.
        tab(main, R.id.res_ph_tab2, 2);
        waitRows(main, PH, JNZ, XJK);
    }

    @Test
    public void parkingListRefreshAndPaging() throws Exception {
        BackendServer.pageSize = 3;
        try {
            // Posted oldest to newest: LOT0, LOT1, LOT2, LOT4. With a page of 3 the default list
            // leaves LOT0 for the next page.
            postCar(O + 1, LOT0, 0, 30, 32.061);
            postCar(O + 2, LOT1, 1, 30, 32.070);
            postCar(O + 3, LOT2, 2, 30, 32.080);
            postCar(O + 4, LOT4, 0, 30, 32.100);
            Activity main = main();
            click(main, R.id.res_tv_parking);
            waitRows(main, CAR, LOT4, LOT2, LOT1);
            View row = ((ListView) main.findViewById(CAR)).getAdapter().getView(2, null, null);
            // a recycled row shows its own highlight chips only ("0|3|": two chips, each with a spacer)
            row = ((ListView) main.findViewById(CAR)).getAdapter().getView(2, row, null);
            // The recycled row has four children: two chips and two spacers. That count also shows
            // that no chips from the earlier row were left in it.
            assertEquals(4, ((ViewGroup) row.findViewById(R.id.tableRow)).getChildCount());
            assertEquals("B区", text(row, R.id.locat_qu_tv));
            assertEquals("(" + s(R.string.res_cw_type_C) + ")", text(row, R.id.locat_no_tv));
            assertEquals("2km", text(row, R.id.distances_tv));
            // The parking list is ordered by ascending latitude here: LOT0 32.061, LOT1 32.070,
            // LOT2 32.080, then LOT4 32.100 on page two.
            click(main, R.id.res_car_tab1);
            waitRows(main, CAR, LOT0, LOT1, LOT2);
            scrollToRows(main, CAR, 4);
            waitRows(main, CAR, LOT0, LOT1, LOT2, LOT4);
            // As with the queue list, the first page comes back in the tab order after a resume,
            // and a downward drag brings back newest first.
            resume(main);
            waitRows(main, CAR, LOT0, LOT1, LOT2);
            scrollToRows(main, CAR, 4);
            drag(main.findViewById(CAR), 600);
            waitRows(main, CAR, LOT4, LOT2, LOT1);
        } finally {
            BackendServer.pageSize = 10;
        }
    }

    @Test
    public void parkingListFiltersAndOrders() throws Exception {
        // LOT0 is posted first with 30 min at 32.100, LOT1 with 60 min at 32.061, LOT2 last with
        // 20 min at 32.080. The default list is newest first: LOT2, LOT1, LOT0.
        postCar(O + 1, LOT0, 0, 30, 32.100);
        postCar(O + 2, LOT1, 1, 60, 32.061);
        postCar(O + 3, LOT2, 2, 20, 32.080);
        Activity main = main();
        click(main, R.id.res_tv_parking);
        waitRows(main, CAR, LOT2, LOT1, LOT0);
        // Root row 0 of tab3 orders by minutes (20, 30, 60), and picking it again reverses them.
        // Root row 1 orders oldest first.
        tab(main, R.id.res_car_tab3, 0);
        waitRows(main, CAR, LOT2, LOT0, LOT1);
        tab(main, R.id.res_car_tab3, 0);
        waitRows(main, CAR, LOT1, LOT0, LOT2);
        tab(main, R.id.res_car_tab3, 1);
        waitRows(main, CAR, LOT0, LOT1, LOT2);
        // tab1 orders by ascending latitude: LOT1, LOT2, LOT0.
        click(main, R.id.res_car_tab1);
        waitRows(main, CAR, LOT1, LOT2, LOT0);
        // Child 2 under root row 0 leaves only LOT1. Child 0 shows all rows again, keeping the
        // latitude order.
        tab(main, R.id.res_car_tab2, 0, 2);
        waitRows(main, CAR, LOT1);
        tab(main, R.id.res_car_tab2, 0, 0);
        waitRows(main, CAR, LOT1, LOT2, LOT0);
        // Root row 2 of tab0 leaves only LOT2, the one type-2 post.
        tab(main, R.id.res_car_tab0, 2);
        waitRows(main, CAR, LOT2);
    }

    @Test
    public void lookUpACarAndTheCarsILookedAt() throws Exception {
        postCar(O + 1, LOT0, 0, 30, 32.1);
        postCar(O + 2, LOT1, 1, 30, 32.1);
        // The poster's id is read so that it can be compared with the extra sent to the report
        // screen.
        String poster = user(O + 2);
        Activity main = main();
        click(main, R.id.res_tv_parking);
        waitRows(main, CAR, LOT1, LOT0);
        tapRow(main, CAR, 0);
        // A first look shows order_3time, matching looksPerDay = 3. The confirm dialog and the
        // detail dialog both lay out 280 dp wide, within 1 dp.
        waitDialogText(R.id.left_count_tv, s(R.string.order_3time));
        assertEquals(280, dialogWidth(), 1);
        dialog(R.id.confirm_btn).performClick();
        waitDialogText(R.id.address_tv, "B区12");
        assertEquals(280, dialogWidth(), 1);
        Dialog detail = ShadowDialog.getLatestDialog();
        View dv = detail.getWindow().getDecorView();
        assertEquals(LOT1, text(dv, R.id.shop_tv));
        assertEquals(s(R.string.res_cw_type_B), text(dv, R.id.park_locate_tv));
        assertEquals("白色  大众", text(dv, R.id.carColor_type));
        assertEquals("苏A12345", text(dv, R.id.car_no_tv));
        detail.findViewById(R.id.report_tv).performClick();
        Intent report = waitForStarted();
        assertEquals(ReportCarActivity.class.getName(), report.getComponent().getClassName());
        // The report intent carries the order number of LOT1, the second post, and the poster's id
        // as an int.
        assertEquals(2, report.getIntExtra("order", 0));
        assertEquals(Integer.parseInt(poster), report.getIntExtra("user", 0));
        open(report);
        detail.findViewById(R.id.confirm_btn).performClick();
        assertFalse(detail.isShowing());
        // Root row 1 of tab2 leaves only LOT1, the spot already looked at, and tapping it again
        // shows click_look.
        tab(main, R.id.res_car_tab2, 1);
        waitRows(main, CAR, LOT1);
        tapRow(main, CAR, 0);
        waitDialogText(R.id.left_count_tv, s(R.string.click_look));
        dialog(R.id.cancle_btn).performClick();
        // A downward drag reloads the list without the tab filter, so both lots show again.
        drag(main.findViewById(CAR), 600);
        waitRows(main, CAR, LOT1, LOT0);
        // A blacklisted user is refused before any detail is shown. The blacklist is static, so
        // finally takes ME off it again.
        BackendServer.blacklist.add(ME);
        try {
            tapRow(main, CAR, 1);
            assertEquals(s(R.string.toast_look_black), toastOf(dialog(R.id.confirm_btn)));
        } finally {
            BackendServer.blacklist.remove(ME);
        }
        // ME has already used one look today, so a limit of 1 leaves none: the dialog shows
        // order_notime and confirming gives the no-time toast.
        BackendServer.looksPerDay = 1;
        try {
            tapRow(main, CAR, 1);
            waitDialogText(R.id.left_count_tv, s(R.string.order_notime));
            assertEquals(s(R.string.toast_look_notime), toastOf(dialog(R.id.confirm_btn)));
        } finally {
            BackendServer.looksPerDay = 3;
        }
        tapRow(main, CAR, 1);
        // With the backend unreachable, the confirm gives the fetch-failure toast and the dialog
        // closes.
        backendReachable(false);
        assertEquals(s(R.string.toast_get_fail), toastOf(dialog(R.id.confirm_btn)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void resourceScreenByIntent() throws Exception {
        postPh(O + 1, JNZ, 0, 30, 32.1);
        postCar(O + 2, LOT1, 1, 30, 32.1);
        // ResourceActivity is opened directly by intent, with no login, and shows both lists. Its
        // tab1 moves to the parking page and disables itself.
        Activity res = open(ResourceActivity.class);
        waitRows(res, PH, JNZ);
        click(res, R.id.res_tv_tab1);
        assertEquals(1, ((ViewPager) res.findViewById(R.id.res_viewpager)).getCurrentItem());
        assertFalse(res.findViewById(R.id.res_tv_tab1).isEnabled());
        waitRows(res, CAR, LOT1);
    }
}
