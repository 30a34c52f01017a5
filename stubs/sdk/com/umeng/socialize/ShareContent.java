// Stand-in for the Umeng share service: the board lists the given platforms, and share() hands the text on to the host's ACTION_SEND.
package com.umeng.socialize;

import com.umeng.socialize.media.UMImage;

public class ShareContent {
    public String mTitle;
    public String mText;
    public String mTargetUrl;
    public UMImage mMedia;
}
