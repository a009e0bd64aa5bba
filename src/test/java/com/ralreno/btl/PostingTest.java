/*
 * Robolectric tests post queue numbers and parking spots through the app's forms and check what
 * the BackendServer stores. They then step through the forms' own input checks and the server's
 * refusal answers. A fake gallery provider and a small JPEG, written before each test, let a form
 * pick a photo as it would from the gallery. Users are either logged in through the splash and
 * login screens, or signed in by writing the shared preferences directly so a form can be opened
 * on its own. Blacklist and clock changes to the static backend are undone in finally blocks.
 */
package com.ralreno.btl;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckedTextView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralreno.btl.activity.LoginActivity;
import com.ralreno.btl.activity.MainActivity;
import com.ralreno.btl.activity.ResCheweiActivity;
import com.ralreno.btl.activity.ResPaihaoActivity;
import com.ralreno.btl.activity.ShopNameActivity;
import com.ralreno.btl.activity.SplashActivity;
import com.ralreno.btl.activity.TagActivity;
import com.ralreno.btl.server.BackendServer;
import com.ralreno.btl.utils.PreferenceUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 20 and 21: post a queue number and a parking spot from MainActivity's post menu. */
public class PostingTest extends AppTest {
    /** The gallery's media provider: answers a picked image's Uri with the file's path, as the system does; with no path, without that column. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; tests set it before picking, and
         * null makes the picked image have no path.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // With a path, the single column is DATA holding it; without one, the column is _id
            // with a null value, so no file path can be read.
            MatrixCursor c = new MatrixCursor(new String[]{path == null ? "_id" : MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{path});
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri u) { return "image/jpeg"; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The JPEG bytes written for each test, kept to compare with what the backend later serves.
     */
    private byte[] photo;

    @Before
    public void gallery() throws Exception {
        File f = new File(app.getCacheDir(), "ticket.jpg");
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        // An 8 by 6 RGB image, all black, is encoded as JPEG with ImageIO on the JVM.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 6, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        photo = jpeg.toByteArray();
        Files.write(f.toPath(), photo);
        // Each test starts with the gallery answering the real file path; a test that needs none
        // clears it after this.
        Gallery.path = f.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");
    }

    /**
     * Expected toasts are looked up as resources, so they follow the app's text.
     */
    private String s(int id) {
        return app.getString(id);
    }

    /** From the launcher (the splash saves the location fix) through the login screen; returns MainActivity. */
    private MainActivity loginApp(String phone) throws Exception {
        call("adduser.do", "mobilePhoneNumber", phone, "passwprd", "pw1234", "number", "");
        // First open is marked done, so the splash is expected to lead to LoginActivity, as
        // asserted next.
        PreferenceUtils.putBoolean(SplashActivity.KEY_FIRST_OPEN, false);
        open(SplashActivity.class);
        assertStarted(LoginActivity.class);
        return (MainActivity) login(phone, "pw1234");
    }

    /** Opens a posting screen from MainActivity's post menu. */
    private Activity fromPostMenu(MainActivity main, int item) throws Exception {
        // The menu icon opens the post menu, whose item starts the chosen posting screen.
        main.findViewById(R.id.post_menu_iv).performClick();
        main.findViewById(item).performClick();
        return open(waitForStarted());
    }

    /** Clicks commit after the app's fast-click guard has let go. */
    private void commit(Activity a, int id) throws Exception {
        // The pause is longer than the guard window, and clearing toasts makes the latest toast
        // come from this click.
        Thread.sleep(520);
        ShadowToast.reset();
        a.findViewById(id).performClick();
    }

    /** Picks the photo from the gallery: the app asks for ACTION_PICK and gets the image's content Uri back. */
    private void pickPhoto(ResPaihaoActivity a) {
        a.findViewById(R.id.add_image_Iv).performClick();
        // The pick request is captured instead of launching a gallery, then answered as if the
        // user chose media item 7.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
    }

    /** The user's posted orders as the backend lists them. */
    private JSONObject posted(String phone) throws Exception {
        // Logs in with terminal number "check" only to learn the userId, then asks for the listing
        // with status 1.
        String login = call("login.do", "mobilePhoneNumber", phone, "passwprd", "pw1234", "terminalnumber", "check");
        String id = new JSONObject(login).getJSONArray("loginuser").getJSONObject(0).getString("userId");
        return new JSONObject(call("AllUserOrderinfoPHandCar.do", "userId", id, "status", "1"));
    }

