/*
 * Shows the driver side of one booked ride and moves the ride through its stages. Loading the view
 * posts the order id to the server, fills the passenger panel and keeps the result in infoVO. GPS
 * events from the EventBus store the latest positions in model. The ride button's label decides
 * whether a tap reports boarding (takeOn) or arrival (takeOff). A successful boarding sets
 * istakeon, and while it is set each GPS event far enough from the passenger's position sends a
 * drop-off request. Stage changes go out as DriverStateEvents keyed by bookId.
 */
package com.renvatra.freeride.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.renvatra.freeride.R;
import com.renvatra.freeride.bean.DriverStage;
import com.renvatra.freeride.bean.GpsModel;
import com.renvatra.freeride.bean.TopicRouteVO;
import com.renvatra.freeride.common.BaseFragment;
import com.renvatra.freeride.event.ChangeToFinishedEvent;
import com.renvatra.freeride.event.DriverStateEvent;
import com.renvatra.freeride.event.RongEvent;
import com.renvatra.freeride.utils.ELog;
import com.renvatra.freeride.utils.HttpUtil;
import com.renvatra.freeride.utils.OtherUtil;
import com.renvatra.freeride.widget.MyProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.List;

import org.apache.http.Header;

public class RideDriverFragment extends BaseFragment {
    @Bind(R.id.icon)
    SimpleDraweeView mIconImg;
    @Bind(R.id.phone)
    ImageView mPhone;
    @Bind(R.id.gocar)
    Button mGoCar;
    @Bind({R.id.name, R.id.extras, R.id.startAddr, R.id.endAddr, R.id.num, R.id.date})
    List<TextView> textViews;
    private String bookId;
    private TopicRouteVO infoVO;
    String jobSuffix = "";

