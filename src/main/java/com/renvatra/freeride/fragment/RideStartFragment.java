/*
 * Shows one start button whose label and action follow the "type" argument. On click it reads the
 * stored "isauth" and "userType" settings. It then either shows a message or posts a stage event
 * on the default EventBus. Create it through newInstance, because initView and start read
 * getArguments().
 */
package com.renvatra.freeride.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvatra.freeride.R;
import com.renvatra.freeride.bean.DriverStage;
import com.renvatra.freeride.bean.PassengerStage;
import com.renvatra.freeride.common.BaseFragment;
import com.renvatra.freeride.event.DriverStateEvent;
import com.renvatra.freeride.event.PassengerStateEvent;
import com.renvatra.freeride.utils.SpUtil;

import de.greenrobot.event.EventBus;

/**
 * The start panel of the ride screens: type 0 calls a car, type 1 looks for passengers.
 * Both need an authenticated user.
 */
public class RideStartFragment extends BaseFragment {

    public static final int PASSENGER = 0;
    public static final int DRIVER = 1;

    public static RideStartFragment newInstance(int type) {
        RideStartFragment fragment = new RideStartFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ride_start, container, false);
    }

    @Override
    protected void initView() {
        TextView startTv = (TextView) getView().findViewById(R.id.start);
        // Any type other than DRIVER gets the passenger label.
        startTv.setText(getArguments().getInt("type") == DRIVER ? "找乘客" : "叫车");
        startTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start();
            }
        });
    }

    private void start() {
        if (getArguments().getInt("type") == DRIVER) {
            // isauth defaults to 0, so a device with nothing stored counts as not authenticated.
            if (SpUtil.getIntSharedPerference("isauth", 0) == 0) {
                showMsg("您还未认证完请先认证完成");
            } else {
                EventBus.getDefault().post(new DriverStateEvent(DriverStage.STATE_VIEW_LIST, null));
            }
        } else if (SpUtil.getIntSharedPerference("isauth", 0) == 0 && SpUtil.getIntSharedPerference("userType", 1) == 1) {
            showMsg("您还未认证完请先认证完成");
        } else {
            EventBus.getDefault().post(new PassengerStateEvent(PassengerStage.STAGE_FILL_DATA, null));
        }
    }
}
