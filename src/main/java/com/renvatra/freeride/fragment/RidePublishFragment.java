/*
 * Lets a passenger set a ride's start, end and passenger count, then publishes the ride. initView
 * reverse-geocodes the lat/lng given to newInstance and uses the result to prefill the start in
 * orderinfo. Tapping from or to records the end being edited in curMode and opens the address
 * search, and the GetLocaltionEvent it sends back fills that end. Submit validates the input and
 * posts the order as JSON in a PassengerStateEvent, and back posts a return to the home stage.
 */
package com.renvatra.freeride.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.renvatra.freeride.R;
import com.renvatra.freeride.activity.AddressSearchActivity;
import com.renvatra.freeride.bean.GetLocaltionEvent;
import com.renvatra.freeride.bean.OrderInfoEntity;
import com.renvatra.freeride.bean.PassengerStage;
import com.renvatra.freeride.common.BaseFragment;
import com.renvatra.freeride.event.PassengerStateEvent;
import com.renvatra.freeride.utils.ELog;
import com.renvatra.freeride.utils.OtherUtil;

import de.greenrobot.event.EventBus;

public class RidePublishFragment extends BaseFragment {


    @Bind(R.id.from)
    TextView mFrom;//出发点

    @Bind(R.id.to)
    TextView mTo;//终点

    @Bind(R.id.num)
    EditText mNum;//乘客数量

    private static final int REQ_FROM = 1101;  //选择出发点页面
    private static final int REQ_TO = 1102;    //选择终点页面

    /**
     * Read by onEventMainThread to decide which end the next address result fills, and set only in
     * click(TextView).
     */
    private int curMode = REQ_FROM;             //当前打开的是 出发点或者是终点页面

    /**
     * initView prefills the start only when the arguments contain the lat key, which this factory
     * always sets.
     */
    public static RidePublishFragment newInstance(
            double curLat, double curLng
    ) {
        RidePublishFragment f = new RidePublishFragment();
        Bundle args = new Bundle();
        args.putDouble("lat", curLat);
        args.putDouble("lng", curLng);
        f.setArguments(args);
        return f;
    }

    /**
     * Created in initView only when lat was passed in, and read by the swap, address-event and
     * submit handlers.
     */
    private OrderInfoEntity orderinfo;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ride_publish, container, false);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void initView() {

        Bundle args = getArguments();

        if (args.containsKey("lat")) {
            final double lat = args.getDouble("lat");
            final double lng = args.getDouble("lng");
            orderinfo = new OrderInfoEntity();

          // The answer arrives through the listener below, and lat and lng are final so that the
          // callback can store them as strings.
          GeoCoder  mSearch = GeoCoder.newInstance();
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(lat,lng)));

            mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    ReverseGeoCodeResult.AddressComponent detailAddr=result.getAddressDetail();
                    // The start label joins city, district, street and street number with no
                    // separator.
                    orderinfo.setStartAddr(detailAddr.city+detailAddr.district+detailAddr.street+detailAddr.streetNumber);
                    orderinfo.setStartLat(String.valueOf(lat));
                    orderinfo.setStartLng(String.valueOf(lng));
                    mFrom.setText(orderinfo.getStartAddr());
                }
            });
        }
    }

    @OnClick(R.id.switch_text)public void click(ImageView v){
        // The from text is copied first because mFrom is overwritten on the next line.
        String start=mFrom.getText()+"";
        mFrom.setText(mTo.getText());
        mTo.setText(start);
        orderinfo.switchItem();
    }

    //监听地图
    public void onEventMainThread(GetLocaltionEvent event) {
        // When curMode is REQ_FROM, the default, the result fills the start; any other value fills
        // the end.
        if (curMode == REQ_FROM) {
            orderinfo.setStartAddr(event.getAddr());
            orderinfo.setStartLat(event.getLat());
            orderinfo.setStartLng(event.getLon());
            mFrom.setText(orderinfo.getStartAddr());
        } else {
            orderinfo.setEndAddr(event.getAddr());
            orderinfo.setEndLat(event.getLat());
            orderinfo.setEndLng(event.getLon());
            mTo.setText(orderinfo.getEndAddr());
        }
    }

    @OnClick({R.id.from,R.id.to})
    public void click(TextView v){
        curMode=v==mFrom?REQ_FROM:REQ_TO;
        readyGo(AddressSearchActivity.class);
    }

    @OnClick(R.id.submit)
    public void click(Button v){
        // Submit stops without a message when either address or the count is empty according to
        // OtherUtil.checkEmpty.
        if(OtherUtil.checkEmpty(mFrom)||OtherUtil.checkEmpty(mTo)||OtherUtil.checkEmpty(mNum)){return;}
        // Both ends are parsed back from their stored strings, and a DistanceUtil distance under
        // 300 shows a too-close message and stops.
        if(300>DistanceUtil.getDistance(new LatLng(Double.parseDouble(orderinfo.getStartLat()), Double.parseDouble(orderinfo.getStartLng())), new LatLng(Double.parseDouble(orderinfo.getEndLat()), Double.parseDouble(orderinfo.getEndLng())))){
            showMsg("起点和终点太近，请重新选择!");
            return;
        }
        orderinfo.setdCount(mNum.getText()+"");
        ELog.e(orderinfo);
        // The whole entity goes out as a fastjson string together with STATE_WAIT_ORDER.
        EventBus.getDefault().post(new PassengerStateEvent(PassengerStage.STATE_WAIT_ORDER, JSON
                .toJSONString(orderinfo)));
    }

    @OnClick(R.id.actionBarBack)public void back(){
        EventBus.getDefault().post(new PassengerStateEvent(PassengerStage.STAGE_HOME, ""));

    }
}
