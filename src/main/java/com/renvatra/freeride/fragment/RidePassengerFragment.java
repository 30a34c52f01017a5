/*
 * Shows the driver matched to a passenger's order and moves the passenger through boarding and
 * drop-off. initView reads orderId from the arguments, fetches the driver over HTTP and fills the
 * bound views. GPS updates arriving through EventBus are kept in model. The arrive button's label
 * acts as the ride state: the boarding label leads to takeOn after a distance check. A successful
 * takeOn switches the label to the arrival text and sets istakeon. From then on the button, or a
 * GPS update with the two parties at least margin apart, calls takeOff, which posts a finish-drive
 * event.
 */
package com.renvatra.freeride.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.renvatra.freeride.bean.GpsModel;
import com.renvatra.freeride.bean.PassengerStage;
import com.renvatra.freeride.bean.TopicRouteVO;
import com.renvatra.freeride.common.BaseFragment;
import com.renvatra.freeride.event.PassengerStateEvent;
import com.renvatra.freeride.event.RongEvent;
import com.renvatra.freeride.utils.ELog;
import com.renvatra.freeride.utils.HttpUtil;
import com.renvatra.freeride.utils.OtherUtil;
import com.renvatra.freeride.widget.MyProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.text.DecimalFormat;
import java.util.List;

import org.apache.http.Header;

/**
 * 乘客
 */
public class RidePassengerFragment extends BaseFragment {


    @Bind(R.id.driver_img)
    SimpleDraweeView mDriverImg;
    @Bind(R.id.phone)
    ImageView mPhone;
    @Bind(R.id.arrive)
    Button mArrive;
    /**
     * Filled in the binder's id order; initView addresses these by index, so index 0 is the name
     * view and index 6 the date view.
     */
    @Bind({R.id.driver_name, R.id.car_no, R.id.user_extres, R.id.from, R.id.to, R.id.num, R.id.date})
    List<TextView> textViews;
    /**
     * Null until the listener request succeeds; click ignores every tap while it is null.
     */
    private TopicRouteVO driverVO;
    DecimalFormat format = new DecimalFormat("0.00");
    /**
     * Taken from the first GPS event in which they are non-empty, then left unchanged by later
     * events.
     */
    private String startLat, startLng;
    private String orderId;
    /**
     * Latest GPS update; null until the first event arrives, and the arrive button refuses to act
     * until then.
     */
    private GpsModel model;
    private double unit = 100;
    /**
     * 100 * 3 = 300, compared against the distance between driver and passenger from DistanceUtil,
     * which is in metres.
     */
    private double margin=unit*3;
    /**
     * Stays empty unless the driver has a job. For a job "Teacher" it becomes "(Teacher)",
     * appended to the name at index 0.
     */
    String jobSuffix = "";

