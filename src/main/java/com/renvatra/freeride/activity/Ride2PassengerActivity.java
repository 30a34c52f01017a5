/*
 * Hosts the passenger side of a ride: a map that follows the device, a fragment container whose
 * content tracks the current PassengerStage, and an action-bar button for cancelling. Stage
 * changes arrive as PassengerStateEvent posts on EventBus, some of them sent by this class from
 * intent extras, cancel results and cancellation notices. onEventMainThread then swaps fragments
 * and records current_stage and orderId. Server notices arrive as NotifyEvent and appear as
 * dialogs. On each location fix, MyLocationListener reads current_stage to choose which HTTP calls
 * to send, so current_stage and orderId are the state shared by the event handlers, the listener
 * and back().
 */
package com.renvatra.freeride.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.renvatra.freeride.R;
import com.renvatra.freeride.bean.GpsModel;
import com.renvatra.freeride.bean.PassengerStage;
import com.renvatra.freeride.bean.UserGPSVO;
import com.renvatra.freeride.common.BaseActivity;
import com.renvatra.freeride.event.CurLocEvent;
import com.renvatra.freeride.event.NotifyEvent;
import com.renvatra.freeride.event.PassengerStateEvent;
import com.renvatra.freeride.fragment.RidePassengerFragment;
import com.renvatra.freeride.fragment.RidePublishFragment;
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

import java.util.List;

import org.apache.http.Header;

public class Ride2PassengerActivity extends BaseActivity {

