/*
 * Drives app features end to end under Robolectric, with each test starting screens or broadcasts
 * through the AppTest helpers and then checking the intents, views, shadows and singletons left
 * behind. Tests that need a fresh start clear the UserSession and DataStore singletons by
 * reflection in newProcess, so the next getInstance reads stored state again. The photo test
 * registers the nested Media provider under the media store authority, and its static paths must
 * be set before any album screen queries it. Connectivity tests go through network, which changes
 * the shadow's active network, broadcasts, and drains the main looper before returning.
 */
package com.ralreno.btl;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import com.ralreno.btl.activity.BrowserActivity;
import com.ralreno.btl.activity.LinkProxyActivity;
import com.ralreno.btl.activity.MainActivity;
import com.ralreno.btl.activity.PhotoCropActivity;
import com.ralreno.btl.activity.PhotoListActivity;
import com.ralreno.btl.activity.PushDemoReceiver;
import com.ralreno.btl.activity.ResPaihaoActivity;
import com.ralreno.btl.activity.SplashActivity;
import com.ralreno.btl.activity.StoreActivity;
import com.ralreno.btl.activity.Testactivity;
import com.ralreno.btl.app.ConnectReceiver;
import com.ralreno.btl.app.NetworkDispatcher;
import com.ralreno.btl.app.NetworkStateManager;
import com.ralreno.btl.app.UserSession;
import com.ralreno.btl.data.DataStore;
import com.ralreno.btl.utils.APN;
import com.ralreno.btl.utils.PreferenceUtils;
import com.ralreno.btl.utils.StorageUtils;
import com.ralreno.protocol.CommonDataProto;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push, session restore, in-app browser, deep link, photo album, dev screens, alarm, network state. */
public class RestTest extends AppTest {
    /**
     * The Robolectric application for the current test, used for broadcasts, system services,
     * package lookups and building intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pushKeepsPayload() throws Exception {
        // The user must exist on the backend before login can land on MainActivity.
        call("adduser.do", "mobilePhoneNumber", "13900000041", "passwprd", "pw41", "number", "");
        assertTrue(login("13900000041", "pw41") instanceof MainActivity);
        // a pass-through message, broadcast to the app's receiver as the push service does
        String appId = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("PUSH_APPID");
        // The action is built from the PUSH_APPID meta-data read just above, so the broadcast
        // matches whatever id the manifest declares.
        app.sendBroadcast(new Intent("com.igexin.sdk.action." + appId).putExtra("action", 10001)
                .putExtra("taskid", "task-1").putExtra("messageid", "msg-1")
                .putExtra("payload", "订单已被抢".getBytes("UTF-8")));
        // Receivers run on the main looper, so it is drained before the static payload buffer is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the suffix is checked because the buffer is static and may already hold text from
        // earlier pushes; each payload is appended with a trailing newline.
        assertTrue(PushDemoReceiver.payloadData.toString().endsWith("订单已被抢\n"));
    }

    @Test
    public void savedSessionIsRestoredAtStart() throws Exception {
        // Clears the singletons first, so the values written next are the ones the restored
        // session reads.
        newProcess();
        // kept by an earlier run: the session id, and a profile whose user id is lost (the cloud
        // query the app then makes finds no such user here)
        PreferenceUtils.putString("key-sid", "sid-42");
        // The sid is kept in two places, the preferences and the session file; the second half of
        // this test relies on the file copy alone.
        StorageUtils.writeString(StorageUtils.getSessionFile(), "sid-42");
        // DataStore keys the serialized UserInfo by the same sid, so a restored session can find
        // its profile bytes.
        DataStore.getInstance().put("sid-42", CommonDataProto.UserInfo.newBuilder().setUserId("")
                .setName("13900000042").setPassword("pw42").build().toByteArray());
        // A non-empty userId in the user preferences; SearchTest blanks this key to bring about a
        // login timeout.
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("userId", "7").commit();
        // Without this flag the splash screen would treat the start as a first open, and the
        // assertion below expects MainActivity next.
        PreferenceUtils.putBoolean(SplashActivity.KEY_FIRST_OPEN, false);
        open(SplashActivity.class);
        assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());
        // This reads through a new UserSession, because newProcess dropped the old one.
        assertEquals("sid-42", UserSession.getInstance().getSid());
        // next start: the id comes from the file when the preferences lost it
        PreferenceUtils.putString("key-sid", "");
        newProcess();
        // The rebuilt singleton must fall back to the file to still return sid-42.
        assertEquals("sid-42", UserSession.getInstance().getSid());
    }

    @Test
    public void browserLoadsWithSessionHeadersAndHandlesLinks() throws Exception {
        // Set before newProcess, so the rebuilt session supplies sid-43 for the page headers.
        PreferenceUtils.putString("key-sid", "sid-43");
        newProcess();
        // Points at the local test server's port, which gives an http URL the browser accepts.
        String page = "http://127.0.0.1:" + server.port() + "/help.html";
        BrowserActivity browser = open(BrowserActivity.class, new Intent(app, BrowserActivity.class)
                .putExtra(BrowserActivity.KEY_URL, page));
        WebView web = (WebView) browser.findViewById(R.id.browser_web);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(page, shadow.getLastLoadedUrl());
        // The first load sends the session id as an extra header named sid.
        assertEquals("sid-43", shadow.getLastAdditionalHttpHeaders().get("sid"));

        // A true return means the client handled the tel link instead of loading it; it must start
        // a dial intent that carries the number unchanged.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "tel:02584001234"));
        Intent dial = waitForStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02584001234", dial.getDataString());
        // The app's own scheme is routed to LinkProxyActivity rather than loaded in the page.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "zhuazhua://order/5");
        assertEquals(LinkProxyActivity.class.getName(), waitForStarted().getComponent().getClassName());
        // Other web links load in the same view, but without the sid header, so the session id
        // does not go to other hosts.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/a");
        assertEquals("https://example.org/a", shadow.getLastLoadedUrl());
        assertFalse(shadow.getLastAdditionalHttpHeaders().containsKey("sid"));
        // The title bar's left button is what finishes the browser.
        assertFalse(browser.isFinishing());
        browser.findViewById(R.id.title_left_btn).performClick();
        assertTrue(browser.isFinishing());

        // An ftp URL and an empty one are both refused, and the browser finishes at once; the URL
        // is passed as the assertion message so a failure shows which case broke.
        for (String url : new String[]{"ftp://127.0.0.1/a", ""}) {
            assertTrue(url, open(BrowserActivity.class, new Intent(app, BrowserActivity.class)
                    .putExtra(BrowserActivity.KEY_URL, url)).isFinishing());
        }
    }

    @Test
    public void deepLinkOpensLinkProxy() {
        // Resolution checks the manifest's filter for the app scheme; the class name is set
        // afterwards so the same link can be launched directly.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zhuazhua://order?id=5"));
        assertEquals(LinkProxyActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        link.setClassName(app, LinkProxyActivity.class.getName());
        // The proxy finishes right after it handles the link.
        assertTrue(open(LinkProxyActivity.class, link).isFinishing());
    }

    @Test
    public void photoAlbumPicksCropsAndSelects() throws Exception {
        // Two JPEGs of known size, 40x20 and 10x30; cropping the wide one later should give a
        // square of its shorter side.
        final String wide = image("wide.jpg", 40, 20), tall = image("tall.jpg", 10, 30);
        // Media.query returns rows in this order, so grid position 0 is the wide image and
        // position 1 is the tall one.
        Media.paths = Arrays.asList(wide, tall);
        // Registers Media under the media store authority, so the album's query reaches it.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // FromWhere names the screen that the picked path is sent back to.
        String back = ResPaihaoActivity.class.getName();

        // Mode 0 is a single pick: tapping a photo returns its path at once and finishes the
        // album.
        PhotoListActivity list = openAlbum(0, back);
        assertEquals(2, grid(list).getAdapter().getCount());
        click(list, 1);
        Intent picked = waitForStarted();
        assertEquals(back, picked.getComponent().getClassName());
        assertEquals(tall, picked.getStringExtra("PhotoConst.SINGLE_PHOTO_PATH"));
        assertTrue(list.isFinishing());

        // Mode 2 sends the tapped photo, here the 40x20 one, to the crop screen first.
        click(openAlbum(2, back), 0);
        Intent crop = waitForStarted();
        assertEquals(PhotoCropActivity.class.getName(), crop.getComponent().getClassName());
        // The started crop intent is launched as is, so the crop screen sees its extras.
        PhotoCropActivity cropper = (PhotoCropActivity) open(crop);
        cropper.findViewById(R.id.use_photo).performClick();
        Intent cropped = waitForStarted();
        assertEquals(back, cropped.getComponent().getClassName());
        // The cropped file comes back under the same extra as a plain pick.
        Bitmap square = BitmapFactory.decodeFile(cropped.getStringExtra("PhotoConst.SINGLE_PHOTO_PATH"));
        // 40x20 cropped to its shorter side gives 20x20.
        assertEquals(20, square.getWidth());
        assertEquals(20, square.getHeight());

        // Mode 1 is multi-select: taps toggle each item's selected icon and the screen stays open.
        PhotoListActivity multi = openAlbum(1, back);
        click(multi, 0);
        click(multi, 1);
        assertTrue(selected(multi, 0));
        assertTrue(selected(multi, 1));
        // A second tap on the same item clears its selection.
        click(multi, 0);
        assertFalse(selected(multi, 0));
        assertFalse(multi.isFinishing());
    }

    @Test
    public void devScreens() throws Exception {
        // StoreActivity is only opened; it passes if it starts without throwing.
        open(StoreActivity.class);
        ((ViewGroup) content(open(Testactivity.class))).getChildAt(0).performClick();
        // Clicking the first child of Testactivity's content view shows a ProgressDialog.
        final ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Waits for the dialog to close by itself; its progress must reach 100 by then.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !dialog.isShowing();
            }
        });
        assertEquals(100, dialog.getProgress());
    }

    @Test
    public void alarmReschedulesItself() {
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // scheduleAlarm must set a single ELAPSED_REALTIME alarm 3 * 3600 * 1000 = 10800000 ms
        // from the current clock.
        ConnectReceiver.scheduleAlarm();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.type);
        assertEquals(SystemClock.elapsedRealtime() + 3 * 3600 * 1000L, alarm.triggerAtTime);
        // The clock moves three hours forward before firing, so the new schedule is measured from
        // the later time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(3));
        shadowOf(am).fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        // After firing there must still be exactly one alarm, again three hours past the advanced
        // clock, so the receiver replaces its alarm rather than adding one.
        assertEquals(1, shadowOf(am).getScheduledAlarms().size());
        assertEquals(SystemClock.elapsedRealtime() + 3 * 3600 * 1000L, shadowOf(am).peekNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void connectivityChangesReachListeners() throws Exception {
        // Records callbacks as text in the order they arrive; APN values print as WIFI and MOBILE,
        // as the expected list shows.
        final List<String> heard = new ArrayList<String>();
        NetworkDispatcher.NetworkListener listener = new NetworkDispatcher.NetworkListener() {
            public void onConnected(APN apn) {
                heard.add("connected " + apn);
            }

            public void onDisconnected(APN apn) {
                heard.add("disconnected " + apn);
            }

            public void onChanged(APN oldApn, APN newApn) {
                heard.add(oldApn + " -> " + newApn);
            }
        };
        // The listener is added straight into the dispatcher's private collection of weak
        // references, reached by reflection.
        Field dispatcher = NetworkStateManager.class.getDeclaredField("dispatcher");
        dispatcher.setAccessible(true);
        Field listeners = NetworkDispatcher.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        @SuppressWarnings("unchecked")
        Collection<WeakReference<NetworkDispatcher.NetworkListener>> all = (Collection<WeakReference<NetworkDispatcher.NetworkListener>>)
                listeners.get(dispatcher.get(NetworkStateManager.getInstance()));
        all.add(new WeakReference<NetworkDispatcher.NetworkListener>(listener));
        // The first broadcast produces no callback, so the expected list starts with the wifi
        // disconnect.
        network(ConnectivityManager.TYPE_WIFI, true);
        network(ConnectivityManager.TYPE_WIFI, false);
        network(ConnectivityManager.TYPE_MOBILE, true);
        // Going from mobile straight to connected wifi is reported as one change from the old to
        // the new APN, not as a disconnect and a connect.
        network(ConnectivityManager.TYPE_WIFI, true);
        assertEquals(Arrays.asList("disconnected WIFI", "connected MOBILE", "MOBILE -> WIFI"), heard);
    }

    /** The system's connectivity broadcast after the network became this one. */
    private void network(int type, boolean connected) {
        // Receivers read the active network from ConnectivityManager, so the shadow is updated
        // before the broadcast is sent.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sub-type 0, always available, and connected to match the flag.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The first child of the content frame is the root view of the activity's own layout.
     */
    private static View content(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** A new process: the session and its store are read again. */
    private static void newProcess() throws Exception {
        // Nulls each static field named instance, so the next getInstance builds a new object that
        // reads stored state again.
        for (Class<?> type : new Class<?>[]{UserSession.class, DataStore.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /**
     * MAX_COUNT is always 2, the same as the number of images Media returns.
     */
    private PhotoListActivity openAlbum(int mode, String fromWhere) {
        return open(PhotoListActivity.class, new Intent(app, PhotoListActivity.class)
                .putExtra("PhotoConst.MODE", mode).putExtra("PhotoConst.MAX_COUNT", 2)
                .putExtra("PeakConstants.FromWhere", fromWhere));
    }

    private static GridView grid(Activity list) {
        return (GridView) list.findViewById(R.id.photo_list_gv);
    }

    private static void click(Activity list, int position) {
        GridView grid = grid(list);
        // Clicks a newly made row view; both the view id and the position are the position.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private static boolean selected(Activity list, int position) {
        GridView grid = grid(list);
        // The icon is read from a new row view, so it reflects the adapter's selection state.
        return grid.getAdapter().getView(position, null, grid)
                .findViewById(R.id.photo_select_item_selected_icon_iv).getVisibility() == View.VISIBLE;
    }

    private String image(String name, int width, int height) throws Exception {
        // The file goes into the app's external files dir, so BitmapFactory can decode it from the
        // returned path.
        File file = new File(app.getExternalFilesDir(null), name);
        FileOutputStream out = new FileOutputStream(file);
        // A blank ARGB bitmap saved as JPEG at quality 90; only its size matters.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file.getPath();
    }

    /** The device's media store: the images at these paths. */
    public static class Media extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; it must be set before
         * setupContentProvider and any query.
         */
        static List<String> paths;

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each row carries only the path, so the requested projection must have exactly one
            // column; the URI, selection and order are ignored.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        public String getType(Uri uri) {
            // The remaining operations do nothing: no type, no inserted URI, and zero rows
            // changed.
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
