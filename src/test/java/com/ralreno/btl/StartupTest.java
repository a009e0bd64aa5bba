/*
 * Checks the splash screen and the first-run guide against the local BackendServer, using the
 * helpers AppTest provides. Each test opens an activity and waits for the intent it starts. It
 * then asserts both the target class and that the previous screen is finishing. drag and frames
 * feed the ViewPager the touch events and scroll frames that Robolectric does not produce on its
 * own. toast waits for the splash's message. Tests that change BackendServer's static version
 * fields or the package's InstallChannel meta-data restore them in finally blocks, because every
 * test shares that state.
 */
package com.ralreno.btl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ralreno.btl.activity.LoginActivity;
import com.ralreno.btl.activity.MainActivity;
import com.ralreno.btl.activity.SplashActivity;
import com.ralreno.btl.activity.UserGuideActivity;
import com.ralreno.btl.app.UserSession;
import com.ralreno.btl.server.BackendServer;
import com.ralreno.btl.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4, jobs 1 and 2: the splash (channel badge, location fix, version check, routes) and the first-run guide. */
public class StartupTest extends AppTest {

    /**
     * Gives 0 when the view has no drawable, which lets the badge test expect 0 for a channel
     * without a badge. Otherwise it gives the resource id Robolectric recorded for the drawable.
     */
    private static int resId(ImageView v) {
        return v.getDrawable() == null ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /** A finger drag across the pager by dx pixels, lifted at the end. */
    private static void drag(ViewPager pager, float dx) {
        // All events share one down time, as one gesture needs. They start at the pager's centre;
        // the moves come 10 ms apart and the lift comes 110 ms after the down.
        long t = SystemClock.uptimeMillis();
        float x = pager.getWidth() / 2f, y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten equal steps of dx/10. For a 480 px pager with dx = -288, x starts at 240 and goes
        // 211.2, 182.4 and so on, down to -48, past the left edge.
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    /** Runs the pager's animation frames (Robolectric draws none) until its scroll settles. */
    private static void frames(ViewPager pager) {
        // 60 frames of 16 ms is about one second of looper time. computeScroll after each frame
        // moves the pager's scroll on, so it comes to rest on its new page.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
    }

    @Test
    public void firstRunShowsGuideAndDraggingPastItsLastPageOpensLogin() throws Exception {
        SplashActivity splash = open(SplashActivity.class);
        Intent guideIntent = waitForStarted();
        assertEquals(UserGuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The default true means this check passes only if the splash actually wrote false. That
        // flag is what makes later launches skip the guide.
        assertFalse(PreferenceUtils.getBoolean(SplashActivity.KEY_FIRST_OPEN, true));
        // the location fix (the stand-in's default) is in prefs
        SharedPreferences user = splash.getSharedPreferences("user", Context.MODE_PRIVATE);
        // These values match LocationClient's default fix (32.060, 118.797) when btl.lat and
        // btl.lng are unset; 32.060 is stored as the text "32.06".
        assertEquals("32.06", user.getString("latitude", ""));
        assertEquals("118.797", user.getString("longitude", ""));

        UserGuideActivity guide = (UserGuideActivity) open(guideIntent);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_vp_whatsnew);
        // Four guide pages; dots[d] is the indicator for page d.
        assertEquals(4, pager.getAdapter().getCount());
        int[] dots = {R.id.page0, R.id.page1, R.id.page2, R.id.page3};
        // Three swipes to the left take the pager from 0 to 1, 2 and 3. After each one, only the
        // current page's dot shows the selected drawable, and no activity has been started.
        for (int page = 1; page < 4; page++) {
            // 0.6 of the width is far enough for the pager to turn the page rather than snap back.
            drag(pager, -pager.getWidth() * 0.6f);
            frames(pager);
            assertEquals(page, pager.getCurrentItem());
            for (int d = 0; d < 4; d++) {
                assertEquals(d == page ? R.drawable.moon_page_selected : R.drawable.moon_page_unselected,
                        resId((ImageView) guide.findViewById(dots[d])));
            }
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
        // A further drag on the last page has no page to move to, and it leads to login. The
        // launch is awaited directly, so no frames are run.
        drag(pager, -pager.getWidth() * 0.6f);
        assertEquals(LoginActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // Exactly one activity was started by the guide.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void laterRunsOpenLoginWithoutAUserAndMainForAStoredOne() throws Exception {
        // Marks the guide as already seen, so the splash goes straight to login or main.
        PreferenceUtils.putBoolean(SplashActivity.KEY_FIRST_OPEN, false);
        SplashActivity splash = open(SplashActivity.class);
        assertEquals(LoginActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        call("adduser.do", "mobilePhoneNumber", "13700000001", "passwprd", "pw", "number", "");
        // The login stores the user, and the next splash finds it.
        assertTrue(login("13700000001", "pw") instanceof MainActivity);
        // Clears UserSession's static instance by reflection, as if the process had restarted. The
        // later not-null check then shows that the splash itself started a new session.
        Field session = UserSession.class.getDeclaredField("instance");
        session.setAccessible(true);
        session.set(null, null);
        splash = open(SplashActivity.class);
        Intent main = waitForStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertNotNull("user session started", session.get(null));
        assertTrue(splash.isFinishing());
        // Even with the backend unreachable, a stored user still goes straight to MainActivity.
        backendReachable(false);
        open(SplashActivity.class);
        assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }

    /** The toast the splash shows (the version reply may come while the splash opens, so no reset here). */
    private String toast() throws Exception {
        // Waits for any toast and returns the latest one. A toast left over from earlier in the
        // same test would also end the wait, which is why the version test resets before its
        // second splash.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void lowVersionToastsAndGoesOnBlockedVersionToastsAndCloses() throws Exception {
        // Saved so the finally block can put back the shared static values for the other tests.
        String min = BackendServer.minVersion;
        Set<String> blocked = BackendServer.blockedVersions;
        try {
            // the app is 1.0.0 (manifest versionName)
            BackendServer.minVersion = "1.0.1";
            SplashActivity splash = open(SplashActivity.class);
            assertEquals(splash.getString(R.string.low_version), toast());
            assertEquals(UserGuideActivity.class.getName(), waitForStarted().getComponent().getClassName());

            BackendServer.minVersion = "1.0.0";
            // The app meets the minimum but is listed as blocked: the splash shows a toast,
            // finishes and starts nothing.
            BackendServer.blockedVersions = new HashSet<String>(Arrays.asList("1.0.0"));
            // Clears the low-version toast from the first open, so toast() waits for the new one.
            ShadowToast.reset();
            splash = open(SplashActivity.class);
            assertEquals(splash.getString(R.string.bad_version), toast());
            assertTrue(splash.isFinishing());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            BackendServer.minVersion = min;
            BackendServer.blockedVersions = blocked;
        }
    }

    @Test
    public void channelBadgePerKnownChannel() throws Exception {
        // Changes the meta-data of the package Robolectric has installed, so that each splash
        // opened below reads the channel set in the loop.
        Bundle meta = shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
        // Parallel arrays: channels[i] expects badges[i]. A 0 marks a channel with no badge, whose
        // view must be GONE with no drawable; for example, 10013 expects GONE and 0.
        int[] channels = {10001, 10012, 10002, 10003, 10014, 10013};
        int[] badges = {R.drawable.yyb_publish, R.drawable.huawei_publish, R.drawable.qihu_publish, R.drawable.baidu_publish,
                R.drawable.meizu_publish, 0};
        int original = meta.getInt("InstallChannel");
        try {
            for (int i = 0; i < channels.length; i++) {
                meta.putInt("InstallChannel", channels[i]);
                ImageView badge = (ImageView) open(SplashActivity.class).findViewById(R.id.splash_yyb);
                // The channel number is the assertion message, so a failure names the channel.
                assertEquals("" + channels[i], badges[i] == 0 ? View.GONE : View.VISIBLE, badge.getVisibility());
                assertEquals("" + channels[i], badges[i], resId(badge));
            }
        } finally {
            meta.putInt("InstallChannel", original);
        }
    }
}
