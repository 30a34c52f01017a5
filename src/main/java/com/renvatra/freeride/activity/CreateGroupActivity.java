/*
 * Creates a group chat from a transparent, title-less window. The name and business type are
 * checked before the request goes out, together with an unchecked invite phone number. The server
 * replies with a room id, which is then joined through the Rong IM client under the entered name,
 * and the window closes only after both steps succeed. Any failure along the way leaves the
 * progress dialog in its retry state.
 */
package com.renvatra.freeride.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.renvatra.freeride.R;
import com.renvatra.freeride.utils.ELog;
import com.renvatra.freeride.utils.HttpUtil;
import com.renvatra.freeride.utils.OtherUtil;
import com.renvatra.freeride.widget.MyProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import org.apache.http.Header;

public class CreateGroupActivity extends Activity {

	private MyProgressDialog dialog;
	private EditText groupNameEt, groupTypeEt, invitePhoneEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		// requestFeature has to be called before setContentView, otherwise the framework throws an
		// exception.
		window.setBackgroundDrawableResource(android.R.color.transparent);
		window.requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_create_group);
		initView();
		findViewById(R.id.finish).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both the name and the type fields go through checkEmpty before sending; the
				// invite phone field is not checked.
				if (!OtherUtil.checkEmpty(groupNameEt)
						&& !OtherUtil.checkEmpty(groupTypeEt))
					createGroupChat();
			}
		});
	}

	private void createGroupChat() {
		dialog = new MyProgressDialog(CreateGroupActivity.this);
		dialog.showDialog();
		RequestParams params = new RequestParams();
		// Appending "" turns the editable text into a String, so an empty phone field is sent as
		// an empty value.
		params.put("name", groupNameEt.getText() + "");
		params.put("business", groupTypeEt.getText() + "");
		params.put("mobile", invitePhoneEt.getText() + "");
		ELog.e(groupNameEt.getText() + "");
		ELog.e(groupTypeEt.getText() + "");

		HttpUtil.post("http://203.0.113.10/v1/room/create", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						ELog.e(new String(responseBody));
						JSONObject jsonObject = JSONObject
								.parseObject(new String(responseBody));
						if (jsonObject.getIntValue("code") == HttpUtil.SUCCESS) {
							// getLongValue gives 0 when the field is missing; the id is turned
							// into a string for joinGroup.
							Long roomId = jsonObject.getLongValue("roomId");
							RongIM.getInstance()
									.getRongIMClient()
									.joinGroup("" + roomId,
											groupNameEt.getText() + "",
											new RongIMClient.OperationCallback() {
												@Override
												public void onSuccess() {
													dialog.dismiss();
													finish();
												}

												@Override
												public void onError(
														RongIMClient.ErrorCode errorCode) {
													dialog.showRetry();
												}
											});
						} else {
							dialog.showRetry();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						dialog.showRetry();
					}
				});
	}

	private void initView() {
		groupNameEt = (EditText) findViewById(R.id.group_name);
		groupTypeEt = (EditText) findViewById(R.id.group_type);
		invitePhoneEt = (EditText) findViewById(R.id.invite_phone);
	}
}
