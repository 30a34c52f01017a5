/*
 * Collects a ride request: start and end addresses with coordinates plus a passenger count,
 * gathered into an OrderInfoEntity and sent as JSON. The start is pre-filled by reverse-geocoding
 * the coordinates given at construction. Tapping either address opens AddressSearchActivity, and a
 * GetLocaltionEvent arriving afterwards is routed to start or end by curMode. Back and a valid
 * submit go out as PassengerStateEvents on the default EventBus. onCreate restores the coordinates
 * before onCreateView geocodes them, and the bus registration spans onCreate to onDestroy.
 */
package com.renvatra.freeride.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.renvatra.freeride.R;
import com.renvatra.freeride.activity.AddressSearchActivity;
import com.renvatra.freeride.activity.PassengerActivity;
import com.renvatra.freeride.bean.GetLocaltionEvent;
import com.renvatra.freeride.bean.OrderInfoEntity;
import com.renvatra.freeride.event.PassengerStateEvent;
import com.renvatra.freeride.utils.ELog;
import com.renvatra.freeride.utils.OtherUtil;

import de.greenrobot.event.EventBus;

public class OrderFragment extends Fragment {
    private ImageView bkImg;
    private TextView fromTv;
    private TextView toTv;
    private ImageView switchImg;
    private ImageView locFrom;
    private ImageView locTo;
    private EditText numEt;
    private Button submitBtn;

    /**
     * Kept in the arguments too, so that a fragment that the system rebuilds through the no-arg
     * constructor gets them back in onCreate.
     */
    private double curLat = 0.0;
    private double curLng = 0.0;

    /**
     * Replaced with a fresh entity on every onCreateView, so a rebuilt view starts an empty order.
     * The geocoder callback, the event handler and the switch and submit buttons all act on the
     * current instance.
     */
    private OrderInfoEntity orderinfo;

    /**
     * Records which field the next GetLocaltionEvent fills; set just before AddressSearchActivity
     * is started.
     */
    private int curMode = REQ_FROM;
    /**
     * Only ever compared against REQ_FROM; any other value, REQ_TO included, sends the next
     * location to the end address.
     */
    private static final int REQ_FROM = 1101;
    private static final int REQ_TO = 1102;

    public OrderFragment() {
    }

    /**
     * Stores the coordinates both in fields and in the arguments. With the no-arg constructor and
     * no arguments they stay 0.0, and the reverse geocode then asks about latitude 0, longitude 0.
     */
    @SuppressLint("ValidFragment")
    public OrderFragment(double curLat, double curLng) {
        this.curLat = curLat;
        this.curLng = curLng;
        Bundle args = new Bundle();
        args.putDouble("lat", curLat);
        args.putDouble("lng", curLng);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_order, container, false);
        initView(inflate);
        orderinfo = new OrderInfoEntity();
        // One geocoder per view creation; it is released in its own result callback, so it answers
        // a single lookup.
        final GeoCoder mSearch = GeoCoder.newInstance();
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(curLat, curLng)));
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                orderinfo.setStartAddr(reverseGeoCodeResult.getAddress());
                // Coordinates are stored as text through string concatenation, e.g. 31.23 becomes
                // "31.23".
                orderinfo.setStartLat("" + curLat);
                orderinfo.setStartLng("" + curLng);
                fromTv.setText(orderinfo.getStartAddr());
                mSearch.destroy();
            }
        });
        return inflate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null arguments mean the no-arg constructor was used without setArguments; the fields
        // then keep their 0.0 defaults.
        if (getArguments() != null) {
            curLat = getArguments().getDouble("lat");
            curLng = getArguments().getDouble("lng");
        }
        // Registered in onCreate and released only in onDestroy. This keeps the handler subscribed
        // while AddressSearchActivity, started from here, covers this screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView(View inflate) {
        bkImg = (ImageView) inflate.findViewById(R.id.back);
        locFrom = (ImageView) inflate.findViewById(R.id.cur_local_from);
        fromTv = (TextView) inflate.findViewById(R.id.from);
        locTo = (ImageView) inflate.findViewById(R.id.cur_local_to);
        toTv = (TextView) inflate.findViewById(R.id.to);
        switchImg = (ImageView) inflate.findViewById(R.id.switch_text);
        numEt = (EditText) inflate.findViewById(R.id.num);
        submitBtn = (Button) inflate.findViewById(R.id.submit);

        bkImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new PassengerStateEvent(PassengerActivity.STAGE_HOME, ""));
            }
        });

        fromTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                curMode = REQ_FROM;
                startActivity(new Intent(getActivity(), AddressSearchActivity.class));
            }
        });

        toTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                curMode = REQ_TO;
                startActivity(new Intent(getActivity(), AddressSearchActivity.class));
            }
        });

        switchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the start label into a String before fromTv is overwritten. The labels
                // are swapped here; the entity's own fields are left to switchItem.
                String temp = fromTv.getText() + "";
                fromTv.setText(toTv.getText());
                toTv.setText(temp);
                orderinfo.switchItem();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any empty field is marked with its error and ends the click.
                if (OtherUtil.checkEmpty(fromTv) || OtherUtil.checkEmpty(toTv) || OtherUtil.checkEmpty(numEt)) {
                    return;
                }
                // Keeps the count as the raw typed text, e.g. "3", with no numeric parsing.
                orderinfo.setdCount("" + numEt.getText());
                ELog.e(orderinfo);
                // fastjson serialises orderinfo through its getters, and the resulting JSON string
                // becomes the event's extras.
                EventBus.getDefault().post(new PassengerStateEvent(PassengerActivity.STATE_WAIT_ORDER, JSON.toJSONString(orderinfo)));
            }
        });
    }

    /**
     * This greenrobot EventBus finds the handler by its onEventMainThread name and calls it on the
     * main thread, so it can set the TextViews directly. Latitude and longitude are copied exactly
     * as the event supplies them.
     */
    public void onEventMainThread(GetLocaltionEvent event) {
        if (curMode == REQ_FROM) {
            orderinfo.setStartAddr(event.getAddr());
            orderinfo.setStartLat(event.getLat());
            orderinfo.setStartLng(event.getLon());
            fromTv.setText(orderinfo.getStartAddr());
        } else {
            orderinfo.setEndAddr(event.getAddr());
            orderinfo.setEndLat(event.getLat());
            orderinfo.setEndLng(event.getLon());
            toTv.setText(orderinfo.getEndAddr());
        }
    }
}
