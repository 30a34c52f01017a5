/*
 * Composes and publishes a forum post with text and at most one image. The image path comes back
 * from PictureChooseActivity into imgPath. On publish, sendToServer uploads that file to object
 * storage first and then calls sendForum with the returned key, or calls sendForum with an empty
 * key when no image was picked. The single progress dialog made in sendToServer is shared by both
 * steps, updated from the upload callbacks, and closed with the screen once the post succeeds.
 */
package com.renvatra.freeride.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.renvatra.freeride.R;
import com.renvatra.freeride.utils.AliUploadUtil;
import com.renvatra.freeride.utils.HttpUtil;
import com.renvatra.freeride.utils.OtherUtil;
import com.renvatra.freeride.widget.MyProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;

import org.apache.http.Header;

public class SendForumActivity extends MyActivity {

    private static final int CHOOSE_IMG = 1;
    private EditText contentTv;
    private ImageView add_img;
    private TextView publishTv;
    /**
     * Null means no image was picked; a later pick replaces the earlier one, since only one path
     * is kept.
     */
    private String imgPath = null;
    private MyProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shun_feng_forum);
        initView();
    }

    private void initView() {
        publishTv = (TextView) findViewById(R.id.publish);
        contentTv = (EditText) findViewById(R.id.content);
        add_img = (ImageView) findViewById(R.id.add_img);
        publishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OtherUtil.checkEmpty is given the text box, and posting goes ahead only when it
                // returns false.
                if (!OtherUtil.checkEmpty(contentTv)) {
                    sendToServer();
                }
            }
        });
        add_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(SendForumActivity.this, PictureChooseActivity.class), CHOOSE_IMG);
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void sendToServer() {
        // A new dialog is made on each publish tap and kept in the field so the upload callbacks
        // and sendForum update the same one.
        dialog = new MyProgressDialog(this);
        dialog.showDialog("正在上传，稍后");
        if (imgPath != null) {
            AliUploadUtil.aliupload(new File(imgPath), new SaveCallback() {
                @Override
                public void onSuccess(final String objectKey) {
                    // Upload callbacks are run on the UI thread, so every dialog update and the
                    // follow-up request go through runOnUiThread.
                    SendForumActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.setMessage("正在上传文本");
                            sendForum(objectKey);
                        }
                    });
                }

                @Override
                public void onProgress(String objectKey, final int byteCount, final int totalSize) {
                    SendForumActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Shows the raw byte counts, for example 40960/102400 while a 100 KB
                            // file is partly sent.
                            dialog.setMessage("正在上传：" + byteCount + "/" + totalSize);
                        }
                    });
                }

                @Override
                public void onFailure(String objectKey, OSSException e) {
                    SendForumActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On upload failure only the dialog message changes; the post text is
                            // not sent.
                            dialog.setMessage("上传失败，请重试");
                        }
                    });
                }
            });
        } else {
            // Without an image, the imgs field is sent as an empty string.
            sendForum("");
        }
    }

    private void sendForum(String img) {
        RequestParams params = new RequestParams();
        params.put("content", contentTv.getText() + "");
        // The storage object key, not the file, is what links the image to the post.
        params.put("imgs", img);
        HttpUtil.post("http://203.0.113.1/v1/bbs/push", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Any HTTP success closes the dialog and the screen; the reply body is not checked
                // here, unlike the profile updates that pass it to HttpUtil.isFailure.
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
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_IMG:
                    // Only the path is kept; the file is read again when the post is published, so
                    // it must still exist at that point.
                    imgPath = data.getStringExtra("result");
                    add_img.setImageURI(Uri.parse("file:///" + imgPath));
                    break;
            }
        }
    }
}
