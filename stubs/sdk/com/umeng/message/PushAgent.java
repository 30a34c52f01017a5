// Stand-in for the Umeng push service: a stable registration id, and the intent service that push messages are handed to.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private boolean enabled;
    private Class<? extends UmengBaseIntentService> serviceClass;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) instance = new PushAgent(context);
        return instance;
    }

    public void enable() {
        enabled = true;
    }

    public void setPushIntentServiceClass(Class<? extends UmengBaseIntentService> serviceClass) {
        this.serviceClass = serviceClass;
    }

    /** Hands a message that arrived to the app's intent service, as the push service does. */
    public Intent deliver(UMessage message) {
        if (!enabled || serviceClass == null) return null;
        Intent intent = new Intent(context, serviceClass).putExtra(UmengBaseIntentService.MESSAGE_BODY, message.getRaw().toString());
        context.startService(intent);
        return intent;
    }
}
