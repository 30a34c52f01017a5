/*
 * Runs the driver's side of a ride on a Baidu map, moving through DriverStage states that arrive
 * as DriverStateEvent posts on EventBus from intent extras, server replies and dialogs. A
 * LocationClient reading every 8 seconds updates the my-location layer and reports the position to
 * the server. It also posts a CurLocEvent that this activity handles, and polls the order's GPS
 * while the driver is waiting for or carrying a passenger. The current state decides what
 * CurLocEvent draws: nearby passenger markers in the home and list states, and a line segment
 * while in route. Server notices arrive as NotifyEvent and become dialogs, and orderId is shared
 * across all these paths as the id used for cancelling.
 */
package com.renvatra.freeride.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindDimen;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.renvatra.freeride.R;
import com.renvatra.freeride.bean.DriverStage;
import com.renvatra.freeride.bean.GpsModel;
import com.renvatra.freeride.bean.TopicRouteVO;
import com.renvatra.freeride.common.BaseActivity;
import com.renvatra.freeride.event.ChangeToFinishedEvent;
import com.renvatra.freeride.event.CurLocEvent;
import com.renvatra.freeride.event.DriverStateEvent;
import com.renvatra.freeride.event.NotifyEvent;
import com.renvatra.freeride.fragment.RideDriverFragment;
import com.renvatra.freeride.fragment.RideStartFragment;
import com.renvatra.freeride.service.OrderListener;
import com.renvatra.freeride.utils.ELog;
import com.renvatra.freeride.utils.HttpUtil;
import com.renvatra.freeride.utils.OtherUtil;
import com.renvatra.freeride.widget.TiDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

/**
 * isBindEventBusHere returns true, so the three onEventMainThread overloads receive
 * DriverStateEvent, NotifyEvent and CurLocEvent. currentState, orderId and the last
 * currentLat/currentLng are the state those handlers and the location listener share.
 */
public class Ride2DriverActivity extends BaseActivity {

    /**
     * Holds the last GpsModel that updateGps accepted, meaning one that is non-null and whose code
     * is not HttpUtil.FAILURE.
     */
    public GpsModel model;
    @Bind(R.id.mapView)
    MapView mMapView;
    @Bind(R.id.actionBarRight)
    Button mRightButton;
    /**
     * initView registers this listener with mLocClient. Its callbacks drive both the map's
     * location layer and every server position update.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * 界面加载时是否第一次定位
     */
    boolean isFirstLoc = true;
    /**
     * 是否自动缩放地图
     */
    boolean isZoom = true;
    private LocationClient mLocClient;
    /**
     * Request code passed to readyGo for SearchOrderActivity. onActivityResult finishes this
     * activity when that request comes back with RESULT_OK.
     */
    private static final int REQ_SEARCH_ORDER = 1;
    /**
     * Position from the previous CurLocEvent. It stays 0.0 until the first location reading
     * arrives, and it is what STATE_VIEW_LIST passes to the search screen and what
     * ChangeToFinishedEvent carries.
     */
    private double currentLat, currentLng;
    /**
     * 根据状态 是否绘制车主当前位置与乘客之间的连线
     */
    private boolean drawPath = false, drawNearBy = false;
    /**
     * The field starts at STATE_HOME, but drawNearBy stays false until a DriverStateEvent arrives,
     * so no nearby markers are drawn before then.
     */
    private DriverStage currentState = DriverStage.STATE_HOME;
    /**
     * Order id used by back() and by the TiDialog cancel button. It is replaced by non-empty
     * DriverStateEvent extras and by every NotifyEvent except NEWORDER.
     */
    private String orderId;
    @BindDimen(R.dimen.dp_8)
    float size;
    /**
     * Accept/cancel dialog, created only when the launching intent has type "0".
     */
    TiDialog dialog;

