// Stand-in for the Fresco image pipeline (a renderer): it keeps the URI and controller it is given and fetches nothing from the network.
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.interfaces.DraweeController;

public class PipelineDraweeControllerBuilder {
    private Uri uri;

    public PipelineDraweeControllerBuilder setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public DraweeController build() {
        final Uri built = uri;
        return new DraweeController() {
            @Override
            public Uri getUri() {
                return built;
            }
        };
    }
}
