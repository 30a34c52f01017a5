/*
 * Loads the driver's verification record with one GET request when the screen is created, then
 * fills the text labels and two images from it. initData shows a progress dialog and parses the
 * JSON reply. On success it stores the numeric driverState and passes the parsed info object to
 * setData, which maps that state to a status label. On a non-success code or a network failure the
 * dialog stays open with a failure message. The back control starts the passenger screen and
 * finishes this one.
 */
package com.renvatra.freeride.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.renvatra.freeride.R;
import com.renvatra.freeride.bean.DriverAuthEntity;
import com.renvatra.freeride.utils.ELog;
import com.renvatra.freeride.utils.HttpUtil;
import com.renvatra.freeride.widget.MyProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class AuthInforActivity extends MyActivity {

	private MyProgressDialog dialog;
	private TextView stateTv, nameTv, idNOTv, carNoTv, carTypeTv;
	private SimpleDraweeView driveImg, rideImg;
	/**
	 * Verification state taken from the reply and read by setData; codes -1 to 2 map to labels,
	 * and any other value leaves the status label empty.
	 */
	private int driverState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authentication_information);
		initView();
		initData();
	}

	private void initView() {
		stateTv = (TextView) findViewById(R.id.auth_state);
		nameTv = (TextView) findViewById(R.id.name);
		idNOTv = (TextView) findViewById(R.id.id_no);
		carNoTv = (TextView) findViewById(R.id.car_no);
		carTypeTv = (TextView) findViewById(R.id.car_type);

		driveImg = (SimpleDraweeView) findViewById(R.id.img_drive);
		rideImg = (SimpleDraweeView) findViewById(R.id.img_ride);

		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AuthInforActivity.this,
						PassengerActivity.class));
				finish();
			}
		});
	}

	private void initData() {
		dialog = new MyProgressDialog(this);
		dialog.showDialog("正在加载，请稍候");
		HttpUtil.get("http://203.0.113.10/v1/auth", new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				ELog.e(new String(responseBody));
				JSONObject jsonObject = JSON.parseObject(new String(
						responseBody));
				if (jsonObject.getInteger("code").equals(HttpUtil.SUCCESS)) {
					// 加载成功
					driverState = jsonObject.getIntValue("driverState");
					dialog.dismiss();
					DriverAuthEntity entity = JSON.parseObject(jsonObject
							.getString("info"), DriverAuthEntity.class);
					setData(entity);
				} else {
					// 加载失败
					dialog.setMessage("加载失败");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// The dialog is not dismissed here, so the failure message stays on screen.
				dialog.setMessage("加载失败");
			}
		});
	}

	private void setData(DriverAuthEntity entity) {
		// Stays empty for unknown states; for example, state 3 falls through to default and the
		// status label is set to an empty text.
		String temp = "";
		switch (driverState) {
		case -1:
			temp = "未认证";
			break;
		case 0:
			temp = "等待审核";
			break;
		case 1:
			// Only the verified state also replaces the text of the info banner.
			temp = "已认证";
			((TextView) findViewById(R.id.info)).setText("您的信息已完善，开始助人为乐吧！");
			break;
		case 2:
			temp = "未通过";
			break;
		default:
			break;
		}
		stateTv.setText(temp);
		nameTv.setText(entity.getFullname());
		carNoTv.setText(entity.getCar());
		carTypeTv.setText(entity.getCarType());
		// Each image is set only when its URL string is non-empty, so a blank field leaves that
		// image view as it was.
		if (!TextUtils.isEmpty(entity.getDriverf1()))
			driveImg.setImageURI(Uri.parse(entity.getDriverf1()));
		if (!TextUtils.isEmpty(entity.getDriverf2()))
			rideImg.setImageURI(Uri.parse(entity.getDriverf2()));
	}
}
