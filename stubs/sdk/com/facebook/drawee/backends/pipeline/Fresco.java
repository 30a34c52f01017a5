// Stand-in for the Fresco image pipeline (a renderer): it keeps the URI and controller it is given and fetches nothing from the network.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {
    private static Context context;

    public static void initialize(Context context) {
        Fresco.context = context.getApplicationContext();
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }
}
