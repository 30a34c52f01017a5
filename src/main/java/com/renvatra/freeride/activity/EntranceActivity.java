/*
 * Home screen for a ride-sharing user. On creation it binds the views and click handlers, connects
 * to RongIM chat, loads the user profile and loads the banner ads. Each profile response fills the
 * mileage stats, driver flag, current order id and state, auth flag and push count. Several of
 * these values are also saved through SpUtil, and later chat requests and screens read them back.
 * dispatchState uses isdriver, orderId and orderState to jump straight into the driver or
 * passenger screen when an order is active. fillViewWithData then draws the stats and badges from
 * the stored fields.
 */
package com.renvatra.freeride.activity;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.CBPageAdapter;
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.facebook.drawee.view.SimpleDraweeView;
import com.renvatra.freeride.R;
import com.renvatra.freeride.bean.FocusAdVO;
import com.renvatra.freeride.event.AuthStateEvent;
import com.renvatra.freeride.event.DriverStateEvent;
import com.renvatra.freeride.event.PassengerStateEvent;
import com.renvatra.freeride.utils.ELog;
import com.renvatra.freeride.utils.HttpUtil;
import com.renvatra.freeride.utils.SpUtil;
import com.renvatra.freeride.views.BadgeView;
import com.renvatra.freeride.widget.MyProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.message.UmengRegistrar;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Registered with EventBus from onCreate to onDestroy, so it receives AuthStateEvent through
 * onEventMainThread while alive.
 */
public class EntranceActivity extends MyActivity {

    /**
     * The logged-in user's id, as the profile gives it.
     */
    public static long userid;

