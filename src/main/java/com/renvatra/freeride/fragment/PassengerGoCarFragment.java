/*
 * Shows the passenger of one booking to the driver and sends the pick-up and drop-off steps of the
 * ride to the server. onCreateView binds the views and then requests the booking by bookId. The
 * reply fills the views and sets the main button to post the pick-up step. A ChangeToFinishedEvent
 * from the event bus rewires that same button to post the drop-off step, with the distance in
 * kilometres from the event's location to the latest CurLocEvent position. Each request opens a
 * progress dialog; on a success code it dismisses the dialog and posts a DriverStateEvent,
 * otherwise the dialog switches to retry.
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
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.renvatra.freeride.R;
import com.renvatra.freeride.bean.BookInfoVO;
import com.renvatra.freeride.event.ChangeToFinishedEvent;
import com.renvatra.freeride.event.CurLocEvent;
import com.renvatra.freeride.event.DriverStateEvent;
import com.renvatra.freeride.utils.ELog;
import com.renvatra.freeride.utils.HttpUtil;
import com.renvatra.freeride.widget.MyProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;

import org.apache.http.Header;

public class PassengerGoCarFragment extends Fragment {

    private SimpleDraweeView passImg;
    private TextView nameTv;
    private TextView extrasTv;
    private ImageView rongIM;
    private ImageView phoneImg;
    private TextView startAddrTv;
    private TextView endAddrTv;
    private TextView numTv;
    private Button gocar;
    /**
     * "-1" is kept only when the fragment is built with no arguments. Every request path is built
     * from this value.
     */
    private String bookId = "-1";

    private MyProgressDialog dialog;
    private BookInfoVO infoVO;

    /**
     * This is the driver's latest position from CurLocEvent and stays 0.0 until the first event
     * arrives. It is the end point of the drop-off distance.
     */
    private double curLat;
    private double curLng;
    private boolean startDraw = false;

    public PassengerGoCarFragment() {
    }

    /**
     * The id is also put in the arguments so onCreate can restore it when the system rebuilds the
     * fragment through the no-argument constructor.
     */
    @SuppressLint("ValidFragment")
    public PassengerGoCarFragment(String bookId) {
        this.bookId = bookId;
        Bundle args = new Bundle();
        args.putString("bookId", bookId);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments override the field, so the id survives a rebuild. With no arguments the
        // field keeps "-1".
        if (getArguments() != null) bookId = getArguments().getString("bookId");
        // Registration lasts from here until onDestroy, so both event handlers can run before the
        // view exists and after it is gone.
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus calls this on the main thread, the same thread that reads curLat and curLng in the
     * click handler below.
     */
    public void onEventMainThread(CurLocEvent curLocEvent){
        curLng = curLocEvent.getLng();
        curLat = curLocEvent.getLat();
    }

    /**
     * This replaces the pick-up listener that fillWithData set on gocar. The final event is
     * captured, so the start point of the distance is fixed when the event arrives, while the end
     * point is read at click time.
     */
    public void onEventMainThread(final ChangeToFinishedEvent event){
        startDraw = true;
        gocar.setText("乘客已到达");
        gocar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new MyProgressDialog(getActivity());
                dialog.showDialog();
                ELog.e(event.getCurrentLat() + ":" + event.getCurrentLng() + "  " + curLat + ":"+curLng );
                // DistanceUtil returns metres and dividing by 1000 gives kilometres, so 2500 m is
                // sent as 2.5.
                double length = DistanceUtil.getDistance(new LatLng(event.getCurrentLat(), event.getCurrentLng()), new LatLng(curLat, curLng)) / 1000;
                ELog.e("km=" + length);
                HttpUtil.post("http://203.0.113.1/v1/driver/books/" + bookId + "/getoff", new RequestParams("km", length), new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        JSONObject jsonObject = JSON.parseObject(new String(responseBody));
                        ELog.e(new String(responseBody));
                        // Only the success code dismisses the dialog and posts state 1 with an
                        // empty id. Any other code leaves the dialog up in retry mode.
                        if (jsonObject.getInteger("code") == HttpUtil.SUCCESS) {
                            dialog.dismiss();
                            EventBus.getDefault().post(new DriverStateEvent(1, ""));
                        } else {
                            dialog.showRetry();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        ELog.e(statusCode + " ");
                        error.printStackTrace();
                        dialog.showRetry();
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in onCreate, so the bus drops its reference to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_passenger_go_car, container, false);
        initView(v);
        // The request starts before the view is returned. Its callback fills the views that
        // initView has already bound.
        intiData();
        return v;
    }

    private void intiData() {
        dialog = new MyProgressDialog(getActivity());
        dialog.showDialog();
        HttpUtil.get("http://203.0.113.1/v1/driver/books/" + bookId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JSONObject json = JSON.parseObject(new String(responseBody));
                if (json.getIntValue("code") == HttpUtil.SUCCESS) {
                    dialog.dismiss();
                    // The booking arrives as a nested "book" field and is parsed a second time
                    // into BookInfoVO.
                    infoVO = JSON.parseObject(json.getString("book"), BookInfoVO.class);
                    fillWithData();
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

    private void fillWithData() {
        passImg.setImageURI(Uri.parse(infoVO.getUserface()));
        nameTv.setText(infoVO.getNickname());
        extrasTv.setText(infoVO.getSchool()+infoVO.getMajor()+infoVO.getJob());
        rongIM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The numeric user id is turned into a string, because the chat call takes the
                // target id as text.
                RongIM.getInstance().startPrivateChat(getActivity(), "" + infoVO.getUserId(), infoVO.getNickname());
            }
        });
        startAddrTv.setText(infoVO.getStartAddr());
        endAddrTv.setText(infoVO.getEndAddr());
        numTv.setText("" + infoVO.getDriverCount());
        // A showmobile of 0 hides the phone button. Any other value shows it and dials with
        // ACTION_CALL, which places the call directly instead of opening the dialer.
        if (infoVO.getShowmobile() == 0) {
            phoneImg.setVisibility(View.GONE);
        } else {
            phoneImg.setVisibility(View.VISIBLE);
            phoneImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + infoVO.getMobile()));
                    getActivity().startActivity(intent);
                }
            });
        }
        // First stage of the button: it posts the pick-up step. ChangeToFinishedEvent later swaps
        // this listener out.
        gocar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tellServer();
            }
        });
    }

    private void initView(View v) {
        passImg = (SimpleDraweeView) v.findViewById(R.id.icon);
        nameTv = (TextView) v.findViewById(R.id.name);
        extrasTv = (TextView) v.findViewById(R.id.extras);
        rongIM = (ImageView) v.findViewById(R.id.rong_im);
        phoneImg = (ImageView) v.findViewById(R.id.phone);
        startAddrTv = (TextView) v.findViewById(R.id.startAddr);
        endAddrTv = (TextView) v.findViewById(R.id.endAddr);
        numTv = (TextView) v.findViewById(R.id.num);
        gocar = (Button) v.findViewById(R.id.gocar);
    }


    private void tellServer() {
        // The callbacks read the dialog field rather than a local variable, so they act on the
        // most recently created dialog.
        dialog = new MyProgressDialog(getActivity());
        dialog.showDialog();
        HttpUtil.post("http://203.0.113.1/v1/driver/books/" + bookId + "/geton", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JSONObject jsonObject = JSON.parseObject(new String(responseBody));
                ELog.e(new String(responseBody));
                if (jsonObject.getInteger("code") == HttpUtil.SUCCESS) {
                    dialog.dismiss();
                    // On success it posts state 4 with this booking id, so listeners know which
                    // booking moved on.
                    EventBus.getDefault().post(new DriverStateEvent(4, bookId));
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
