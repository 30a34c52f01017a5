// Stand-in for the Umeng share service: the board lists the given platforms, and share() hands the text on to the host's ACTION_SEND.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
    public final String mKeyword;
    public final String mShowWord;

    public SnsPlatform(SHARE_MEDIA media) {
        mKeyword = media.name().toLowerCase();
        mShowWord = media.name();
    }
}
