/*
 * Screen for creating a group chat from a name, a type and an invite phone number. The submit
 * button checks the first two fields, then createGroupChat posts all three to the server. On a
 * success code it joins the returned room id through RongIM under the entered name and closes the
 * screen. On any failure the progress dialog stays up offering retry.
 */
package com.renvatra.freeride.activity;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.renvatra.freeride.R;
import com.renvatra.freeride.common.BaseActivity;
import com.renvatra.freeride.utils.ELog;
import com.renvatra.freeride.utils.HttpUtil;
import com.renvatra.freeride.utils.OtherUtil;
import com.renvatra.freeride.widget.MyProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import org.apache.http.Header;

public class ChatGroupCreateActivity extends BaseActivity {

    @Bind(R.id.group_name)
    EditText groupNameEt;
    @Bind(R.id.group_type)
    EditText groupTypeEt;
    @Bind(R.id.invite_phone)
    EditText invitePhoneEt;

    /**
     * Progress dialog shared with the request callbacks. Each create request replaces it, and the
     * callbacks either dismiss it or switch it to retry.
     */
    private MyProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_group_create);
    }

    @Override
    protected void initView() {

    }

    @OnClick(R.id.actionBarBack)
    public void back(){
        finish();
    }

    /**
     * Only the name and type fields are passed to OtherUtil.checkEmpty; the invite phone is sent
     * as typed, without a check.
     */
    @OnClick(R.id.btn)
    public void click(){
        if(!OtherUtil.checkEmpty(groupNameEt)&&!OtherUtil.checkEmpty(groupTypeEt)) createGroupChat();
    }


    private void createGroupChat(){
        dialog = new MyProgressDialog(ChatGroupCreateActivity.this);
        dialog.showDialog();
        RequestParams params = new RequestParams();
        // Appending an empty string turns each field's Editable into a plain String for the
        // request parameters.
        params.put("name",groupNameEt.getText()+"");
        params.put("business",groupTypeEt.getText()+"");
        params.put("mobile",invitePhoneEt.getText()+"");
        ELog.e(groupNameEt.getText()+"");
        ELog.e(groupTypeEt.getText()+"");
        HttpUtil.post("http://203.0.113.10/v2/room/create" , params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                ELog.e(new String(responseBody));
                JSONObject jsonObject = JSONObject.parseObject(new String(responseBody));
                // The join starts only after the server reports HttpUtil.SUCCESS. roomId is read
                // from the same response and turned into a String id for RongIM.
                if (jsonObject.getIntValue("code") == HttpUtil.SUCCESS){
                    Long roomId = jsonObject.getLongValue("roomId");

                    // The screen finishes only after the join succeeds. A join error keeps the
                    // user here with retry shown, even though the server already accepted the
                    // create request.
                    RongIM.getInstance().getRongIMClient().joinGroup(roomId + "", groupNameEt.getText() + "", new RongIMClient.OperationCallback() {
                        @Override
                        public void onSuccess() {
                            dialog.dismiss();
                            finish();
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            dialog.showRetry();
                        }
                    });


                } else{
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
