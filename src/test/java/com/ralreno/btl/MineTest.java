/*
 * Robolectric tests for the Mine screen and the screens it leads to: personal info, system
 * notices, messages and More. They run against the in-process server reached through AppTest's
 * call helper. Most tests register and log in one user through LoginActivity, then tap Mine. Mine
 * opens only after the server confirms this device's session, so tapMine waits for the started
 * intent and opens it. The local click helper returns the next started intent, or null, so each
 * button's destination can be checked without opening it.
 */
package com.ralreno.btl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.btl.activity.AboutusActivity;
import com.ralreno.btl.activity.CommonproblemActivity;
import com.ralreno.btl.activity.GetOrderActivity;
import com.ralreno.btl.activity.LoginActivity;
import com.ralreno.btl.activity.MainActivity;
import com.ralreno.btl.activity.MineActivity;
import com.ralreno.btl.activity.MoreActivity;
import com.ralreno.btl.activity.MyMessageActivity;
import com.ralreno.btl.activity.MyWalletActivity;
import com.ralreno.btl.activity.PersonalInfoActivity;
import com.ralreno.btl.activity.PostOrderActivity;
import com.ralreno.btl.activity.ResCheweiActivity;
import com.ralreno.btl.activity.ResPaihaoActivity;
import com.ralreno.btl.activity.SplashActivity;
import com.ralreno.btl.activity.SysInfoActivity;
import com.ralreno.btl.adapter.BaseListAdapter;
import com.ralreno.btl.data.MessageInfo;
import com.ralreno.btl.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 22, 23, 34-40: Mine, personal info, system notices, my messages, More (FAQ, about us, log out). */
public class MineTest extends AppTest {

    /** Registers 13900000001 / pw123, logs in through LoginActivity and returns MainActivity. */
    private MainActivity loggedIn() throws Exception {
        // Registration must return "0", so each test starts from a new user with this phone.
        assertEquals("0", call("adduser.do", "mobilePhoneNumber", "13900000001", "passwprd", "pw123", "number", ""));
        return (MainActivity) login("13900000001", "pw123");
    }

    /** Taps MainActivity's Mine button and opens the screen it starts after testloge.do answers. */
    private Activity tapMine(MainActivity main) throws Exception {
        main.findViewById(R.id.mine_btn).performClick();
        // The Mine button starts nothing until the server replies, so the next started intent is
        // awaited before it is opened.
        return open(waitForStarted());
    }

