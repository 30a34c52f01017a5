/*
 * Shared base for the app's screens, adding nothing to AppCompatActivity.
 */
package com.renvatra.freeride.activity;

import android.support.v7.app.AppCompatActivity;

public class MyActivity extends AppCompatActivity {
}
