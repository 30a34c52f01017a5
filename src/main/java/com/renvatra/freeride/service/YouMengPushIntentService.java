package com.renvatra.freeride.service;

import android.content.Context;
import android.content.Intent;

import com.renvatra.freeride.event.NotifyEvent;
import com.renvatra.freeride.event.OrderRecieveEvent;
import com.renvatra.freeride.utils.ELog;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class YouMengPushIntentService extends UmengBaseIntentService {
	private static final String TAG = YouMengPushIntentService.class.getName();
	private static final int NOTI_NUM = 122;

	/**
	 * Hands a push message on as the app's order news; when a driver has taken the order, the
	 * waiting screen also gets its OrderRecieveEvent.
	 */
	@Override
	protected void onMessage(Context context, Intent intent) {
		super.onMessage(context, intent);
		try {
			NotifyEvent event = NotifyEvent.newInstance(new UMessage(new JSONObject(intent.getStringExtra(MESSAGE_BODY))));
			EventBus.getDefault().post(event);
			if ("ORDEROKS".equals(event.getAsktype())) {
				EventBus.getDefault().post(new OrderRecieveEvent(4, event.getOrderId()));
			}
		} catch (JSONException e) {
			ELog.e(e.getMessage());
		}
	}

}