    /**
     * Created and started in initView and stopped in onDestroy; it delivers every fix to
     * myListener.
     */
    private LocationClient mLocClient;
    public MyLocationListener myListener = new MyLocationListener();
    @Bind(R.id.mapView)
    MapView mMapView;
    /**
     * The first fix clears this flag, and isZoom then makes the following fix zoom to 18 exactly
     * once (see onReceiveLocation).
     */
    boolean isFirstLoc = true;// 是否首次定位
    boolean isZoom = true;// 是否首次缩放
    @Bind(R.id.actionBarRight)
    Button mRightButton;
    @BindString(R.string.cancel_forum)
    String sCancelForum;
    /**
     * Request code for RidePublishActivity; onActivityResult finishes this screen only on a
     * RESULT_OK reply to it.
     */
    private static final int REQ_SEND_ORDER = 1;
    /**
     * Last fix in bd09ll coordinates; it is 0 until the first fix and is passed to
     * RidePublishFragment when the fill-data stage opens.
     */
    private double curLat;
    private double curLng;
    /**
     * Order that cancel, GPS and back() act on; it is set from intent extras, from non-empty
     * PassengerStateEvent extras and from every NotifyEvent.
     */
    private String orderId;
    /**
     * Latest reply from updateGps whose code is not FAILURE; the same object is also posted on
     * EventBus.
     */
    public GpsModel model;
    /**
     * Decides both which fragment is shown and which requests each location fix sends; it starts
     * at STAGE_HOME.
     */
    private PassengerStage current_stage = PassengerStage.STAGE_HOME;
    /**
     * Accept/cancel dialog shown only for launches with type "1"; both of its buttons dismiss it.
     */
    TiDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ride_to_passenger);

    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void initView() {
        // The role switch is asynchronous, so the map and location setup below runs without
        // waiting for its reply.
        changeToPassenger();

        // Fixed starting center at zoom 16, shown until the first fix pans the map to the device.
        LatLng cenpt = new LatLng(30.281307, 120.170892);
        //定义地图状态
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(cenpt)
                .zoom(16)
                .build();
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        //改变地图状态
        mMapView.getMap().setMapStatus(mMapStatusUpdate);

        //定位初始化
        MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        // The true flag turns on direction display for the my-location marker, and null keeps the
        // default marker icon.
        mMapView.getMap().setMyLocationConfigeration(new MyLocationConfiguration(
                mCurrentMode, true, null));
        mMapView.getMap().setMyLocationEnabled(true);

        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 可选，设置坐标类型，默认gcj02，gcj02：国家测绘局标准；bd09ll：百度经纬度标准；bd09：百度墨卡托标准；海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setCoorType("bd09ll");
        //可选，设置是否使用gps，默认false，使用gps时，可以提高精度。
        option.setOpenGps(true);
        //设置扫描间隔
        option.setScanSpan(8000);
        // Address and device direction are requested with each fix; with the 8000 ms scan span set
        // above, fixes repeat about every eight seconds.
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        mLocClient.setLocOption(option);
        // From here on, every fix runs MyLocationListener.onReceiveLocation, which uploads the
        // position and, depending on the stage, queries drivers or the driver's position.
        mLocClient.start();

        // An orderIds extra means an order already exists, so the screen jumps straight to
        // STATE_WAIT_DRIVER with that id.
        if (!OtherUtil.isEmptys(getIntent().getStringExtra("orderIds"))) {
            EventBus.getDefault().post(
                    new PassengerStateEvent(PassengerStage.STATE_WAIT_DRIVER, getIntent().getStringExtra("orderIds")));
            orderId = getIntent().getStringExtra("orderIds");
        }

        // An orderId extra comes with a type code. Types "2" and "6" go straight to waiting for
        // the driver. Type "2" also posts a "finish" NotifyEvent and shows a notice whose confirm
        // closes RidePublishActivity. Type "1" first lets the passenger accept or cancel in a
        // TiDialog, and also posts STATE_WAIT_DRIVER.
        if (!OtherUtil.isEmptys(getIntent().getStringExtra("orderId"))) {
            orderId = getIntent().getStringExtra("orderId");
            if (getIntent().getStringExtra("type").equals("2")) {
                EventBus.getDefault().post(
                        new PassengerStateEvent(PassengerStage.STATE_WAIT_DRIVER, getIntent().getStringExtra("orderId")));
                NotifyEvent event = new NotifyEvent();
                event.setAsktype("finish");
                EventBus.getDefault().post(event);
                new AlertDialog.Builder(this)
                        .setTitle("新消息提醒").setMessage("车主已在路上！").setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closes the publish screen through its static instance field.
                        RidePublishActivity.instance.finish();
                    }
                })
                        .show();

            } else if (getIntent().getStringExtra("type").equals("6")) {
                EventBus.getDefault().post(
                        new PassengerStateEvent(PassengerStage.STATE_WAIT_DRIVER, getIntent().getStringExtra("orderId")));
            }
            if (getIntent().getStringExtra("type").equals("1")) {
                dialog = new TiDialog(this, R.style.Dialog_Fullscreen, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Accept: ok() confirms the order on the server using the intent's
                        // orderId.
                        ok(getIntent().getStringExtra("orderId"));
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reject: cancelOrder on success posts STAGE_HOME, which swaps the start
                        // fragment back in.
                        cancelOrder(orderId);
                        dialog.dismiss();
                    }
                });
                dialog.show();
                EventBus.getDefault().post(
                        new PassengerStateEvent(PassengerStage.STATE_WAIT_DRIVER, getIntent().getStringExtra("orderId")));
            }
        }

    }

    /**
     * Runs on the UI thread for each posted PassengerStateEvent. The stage is stored before the
     * switch, so location fixes and back() see it even for stages that open another activity.
     * commitAllowingStateLoss lets the fragment replace go ahead even after the activity's state
     * has been saved.
     */
    public void onEventMainThread(final PassengerStateEvent event) {
        
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        current_stage = event.getState();
        // Empty extras keep the previous orderId, so an event that carries no id does not drop the
        // current order.
        if (!TextUtils.isEmpty(event.getExtras())) {
            orderId = event.getExtras();
        }
        ELog.e(event.getState() + "--订单号：" + orderId);
        switch (event.getState()) {
            case STAGE_HOME:
                transaction.replace(R.id.fragment_container, RideStartFragment.newInstance(RideStartFragment.PASSENGER)).commitAllowingStateLoss();
                mRightButton.setVisibility(View.GONE);
                break;
            case STAGE_FILL_DATA:
                transaction.replace(R.id.fragment_container, RidePublishFragment.newInstance(curLat, curLng)).commitAllowingStateLoss();
                mRightButton.setVisibility(View.GONE);
                break;
            // Opens RidePublishActivity for a result with the extras under "info"; this branch
            // does not change the fragment.
            case STATE_WAIT_ORDER:
                Bundle bundle = new Bundle();
                bundle.putString("info", event.getExtras());
                readyGo(RidePublishActivity.class, bundle, REQ_SEND_ORDER);
                break;
            // Hides the cancel button, but when the code falls through to STATE_WAIT_DRIVER below,
            // the button is shown again with the cancel label.
            case STATE_IN_ROUTE:
                mRightButton.setVisibility(View.GONE);
                Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                // Stopping here keeps the ride fragment already showing; without the break, every
                // in-route event would replace it with a new instance.
                if (current instanceof RidePassengerFragment) {
                    break;
                }
                // 当前不是行程页面时，继续切换到行程页面
            case STATE_WAIT_DRIVER:
                // Each pass gives the cancel button a new listener bound to this event's extras.
                // Cancelling therefore uses the id carried by the latest waiting or in-route
                // event, not the orderId field.
                RidePassengerFragment fragment = RidePassengerFragment.newInstance(event.getExtras());
                transaction.replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
                mRightButton.setText(sCancelForum);
                mRightButton.setVisibility(View.VISIBLE);
                mRightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new AlertDialog.Builder(Ride2PassengerActivity.this)
                                .setIcon(R.mipmap.com_icon_msg_n)
                                .setMessage("是否取消行程")
                                .setNegativeButton("否", null)
                                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        cancelOrder(event.getExtras());
                                    }
                                })
                                .show();
                    }
                });
                break;
            // Ride over: stops the OrderListener service and opens the feedback screen with the
            // extras under "userId", finishing this activity.
            case STAGE_FINISH_DRIVE:
                Intent serviceIntent = new Intent(Ride2PassengerActivity.this, OrderListener.class);
                stopService(serviceIntent);
                Bundle bundle1 = new Bundle();
                bundle1.putString("userId", event.getExtras());
                readyGoThenKill(SuggestionAndComplaintActivity.class, bundle1);
                break;
            default:
                break;
        }
    }
    /**
     * Shows server notices chosen by getAsktype(). orderId is overwritten by every notice before
     * the switch, including notices that reach the default branch.
     */
    public void onEventMainThread(final NotifyEvent event){
        orderId = event.getOrderId();
        switch (event.getAsktype()) {
            // ORDERGGRADE and ORDERCOMPLETE show the same arrival message, which cannot be
            // cancelled, and both lead to feedback; only ORDERCOMPLETE stops the OrderListener
            // service first.
            case "ORDERGGRADE":
                new AlertDialog.Builder(Ride2PassengerActivity.this)
                        .setTitle("新消息提醒").setMessage("车主将您送达了目的地，任何建议与看法可以直接向乐于行平台反馈！").setCancelable(false).setPositiveButton("去反馈", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("userId", event.getOrderId());
                        readyGoThenKill(SuggestionAndComplaintActivity.class, bundle1);

                    }
                })
                        .show();
                break;
            case "ORDERCOMPLETE":
                new AlertDialog.Builder(Ride2PassengerActivity.this)
                        .setTitle("新消息提醒").setMessage("车主将您送达了目的地，任何建议与看法可以直接向乐于行平台反馈！").setCancelable(false).setPositiveButton("去反馈", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent serviceIntent = new Intent(Ride2PassengerActivity.this, OrderListener.class);
                        stopService(serviceIntent);
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("userId", event.getOrderId());
                        readyGoThenKill(SuggestionAndComplaintActivity.class, bundle1);

                    }
                })
                        .show();
                break;
            // Information only: the driver is on the way, and neither the stage nor the fragment
            // changes.
            case "ORDEROKS":
                new AlertDialog.Builder(Ride2PassengerActivity.this)
                        .setTitle("新消息提醒").setMessage("车主已在路上").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                        .show();
                break;
            // Trip too short: the dialog's single button returns to EntranceActivity and closes
            // this screen.
            case"ORDERNO":
                new AlertDialog.Builder(Ride2PassengerActivity.this)
                        .setTitle("新消息提醒").setMessage("行程距离太短，该行程无效").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Ride2PassengerActivity.this, EntranceActivity.class);
                        startActivity(intent);
                        finish();
                    }
                })
                        .show();
                break;
            // Cancellation notice: confirming stops the service and posts STAGE_HOME, so the
            // PassengerStateEvent handler above restores the start fragment.
            case"ORDERGCANCEL":
                new AlertDialog.Builder(Ride2PassengerActivity.this)
                        .setTitle("新消息提醒").setMessage("很抱歉通知你：本次行程已取消。").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent serviceIntent = new Intent(Ride2PassengerActivity.this, OrderListener.class);
                        stopService(serviceIntent);
                        EventBus.getDefault().post(
                                new PassengerStateEvent(PassengerStage.STAGE_HOME, event.getOrderId()));

                    }
                })
                        .show();
                break;
            default:
                break;
        }

    }

    /**
     * While waiting for or riding with a driver, leaving needs a confirmed cancel; in any other
     * stage the activity simply finishes. Confirming with an empty orderId closes the dialog
     * without sending a request. In both stages the activity itself stays open, because a
     * successful cancel only returns to STAGE_HOME.
     */
    @OnClick(R.id.actionBarBack)
    public void back() {
        AlertDialog dialog = new AlertDialog.Builder(Ride2PassengerActivity.this).setTitle("确定要取消行程吗？").setNegativeButton("否", null).setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!TextUtils.isEmpty(orderId)) {
                    cancelOrder(orderId);
                }
            }
        }).create();
        if (current_stage == PassengerStage.STATE_WAIT_DRIVER || current_stage == PassengerStage.STATE_IN_ROUTE) {
            dialog.show();
        } else {
            finish();
        }
    }

    /**
     * The system back key goes through the same confirmation as the action-bar arrow.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * 百度地图定位类
     */
    public class MyLocationListener implements BDLocationListener {

        /**
         * On the first fix this sets the my-location data and pans there; the second fix zooms to
         * 18 once. setMyLocationData runs only on that first fix, so the marker stays at the first
         * position. Every fix then updates curLat and curLng, posts CurLocEvent and sends requests
         * chosen by current_stage.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            //mMapView 销毁后不再处理新接收的位置
            if (location == null || mMapView == null)
                return;
            if (isFirstLoc) {
                // The direction is fixed at 100 degrees rather than taken from the fix.
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                                // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(100).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                mMapView.getMap().setMyLocationData(locData);
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mMapView.getMap().animateMapStatus(u);
            } else {
                if (isZoom) {
                    MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(18f);
                    mMapView.getMap().animateMapStatus(u);
                    isZoom = false;
                }
            }
            curLng = location.getLongitude();
            curLat = location.getLatitude();

            // Posted on every fix, whatever the stage.
            EventBus.getDefault().post(new CurLocEvent(location.getLatitude(), location.getLongitude()));

            //首页显示附近可匹配车主
            if(current_stage==PassengerStage.STAGE_HOME) {
                // At STAGE_HOME each fix fetches nearby drivers again, so the markers refresh at
                // the scan interval.
                getDriverList(String.valueOf(curLat), String.valueOf(curLng));
            }
            // The position is uploaded on every fix except once the ride has finished.
            if(current_stage!=PassengerStage.STAGE_FINISH_DRIVE)
            updateAddress(String.valueOf(curLat),String.valueOf(curLng));
            //更新司机位置请求
            if (current_stage == PassengerStage.STATE_WAIT_DRIVER || current_stage == PassengerStage.STATE_IN_ROUTE) {
                // Falls back to the launch intent's orderId when no id has been recorded yet.
                if(OtherUtil.isEmptys(orderId) && !OtherUtil.isEmptys(getIntent().getStringExtra("orderId"))){
                    orderId = getIntent().getStringExtra("orderId");
                }

                // updateGps clears the map and draws only the driver marker, so the nearby-driver
                // markers from STAGE_HOME disappear in these stages.
                updateGps(orderId,location.getLatitude(), location.getLongitude());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Fixes stop before the map is released. mMapView is then set to null, so a fix that still
        // arrives returns early at the listener's null check.
        mLocClient.stop();
        mMapView.getMap().setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity's resume and pause passed on to it.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK for REQ_SEND_ORDER closes this activity; any other result leaves it
        // open.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_SEND_ORDER) {
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void ok(String orderId) {
        // Accepts the order with a GET. Success shows an empty message, and a non-success code
        // shows the server's msg.
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        HttpUtil.get("http://203.0.113.10:8383/api/OK", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JSONObject jsonObject = JSON.parseObject(new String(responseBody));
                if (HttpUtil.SUCCESS == jsonObject.getIntValue("code")) {
                    showMsg("");
                } else {
                    showMsg(jsonObject.getString("msg"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                showMsg("");
            }
        });
    }

    private void cancelOrder(final String id) {
        // Posts the cancel request, and success returns to STAGE_HOME. If the server refuses with
        // the exact already-arrived message, the ride is treated as finished and
        // STAGE_FINISH_DRIVE opens feedback. Any other refusal only shows the message and leaves
        // the stage unchanged.
        RequestParams params = new RequestParams();
        params.put("orderId", id);
        HttpUtil.post("http://203.0.113.10:8383/api/driver/order/cancel", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                ELog.i(new String(responseBody));
                JSONObject obj = JSON.parseObject(new String(responseBody));
                if (HttpUtil.SUCCESS == obj.getIntValue("code")) {
                    showMsg("取消行程成功！");
                    EventBus.getDefault().post(
                            new PassengerStateEvent(PassengerStage.STAGE_HOME, id));
                }else {
                    showMsg(obj.getString("msg"));
                    if("您已到达,不能取消行程单".equals(obj.getString("msg"))){
                        EventBus.getDefault().post(
                                new PassengerStateEvent(PassengerStage.STAGE_FINISH_DRIVE, id));
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                showMsg(error.getMessage() + ",取消行程失败！");
            }
        });
    }

    /**
     * 获取附近司机列表
     */
    private void getDriverList(final String lat, final String lng) {
        // Asks for drivers near lat/lng and draws one marker per driver, with the whole UserGPSVO
        // stored as JSON in each marker's title.
        RequestParams params = new RequestParams();
        params.add("lat", lat);
        params.add("lng", lng);
        HttpUtil.get("http://203.0.113.10:8383/api/book", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JSONObject jsonObject = JSON.parseObject(new String(responseBody));
                // A non-success code or a missing "list" leaves the previous markers in place.
                if (HttpUtil.SUCCESS == jsonObject.getIntValue("code")) {
                    List<UserGPSVO> list = JSON.parseArray(jsonObject.getString("list"), UserGPSVO.class);
                    if (list != null) {
                        try {
                            // clear() removes every overlay first, so only the latest reply shows.
                            // A non-numeric lat or lng throws, which stops drawing the remaining
                            // entries; the catch below handles it.
                            mMapView.getMap().clear();
                            for (UserGPSVO entity : list) {
                                LatLng point = new LatLng(Double.parseDouble(entity.getLat()), Double.parseDouble(entity.getLng()));
                                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.home_icon_duser_n);
                                OverlayOptions option = new MarkerOptions()
                                        .position(point)
                                        .title(JSON.toJSONString(entity))
                                        .icon(bitmap);
                                mMapView.getMap().addOverlay(option);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * 更新位置
     */
    private void updateAddress(final String lat, final String lng) {
        // Reports the device position. Only a non-success reply is shown to the user, and network
        // failures are only logged.
        RequestParams params = new RequestParams();
        params.add("lat", lat);
        params.add("lng", lng);
        HttpUtil.post("http://203.0.113.10:8383/api/gps", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JSONObject obj = JSON.parseObject(new String(responseBody));
                if (obj != null) {
                    if (HttpUtil.SUCCESS != obj.getIntValue("code")) {
                        showMsg(obj.getString("msg"));
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * 更换身份为普通用户
     */
    private void changeToPassenger() {
        // Switches the account to the passenger role on the server. A non-success code or a
        // network failure is shown as a message, and nothing retries it.
        HttpUtil.post("http://203.0.113.10:8383/api/driver/cuser", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                ELog.i(new String(responseBody));
                JSONObject obj = JSON.parseObject(new String(responseBody));
                if (HttpUtil.SUCCESS != obj.getIntValue("code")) {
                    showMsg(obj.getString("msg"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                showMsg("操作失败!");
            }
        });
    }

    /**
     * 上报当前位置并获取司机位置
     */
    public void updateGps(String orderid, final double lat, final double lng) {
        // Sends the passenger position with the order id and reads the driver's position from the
        // reply as GpsModel.
        RequestParams params = new RequestParams();
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("orderId", orderid);
        HttpUtil.get("http://203.0.113.10:8383/api/book/order/gps", params, new TextHttpResponseHandler() {

            // Failures are ignored, and the next fix sends the request again.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                GpsModel model = JSON.parseObject(responseString, GpsModel.class);
                if (model != null) {
                    // Any code other than FAILURE counts as usable, not only SUCCESS.
                    if (HttpUtil.FAILURE != model.code) {
                        // The reply is stored and posted so other subscribers get the driver data;
                        // the map then shows only the driver marker.
                        Ride2PassengerActivity.this.model = model;
                        EventBus.getDefault().post(model);
                        try {
                            mMapView.getMap().clear();
                            // driverUserLat and driverUserLng arrive as strings. A missing or
                            // malformed value throws after clear(), leaving the map with no
                            // markers until the next reply.
                            LatLng point = new LatLng(Double.parseDouble(model.driverUserLat), Double.parseDouble(model.driverUserLng));
                            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.home_icon_duser_n);
                            OverlayOptions option = new MarkerOptions()
                                    .position(point)
                                    .icon(bitmap);
                            mMapView.getMap().addOverlay(option);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

            }
        });
    }
}