    /**
     * The order id goes into the arguments so that initView can read it, and so it survives when
     * the fragment is recreated.
     */
    public static RideDriverFragment newInstance(String bookId) {
        RideDriverFragment fragment = new RideDriverFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ride_driver, container, false);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        // Without a bookId nothing is loaded, so infoVO stays null and a tap on the phone icon
        // does nothing.
        if (bundle.containsKey("bookId")) {
            // The "0" default is used only if the stored value is null, because the key is known
            // to be present.
            bookId = bundle.getString("bookId", "0");
            MyProgressDialog dialog = new MyProgressDialog(getActivity());
            dialog.showDialog();
            RequestParams params = new RequestParams();
            params.put("orderId", bookId);
            HttpUtil.post("http://203.0.113.10:8383/api/book/order/listener", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    JSONObject jsonObject = JSON.parseObject(new String(responseBody));
                    if (jsonObject.getIntValue("code") != HttpUtil.SUCCESS) {
                        // A non-success code leaves the dialog showing its retry state, and the
                        // panel is not filled.
                        dialog.showRetry();
                        return;
                    } else {
                        dialog.dismiss();
                    }
                    // Parses the "user" object of the reply. If that object is missing, infoVO is
                    // null and the panel stays empty.
                    infoVO = JSON.parseObject(jsonObject.getString("user"), TopicRouteVO.class);
                    // The panel may be gone by now (the ride was cancelled): then nothing is shown.
                    if (infoVO != null && mIconImg != null) {
                        mIconImg.setImageURI(Uri.parse(infoVO.getUserface()));
                        if (!OtherUtil.isEmptys(infoVO.getJob())) {
                            // For example, a job "teacher" becomes "(teacher)", which is appended
                            // to the display name in the next step.
                            jobSuffix = "(" + infoVO.getJob() + ")";
                        }
                        textViews.get(0).setText(OtherUtil.getname(infoVO.getNickname(), infoVO.getFullname(), infoVO.getMobile(), infoVO.getSex()) + jobSuffix);
                        // With no car text the extras view keeps whatever text it already has.
                        if (!TextUtils.isEmpty(infoVO.getCar())) {
                            textViews.get(1).setText(infoVO.getCar());
                        }
                        textViews.get(2).setText(infoVO.getStartAddr());
                        textViews.get(3).setText(infoVO.getEndAddr());
                        textViews.get(4).setText(String.valueOf(infoVO.getDriverCount()));
                        // Each space becomes three line breaks, so a value made of a date part, a
                        // space and a time part shows the two parts on separate lines with blank
                        // lines between them.
                        textViews.get(5).setText(infoVO.getDriverDate().replace(" ", "\n\n\n"));
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    dialog.showRetry();
                }
            });
        }
    }

    public void onEventMainThread(RongEvent event) {

    }


    private String startLat;
    private String startLng;
    private GpsModel model;

    public void onEventMainThread(GpsModel model) {
        this.model = model;
        // Only the first event with start coordinates is recorded. Later events do not replace
        // those coordinates.
        if (TextUtils.isEmpty(startLat) || TextUtils.isEmpty(startLng)) {
            startLat = model.startLat;
            startLng = model.startLng;
        }

        // Once the passenger has boarded, every GPS event at a distance of at least margin sends
        // another getoff request. This repeats until a successful reply clears istakeon.
        if (model != null && istakeon) {
            try {
            double distance = DistanceUtil.getDistance(
                    new LatLng(Double.parseDouble(model.driverUserLat),
                            Double.parseDouble(model.driverUserLng)), new LatLng(Double.parseDouble(model.orderUserLat),
                            Double.parseDouble(model.orderUserLng)));
            if (distance >= margin) {
                takeOff(model.orderUserLat, model.orderUserLng);
            }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    public void onEventMainThread(ChangeToFinishedEvent event) {
        // The new label sends the next tap on the ride button into the arrival branch of
        // click(TextView).
        mGoCar.setText("乘客已到达");
    }

    boolean istakeon = false;
    DecimalFormat format = new DecimalFormat("0.00");

    /*      距离*/
    private double unit = 100;
    /**
     * With unit 100 this gives a threshold of 300 for the values DistanceUtil returns.
     */
    private double margin = 3 * unit;

    @OnClick(R.id.gocar)
    public void click(final TextView v) {
        // Both requests read coordinates from model, so nothing is sent until a GPS event has
        // arrived.
        if (model == null) {
            showMsg("暂未获取到实时位置信息，请稍后!");
            return;
        }
        // The current label serves as the ride state. Any label other than the two compared here
        // makes a tap do nothing.
        if ("乘客上车".equals(v.getText().toString())) {
            new AlertDialog.Builder(getActivity()).setTitle("乘客是否已上车？").setCancelable(false).setNegativeButton("否", null).setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    takeOn();
                }
            }).show();
        } else if ("乘客已到达".equals(v.getText().toString())) {
            new AlertDialog.Builder(getActivity()).setMessage("确认已经到达？").setNegativeButton("否", null).setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {

                        // Whatever the distance, and even when a coordinate cannot be parsed,
                        // takeOff is sent with the passenger's coordinates.
                        double distance = DistanceUtil.getDistance(
                                new LatLng(Double.parseDouble(model.driverUserLat),
                                        Double.parseDouble(model.driverUserLng)), new LatLng(Double.parseDouble(model.orderUserLat),
                                        Double.parseDouble(model.orderUserLng)));
                        if (distance >= margin) {
                            takeOff(model.orderUserLat, model.orderUserLng);
                        } else {
                            takeOff(model.orderUserLat, model.orderUserLng);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        takeOff(model.orderUserLat, model.orderUserLng);
                    }
                }
            }).show();
        }
    }

    @OnClick({R.id.phone})
    public void click(View v) {
        if (infoVO == null) {
            return;
        }
        // Only the phone id is handled, and it dials the mobile number from the loaded passenger
        // info.
        switch (v.getId()) {
            case R.id.phone:
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + infoVO.getMobile()));
                // The call starts only if CALL_PHONE is already granted. No permission is
                // requested here, so otherwise the tap does nothing.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(intent);
                }
                break;
        }
    }

    public void go() {
        mGoCar.setText("乘客已到达");
        // Tells listeners that the ride is now under way for this bookId.
        EventBus.getDefault().post(new DriverStateEvent(DriverStage.STATE_IN_ROUTE, bookId));
    }

    /*   到达乘客上车地点
    * */
    public void takeOn() {
        RequestParams params = new RequestParams();
        // The passenger's current position is reported as the boarding location.
        params.put("lng", model.orderUserLng);
        params.put("lat", model.orderUserLat);
        params.put("orderId", bookId);
        HttpUtil.post("http://203.0.113.10:8383/api/book/order/geton", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JSONObject jsonObject = JSON.parseObject(new String(responseBody));
                ELog.e(new String(responseBody));
                if (jsonObject.getInteger("code") == HttpUtil.SUCCESS) {
                    mGoCar.setText("乘客已到达");
                    // Setting this flag turns on the automatic drop-off check in the GPS handler.
                    istakeon = true;
                } else {
                    showMsg(jsonObject.getString("msg"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                showMsg("操作失败!");
            }
        });
    }

    /*   到达乘客下车地点
    * */
    private void takeOff(final String lat, final String lng) {
        RequestParams params = new RequestParams();
        params.put("lng", lng);
        params.put("lat", lat);
        params.put("orderId", bookId);
        HttpUtil.post("http://203.0.113.10:8383/api/book/order/getoff", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JSONObject obj = JSON.parseObject(new String(responseBody));
                ELog.e(new String(responseBody));
                if (obj.getInteger("code") == HttpUtil.SUCCESS) {
                    // Clearing the flag stops further automatic getoff requests before the finish
                    // stage is announced.
                    istakeon = false;
                    EventBus.getDefault().post(new DriverStateEvent(DriverStage.STAGE_FINISH_DRIVE, bookId));
                } else if ("行程已结束!".equals(obj.getString("msg"))) {
                    // This specific message sends listeners to the home stage. Other error replies
                    // are ignored.
                    EventBus.getDefault().post(new DriverStateEvent(DriverStage.STATE_HOME, bookId));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The flag is left unchanged, so the next GPS event beyond margin tries again.
                ELog.e(statusCode + " ");
                error.printStackTrace();
            }
        });
    }
}
