/*
 * Provides shared background execution: one Executor built when the class loads, a single lazily
 * started HandlerThread that runs file work one task at a time in posting order, and a Handler
 * bound to the main looper.
 */
package com.ralreno.btl.app;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.ralreno.btl.utils.VersionUtils;

import java.lang.reflect.Field;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadUtils {
    private static volatile Handler fileHandler;
    private static Handler mainHandler;
    private static HandlerThread fileThread;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static Executor createExecutor() {
        Executor exec;
        // From Honeycomb on, the public AsyncTask pool is used directly; if reflection fails on
        // older platforms, a new single-thread executor with an unbounded queue is used instead.
        if (VersionUtils.hasHoneycomb()) {
            exec = AsyncTask.THREAD_POOL_EXECUTOR;
        } else {
            // Older platforms: reuse AsyncTask's private executor via reflection
            try {
                Field sExecutorField = AsyncTask.class.getDeclaredField("sExecutor");
                sExecutorField.setAccessible(true);
                exec = (Executor) sExecutorField.get(null);
            } catch(Exception e) {
                exec = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>());
            }
        }
        // The core size is set to 3 whichever executor was chosen, as long as it is a
        // ThreadPoolExecutor.
        if (exec instanceof ThreadPoolExecutor) {
            ((ThreadPoolExecutor) exec).setCorePoolSize(3);
        }
        return exec;
    }

    public static final Executor executor = createExecutor();

    public static Handler getFileHandler() {
        // Double-checked locking: the volatile field lets the unlocked first read see a fully
        // built handler, and the second check inside the lock stops two threads from each starting
        // a file thread.
        if (fileHandler == null) {
            synchronized(ThreadUtils.class) {
                if (fileHandler == null) {
                    fileThread = new HandlerThread("YM_FILE_RW");
                    fileThread.start();
                    fileHandler = new Handler(fileThread.getLooper());
                }
            }
        }
        return fileHandler;
    }

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized(ThreadUtils.class) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        return mainHandler;
    }

    public static void postToFileThread(Runnable r) {
        // Tasks posted here run one after another in posting order, so the load, save and
        // sid-write tasks from UserSession never overlap.
        getFileHandler().post(r);
    }
}