    /**
     * Two-step popup for nearby passenger markers. The first tap shows the destination; tapping
     * that shows start, end, count and job; tapping the detail asks whether to accept. The route
     * is rebuilt from the marker title, which drawNearByClients fills with the TopicRouteVO as
     * JSON.
     */
    private BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // Padding unit from the dp_8 dimension. For example, if it resolves to 16 px, the
            // summary gets 16 px left and right and 32 px top and bottom, and the detail panel
            // gets 32 px on every side.
            final int offset = (int) size;
            final TopicRouteVO entity = JSON.parseObject(marker.getTitle(), TopicRouteVO.class);
            // Markers added by updateGps carry no title. When no route object comes out of the
            // title, the listener returns false and shows no popup.
            if (entity == null) return false;
            TextView locationMsg = new TextView(mContext);
            locationMsg.setText(entity.getEndAddr());
            locationMsg.setPadding(offset, offset * 2, offset, offset * 2);
            locationMsg.setTextColor(Color.WHITE);
            locationMsg.setTextSize(12);
            locationMsg.setBackgroundResource(R.drawable.marker_popupwind_bg);
            // showInfoWindow is called again below with the same marker position and the same -47
            // y offset, so the detail panel appears where the summary was.
            mMapView.getMap().showInfoWindow(new InfoWindow(BitmapDescriptorFactory.fromView(
                    locationMsg), marker.getPosition(), -47, new InfoWindow.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick() {
                    LinearLayout linearLayout = new LinearLayout(mContext);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    linearLayout.setBackgroundResource(R.drawable.marker_popupwind_bg2);
                    linearLayout.setPadding(offset * 2, offset * 2, offset * 2, offset * 2);
                    // One WRAP_CONTENT params object is shared by all four rows below.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    TextView startName = new TextView(mContext);
                    startName.setText(String.format("起点:%s", entity.getStartAddr()));
                    startName.setSingleLine();
                    startName.setTextSize(12);
                    startName.setEllipsize(TextUtils.TruncateAt.END);
                    startName.setTextColor(Color.WHITE);
                    linearLayout.addView(startName, params);

                    TextView endAddress = new TextView(mContext);
                    endAddress.setText(String.format("终点:%s", entity.getEndAddr()));
                    endAddress.setSingleLine();
                    endAddress.setTextSize(12);
                    endAddress.setEllipsize(TextUtils.TruncateAt.END);
                    endAddress.setTextColor(Color.WHITE);
                    linearLayout.addView(endAddress, params);

                    TextView carCount = new TextView(mContext);
                    carCount.setText(String.format("人数:%d人", entity.getDriverCount()));
                    carCount.setSingleLine();
                    carCount.setTextSize(12);
                    carCount.setEllipsize(TextUtils.TruncateAt.END);
                    carCount.setTextColor(Color.WHITE);
                    linearLayout.addView(carCount, params);

                    TextView jobMsg = new TextView(mContext);
                    jobMsg.setText(String.format("行业:%s", entity.getJob()));
                    jobMsg.setSingleLine();
                    jobMsg.setTextSize(12);
                    jobMsg.setEllipsize(TextUtils.TruncateAt.END);
                    jobMsg.setTextColor(Color.WHITE);
                    linearLayout.addView(jobMsg, params);
                    mMapView.getMap().showInfoWindow(new InfoWindow(BitmapDescriptorFactory.fromView(
                            linearLayout), marker.getPosition(), -47, new InfoWindow.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick() {
                            new AlertDialog.Builder(Ride2DriverActivity.this).setTitle("接受搭车请求")
                                    .setNegativeButton("否", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            mMapView.getMap().hideInfoWindow();
                                        }
                                    })
                                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Accepting hides the popup, sends the booking request
                                            // and at once starts OrderListener with the order id
                                            // and type "3", without waiting for the booking reply.
                                            // The switch to STATE_WAIT_COME comes later, from
                                            // bookOrder's success handler.
                                            mMapView.getMap().hideInfoWindow();
                                            bookOrder(String.valueOf(entity.getOrderId()));
                                            Intent serviceIntent = new Intent(Ride2DriverActivity.this, OrderListener.class);
                                            serviceIntent.putExtra("orderid", entity.getOrderId() + "");
                                            serviceIntent.putExtra("type", "3");
                                            startService(serviceIntent);

                                        }
                                    }).show();
                        }
                    }));
                }
            }));
            return true;
        }
    };

    /**
     * 是否绑定事件
     */
    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ride_to_driver);

    }

    @Override
    protected void initView() {
        // Asks the server to switch this account to driver mode. driverUp follows only if that
        // succeeds, and onDestroy pairs it with driverDown.
        changeToDriver();
        // Fixed starting center at zoom 16, shown until the first location reading re-centers the
        // map.
        LatLng cenpt = new LatLng(30.281307, 120.170892);
        MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(16).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mMapView.getMap().setMapStatus(mMapStatusUpdate);
        MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        // NORMAL mode with direction shown; passing null keeps the SDK's default location icon.
        mMapView.getMap().setMyLocationConfigeration(new MyLocationConfiguration(
                mCurrentMode, true, null));
        // 开启定位图层
        mMapView.getMap().setMyLocationEnabled(true);
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener); // 注册监听函数
        // The option asks for GPS-assisted, high-accuracy readings in bd09ll with address and
        // direction. bd09ll is the coordinate system the Baidu map draws in, so readings can be
        // placed on it directly.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setNeedDeviceDirect(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
        option.setOpenGps(true); // 打开gps
        option.setScanSpan(8000);// 设置发起定位请求的间隔时间为8000ms
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        mLocClient.setLocOption(option);
        // From here on, readings go to myListener until onDestroy stops the client.
        mLocClient.start();
        mMapView.getMap().setOnMarkerClickListener(markerClickListener);


        // Both "orderIds" and "orderId" put the screen straight into STATE_WAIT_COME. The
        // DriverStateEvent posted here is handled by this activity's own subscriber, which also
        // stores a non-empty id in orderId.
        if (!OtherUtil.isEmptys(getIntent().getStringExtra("orderIds")))
        {
            EventBus.getDefault().post(new DriverStateEvent(DriverStage.STATE_WAIT_COME, getIntent().getStringExtra("orderIds")));
            orderId = getIntent().getStringExtra("orderIds");
        }

        if (!OtherUtil.isEmptys(getIntent().getStringExtra("orderId"))) {
            orderId = getIntent().getStringExtra("orderId");
            // getStringExtra("type") is read without a null check, so a launch that carries
            // "orderId" must also carry "type". Types "3", "5" and "0" enter STATE_WAIT_COME; any
            // other type leaves the state unchanged.
            if (getIntent().getStringExtra("type").equals("3")) {
                EventBus.getDefault().post(new DriverStateEvent(DriverStage.STATE_WAIT_COME, getIntent().getStringExtra("orderId")));

            } else if (getIntent().getStringExtra("type").equals("5")) {
                EventBus.getDefault().post(new DriverStateEvent(DriverStage.STATE_WAIT_COME, getIntent().getStringExtra("orderId")));
            }
            if (getIntent().getStringExtra("type").equals("0")) {

                // The first listener confirms through ok with the intent's order id, and the
                // second cancels with the orderId field. Both close the dialog. The dialog is
                // shown before STATE_WAIT_COME is posted.
                dialog = new TiDialog(Ride2DriverActivity.this, R.style.Dialog_Fullscreen,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ok(getIntent().getStringExtra("orderId"));
                                dialog.dismiss();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelOrder(orderId);
                                dialog.dismiss();
                            }
                        }
                );
                dialog.show();
                EventBus.getDefault().post(new DriverStateEvent(DriverStage.STATE_WAIT_COME, getIntent().getStringExtra("orderId")));
            }


        }
    }


    /**
     * Applies a DriverStage. Both drawing flags are cleared first so each case opts back in, and
     * orderId is replaced only by non-empty extras. Fragment swaps use commitAllowingStateLoss, so
     * a transition that arrives after the state has been saved does not throw.
     */
    public void onEventMainThread(final DriverStateEvent event) {
        drawPath = false;
        drawNearBy = false;
        currentState = event.getState();
        if (!TextUtils.isEmpty(event.getExtras()))
            orderId = event.getExtras();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (currentState) {
            case STATE_HOME://车主的起始界面
                mRightButton.setVisibility(View.GONE);
                // Nearby markers are redrawn on the next CurLocEvent. The clear here first removes
                // any passenger marker or route line left from earlier states.
                drawNearBy = true;
                mMapView.getMap().clear();
                mMapView.invalidate();
                transaction.replace(R.id.fragment_container, RideStartFragment
                        .newInstance(RideStartFragment.DRIVER)).commitAllowingStateLoss();

                break;
            // The search screen gets the last known position, which is 0.0/0.0 if no location
            // reading has arrived yet.
            case STATE_VIEW_LIST:
                mRightButton.setVisibility(View.GONE);//取消订单按钮如果显示则消失
                drawNearBy = true;
                Bundle bundle = new Bundle();
                bundle.putDouble("lat", currentLat);
                bundle.putDouble("lng", currentLng);
                readyGo(SearchOrderActivity.class, bundle, REQ_SEARCH_ORDER);
                break;
            case STATE_IN_ROUTE:

                mRightButton.setVisibility(View.GONE);
                drawPath = true;
                // If RideDriverFragment is already in the container, ChangeToFinishedEvent goes
                // out now with the last position. drawPath stays true and the break leaves the
                // current fragment in place.
                Fragment temp = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (temp instanceof RideDriverFragment) {
                    EventBus.getDefault().post(new ChangeToFinishedEvent(currentLng, currentLat));
                    break;
                }
                // 延迟通知，等待 fragment 加载
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's background thread. Subscribers that use
                        // onEventMainThread still get the event on the main thread.
                        EventBus.getDefault().post(new ChangeToFinishedEvent(currentLng, currentLat));
                    }
                }, 1500);
                // Reached only when no RideDriverFragment is shown yet. drawPath is reset, and
                // with no break, control continues into STATE_WAIT_COME, which shows the cancel
                // button and installs the RideDriverFragment that the delayed post is meant for.
                // So a first STATE_IN_ROUTE draws no line.
                drawPath = false;

            case STATE_WAIT_COME://car owner to pick up the passenger.
                // The right button becomes the cancel control. Its dialog cancels
                // event.getExtras(), the id carried by this event, rather than the orderId field.
                mRightButton.setVisibility(View.VISIBLE);
                mRightButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {


                        new AlertDialog.Builder(Ride2DriverActivity.this)
                                .setIcon(R.mipmap.com_icon_msg_n)
                                .setMessage("是否取消行程")
                                .setNegativeButton("否", null)
                                .setPositiveButton("是",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                cancelOrder(event.getExtras());
                                            }
                                        }).show();


                    }


                });

                // The map is cleared before RideDriverFragment is created with the event's id, so
                // only later passenger markers or lines show.
                mMapView.getMap().clear();
                mMapView.invalidate();
                transaction.replace(R.id.fragment_container, RideDriverFragment.
                        newInstance(event.getExtras())).commitAllowingStateLoss();
                break;
            case STAGE_FINISH_DRIVE: //任务结束，进入评价
                Bundle mBundle = new Bundle();
                // Stops OrderListener before leaving. The event's extras go to
                // SuggestionAndComplaintActivity as "userId".
                Intent serviceIntent = new Intent(Ride2DriverActivity.this, OrderListener.class);
                stopService(serviceIntent);
                mBundle.putString("userId", event.getExtras());
                readyGoThenKill(SuggestionAndComplaintActivity.class, mBundle);
                break;
        }
    }

    /**
     * Turns server notices into dialogs, chosen by asktype. Every type except NEWORDER replaces
     * orderId, so a new-order broadcast never changes which order back() or the cancel paths use.
     * An unlisted asktype only updates orderId.
     */
    public void onEventMainThread(final NotifyEvent event) {
        if (!"NEWORDER".equals(event.getAsktype()))
            orderId = event.getOrderId();
        switch (event.getAsktype()) {
            case "ORDERGGRADE":
                new AlertDialog.Builder(this).setTitle("新消息提醒").setMessage(event.getCustom() + ",乘客感谢您将TA送达了目的地，热火建议与看法可以直接向示例平台反馈！").setCancelable(false).setPositiveButton("去反馈", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle mBundle = new Bundle();
                        // As in STAGE_FINISH_DRIVE, the notice's order id is passed to the
                        // feedback screen under the key "userId".
                        mBundle.putString("userId", event.getOrderId());
                        readyGoThenKill(SuggestionAndComplaintActivity.class, mBundle);
                    }
                }).show();
                break;
            case "ORDERGETON":
                new AlertDialog.Builder(this).setTitle("新消息提醒").setMessage("乘客确认上车了").setCancelable(false).setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only a RideDriverFragment in the container is told to go(); with any
                        // other fragment the confirmation does nothing.
                        Fragment temp = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                        if (temp instanceof RideDriverFragment) {
                            ((RideDriverFragment) temp).go();
                        }
                    }
                }).show();
                break;
            case "ORDERCOMPLETE":
                new AlertDialog.Builder(this).setTitle("新消息提醒").setMessage("乘客感谢您将TA送达了目的地，任何建议与看法可以直接向示例平台反馈！").setCancelable(false).setPositiveButton("去反馈", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent serviceIntent = new Intent(Ride2DriverActivity.this, OrderListener.class);
                        stopService(serviceIntent);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("userId", event.getOrderId());
                        readyGoThenKill(SuggestionAndComplaintActivity.class, mBundle);
                    }
                }).show();
                break;
            case "ORDERGCANCEL":
                new AlertDialog.Builder(this).setTitle("新消息提醒").setMessage("很抱歉通知你：本次行程已取消。").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent serviceIntent = new Intent(Ride2DriverActivity.this, OrderListener.class);
                        stopService(serviceIntent);
                        // Posting STATE_HOME resets the map, the button and the fragment through
                        // the DriverStateEvent handler.
                        EventBus.getDefault().post(new DriverStateEvent(DriverStage.STATE_HOME, event.getOrderId()));
                    }
                }).show();
                break;
            case "ORDEROK":
                new AlertDialog.Builder(this).setTitle("新消息提醒").setMessage("乘客需要您的帮助，请及时联系").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
                break;
            case "ORDERNO":
                new AlertDialog.Builder(this).setTitle("新消息提醒").setMessage("行程距离太短，该行程无效").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An invalid trip leaves this screen for EntranceActivity.
                        Intent intent = new Intent(Ride2DriverActivity.this, EntranceActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }).show();

                break;
            case "NEWORDER":
                // The chime and dialog are skipped while waiting for or carrying a passenger. Each
                // notice builds a new SoundPool. Because load is asynchronous, playback and the
                // dialog start only in the load-complete callback.
                if (currentState != DriverStage.STATE_IN_ROUTE && currentState != DriverStage.STATE_WAIT_COME) {
                    SoundPool sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
                    //加载指定音频
                    final int sourceid = sp.load(mContext, R.raw.ring_2, 0);
                    //设置监听
                    sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                        @Override
                        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                            ELog.e("车主跳出行程");
                            //开始播放音频
                            soundPool.play(sourceid, 2, 2, 0, 0, 1);

                            new AlertDialog.Builder(Ride2DriverActivity.this).setTitle("消息提醒").setMessage(event.getCustom()).setCancelable(true).setPositiveButton("确定", null).show();
                        }
                    });
                }
                break;
        }
    }

    /**
     * Handles this activity's own location posts. With drawPath set, it draws one semi-transparent
     * red 15-px segment from the stored position to the new one, adding to earlier segments until
     * the map is cleared. With drawNearBy set, it reloads nearby passengers instead. For example,
     * a stored (30.0, 120.0) and a new (30.001, 120.0) give a line between those points, and the
     * stored position is then moved to the new point.
     */
    public void onEventMainThread(CurLocEvent curLocEvent) {
        if (drawPath) {
            ELog.e("draw");
            List<LatLng> points = new ArrayList<>(2);
            points.add(new LatLng(currentLat, currentLng));
            points.add(new LatLng(curLocEvent.getLat(), curLocEvent.getLng()));
            OverlayOptions ooPolyline = new PolylineOptions().width(15)
                    .color(0xAAFF0000).points(points);

            mMapView.getMap().addOverlay(ooPolyline);
            mMapView.invalidate();
        } else if (drawNearBy) {
            //调用drawNearByClients 绘制附近乘客
            drawNearByClients(String.valueOf(curLocEvent.getLat()), String.valueOf(curLocEvent.getLng()));
        }

        currentLat = curLocEvent.getLat();
        currentLng = curLocEvent.getLng();
    }

    @OnClick(R.id.actionBarBack)
    public void back() {
        // While waiting for or carrying a passenger, leaving goes through a cancel confirmation
        // and the screen stays open. A successful cancel then moves to STATE_HOME. In any other
        // state the activity just finishes.
        if (currentState == DriverStage.STATE_WAIT_COME ||
                currentState == DriverStage.STATE_IN_ROUTE) {
            new AlertDialog.Builder(Ride2DriverActivity.this)
                    .setTitle("确定要取消行程吗？")
                    .setNegativeButton("否", null)
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // With no known order, confirming does nothing.
                            if (!TextUtils.isEmpty(orderId)) {
                                cancelOrder(orderId);
                            }
                        }
                    }).show();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same rules as the action-bar back button.
        back();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Baidu MapView must be given the activity's resume and pause.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Tells the server the driver is off duty, then stops location updates before tearing down
        // the map. mMapView is nulled so callbacks that check it, namely the location listener and
        // drawNearByClients, skip their map work afterwards.
        driverDown();
        mLocClient.stop();
        mMapView.getMap().setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful order search ends this screen too.
        if (resultCode == RESULT_OK && requestCode == REQ_SEARCH_ORDER) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 车主接乘客单(附近抢单)
     */
    private void bookOrder(final String orderId) {
        // On a success code, moves to STATE_WAIT_COME with this id. Any other code shows the
        // server's msg, and a transport failure shows a fixed message.
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        HttpUtil.post("http://203.0.113.10:8383/api/driver/books", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JSONObject jsonObject = JSON.parseObject(new String(responseBody));
                if (HttpUtil.SUCCESS == jsonObject.getIntValue("code")) {
                    showMsg("抢单成功！");
                    EventBus.getDefault().post(new DriverStateEvent(DriverStage.STATE_WAIT_COME, orderId));

                } else
                    showMsg(jsonObject.getString("msg"));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                error.printStackTrace();
                showMsg("抢单失败！");
            }


        });
    }

    /**
     * Sends the order id to the OK endpoint by GET. A success code and a transport failure both
     * show an empty message; any other code shows the server's msg.
     */
    private void ok(final String orderId) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        HttpUtil.get("http://203.0.113.10:8383/api/OK", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JSONObject jsonObject = JSON.parseObject(new String(responseBody));
                if (HttpUtil.SUCCESS == jsonObject.getIntValue("code")) {
                    showMsg("");
                } else
                    showMsg(jsonObject.getString("msg"));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                error.printStackTrace();
                showMsg("");
            }


        });
    }

    /**
     * 车主取消订单
     */
    private void cancelOrder(final String id) {
        // Cancels the given order. Success returns to STATE_HOME. If the server refuses because
        // the passenger has already arrived, matched on the exact msg text, the flow moves to
        // STAGE_FINISH_DRIVE instead. Any other refusal only shows msg.
        RequestParams params = new RequestParams();
        params.put("orderId", id);
        HttpUtil.post("http://203.0.113.10:8383/api/driver/order/cancel", params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                error.printStackTrace();
                showMsg("操作失败!");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                ELog.i(new String(responseBody));
                JSONObject obj = JSON.parseObject(new String(responseBody));
                if (HttpUtil.SUCCESS == obj.getIntValue("code")) {
                    showMsg("取消行程成功！");
                    EventBus.getDefault().post(new DriverStateEvent(DriverStage.STATE_HOME, id));
                } else {
                    showMsg(obj.getString("msg"));
                    if ("乘客已到达,不能取消行程单".equals(obj.getString("msg")))
                        EventBus.getDefault().post(new DriverStateEvent(DriverStage.STAGE_FINISH_DRIVE, id));

                }

            }
        });
    }

    //根据当前位置获取附近乘客并在地图上标记
    private void drawNearByClients(String lat, String lng) {
        RequestParams params = new RequestParams();
        params.put("lat", lat);
        params.put("lng", lng);
        // Only the first page of nearby orders is requested.
        params.put("page", 1);

        HttpUtil.get("http://203.0.113.10:8383/api/driver/books", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JSONObject jsonObject = JSON.parseObject(new String(responseBody));
                if (jsonObject.getInteger("code") != HttpUtil.SUCCESS)
                    showMsg(jsonObject.getString("msg"));
                else {
                    List<TopicRouteVO> bookInfoEntities = JSON.parseArray(jsonObject.getString("list"),
                            TopicRouteVO.class);
                    // The map is cleared only when a list was parsed and the view still exists, so
                    // a reply that arrives after onDestroy is dropped.
                    if (bookInfoEntities != null && mMapView != null) {
                        mMapView.getMap().clear();
                        mMapView.invalidate();
                        // A coordinate that fails to parse stops the loop at that entry, and
                        // markers added before it stay on the map.
                        try {

                            for (TopicRouteVO entity : bookInfoEntities) {
                                // Each marker sits at the route's start and carries the whole
                                // route as JSON in its title, which markerClickListener parses
                                // back.
                                LatLng point = new LatLng(Double.parseDouble(entity.getStartLat()),
                                        Double.parseDouble(entity.getStartLng()));
                                //构建Marker图标
                                BitmapDescriptor bitmap = BitmapDescriptorFactory
                                        .fromResource(R.mipmap.home_icon_drive_n);
                                //构建MarkerOption，用于在地图上添加Marker
                                OverlayOptions option = new MarkerOptions()
                                        .position(point)
                                        .title(JSON.toJSONString(entity))
                                        .icon(bitmap);

                                //在地图上添加Marker，并显示
                                mMapView.getMap().addOverlay(option);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                error.printStackTrace();
            }


        });
    }

    /**
     * Sends the current position to the server; the reply is ignored and failures are only logged.
     * The location listener calls it for every reading except in STAGE_FINISH_DRIVE.
     */
    private void updateAddress(final String lat, final String lng) {
        RequestParams params = new RequestParams();
        params.put("lat", lat);
        params.put("lng", lng);

        HttpUtil.post("http://203.0.113.10:8383/api/gps", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                error.printStackTrace();
            }


        });
    }

    /**
     * 车主请求打开接单服务
     */
    private void driverUp() {
        // Transport failures are silent here; only a non-success code from the server is shown.
        HttpUtil.post("http://203.0.113.10:8383/api/driver/ser/open", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JSONObject obj = JSON.parseObject(new String(responseBody));

                if (HttpUtil.SUCCESS != obj.getIntValue("code"))
                    showMsg(obj.getString("msg"));

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
            }

        });
    }

    /**
     * 车主请求关闭接单服务
     */
    private void driverDown() {
        // Called from onDestroy; the reply is handled the same way as in driverUp.
        HttpUtil.post("http://203.0.113.10:8383/api/driver/ser/closed", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                JSONObject obj = JSON.parseObject(new String(responseBody));

                if (HttpUtil.SUCCESS != obj.getIntValue("code"))
                    showMsg(obj.getString("msg"));

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
            }

        });
    }

    /**
     * Switches the account to driver mode. Only a success code goes on to driverUp, so the service
     * is opened only after this call succeeds.
     */
    private void changeToDriver() {
        HttpUtil.post("http://203.0.113.10:8383/api/book/cdriver", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                ELog.i(new String(responseBody));
                JSONObject obj = JSON.parseObject(new String(responseBody));

                if (HttpUtil.SUCCESS == obj.getIntValue("code")) {
                    driverUp();
                } else {
                    showMsg(obj.getString("msg"));
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                showMsg("操作失败!");
            }
        });
    }

    /**
     * Sends the driver's position for the order and reads back a GpsModel. An accepted reply is
     * stored in model and posted on EventBus. It then replaces everything on the map with one
     * marker at orderUserLat/orderUserLng, which also erases segments drawn by the CurLocEvent
     * handler. Parse errors on those strings are caught and logged, and transport failures are
     * ignored.
     */
    public void updateGps(String orderid, double lat, double lng) {
        RequestParams params = new RequestParams();
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("orderId", orderid);
        HttpUtil.get("http://203.0.113.10:8383/api/book/order/gps", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                GpsModel model = JSON.parseObject(responseString, GpsModel.class);
                if (model != null && HttpUtil.FAILURE != model.code) {
                    Ride2DriverActivity.this.model = model;
                    EventBus.getDefault().post(model);
                    try {
                        mMapView.getMap().clear();
                        LatLng point = new LatLng(Double.parseDouble(model.orderUserLat),
                                Double.parseDouble(model.orderUserLng));
                        BitmapDescriptor bitmap = BitmapDescriptorFactory
                                .fromResource(R.mipmap.home_icon_duser_n);
                        OverlayOptions option = new MarkerOptions().position(point).icon(
                                bitmap);
                        mMapView.getMap().addOverlay(option);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {
        /**
         * For each reading, the first sets the location layer and centers the map, the second only
         * animates to zoom 18, and later readings just update the layer, with direction fixed at
         * 100. It then reports the position, posts a CurLocEvent and, in the two pickup states,
         * polls the order's GPS.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不再处理新接收的位置
            if (location == null || mMapView == null)
                return;
            if (isFirstLoc) { // 第一次定位时
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(100).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                mMapView.getMap().setMyLocationData(locData);
                isFirstLoc = false;
                // 设置地图中心点
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatusUpdate su = MapStatusUpdateFactory.newLatLng(ll);
                mMapView.getMap().animateMapStatus(su);
            } else {
                if (isZoom) {
                    // 设置地图缩放级别
                    MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(18);
                    mMapView.getMap().animateMapStatus(u);
                    isZoom = false;
                } else {
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                            .direction(100).latitude(location.getLatitude())
                            .longitude(location.getLongitude()).build();
                    mMapView.getMap().setMyLocationData(locData);
                }
            }
            if (currentState != DriverStage.STAGE_FINISH_DRIVE) {
                updateAddress(String.valueOf(location.getLatitude()),
                        String.valueOf(location.getLongitude()));
            }

            // The CurLocEvent handler, not this listener, moves currentLat/currentLng, so at this
            // point they still hold the previous reading.
            EventBus.getDefault().post(new CurLocEvent(location.getLatitude(), location.getLongitude()));
            // Polling uses the shared orderId field as it stands at this moment.
            if (currentState == DriverStage.STATE_WAIT_COME || currentState == DriverStage.STATE_IN_ROUTE) {
                updateGps(orderId, location.getLatitude(), location.getLongitude());
            }
        }
    }
}
