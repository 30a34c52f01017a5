/*
 * Lists the user's trips fetched from the server and lets the edit label switch the list adapter
 * between view and edit mode. The adapter exists only after the request succeeds, so before that
 * the edit label has nothing to switch.
 */
package com.renvatra.freeride.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvatra.freeride.R;
import com.renvatra.freeride.adapter.MyRouteAdapter;
import com.renvatra.freeride.bean.MyRouteBean;
import com.renvatra.freeride.utils.HttpUtil;
import com.renvatra.freeride.utils.OtherUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;

/**
 * 我的行程
 */
public class MyRouteActivity extends MyActivity {

    private ImageView backImg;
    private TextView editTv;
    private ListView list;
    private MyRouteAdapter adapter;
    private int orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myjourney);
        initView();
        initData();
    }

    private void initView() {
        backImg = (ImageView) findViewById(R.id.back);
        editTv = (TextView) findViewById(R.id.edit);
        list = (ListView) findViewById(R.id.list);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // This switches the adapter between VIEW_MODE and EDIT_MODE and sets the label to match.
        editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While adapter is still null this falls to the else branch, which only sets the
                // label to "编辑". Tapping does nothing more until data has loaded.
                if (adapter != null && adapter.getMODE() == MyRouteAdapter.VIEW_MODE) {
                    if (adapter != null) {
                        adapter.setMODE(MyRouteAdapter.EDIT_MODE);
                        adapter.notifyDataSetChanged();
                    }
                    editTv.setText("正在编辑");
                } else {
                    if (adapter != null) {
                        adapter.setMODE(MyRouteAdapter.VIEW_MODE);
                        adapter.notifyDataSetChanged();
                    }
                    editTv.setText("编辑");
                }
            }
        });
    }

    /**
     * The trips are fetched once, in onCreate. The body must be a JSON object whose "list" field
     * is an array of MyRouteBean. On failure a message is shown, the list stays empty and adapter
     * stays null.
     */
    private void initData() {
        HttpUtil.get("http://203.0.113.10/v1/user/books", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The body is decoded with the platform default charset. The handler was created
                // on the main thread, so this callback runs there and may set the adapter
                // directly.
                JSONObject jsonObject = JSON.parseObject(new String(bytes));
                List<MyRouteBean> myRouteBeans = JSON.parseArray(jsonObject.getString("list"), MyRouteBean.class);
                adapter = new MyRouteAdapter(myRouteBeans, MyRouteActivity.this);
                list.setAdapter(adapter);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                OtherUtil.showToast("加载失败，请重试");
            }
        });
    }
}
