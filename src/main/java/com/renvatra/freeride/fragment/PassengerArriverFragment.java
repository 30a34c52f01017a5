/*
 * Sends a get-off request for the stored order when the button is tapped, with a progress dialog
 * covering the call. A response whose code equals HttpUtil.SUCCESS closes the dialog and shows a
 * toast. Any other code, and any failed request, switch the dialog to its retry state instead.
 */
package com.renvatra.freeride.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvatra.freeride.R;
import com.renvatra.freeride.utils.ELog;
import com.renvatra.freeride.utils.HttpUtil;
import com.renvatra.freeride.utils.SpUtil;
import com.renvatra.freeride.widget.MyProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class PassengerArriverFragment extends Fragment {
    private MyProgressDialog dialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_passenger_arriver, container, false);
        inflate.findViewById(R.id.arriver).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              initData();
            }
        });
        return inflate;
    }

    private void initData() {
        // A new dialog is built on each tap and kept in the field, so the callbacks below act on
        // the latest one.
        dialog = new MyProgressDialog(getActivity());
        dialog.showDialog();
        // Sent empty; the order is identified by the URL path alone.
        RequestParams params=new RequestParams();
        // The order in progress, as the home screen stored it.
        HttpUtil.post("http://203.0.113.10/v1/driver/books/" + SpUtil.getStringSharedPerference("orderId", "") + "/getoff", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JSONObject jsonObject = JSON.parseObject(new String(responseBody));
                ELog.e(new String(responseBody));
                if (jsonObject.getInteger("code") == HttpUtil.SUCCESS){
                    dialog.dismiss();
                        Toast.makeText(getActivity(), "成功到达", Toast.LENGTH_SHORT).show();
                }else {
                    dialog.showRetry();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // AsyncHttpResponseHandler routes non-2xx statuses and network errors here.
                dialog.showRetry();
            }
        });

    }
}
