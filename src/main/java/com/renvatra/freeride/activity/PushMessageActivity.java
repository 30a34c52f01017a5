/*
 * Hosts the route-notice list fragment in a screen whose action-bar back button closes it.
 */
package com.renvatra.freeride.activity;

import android.os.Bundle;
import android.view.View;

import com.renvatra.freeride.R;
import com.renvatra.freeride.fragment.JourneyNoticeFragment;

/**
 * The messages: the route notices.
 */
public class PushMessageActivity extends MyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_message);
        // The fragment is added only on a fresh start; after a restore the fragment manager
        // re-creates the earlier one, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content, JourneyNoticeFragment.newInstance(false)).commit();
        }
        findViewById(R.id.actionBarBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
