// Stand-in for the RongCloud IM SDK and its server: it keeps the connection, the info providers, the groups joined and the unread counts; its chat screens are not rebuilt.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class ImageInputProvider extends InputProvider.ExtendProvider {
    public ImageInputProvider(RongContext context) {
        super(context);
    }
}
