/*
 * Shows the user's invitation code and point balance and lets them share the code. After the views
 * are bound, initView fires two independent GET requests. The invite reply fills the code view and
 * the three ShareContent entries, and the points reply fills the balance view. Tapping share opens
 * a share board. Its click callback picks one of the prepared entries by target platform, and a
 * listener reports the outcome through showMsg.
 */
package com.renvatra.freeride.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvatra.freeride.R;
import com.renvatra.freeride.common.BaseActivity;
import com.renvatra.freeride.common.BaseApplication;
import com.renvatra.freeride.utils.HttpUtil;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import org.apache.http.Header;

/**
 * 邀请码和积分
 */
public class InvitationCodeActivity extends BaseActivity {

    @Bind(R.id.invitaiton_code)
    TextView mInvitaitonCode;
    @Bind(R.id.invitaiton_point)
    TextView mInvitaitonPoint;
    @Bind(R.id.layoutParent)
    LinearLayout mLayoutParent;
    /**
     * Three share payloads chosen by platform. Entry 0 carries a title, text, link and image,
     * while entries 1 and 2 carry only text in two wordings. All three start empty.
     */
    private ShareContent[] contents = new ShareContent[3];

    /**
     * Instance field initializers run before this body. The entries are only read later, when the
     * share board reports a platform click.
     */
    public InvitationCodeActivity() {
        contents[0] = new ShareContent();
        contents[1] = new ShareContent();
        contents[2] = new ShareContent();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_code);
    }

    @Override
    protected void initView() {
        // The two requests are independent and may complete in either order; each one updates only
        // its own view.
        invite();
        points();
    }

    private void invite() {
        HttpUtil.get("http://203.0.113.10:8383/api/user/invite", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                throwable.printStackTrace();
                mInvitaitonCode.setText("获取邀请码失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                JSONObject object = HttpUtil.newInstance(responseString);
                // The view and all share payloads change only when isFailure returns false.
                if (!HttpUtil.isFailure(mContext, object)) {
                    mInvitaitonCode.setText(object.getString("invite"));
                    // The launcher icon becomes the image of entry 0, which serves QQ and the
                    // default case.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                    // With an invite code of ABC12, the title reads 使用邀请码"ABC12"; all three texts
                    // embed the code in the same quoted form.
                    contents[0].mTitle = "使用邀请码\"" + object.getString("invite") + "\"";
                    contents[0].mText = "加入乐于行，享受免费搭车!";
                    contents[0].mTargetUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.renvatra.freeride";
                    contents[0].mMedia = new UMImage(mContext, bitmap);
                    contents[1].mText = "使用邀请码\"" + object.getString("invite") + "\"。\n加入乐于行，享受免费搭车!\n下载：http://188.pe/aog5";
                    contents[2].mText = "乐于行，真正免费的搭车软件。\n使用邀请码\"" + object.getString("invite") + "\"。加入吧!\n下载：http://188.pe/aog5";
                }
            }
        });
    }


    private void points() {
        HttpUtil.get("http://203.0.113.10:8383/api/user/integral", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                mInvitaitonPoint.setText("获取积分失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // getIntValue yields 0 when the key is missing, so a reply without integral shows
                // 积分：0, and a balance of 120 shows 积分：120.
                JSONObject object = JSON.parseObject(responseString);
                if (!HttpUtil.isFailure(mContext, object)) {
                    mInvitaitonPoint.setText(String.format("积分：%d", object.getIntValue("integral")));
                }
            }
        });
    }

    @OnClick(R.id.actionBarBack)
    public void back() {
        finish();
    }

    @OnClick(R.id.invitaiton_share)
    public void share() {
        // Opens the board built in the shareAction field; the platform the user picks is handled
        // by shareBoardlistener.
        shareAction.open();
    }

    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            // WEIXIN_CIRCLE, QZONE and SINA get entry 2, and WEIXIN gets entry 1. QQ and any other
            // platform in the display list get entry 0, the only entry with a title, link and
            // image.
            switch (share_media) {
                case WEIXIN_CIRCLE:
                    new ShareAction(InvitationCodeActivity.this).setPlatform(share_media).setCallback(umShareListener).setShareContent(contents[2]).
                            share();
                    break;
                case QQ:
                    new ShareAction(InvitationCodeActivity.this).setPlatform(share_media).setCallback(umShareListener).setShareContent(contents[0]).
                            share();
                    break;
                case QZONE:
                    new ShareAction(InvitationCodeActivity.this).setPlatform(share_media).setCallback(umShareListener).setShareContent(contents[2]).
                            share();
                    break;
                case SINA:
                    new ShareAction(InvitationCodeActivity.this).setPlatform(share_media).setCallback(umShareListener).setShareContent(contents[2]).
                            share();
                    break;
                case WEIXIN:
                    new ShareAction(InvitationCodeActivity.this).setPlatform(share_media).setCallback(umShareListener).setShareContent(contents[1]).
                            share();
                    break;
                default:
                    new ShareAction(InvitationCodeActivity.this).setPlatform(share_media).setCallback(umShareListener).setShareContent(contents[0]).
                            share();
                    break;
            }
        }
    };

    /**
     * Receives the result of each share started from the board and reports success, error or
     * cancel to the user through showMsg.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            showMsg(" 分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            showMsg(" 分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            showMsg(" 分享取消");
        }
    };

    /**
     * Declared after shareBoardlistener because field initializers run in textual order; placed
     * earlier, it would register a null board callback. The platforms offered come from
     * BaseApplication.displaylist.
     */
    private ShareAction shareAction =
            new ShareAction(this).setDisplayList(BaseApplication.displaylist).setShareboardclickCallback(shareBoardlistener);

}