    /**
     * initView only loads anything if the "orderId" argument set here is present, so the fragment
     * should be created through this factory.
     */
    public static RidePassengerFragment newInstance(String orderId) {

        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        RidePassengerFragment fragment = new RidePassengerFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ride_passenger, container, false);

    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        // Without an orderId no request is made and the panel stays empty.
        if (bundle.containsKey("orderId")) {
            orderId = bundle.getString("orderId");
            // The dialog is dismissed on a success code and switched to its retry state on a
            // failure or a non-success code.
            final MyProgressDialog dialog = new MyProgressDialog(getActivity());
            dialog.showDialog();
            RequestParams params = new RequestParams();
            params.put("orderId", orderId);
            HttpUtil.get("http://203.0.113.10:8383/api/book/order/listener", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // The body's "code" is compared with HttpUtil.SUCCESS, and the driver record
                    // is read from its "user" field.
                    JSONObject jsonObject = JSON.parseObject(new String(responseBody));
                    ELog.e(jsonObject);
                    if (HttpUtil.SUCCESS != jsonObject.getIntValue("code")) {
                        dialog.showRetry();
                    } else {
                        dialog.dismiss();
                        driverVO = JSON.parseObject(jsonObject.getString("user"), TopicRouteVO.class);
                        // The panel may be gone by now (the ride was cancelled): then nothing is shown.
                        if (driverVO != null && mDriverImg != null) {
                            mDriverImg.setImageURI(Uri.parse(driverVO.getUserface()));
                            // Missing car fields are set to "" so the format at index 1 does not
                            // print the word null for them.
                            if (OtherUtil.isEmptys(driverVO.getCar())) {
                                driverVO.setCar("");
                            }
                            if (OtherUtil.isEmptys(driverVO.getCarType())) {
                                driverVO.setCarType("");
                            }
                            if (OtherUtil.isEmptys(driverVO.getCarcolor())) {
                                driverVO.setCarcolor("");
                            }
                            if (!OtherUtil.isEmptys(driverVO.getJob())) {
                                jobSuffix = "(" + driverVO.getJob() + ")";
                            }
                            textViews.get(0).setText(OtherUtil.getname(driverVO.getNickname(), driverVO.getFullname(), driverVO.getMobile(), driverVO.getSex()) + jobSuffix);
                            textViews.get(1).setText(String.format("%s %s %s", driverVO.getCar(), driverVO.getCarType(), driverVO.getCarcolor()));
                            textViews.get(2).setText(String.format("助人%d次", driverVO.getOrderCount()));
                            textViews.get(3).setText(String.format("从%s", driverVO.getStartAddr()));
                            textViews.get(4).setText(String.format("到%s", driverVO.getEndAddr()));
                            textViews.get(5).setText(String.format("%d人", driverVO.getDriverCount()));
                            // Each space becomes three line breaks, so the date part and the time
                            // part stack vertically with blank lines between them.
                            textViews.get(6).setText(driverVO.getDriverDate().replace(" ", "\n\n\n"));
                            // State 2 gives the arrival label and any other state gives the
                            // boarding label; click branches on this exact text.
                            mArrive.setText(driverVO.getState() == 2 ? "我已到达" : "我已上车");

                        }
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

    boolean istakeon = false;

    /**
     * Stores every update. When the passenger is on board, it checks the distance between driver
     * and passenger and triggers drop-off automatically.
     */
    public void onEventMainThread(GpsModel model) {
        this.model = model;
        if (TextUtils.isEmpty(startLat) || TextUtils.isEmpty(startLng)) {
            this.startLat = model.startLat;
            this.startLng = model.startLng;
        }
        // istakeon is true only between a successful takeOn and a successful takeOff, so automatic
        // drop-off runs only during the ride.
        if (model != null && istakeon) {
            // Coordinates arrive as strings; a malformed one throws NumberFormatException, which
            // is caught so that update is skipped.
            try {
            double distance = DistanceUtil.getDistance(new LatLng(Double.parseDouble(model.driverUserLat), Double.parseDouble(model.driverUserLng)), new LatLng(Double.parseDouble(model.orderUserLat), Double.parseDouble(model.orderUserLng)));
            // At 350 m apart, 350 >= 300 and takeOff is sent; at 120 m nothing happens.
            if (distance >= margin) {
                takeOff(model.orderUserLat, model.orderUserLng);
            }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared handler for both bound views, dispatched by view id.
     */
    @OnClick({R.id.phone, R.id.arrive})
    public void click(View v) {
        if (driverVO != null) {
            switch (v.getId()) {
                case R.id.phone:
                    // ACTION_CALL dials immediately rather than opening the dialer, which needs
                    // the CALL_PHONE permission.
                    Intent intent = new Intent(
                            Intent.ACTION_CALL,
                            Uri.parse("tel:" + driverVO.getMobile()));
                    startActivity(intent);
                    break;
                case R.id.arrive:
                    // Without a GPS fix no distance can be checked, so the tap only shows a wait
                    // message.
                    if (model == null) {
                        showMsg("暂未获取到实时位置信息，请稍后!");
                        return;
                    }
                    // The button text is the state: the boarding label means the passenger has not
                    // yet got on.
                    if (mArrive.getText().toString().equals("我已上车")) {
                        new AlertDialog.Builder(getActivity())
                                .setTitle("是否已上车？")
                                .setCancelable(false)
                                .setNegativeButton("否", null)
                                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Reads the model field when "yes" is pressed, so the
                                        // distance uses the newest GPS update rather than the one
                                        // at tap time.
                                        double distance = DistanceUtil.getDistance(new LatLng(Double.parseDouble(model.driverUserLat), Double.parseDouble(model.driverUserLng)), new LatLng(Double.parseDouble(model.orderUserLat), Double.parseDouble(model.orderUserLng)));
                                        // At 450 m the passenger is warned and stays in the
                                        // boarding state; at 80 m takeOn is sent.
                                        if (distance >= margin) {
                                            new AlertDialog.Builder(getActivity())
                                                    .setTitle("提醒")
                                                    .setMessage("司机还未到达您的附近，请确保司机在您的附近再上车")
                                                    .setPositiveButton("知道了", null)
                                                    .show();
                                            return;
                                        }
                                        takeOn(model.orderUserLat, model.orderUserLng);
                                    }
                                }).show();
                    } else {
                        // After a successful takeOff the label reads the notifying text, which
                        // matches neither branch, so further taps do nothing.
                        if ("我已到达".equals(mArrive.getText().toString())) {
                            new AlertDialog.Builder(getActivity())
                                    .setMessage("确认已经到达？")
                                    .setNegativeButton("否", null)
                                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            double distance = DistanceUtil.getDistance(new LatLng(Double.parseDouble(model.driverUserLat), Double.parseDouble(model.driverUserLng)), new LatLng(Double.parseDouble(model.orderUserLat), Double.parseDouble(model.orderUserLng)));
                                            if (distance >= margin) {
                                                takeOff(model.orderUserLat, model.orderUserLng);
                                                return;
                                            }
                                            takeOff(model.orderUserLat, model.orderUserLng);
                                        }
                                    }).show();
                        }

                    }
                    break;
            }

        }
    }

