/*
 * Shows a user's mileage-help figures and prepares share content from them. initView fetches the
 * user-order record, fills four text views, snapshots the share panel as a bitmap and writes three
 * ShareContent slots. The share button opens a share board, and its listener picks a slot by
 * platform. The rank button opens the rank screen only after a record has loaded into vo, passing
 * its orderv. A share made before the request succeeds sends the empty content objects built in
 * the instance initializer.
 */
package com.renvatra.freeride.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvatra.freeride.R;
import com.renvatra.freeride.bean.User;
import com.renvatra.freeride.bean.UserInfoEntity;
import com.renvatra.freeride.common.BaseActivity;
import com.renvatra.freeride.common.BaseApplication;
import com.renvatra.freeride.utils.ELog;
import com.renvatra.freeride.utils.HttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.text.DecimalFormat;
import java.util.List;

import org.apache.http.Header;

/**
 * 功能：里程助人
 */
public class MileageHelpActivity extends BaseActivity {
    /**
     * Drawn into a bitmap that serves as the image for all three share contents.
     */
    @Bind(R.id.share_parent) LinearLayout mShareparent;
    @Bind({R.id.this_month_km, R.id.all_month_km, R.id.help_time, R.id.orderv}) List<TextView> textViews;
    /**
     * Null until the user-order request succeeds with code "0"; click() depends on this.
     */
    private UserInfoEntity vo;
    /**
     * Slot 0 serves every platform except QZONE (slot 1) and SINA (slot 2).
     */
    private ShareContent[] contents = new ShareContent[3];
    private ShareBoardlistener shareBoardlistener;
    private ShareAction shareAction;
    private UMShareListener umShareListener;

