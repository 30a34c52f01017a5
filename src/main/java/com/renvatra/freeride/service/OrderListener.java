/*
 * Background service that polls the order listener endpoint every five seconds for one order and
 * turns state changes into screens or notification events. onStartCommand stores the order id and
 * type, saves them to shared preferences and schedules pollTask. pollTask only sends a message to
 * handler, whose handleMessage calls orderstatelistener, and each reply re-posts pollTask while it
 * is non-null. The loop therefore runs until onDestroy clears it. The last state acted on is kept
 * in state so that each new value acts once, and a FAILURE reply raises a one-time system alert.
 */
package com.renvatra.freeride.service;

import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvatra.freeride.R;
import com.renvatra.freeride.activity.EntranceActivity;
import com.renvatra.freeride.activity.Ride2DriverActivity;
import com.renvatra.freeride.activity.Ride2PassengerActivity;
import com.renvatra.freeride.bean.PassengerStage;
import com.renvatra.freeride.bean.TopicRouteVO;
import com.renvatra.freeride.event.DriverStateEvent;
import com.renvatra.freeride.event.NotifyEvent;
import com.renvatra.freeride.event.PassengerStateEvent;
import com.renvatra.freeride.utils.ELog;
import com.renvatra.freeride.utils.HttpUtil;
import com.renvatra.freeride.utils.OtherUtil;
import com.renvatra.freeride.utils.SpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

