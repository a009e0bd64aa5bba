/*
 * JUnit base for the Robolectric job tests. Each test gets its own BackendServer on a free local
 * port, and the app is pointed at it through the btl.server system property. The helpers drive
 * screens and wait on a mix of looper time and real time, because the app's HTTP calls run on real
 * threads while their callbacks come back through the main looper. call, postQueueNumber and
 * postParkingSpot seed data over plain HTTP, as another device would.
 */
package com.ralreno.btl;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ralreno.btl.activity.LoginActivity;
import com.ralreno.btl.app.BaseApplication;
import com.ralreno.btl.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the job tests: a fresh backend replacement on 127.0.0.1 for each test, and the app's screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Started before and stopped after every test, so no data carries over between tests.
     */
    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the system choose a free port; port() reports it.
        server = BackendServer.start(0);
        // Reset on every test, since a test may have switched it to the closed port.
        backendReachable(true);
        // the application object is new for each test; its static handle is not
        Field instance = BaseApplication.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Otherwise the app's static handle would still point to the previous test's application.
        instance.set(null, RuntimeEnvironment.getApplication());
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Points the app's server setting at the backend replacement, or at a closed port to fail its requests. */
    protected void backendReachable(boolean reachable) {
        // Port 1 is taken to have nothing listening, so app requests fail at connection.
        System.setProperty("btl.server", "http://127.0.0.1:" + (reachable ? server.port() : 1) + "/");
    }

    /** Runs the main looper, giving the HTTP threads real time, until the condition holds. */
    protected void waitUntil(Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds of 100ms looper time and a 25ms real sleep: about 20s of looper time
        // and at least 5s of real time before giving up.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        // Checks one last time, so a condition met on the final round still passes.
        assertTrue("timed out", condition.call());
    }

    /** Waits until a toast shows and returns its text. */
    protected String waitForToast() throws Exception {
        // Cleared first, so only a toast raised during this wait counts.
        ShadowToast.reset();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the app starts an activity and returns its intent. */
    protected Intent waitForStarted() throws Exception {
        // A one-slot array lets the anonymous Callable hand back the intent it found.
        final Intent[] started = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns, so each started activity
                // is seen once.
                started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    protected <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume, so its views are ready for
        // typing and clicks.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the activity that the given intent names. */
    protected Activity open(Intent intent) throws Exception {
        // Uses the class named in the intent and passes the intent itself, so its extras reach the
        // activity.
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Sets up data by calling the backend replacement directly, as another user's device would. */
    protected String call(String endpoint, String... keysAndValues) throws Exception {
        // Builds an urlencoded form in which only the values are encoded; keysAndValues alternates
        // key and value, and an odd count throws at the last key.
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port()
                + "/springmvchibernate/" + endpoint).openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        try (InputStream in = conn.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes next() return the whole body; an empty body gives "".
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }

    /** The last SMS code that the sign-in stand-in logged for the phone, or null. */
    protected static String smsCode(String phone) {
        String code = null;
        // Scans every AVOSCloud log line and keeps the last match, so a code requested again
        // replaces the older one.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AVOSCloud")) {
            if (item.msg.contains("code for " + phone + " is ")) {
                // Takes the last six characters of the line as the code.
                code = item.msg.substring(item.msg.length() - 6);
            }
        }
        return code;
    }

    /** Logs in through LoginActivity as the app does, and returns the screen it opens. */
    protected Activity login(String phone, String password) throws Exception {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.login_et_username, phone);
        type(login, R.id.login_et_password, password);
        login.findViewById(R.id.login_btn_login).performClick();
        return open(waitForStarted());
    }

    /** Posts a queue number (addOrderph.do, multipart with a small JPEG as PHPhoto, as the app sends it) as the user with this phone, registered here if new and logged in from another device (an app session of that user ends); number "12", e-ticket; returns the server's reply ("0" posted). Order ids count from 1 in posting order. */
    protected String postQueueNumber(String phone, String password, String shop, int type, int minutes, String latitude, String longitude) throws Exception {
        // Adding an existing phone is tried anyway, and its reply is ignored.
        call("adduser.do", "mobilePhoneNumber", phone, "passwprd", password, "number", "");
        // The user id is taken from the login reply; if the reply has no userId, an empty id is
        // sent.
        java.util.regex.Matcher id = java.util.regex.Pattern.compile("\"userId\":\"(\\d+)\"").matcher(
                call("login.do", "mobilePhoneNumber", phone, "passwprd", password, "terminalnumber", "other-" + phone));
        // Flat name/value pairs, each sent below as one text part.
        String[] fields = {"name", shop, "number", "12", "type", "" + type, "time", "" + minutes, "judegType", "0",
                "lxfs", phone, "userId", id.find() ? id.group(1) : "", "terminalnumber", "other-" + phone,
                "latitude", latitude, "longitude", longitude};
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        // A real 4x4 JPEG, so the part holds valid image bytes.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port()
                + "/springmvchibernate/addOrderph.do").openConnection();
        conn.setDoOutput(true);
        // The boundary declared here must match the one written before each part and at the end.
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=xx-post-xx");
        try (OutputStream out = conn.getOutputStream()) {
            for (int i = 0; i < fields.length; i += 2) {
                // Each text part has a Content-Disposition naming the field, a UTF-8 content type,
                // a blank line and then the value.
                out.write(("--xx-post-xx\r\nContent-Disposition: form-data; name=\"" + fields[i]
                        + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + fields[i + 1] + "\r\n").getBytes("UTF-8"));
            }
            out.write(("--xx-post-xx\r\nContent-Disposition: form-data; name=\"PHPhoto\"; filename=\"ticket.jpg\""
                    + "\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            out.write(jpeg.toByteArray());
            // The closing boundary, with its trailing dashes, ends the multipart body.
            out.write("\r\n--xx-post-xx--\r\n".getBytes("UTF-8"));
        }
        try (InputStream in = conn.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }

    /** Posts a parking spot (addOrder.do) as the user with this phone, registered here if new and logged in from another device (an app session of that user ends); zone (qu) "B", spot (wz) "12", car "大众" "白色" "苏A12345"; tags as the app sends them ("0|3|" or ""); returns the server's reply ("0" posted). */
    protected String postParkingSpot(String phone, String password, String lot, int type, int minutes, String tags, String latitude, String longitude) throws Exception {
        call("adduser.do", "mobilePhoneNumber", phone, "passwprd", password, "number", "");
        java.util.regex.Matcher id = java.util.regex.Pattern.compile("\"userId\":\"(\\d+)\"").matcher(
                call("login.do", "mobilePhoneNumber", phone, "passwprd", password, "terminalnumber", "other-" + phone));
        // Sent as a plain form, unlike the queue number, with fixed zone, spot and car fields.
        return call("addOrder.do", "name", lot, "type", "" + type, "wz", "12", "Id", tags, "gdtime", "" + minutes,
                "cartype", "大众", "carcolor", "白色", "carnumber", "苏A12345", "terminalnumber", "other-" + phone,
                "userId", id.find() ? id.group(1) : "", "latitude", latitude, "longitude", longitude, "qu", "B");
    }
}
