// Stand-in for the Fresco image pipeline (a renderer): it keeps the URI and controller it is given and fetches nothing from the network.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.interfaces.DraweeController;

public class SimpleDraweeView extends ImageView {
    private Uri uri;
    private DraweeController controller;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Keeps the address; a local file is shown, nothing is fetched from the network. */
    @Override
    public void setImageURI(Uri uri) {
        this.uri = uri;
        if (uri != null && "file".equals(uri.getScheme())) super.setImageURI(uri);
    }

    public Uri getImageUri() {
        return uri;
    }

    public void setController(DraweeController controller) {
        this.controller = controller;
        setImageURI(controller == null ? null : controller.getUri());
    }

    public DraweeController getController() {
        return controller;
    }
}
