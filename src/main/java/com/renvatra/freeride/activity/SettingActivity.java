/*
 * Settings screen whose guide and about rows each open their own screen; one click handler serves
 * all three registered views.
 */
package com.renvatra.freeride.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renvatra.freeride.R;

/**
 * Settings: the guide and the about page.
 */
public class SettingActivity extends MyActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.actionBarBack).setOnClickListener(this);
        findViewById(R.id.guide).setOnClickListener(this);
        findViewById(R.id.about).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Any id other than guide or about closes the screen,
        // and of the registered views that is only the action-bar back button.
        switch (v.getId()) {
            case R.id.guide:
                startActivity(new Intent(this, GuideActivity.class));
                break;
            case R.id.about:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            default:
                finish();
        }
    }
}
