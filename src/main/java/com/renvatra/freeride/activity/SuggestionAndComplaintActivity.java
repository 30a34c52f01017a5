/*
 * Collects a star rating and written feedback and shows ride statistics. initView loads the time
 * and distance for the id passed in, and the rating bar updates a text label. The right action
 * button posts the rating with the typed text, and a separate button opens MileageHelpActivity.
 * The id arrives in the "userId" extra but is sent to both endpoints as "orderId", and both
 * requests share it through the userId field.
 */
package com.renvatra.freeride.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvatra.freeride.R;
import com.renvatra.freeride.common.BaseActivity;
import com.renvatra.freeride.utils.ELog;
import com.renvatra.freeride.utils.HttpUtil;
import com.renvatra.freeride.widget.MyProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class SuggestionAndComplaintActivity extends BaseActivity implements RatingBar.OnRatingBarChangeListener, View.OnClickListener {
     @Bind(R.id.content)
    EditText contentEt;
     TextView grademsg;
    RatingBar grade;
    TextView help_time;
    TextView this_month_km;
    private String userId;
    Button id_btn_rank;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion_and_complaint);
        // These views have no @Bind, so they are looked up by hand after setContentView; this
        // activity itself serves as the listener for both the rating bar and the button.
        grade = (RatingBar) findViewById(R.id.grade);
        grademsg = (TextView) findViewById(R.id.grademsg);
        this_month_km = (TextView) findViewById(R.id.this_month_km);
        help_time = (TextView) findViewById(R.id.help_time);
        id_btn_rank = (Button) findViewById(R.id.id_btn_rank);
        id_btn_rank.setOnClickListener(this);
        grade.setOnRatingBarChangeListener(this);
    }

    @Override
    protected void initView() {
        userId = getIntent().getStringExtra("userId");
        RequestParams params=new RequestParams();
        params.put("orderId",userId);
        HttpUtil.get("http://203.0.113.10:8383/api/oriderInfo", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                ELog.i(new String(bytes));
                JSONObject object = JSON.parseObject(new String(bytes));
                if (HttpUtil.SUCCESS == object.getIntValue("code")) {
                    help_time.setText("助人时长：" + object.getIntValue("time")+"分钟");
                    // distance in km, cut to one decimal place
                    String locText = String.valueOf(object.getIntValue("loc")/1000.0);
                    // loc is divided by 1000 and then cut, not rounded, after the first decimal.
                    // For example, 12345 gives "12.345"; the dot is at index 2, so substring(0, 4)
                    // keeps "12.3". Likewise, 5000 gives "5.0", which stays "5.0".
                    this_month_km.setText(locText.substring(0,locText.indexOf(".")+2)+"KM");
                }

            }

            // A network failure leaves both statistic labels as the layout set them.
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
        
    }

    @OnClick(R.id.actionBarBack)
    public void back(){
        finish();
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float v, boolean fromUser) {
        // The rating is truncated to its whole part, so 2.5 stars shows the label for 2, and 0
        // leaves the label unchanged. fromUser is not checked, so ratings set in code update the
        // label too.
        switch ((int) v) {
            case 1:
                grademsg.setText("差");
                break;
            case 2:
                grademsg.setText("一般");
                break;
            case 3:
                grademsg.setText("好");
                break;
            case 4:
                grademsg.setText("很好");
                break;
            case 5:
                grademsg.setText("非常好");
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.actionBarRight)
    public void click(){
        grade();
    }
    /**评分提交信息**/
    private void grade() {
       // Sends the rating as a truncated int, the feedback text converted from the Editable (an
       // empty string when nothing was typed) and the same id that initView used.
       final MyProgressDialog dialog=new MyProgressDialog(this);
        dialog.showDialog();
        RequestParams params=new RequestParams();
        params.put("grade",(int) grade.getRating());
        params.put("msg", contentEt.getText()+"");
        params.put("orderId",userId);
        HttpUtil.post("http://203.0.113.10:8383/api/book/order/grade", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                ELog.i(new String(bytes));
                JSONObject object = JSON.parseObject(new String(bytes));
                // A non-success code and a network failure both switch the dialog to retry; only
                // success closes it and shows a confirmation whose button closes the page.
                if (HttpUtil.SUCCESS != object.getIntValue("code")) {
                    dialog.showRetry();
                } else {
                    dialog.dismiss();
                    new AlertDialog.Builder(SuggestionAndComplaintActivity.this).setIcon(R.mipmap.com_icon_msg_n).setMessage("反馈成功！").
                            setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    finish();
                                }
                            }).show();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    dialog.showRetry();

            }
        });

    }

    @Override
    public void onClick(View view) {
        // Only id_btn_rank is registered with this listener, so any click here comes from that
        // button.
        readyGo(MileageHelpActivity.class);
    }
}
