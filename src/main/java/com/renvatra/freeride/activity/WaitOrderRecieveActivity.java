/*
 * Places a ride booking built from the "info" intent extra, then waits up to a minute for a driver
 * while a rotating image and a seconds countdown run. The countdown starts only once the server
 * confirms the order and returns an orderId, which the cancel and rebook requests then carry in
 * their paths. When the minute runs out a dialog offers to give up or rebook, and rebooking
 * restarts the same timer. An OrderRecieveEvent with state 4 ends the wait by returning the
 * orderId to the caller as an activity result.
 */
package com.renvatra.freeride.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvatra.freeride.R;
import com.renvatra.freeride.bean.OrderInfoEntity;
import com.renvatra.freeride.event.OrderRecieveEvent;
import com.renvatra.freeride.utils.ELog;
import com.renvatra.freeride.utils.HttpUtil;
import com.renvatra.freeride.widget.MyProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

public class WaitOrderRecieveActivity extends MyActivity {


    private TextView minutesTv, cancelTv, dateTv, fromTv, toTv, numTv, notifyNumTv;
    private ImageView bkImg;
    private OrderInfoEntity orderInfo;
    private AlertDialog.Builder builder;
    private ImageView rotationImage;
    /**
     * Stays 0 until the order request succeeds; the cancel and rebook URLs and the returned result
     * all read it.
     */
    private long orderId;
    private Intent intent;

