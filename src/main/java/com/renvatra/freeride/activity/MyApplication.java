/*
 * Runs once when the process starts, before any screen. It sets up the map SDK, image loading, the
 * HTTP auth header, push messages and the chat library, and keeps a static handle to the
 * Application.
 */
package com.renvatra.freeride.activity;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.renvatra.freeride.common.BaseApplication;
import com.renvatra.freeride.service.YouMengPushIntentService;
import com.renvatra.freeride.utils.HttpUtil;
import com.umeng.message.PushAgent;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.model.Conversation;

public class MyApplication extends BaseApplication {

    /**
     * Assigned in onCreate and null before that, so anything reading it must run after application
     * start.
     */
    public static Application application;

    @Override
    public void onCreate() {
        super.onCreate();
        SDKInitializer.initialize(this);
        Fresco.initialize(this);
        application = this;
        HttpUtil.setAuthHeader();
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.enable();
        // Incoming push messages are handed to YouMengPushIntentService.
        mPushAgent.setPushIntentServiceClass(YouMengPushIntentService.class);

        /**
         * 融云相关
         */
        RongIM.init(this);

        // RongIM.init must already have run. These providers replace the input extensions for
        // PRIVATE conversations only, in this order: image, then camera.
        InputProvider.ExtendProvider[] provider = {
                new ImageInputProvider(RongContext.getInstance()),//图片
                new CameraInputProvider(RongContext.getInstance()),//相机
        };
        RongIM.getInstance();
        RongIM.resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, provider);
    }
}
