/*
 * Settings screen for an open conversation, driven by the launching intent's data URI. initView
 * reads the target id, title and conversation type from that URI, and for private chats it hides
 * the invite image and the quit button. The invite image asks for a phone number and posts it to
 * the server for the current target. The quit button asks for confirmation, then leaves the group
 * through RongIM. Both actions share one progress dialog field, which their callbacks dismiss on
 * success or switch to retry.
 */
package com.renvatra.freeride.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvatra.freeride.R;
import com.renvatra.freeride.common.BaseActivity;
import com.renvatra.freeride.utils.HttpUtil;
import com.renvatra.freeride.widget.EditDialog;
import com.renvatra.freeride.widget.MyProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import org.apache.http.Header;

public class ChatSettingActivity extends BaseActivity {

    @Bind(R.id.de_chatroom_name)
    TextView nameTv;
    @Bind(R.id.actionBarRight)
    ImageView addFriendImg;
    @Bind(R.id.de_fr_delete)
    Button quitBtn;

    private MyProgressDialog dialog;
    /**
     * Conversation id taken from the URI's targetId query parameter. quitGroup uses it as the
     * group id, and inviteFriend uses it as the last segment of the invite path.
     */
    private String targetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_setting);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        targetId = uri.getQueryParameter("targetId");
        // The type comes from the URI's last path segment in upper case, so a segment "group" maps
        // to GROUP. valueOf throws IllegalArgumentException for a segment that matches no
        // ConversationType name.
        Conversation.ConversationType type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase());
        nameTv.setText(uri.getQueryParameter("title"));
        // Only PRIVATE hides both controls; any other type, such as GROUP, shows the invite image
        // and the quit button.
        if (type.equals(Conversation.ConversationType.PRIVATE)) {
            addFriendImg.setVisibility(View.GONE);
            quitBtn.setVisibility(View.GONE);
        } else {
            addFriendImg.setVisibility(View.VISIBLE);
            quitBtn.setVisibility(View.VISIBLE);
        }

    }

    @OnClick(R.id.actionBarBack)
    public void back(){
        finish();
    }

    /**
     * Both views route here and are told apart by id. The add-friend image opens the phone prompt,
     * and the quit button opens a confirmation dialog.
     */
    @OnClick({R.id.actionBarRight,R.id.de_fr_delete})
    public void click(View view){
        switch (view.getId()){
            case R.id.actionBarRight:
                new EditDialog(ChatSettingActivity.this, "请输入电话号码", new EditDialog.OnClickListener() {
                    @Override
                    public void onOk(String content) {
                        // An empty entry closes the prompt without sending a request; cancel sends
                        // nothing either.
                        if (!TextUtils.isEmpty(content))
                            inviteFriend(content);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
                break;
            case R.id.de_fr_delete:
                new AlertDialog.Builder(ChatSettingActivity.this)
                        .setTitle("提示")
                        .setMessage("是否确认退出，操作不可逆。")
                        .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // quitGroup runs only from the positive button. The negative
                                // button's listener is empty, so choosing it just closes the
                                // dialog.
                                quitGroup();
                            }
                        })
                        .setNegativeButton("取消",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
                break;

        }
    }

    /**
     * Leaves group targetId through RongIM. On success it returns to EntranceActivity and finishes
     * this screen. On error the dialog offers retry.
     */
    private void quitGroup(){
        dialog = new MyProgressDialog(ChatSettingActivity.this);
        dialog.showDialog();
        RongIM.getInstance().getRongIMClient().quitGroup(targetId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                dialog.dismiss();
                // EntranceActivity is started before this screen finishes, so after leaving the
                // group the user lands there rather than on whatever screen was below this one.
                startActivity(new Intent(ChatSettingActivity.this,EntranceActivity.class));
                finish();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                dialog.showRetry();
            }
        });
    }


    private void inviteFriend(String phone){
        dialog = new MyProgressDialog(ChatSettingActivity.this);
        dialog.showDialog();
        // targetId is appended to the invite path and the phone goes in a single mobile form
        // parameter. For a target id of 42, the path ends in /room/invite/42.
        HttpUtil.post("http://203.0.113.10/v2/room/invite/"+targetId, new RequestParams("mobile",phone), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JSONObject jsonObject = JSON.parseObject(new String(responseBody));
                // A success code only dismisses the dialog and keeps this screen open for more
                // invites. A non-success code or a failed request shows retry instead.
                if (jsonObject.getIntValue("code") == HttpUtil.SUCCESS) {
                    dialog.dismiss();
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
