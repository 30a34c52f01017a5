/*
 * Shows a passenger the driver and trip for one order and lets the passenger report boarding and
 * arrival. onCreateView binds the views and then requests the order. The reply carries both the
 * booking and the driver, and both are parsed before the views are filled. One button acts as a
 * small state machine keyed on its own text: the first label posts the geton step and moves to the
 * arrived label, which posts the getoff step and moves to a notifying label that no branch
 * handles. Each request puts the previous label back on failure so the tap can be repeated.
 */
package com.renvatra.freeride.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.renvatra.freeride.R;
import com.renvatra.freeride.bean.BookInfoVO;
import com.renvatra.freeride.bean.UserDriverVO;
import com.renvatra.freeride.utils.ELog;
import com.renvatra.freeride.utils.HttpUtil;
import com.renvatra.freeride.utils.OtherUtil;
import com.renvatra.freeride.widget.MyProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import io.rong.imkit.RongIM;

import org.apache.http.Header;

/**等待用车
 *
 */
public class WaitDriverFragment extends Fragment {

    private SimpleDraweeView driverImg;
    private TextView driverNameTv;
    private TextView driverExtrasTv;
    private ImageView rongImTv;
    private ImageView phoneImg;
    private TextView dateTv;
    private TextView fromTv;
    private TextView toTv;
    private TextView numTv;
    private Button arriveBt;
    private TextView carNoTv;

    /**
     * This is set from the constructor or the arguments and goes into every request path. It stays
     * "-1" when there are no arguments.
     */
    private String orderId;
    private MyProgressDialog dialog;
    private BookInfoVO bookInfoVO;
    private UserDriverVO driverVO;

    public WaitDriverFragment() {
        this.orderId = "-1";
    }
    @SuppressLint("ValidFragment")
    public WaitDriverFragment(String orderId) {
        // It is stored in the arguments as well, so the system can rebuild the fragment with the
        // no-argument constructor.
        this.orderId = orderId;
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        setArguments(args);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment that the system rebuilds keeps its order through the arguments.
        if (getArguments() != null) orderId = getArguments().getString("orderId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_wait_driver, container, false);
        initView(v);
        initData();
        return v;
    }

    private void initData() {
        dialog = new MyProgressDialog(getActivity());
        dialog.showDialog();
        // The reply includes both a "book" and a "driver" object, so one request feeds the whole
        // screen.
        HttpUtil.get("http://203.0.113.1/v1/book/"+orderId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JSONObject jsonObject = JSON.parseObject(new String(responseBody));
                ELog.e(jsonObject);
                // getIntValue reads a missing code as 0, so such a reply goes to the retry branch
                // unless SUCCESS is 0.
                if(jsonObject.getIntValue("code") == HttpUtil.SUCCESS){
                    dialog.dismiss();
                    bookInfoVO = JSON.parseObject(jsonObject.getString("book"),BookInfoVO.class);
                    driverVO = JSON.parseObject(jsonObject.getString("driver"),UserDriverVO.class);
                    fillViewWIthData();
                }else{
                    dialog.showRetry();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.showRetry();
            }
        });
    }

    private void fillViewWIthData() {
        arriveBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is changed before the request is sent, so the button already shows the
                // next stage while the call is running.
                if(arriveBt.getText().toString().equals("我已上车")){
                    //我已上车点击.
                    arriveBt.setText("我已到达");

                    //上车
                    HttpUtil.post("http://203.0.113.1/v1/book/order/geton/"+orderId, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            // If HttpUtil.isFailure reports a failed reply, the boarding label
                            // comes back so the next tap sends geton again.
                            if (HttpUtil.isFailure(getActivity(), HttpUtil.newInstance(responseBody))) arriveBt.setText("我已上车");
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            arriveBt.setText("我已上车");
                            OtherUtil.showToast("操作失败!");
                        }
                    });
                }else if(arriveBt.getText().toString().equals("我已到达")){
                    //我到目的地点击
                    arriveBt.setText("正在通知司机");

                    //下车
                    HttpUtil.post("http://203.0.113.1/v1/book/order/getoff/"+orderId, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            // Only a failed reply resets the label. On success the button stays at
                            // the notifying label for good.
                            if (HttpUtil.isFailure(getActivity(), HttpUtil.newInstance(responseBody))) arriveBt.setText("我已到达");
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            arriveBt.setText("我已到达");
                            OtherUtil.showToast("操作失败!");
                        }
                    });
                }
            }
        });


        driverImg.setImageURI(Uri.parse(driverVO.getUserface()));
        driverNameTv.setText(driverVO.getName());
        // The driver's order count is placed inside a fixed prefix and suffix.
        driverExtrasTv.setText("出行"+driverVO.getOrderCount()+"次");
        rongImTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RongIM.getInstance().startPrivateChat(getActivity(),""+driverVO.getUserId(),driverVO.getName());
            }
        });
        // carNoTv is filled with the driver's car type.
        carNoTv.setText(driverVO.getCarType());

        // This follows the same showmobile rule as the driver screen: 0 hides the phone button and
        // any other value enables a direct ACTION_CALL.
        if(driverVO.getShowmobile()==0){
            phoneImg.setVisibility(View.GONE);
        }else{
            phoneImg.setVisibility(View.VISIBLE);
            phoneImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ELog.e("tel:"+driverVO.getMobile());
                    Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+driverVO.getMobile()));
                    startActivity(intent);
                }
            });
        }



        // substring(5, 10) takes characters 5 to 9. If the text starts in yyyy-MM-dd form, that
        // leaves the MM-dd part.
        dateTv.setText(bookInfoVO.getDriverDate().substring(5, 10));
        fromTv.setText("从"+bookInfoVO.getStartAddr());
        toTv.setText("到"+bookInfoVO.getEndAddr());
        // The passenger count is shown with a unit suffix added after it.
        numTv.setText(bookInfoVO.getDriverCount()+"人");
    }

    /**
     * This must run before initData's callback, which writes into every field bound here.
     */
    private void initView(View v) {
        driverImg = (SimpleDraweeView) v.findViewById(R.id.driver_img);
        driverNameTv = (TextView) v.findViewById(R.id.driver_name);
        driverExtrasTv = (TextView) v.findViewById(R.id.user_extres);
        rongImTv = (ImageView) v.findViewById(R.id.rong_im);
        phoneImg = (ImageView) v.findViewById(R.id.phone);
        dateTv = (TextView) v.findViewById(R.id.date);
        fromTv = (TextView) v.findViewById(R.id.from);
        toTv = (TextView) v.findViewById(R.id.to);
        numTv = (TextView) v.findViewById(R.id.num);
        arriveBt = (Button) v.findViewById(R.id.arriver);
        carNoTv = (TextView) v.findViewById(R.id.car_no);
    }
}
