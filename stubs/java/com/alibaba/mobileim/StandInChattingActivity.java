/*
 * Stand-in for the Alibaba IM SDK (OpenIM, com.alibaba.mobileim.*), which no package registry
 * serves: only the members that ChatYWManagerImpl calls. Nothing goes over the network; login and
 * logout always succeed, and the chat screen is StandInChattingActivity.
 */
package com.alibaba.mobileim;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Not an SDK class: the stand-in's chat screen, a plain text naming the contact. */
public class StandInChattingActivity extends Activity {
    static final String EXTRA_CONTACT = "contact";
    static final String EXTRA_ACCOUNT = "account";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText("IM stand-in: chat with " + getIntent().getStringExtra(EXTRA_CONTACT)
                + "\nsigned in as " + getIntent().getStringExtra(EXTRA_ACCOUNT));
        setContentView(text);
    }
}
