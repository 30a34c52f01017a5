/*
 * Gives subclass fragments a shared view lifecycle. onViewCreated records the host activity, binds
 * ButterKnife to the new view, registers with EventBus if asked, and then calls initView;
 * onDestroyView undoes the registration and the binding.
 */
package com.renvatra.freeride.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import de.greenrobot.event.EventBus;

/**
 * Binds the views of each fragment and calls initView() once its view exists.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set on every view creation, so it follows the activity the fragment is attached to at
        // that time.
        mContext = getActivity();
        ButterKnife.bind(this, view);
        if (isBindEventBusHere()) EventBus.getDefault().register(this);
        initView();
    }

    protected abstract void initView();

    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registration is tied to the view rather than the fragment, so a rebuilt view registers
        // and unregisters once each time. isBindEventBusHere must return the same value at both
        // calls.
        if (isBindEventBusHere()) EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }

    protected void readyGo(Class<?> clazz) {
        readyGo(clazz, null);
    }

    protected void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clazz);
        if (bundle != null) intent.putExtras(bundle);
        startActivity(intent);
    }

    public void showMsg(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