    private LinearLayout infoLayout;
    private LinearLayout myRideLayout;
    private LinearLayout encContrLayout;
    private LinearLayout myScoreLayout;
    private LinearLayout groupChatLayout;
    private LinearLayout settingLayout;
    private LinearLayout forumLayout;
    private LinearLayout msgLayout;
    private RelativeLayout callCarLayout;
    private RelativeLayout takePassLayout;
    private FragmentManager fragmentManager;
    private BadgeView authState;
    private SimpleDraweeView iconImg;
    private ImageView groupImg;
    private ImageView msgUnreadImg;
    private ImageView ride;
    private ImageView manned;
    private BadgeView groupUnReadCount;
    private BadgeView msgUnread;
    private ConvenientBanner bannerCBanner;
    private TextView driveKmTv;
    private TextView drivereMisTv;
    private TextView drivereOilTv;
    private TextView drivereAttractTv;
    /**
     * Profile statistics, overwritten by each profile response and drawn by fillViewWithData: km
     * with two decimals, the other three cast to int.
     */
    private double driverKm;
    private double drivereMission;
    private double drivereOil;
    private double drivereAttract;
    /**
     * Unread push count from the profile, shown on the message badge; set to 0 when the message
     * entry is tapped.
     */
    private int newpushCount;
    /**
     * Only the value 1 selects the driver branch of dispatchState; any other value, including a
     * missing field read as 0, takes the passenger branch.
     */
    private int isdriver;
    /**
     * 0 means no active order, and dispatchState then returns false without looking at orderState.
     */
    private long orderId;
    private int orderState;
    /**
     * Built once in initView and shown at most once per activity instance, guarded by isShowed.
     */
    private AlertDialog warnInfo;
    /**
     * 1 means identity verification passed; any other value makes fillViewWithData mark the avatar
     * badge.
     */
    private int isauth;
    private boolean isShowed=false;
    private List<FocusAdVO> ads;
    private MyProgressDialog dialog;
    /**
     * Becomes true only after a successful initData response, so onResume does not draw the
     * default zero fields before the first load.
     */
    private boolean hasGetFromNet=false;
    /**
     * 0 gets a different avatar badge text and never triggers the warning dialog in
     * fillViewWithData.
     */
    private int userType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrance);
        // Registration comes before the network calls, so an AuthStateEvent posted while they run
        // can still be delivered.
        EventBus.getDefault().register(this);
        // initView must run before initRongIM and initData, because their callbacks write to
        // badges and text views that initView creates.
        initView();
        initRongIM();
        initData();
        initHeader();
        // Logs the Umeng push registration id for this device.
        ELog.e(UmengRegistrar.getRegistrationId(this));
    }

    private void initHeader() {
        // Loads the banner ads asynchronously. On a success code, the "list" array is parsed into
        // FocusAdVO items, each rendered by a LocalImageHolderView. A failure response is ignored
        // and leaves the banner empty.
        HttpUtil.get("http://203.0.113.10/v1/focusad", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String res = new String(responseBody);
                JSONObject js = JSON.parseObject(res);
                if (js.getInteger("code") == HttpUtil.SUCCESS) {
                    String list = js.getString("list");
                    ads = JSON.parseArray(list, FocusAdVO.class);
                    bannerCBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                        @Override
                        public LocalImageHolderView createHolder() {
                            return new LocalImageHolderView();
                        }
                    }, ads)
                            .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
                            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                            .setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);
                }
                // Auto-scrolls the banner every 3000 ms; this runs whenever the request succeeds
                // at the HTTP level.
                bannerCBanner.startTurning(3000);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    /**
     * Inner, not static, so its click handler can start WebViewActivity from the enclosing
     * activity. The banner creates one holder per page through the CBViewHolderCreator passed to
     * setPages.
     */
    public class LocalImageHolderView implements CBPageAdapter.Holder<FocusAdVO> {
        private SimpleDraweeView imageView;

        @Override
        public View createView(Context context) {
            // createView runs before UpdateUI, which relies on this image view already being set.
            imageView = new SimpleDraweeView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, final FocusAdVO data) {
            imageView.setImageURI(Uri.parse(data.getImg()));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // An ad with an empty or null url is shown but opens nothing when tapped.
                    if (!TextUtils.isEmpty(data.getUrl())) {
                        WebViewActivity.startWebViewActivity(EntranceActivity.this, data.getTitle(), data.getUrl());
                    }

                }
            });
        }
    }

    private void initRongIM() {
        // Connects with the chat token saved under "rcToken"; the token is refreshed in
        // preferences by each profile response, but this connect call uses whatever is stored at
        // onCreate.
        RongIM.connect(SpUtil.getStringSharedPerference("rcToken", ""), new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {

            }

            @Override
            public void onSuccess(String s) {
                ELog.e("RongIM success:" + s);
                // Runs only after a successful connect, since the unread count and the info
                // providers need a live client.
                groupUnReadCount.setBadgeCount(RongIMClient.getInstance().getUnreadCount(Conversation.ConversationType.GROUP));
                syncInfo();

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                ELog.e(errorCode.getMessage());
            }
        });


    }

    /**
     * EventBus calls this on the main thread for each AuthStateEvent, so touching views here is
     * allowed. Any state other than 1 marks the avatar badge and shows the verification warning.
     */
    public void onEventMainThread(AuthStateEvent authStateEvent) {
        if (authStateEvent.getState() != 1) {
            authState.setText("\u4f53");
            authState.setTextSize(10);
            ELog.e("" +SpUtil.getIntSharedPerference("AuthState",-1));
            // isShowed keeps the dialog to one appearance per activity instance, even after the
            // user dismisses it.
            if(!isShowed&!warnInfo.isShowing()){
                warnInfo.show();
                isShowed=true;
            }
        }
    }

    private void syncInfo() {
        // Registers lookups that RongIM calls with a group or user id. Each does a blocking HTTP
        // GET with the saved Authorization header and returns null on a network exception or a
        // non-success code.
        RongIM.getInstance().setGroupInfoProvider(new RongIM.GroupInfoProvider() {
            @Override
            public Group getGroupInfo(String groupId) {
                String res = null;
                Group group = null;
                // The trimmed id is used both for logging and in the request path.
                final String targetId = groupId.trim();
                ELog.e(targetId + "////");
                HttpGet get = new HttpGet(HttpUtil.url("http://203.0.113.10/v1/room/" + targetId.trim()));
                get.setHeader("Authorization", SpUtil.getStringSharedPerference("Authorization", ""));
                try {
                    HttpResponse response = new DefaultHttpClient().execute(get);
                    res = EntityUtils.toString(response.getEntity()).trim();
                } catch (Exception e) {
                    ELog.e(e.getMessage());
                }
                if (res != null) {
                    JSONObject js = JSON.parseObject(res);
                    if (js.getIntValue("code") == HttpUtil.SUCCESS) {
                        // The Group uses the server's roomId as its id, the server name, and a
                        // fixed logo URI for every group.
                        group = new Group("" + js.getLongValue("roomId"), js.getString("name"), Uri.parse("http://rongcloud-web.qiniudn.com/docs_demo_rongcloud_logo.png"));
                    }
                }
                return group;
            }
        }, true);
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String userId) {
                UserInfo userInfo = null;
                String res = null;
                HttpGet get = new HttpGet(HttpUtil.url("http://203.0.113.10/v1/user/" + userId));
                get.setHeader("Authorization", SpUtil.getStringSharedPerference("Authorization", ""));
                try {
                    HttpResponse response = new DefaultHttpClient().execute(get);
                    res = EntityUtils.toString(response.getEntity()).trim();
                } catch (Exception e) {
                    ELog.e(e.getMessage());
                }
                if (res != null) {
                    JSONObject js = JSON.parseObject(res);
                    if (js.getIntValue("code") == HttpUtil.SUCCESS)
                    userInfo = new UserInfo("" + js.getLongValue("userId"), js.getString("nickname"), js.getString("url") != null ? Uri.parse(js.getString("url")) : null);
                }
                return userInfo;
            }
        }, true);

    }

    /**
     * Looks up every view, then attaches click handlers that mostly just open other screens. The
     * two order entries refetch the profile before deciding which screen to open.
     */
    private void initView() {
        bannerCBanner = (ConvenientBanner) findViewById(R.id.banner);
        infoLayout = (LinearLayout) findViewById(R.id.persion_info);
        myRideLayout = (LinearLayout) findViewById(R.id.my_ride);
        encContrLayout = (LinearLayout) findViewById(R.id.env_contr);
        myScoreLayout = (LinearLayout) findViewById(R.id.my_score);
        groupChatLayout = (LinearLayout) findViewById(R.id.group_chat);
        forumLayout = (LinearLayout) findViewById(R.id.forum);
        settingLayout = (LinearLayout) findViewById(R.id.setting);
        msgLayout = (LinearLayout) findViewById(R.id.msg);
        callCarLayout = (RelativeLayout) findViewById(R.id.to_be_passenger);
        takePassLayout = (RelativeLayout) findViewById(R.id.to_be_driver);
        iconImg = (SimpleDraweeView) findViewById(R.id.user_icon);
        groupImg = (ImageView) findViewById(R.id.group);
        msgUnreadImg = (ImageView) findViewById(R.id.msg_unread);
        driveKmTv = (TextView) findViewById(R.id.driver_km);
        drivereMisTv = (TextView) findViewById(R.id.drivere_mission);
        drivereOilTv = (TextView) findViewById(R.id.drivere_oil);
        drivereAttractTv = (TextView) findViewById(R.id.drivere_attract);
        //事件监听
        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(EntranceActivity.this,PersonalInfoActivity.class));
            }
        });
        myRideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(EntranceActivity.this, MyRouteActivity.class));
            }
        });
        encContrLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(EntranceActivity.this, MileageHelpActivity.class));
            }
        });
        myScoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(EntranceActivity.this, InvitationCodeActivity.class));
            }
        });
        groupChatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RongIM.getInstance().startConversationList(EntranceActivity.this);

            }
        });
        forumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(EntranceActivity.this, DriveForumActivity.class));
            }
        });
        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(EntranceActivity.this, SettingActivity.class));
            }
        });
        msgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count is cleared before leaving, so when the user returns, onResume redraws
                // the message badge as 0.
                newpushCount = 0;
                startActivity(new Intent(EntranceActivity.this, PushMessageActivity.class));

            }
        });
        callCarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refetches the profile on tap, so the decision uses the server's current order
                // state rather than the values loaded at startup.
                initOrder();
            }
        });
        takePassLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initDriverOrder();
            }
        });
        // The warning's only button dismisses the dialog and opens AuthInfoFillActivity.
        warnInfo = new AlertDialog.Builder(this).setMessage("\u4e0a\u4f20\u8bc1\u4ef6,\u5b8c\u5584\u4fe1\u606f\n"+
                "\u5b9e\u540d\u8ba4\u8bc1\u901a\u8fc7\u540e\u5c31\u53ef\u4ee5\u4f53\u9a8c\u4e86").setNegativeButton("\u5b8c\u5584", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                startActivity(new Intent(EntranceActivity.this,AuthInfoFillActivity.class));
            }
        }).create();
        // Must come after the findViewById calls, because each badge attaches to groupImg, iconImg
        // or msgUnreadImg.
        initBadgeView();

    }


    private void initBadgeView() {
        groupUnReadCount = new BadgeView(EntranceActivity.this);
        groupUnReadCount.setTargetView(groupImg);
        authState = new BadgeView(EntranceActivity.this);
        authState.setTargetView(iconImg);
        msgUnread = new BadgeView(EntranceActivity.this);
        msgUnread.setTargetView(msgUnreadImg);
    }

    /**
     * Passenger entry. It refreshes the profile fields and preferences, then lets dispatchState
     * resume an active order. Only when no order screen was opened does it start PassengerActivity
     * in its home stage.
     */
    private void initOrder() {
        HttpUtil.get("http://203.0.113.10/v1/profile", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String res = new String(responseBody);
                JSONObject js = JSON.parseObject(res);
                if (js.getInteger("code") == HttpUtil.SUCCESS) {
                    SpUtil.setLongSharedPerference("User_Id", js.getLong("userId"));
                    SpUtil.setStringSharedPerference("User_Icon", js.getString("userface"));
                    SpUtil.setStringSharedPerference("rcToken", js.getString("rcToken"));
                    userType=js.getIntValue("userType");
                    SpUtil.setIntSharedPerference("userType",userType);
                    RongIM.getInstance().refreshUserInfoCache(
                            new UserInfo(js.getLong("userId") + "", SpUtil.getStringSharedPerference("User_Name", "\u6211"), Uri.parse(js.getString("userface"))));
                    driverKm = js.getDoubleValue("driverKm");
                    drivereMission = js.getDoubleValue("drivereMission");
                    drivereOil = js.getDoubleValue("drivereOil");
                    drivereAttract = js.getDoubleValue("drivereAttract");
                    isdriver = js.getIntValue("isdriver");
                    orderId = js.getLongValue("orderId");
                    orderState = js.getIntValue("orderState");
                    isauth = js.getIntValue("isauth");
                    SpUtil.setIntSharedPerference("isauth", isauth);
                    newpushCount = js.getIntValue("newpushCount");
                    SpUtil.setStringSharedPerference("orderId", orderId + "");
                    // When dispatchState returns true it has already started an order screen, so
                    // the plain passenger screen is skipped.
                    if (dispatchState() == false) {
                        Intent i = new Intent(EntranceActivity.this, PassengerActivity.class);
                        startActivity(i);
                        // The 1000 ms delay gives the new activity time to be created and register
                        // with EventBus. A plain post made before that would reach no subscriber
                        // there.
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new PassengerStateEvent(PassengerActivity.STAGE_HOME, ""));
                            }
                        }, 1000);
                    }
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });

    }

    /**
     * Driver entry, mirroring initOrder. It refreshes the profile, and when no active order is
     * resumed it opens Ride2DriverActivity and posts DriverStateEvent(1) after 1000 ms.
     */
    private void initDriverOrder() {
        HttpUtil.get("http://203.0.113.10/v1/profile", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String res = new String(responseBody);
                JSONObject js = JSON.parseObject(res);
                // Stops on a non-success code, so none of the fields or preferences below are
                // touched by an error response.
                if (js.getIntValue("code") != HttpUtil.SUCCESS) return;
                SpUtil.setLongSharedPerference("User_Id", js.getLong("userId")
                );
                SpUtil.setStringSharedPerference("User_Icon", js.getString("userface"));
                SpUtil.setStringSharedPerference("rcToken", js.getString("rcToken"));
                userType=js.getIntValue("userType");
                RongIM.getInstance().refreshUserInfoCache(
                        new UserInfo(js.getLong("userId") + "", SpUtil.getStringSharedPerference("User_Name", "\u6211"), Uri.parse(js.getString("userface"))));
                driverKm = js.getDoubleValue("driverKm");
                drivereMission = js.getDoubleValue("drivereMission");
                drivereOil = js.getDoubleValue("drivereOil");
                drivereAttract = js.getDoubleValue("drivereAttract");
                isdriver = js.getIntValue("isdriver");
                orderId = js.getLongValue("orderId");
                orderState = js.getIntValue("orderState");
                isauth = js.getIntValue("isauth");
                SpUtil.setIntSharedPerference("isauth", isauth);
                newpushCount = js.getIntValue("newpushCount");
                SpUtil.setStringSharedPerference("orderId", orderId + "");
                if (js.getInteger("code") == HttpUtil.SUCCESS) {
                    isdriver = js.getIntValue("isdriver");
                    orderId = js.getLongValue("orderId");
                    orderState = js.getIntValue("orderState");
                    isauth = js.getIntValue("isauth");
                    newpushCount = js.getIntValue("newpushCount");
                    SpUtil.setStringSharedPerference("orderId", orderId + "");
                    if (!dispatchState()) {
                        startActivity(new Intent(EntranceActivity.this, Ride2DriverActivity.class));
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new DriverStateEvent(1));
                            }
                        }, 1000);
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });

    }

    /**
     * Initial profile load behind a progress dialog. Success stores the profile, may jump into an
     * active order, then draws the screen. A non-success code or a failed request switches the
     * dialog to its retry state instead.
     */
    private void initData() {
        dialog = new MyProgressDialog(this);
        dialog.showDialog();
        HttpUtil.get("http://203.0.113.10/v1/profile", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String res = new String(responseBody);
                JSONObject js = JSON.parseObject(res);
                if (js.getInteger("code") == HttpUtil.SUCCESS) {
                    SpUtil.setLongSharedPerference("User_Id", js.getLong("userId")
                    );
                    // Static copy of the user id, readable without an instance of this activity.
                    userid = js.getLongValue("userId");
                    SpUtil.setStringSharedPerference("User_Icon", js.getString("userface"));
                    SpUtil.setStringSharedPerference("rcToken", js.getString("rcToken"));
                    userType=js.getIntValue("userType");

                    RongIM.getInstance().refreshUserInfoCache(
                            new UserInfo(js.getLong("userId") + "", SpUtil.getStringSharedPerference("User_Name", "\u6211"), Uri.parse(js.getString("userface"))));
                    driverKm = js.getDoubleValue("driverKm");
                    drivereMission = js.getDoubleValue("drivereMission");
                    drivereOil = js.getDoubleValue("drivereOil");
                    drivereAttract = js.getDoubleValue("drivereAttract");
                    isdriver = js.getIntValue("isdriver");
                    orderId = js.getLongValue("orderId");
                    orderState = js.getIntValue("orderState");
                    isauth = js.getIntValue("isauth");
                    SpUtil.setIntSharedPerference("isauth", isauth);
                    newpushCount = js.getIntValue("newpushCount");
                    SpUtil.setStringSharedPerference("orderId", orderId + "");
                    // The result is ignored here. Even when an order screen is opened, this
                    // activity still dismisses its dialog and fills its views underneath.
                    dispatchState();
                    dialog.dismiss();
                    hasGetFromNet=true;
                    fillViewWithData();
                } else {
                    dialog.showRetry();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.showRetry();
            }
        });
    }

    /**
     * Returns true only when it started an order screen. Drivers handle states 1 and 2; passengers
     * handle states 1, 2 and 3. Any other state, or orderId 0, returns false. Example: isdriver=1,
     * orderId=42, orderState=2 starts Ride2DriverActivity, posts DriverStateEvent(4, "42") after
     * 1500 ms, and returns true.
     */
    private boolean dispatchState() {

        if (isdriver == 1) {
            if (orderId != 0) {
                switch (orderState) {
                    case 1:
                        startActivity(new Intent(EntranceActivity.this, Ride2DriverActivity.class));
                        // The task reads the orderId field when it fires, not when it is
                        // scheduled, so a profile response arriving within the 1500 ms would
                        // change the posted id.
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new DriverStateEvent(3, "" + orderId));
                            }
                        }, 1500);
                        return true;
                    case 2:
                        startActivity(new Intent(EntranceActivity.this, Ride2DriverActivity.class));
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new DriverStateEvent(4, "" + orderId));
                            }
                        }, 1500);

                        return true;

                    default:
                        break;
                }
            }

        } else {
            if (orderId != 0) {
                switch (orderState) {
                    // Passenger state 1 maps to waiting for a driver, 2 to in route and 3 to
                    // finished, each posted 1500 ms after the screen starts.
                    case 1:
                        startActivity(new Intent(EntranceActivity.this, PassengerActivity.class));
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new PassengerStateEvent(PassengerActivity.STATE_WAIT_DRIVER, "" + orderId));
                            }
                        }, 1500);

                        return true;
                    case 2:
                        startActivity(new Intent(EntranceActivity.this, PassengerActivity.class));
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new PassengerStateEvent(PassengerActivity.STATE_IN_ROUTE, "" + orderId));
                            }
                        }, 1500);

                        return true;
                    case 3:
                        startActivity(new Intent(EntranceActivity.this, PassengerActivity.class));
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new PassengerStateEvent(PassengerActivity.STAGE_FINISH_DRIVE, "" + orderId));
                            }
                        }, 1500);

                        return true;
                }
            }

        }
        return false;
    }

    /**
     * Draws the cached fields: the avatar from the saved icon URI, km as "%.2f" (12.345 shows
     * "12.35"), and the other stats truncated by the int cast (7.9 shows "7").
     */
    private void fillViewWithData() {
        iconImg.setImageURI(Uri.parse(SpUtil.getStringSharedPerference("User_Icon", "")));

        driveKmTv.setText(String.format("%.2f", driverKm));
        drivereMisTv.setText(String.format("%d", (int) drivereMission));
        drivereOilTv.setText(String.format("%d", (int) drivereOil));
        drivereAttractTv.setText(String.format("%d", (int) drivereAttract));
        // When verification has not passed, userType 0 only gets a badge, while any other userType
        // also gets the one-time warning dialog.
        if (isauth != 1) {//未通过身份验证
            if(userType==0){
                authState.setText("\u4eb2");
                authState.setTextSize(10);
            }else {
                authState.setText("\u4f53");
                authState.setTextSize(10);
                ELog.e("" +SpUtil.getIntSharedPerference("AuthState",-1));
                if(!isShowed&!warnInfo.isShowing()){
                    warnInfo.show();
                    isShowed=true;
                }
            }

        }
        // Also runs after the message entry clears newpushCount, which is how the badge drops to
        // 0.
        msgUnread.setBadgeCount(newpushCount);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws from the fields already loaded without a new request, so changes made on other
        // screens appear only after another profile fetch.
        if(hasGetFromNet){
            fillViewWithData();
        }


    }

    @Override
    protected void onDestroy() {
        // Stops the banner timer and unregisters before the activity is destroyed, so no later
        // event is delivered to this instance.
        bannerCBanner.stopTurning();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
