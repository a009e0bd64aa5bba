/*
 * Tests the queue-number and parking-spot search screens against the AppTest backend: each posts
 * listings, logs in a new user, opens search from MainActivity, and then checks the chips,
 * history, result rows, dialogs and toasts. Results, hot words and toasts arrive after server
 * replies, so the helpers poll with waitUntil instead of reading at once. openSearch builds and
 * focuses the screen while holding the server's monitor. Search history persists between screens,
 * so tests open a new activity to read it back.
 */
package com.ralreno.btl;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.btl.activity.LoginActivity;
import com.ralreno.btl.activity.ReportCarActivity;
import com.ralreno.btl.activity.SearchCarActivity;
import com.ralreno.btl.activity.SearchPHActivity;
import com.ralreno.btl.server.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 17-19: search queue numbers and parking spots, bid and look up from the results. */
public class SearchTest extends AppTest {
    /**
     * The coordinates and password shared by every posted listing and new user.
     */
    static final String LAT = "32.06", LNG = "118.797", PW = "pw1234";

    /**
     * Resolves a string resource, so expectations follow the app's own texts.
     */
    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Opens a screen and gives its window the focus, as the device does after the first layout. */
    Activity focused(Intent intent) throws Exception {
        // The class comes from the intent's component name, so any intent the app started can be
        // opened with its extras.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().windowFocusChanged(true).get();
    }

    /**
     * Logs in as a new user (from LoginActivity to MainActivity) and taps the search on the given tab.
     * The hot words arrive after the screen has the focus (the server answers one request at a time).
     */
    Activity openSearch(String phone, boolean parking) throws Exception {
        // Registers the phone with PW before logging in through AppTest's login.
        call("adduser.do", "mobilePhoneNumber", phone, "passwprd", PW, "number", "");
        Activity main = login(phone, PW);
        // The parking tab must be chosen before the search tap; the tap then starts
        // SearchCarActivity instead of SearchPHActivity.
        if (parking) {
            main.findViewById(R.id.res_tv_parking).performClick();
        }
        main.findViewById(R.id.res_tv_serach).performClick();
        Intent started = waitForStarted();
        assertEquals((parking ? SearchCarActivity.class : SearchPHActivity.class).getName(),
                started.getComponent().getClassName());
        // Holding the server's lock while the screen is set up and focused keeps its hot-word
        // request from being answered until focus has been given.
        synchronized (server) {
            return focused(started);
        }
    }

