/*
 * Shows a ride request while it waits for a driver. initView formats the order passed in, fills
 * the route, seat count and time labels, posts the order and starts a spinning image, while a
 * separate request fills an auto-turning ad banner. A successful post starts a 300-second
 * CountDownTimer and a listener service for the returned order id. When the timer runs out, a
 * dialog offers to cancel or to rebook, and rebooking restarts the same timer. The action bar back
 * button, the right action and the system back key all open a confirm dialog that cancels the
 * order on the server. orderId, dialog and myTimer are shared across these callbacks.
 */
package com.renvatra.freeride.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.renvatra.freeride.R;
import com.renvatra.freeride.bean.FocusAdVO;
import com.renvatra.freeride.bean.OrderInfoEntity;
import com.renvatra.freeride.common.BaseActivity;
import com.renvatra.freeride.event.NotifyEvent;
import com.renvatra.freeride.service.OrderListener;
import com.renvatra.freeride.utils.ELog;
import com.renvatra.freeride.utils.HttpUtil;
import com.renvatra.freeride.widget.MyProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import org.apache.http.Header;

public class RidePublishActivity extends BaseActivity {

    @Bind(R.id.rotation_image)
    ImageView rotationImage;
    @Bind(R.id.from)
    TextView fromTv;
    @BindString(R.string.from)
    String sFrom;
    @Bind(R.id.to)
    TextView toTv;
    @BindString(R.string.to)
    String sTo;
    @Bind(R.id.date)
    TextView mDateView;
    @Bind(R.id.num)
    TextView numTv;
    @BindString(R.string.peple)
    String sPeople;

    @Bind(R.id.anti_minutes)
    TextView minutesTv;
    @Bind(R.id.banner)
    ConvenientBanner bannerCBanner;

