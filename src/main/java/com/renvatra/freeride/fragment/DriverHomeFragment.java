/*
 * Shows the driver home layout. Its search button posts a DriverStateEvent carrying 2 once the
 * stored authorisation flag allows it.
 */
package com.renvatra.freeride.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.renvatra.freeride.R;
import com.renvatra.freeride.event.DriverStateEvent;
import com.renvatra.freeride.utils.SpUtil;

import de.greenrobot.event.EventBus;

public class DriverHomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the framework adds the returned view to container itself.
        View inflate = inflater.inflate(R.layout.fragment_manned, container, false);
        inflate.findViewById(R.id.searorder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initOrder();
            }
        });
        return inflate;
    }

    private void initOrder() {
       // A missing isauth key reads as 0 and shows the toast; any nonzero value passes. userType
       // is not consulted here.
       if (SpUtil.getIntSharedPerference("isauth",0)==0){
           Toast.makeText(getActivity(), "您还未认证完请先认证完成", Toast.LENGTH_SHORT).show();
       }else {
           EventBus.getDefault().post(new DriverStateEvent(2));
       }
    }
}
