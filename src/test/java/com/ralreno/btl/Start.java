/*
 * Runs the whole app once under Robolectric and records where it ends up. It starts BackendServer
 * on the port given by btl.port (0 when that property is unset) and puts its address in btl.server
 * before any activity exists. It then launches the launcher activity and keeps launching each
 * activity that the current one starts. It stops after 20 rounds in a row start nothing. Finally
 * it prints the visible texts of the last screen and draws that screen into target/start.png.
 */
package com.ralreno.btl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralreno.btl.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The start: the backend replacement, then the app from its launcher, followed until the screen settles. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(Integer.getInteger("btl.port", 0));
        System.setProperty("btl.server", "http://127.0.0.1:" + server.port() + "/");
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = launch(intent);
        // quiet counts rounds in a row that started nothing, and any new activity sets it back to
        // 0. Each round is 250 ms of main-looper time plus 50 ms of real sleep. The sleep gives
        // threads off the main looper real time to post their results before the next check.
        for (int quiet = 0; quiet < 20; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
            // getNextStartedActivity removes the intent it returns from Robolectric's queue, so
            // each started activity is launched exactly once.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                // The earlier activity is left as it is; only the newest one is kept for the final
                // screen.
                activity = launch(next);
                quiet = 0;
            } else {
                quiet++;
            }
        }
        StringBuilder texts = new StringBuilder();
        View decor = activity.getWindow().getDecorView();
        // Walks the window's whole view tree, starting at the decor view.
        collect(decor, texts);
        System.out.println("Screen: " + activity.getClass().getName() + texts);
        // The bitmap takes the decor view's laid-out size, and createBitmap throws if the width or
        // height is 0.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode on the class makes this draw real pixels rather than an empty
        // bitmap.
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the stream throws
        // FileNotFoundException if the target folder does not exist.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
        server.stop();
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // Takes the class from the intent's explicit component and builds it with that same
        // intent, so its extras reach the activity. setup() takes it through create, start, resume
        // and visible.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Collects texts depth first in tree order, each non-empty text on its own line indented by
     * two spaces. For example, a visible button "OK" next to a hidden label "X" gives "\n  OK".
     */
    private static void collect(View view, StringBuilder texts) {
        // isShown is false when this view or any ancestor is not visible, and returning here skips
        // the whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
