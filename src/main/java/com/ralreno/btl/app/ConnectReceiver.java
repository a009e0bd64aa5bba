/*
 * Keeps a recurring wake-up going by hand. scheduleAlarm sets a one-shot elapsed-realtime alarm
 * that broadcasts an explicit intent back to this receiver, and onReceive reschedules on that
 * action, so each firing arms the next one three hours later.
 */
package com.ralreno.btl.app;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.ralreno.btl.utils.Logger;

public class ConnectReceiver extends BroadcastReceiver {
    /**
     * 3 * 60 * 60 * 1000 = 10,800,000 ms, which is three hours; the int product fits before it
     * widens to long.
     */
    private static long alarmInterval = 3 * 60 * 60 * 1000;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.d("ConnectReceiver", "onReceive, action: " + action);

        if ("com.lind.zhuazhua.ACTION_ALARM".equals(action)) {
            scheduleAlarm();
        } else if ("io.rong.push.message".equals(action)) {
        }
    }

    public static void scheduleAlarm() {
        Context ctx = BaseApplication.getContext();
        Intent intent = new Intent();
        intent.setClassName(ctx, ConnectReceiver.class.getName());
        intent.setAction("com.lind.zhuazhua.ACTION_ALARM");

        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        // FLAG_CANCEL_CURRENT cancels any earlier pending intent built from the same intent, so
        // repeated calls leave only the newest alarm armed.
        PendingIntent pi = PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // ELAPSED_REALTIME does not wake a sleeping device; the broadcast is delivered once the
        // device is next awake.
        am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + alarmInterval, pi);
    }
}