    /** The hot-word chips drawn in the container, once they are there. */
    List<TextView> chips(final Activity a) throws Exception {
        // Filled inside the poll, and the first poll that finds any chip ends the wait, so chips
        // are never added twice.
        final List<TextView> chips = new ArrayList<TextView>();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                ViewGroup container = (ViewGroup) a.findViewById(R.id.container);
                // The container holds rows of chips, read row by row and left to right, which is
                // the order the assertions compare.
                for (int i = 0; i < container.getChildCount(); i++) {
                    ViewGroup row = (ViewGroup) container.getChildAt(i);
                    for (int j = 0; j < row.getChildCount(); j++) {
                        chips.add((TextView) row.getChildAt(j));
                    }
                }
                return !chips.isEmpty();
            }
        });
        return chips;
    }

    static List<String> texts(List<TextView> views) {
        List<String> r = new ArrayList<String>();
        for (TextView v : views) {
            r.add(text(v));
        }
        return r;
    }

    static List<String> history(Activity a) {
        ListView list = (ListView) a.findViewById(R.id.search_history);
        List<String> r = new ArrayList<String>();
        // A list with no adapter reads as empty history, as it does after the trash tap.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            r.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return r;
    }

    static String box(Activity a) {
        return text(a.findViewById(R.id.res_psearchName));
    }

    /** Types the word, taps search and waits for the result rows (the list's views, in order). */
    List<View> search(final Activity a, String word, final int count) throws Exception {
        // Types the word into the search box through AppTest's type, then taps search.
        type(a, R.id.res_psearchName, word);
        a.findViewById(R.id.search_Tv).performClick();
        final ListView l = (ListView) a.findViewById(R.id.searchpaihao_lv);
        // Waits for the exact row count, so a list of another size is never taken as the result.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return l.getAdapter() != null && l.getAdapter().getCount() == count;
            }
        });
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < count; i++) {
            // Rows are made new by the adapter rather than read from the screen.
            rows.add(l.getAdapter().getView(i, null, l));
        }
        return rows;
    }

    /** Taps a result row and returns the dialog it opens. */
    Dialog tapRow(Activity a, int position) {
        ListView l = (ListView) a.findViewById(R.id.searchpaihao_lv);
        // Returns whichever dialog was shown last, so the row click must open it synchronously.
        l.performItemClick(l.getAdapter().getView(position, null, l), position, position);
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the view and waits for the toast that follows (shown at once or after the reply). */
    String toastAfter(View button) throws Exception {
        // Reset first, so an earlier toast cannot end the wait.
        ShadowToast.reset();
        button.performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the view; true when the application heard of a destroyed activity meanwhile. */
    static boolean destroysOnTap(View v) {
        final boolean[] heard = {false};
        // A dynamic proxy handles every lifecycle callback as a no-op and only notes
        // onActivityDestroyed; it stays registered afterwards.
        Application.ActivityLifecycleCallbacks c = (Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
                SearchTest.class.getClassLoader(), new Class<?>[]{Application.ActivityLifecycleCallbacks.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) {
                        // The or-assignment keeps the flag set once any destroy has been heard.
                        heard[0] |= m.getName().equals("onActivityDestroyed");
                        return null;
                    }
                });
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(c);
        v.performClick();
        return heard[0];
    }

    /**
     * Enters the price in the bid dialog and returns the toast shown after confirm.
     */
    String bid(Dialog dialog, String price) throws Exception {
        ((EditText) dialog.findViewById(R.id.baojia_et)).setText(price);
        return toastAfter(dialog.findViewById(R.id.confirm_btn));
    }

    @Test
    public void searchQueueNumbers() throws Exception {
        assertEquals("0", postQueueNumber("13900000001", PW, "海底捞新街口店", 0, 60, LAT, LNG));
        assertEquals("0", postQueueNumber("13900000002", PW, "外婆家", 1, 60, LAT, LNG));
        // Three searches make up the hot words, 海底捞 twice and 外婆家 once, and the chips list the
        // more-searched word first.
        call("searchph.do", "name", "外婆家");
        call("searchph.do", "name", "海底捞");
        call("searchph.do", "name", "海底捞");
        Activity a = openSearch("13900000009", false);
        List<TextView> chips = chips(a);
        assertEquals("[海底捞, 外婆家]", texts(chips).toString());
        // A new user starts with no search history.
        assertEquals("[]", history(a).toString());
        chips.get(0).performClick();
        assertEquals("海底捞", box(a));
        // Only the listing whose name contains 海底捞 matches, so there is one row, with its name and
        // A12.
        List<View> rows = search(a, box(a), 1);
        assertEquals("海底捞新街口店", text(rows.get(0).findViewById(R.id.shopnmae_tv)));
        assertEquals("A12", text(rows.get(0).findViewById(R.id.order_type_tv)));
        // A word with no listing gives the no-result toast and empties the list.
        type(a, R.id.res_psearchName, "全聚德");
        assertEquals(text(R.string.search_noresult), toastAfter(a.findViewById(R.id.search_Tv)));
        assertEquals(0, ((ListView) a.findViewById(R.id.searchpaihao_lv)).getCount());

        // The history on a new screen holds both searched words, oldest first.
        Activity again = open(SearchPHActivity.class);
        assertEquals("[海底捞, 全聚德]", history(again).toString());
        ListView history = (ListView) again.findViewById(R.id.search_history);
        // Tapping history item 1 puts that word in the box.
        history.performItemClick(null, 1, 1);
        assertEquals("全聚德", box(again));
        // The trash clears the history without destroying the screen: the adapter is removed and a
        // new screen shows nothing.
        assertFalse(destroysOnTap(again.findViewById(R.id.trash)));
        assertNull(history.getAdapter());
        assertEquals("[]", history(open(SearchPHActivity.class)).toString());
    }

    @Test
    public void bidFromSearchResult() throws Exception {
        postQueueNumber("13900000001", PW, "海底捞", 0, 60, LAT, LNG);
        Activity a = openSearch("13900000009", false);
        // The last index is 0 here, because one row is expected.
        Dialog dialog = tapRow(a, search(a, "海底捞", 1).size() - 1);
        assertEquals(text(R.string.toast_success_baojia), bid(dialog, "45.5"));
        // A successful bid closes the dialog, and the row's bid count reads 1 on the next search.
        assertFalse(dialog.isShowing());
        assertEquals("1", text(search(a, "海底捞", 1).get(0).findViewById(R.id.order_baojia_num_tv)));
        // A second bid by the same user on the same row is refused.
        assertEquals(text(R.string.toast_already_baojia), bid(tapRow(a, 0), "46"));
    }

    @Test
    public void bidChecks() throws Exception {
        postQueueNumber("13900000001", PW, "海底捞", 0, 60, LAT, LNG);
        Activity a = openSearch("13900000009", false);
        search(a, "海底捞", 1);
        Dialog dialog = tapRow(a, 0);
        // An empty price and 0.3 get the error toast, while 0 and 50.5 get the overload toast; the
        // dialog stays open through all four.
        for (String wrong : new String[]{"", "0.3"}) {
            assertEquals(wrong, text(R.string.toast_error_baojia), bid(dialog, wrong));
        }
        for (String over : new String[]{"0", "50.5"}) {
            assertEquals(over, text(R.string.toast_baojia_overload), bid(dialog, over));
        }
        assertTrue(dialog.isShowing());
        // With a blank userId the bid gets the login-timeout toast, starts LoginActivity, and
        // leaves the bid count at 0.
        a.getSharedPreferences("user", 0).edit().putString("userId", "").commit();
        assertEquals(text(R.string.toast_login_timeout), bid(dialog, "2"));
        assertEquals(LoginActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertEquals("0", text(search(a, "海底捞", 1).get(0).findViewById(R.id.order_baojia_num_tv)));

        // The poster of the listing gets the self-bid toast on the row tap itself, without
        // entering a price.
        Activity own = openSearch("13900000001", false);
        search(own, "海底捞", 1);
        tapRow(own, 0);
        assertEquals(text(R.string.toast_self_baojia), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchParkingSpotsAndLookUp() throws Exception {
        assertEquals("0", postParkingSpot("13900000001", PW, "新街口停车场", 1, 60, "0|3|", LAT, LNG));
        call("searchcar.do", "name", "新街口");
        Activity a = openSearch("13900000009", true);
        List<TextView> chips = chips(a);
        assertEquals("[新街口]", texts(chips).toString());
        chips.get(0).performClick();
        assertEquals("新街口", box(a));
        List<View> rows = search(a, box(a), 1);
        assertEquals("新街口停车场", text(rows.get(0).findViewById(R.id.shopnmae_tv)));
        // look returns the quota line shown before confirming and expects the detail dialog
        // afterwards.
        assertEquals(text(R.string.order_3time), look(a, 0, null));
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("苏A12345", text(detail.findViewById(R.id.car_no_tv)));
        assertEquals("B区12", text(detail.findViewById(R.id.address_tv)));
        assertEquals("新街口停车场", text(detail.findViewById(R.id.shop_tv)));
        assertEquals(text(R.string.res_cw_type_B), text(detail.findViewById(R.id.park_locate_tv)));
        detail.findViewById(R.id.report_tv).performClick();
        Intent report = waitForStarted();
        // The report intent carries both user and order as 1.
        assertEquals(1, report.getIntExtra("user", 0));
        assertEquals(1, report.getIntExtra("order", 0));
        assertTrue(open(report) instanceof ReportCarActivity);

        // An unmatched word gives the no-result toast and an empty list.
        type(a, R.id.res_psearchName, "夫子庙");
        assertEquals(text(R.string.search_noresult), toastAfter(a.findViewById(R.id.search_Tv)));
        assertEquals(0, ((ListView) a.findViewById(R.id.searchpaihao_lv)).getCount());
        Activity again = open(SearchCarActivity.class);
        assertEquals("[新街口, 夫子庙]", history(again).toString());
        ((ListView) again.findViewById(R.id.search_history)).performItemClick(null, 0, 0);
        // History item 0 is the older word.
        assertEquals("新街口", box(again));
        assertFalse(destroysOnTap(again.findViewById(R.id.trash)));
        assertEquals("[]", history(open(SearchCarActivity.class)).toString());
    }

    @Test
    public void lookQuota() throws Exception {
        // looksPerDay is static, so it is saved here and restored in finally, keeping the quota of
        // one from leaking into other tests.
        int perDay = BackendServer.looksPerDay;
        BackendServer.looksPerDay = 1;
        try {
            postParkingSpot("13900000001", PW, "新街口停车场", 0, 60, "", LAT, LNG);
            postParkingSpot("13900000002", PW, "新街口广场", 2, 60, "", LAT, LNG);
            Activity a = openSearch("13900000009", true);
            search(a, "新街口", 2);
            // With a quota of one, the first look shows one left and opens the details; the second
            // row shows none left and gets a toast; reopening the row already looked at shows
            // click_look.
            assertEquals(text(R.string.order_1time), look(a, 0, null));
            assertEquals(text(R.string.order_notime), look(a, 1, text(R.string.toast_look_notime)));
            assertEquals(text(R.string.click_look), look(a, 0, null));
            a.getSharedPreferences("user", 0).edit().putString("userId", "").commit();
            // A blank userId at confirm gives the login-timeout toast and starts LoginActivity.
            assertEquals(text(R.string.toast_login_timeout), toastAfter(tapRow(a, 1).findViewById(R.id.confirm_btn)));
            assertEquals(LoginActivity.class.getName(), waitForStarted().getComponent().getClassName());
        } finally {
            BackendServer.looksPerDay = perDay;
        }
    }

    /** Taps a parking row, reads the quota line, confirms; expects the toast, or the detail dialog when null. */
    String look(Activity a, int row, String toast) throws Exception {
        // The quota text is filled in after a reply, so the wait polls until it is non-empty.
        final Dialog ask = tapRow(a, row);
        final TextView left = (TextView) ask.findViewById(R.id.left_count_tv);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return left.length() > 0;
            }
        });
        String quota = text(left);
        if (toast != null) {
            assertEquals(toast, toastAfter(ask.findViewById(R.id.confirm_btn)));
        } else {
            ask.findViewById(R.id.confirm_btn).performClick();
            // The detail dialog is recognised as a newer dialog than the ask dialog that contains
            // car_no_tv.
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return ShadowDialog.getLatestDialog() != ask;
                }
            });
            assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.car_no_tv) != null);
        }
        return quota;
    }
}
