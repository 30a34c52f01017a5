/*
 * Lists ride bookings near a position passed in by the calling screen. onCreate reads lat and lng
 * from the intent, and initData sends them as query parameters. It then parses the reply's "list"
 * array into BookInfoEntity objects and hands them to DriverOrderAdapter for the list view.
 */
package com.renvatra.freeride.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvatra.freeride.R;
import com.renvatra.freeride.adapter.DriverOrderAdapter;
import com.renvatra.freeride.bean.BookInfoEntity;
import com.renvatra.freeride.utils.ELog;
import com.renvatra.freeride.utils.HttpUtil;
import com.renvatra.freeride.widget.MyProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;

public class SearchOrderActivity extends MyActivity {

    private ListView listView;
    private double curLat;
    private double curLng;
    private MyProgressDialog dialog;
    private List<BookInfoEntity> entities;
    private DriverOrderAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_order);
        Intent intent = getIntent();
        // Missing extras default to 0.0, so a caller that omits them still sends a request, just
        // for the point at latitude 0 and longitude 0.
        curLat = intent.getDoubleExtra("lat", 0.0);
        curLng = intent.getDoubleExtra("lng", 0.0);
        listView = (ListView) findViewById(R.id.listview);
        initData();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        dialog = new MyProgressDialog(this);
        // The dialog stays up until the list is set; a non-success code or a network failure
        // switches it to its retry state instead of closing it.
        dialog.showDialog();
        RequestParams params = new RequestParams();
        params.put("lng", curLng);
        params.put("lat", curLat);
        ELog.e(curLat + " " + curLng);
        HttpUtil.get("http://203.0.113.1/v1/driver/books", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JSONObject jsonObject = JSON.parseObject(new String(responseBody));
                ELog.e(new String(responseBody));
                if (jsonObject.getIntValue("code") == HttpUtil.SUCCESS) {
                    dialog.dismiss();
                    // A new adapter is built from the parsed list on each successful load rather
                    // than updating an existing one.
                    entities = JSON.parseArray(jsonObject.getString("list"), BookInfoEntity.class);
                    adapter = new DriverOrderAdapter(entities, SearchOrderActivity.this);
                    listView.setAdapter(adapter);
                } else {
                    dialog.showRetry();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.showRetry();
            }
        });
    }

}
