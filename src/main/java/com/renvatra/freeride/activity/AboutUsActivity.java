/*
 * Shows the about screen, whose back control starts the settings screen as a new activity and then
 * finishes this one instead of simply returning to the previous screen.
 */
package com.renvatra.freeride.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.renvatra.freeride.R;

public class AboutUsActivity extends MyActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_shun_feng);
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AboutUsActivity.this,
						SettingActivity.class));
				finish();
			}
		});
	}
}