    /**
     * 乘客上车
     */
    private void takeOn(String lat, String lng) {
        // Sends the passenger's coordinates with the order id. On success it switches the label to
        // arrival and sets istakeon, which enables automatic drop-off; otherwise it shows the
        // server's msg.
        RequestParams params = new RequestParams();
        params.put("lng", lng);
        params.put("lat", lat);
        params.put("orderId", orderId);
        HttpUtil.post("http://203.0.113.10:8383/api/book/order/geton", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                ELog.i(new String(responseBody));
                JSONObject obj = JSON.parseObject(new String(responseBody));
                if (HttpUtil.SUCCESS == obj.getIntValue("code")) {
                    mArrive.setText("我已到达");
                    istakeon = true;
                } else {
                    showMsg(obj.getString("msg"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                showMsg("操作失败!");
            }
        });

    }

    /**
     * Sends the drop-off with the passenger's coordinates. On success it shows the notifying
     * label, clears istakeon so GPS updates stop triggering it, and posts STAGE_FINISH_DRIVE for
     * this order to other EventBus subscribers.
     */
    private void takeOff(String lat, String lng) {
        RequestParams params = new RequestParams();
        params.put("lng", lng);
        params.put("lat", lat);
        params.put("orderId", orderId);
        HttpUtil.post("http://203.0.113.10:8383/api/book/order/getoff", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JSONObject jsonObject = JSON.parseObject(new String(responseBody));
                ELog.e(new String(responseBody));
                if (jsonObject.getInteger("code") == HttpUtil.SUCCESS) {
                    mArrive.setText("正在通知车主");
                    istakeon = false;
                    EventBus.getDefault().post(new PassengerStateEvent(PassengerStage.STAGE_FINISH_DRIVE, orderId));
                } else if ("行程已结束!".equals(jsonObject.getString("msg"))) {
                } else {
                    showMsg(jsonObject.getString("msg"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ELog.e(statusCode + " ");
                error.printStackTrace();
                showMsg("操作失败!");
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Clears the RongIM unread-count listener for private conversations before the view is
        // torn down.
        RongIM.getInstance().setOnReceiveUnreadCountChangedListener(null, Conversation.ConversationType.PRIVATE);
        super.onDestroyView();

    }
}
