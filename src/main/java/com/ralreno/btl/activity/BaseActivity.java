/*
 * Registers every screen with BaseApplication for as long as it lives: it is pushed once the
 * framework's onCreate has run and popped in onDestroy.
 */
package com.ralreno.btl.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ralreno.btl.app.BaseApplication;

/**
 * Base of the app's screens: each is on BaseApplication's activity stack while it lives, so
 * finishAllActivities() can close it. Sets no content, so subclasses may still request window
 * features after super.onCreate.
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Popped before super.onDestroy, so the activity leaves the stack before the framework
        // tears it down.
        BaseApplication.getInstance().popActivity(this);
        super.onDestroy();
    }
}
