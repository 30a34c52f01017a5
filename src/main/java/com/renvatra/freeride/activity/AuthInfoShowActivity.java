/*
 * Shows the stored authentication profile and uses its status to decide whether the fields may be
 * edited. initView first disables every edit field, adds a RelationView to the friend layout and
 * requests the profile behind a progress dialog. initData then sets the title and info line from
 * the status and fills all fields. It re-enables the fields only for unverified or rejected
 * profiles; for pending or verified ones it also makes the sex boxes non-clickable.
 */
package com.renvatra.freeride.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.renvatra.freeride.R;
import com.renvatra.freeride.bean.UserInfoEntity;
import com.renvatra.freeride.common.BaseActivity;
import com.renvatra.freeride.utils.HttpUtil;
import com.renvatra.freeride.widget.MyProgressDialog;
import com.renvatra.freeride.widget.RelationView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;

public class AuthInfoShowActivity extends BaseActivity {
	@Bind(R.id.actionBarBack)
	ImageView mBack;
	@Bind(R.id.add_friend_layout)
	LinearLayout mAddFriendLayout;   //添加亲友的布局
	@BindColor(R.color.entrance)
	int entrance;
	/**
	 * Kept as a field so that both response callbacks can dismiss it.
	 */
	private MyProgressDialog dialog;
	@Bind({R.id.auth_nickname, R.id.auth_identity, R.id.auth_car_code, R.id.auth_car_type,R.id.auth_car_driverc})
	List<EditText> editTexts;
	@Bind({R.id.actionBarTitle,R.id.info})
	List<TextView>textViews;
	@Bind({R.id.auth_sex_male,R.id.auth_sex_female})
	List<CheckBox>boxes;
	/**
	 * Title text chosen in initData. An isauth value outside -1 to 2 leaves it unchanged.
	 */
	String titleInfo="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth_info_show);
	}

	@OnClick(R.id.actionBarBack)
	public void back() {
		finish();
	}

	@Override
	public void initView() {
		// Fields start disabled, so nothing can be edited until the status is known.
		ButterKnife.apply(editTexts,DISABLE);
		RelationView relationView = new RelationView(mContext);
		relationView.getInitView().setTextColor(entrance);
		mAddFriendLayout.addView(relationView);
		//网络加载数据
		dialog = new MyProgressDialog(this);
		dialog.showDialog("正在加载，请稍候");
		HttpUtil.get("http://203.0.113.10:8383/api/profile", new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				dialog.dismiss();
				UserInfoEntity entity = JSON.parseObject(responseString,UserInfoEntity.class);
				initData(entity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// On failure the fields stay disabled and nothing is filled in.
				dialog.dismiss();
			}
		});
	}
	//用来控制按键是否可点击
	static final ButterKnife.Action<View> DISABLE = new ButterKnife.Action<View>() {
		// Turns a view off entirely; applied to the edit fields before loading.
		@Override public void apply(View view, int index) {
			view.setEnabled(false);
		}
	};
	static final ButterKnife.Setter<View, Boolean> ENABLED = new ButterKnife.Setter<View, Boolean>() {
		@Override public void set(View view, Boolean value, int index) {
			view.setEnabled(value);
		}
	};
	static final ButterKnife.Action<View> DISABLE_CLICK = new ButterKnife.Action<View>() {
		// Stops taps on a view; applied to the sex boxes when the profile is pending or verified.
		@Override public void apply(View view, int index) {
			view.setClickable(false);
		}
	};
	private void initData(UserInfoEntity entity) {
		boolean isEnable=true;
		// Statuses -1 and 2 allow editing, while 0 and 1 lock the form. For example, isauth 0 sets
		// isEnable to false, so the edit fields stay disabled and the boxes become non-clickable.
		// Any other value keeps isEnable true.
		switch (entity.getIsauth()){
			case -1://未认证
				isEnable=true;
				titleInfo="未认证";
				textViews.get(1).setText("您的完整信息是保险生效的依据");
				break;
			case 0://审核中
				titleInfo="等待审核";
				isEnable=false;
				textViews.get(1).setText("信息审核中,审核期间您可以查看论坛，\n审核将在一个工作日内完成");
				break;
			case 1://审核通过
				titleInfo="已认证";
				isEnable=false;
				textViews.get(1).setText("您的信息已完善，开始助人为乐吧！");
				break;
			case 2://审核失败
				isEnable=true;
				titleInfo="审核未通过";
				textViews.get(1).setText("您的完整信息是保险生效的依据");
				break;
		}
		if(isEnable){
			ButterKnife.apply(editTexts,ENABLED,true);
		}else{
			ButterKnife.apply(boxes,DISABLE_CLICK);
		}
		textViews.get(0).setText(titleInfo);
		editTexts.get(0).setText(entity.getNickname());
		boxes.get(0).setChecked("男".equals(entity.getSex()));
		boxes.get(1).setChecked("女".equals(entity.getSex()));
		editTexts.get(1).setText(entity.getIdentity());
		// Indices 2 to 4 are car code, car type and car color, following the bound list order.
		editTexts.get(2).setText(entity.getCar());
		editTexts.get(3).setText(entity.getCarType());
		editTexts.get(4).setText(entity.getCarcolor());
	}
}