    private static int resId(Drawable d) {
        // Returns 0 for a missing drawable, so a view with no image fails the comparison instead
        // of throwing.
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    private Intent click(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        // Returns null when the click started nothing. Each call consumes the intent it returns.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void mineShowsProfileAndItsButtons() throws Exception {
        loggedIn();
        // the app started again from the launcher (not its first run) opens MainActivity for the stored user
        PreferenceUtils.putBoolean(SplashActivity.KEY_FIRST_OPEN, false);
        open(SplashActivity.class);
        // The splash starts MainActivity, which is opened and then used to reach Mine.
        MineActivity mine = (MineActivity) tapMine((MainActivity) open(waitForStarted()));
        assertEquals("13900000001", text(mine, R.id.user_name_tv));
        // A new user's profile shows the male icon and the mhead1 avatar.
        assertEquals(R.drawable.userinfo_icon_male, resId(((ImageView) mine.findViewById(R.id.user_sex_iv)).getDrawable()));
        assertEquals(R.drawable.mhead1, resId(((ImageView) mine.findViewById(R.id.headview_iv)).getDrawable()));

        // buttons[i] must start screens[i]; both arrays are matched by index.
        int[] buttons = {R.id.refect_userInfo_ll, R.id.system_message_ll, R.id.more_ll, R.id.my_wallet_ll,
                R.id.post_order_ll, R.id.get_order_ll, R.id.res_ph, R.id.res_cw};
        Class<?>[] screens = {PersonalInfoActivity.class, SysInfoActivity.class, MoreActivity.class, MyWalletActivity.class,
                PostOrderActivity.class, GetOrderActivity.class, ResPaihaoActivity.class, ResCheweiActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(screens[i].getName(), click(mine, buttons[i]).getComponent().getClassName());
        }
        // recommend (job 40): a toast only
        assertNull(click(mine, R.id.tuijian_ll));
        assertEquals(mine.getString(R.string.tuijian_ll), ShadowToast.getTextOfLatestToast());
        // The main button returns to MainActivity and finishes Mine.
        assertEquals(MainActivity.class.getName(), click(mine, R.id.main_btn).getComponent().getClassName());
        assertTrue(mine.isFinishing());
    }

    @Test
    public void mineNeedsThisDevicesSession() throws Exception {
        // a guest (no userId) is sent to log in without asking the server
        MainActivity guest = open(MainActivity.class);
        guest.findViewById(R.id.mine_btn).performClick();
        // Both the toast and the LoginActivity intent are already there right after the click,
        // since no server round trip happens.
        assertEquals(guest.getString(R.string.toast_login_timeout), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        // the same user logged in on another device: this device's session is over
        MainActivity main = loggedIn();
        // Logging in with a different terminal number replaces this device's session.
        assertTrue(call("login.do", "mobilePhoneNumber", "13900000001", "passwprd", "pw123",
                "terminalnumber", "another-device").contains("loginuser"));
        main.findViewById(R.id.mine_btn).performClick();
        // Here the server's reply decides, so the toast and the started screen are awaited. The
        // stored userId is then cleared.
        assertEquals(main.getString(R.string.toast_login_timeout), waitForToast());
        assertEquals(LoginActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals("", main.getSharedPreferences("user", Context.MODE_PRIVATE).getString("userId", ""));
    }

    @Test
    public void editedPersonalInfoShowsOnMine() throws Exception {
        MineActivity mine = (MineActivity) tapMine(loggedIn());
        PersonalInfoActivity info = (PersonalInfoActivity) open(click(mine, R.id.refect_userInfo_ll));
        assertEquals("13900000001", text(info, R.id.personal_Tv_phone));
        type(info, R.id.personal_Tv_name, "小红");
        type(info, R.id.personal_Tv_address, "南京市鼓楼区");
        info.findViewById(R.id.personal_Tv_sex).performClick();
        AlertDialog sexDialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 is the second choice in the sex list.
        shadowOf(sexDialog).clickOnItem(1);
        assertEquals("女", text(info, R.id.personal_Tv_sex));
        info.findViewById(R.id.personal_info_modify_btn).performClick();
        assertEquals(info.getString(R.string.modify_success), waitForToast());

        // A successful save starts a new MineActivity, which shows the edited name, the female
        // icon and the whead1 avatar.
        MineActivity after = (MineActivity) open(waitForStarted());
        assertEquals("小红", text(after, R.id.user_name_tv));
        assertEquals(R.drawable.userinfo_icon_female, resId(((ImageView) after.findViewById(R.id.user_sex_iv)).getDrawable()));
        assertEquals(R.drawable.whead1, resId(((ImageView) after.findViewById(R.id.headview_iv)).getDrawable()));
        // the server keeps them: a later login brings them back
        String again = call("login.do", "mobilePhoneNumber", "13900000001", "passwprd", "pw123", "terminalnumber", "x");
        // The reply string is the assertion message, so a failure prints what the server actually
        // returned.
        assertTrue(again, again.contains("\"usname\":\"小红\"") && again.contains("\"address\":\"南京市鼓楼区\"")
                && again.contains("\"sex\":\"2\""));
    }

    @Test
    public void personalInfoKeepsPhonesUnique() throws Exception {
        // A second user is registered first, so that its phone is taken when the first user tries
        // to switch to it.
        assertEquals("0", call("adduser.do", "mobilePhoneNumber", "13900000002", "passwprd", "pw456", "number", ""));
        MineActivity mine = (MineActivity) tapMine(loggedIn());
        PersonalInfoActivity info = (PersonalInfoActivity) open(click(mine, R.id.refect_userInfo_ll));
        type(info, R.id.personal_Tv_name, "小明");
        type(info, R.id.personal_Tv_phone, "13900000002");
        info.findViewById(R.id.personal_info_modify_btn).performClick();
        // Saving is refused: nothing is started, the stored usname stays the phone, and the other
        // user's record keeps its own name.
        assertEquals(info.getString(R.string.modify_fail), waitForToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("13900000001", info.getSharedPreferences("user", Context.MODE_PRIVATE).getString("usname", ""));
        assertTrue(call("login.do", "mobilePhoneNumber", "13900000002", "passwprd", "pw456", "terminalnumber", "x")
                .contains("\"usname\":\"13900000002\""));
    }

    @Test
    public void systemNoticesListAndOpen() throws Exception {
        MineActivity mine = (MineActivity) tapMine(loggedIn());
        Intent intent = click(mine, R.id.system_message_ll);
        SysInfoActivity sys;
        synchronized (server) { // the server answers only after the screen is drawn, as over a real network
            sys = (SysInfoActivity) open(intent);
        }
        // The list is polled until it has two child views, once the server's reply has been drawn.
        final ListView list = (ListView) sys.findViewById(R.id.messageinfo_lv);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() == 2;
            }
        });
        // Row 1 is built to read its time and message. Clicking it opens a dialog whose message is
        // that row's text.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("2015-06-10 10:00:00", text(row, R.id.sysinfo_time_tv));
        list.performItemClick(row, 1, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text(row, R.id.sys_info_tv), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog dismisses through a posted message, so the main looper is drained before
        // checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void myMessagesOpenAndClear() throws Exception {
        // nothing in the app starts it: opened by intent, over the stand-in's device user
        MyMessageActivity messages = open(MyMessageActivity.class);
        assertEquals(messages.getString(R.string.message_title), text(messages, R.id.title_bar_text));
        ListView list = (ListView) messages.findViewById(R.id.message_lv);
        // The list adapter is wrapped for header views, so the inner adapter is unwrapped to reach
        // its item list.
        BaseListAdapter<MessageInfo> rows = (BaseListAdapter<MessageInfo>)
                ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        MessageInfo m = new MessageInfo();
        m.type = "系统";
        rows.getItems().add(m);
        // One item is added directly and the list is redrawn, giving exactly one child view beyond
        // the headers.
        rows.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(list.getHeaderViewsCount() + 1, list.getChildCount());
        // The title's right button empties the adapter, leaving only header views.
        messages.findViewById(R.id.title_right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rows.getCount());
        assertEquals(list.getHeaderViewsCount(), list.getChildCount());
    }

    @Test
    public void moreFaqAboutUpdateAndLogOut() throws Exception {
        MainActivity main = loggedIn();
        MineActivity mine = (MineActivity) tapMine(main);
        MoreActivity more = (MoreActivity) open(click(mine, R.id.more_ll));
        CommonproblemActivity faq = (CommonproblemActivity) open(click(more, R.id.question_tv));
        assertFalse(text(faq, R.id.question_tv_text).isEmpty());
        AboutusActivity about = (AboutusActivity) open(click(more, R.id.about_us_tv));
        // The update entry starts no activity.
        assertNull(click(more, R.id.update_tv));

        // Logging out starts LoginActivity, clears the whole "user" preferences file, and finishes
        // every screen opened on the way here.
        Intent login = click(more, R.id.log_out_tv);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(more.getSharedPreferences("user", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(more.isFinishing() && main.isFinishing() && mine.isFinishing() && faq.isFinishing() && about.isFinishing());
    }
}
