// Stand-in for the Fresco image pipeline (a renderer): it keeps the URI and controller it is given and fetches nothing from the network.
package com.facebook.drawee.interfaces;

import android.net.Uri;

public interface DraweeController {
    Uri getUri();
}