    //倒数倒计时
    private CountDownTimer myTimer = new CountDownTimer(1000 * 60, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, rounded down: 59,500 ms remaining displays "59".
            minutesTv.setText("" + millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            // Reached when 60 seconds pass with no state-4 event; the spinner is stopped while the
            // user decides in the dialog.
            dispatchOrderFailure();
            myTimer.cancel();
            rotationImage.clearAnimation();
        }
    };
    private MyProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_is_order);
        // Must be read before initView, which parses the order from the "info" extra, and initView
        // must run before sendOrder, which reads orderInfo.
        intent = getIntent();
        initView();
        // Registered here and unregistered in onDestroy, so onEventMainThread receives order
        // updates only while this screen exists.
        EventBus.getDefault().register(this);
        sendOrder();
        startRotation();
    }

    private void startRotation() {
        //旋转动画
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotation);
        // Linear interpolation keeps the spin speed even instead of easing at each turn.
        operatingAnim.setInterpolator(new LinearInterpolator());
        if (operatingAnim != null) {
            rotationImage.startAnimation(operatingAnim);
        }
    }

    private void sendOrder() {
        dialog = new MyProgressDialog(this);
        dialog.showDialog();

        RequestParams params = new RequestParams();
        params.put("startAddr", orderInfo.getStartAddr());
        params.put("endAddr", orderInfo.getEndAddr());
        params.put("startLng", orderInfo.getStartLng());
        params.put("startLat", orderInfo.getStartLat());
        params.put("endLng", orderInfo.getEndLng());//终点经度
        params.put("endLat", orderInfo.getEndLat());//终点纬度
        params.put("dCount", orderInfo.getdCount());
        ELog.e("startLng=" + orderInfo.getStartLng() + " startLat=" + orderInfo.getStartLat());

        HttpUtil.post("http://203.0.113.10/v1/book/order", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                ELog.e(new String(bytes));
                JSONObject jsonObject = JSON.parseObject(new String(bytes));
                // Only a code equal to HttpUtil.SUCCESS starts the countdown and stores orderId;
                // any other code closes the screen, since there is no order to wait on.
                if (jsonObject.getIntValue("code") == HttpUtil.SUCCESS) {
                    myTimer.start();
                    dialog.dismiss();
                    orderId = jsonObject.getLongValue("orderId");
                } else {
                    dialog.dismiss();
                    finish();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // The timer is not started on a network failure, so the screen waits on the retry
                // dialog.
                dialog.showRetry();
            }
        });
    }


    private void initView() {
        rotationImage = (ImageView) findViewById(R.id.rotation_image);
        bkImg = (ImageView) findViewById(R.id.back);
        cancelTv = (TextView) findViewById(R.id.cancel);
        dateTv = (TextView) findViewById(R.id.date);
        fromTv = (TextView) findViewById(R.id.from);
        toTv = (TextView) findViewById(R.id.to);
        numTv = (TextView) findViewById(R.id.num);
        minutesTv = (TextView) findViewById(R.id.anti_minutes);
        notifyNumTv = (TextView) findViewById(R.id.noti_num);

        //设置返回按钮点击
        bkImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back image and the cancel text share one confirmation flow.
                cancelTv.performClick();
            }
        });

        //设置取消订单按钮
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(WaitOrderRecieveActivity.this)
                        .setIcon(R.mipmap.com_icon_msg_n)
                        .setMessage(R.string.issure)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // The timer is cancelled before the request so the failure dialog
                                // cannot appear while the cancellation is under way.
                                myTimer.cancel();
                                cancelOrder();
                            }
                        }).show();
            }
        });


        // Parsed here because both the labels below and the later order request need it.
        orderInfo = JSON.parseObject(intent.getStringExtra("info"), OrderInfoEntity.class);
        String sFrom = getResources().getString(R.string.from);
        fromTv.setText(sFrom + orderInfo.getStartAddr());
        String sTo = getResources().getString(R.string.to);
        toTv.setText(sTo + orderInfo.getEndAddr());
        String sPeople = getResources().getString(R.string.peple);
        // The passenger count is shown first, followed by the "peple" string.
        numTv.setText(orderInfo.getdCount() + sPeople);
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        dialog = new MyProgressDialog(this);
        dialog.showDialog();
        HttpUtil.post("http://203.0.113.10/v1/book/order/cancel/" + orderId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // A non-success code leaves the screen open with the timer already cancelled by
                // the confirm button.
                if (JSON.parseObject(new String(bytes)).getIntValue("code") == HttpUtil.SUCCESS) {
                    dialog.dismiss();
                    finish();
                } else {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A network failure also closes the screen, the same end as a confirmed cancel.
                finish();
                dialog.dismiss();
            }
        });
    }

    private void dispatchOrderFailure() {
        //派单失败
        new AlertDialog.Builder(WaitOrderRecieveActivity.this)
                .setMessage(R.string.order_failure_msg)
                .setNegativeButton(R.string.cancel_order, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        finish();
                    }
                }).setPositiveButton(R.string.againe_order, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Rebooks the existing orderId rather than sending a new order, and restarts the
                // spinner that onFinish cleared.
                rebookOrder();
                startRotation();
            }
        }).show();
    }

    private void rebookOrder() {
        dialog = new MyProgressDialog(this);
        dialog.showDialog();
        HttpUtil.post("http://203.0.113.10/v1/book/order/rebook/" + orderId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                dialog.dismiss();
                // An error in the body and a network failure both lead back to the same failure
                // dialog, so the user can retry rebooking or give up.
                if (HttpUtil.isFailure(WaitOrderRecieveActivity.this, HttpUtil.newInstance(bytes))) {
                    dispatchOrderFailure();
                    return;
                }
                myTimer.start();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                dialog.dismiss();
                dispatchOrderFailure();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps onFinish from opening a dialog after the activity is gone.
        myTimer.cancel();
        EventBus.getDefault().unregister(this);
        rotationImage.clearAnimation();
        super.onDestroy();
    }

    /**
     * Left empty so the system back key does nothing; leaving goes through the cancel confirmation
     * or the failure dialog.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread, so setting the result and
     * finishing happen on the UI thread.
     */
    public void onEventMainThread(OrderRecieveEvent orderRecieveEvent) {
        ELog.e(orderRecieveEvent);
        // State 4 is the only state acted on; any other event is only logged.
        if (orderRecieveEvent.getState() == 4) {
            Intent intent = getIntent();
            // orderId is sent as a String, so 1052 becomes "1052" and the caller must read it with
            // getStringExtra.
            intent.putExtra("orderId", "" + orderId);
            setResult(RESULT_OK,intent);
            finish();
        }
    }
}