public class OrderListener extends Service {
	/**
	 * Starts at 0, so the first state from 1 to 6 in a reply counts as a change.
	 */
	int state = 0;
	String orderid;
	/**
	 * Parsed from the "type" extra, it picks the activity for state 1 and the event kind for state
	 * 5.
	 */
	int type;
	/**
	 * Non-null means polling is live: both response callbacks re-post it only then. onDestroy
	 * nulls it after clearing the queue, so a late reply cannot restart the loop.
	 */
	Runnable pollTask;
	/**
	 * Set when the not-found dialog is built and never reset to false, so later FAILURE replies
	 * show nothing.
	 */
	boolean dialogShown = false;
	String nickname = "";
	Intent intent = null;
	/**
	 * Copied from the "types" extra; each state branch acts only when it equals "1", and every
	 * SUCCESS reply sets it to "1" at the end.
	 */
	String notifyEnabled = null;
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		EventBus.getDefault().register(this);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the pending poll and any queued message before pollTask is cleared.
		handler.removeCallbacksAndMessages(null);
		pollTask = null;
		EventBus.getDefault().unregister(this);
	}
	public void onEventMainThread(DriverStateEvent event) {
	}


	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		System.out.println(intent);
		// A null intent is only printed; polling starts only when an intent carries a non-empty
		// orderid.
		if(intent==null){
			System.out.println(intent);
		}
		else if(!OtherUtil.isEmptys(intent.getStringExtra("orderid"))){
			orderid = intent.getStringExtra("orderid");
			// type must be an integer string; a missing or non-numeric extra throws
			// NumberFormatException here.
			type = Integer.parseInt(intent.getStringExtra("type"));
			notifyEnabled = intent.getStringExtra("types");
			SpUtil.setStringSharedPerference("orderid", orderid);
			SpUtil.setStringSharedPerference("type", type + "");
			pollTask = new Runnable() {
	            @Override
	            public void run() {
	                handler.sendMessage(handler.obtainMessage());
	            }
	        };
	        // The first query goes out five seconds after start, not at once.
	        handler.postDelayed(pollTask, 5000);
		}
        
		return super.onStartCommand(intent, flags, startId);
	}
	/**
	 * Built with the creating thread's looper, and its messages carry no payload and only trigger
	 * a query for the current orderid field.
	 */
	Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            orderstatelistener(orderid);
        }
    };
	private void orderstatelistener(final String orderid) {

		RequestParams rp = new RequestParams();
		rp.put("orderId",orderid );
		HttpUtil.post("http://203.0.113.10:8383/api/book/order/listener", rp, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				if (pollTask != null) handler.postDelayed(pollTask, 5000);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				ELog.i(new String(responseBody));
				// The next poll is queued before the body is parsed, so a reply that fails to
				// parse does not stop polling.
				if (pollTask != null) handler.postDelayed(pollTask, 5000);
				JSONObject obj = JSON.parseObject(new String(responseBody));
				if (HttpUtil.SUCCESS == obj.getIntValue("code")) {
					TopicRouteVO topicRouteVO = JSON.parseObject(obj.getString("user"),TopicRouteVO.class);
                    // Refreshed on every SUCCESS reply, and carried as custom by each event below.
                    nickname = OtherUtil.getname(topicRouteVO.getNickname(), topicRouteVO.getFullname(), topicRouteVO.getMobile(), topicRouteVO.getSex());
                    // Each branch needs a state different from the last one acted on, so a
                    // repeated reply does nothing. State 1 opens a ride screen as a new task
                    // because a service has no activity task of its own.
                    if(topicRouteVO.getState() == 1 && state != topicRouteVO.getState() && "1".equals(notifyEnabled)){
                    	state = topicRouteVO.getState();
                    	// Types 0, 3 and 5 open Ride2DriverActivity, and types 1, 2 and 6 open
                    	// Ride2PassengerActivity.
                    	if(type == 0){
    						intent = new Intent(OrderListener.this, Ride2DriverActivity.class);
                    	}else if(type == 1){
                    		intent = new Intent(OrderListener.this, Ride2PassengerActivity.class);
                    	}
                    	else if(type == 2){
                    		intent = new Intent(OrderListener.this, Ride2PassengerActivity.class);
                    	}
                    	else if(type == 3){
                    		intent = new Intent(OrderListener.this, Ride2DriverActivity.class);
                    	}
                    	else if(type == 5){
                    		intent = new Intent(OrderListener.this, Ride2DriverActivity.class);
                    	}
                    	else if(type == 6){
                    		intent = new Intent(OrderListener.this, Ride2PassengerActivity.class);
                    	}
                    	notifyEnabled = "1";
		    	 		intent.putExtra("orderId", orderid);
		    	 		intent.putExtra("type", type + "");
		    	 		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    			startActivity(intent);
                    }
                    else if(topicRouteVO.getState() == 2&& state != topicRouteVO.getState() && "1".equals(notifyEnabled)){
                    	state = topicRouteVO.getState();
                    	NotifyEvent notifyEvent = new NotifyEvent();
                    	notifyEvent.setAsktype("ORDERGETON");
                    	notifyEvent.setOrderId(orderid);
                    	notifyEvent.setTitle("乘客上车");
                    	notifyEvent.setCustom(nickname);
                    	notifyEnabled = "1";
                        // The boarding event is posted only when the order's user id differs from
                        // EntranceActivity.userid, but state is recorded either way.
                        if (EntranceActivity.userid != topicRouteVO.getUserId()) {
                            EventBus.getDefault().post(notifyEvent);
                        }
                    }
                    else if(topicRouteVO.getState() == 3 && state != topicRouteVO.getState() && "1".equals(notifyEnabled)){
                    	state = topicRouteVO.getState();
                    	NotifyEvent notifyEvent = new NotifyEvent();
                    	notifyEvent.setAsktype("ORDERCOMPLETE");
                    	notifyEvent.setOrderId(orderid);
                    	notifyEvent.setTitle("乘客下车");
                    	notifyEvent.setCustom(nickname);
                    	notifyEnabled = "1";
                        EventBus.getDefault().post(notifyEvent);
                        }
                    else if(topicRouteVO.getState() == 4 && state != topicRouteVO.getState() && "1".equals(notifyEnabled)){
                    	notifyEnabled = "1";
                      //判断谁取消的
                		if (EntranceActivity.userid != topicRouteVO.getUserId()) {
                			state = topicRouteVO.getState();
                			NotifyEvent notifyEvent = new NotifyEvent();
                			notifyEvent.setAsktype("ORDERGCANCEL");
                			notifyEvent.setOrderId(orderid);
                			notifyEvent.setTitle("取消订单");
                			notifyEvent.setCustom(nickname);
                			EventBus.getDefault().post(notifyEvent);
                        }
                		else if(EntranceActivity.userid != topicRouteVO.getUserDriverId() && "1".equals(notifyEnabled)){
                			state = topicRouteVO.getState();
                			NotifyEvent notifyEvent = new NotifyEvent();
                			notifyEvent.setAsktype("ORDERGCANCEL");
                			notifyEvent.setOrderId(orderid);
                			notifyEvent.setTitle("取消订单");
                			notifyEvent.setCustom(nickname);
                			EventBus.getDefault().post(notifyEvent);
                		}
                        
        			}
                    else if(topicRouteVO.getState() == 5 && state != topicRouteVO.getState() && "1".equals(notifyEnabled)){
                    	state = topicRouteVO.getState();
                    	//判断是司机还是乘客
                    	notifyEnabled = "1";
                    	// State 5 posts ORDEROKS for type 6 and ORDEROK for type 5, while other
                    	// types only record the state.
                    	if(type == 6){
                    		NotifyEvent notifyEvent = new NotifyEvent();
                        	notifyEvent.setAsktype("ORDEROKS");
                        	notifyEvent.setOrderId(orderid);
                        	notifyEvent.setTitle("确认订单");
                        	notifyEvent.setCustom(nickname);
                        	EventBus.getDefault().post(notifyEvent);
                    	}else if(type == 5){
                    		NotifyEvent notifyEvent = new NotifyEvent();
                        	notifyEvent.setAsktype("ORDEROK");
                        	notifyEvent.setOrderId(orderid);
                        	notifyEvent.setTitle("确认订单");
                        	notifyEvent.setCustom(nickname);
                        	EventBus.getDefault().post(notifyEvent);
                    	}
                    }
                    else if(topicRouteVO.getState() == 6 && state != topicRouteVO.getState() && "1".equals(notifyEnabled)){
                    	state = topicRouteVO.getState();
                    	NotifyEvent notifyEvent = new NotifyEvent();
                    	notifyEvent.setAsktype("ORDERNO");
                    	notifyEvent.setOrderId(orderid);
                    	notifyEvent.setTitle("无效订单");
                    	notifyEvent.setCustom(nickname);
                    	notifyEnabled = "1";
                    	EventBus.getDefault().post(notifyEvent);
                    }
                    // After any SUCCESS reply notifyEnabled becomes "1", so from the next poll on
                    // the branches act even when the start intent gave another value.
                    notifyEnabled = "1";
				} else if (obj.getIntValue("code") == HttpUtil.FAILURE) {
                    if (!dialogShown) {
                        // A service has no window of its own: the dialog takes the app's theme
                        // and a window of its own type, and shows once.
                        dialogShown = true;
                        AlertDialog alert = new AlertDialog.Builder(new ContextThemeWrapper(OrderListener.this, R.style.AppTheme))
                                .setTitle("新消息提醒")
                                .setMessage("订单不存在或已取消")
                                .setCancelable(false)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Pressing OK posts STAGE_HOME with this order id, and
                                        // polling carries on afterwards.
                                        EventBus.getDefault().post(new PassengerStateEvent(PassengerStage.STAGE_HOME, orderid));
                                        dialogShown = true;
                                    }
                                }).create();
                        // Showing this window type from a service relies on the app holding the
                        // system alert window permission.
                        alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                        alert.show();

                    }
                }
				
			}
		});
		
		
	}

}
