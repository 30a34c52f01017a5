// Stand-in for the RongCloud IM SDK and its server: it keeps the connection, the info providers, the groups joined and the unread counts; its chat screens are not rebuilt.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public abstract class InputProvider {
    private final RongContext context;

    protected InputProvider(RongContext context) {
        this.context = context;
    }

    public RongContext getContext() {
        return context;
    }

    public abstract static class ExtendProvider extends InputProvider {
        protected ExtendProvider(RongContext context) {
            super(context);
        }
    }
}
