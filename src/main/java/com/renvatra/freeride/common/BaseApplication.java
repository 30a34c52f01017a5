package com.renvatra.freeride.common;

import android.app.Application;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Holds the application context for the context-free helpers and the platforms of the share board.
 */
public class BaseApplication extends Application {

    public static Application application;

    public static SHARE_MEDIA[] displaylist = {
            SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA
    };

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }
}
