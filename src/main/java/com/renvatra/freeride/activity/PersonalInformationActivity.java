/*
 * Shows and edits the signed-in user's profile. initView fires two independent GETs: one fills the
 * auth label and driverState, the other fills the icon, the other text rows and entity, and
 * whichever answers first updates the screen first. Row taps open another screen or the sex
 * dialog. onActivityResult and the sex dialog write the chosen text into the row at once and then
 * post that single field to the update endpoint. The icon takes two steps: the file is uploaded to
 * OSS, and only the returned object key is posted to the server.
 */
package com.renvatra.freeride.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.facebook.drawee.view.SimpleDraweeView;
import com.renvatra.freeride.R;
import com.renvatra.freeride.bean.UserInfoEntity;
import com.renvatra.freeride.common.BaseActivity;
import com.renvatra.freeride.utils.AliUploadUtil;
import com.renvatra.freeride.utils.ELog;
import com.renvatra.freeride.utils.HttpUtil;
import com.renvatra.freeride.utils.OtherUtil;
import com.renvatra.freeride.utils.SpUtil;
import com.renvatra.freeride.widget.MyProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.List;

import org.apache.http.Header;

/**
 * 个人资料界面
 */
public class PersonalInformationActivity extends BaseActivity {

    /**
     * Indexes into this list follow the annotation's id order, 0 name through 8 nickname;
     * initView, click and onActivityResult all address rows by these numbers.
     */
    @Bind({R.id.name, R.id.sex, R.id.level, R.id.phone, R.id.job, R.id.hobbys, R.id.university, R.id.auth_info, R.id.nickname})
    List<TextView> textViews;
    /**
     * gray marks the auth label only for driverState 1; indianred is used for every other state.
     */
    @BindColor(R.color.gray)
    int gray;
    @BindColor(R.color.indianred)
    int indianred;
    @Bind(R.id.icon)
    SimpleDraweeView mIcon;
    /**
     * Request codes matched by the switch in onActivityResult; each must stay distinct so a
     * returned result lands in the right row.
     */
    private static final int CHOOSE_ICON = 0x01;
    private static final int EDIT_NAME = 0x02;
    private static final int EDIT_UNIVER = 0x03;
    private static final int EDIT_JOB = 0x04;
    private static final int EDIT_HOBBYS = 0x05;
    private static final int EDIT_NICKNAME = 0x06;
    /**
     * The sex dialog's item index picks from this array, so the same string is shown in row 1 and
     * sent as the sex field.
     */
    private final String[] sexTypes = new String[]{
            "男", "女"
    };
    /**
     * Stays -1 until the auth request succeeds; it then drives both the auth label text and the
     * screen the auth row opens.
     */
    private int driverState = -1;
    /**
     * Null until the user-info request succeeds with a success code; the auth row ignores taps
     * while it is null.
     */
    private UserInfoEntity entity;
    private int userRelationCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information);
    }

    @Override
    protected void initView() {
        final MyProgressDialog dialog = new MyProgressDialog(this);
        dialog.showDialog("正在获取信息，请稍候");
        // Both requests are started back to back with no ordering between them; the progress
        // dialog belongs to the second one and is not touched here.
        HttpUtil.get("http://203.0.113.10:8383/api/auth", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JSONObject jsonObject = JSON.parseObject(new String(responseBody));
                if (jsonObject.getInteger("code") == HttpUtil.SUCCESS) {
                    driverState = jsonObject.getInteger("driverState");
                    String authInfo = "";
                    // Example: driverState 0 gives the waiting-for-review text, 2 and 3 both give
                    // the passenger text, and a value outside -1..3 leaves authInfo empty, so the
                    // label is blanked.
                    switch (driverState) {
                        case -1:
                            authInfo = "未认证";
                            break;
                        case 0:
                            authInfo = "等待审核";
                            break;
                        case 1:
                            authInfo = "通过车主认证";
                            break;
                        case 2:
                        case 3:
                            authInfo = "通过乘客认证";
                            break;
                    }
                    // Index 7 is auth_info; state 0 is shown in indianred and state 1 in gray.
                    textViews.get(7).setTextColor(driverState == 1 ? gray : indianred);
                    textViews.get(7).setText(authInfo);
                }
            }

            // A failed auth request changes nothing, so driverState stays -1 and the auth row,
            // once entity has loaded, opens the fill form.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });


        HttpUtil.get("http://203.0.113.10:8383/api/user", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                ELog.i(new String(responseBody));
                JSONObject jsonObject = JSON.parseObject(new String(responseBody));
                if (jsonObject.getInteger("code") == HttpUtil.SUCCESS) {
                    // The dialog is closed only on this path; a non-success code or a transport
                    // failure reshows it with a retry message and leaves it open.
                    dialog.dismiss();
                    entity = JSON.parseObject(jsonObject.getString("uinfo"), UserInfoEntity.class);
                    mIcon.setImageURI(Uri.parse(entity.getUserface()));
                    textViews.get(0).setText(entity.getFullname());
                    textViews.get(1).setText(entity.getSex());
                    // Appending an empty string turns the level into a String, so setText shows it
                    // as text; passing an int directly would select the overload that looks it up
                    // as a string resource id.
                    textViews.get(2).setText(entity.getLeavel() + "");
                    textViews.get(3).setText(entity.getMobile());
                    textViews.get(4).setText(entity.getJob());
                    textViews.get(5).setText(entity.getHobbys());
                    textViews.get(6).setText(entity.getSchool());
                    // Index 7 is skipped because the auth request owns that row.
                    textViews.get(8).setText(entity.getNickname());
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

    @OnClick({R.id.id_layout_my_ride, R.id.icon_layout, R.id.name_layout, R.id.level_layout, R.id.phone_layout, R.id.nickname_layout, R.id.sex_layout, R.id.job_layout, R.id.hobbys_layout, R.id.university_layout, R.id.auth_layout})
    public void click(RelativeLayout layout) {
        int id = layout.getId();
        switch (id) {
            case R.id.icon_layout:
                // onActivityResult reads the "result" extra for CHOOSE_ICON as an image file path.
                startActivityForResult(new Intent(this, PictureChooseActivity.class), CHOOSE_ICON);
                break;
            case R.id.nickname_layout:
                // Each text editor gets a title and the row's current text as defaultContent, and
                // appending "" converts the CharSequence to a String. It is passed the request
                // code that the switch in onActivityResult matches to pick the row.
                Bundle bundle = new Bundle();
                bundle.putString("title", "修改昵称");
                bundle.putString("defaultContent", textViews.get(8).getText() + "");
                readyGo(TextChangeActivity.class, bundle, EDIT_NICKNAME);
                break;
            case R.id.sex_layout:
                new AlertDialog.Builder(this)
                        .setTitle("选择性别")
                        .setItems(sexTypes, new DialogInterface.OnClickListener() {
                            // Choosing an item updates row 1 before the post, so a failed upload
                            // still leaves the new value on screen along with a failure toast.
                            public void onClick(DialogInterface dialog, int which) {
                                textViews.get(1).setText(sexTypes[which]);
                                upDateSex(sexTypes[which]);
                            }
                        })
                        .show();
                break;
            case R.id.id_layout_my_ride:
                readyGo(MileageHelpActivity.class);
                break;
            case R.id.job_layout:
                Bundle bundle1 = new Bundle();
                bundle1.putString("title", "修改行业");
                bundle1.putString("defaultContent", textViews.get(4).getText() + "");
                readyGo(TextChangeActivity.class, bundle1, EDIT_JOB);
                break;
            case R.id.hobbys_layout:
                Bundle bundle2 = new Bundle();
                bundle2.putString("title", "修改专长");
                bundle2.putString("defaultContent", textViews.get(5).getText() + "");
                readyGo(TextChangeActivity.class, bundle2, EDIT_HOBBYS);
                break;
            case R.id.university_layout:
                Bundle bundle3 = new Bundle();
                bundle3.putString("title", "修改学历");
                bundle3.putString("defaultContent", textViews.get(6).getText() + "");
                readyGo(TextChangeActivity.class, bundle3, EDIT_UNIVER);
                break;
            case R.id.auth_layout:
                // Taps are ignored until user info has loaded. States -1, 2 and 3 open
                // AuthInfoFillActivity, and 0 and 1 open AuthInfoShowActivity; any other state
                // opens nothing.
                if (entity != null) {
                    switch (driverState) {
                        case -1:
                            readyGo(AuthInfoFillActivity.class);
                            break;
                        case 0:
                            readyGo(AuthInfoShowActivity.class);
                            break;
                        case 1:
                            readyGo(AuthInfoShowActivity.class);
                            break;
                        case 2:
                            readyGo(AuthInfoFillActivity.class);
                            break;
                        case 3:
                            readyGo(AuthInfoFillActivity.class);
                            break;
                    }
                }
                break;
        }
    }

    @OnClick(R.id.actionBarBack)
    public void back() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored. Each branch reads the "result" extra, shows it in its row
        // first and then posts it, so the screen keeps the new value even if the post fails.
        if (resultCode == RESULT_OK) {
            ELog.e(data.getStringExtra("result"));
            switch (requestCode) {
                case CHOOSE_ICON:
                    String imgPath = data.getStringExtra("result");
                    ELog.e(imgPath);
                    upLoadIcon(imgPath);
                    // The local file is shown right away while the upload is pending; the server
                    // learns of the new icon only after both the upload and tellServerIcon
                    // succeed.
                    mIcon.setImageURI(Uri.fromFile(new File(imgPath)));
                    break;
                case EDIT_UNIVER:
                    String university = data.getStringExtra("result");
                    textViews.get(6).setText(university);
                    upDateUniversity(university);
                    break;
                case EDIT_JOB:
                    String job = data.getStringExtra("result");
                    textViews.get(4).setText(job);
                    upDateJob(job);
                    break;
                case EDIT_HOBBYS:
                    String hobbys = data.getStringExtra("result");
                    textViews.get(5).setText(hobbys);
                    upDateHobbys(hobbys);
                    break;
                case EDIT_NICKNAME:
                    String nickname = data.getStringExtra("result");
                    textViews.get(8).setText(nickname);
                    upDatenickName(nickname);
                    break;
            }
        }
    }

    private void upLoadIcon(String path) {
        // Both OSS callbacks go through runOnUiThread before touching HTTP or toasts, so the
        // follow-up post and the failure toast start from the UI thread.
        AliUploadUtil.aliupload(new File(path), new SaveCallback() {
            @Override
            public void onSuccess(String objectKey) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The object key returned by OSS, not the local path, is what gets sent to
                        // the server as the face field.
                        tellServerIcon(objectKey);
                    }
                });
            }

            @Override
            public void onProgress(String objectKey, int byteCount, int totalSize) {

            }

            @Override
            public void onFailure(String objectKey, OSSException e) {
                System.out.println("上传失败，请重试" + objectKey);
                System.out.println("上传失败，请重试" + e);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OtherUtil.showToast("上传失败，请重试");
                    }
                });
            }
        });
    }


    private void tellServerIcon(final String objectKey) {
        // Success here means only an HTTP success status; the response body's code is not read, so
        // the toast appears whatever the server returned.
        HttpUtil.post("http://203.0.113.10:8383/api/user/update", new RequestParams("face", objectKey), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                OtherUtil.showToast("更新头像成功");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                OtherUtil.showToast("上传失败，请重试");
            }
        });
    }


    private void upDatenickName(final String name) {
        HttpUtil.post("http://203.0.113.10:8383/api/user/update", new RequestParams("nick", name), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Only the nickname update also saves the value locally, under User_Name, and only
                // after the server request succeeds.
                SpUtil.setStringSharedPerference("User_Name", name);
                OtherUtil.showToast("更新昵称成功");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                OtherUtil.showToast("上传失败，请重试");
            }
        });
    }


    private void upDateSex(final String sex) {
        HttpUtil.post("http://203.0.113.10:8383/api/user/update", new RequestParams("sex", sex), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                OtherUtil.showToast("更新性别成功");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                OtherUtil.showToast("上传失败，请重试");
            }
        });
    }

    private void upDateUniversity(final String university) {
        RequestParams requestParams = new RequestParams("school", university);
        // school is always sent together with an empty major.
        requestParams.put("major", "");
        HttpUtil.post("http://203.0.113.10:8383/api/user/update", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                OtherUtil.showToast("更新学历成功");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                OtherUtil.showToast("上传失败，请重试");
            }
        });
    }

    /**
     * Sends only the job field; sex, hobbys and the others go to the same endpoint, each under its
     * own single key.
     */
    private void upDateJob(final String job) {
        HttpUtil.post("http://203.0.113.10:8383/api/user/update", new RequestParams("job", job), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                OtherUtil.showToast("更新行业成功");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                OtherUtil.showToast("上传失败，请重试");
            }
        });
    }


    private void upDateHobbys(final String hobby) {
        HttpUtil.post("http://203.0.113.10:8383/api/user/update", new RequestParams("hobbys", hobby), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                OtherUtil.showToast("更新专长成功");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                OtherUtil.showToast("上传失败，请重试");
            }
        });
    }

}
