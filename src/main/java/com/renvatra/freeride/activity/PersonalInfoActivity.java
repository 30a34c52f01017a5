/*
 * Shows the signed-in user's profile and lets the avatar, nickname, sex, school, job and hobbies
 * be edited, saving each change to the server as soon as it is made. initData fetches the profile
 * once in onCreate and fills the views through setData and setDriverState. Text fields open
 * TextChangeActivity with a request code. onActivityResult routes the returned "result" extra by
 * that code: it updates the view first, then calls the matching upDate method, which posts that
 * one field and only shows a toast with the outcome. The avatar takes two steps: upLoadIcon sends
 * the file to object storage, and on success tellServerIcon posts the returned object key.
 */
package com.renvatra.freeride.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.facebook.drawee.view.SimpleDraweeView;
import com.renvatra.freeride.R;
import com.renvatra.freeride.bean.UserInfoEntity;
import com.renvatra.freeride.utils.AliUploadUtil;
import com.renvatra.freeride.utils.ELog;
import com.renvatra.freeride.utils.HttpUtil;
import com.renvatra.freeride.utils.OtherUtil;
import com.renvatra.freeride.utils.SpUtil;
import com.renvatra.freeride.widget.MyProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;

import org.apache.http.Header;

public class PersonalInfoActivity extends MyActivity {

    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them, so each
     * value must stay distinct.
     */
    private static final int CHOOSE_ICON = 1;
    private static final int EDIT_NAME = 2;
    private static final int EDIT_UNIVER = 3;
    private static final int EDIT_JOB = 4;
    private static final int EDIT_HOBBYS = 5;


    private RelativeLayout iconLayout;
    private SimpleDraweeView iconIv;
    private RelativeLayout sexLayout;
    private RelativeLayout universityLayout;
    private RelativeLayout jobLayout;
    private RelativeLayout hobbyLayout;
    private RelativeLayout authLayout;

    private RelativeLayout nameLayout;
    private TextView nameTv;
    private TextView sexTv;
    private TextView universityTv;
    private TextView jobTv;
    private TextView hobbyTv;
    private TextView authInfoTv;
    private TextView exitBtn;
    private RelativeLayout levelLayout;
    private TextView levelTv;
    private RelativeLayout phoneLayout;
    private TextView phoneTv;

