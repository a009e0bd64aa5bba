/*
 * Static screen: lays out activity_aboutus and titles it with R.string.about_us_title; it has no
 * handlers or state of its own.
 */
package com.ralreno.btl.activity;

import android.os.Bundle;

import com.ralreno.btl.R;

public class AboutusActivity extends TitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        setupLeft(false, true, 0);
        setupTitle(true, R.string.about_us_title);
        setupRight(false, false, 0);
    }
}
