/*
 * Runs phone-number sign-in. The user requests an SMS code, then submits the phone number and code
 * together with the push registration id. When the server accepts, its token, driver flag and user
 * info are saved to shared preferences, the auth header is set, and EntranceActivity replaces this
 * screen. The code button is disabled during the request and, after a successful send, through a
 * 60-second countdown that onDestroy cancels.
 */
package com.renvatra.freeride.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvatra.freeride.R;
import com.renvatra.freeride.bean.UserInfoEntity;
import com.renvatra.freeride.common.BaseActivity;
import com.renvatra.freeride.utils.Constants;
import com.renvatra.freeride.utils.ELog;
import com.renvatra.freeride.utils.HttpUtil;
import com.renvatra.freeride.utils.OtherUtil;
import com.renvatra.freeride.utils.SpUtil;
import com.renvatra.freeride.widget.MyProgressDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.message.UmengRegistrar;

import org.apache.http.Header;

/**
 * <功能描述>注册主页
 */
public class RegisterActivity extends BaseActivity {

    @Bind(R.id.phone_num_input)
    EditText phoneNumEt;
    @Bind(R.id.v_code_input)
    EditText vCodeEt;
    @Bind(R.id.v_code_invitation)
    EditText vInvitationEt;

    @Bind(R.id.id_tv_not_receive_message)
    TextView mRefuseTV;
    @Bind(R.id.id_tv_reason)
    TextView mReasonTV;
    @Bind(R.id.get_vcode_tv)
    TextView getVCodeTv;
    @Bind(R.id.agreen_pro)
    CheckBox agreenCb;

    /**
     * Created anew for each toRegister call and dismissed in that request's onFinish.
     */
    private MyProgressDialog progressDialog;
    private String phone_number;
    /**
     * The countdown now running, if any; onDestroy cancels it so it stops updating the code
     * button.
     */
    private MyCount countDown = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold every id the view binder looks up, or binding fails.
        setContentView(R.layout.activity_register);
    }

    @Override
    protected void initView() {

    }

    /**
     * 注册
     */
    private void toRegister(String phone, String code) {
        RequestParams params = new RequestParams();
        params.put("mobile", phone);
        params.put("vcode", code);
        // The push registration id from UmengRegistrar goes to the server as deviceToken.
        params.put("deviceToken", UmengRegistrar.getRegistrationId(this));
        params.put("deviceType", Constants.DEVICE_TYPE);
        ELog.i(UmengRegistrar.getRegistrationId(this)+"||1");
        progressDialog = new MyProgressDialog(this);
        progressDialog.showDialog();
        // onFinish runs after either onSuccess or onFailure, so the progress dialog is dismissed
        // on both paths.
        HttpUtil.post("http://203.0.113.10:8383/api/login", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showMsg("登录失败，请重试");
                ELog.e(throwable.getMessage());
                throwable.printStackTrace();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                JSONObject object = HttpUtil.newInstance(responseString);
                 // The response fields are read only when HttpUtil.isFailure reports no failure.
                 if (!HttpUtil.isFailure(mContext, object)) {
                     //存储登录信息
                     SpUtil.setStringSharedPerference("Authorization", object.getString("token"));
                     SpUtil.setIntSharedPerference("driver", object.getInteger("driver"));
                     // The nested "uinfo" JSON string is parsed a second time into a
                     // UserInfoEntity before it is stored.
                     UserInfoEntity entity = JSON.parseObject(object.getString("uinfo"), UserInfoEntity.class);
                     SpUtil.setUserInfoSharedPerference(entity);
                     ELog.e("entity="+entity.toString());
                     HttpUtil.setAuthHeader();
                     readyGoThenKill(EntranceActivity.class);
                }
            }

            @Override
            public void onFinish() {
                if (progressDialog != null) progressDialog.dismiss();
            }
        });
    }

    /**
     * 获取验证码
     */
    private void sendGetVCode(final String phone) {
        // Blocks repeat requests while this one is in flight. onFinish makes the button clickable
        // again, and after a successful send each countdown tick disables it once more.
        getVCodeTv.setClickable(false);
        HttpUtil.get("http://203.0.113.10:8383/api/login/vcode", new RequestParams("mobile", phone), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable
                    throwable) {
                showMsg("发送失败");
                throwable.printStackTrace();
                phone_number = null;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                JSONObject obj = HttpUtil.newInstance(responseString);
                if (HttpUtil.isFailure(mContext, obj)) {
                    phone_number = null;
                } else {
                    phone_number = phone;
                    // 60 000 ms in 1 000 ms steps gives one tick per second for a minute.
                    countDown = new MyCount(60 * 1000, 1000);
                    countDown.start();
                }
            }

            @Override
            public void onFinish() {
                getVCodeTv.setClickable(true);
            }
        });
    }

    @OnClick({R.id.submit_btn, R.id.law, R.id.get_vcode_tv, R.id.id_tv_not_receive_message})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.id_tv_not_receive_message:
                // Each tap toggles the explanation text between shown and gone.
                mReasonTV.setVisibility(mReasonTV.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            //注册登录
            case R.id.submit_btn:
                // The agreement checkbox is checked first, then the code field; the phone field is
                // not checked on submit.
                if (!agreenCb.isChecked()) {
                    OtherUtil.showToast("请先同意软件许可");
                    break;
                }
                if (OtherUtil.isEmpty(vCodeEt.getText())) {
                    OtherUtil.showToast("请先获取短信验证码");
                    break;
                }
                toRegister(phoneNumEt.getText().toString(), vCodeEt.getText().toString());
                break;
            //获取验证码
            case R.id.get_vcode_tv:
                if (OtherUtil.isEmpty(phoneNumEt.getText())) {
                    showMsg("手机号码不能为空");
                    break;
                }
                sendGetVCode(phoneNumEt.getText().toString());
                break;
            case R.id.law:
                Bundle bundle = new Bundle();
                bundle.putString("weburl", "http://203.0.113.20/mobile/terms");
                bundle.putString("title", "软件许可");
                readyGo(WebViewActivity.class, bundle);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so it no longer touches getVCodeTv after the activity is gone.
        if (countDown != null) countDown.cancel();
        countDown = null;
    }

    class MyCount extends CountDownTimer {
        /**
         * Kept because CountDownTimer does not expose its total duration, and onTick needs it to
         * show elapsed time.
         */
        private long millisInFuture;

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.millisInFuture = millisInFuture;
        }

        @Override
        public void onFinish() {
            getVCodeTv.setText("重新获取");
            getVCodeTv.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getVCodeTv.setClickable(false);
            // Shows elapsed seconds, not remaining ones: with 60 000 ms total and 45 000 ms left,
            // (60000 − 45000) / 1000 = 15.
            getVCodeTv.setText(String.format("已发送%d秒", (this.millisInFuture - millisUntilFinished) / 1000));
        }
    }
}
