/*
 * Receives a link as the launching intent's data URI, inspects it, and closes immediately without
 * showing anything.
 */
package com.ralreno.btl.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class LinkProxyActivity extends BaseActivity {

    private Uri linkUri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        linkUri = intent.getData();
        if (linkUri != null) {
            handleLink();
        }
        // Runs whether or not a URI was present, so the activity never stays open.
        finish();
    }

    // 链接目前只解析，不做跳转
    private void handleLink() {

        String uriStr = linkUri.toString();
        String scheme = linkUri.getScheme();
        // Only the "zhuazhua" scheme is recognised, and its host is read as the action name.
        if ("zhuazhua".equals(scheme)) {
            String action = linkUri.getHost();
        }

    }
}
