package com.renvatra.freeride.service;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.UmengBaseIntentService;

public class YouMengPushIntentService extends UmengBaseIntentService {
	private static final String TAG = YouMengPushIntentService.class.getName();
	private static final int NOTI_NUM = 122;

	@Override
	protected void onMessage(Context context, Intent intent) {
		super.onMessage(context, intent);
		
	}

}
