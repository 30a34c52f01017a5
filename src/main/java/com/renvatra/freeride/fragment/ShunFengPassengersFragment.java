/*
 * Shows the static guide layout for the 乘客 and has no behaviour of its own.
 */
package com.renvatra.freeride.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvatra.freeride.R;

/**
 * The guide page for the 乘客.
 */
public class ShunFengPassengersFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_shun_feng_passengers, container, false);
    }
}
