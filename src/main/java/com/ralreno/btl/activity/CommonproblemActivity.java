/*
 * Shows the bundled questions.txt asset as plain text in one TextView, under a titled bar that
 * shows only the back arrow.
 */
package com.ralreno.btl.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ralreno.btl.R;

import java.io.IOException;
import java.io.InputStream;

public class CommonproblemActivity extends TitleBarActivity {



    protected TextView questionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commonquestion);
        questionView =(TextView)findViewById(R.id.question_tv_text);
        setupLeft(false, true, 0);
        setupTitle(true, R.string.qurstions);
        setupRight(false, false, 0);
        try {
            InputStream is = getAssets().open("questions.txt");
            // The buffer is sized from available() and filled with a single read, then decoded as
            // UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String text = new String(buffer, "UTF-8");
            questionView.setText(text);

        } catch (IOException ex) {
            // An unreadable asset is rethrown as an unchecked exception, so the activity crashes
            // rather than showing an empty page.
            throw new RuntimeException(ex);
        }
    }
}
