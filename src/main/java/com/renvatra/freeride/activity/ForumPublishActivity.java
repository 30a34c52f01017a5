/*
 * Lets the user write a forum post with an optional image. The image is picked in
 * PictureChooseActivity, and the path it returns is kept in imgPath. Sending with an image first
 * uploads it through AliUploadUtil and posts the text with the returned object key once that
 * upload finishes. Without an image, the text is posted straight away with an empty key. A
 * progress dialog created for each send covers both stages, and the activity finishes after the
 * post succeeds.
 */
package com.renvatra.freeride.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.renvatra.freeride.R;
import com.renvatra.freeride.common.BaseActivity;
import com.renvatra.freeride.utils.AliUploadUtil;
import com.renvatra.freeride.utils.HttpUtil;
import com.renvatra.freeride.utils.OtherUtil;
import com.renvatra.freeride.widget.MyProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;

import org.apache.http.Header;

public class ForumPublishActivity extends BaseActivity {

    @Bind(R.id.content)
    EditText contentTv;
    @Bind(R.id.add_img)
    ImageView add_img;

    private MyProgressDialog dialog;

    /**
     * Null means no image was chosen; only onActivityResult sets it, and it keeps its value for
     * later sends.
     */
    private String imgPath = null;
    /**
     * Request code that ties the picker's result back to the CHOOSE_IMG case in onActivityResult.
     */
    private final static int CHOOSE_IMG = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_publish);
    }

    @Override
    protected void initView() {
    }

    @OnClick(R.id.actionBarBack)
    public void back() {
        finish();
    }

    @OnClick({R.id.actionBarRight, R.id.add_img})
    public void click(View v){
        switch (v.getId()){
            case R.id.actionBarRight:
                // When checkEmpty reports true nothing is sent.
                if (OtherUtil.checkEmpty(contentTv)) {
                } else {
                    sendToServer();
                }
                break;
            case R.id.add_img:
                readyGo(PictureChooseActivity.class, CHOOSE_IMG);
                break;
        }
    }

    private void sendToServer() {
        // A fresh dialog is created for each send, and the field is replaced each time.
        dialog = new MyProgressDialog(this);
        dialog.showDialog("正在上传，稍后");

        // Upload the image first, then post the text with the uploaded image key
        if (imgPath != null) {
            AliUploadUtil.aliupload(new File(imgPath), new SaveCallback() {
                @Override
                public void onSuccess(final String objectKey) {
                    // Dialog updates and the text post are routed through runOnUiThread, so they
                    // run on the UI thread whichever thread the upload callback uses.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.setMessage("正在上传文本");
                            sendForum(objectKey);
                        }
                    });
                }

                @Override
                public void onProgress(String key, final int currentSize, final int totalSize) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Shows bytes sent against the total, for example "正在上传：512/2048".
                            dialog.setMessage("正在上传：" + currentSize + "/" + totalSize);
                        }
                    });
                }

                @Override
                public void onFailure(String key, OSSException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // After a failed upload the dialog only shows the message; the text is
                            // not posted.
                            dialog.setMessage("上传失败，请重试");
                        }
                    });
                }
            });
        } else {
            sendForum("");
        }
    }

    private void sendForum(String imgKey) {
        String url = "http://203.0.113.1/v2/bbs/push";

        RequestParams params = new RequestParams();
        params.put("content", contentTv.getText() + "");
        // The key is an empty string when no image was chosen.
        params.put("imgs", imgKey);
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Any success callback closes the dialog and the screen; the response body is not
                // checked.
                dialog.dismiss();
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.showRetry();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick leaves any earlier image choice in place.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case CHOOSE_IMG:
                imgPath = data.getStringExtra("result");
                // The returned path gets the file scheme prefix so the preview loads from local
                // storage.
                add_img.setImageURI(Uri.parse("file:///" + imgPath));
                break;
        }
    }

}