    /**
     * Fills every field through the real screens: the shop name via ShopNameActivity's
     * suggestions, number 12, type selection 2, time selection 1, the paper option and a gallery
     * photo. The stored order and its image must then match.
     */
    @Test
    public void postQueueNumberFromMainMenu() throws Exception {
        ResPaihaoActivity post = (ResPaihaoActivity) fromPostMenu(loginApp("13900000001"), R.id.res_ph);
        // The phone field is prefilled with the logged-in user's number.
        assertEquals("13900000001", ((TextView) post.findViewById(R.id.res_ph_phoneNo_et)).getText().toString());
        post.findViewById(R.id.res_ph_et_name).performClick();
        ShadowActivity.IntentForResult forName = shadowOf(post).getNextStartedActivityForResult();
        ShopNameActivity shop = (ShopNameActivity) open(forName.intent);
        final AutoCompleteTextView name = (AutoCompleteTextView) shop.findViewById(R.id.res_phName);
        name.requestFocus();
        name.setText("江南");
        // Suggestions arrive asynchronously; the test waits for exactly one match and enters it.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return name.getAdapter().getCount() == 1;
            }
        });
        name.setText((String) name.getAdapter().getItem(0));
        shop.findViewById(R.id.back_iv).performClick();
        assertTrue(shop.isFinishing());
        // The result is relayed with null data, so the name shown afterwards does not come from a
        // result intent.
        shadowOf(post).receiveResult(forName.intent, shadowOf(shop).getResultCode(), null);
        assertEquals("江南灶", ((TextView) post.findViewById(R.id.res_ph_et_name)).getText().toString());
        type(post, R.id.res_ph_et_number, "12");
        ((Spinner) post.findViewById(R.id.res_ph_tv_czlx_text)).setSelection(2);
        ((Spinner) post.findViewById(R.id.res_ph_time_sp)).setSelection(1);
        post.findViewById(R.id.res_cw_type_paper).performClick();
        pickPhoto(post);
        commit(post, R.id.res_ph_btn_commit);
        assertEquals(s(R.string.toast_post_success), waitForToast());
        assertStarted(MainActivity.class);
        assertTrue(post.isFinishing());

        JSONObject order = posted("13900000001").getJSONArray("AllUserOrderph").getJSONObject(0);
        assertEquals("江南灶|12|2|1|13900000001", order.getString("name") + "|" + order.getString("number") + "|"
                + order.getString("type") + "|" + order.getString("judegType") + "|" + order.getString("lxfs"));
        // Time selection 1 gives a 60-minute run: the remaining sytime, in milliseconds, must lie
        // above 59 and at most 60 minutes, allowing for time passed since posting.
        assertTrue(order.getInt("sytime") > 59 * 60000 && order.getInt("sytime") <= 60 * 60000);
        // The stored image path is fetched from the backend over HTTP and must equal the bytes
        // written in gallery().
        try (InputStream in = new URL("http://127.0.0.1:" + server.port() + "/" + order.getString("image")).openStream()) {
            assertArrayEquals(photo, in.readAllBytes());
        }
    }

    /**
     * Spinner choices map to the stored spot: name selection 1 becomes 夫子庙停车场, color selection 1
     * becomes 黑色, and time selection 2 gives a 30-minute run.
     */
    @Test
    public void postParkingSpotFromMainMenu() throws Exception {
        ResCheweiActivity post = (ResCheweiActivity) fromPostMenu(loginApp("13900000002"), R.id.res_cw);
        ((Spinner) post.findViewById(R.id.res_cw_et_name)).setSelection(1);
        ((Spinner) post.findViewById(R.id.res_cw_tv_czlx_text)).setSelection(1);
        ((Spinner) post.findViewById(R.id.res_cw_sp_time)).setSelection(2);
        ((Spinner) post.findViewById(R.id.res_cw_tv_color_edit)).setSelection(1);
        type(post, R.id.car_qu_et, "B");
        type(post, R.id.car_hao_et, "108");
        type(post, R.id.res_cw_cartype_et_cw, "苏A8K2Q7");
        type(post, R.id.res_cw_tv_cx_cw, "大众朗逸");

        // Each row's first number is the tag count expected afterwards; the rest are tag indices
        // tapped. Visit one taps tag 1 twice, leaving 0 kept. Visit two taps 0, 2, 3, 5 and 6, and
        // the fifth tap, on 6, stays unchecked, leaving 4.
        int[][] visits = {{0, 1, 1}, {4, 0, 2, 3, 5, 6}}; // tags kept, then the tags tapped: at most four
        for (int[] clicks : visits) {
            post.findViewById(R.id.res_cw_point_et).performClick();
            ShadowActivity.IntentForResult forTags = shadowOf(post).getNextStartedActivityForResult();
            TagActivity tags = (TagActivity) open(forTags.intent);
            ViewGroup cloud = (ViewGroup) tags.findViewById(R.id.tag_tc_tags);
            for (int i = 1; i < clicks.length; i++) {
                cloud.getChildAt(clicks[i]).performClick();
            }
            // The last tapped tag ends unchecked in both visits: toggled off in visit one, refused
            // as the fifth tag in visit two.
            assertFalse(((CheckedTextView) cloud.getChildAt(clicks[clicks.length - 1])).isChecked());
            tags.findViewById(R.id.title_bar_btn_back).performClick();
            assertTrue(tags.isFinishing());
            // The tag result also comes back with null data.
            shadowOf(post).receiveResult(forTags.intent, shadowOf(tags).getResultCode(), null);
            // The button text shows the kept count through the res_car_tag format.
            assertEquals(app.getString(R.string.res_car_tag, clicks[0]),
                    ((TextView) post.findViewById(R.id.res_cw_point_et)).getText().toString());
        }

        commit(post, R.id.res_cw_btn_commit);
        assertEquals(s(R.string.toast_post_success), waitForToast());
        assertStarted(MainActivity.class);
        JSONObject o = posted("13900000002").getJSONArray("AllUserOrdercar").getJSONObject(0);
        // The Id part reads 0|2|3|5| with a trailing separator, the kept tag indices; cartype is
        // the typed model and carnumber the typed plate.
        assertEquals("夫子庙停车场|1|B|108|0|2|3|5||大众朗逸|黑色|苏A8K2Q7", o.getString("name") + "|" + o.getString("type") + "|"
                + o.getString("qu") + "|" + o.getString("wz") + "|" + o.getString("Id") + "|" + o.getString("cartype") + "|"
                + o.getString("carcolor") + "|" + o.getString("carnumber"));
        assertTrue(o.getInt("sytime") > 29 * 60000 && o.getInt("sytime") <= 30 * 60000);
    }

    /** Registers the user and signs this device in as the login and the splash would (prefs); returns the userId. */
    private String signIn(String phone) throws Exception {
        return signIn(phone, "32.06", "118.80");
    }

    /**
     * clear() drops the previous user's keys first, so switching users within one test leaves no
     * stale values; the saved terminal is "T" plus the phone, matching the login just made.
     */
    private String signIn(String phone, String latitude, String longitude) throws Exception {
        call("adduser.do", "mobilePhoneNumber", phone, "passwprd", "pw1234", "number", "");
        String id = new JSONObject(call("login.do", "mobilePhoneNumber", phone, "passwprd", "pw1234", "terminalnumber",
                "T" + phone)).getJSONArray("loginuser").getJSONObject(0).getString("userId");
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear().putString("userId", id)
                .putString("terminalNo", "T" + phone).putString("mobilePhoneNumber", phone)
                .putString("latitude", latitude).putString("longitude", longitude).commit();
        return id;
    }

    private void assertStarted(Class<?> screen) throws Exception {
        assertEquals(screen.getName(), waitForStarted().getComponent().getClassName());
    }

    /**
     * Without a sign-in, the commit gets the login-timeout toast and LoginActivity. Signed in,
     * each case sets name, number and phone and expects the toast of the first failing check. The
     * cases end with a complete form that lacks a photo.
     */
    @Test
    public void queueNumberInputChecks() throws Exception {
        ResPaihaoActivity post = open(ResPaihaoActivity.class);
        commit(post, R.id.res_ph_btn_commit);
        assertEquals(s(R.string.toast_login_timeout), ShadowToast.getTextOfLatestToast());
        assertStarted(LoginActivity.class);

        signIn("13900000003");
        post = open(ResPaihaoActivity.class);
        TextView name = (TextView) post.findViewById(R.id.res_ph_et_name);
        // The first case also has an empty name, yet expects res_ph_num_right for 301, so the
        // number is checked before the name.
        String[][] cases = {{"", "301", "139", s(R.string.res_ph_num_right)}, {"", "12", "139", s(R.string.res_ph_name_null)},
                {"江南灶", "", "139", s(R.string.res_ph_number_null)}, {"江南灶", "12", "", s(R.string.res_car_lxfs_hint)},
                {"江南灶", "12", "139", s(R.string.toast_addphoto)}};
        // With no path, the picked image yields no file, so the complete last case ends on the
        // add-photo toast.
        Gallery.path = null;
        pickPhoto(post);
        for (String[] c : cases) {
            name.setText(c[0]);
            type(post, R.id.res_ph_et_number, c[1]);
            type(post, R.id.res_ph_phoneNo_et, c[2]);
            commit(post, R.id.res_ph_btn_commit);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // A short pause gives any request a commit might have sent time to reach the backend
        // before the orders are counted.
        Thread.sleep(300);
        assertEquals(0, posted("13900000003").getJSONArray("AllUserOrderph").length());
    }

    /** A parking-spot form filled as a user would, on the signed-in device. */
    private ResCheweiActivity carForm() {
        ResCheweiActivity post = open(ResCheweiActivity.class);
        type(post, R.id.car_qu_et, "A");
        type(post, R.id.car_hao_et, "7");
        type(post, R.id.res_cw_cartype_et_cw, "浙B12345");
        type(post, R.id.res_cw_tv_cx_cw, "丰田");
        return post;
    }

    @Test
    public void parkingSpotInputChecks() throws Exception {
        // Committing before any sign-in is refused with the login-timeout toast.
        commit(carForm(), R.id.res_cw_btn_commit);
        assertEquals(s(R.string.toast_login_timeout), ShadowToast.getTextOfLatestToast());
        assertStarted(LoginActivity.class);

        // 4.9E-324 is the text of Double.MIN_VALUE; with it as the saved location, the otherwise
        // valid last case ends on res_car_locading_fail.
        signIn("13900000004", "4.9E-324", "4.9E-324");
        ResCheweiActivity post = carForm();
        // Plates with a lowercase letter, with 台 as the first character, or one digit short are
        // all refused with res_car_pai_right.
        String[][] cases = {{"", "丰田", "浙B12345", s(R.string.res_ph_number_null)}, {"7", "", "浙B12345", s(R.string.res_car_type_null)},
                {"7", "丰田", "", s(R.string.res_car_pai_null)}, {"7", "丰田", "浙b12345", s(R.string.res_car_pai_right)},
                {"7", "丰田", "台B12345", s(R.string.res_car_pai_right)},
                {"7", "丰田", "浙B1234", s(R.string.res_car_pai_right)}, {"7", "丰田", "浙B12345", s(R.string.res_car_locading_fail)}};
        for (String[] c : cases) {
            type(post, R.id.car_hao_et, c[0]);
            type(post, R.id.res_cw_tv_cx_cw, c[1]);
            type(post, R.id.res_cw_cartype_et_cw, c[2]);
            commit(post, R.id.res_cw_btn_commit);
            // The plate is used as the failure message, naming the case that broke.
            assertEquals(c[2], c[3], ShadowToast.getTextOfLatestToast());
        }
        Thread.sleep(300);
        assertEquals(0, posted("13900000004").getJSONArray("AllUserOrdercar").length());
    }

    /**
     * One open queue-number form is committed again and again while the signed-in user changes. It
     * meets an unreachable backend, the blacklist, a user with an order already out, and a bid
     * order past its end. It then sees a repost and a session moved to another terminal.
     */
    @Test
    public void serverRulesForQueueNumbers() throws Exception {
        // This first post becomes order 1, the one bid on below.
        assertEquals("0", postQueueNumber("13900000013", "pw1234", "秦淮小吃坊", 1, 30, "32.06", "118.80"));
        assertEquals("0", postQueueNumber("13900000015", "pw1234", "江南灶", 0, 30, "32.06", "118.80"));
        assertEquals("0", postQueueNumber("13900000012", "pw1234", "江南灶", 0, 30, "32.06", "118.80"));
        signIn("13900000011");
        ResPaihaoActivity post = open(ResPaihaoActivity.class);
        ((TextView) post.findViewById(R.id.res_ph_et_name)).setText("江南灶");
        type(post, R.id.res_ph_et_number, "12");
        pickPhoto(post);
        backendReachable(false);
        commit(post, R.id.res_ph_btn_commit);
        assertEquals(s(R.string.toast_post_fail), waitForToast());
        // The latest dialog must be closed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        backendReachable(true);
        BackendServer.blacklist.add("13900000011");
        // blacklist is a static set, so the entry is removed in finally to keep it out of other
        // tests.
        try {
            commit(post, R.id.res_ph_btn_commit);
            assertEquals(s(R.string.toast_post_black), waitForToast());
        } finally {
            BackendServer.blacklist.remove("13900000011");
        }
        signIn("13900000012");
        // The still-open form is now committed as a user who already has a 江南灶 queue number out.
        commit(post, R.id.res_ph_btn_commit);
        assertEquals(s(R.string.toast_post_no_out), waitForToast());

        String bidder = signIn("13900000014");
        // The bid carries the bidder's own terminal number, matching the one signIn just saved.
        assertEquals("103", call("robph.do", "orderPhInfoId", "1", "jia", "2.5", "userId", bidder, "endtime", "",
                "terminalnumber", "T13900000014"));
        // 31 minutes passes the 30-minute orders' end; finally moves the clock back, since this
        // class has no reset.
        BackendServer.clockOffset += 31 * 60000L;
        try {
            commit(post, R.id.res_ph_btn_commit);
            assertEquals(s(R.string.toast_time_nopay), waitForToast());
            signIn("13900000015");
            commit(post, R.id.res_ph_btn_commit);
            // This user's earlier queue number has ended, so the post goes through as a repost,
            // and the user still lists one order.
            assertEquals(s(R.string.toast_repost_success), waitForToast());
            assertEquals(1, posted("13900000015").getJSONArray("AllUserOrderph").length());
        } finally {
            BackendServer.clockOffset -= 31 * 60000L;
        }

        signIn("13900000016");
        // A login from another terminal replaces the device's session, so the commit gets the
        // timeout answer and the app clears the stored userId.
        call("login.do", "mobilePhoneNumber", "13900000016", "passwprd", "pw1234", "terminalnumber", "another phone");
        commit(post, R.id.res_ph_btn_commit);
        assertEquals(s(R.string.toast_login_timeout), waitForToast());
        assertStarted(LoginActivity.class);
        assertEquals("", app.getSharedPreferences("user", Context.MODE_PRIVATE).getString("userId", ""));
    }

    /**
     * The same pattern for parking spots: a location far from the seeded one (39.90, 116.40), no
     * backend, a user with three running spots, the blacklist and a moved session.
     */
    @Test
    public void serverRulesForParkingSpots() throws Exception {
        signIn("13900000021", "39.90", "116.40");
        ResCheweiActivity post = carForm();
        commit(post, R.id.res_cw_btn_commit);
        assertEquals(s(R.string.error_outside), waitForToast());
        // The form stays open after the outside answer, unlike the later refusals, which return to
        // MainActivity.
        assertFalse(post.isFinishing());
        backendReachable(false);
        commit(post, R.id.res_cw_btn_commit);
        assertEquals(s(R.string.toast_post_fail), waitForToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        backendReachable(true);

        // Three 20-minute spots posted through the backend make the app's fourth meet
        // toast_post_fail_notime.
        for (int i = 0; i < 3; i++) {
            assertEquals("0", postParkingSpot("13900000022", "pw1234", "夫子庙停车场", 0, 20, "", "32.06", "118.80"));
        }
        signIn("13900000022");
        commit(carForm(), R.id.res_cw_btn_commit);
        assertEquals(s(R.string.toast_post_fail_notime), waitForToast());
        assertStarted(MainActivity.class);

        signIn("13900000023");
        BackendServer.blacklist.add("13900000023");
        try {
            commit(carForm(), R.id.res_cw_btn_commit);
            assertEquals(s(R.string.toast_post_black), waitForToast());
            assertStarted(MainActivity.class);
        } finally {
            BackendServer.blacklist.remove("13900000023");
        }
        signIn("13900000024");
        // As with queue numbers, a login elsewhere turns the next commit into the login-timeout
        // answer.
        call("login.do", "mobilePhoneNumber", "13900000024", "passwprd", "pw1234", "terminalnumber", "another phone");
        commit(carForm(), R.id.res_cw_btn_commit);
        assertEquals(s(R.string.toast_login_timeout), waitForToast());
        assertStarted(LoginActivity.class);
    }
}