    /**
     * Server id of the placed order, set from the post response; cancel and rebook requests send
     * it, so before a successful post they send the default 0.
     */
    private long orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ride_publish);
        // Stores this page in the static instance field, which then holds whichever
        // RidePublishActivity was created last.
        instance = this;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    public static Activity instance = null;
    @Override
    protected void initView() {
        initHeader();
        Intent intent = getIntent();
        // Without the "info" extra there is no order to post, so the page shows a message and
        // closes.
        if (intent.hasExtra("info")) {
            orderInfo = JSON.parseObject(intent.getStringExtra("info"), OrderInfoEntity.class);
            try {
                // Pins every coordinate to eight decimal places before posting, e.g. "31.2"
                // becomes "31.20000000" and "121.123456789" becomes "121.12345679", since
                // DecimalFormat rounds half-even.
                DecimalFormat format = new DecimalFormat("0.00000000");
                orderInfo.setStartLat(format.format(Double.parseDouble(orderInfo.getStartLat())));
                orderInfo.setStartLng(format.format(Double.parseDouble(orderInfo.getStartLng())));
                orderInfo.setEndLat(format.format(Double.parseDouble(orderInfo.getEndLat())));
                orderInfo.setEndLng(format.format(Double.parseDouble(orderInfo.getEndLng())));
            }catch (NumberFormatException e){
                e.printStackTrace();
            }

            // Each label joins a bound resource string with order data: the from and to prefixes
            // go before the addresses, and the seat count goes before the people suffix.
            fromTv.setText(String.format("%s%s", sFrom, orderInfo.getStartAddr()));
            toTv.setText(String.format("%s%s", sTo, orderInfo.getEndAddr()));
            numTv.setText(String.format("%s%s", orderInfo.getdCount(), sPeople));

            // The time shown is the moment the page opened, not a time taken from the order; the
            // pattern puts month and day on the first line and hour:minute on the second.
            SimpleDateFormat formatter = new
                    SimpleDateFormat("MM月dd日\nHH:mm", Locale.getDefault());
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            mDateView.setText(formatter.format(curDate));

            // The order post and the rotation start together; the countdown does not start here
            // but only once the server accepts the order.
            sendOrder();
            startRotation();

        } else {
            showMsg("加载失败");
            finish();
        }
    }


    private void initHeader() {
        // Fetches the ad list for type "1" and, on a success reply, hands it to the banner; on
        // failure the banner is left without pages.
        final RequestParams params = new RequestParams();
        params.put("type", "1");
        HttpUtil.get("http://203.0.113.10:8383/api/ad", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                JSONObject object = HttpUtil.newInstance(bytes);
                if (HttpUtil.isSuccess(mContext, object)) {
                    final List<FocusAdVO> list = JSON.parseArray(object.getString("list"), FocusAdVO.class);
                    bannerCBanner.setPages(new CBViewHolderCreator<Holder<FocusAdVO>>() {
                        @Override
                        public Holder<FocusAdVO> createHolder() {
                            // Each banner page is one SimpleDraweeView stretched with FIT_XY to
                            // fill the page. UpdateUI loads the ad image and makes a tap open the
                            // ad's page in WebViewActivity, skipping ads whose url is empty.
                            return new Holder<FocusAdVO>() {
                                private SimpleDraweeView imageView;

                                @Override
                                public View createView(Context context) {
                                    imageView = new SimpleDraweeView(context);
                                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                    return imageView;
                                }

                                @Override
                                public void UpdateUI(Context context, int i, final FocusAdVO data) {
                                    imageView.setImageURI(Uri.parse(data.getImg()));
                                    imageView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (!TextUtils.isEmpty(data.getUrl()))
                                                WebViewActivity.startWebViewActivity(RidePublishActivity.this,
                                                        data.getTitle(), data.getUrl());
                                        }
                                    });
                                }
                            };
                        }
                    }, list).setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(int i) {
                            // Item clicks follow the same rule as the image tap: an empty url
                            // opens nothing.
                            if (!TextUtils.isEmpty(list.get(i).getUrl()))
                                WebViewActivity.startWebViewActivity(RidePublishActivity.this,
                                        list.get(i).getTitle(), list.get(i).getUrl());
                        }
                    });
                    // The two drawables mark unselected and selected pages and sit at the right
                    // edge; startTurning(3000) advances the banner every three seconds.
                    bannerCBanner.setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused});
                    bannerCBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
                    bannerCBanner.startTurning(3000);

                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                throwable.printStackTrace();

            }
        });

    }


    /**
     * 通知事件进入该方法
     *
     * @param notifyEvent
     */
    public void onEventMainThread(NotifyEvent notifyEvent) {
        ELog.e(notifyEvent);
        // Any other asktype is ignored; "finish" closes the page without calling cancelOrder.
        if (notifyEvent.getAsktype().equals("finish")) {
            finish();
        }
    }

    /**
     * Order parsed from the "info" extra; sendOrder reads its addresses, formatted coordinates and
     * seat count.
     */
    private OrderInfoEntity orderInfo;

    private void sendOrder() {
        // A new progress dialog is kept in the shared dialog field so the response callbacks can
        // close it.
        dialog = new MyProgressDialog(this);
        dialog.showDialog();
        RequestParams params = new RequestParams();
        params.put("startAddr", orderInfo.getStartAddr());
        params.put("endAddr", orderInfo.getEndAddr());
        params.put("startLng", orderInfo.getStartLng());
        params.put("startLat", orderInfo.getStartLat());
        params.put("endLng", orderInfo.getEndLng());
        params.put("endLat", orderInfo.getEndLat());
        params.put("dCount", orderInfo.getdCount());
        ELog.e("sendOrder=" + orderInfo.toString());
        HttpUtil.post("http://203.0.113.10:8383/api/book/order", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                dialog.dismiss();
                ELog.e(new String(bytes));
                JSONObject obj = JSON.parseObject(new String(bytes));
                // On a success code the 300-second countdown starts. The returned id is kept as a
                // long for later cancel and rebook calls and passed as a string to the
                // OrderListener service. RESULT_OK tells the caller an order was placed. Any other
                // code shows the server message and closes the page.
                if (obj.getIntValue("code") == HttpUtil.SUCCESS) {
                    myTimer.start();
                    orderId = obj.getLongValue("orderId");
                    Intent intent = new Intent(RidePublishActivity.this, OrderListener.class);
                    intent.putExtra("orderid", obj.getString("orderId"));
                    intent.putExtra("type", "2");
                    intent.putExtra("types", "1");
                    startService(intent);
                    setResult(Activity.RESULT_OK);
                } else {
                    showMsg(obj.getString("msg"));
                    finish();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                throwable.printStackTrace();
                // A network failure leaves the page open and switches the progress dialog to
                // retry; the countdown is not started.
                dialog.showRetry();
            }
        });
    }

    /**
     * Shared by sendOrder and rebookOrder; each call replaces it with a new dialog.
     */
    private MyProgressDialog dialog;

    @OnClick(R.id.actionBarBack)
    public void back() {
        // The action bar back button asks for confirmation, like the cancel button, instead of
        // closing the page directly.
        cancel();
    }

    @OnClick(R.id.actionBarRight)
    public void cancel() {
        // The negative button only closes the dialog, and the wait goes on. The positive button
        // first stops the countdown, so onFinish cannot fire while the cancel request is pending,
        // and then sends the cancel.
        new AlertDialog.Builder(this).setIcon(R.mipmap.com_icon_msg_n).setMessage(R.string.issure).
                setNegativeButton("不取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                myTimer.cancel();
                cancelOrder();
            }
        }).show();
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        HttpUtil.post("http://203.0.113.10:8383/api/driver/order/cancel", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                ELog.e(new String(bytes));
                JSONObject object = JSON.parseObject(new String(bytes));
                // The page closes on a success code and also on a network failure, but stays open
                // with the server message when the server refuses the cancel.
                if (HttpUtil.SUCCESS == object.getIntValue("code")) {
                    finish();
                } else {
                    showMsg(object.getString("msg"));
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                throwable.printStackTrace();
                finish();
            }
        });
    }


    /**
     * Runs for 300 000 ms with one tick per 1000 ms; it is created once with the page, and start()
     * restarts it from the full 300 seconds on each successful post or rebook.
     */
    private CountDownTimer myTimer = new CountDownTimer(300000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Shows elapsed whole seconds rather than remaining time: with 240 500 ms left, 240
            // 500 / 1000 = 240, and the label reads 300 - 240 = 60.
            minutesTv.setText(String.format("%d", 300 - millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            dispatchOrderFailure();
            // Inside the timer's anonymous class the unqualified cancel() resolves to
            // CountDownTimer.cancel(), not the page's confirm dialog; clearing the animation stops
            // the spin while the failure dialog is up.
            cancel();
            rotationImage.clearAnimation();
        }
    };

    private void dispatchOrderFailure() {
        // Offered when the countdown runs out. Cancel sends the cancel request and closes the page
        // at once, without waiting for the reply. Rebook posts again and restarts the spin before
        // the reply arrives.
        new AlertDialog.Builder(this).setMessage(R.string.order_failure_msg)
                .setNegativeButton(R.string.cancel_order, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        cancelOrder();
                        finish();
                    }
                }).setPositiveButton(R.string.againe_order, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                rebookOrder();
                startRotation();

            }
        }).show();
    }

    /**
     * 重新呼叫
     */
    private void rebookOrder() {
        dialog = new MyProgressDialog(this);
        dialog.showDialog();
        // The order id goes in the path, and no body parameters are sent.
        HttpUtil.post("http://203.0.113.10:8383/api/book/order/rebook/" + orderId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                dialog.dismiss();
                ELog.e(new String(bytes));
                JSONObject object = JSON.parseObject(new String(bytes));
                // Only a success code restarts the countdown; a refused rebook or a network
                // failure leaves the countdown stopped.
                if (HttpUtil.SUCCESS == object.getIntValue("code")) {
                    myTimer.start();
                } else {
                    showMsg(object.getString("msg"));
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                throwable.printStackTrace();
                dialog.dismiss();
            }
        });
    }

    /**
     * 用Animation来实现旋转动画效果。
     */
    private void startRotation() {
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotation);
        // LinearInterpolator turns at a constant rate, so the rotation keeps a steady speed with
        // no easing in or out.
        operatingAnim.setInterpolator(new LinearInterpolator());
        rotationImage.startAnimation(operatingAnim);
    }


    Timer timer = new Timer();

    //销毁
    @Override
    protected void onDestroy() {
        // Stopping the countdown keeps onTick and onFinish from touching this page's views or
        // opening a dialog after it is destroyed.
        myTimer.cancel();
        rotationImage.clearAnimation();
        timer.purge();
        timer.cancel();
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // The system back key does not close the page directly; it opens the same confirm dialog,
        // so closing goes through the cancel flow instead.
        cancel();
    }
}
