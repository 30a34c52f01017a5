/*
 * Shows the call-car layout. A tap on its button either refuses with a toast or posts a
 * PassengerStateEvent asking for the fill-data stage, with null extras.
 */
package com.renvatra.freeride.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.renvatra.freeride.R;
import com.renvatra.freeride.activity.PassengerActivity;
import com.renvatra.freeride.event.PassengerStateEvent;
import com.renvatra.freeride.utils.SpUtil;

import de.greenrobot.event.EventBus;

public class CallCarFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_call_car, container, false);
        inflate.findViewById(R.id.callcar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks only when isauth is 0 and userType is 1. Absent keys read as exactly
                // those defaults, so a device with neither key stored is blocked. An isauth of 1,
                // or any userType other than 1, lets the tap through.
                if (SpUtil.getIntSharedPerference("isauth",0)==0&&SpUtil.getIntSharedPerference("userType",1)==1){
                    Toast.makeText(getActivity(), "您还未认证完请先认证完成", Toast.LENGTH_SHORT).show();
                }else {
                    EventBus.getDefault().post(new PassengerStateEvent(PassengerActivity.STAGE_FILL_DATA,null));
                }
            }
        });
        return inflate;
    }

    private void initOrder() {
    }
}
