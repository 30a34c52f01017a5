// Stand-in for the Umeng share service: the board lists the given platforms, and share() hands the text on to the host's ACTION_SEND.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
