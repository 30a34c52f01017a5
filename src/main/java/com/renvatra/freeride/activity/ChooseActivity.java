/*
 * Shows the choose layout and nothing more; no listeners or data loading are attached here.
 */
package com.renvatra.freeride.activity;

import android.os.Bundle;

import com.renvatra.freeride.R;

public class ChooseActivity extends MyActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose);
	}
}