    {
        contents[0] = new ShareContent();
        contents[1] = new ShareContent();
        contents[2] = new ShareContent();

        // The listener reads umShareListener only when a platform is tapped, so the later
        // assignment in this initializer is already in place by then.
        shareBoardlistener = new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                switch (share_media) {
                    case QZONE:
                        new ShareAction(MileageHelpActivity.this).setPlatform(share_media).setCallback(umShareListener).setShareContent(contents[1]).share();
                        break;
                    case SINA:
                        new ShareAction(MileageHelpActivity.this).setPlatform(share_media).setCallback(umShareListener).setShareContent(contents[2]).share();
                        break;
                    default:
                        new ShareAction(MileageHelpActivity.this).setPlatform(share_media).setCallback(umShareListener).setShareContent(contents[0]).share();
                }
            }
        };

        // Built in the instance initializer, so it is ready before onCreate; the platforms shown
        // come from BaseApplication.displaylist.
        shareAction = new ShareAction(this).setDisplayList(BaseApplication.displaylist).setShareboardclickCallback
                (shareBoardlistener);

        umShareListener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                showMsg(" 分享成功");
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                showMsg(" 分享失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                showMsg(" 分享取消");
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mileage_helip);
    }

    @Override
    protected void initView() {
        HttpUtil.get("http://203.0.113.10:8383/api/user/uorder", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                ELog.i(new String(bytes));
                // The body is a JSON object with "code", "msg" and "uorder"; any code other than
                // "0" shows msg and leaves vo and the share contents unchanged.
                JSONObject object = JSON.parseObject(new String(bytes));
                if (!"0".equals(object.getString("code"))) {
                    showMsg(object.getString("msg"));
                } else {
                    vo = JSON.parseObject(object.getString("uorder"), UserInfoEntity.class);
                    // The km text is cut, not rounded, to one decimal: 12345 gives "12.345", the
                    // dot is at index 2, substring(0, 4) of "12.345KM" is "12.3", and "KM" is
                    // appended to make "12.3KM". The dot index from thisKm works because the
                    // formatted string starts with the same digits.
                    String thisKm = String.valueOf(vo.getThismonthkm() / 1000d);
                    String allKm = String.valueOf(vo.getAllkm() / 1000d);
                    textViews.get(0).setText(String.format("%sKM", vo.getThismonthkm() / 1000d).substring(0, thisKm.indexOf(".") + 2) + "KM");
                    textViews.get(1).setText("总里程数 -" + String.format("%sKM", vo.getAllkm() / 1000d).substring(0, allKm.indexOf(".") + 2) + "KM");
                    // Truncated the same way as the total on screen, for use in the share text.
                    String sharedKm = allKm.substring(0, allKm.indexOf(".") + 2);
                    // Integer division drops leftover minutes: 150 gives "2h".
                    textViews.get(2).setText(String.format("%dh", vo.getHelptime() / 60));
                    textViews.get(3).setText(String.valueOf(vo.getOrderv()));

                    DecimalFormat df = new DecimalFormat("0.0");
                    // Above 10000 the figure is divided by 365 and labelled per year, otherwise it
                    // is labelled per day: 36500 gives "100.0棵树一年碳吸收" and 5000 gives
                    // "5000.0棵树一日碳吸收".
                    String tree = df.format(vo.getDriverTree() > 10000 ? vo.getDriverTree() / 365 : vo.getDriverTree());
                    tree = tree + (vo.getDriverTree() > 10000 ? "棵树一年碳吸收" : "棵树一日碳吸收");
                    // The drawing cache must be enabled before getDrawingCache returns a bitmap;
                    // that one bitmap backs all three UMImage objects.
                    mShareparent.setDrawingCacheEnabled(true);
                    Bitmap bitmap = mShareparent.getDrawingCache();
                    contents[0].mMedia = new UMImage(mContext, bitmap);
                    contents[0].mTargetUrl = "http://www.share-page.example";
                    contents[1].mMedia = new UMImage(mContext, bitmap);
                    contents[1].mTitle = "拼车助手助人里程分享";
                    contents[1].mText = vo.getNickname() + " 共助人 " + sharedKm + "KM\n节约燃油" + vo.getDrivereOil() + "L\n减少碳排放" + vo
                            .getDrivereMission()
                            + "KG\n相当于" + tree;
                    contents[1].mTargetUrl = "http://www.share-page.example";
                    contents[2].mMedia = new UMImage(mContext, bitmap);
                    // The SINA slot has no title or target URL, so the heading and link are
                    // written into the text itself.
                    contents[2].mText = "拼车助手助人里程分享\n" + vo.getNickname()
                            + "\n 共助人 " + sharedKm + "KM\n节约燃油" + vo.getDrivereOil() + "L\n减少碳排放" + vo
                            .getDrivereMission()
                            + "KG\n相当于" + tree + "\nhttp://www.share-page.example";
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // Only logs; vo stays null and the share contents keep their earlier values.
                ELog.e(throwable.getMessage());
            }
        });
    }


    @OnClick(R.id.actionBarBack)
    public void back() {
        finish();
    }

    @OnClick(R.id.share)
    public void share() {
        // Opens the board with whatever initView last wrote into contents.
        shareAction.open();
    }

    @OnClick(R.id.id_btn_rank)
    public void click() {
        // Does nothing until the user-order request has succeeded.
        if (vo != null) {
            Bundle bundle = new Bundle();
            // Lets the rank screen highlight the row whose orderv matches.
            bundle.putInt("orderv", vo.getOrderv());
            readyGo(MileageRankActivity.class, bundle);
        }
    }

    /*用不到了*/
    /* 获得个人信息 */
    private void getInfo() {
        // Parses the whole response as a User, whose code and msg decide the branch; the user is
        // saved before the code is checked. On success it overwrites the same three share contents
        // that initView writes.
        HttpUtil.get("http://203.0.113.10:8383/api/profile", new TextHttpResponseHandler() {
            // Failures are ignored.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ELog.i(responseString);
                User user = JSON.parseObject(responseString, User.class);
                user.save();
                if (!"0".equals(user.getCode())) {
                    showMsg(user.getMsg());
                } else {
                    DecimalFormat df = new DecimalFormat("0.0");
                    // Uses the same per-year or per-day tree rule as initView.
                    String tree = df.format(user.getDriverTree() > 10000 ? user.getDriverTree() / 365 : user.getDriverTree());
                    tree = tree + (user.getDriverTree() > 10000 ? "棵树一年碳吸收" : "棵树一日碳吸收");
                    mShareparent.setDrawingCacheEnabled(true);
                    Bitmap bitmap = mShareparent.getDrawingCache();
                    contents[0].mMedia = new UMImage(mContext, bitmap);
                    contents[0].mTargetUrl = "http://www.share-page.example";
                    contents[1].mMedia = new UMImage(mContext, bitmap);
                    contents[1].mTitle = "拼车助手助人里程分享";
                    // Nickname and total km come from vo, which initView fills, while the oil,
                    // emission and tree figures come from user. The km is cut as on screen.
                    String allKm = String.valueOf(vo.getAllkm() / 1000d);
                    String sharedKm = allKm.substring(0, allKm.indexOf(".") + 2);
                    contents[1].mText = vo.getNickname() + " 共助人 " + sharedKm + "KM\n节约燃油" + user.getDrivereOil() + "L\n减少碳排放" + user
                            .getDrivereMission()
                            + "KG\n相当于" + tree;
                    contents[1].mTargetUrl = "http://www.share-page.example";
                    contents[2].mMedia = new UMImage(mContext, bitmap);
                    contents[2].mText = "拼车助手助人里程分享\n" + vo.getNickname()
                            + "\n 共助人 " + sharedKm + "KM\n节约燃油" + user.getDrivereOil() + "L\n减少碳排放" + user
                            .getDrivereMission()
                            + "KG\n相当于" + tree + "\nhttp://www.share-page.example";

                }
            }
        });
    }
}
