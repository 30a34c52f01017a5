/*
 * Runs the passenger's ride flow over a Baidu map. A PassengerStateEvent on the EventBus picks the
 * stage, and each stage swaps the fragment in R.id.container, opens another screen, or both. The
 * map starts at a fixed point and follows the location client's fixes. Those fixes also store the
 * latest coordinates, which the order-filling fragment receives. Waiting for acceptance happens in
 * WaitOrderRecieveActivity; when it returns RESULT_OK, onActivityResult posts a new event that
 * moves the flow on. The activity registers with EventBus in onCreate, unregisters in onDestroy,
 * and forwards lifecycle calls to the MapView.
 */
package com.renvatra.freeride.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.renvatra.freeride.R;
import com.renvatra.freeride.event.PassengerStateEvent;
import com.renvatra.freeride.fragment.CallCarFragment;
import com.renvatra.freeride.fragment.OrderFragment;
import com.renvatra.freeride.fragment.WaitDriverFragment;
import com.renvatra.freeride.utils.ELog;

import de.greenrobot.event.EventBus;

/**
 * 叫车页面，乘客拼车首页
 */
public class PassengerActivity extends MyActivity {

    /**
     * Request code for WaitOrderRecieveActivity, matched again in onActivityResult.
     */
    private static final int REQ_SEND_ORDER = 0x01;

    /**
     * 界面设计当前处于哪个阶段
     */
    private int currentStage;
    /**
     * 大家都知道是主页
     */
    public static final int STAGE_HOME = 0x01;
    /**
     * 填写发货信息中
     */
    public static final int STAGE_FILL_DATA = 0x02;
    /**
     * 等待订单被接收
     */
    public static final int STATE_WAIT_ORDER = 0x03;
    /**
     * 等待司机接单
     */
    public static final int STATE_WAIT_DRIVER = 0x04;
    /**
     * 送货途中
     */
    public static final int STATE_IN_ROUTE = 0x05;
    /**
     * 送货完成
     */
    public static final int STAGE_FINISH_DRIVE = 0x06;

    private ImageView backImg;
    private Button rightBtn;


    /**
     * Set to null in onDestroy. The location listener checks for null, so a fix arriving after
     * that is ignored.
     */
    private MapView mMapView = null;

