/*
 * Gives subclass screens a common lifecycle. onCreate stores the context and registers with
 * EventBus if asked; each setContentView overload binds ButterKnife views and then calls initView;
 * onDestroy unbinds and unregisters. It also offers readyGo helpers that build an explicit intent,
 * optionally with a bundle or a request code, plus a toast and an empty-field check.
 */
package com.renvatra.freeride.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import de.greenrobot.event.EventBus;

/**
 * Binds the views of each screen and calls initView() once its layout is set.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // isBindEventBusHere must return the same value here and in onDestroy, or registration and
        // unregistration fall out of step.
        if (isBindEventBusHere()) EventBus.getDefault().register(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding has to follow super.setContentView, which inflates the layout, and precede
        // initView, so that initView finds its annotated fields already filled.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ButterKnife.bind(this);
        initView();
    }

    protected abstract void initView();

    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        if (isBindEventBusHere()) EventBus.getDefault().unregister(this);
    }

    protected void readyGo(Class<?> clazz) {
        readyGo(clazz, null);
    }

    protected void readyGo(Class<?> clazz, Bundle bundle) {
        startActivity(intent(clazz, bundle));
    }

    protected void readyGo(Class<?> clazz, int requestCode) {
        readyGo(clazz, null, requestCode);
    }

    protected void readyGo(Class<?> clazz, Bundle bundle, int requestCode) {
        startActivityForResult(intent(clazz, bundle), requestCode);
    }

    protected void readyGoThenKill(Class<?> clazz) {
        readyGoThenKill(clazz, null);
    }

    protected void readyGoThenKill(Class<?> clazz, Bundle bundle) {
        readyGo(clazz, bundle);
        finish();
    }

    private Intent intent(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) intent.putExtras(bundle);
        return intent;
    }

    public void showMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The text is trimmed first, so a field holding only spaces counts as empty and shows msg. A
     * true result tells the caller to stop.
     */
    protected boolean isEmpty(EditText editText, String msg) {
        return isEmpty(editText.getText().toString().trim(), msg);
    }

    protected boolean isEmpty(String value, String msg) {
        if (TextUtils.isEmpty(value)) {
            showMsg(msg);
            return true;
        }
        return false;
    }
}