    /**
     * Choices for the sex dialog; the picked string is both shown and sent to the server as it is,
     * so the dialog index maps straight to the stored value.
     */
    private final String[] sexTypes = new String[]{
            "男", "女"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information);
        initView();
        initData();
    }

    private void initView() {
        iconLayout = (RelativeLayout) findViewById(R.id.icon_layout);
        iconIv = (SimpleDraweeView) findViewById(R.id.icon);
        nameLayout = (RelativeLayout) findViewById(R.id.name_layout);
        nameTv = (TextView) findViewById(R.id.name);
        sexLayout = (RelativeLayout) findViewById(R.id.sex_layout);
        sexTv = (TextView) findViewById(R.id.sex);
        levelLayout = (RelativeLayout) findViewById(R.id.level_layout);
        levelTv = (TextView) findViewById(R.id.level);
        phoneLayout = (RelativeLayout) findViewById(R.id.phone_layout);
        phoneTv = (TextView) findViewById(R.id.phone);
        universityLayout = (RelativeLayout) findViewById(R.id.university_layout);
        universityTv = (TextView) findViewById(R.id.university);
        jobLayout = (RelativeLayout) findViewById(R.id.job_layout);
        jobTv = (TextView) findViewById(R.id.job);
        hobbyLayout = (RelativeLayout) findViewById(R.id.hobbys_layout);
        hobbyTv = (TextView) findViewById(R.id.hobbys);
        authLayout = (RelativeLayout) findViewById(R.id.auth_layout);
        authInfoTv = (TextView) findViewById(R.id.auth_info);

        exitBtn = (TextView) findViewById(R.id.exit);

        // onActivityResult treats the "result" extra returned for CHOOSE_ICON as a local file
        // path, building both the upload File and the preview URI from it.
        iconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(PersonalInfoActivity
                        .this, PictureChooseActivity.class), CHOOSE_ICON);
            }
        });
        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current text is passed as defaultContent so the editor opens prefilled;
                // appending "" turns the CharSequence into a String for the extra.
                startActivityForResult(new Intent(PersonalInfoActivity.this, TextChangeActivity.class).putExtra("title", "修改昵称").putExtra("defaultContent", nameTv.getText() + ""), EDIT_NAME);
            }
        });
        sexLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other fields, sex is chosen in place: the view changes at once and
                // the post runs without being awaited, so a failed post leaves the new value on
                // screen until the next load.
                new AlertDialog.Builder(PersonalInfoActivity.this).setTitle("选择性别").setItems(sexTypes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sexTv.setText(sexTypes[which]);
                        upDateSex(sexTypes[which]);
                    }
                }).show();
            }
        });
        universityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(PersonalInfoActivity.this, TextChangeActivity.class).putExtra("title", "修改学校信息").putExtra("defaultContent", universityTv.getText() + ""), EDIT_UNIVER);
            }
        });
        jobLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(PersonalInfoActivity.this, TextChangeActivity.class).putExtra("title", "修改工作信息").putExtra("defaultContent", jobTv.getText() + ""), EDIT_JOB);
            }
        });

        hobbyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(PersonalInfoActivity.this, TextChangeActivity.class).putExtra("title", "修改爱好").putExtra("defaultContent", hobbyTv.getText() + ""), EDIT_HOBBYS);
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        authLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Branches on the label text written by setDriverState, not on the raw state:
                // states -1 and 2 open the fill-in form, and 0 and 1 open the read-only info
                // screen. Before the profile loads, the label holds the layout's text, which leads
                // to AuthInforActivity unless it equals one of the two strings.
                if (authInfoTv.getText().toString().equals("未认证") || authInfoTv.getText().toString().equals("审核未通过")) {
                    startActivity(new Intent(PersonalInfoActivity.this, AuthInfoFillActivity.class));
                } else {
                    startActivity(new Intent(PersonalInfoActivity.this, AuthInforActivity.class));
                }
            }
        });

        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears all stored preferences, then starts RegisterActivity with NEW_TASK and
                // CLEAR_TASK so every activity of the old session is removed and Back cannot
                // return to it.
                SpUtil.clearAll();
                Intent intent = new Intent(PersonalInfoActivity.this, RegisterActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        // One dialog shows progress and, on a failed or rejected fetch, the retry message; it is
        // dismissed only when the reply's code equals HttpUtil.SUCCESS.
        final MyProgressDialog dialog = new MyProgressDialog(this);
        dialog.showDialog("正在获取信息，请稍候");
        HttpUtil.get("http://203.0.113.1/v1/user", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JSONObject jsonObject = JSON.parseObject(new String(responseBody));

                if (jsonObject.getInteger("code") == HttpUtil.SUCCESS) {
                    dialog.dismiss();
                    // The profile is a nested JSON string under "uinfo" and is parsed a second
                    // time into UserInfoEntity; driverState is a sibling of "uinfo", not a part of
                    // it.
                    UserInfoEntity entity = JSON.parseObject(jsonObject.getString("uinfo"), UserInfoEntity.class);
                    setData(entity);
                    setDriverState(jsonObject.getInteger("driverState"));
                } else {
                    dialog.showDialog("获取失败请重试");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.showDialog("获取失败请重试");
            }
        });

    }

    /**
     * Maps the server's verification state to the label that the auth row both shows and later
     * branches on; a value outside -1 to 2 leaves the label empty.
     */
    private void setDriverState(Integer driverState) {
        String authInfo = "";
        switch (driverState) {
            case -1:
                authInfo = "未认证";
                break;
            case 0:
                authInfo = "等待审核";
                break;
            case 1:
                authInfo = "已认证";
                break;
            case 2:
                authInfo = "审核未通过";
                break;
        }
        authInfoTv.setText(authInfo);
    }

    /**
     * Copies the profile into the views; sex is turned into text by appending "", and the level
     * gets the 级 suffix, so level 3 shows as 3级.
     */
    private void setData(UserInfoEntity entity) {
        iconIv.setImageURI(Uri.parse(entity.getUserface()));
        nameTv.setText(entity.getNickname());
        sexTv.setText(entity.getSex() + "");
        levelTv.setText(entity.getLeavel() + "级");
        phoneTv.setText(entity.getMobile());
        universityTv.setText(entity.getSchool());
        jobTv.setText(entity.getJob());
        hobbyTv.setText(entity.getHobbys());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; a cancelled picker or editor leaves both the view and the
        // server unchanged. Every branch reads the same "result" extra.
        if (resultCode == RESULT_OK) {
            ELog.e(data.getStringExtra("result"));
            switch (requestCode) {
                case CHOOSE_ICON:
                    String imgPath = data.getStringExtra("result");
                    ELog.e(imgPath);
                    // The upload starts before the preview is set. The preview shows the local
                    // file at once, but the server records the new avatar only after both the
                    // storage upload and tellServerIcon succeed.
                    upLoadIcon(imgPath);
                    iconIv.setImageURI(Uri.fromFile(new File(imgPath)));
                    break;
                case EDIT_NAME:
                    String name = data.getStringExtra("result");
                    nameTv.setText(name);
                    upDateName(name);
                    break;
                case EDIT_UNIVER:
                    String university = data.getStringExtra("result");
                    universityTv.setText(university);
                    upDateUniversity(university);
                    break;
                case EDIT_JOB:
                    String job = data.getStringExtra("result");
                    jobTv.setText(job);
                    upDateJob(job);
                    break;
                case EDIT_HOBBYS:
                    String hobbys = data.getStringExtra("result");
                    hobbyTv.setText(hobbys);
                    upDateHobbys(hobbys);
                    break;
            }
        }
    }

    /**
     * The storage SDK's callbacks are run on the UI thread before starting the follow-up request
     * or showing a toast; progress reports are ignored on this screen.
     */
    private void upLoadIcon(String path) {
        AliUploadUtil.aliupload(new File(path), new SaveCallback() {
            @Override
            public void onSuccess(final String objectKey) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tellServerIcon(objectKey);
                    }
                });
            }

            @Override
            public void onProgress(String objectKey, int byteCount, int totalSize) {

            }

            @Override
            public void onFailure(String objectKey, OSSException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OtherUtil.showToast("上传失败，请重试");
                    }
                });
            }
        });
    }

    /**
     * Second step of the avatar change: it posts only the storage object key, not the image.
     * HttpUtil.isFailure gets the activity and the parsed body and decides whether the reply is an
     * error; in that case no success toast appears.
     */
    private void tellServerIcon(String objectKey) {
        HttpUtil.post("http://203.0.113.1/v1/user/update/face", new RequestParams("userface", objectKey), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (HttpUtil.isFailure(PersonalInfoActivity.this, HttpUtil.newInstance(responseBody))) return;
                OtherUtil.showToast("更新头像成功");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                OtherUtil.showToast("上传失败，请重试");
            }
        });
    }

    /**
     * The name is written to preferences under User_Name only after the server accepts it, so the
     * stored copy changes only on a confirmed update; the parameter is final so the handler can
     * read it.
     */
    private void upDateName(final String name) {
        HttpUtil.post("http://203.0.113.1/v1/user/update/nick", new RequestParams("nick", name), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (HttpUtil.isFailure(PersonalInfoActivity.this, HttpUtil.newInstance(responseBody))) return;
                SpUtil.setStringSharedPerference("User_Name", name);
                OtherUtil.showToast("更新昵称成功");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                OtherUtil.showToast("上传失败，请重试");
            }
        });
    }

    /**
     * The sex text itself is sent, so the server receives one of the sexTypes strings.
     */
    private void upDateSex(String sex) {
        HttpUtil.post("http://203.0.113.1/v1/user/update/sex", new RequestParams("sex", sex), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (HttpUtil.isFailure(PersonalInfoActivity.this, HttpUtil.newInstance(responseBody))) return;
                OtherUtil.showToast("更新性别成功");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                OtherUtil.showToast("上传失败，请重试");
            }
        });
    }

    private void upDateUniversity(String university) {

        // The school endpoint also takes a major; this screen has no major field, so an empty
        // major is sent with every school change.
        RequestParams params = new RequestParams("school", university);
        params.put("major", "");
        HttpUtil.post("http://203.0.113.1/v1/user/update/school", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (HttpUtil.isFailure(PersonalInfoActivity.this, HttpUtil.newInstance(responseBody))) return;
                OtherUtil.showToast("更新学校成功");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                OtherUtil.showToast("上传失败，请重试");
            }
        });
    }

    /**
     * Same pattern as upDateName but with no local copy: onActivityResult has already changed the
     * view, so a failure only shows the toast and the new text stays on screen.
     */
    private void upDateJob(String job) {
        HttpUtil.post("http://203.0.113.1/v1/user/update/job", new RequestParams("job", job), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (HttpUtil.isFailure(PersonalInfoActivity.this, HttpUtil.newInstance(responseBody))) return;
                OtherUtil.showToast("更新工作成功");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                OtherUtil.showToast("上传失败，请重试");
            }
        });
    }

    /**
     * Posts the edited hobbies under "hobbys"; as with job, the view already shows the new text
     * whether or not the post succeeds.
     */
    private void upDateHobbys(String hobby) {
        HttpUtil.post("http://203.0.113.1/v1/user/update/hobbys", new RequestParams("hobbys", hobby), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (HttpUtil.isFailure(PersonalInfoActivity.this, HttpUtil.newInstance(responseBody))) return;
                OtherUtil.showToast("更新爱好成功");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                OtherUtil.showToast("上传失败，请重试");
            }
        });
    }

}