    // 定位相关
    public MyLocationListenner myListener = new MyLocationListenner();
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private LocationClient mLocClient;
    /**
     * Together with isZoom this makes the first fix centre the map and the second zoom to level
     * 18. Later fixes only update curLng and curLat.
     */
    boolean isFirstLoc = true;// 是否首次定位
    boolean isZoom = true;//是否放大地图
    /**
     * Latest fix in bd09ll coordinates, as set in the options. Both stay 0.0, the field default,
     * until the first fix arrives.
     */
    private double curLng;
    private double curLat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_car);
        backImg = (ImageView) findViewById(R.id.back);
        rightBtn = (Button) findViewById(R.id.tv);
        mMapView = (MapView) findViewById(R.id.bmapView);
        EventBus.getDefault().register(this);
        initBaiduMap();
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * EventBus delivers this on the main thread, so fragment transactions are allowed here. The
     * cases are the STAGE_ and STATE_ constants. Any other value still overwrites
     * currentStage but changes nothing on screen.
     */
    public void onEventMainThread(PassengerStateEvent event) {
        ELog.e(event.getExtras());
        // The enum ordinal is shifted by one to line up with the constants: ordinal 0 gives 1
        // (STAGE_HOME), ordinal 3 gives 4 (STATE_WAIT_DRIVER). The enum's constant order must
        // therefore match this numbering.
        currentStage = event.getState().ordinal() + 1;
        ELog.e(currentStage);
        switch (currentStage) {
            case STAGE_HOME:
                changeHomeFragment();
                break;
            case STAGE_FILL_DATA:
                changeFillOrderFragment();
                break;
            case STATE_WAIT_ORDER:
                changeToWaitOrder(event.getExtras());
                break;
            case STATE_WAIT_DRIVER:
                changeToWaitDriver(event.getExtras());
                break;
            case STATE_IN_ROUTE:
                changeToInRoute(event.getExtras());
                break;
            // The finish stage resets the container to the home fragment, then opens the feedback
            // screen with extras passed as "userId".
            case STAGE_FINISH_DRIVE:
                changeHomeFragment();
                jumpToValuePage(event.getExtras());
                break;
        }
    }

    private void jumpToValuePage(String extras) {
        Intent intent = new Intent(this, SuggestionAndComplaintActivity.class);
        intent.putExtra("userId", extras);
        startActivity(intent);
    }

    private void changeToInRoute(String extras) {
        // A WaitDriverFragment already in the container is kept, so its state carries into this
        // stage. Otherwise a new one is built from extras.
        Fragment fragment = getFragmentManager().findFragmentById(R.id.container);
        if (!(fragment instanceof WaitDriverFragment)) {
            changeToWaitDriver(extras);
        }
        rightBtn.setVisibility(View.GONE);
    }

    private void changeToWaitDriver(String extras) {
        // Each call builds a new fragment and replaces whatever the container holds.
        Fragment fragment = new WaitDriverFragment(extras);
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
        rightBtn.setText("取消订单");
        rightBtn.setVisibility(View.GONE);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void changeToWaitOrder(String extras) {
        Intent intent = new Intent(this, WaitOrderRecieveActivity.class);
        intent.putExtra("info", extras);
        // The result comes back in onActivityResult under REQ_SEND_ORDER.
        startActivityForResult(intent, REQ_SEND_ORDER);
    }

    private void changeFillOrderFragment() {
        // Passes the latest coordinates. If no fix has arrived yet, both are still 0.0.
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.container, new OrderFragment(curLat, curLng))
                .commit();
        rightBtn.setVisibility(View.GONE);
    }

    private void changeHomeFragment() {
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.container, new CallCarFragment())
                .commit();
        rightBtn.setVisibility(View.GONE);
    }

    private void initBaiduMap() {
        // The map opens on this fixed centre at zoom 16 until the first fix pans it.
        LatLng cenpt = new LatLng(30.281307, 120.170892);//地图的中心点
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(cenpt)
                .zoom(16)
                .build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mMapView.getMap().setMapStatus(mMapStatusUpdate);

        // 开启定位图层
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        mMapView.getMap().setMyLocationConfigeration(
                new MyLocationConfiguration(mCurrentMode, true, null));
        mMapView.getMap().setMyLocationEnabled(true);

        // 定位初始化
        mLocClient = new LocationClient(this);

        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for a new fix about every 1000 ms, so onReceiveLocation keeps being called while
        // the client runs.
        option.setScanSpan(1000);
        option.setNeedDeviceDirect(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setOpenGps(true);// 打开gps
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        mLocClient.setLocOption(option);
        // The options are set before start, so the first request already uses them. Fixes go to
        // myListener, registered above.
        mLocClient.start();
    }

    //定位监听
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || mMapView == null)
                return;

            // First fix: set the location marker data and pan to it. Second fix: zoom to 18. The
            // marker data is set only in this branch.
            if (isFirstLoc) {
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(100)
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                mMapView.getMap().setMyLocationData(locData);

                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatusUpdate su = MapStatusUpdateFactory.newLatLng(ll);
                mMapView.getMap().animateMapStatus(su);
            } else if (!isFirstLoc && isZoom) {
                MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(18);
                mMapView.getMap().animateMapStatus(u);
                isZoom = false;
            }
            // Updated on every fix, including the first two.
            curLng = location.getLongitude();
            curLat = location.getLatitude();
        }
    }

    public void onReceivePoi(BDLocation poiLocation) {
    }

    /**
     * 销毁地图的时候需要处理的东西
     */
    @Override
    protected void onDestroy() {
        // Location updates stop before the map is destroyed. mMapView is then nulled so any fix
        // still delivered returns early in the listener.
        mLocClient.stop();
        mMapView.getMap().setMyLocationEnabled(false);//关闭定位图层
        mMapView.onDestroy();
        mMapView = null;
        // Unregistering keeps EventBus from calling onEventMainThread on a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK moves the flow on. Any other result leaves currentStage and the container
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The step is posted as an event rather than calling changeToWaitDriver directly.
                // It then goes through onEventMainThread, so currentStage is set like any other
                // stage change, and the event carries the returned "orderId".
                case REQ_SEND_ORDER:
                    //订单阶段，当订货完成之后
                    EventBus.getDefault().post(new PassengerStateEvent(
                            STATE_WAIT_DRIVER, data.getStringExtra("orderId")));
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
