/*
 * Displays one image full screen from a URI string passed in the intent, and closes the screen
 * when that image is tapped.
 */
package com.renvatra.freeride.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvatra.freeride.R;

/**
 * Shows the picture of extra img in full; a tap closes it.
 */
public class ImageSearchActivity extends MyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_search);
        SimpleDraweeView image = (SimpleDraweeView) findViewById(R.id.image);
        // The extra named img must hold a URI string in text form; the Fresco drawee view parses
        // it and loads the picture itself.
        image.setImageURI(Uri.parse(getIntent().getStringExtra("img")));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
