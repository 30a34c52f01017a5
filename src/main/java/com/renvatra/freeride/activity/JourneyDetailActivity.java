/*
 * Loads one ride booking by the id passed in the intent, then fills the detail views if the parsed
 * reply has code "0". A progress dialog covers the request and is dismissed on both success and
 * failure. The suggest button forwards the same id to SuggestionAndComplaintActivity.
 */
package com.renvatra.freeride.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.renvatra.freeride.R;
import com.renvatra.freeride.bean.RouteDetailModel;
import com.renvatra.freeride.common.BaseActivity;
import com.renvatra.freeride.utils.ELog;
import com.renvatra.freeride.utils.HttpUtil;
import com.renvatra.freeride.widget.MyProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;

/**
 * 搭车详情
 */
public class JourneyDetailActivity extends BaseActivity {

    /**
     * This order fixes the list indexes used in initView: 0 is time through 7 other, 8 is
     * actionBarTitle and 9 is pre_nickname.
     */
    @Bind({
            R.id.time, R.id.nickname, R.id.car_type, R.id.driverCount,
            R.id.address_start, R.id.address_end,
            R.id.month_km, R.id.other,
            R.id.actionBarTitle,
            R.id.pre_nickname
    })
    List<TextView> textViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_journey_detail);
    }

    @Override
    protected void initView() {
        // A missing bookid defaults to 0, and booking 0 is still requested.
        int bookid = getIntent().getIntExtra("bookid", 0);
        String title = getIntent().getStringExtra("title");
        String nickname_job = getIntent().getStringExtra("nickname_job");

        // The title is shown at once; later the same value also decides the role label at index 9.
        if (!TextUtils.isEmpty(title)) {
            textViews.get(8).setText(title);
        }

        final MyProgressDialog dialog = new MyProgressDialog(this);
        dialog.showDialog();
        HttpUtil.get("http://203.0.113.10:8383/api/user/books/" + bookid, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dialog.dismiss();
                ELog.i(new String(responseBody));
                RouteDetailModel model = JSON.parseObject(new String(responseBody), RouteDetailModel.class);
                // Any code other than "0" counts as a failure and leaves the detail fields
                // unfilled.
                if (!"0".equals(model.getCode())) {
                    showMsg("加载失败");
                } else {
                    textViews.get(0).setText(model.getDriverDate());
                    textViews.get(1).setText(nickname_job);
                    textViews.get(2).setText(model.getDriverCart());
                    // Format examples: a count of 3 shows 3人, a distance of 12.5 shows 12.5km, and
                    // a value of 20 at index 7 shows 20kg.
                    textViews.get(3).setText(String.format("%d人", model.getDriverCount()));
                    textViews.get(4).setText(model.getStartAddr());
                    textViews.get(5).setText(model.getEndAddr());
                    textViews.get(6).setText(String.format("%skm", model.getDriverkm()));
                    textViews.get(7).setText(String.format("%dkg", model.getDrivereMission()));
                    // The title 搭车详情 labels the person 车主; any other title, or a missing one,
                    // labels them 乘客.
                    if ("搭车详情".equals(title)) {
                        textViews.get(9).setText("车主");
                    } else {
                        textViews.get(9).setText("乘客");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.dismiss();
                showMsg("加载失败");
                error.printStackTrace();
            }
        });
    }


    @OnClick(R.id.actionBarBack)
    public void back() {
        finish();
    }

    @OnClick(R.id.suggest)
    public void click() {
        Bundle bundle = new Bundle();
        // The booking id is forwarded as a string under the key userId, with the same default of
        // 0.
        bundle.putString("userId", "" + getIntent().getIntExtra("bookid", 0));
        readyGo(SuggestionAndComplaintActivity.class, bundle);
    }
}
