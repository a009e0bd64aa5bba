/*
 * Test screen with one connect button. Each tap prints a marker and starts a new ConnectThread
 * given this activity, so repeated taps start one more thread each time.
 */
package com.ralreno.btl.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ralreno.btl.R;

public class Network extends Activity implements View.OnClickListener {

    private Button connectBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nettest_layout);
        findViews();
        bindListeners();
    }

    private void bindListeners() {
        connectBtn.setOnClickListener(this);
    }

    private void findViews() {
        connectBtn = (Button) findViewById(R.id.connect);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.connect:
                System.out.println("start");
                new ConnectThread(this).start();
                break;

            default:
                break;
        }
    }

}
