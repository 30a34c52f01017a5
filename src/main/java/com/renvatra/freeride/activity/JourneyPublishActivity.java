/*
 * Screen where a user publishes a trip with a departure time, start and end addresses, a passenger
 * count and an optional note. The time comes from a date dialog chained to a time dialog. Each
 * address comes back as a GetLocaltionEvent after AddressSearchActivity is opened, and curMode
 * decides whether it fills the start or the end. submit checks the required fields, then getauth
 * asks the server for the user's state, and if that state allows the chosen route type, sendorder
 * posts the order. A successful post starts the OrderListener service with the new order id and
 * closes the screen with RESULT_OK.
 */
package com.renvatra.freeride.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.renvatra.freeride.R;
import com.renvatra.freeride.bean.GetLocaltionEvent;
import com.renvatra.freeride.common.BaseActivity;
import com.renvatra.freeride.service.OrderListener;
import com.renvatra.freeride.utils.ELog;
import com.renvatra.freeride.utils.HttpUtil;
import com.renvatra.freeride.utils.OtherUtil;
import com.renvatra.freeride.widget.MyProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Calendar;

import org.apache.http.Header;

public class JourneyPublishActivity extends BaseActivity {

    @Bind(R.id.msg_type)
    RadioGroup mMsgType;
    @Bind(R.id.time)
    TextView   mTime;
    @Bind(R.id.form)
    TextView   mFrom;
    @Bind(R.id.to)
    TextView   mTo;
    @Bind(R.id.id_tv_tip)
    TextView   mIdTvTip;
    @Bind(R.id.id_tv_people_numbers)
    EditText mIdTvPeopleNumbers;
    @Bind(R.id.id_tv_people_other)
    EditText   mIdTvPeopleOther;
    /**
     * Coordinates are kept as the strings carried by GetLocaltionEvent and are parsed to doubles
     * only in sendorder; each pair stays null until an address for that end has been picked.
     */
    String mFromLat, mFromLon, mToLat, mToLon
            ,msg
            ;
    boolean
            auth = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_journey_publish);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void initView() {
    }

    private static final int REQ_FROM = 1101;
    private static final int REQ_TO   = 1102;
    /**
     * Records which address field was tapped last; it starts as REQ_FROM, so an event that arrives
     * before any tap fills the start.
     */
    private int curMode = REQ_FROM;
    /**
     * Writes the picked address and coordinates into whichever side curMode names, so address must
     * run before each search for the result to land in the right field.
     */
    public void onEventMainThread(GetLocaltionEvent event) {
        if (curMode == REQ_FROM) {
            mFrom.setText(event.getAddr());
            mFromLat = event.getLat();
            mFromLon = event.getLon();
        } else {
            mTo.setText(event.getAddr());
            mToLat = event.getLat();
            mToLon = event.getLon();
        }
    }

    @OnClick(R.id.time)
    public void time() {
        // calendar is now plus 15 minutes and calendars is now plus 24 hours, both captured once
        // when the dialog opens, and together they bound the accepted time. For example, opening
        // at 10:00 accepts 10:15 today through 10:00 tomorrow: 10:10 today is rejected as too
        // early and 10:30 tomorrow as too late.
        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, 15);
        final Calendar calendars = Calendar.getInstance();
        calendars.add(Calendar.MINUTE, 24 * 60);

        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            // Flag scoped to this one dialog's listener, so only the first onDateSet call opens a
            // time picker and any later call is ignored.
            boolean mFired = false;

            @Override
            public void onDateSet(DatePicker datePicker, final int year, final int month, final int day) {
                if (!mFired) {
                    mFired = true;
                    new TimePickerDialog(JourneyPublishActivity.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int hour, int minute) {

                            Calendar cal = Calendar.getInstance();
                            // Combines the chosen date with the chosen time; month is zero-based,
                            // as in Calendar, which is why the formatting below adds 1.
                            cal.set(year, month, day, hour, minute);

                            // A negative l means the choice falls before the 15-minute lower
                            // bound, so a message is shown and mTime keeps its old text.
                            long l = cal.getTimeInMillis() - calendar.getTimeInMillis();
                            if (l < 0) {
                                showMsg("请选择晚于当前15分钟的时间");
                            } else {
                                long s = calendars.getTimeInMillis() - cal.getTimeInMillis();
                                if (s < 0) {
                                    showMsg("请选择早于当前后一天的时间");
                                } else {
                                    // Stored as yyyy-MM-dd HH:mm, the same text that sendorder
                                    // later sends as startTime.
                                    mTime.setText(String.format("%d-%02d-%02d %02d:%02d", year, month + 1, day, hour, minute));
                                }
                            }
                        }
                    }
                            , calendar.get(Calendar.HOUR_OF_DAY)
                            , calendar.get(Calendar.MINUTE)
                            , true).show();


                }
            }
        }
                , calendar.get(Calendar.YEAR)
                , calendar.get(Calendar.MONTH)
                , calendar.get(Calendar.DAY_OF_MONTH)
        );
        Calendar cal = Calendar.getInstance();   //获取日历对象
        int year = cal.get(Calendar.YEAR);//获取年份
        int month = cal.get(Calendar.MONTH);  //获取月份
        int day = cal.get(Calendar.DAY_OF_MONTH);//获取日
        // The dialog was built with the date of now plus 15 minutes; this resets its shown date to
        // today.
        dialog.updateDate(year,month,day);
        // The picker allows dates from just before the current moment up to seven days ahead
        // (24*60*60*1000*7 ms), while the time listener above still applies the 24-hour upper
        // bound.
        dialog.getDatePicker().setMinDate(cal.getTimeInMillis() -1000);
        dialog.getDatePicker().setMaxDate( 24*60*60*1000*7+cal.getTimeInMillis());
        dialog.show();
    }


    @OnClick({R.id.form, R.id.to})
    public void address(TextView v) {
        // The tapped view's id selects which side the next GetLocaltionEvent will fill.
        curMode = v.getId() == R.id.form ? REQ_FROM : REQ_TO;
        readyGo(AddressSearchActivity.class);
    }


    @OnClick(R.id.actionBarBack)
    public void back() {
        finish();
    }
    @OnClick(R.id.submit)
    public void submit() {
        // Stops at the first of the four required fields for which checkEmpty returns true; the
        // note field is not checked, because sendorder treats it as optional.
        if(OtherUtil.checkEmpty(mTime)){
            return;
        }if(OtherUtil.checkEmpty(mFrom)){
            return;
        }if(OtherUtil.checkEmpty(mTo)){
            return;
        }if(OtherUtil.checkEmpty(mIdTvPeopleNumbers)){
            return;
        }
            // Route type is 0 when the ride button is checked and 1 for any other state, including
            // none checked.
            int  type = mMsgType.getCheckedRadioButtonId()==R.id.ride? 0 : 1;
            getauth(type);


    }
    /**
     * Fetches the user's state and calls sendorder only when it fits the type: type 0 needs
     * driverState 1, and type 1 accepts driverState 1 or 3; any other combination shows a message.
     * If code is not SUCCESS, nothing happens at all.
     */
    public void getauth(final int type){
        HttpUtil.get("http://203.0.113.10:8383/api/auth", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JSONObject jsonObject = JSON.parseObject(new String(responseBody));
                if(jsonObject.getInteger("code") == HttpUtil.SUCCESS){
                    if(jsonObject.getInteger("driverState") == 1 && type==0){
                        sendorder();
                    }else if (jsonObject.getInteger("driverState") != 1 && type==0){
                        msg = "未通过车辆信息的认证，不能发布预约";
                        showMsg(msg);
                    }else if (jsonObject.getInteger("driverState") == 1 && type==1){
                            sendorder();
                    }else if(jsonObject.getInteger("driverState") ==3 &&type==1){
                            sendorder();
                    }else if (jsonObject.getInteger("driverState") !=3 && jsonObject.getInteger("driverState") !=1 && type==1){
                        msg = "未通过个人信息的认证，不能发布预约";
                        showMsg(msg);
                    }
                }

            }

            // A failed state request reports a publish failure without sending the order.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                showMsg("发布失败!");
            }
        });
    }

    /**
     * Progress dialog shared between sendorder and its response callbacks, which dismiss it.
     */
    private MyProgressDialog dialog;
    public void sendorder() {
            dialog = new MyProgressDialog(JourneyPublishActivity.this);
            dialog.showDialog();
            RequestParams params = new RequestParams();
            params.put("startTime", mTime.getText());
            params.put("startAddr", mFrom.getText());
            params.put("endAddr", mTo.getText());
            params.put("startLng", mFromLon);
            params.put("startLat", mFromLat);
            params.put("endLng", mToLon);
            params.put("endLat", mToLat);
            params.put("routeType", mMsgType.getCheckedRadioButtonId() == R.id.ride ? 0 : 1);
            params.put("dCount", mIdTvPeopleNumbers.getText());
            // The note is sent only when isEmptys reports it as non-empty.
            if (!OtherUtil.isEmptys(mIdTvPeopleOther.getText().toString())) {
                params.put("other", mIdTvPeopleOther.getText());
            }


            // Parses the four coordinate strings and measures the straight-line distance between
            // start and end with the Baidu DistanceUtil.
            double distance = DistanceUtil.getDistance(new LatLng(Double.parseDouble(mFromLat), Double.parseDouble(mFromLon)), new LatLng(Double.parseDouble(mToLat), Double.parseDouble(mToLon)));
            // The post below is the only statement of this else. With a distance under 300, the
            // order is never sent and the progress dialog is closed here; from 300 up, the request
            // goes out and its callbacks close the dialog.
            if (distance < 300) {
                dialog.dismiss();
                showMsg("起点和终点太近，请重新选择!");
            } else

            HttpUtil.post("http://203.0.113.10:8383/api/routeOrder", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    ELog.i(new String(responseBody));
                    dialog.dismiss();
                    JSONObject obj = JSON.parseObject(new String(responseBody));
                    // The server's code is compared as a string, and anything other than "0" shows
                    // the server's msg while keeping the screen open.
                    if (!"0".equals(obj.getString("code"))) {
                        showMsg(obj.getString("msg"));
                    } else {
                        // On success, the new order id, the route type as "0" or "1", and types
                        // "1" are passed to the OrderListener service.
                        Intent intent = new Intent(JourneyPublishActivity.this, OrderListener.class);
                        intent.putExtra("orderid", obj.getString("orderId"));
                        intent.putExtra("type", mMsgType.getCheckedRadioButtonId() == R.id.ride ? "0" : "1");
                        intent.putExtra("types", "1");
                        startService(intent);
                        showMsg("发布成功!");
                        setResult(RESULT_OK);
                        finish();
                    }
                }

                // A network or HTTP failure closes the dialog and leaves the form filled in, so
                // submit can be pressed again.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    dialog.dismiss();
                    showMsg("发布失败!");
                    error.printStackTrace();
                }
            });

    }


}
