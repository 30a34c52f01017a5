/*
 * Collects a departure time, start and end addresses and a route type, then posts them to the
 * server as a new route. Tapping the time field chains a date picker into a time picker and writes
 * the result back into that same field, which is then read as the value sent. The submit handler
 * checks the three text fields in order and sends only when all pass; the activity closes once the
 * server answers successfully.
 */
package com.renvatra.freeride.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.renvatra.freeride.R;
import com.renvatra.freeride.utils.HttpUtil;
import com.renvatra.freeride.utils.OtherUtil;
import com.renvatra.freeride.widget.MyProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Calendar;

import org.apache.http.Header;

/**
 * 发送行车路线,拼车路线页面
 * 
 */
public class SendRouteActivity extends MyActivity {

	private TextView timeTv;
	private EditText fromEt;
	private EditText toEt;
	private Button submitBtn;
	private RadioGroup sgTypeRG;
	private MyProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_release_message);
		initView();
	}

	private void initView() {
		timeTv = (TextView) findViewById(R.id.time);
		fromEt = (EditText) findViewById(R.id.form);
		toEt = (EditText) findViewById(R.id.to);
		sgTypeRG = (RadioGroup) findViewById(R.id.msg_type);
		submitBtn = (Button) findViewById(R.id.submit);

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 运用dialog实现日历点击选择
		timeTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Calendar calendar = Calendar.getInstance();
				DatePickerDialog dialog = new DatePickerDialog(SendRouteActivity.this,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker datePicker, final int year, final int month, final int day) {
								new TimePickerDialog(SendRouteActivity.this,
										new TimePickerDialog.OnTimeSetListener() {
											@Override
											public void onTimeSet(TimePicker timePicker, int hour, int minute) {
												// DatePicker months are zero-based, hence the +1:
												// picking 5 March 2024 at 9:07 gives month 2 and the
												// text "2024-03-05 09:07".
												timeTv.setText(String.format("%d-%02d-%02d %02d:%02d",
														year, (month + 1), day, hour, minute));
											}
										}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
							}
						}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
				/* 能够选择的时间按以下设定，设定为当前时间 向后一个星期的时间跨度 */
				dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
				// 7 * 24 * 3600 * 1000 is 604,800,000 ms, one week, which fits in an int before
				// being added to the long timestamp; with the minimum this limits picks to today
				// through one week ahead.
				dialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000 + 7 * 24 * 3600 * 1000);
				dialog.show();
			}
		});

		// 发送信息前的判断
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The branches are empty on purpose: the first field that checkEmpty flags stops
				// the chain, and only when time, start and destination all pass is sendNewRoute
				// called.
				if (OtherUtil.checkEmpty(timeTv)) {
				} else if (OtherUtil.checkEmpty(fromEt)) {
				} else if (OtherUtil.checkEmpty(toEt)) {
				} else {
					sendNewRoute();
				}
			}
		});
	}

	/**
	 * 添加新的行车路线,拼车路线到服务器
	 */
	private void sendNewRoute() {
		dialog = new MyProgressDialog(this);
		dialog.showDialog();
		RequestParams params = new RequestParams();
		params.put("startTime", timeTv.getText()); // 日期
		params.put("startAddr", fromEt.getText()); // 起始点
		params.put("endAddr", toEt.getText()); // 终点
		// Any selection other than the ride button, including no selection, sends type 2.
		params.put("routeType", sgTypeRG.getCheckedRadioButtonId() == R.id.ride ? 1 : 2);
		HttpUtil.post("http://203.0.113.10/v1/route/push", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Success is judged by the HTTP callback alone; the response body is not
						// read before the screen closes.
						dialog.dismiss();
						finish();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						dialog.showRetry();
					}
				});
	}

}
