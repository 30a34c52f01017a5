/*
 * Settings screen for a chat conversation, opened through a data Uri. The target id and title come
 * from its query parameters, and the conversation type comes from its last path segment. Private
 * chats hide the invite and quit controls, while every other type shows them. Inviting asks for a
 * phone number in an edit dialog and posts it to the room's invite endpoint. Quitting asks for
 * confirmation, leaves the group through the Rong IM client and starts the entrance screen. Both
 * actions share the one progress dialog field, which is replaced by each call.
 */
package com.renvatra.freeride.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvatra.freeride.R;
import com.renvatra.freeride.utils.HttpUtil;
import com.renvatra.freeride.widget.EditDialog;
import com.renvatra.freeride.widget.MyProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import org.apache.http.Header;

public class ConverSettingActivity extends MyActivity {

	private TextView nameTv;
	private ImageView addFriendImg;
	private Button quitBtn;
	/**
	 * The launching Intent's data Uri; onCreate reads its parameters directly, so it has to be
	 * present.
	 */
	private Uri data;
	private MyProgressDialog dialog;
	private String targetId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_conver_setting);

		data = getIntent().getData();
		targetId = data.getQueryParameter("targetId");
		// The segment is upper-cased to match the enum constant names, so a segment such as
		// private resolves to PRIVATE; a segment with no matching constant makes valueOf throw
		// IllegalArgumentException.
		Conversation.ConversationType type = Conversation.ConversationType
				.valueOf(data.getLastPathSegment().toUpperCase());

		// initView must run before the title and visibility are set, because it assigns the views
		// used below.
		initView();

		nameTv.setText(data.getQueryParameter("title"));

		if (type.equals(Conversation.ConversationType.PRIVATE)) {
			addFriendImg.setVisibility(View.GONE);
			quitBtn.setVisibility(View.GONE);
		} else {
			addFriendImg.setVisibility(View.VISIBLE);
			quitBtn.setVisibility(View.VISIBLE);
		}
	}

	private void initView() {
		nameTv = (TextView) findViewById(R.id.de_chatroom_name);
		addFriendImg = (ImageView) findViewById(R.id.add_friend);
		quitBtn = (Button) findViewById(R.id.de_fr_delete);

		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		addFriendImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				new EditDialog(ConverSettingActivity.this, "请输入电话号码",
						new EditDialog.OnClickListener() {
							@Override
							public void onOk(String content) {
								// An empty entry is ignored and sends no request.
								if (!TextUtils.isEmpty(content))
									inviteFriend(content);
							}

							@Override
							public void onCancel() {

							}
						}).show();
			}
		});
		quitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				new AlertDialog.Builder(ConverSettingActivity.this)
						.setTitle("提示")
						.setMessage("是否确认退出，操作不可逆。")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialogInterface,
											int i) {
										// Only the positive button leads to quitGroup; the
										// negative button just closes the dialog.
										quitGroup();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialogInterface,
											int i) {
									}
								}).show();
			}
		});
	}

	private void quitGroup() {
		dialog = new MyProgressDialog(this);
		dialog.showDialog();
		RongIM.getInstance().getRongIMClient()
				.quitGroup(targetId, new RongIMClient.OperationCallback() {
					@Override
					public void onSuccess() {
						// After leaving the group, this screen starts the entrance screen and
						// finishes rather than going back to the chat.
						dialog.dismiss();
						startActivity(new Intent(ConverSettingActivity.this,
								EntranceActivity.class));
						finish();
					}

					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {
						// On an error the dialog switches to its retry state instead of closing.
						dialog.showRetry();
					}
				});
	}

	private void inviteFriend(String content) {
		dialog = new MyProgressDialog(this);
		dialog.showDialog();
		// The target id is appended to the path, and the phone number is sent as the mobile form
		// field.
		HttpUtil.post("http://203.0.113.10/v1/room/invite/" + targetId, new RequestParams(
				"mobile", content), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				JSONObject jsonObject = JSON.parseObject(new String(
						responseBody));
				// The code is read with getIntValue, which yields 0 when the field is absent, and
				// is compared with ==.
				if (jsonObject.getIntValue("code") == HttpUtil.SUCCESS) {
					dialog.dismiss();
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

}
