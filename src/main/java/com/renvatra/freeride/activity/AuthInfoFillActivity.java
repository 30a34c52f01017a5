/*
 * Collects a rider's identity details, an optional relative and optional car details, then uploads
 * them as form parameters. initView sets up the sex check boxes, the color suggestion box and the
 * relative view, then fetches the profile and pre-fills name, sex and identity from it. Date,
 * car-type, back and submit clicks arrive through the bound handlers. submit validates in a fixed
 * order, builds RequestParams and shows a progress dialog during the upload. When the response
 * code is "0" it calls readyGoThenKill with AuthInfoShowActivity; any other code shows the
 * server's msg.
 */
package com.renvatra.freeride.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvatra.freeride.R;
import com.renvatra.freeride.bean.UserInfoEntity;
import com.renvatra.freeride.common.BaseActivity;
import com.renvatra.freeride.utils.ELog;
import com.renvatra.freeride.utils.HttpUtil;
import com.renvatra.freeride.utils.OtherUtil;
import com.renvatra.freeride.widget.MyProgressDialog;
import com.renvatra.freeride.widget.RelationView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;

public class AuthInfoFillActivity extends BaseActivity {

	@Bind(R.id.relationView)
	RelationView relationView;
	@Bind(R.id.auth_car_driverc)
	AppCompatAutoCompleteTextView mCarColor;
	@BindColor(R.color.entrance)
	int entrance;

	/**
	 * Setter used with ButterKnife.apply to attach one shared checked-change listener to every box
	 * in a list; index is not used.
	 */
	static final ButterKnife.Setter<CheckBox, CompoundButton.OnCheckedChangeListener> LISTENER = new ButterKnife.Setter<CheckBox, CompoundButton.OnCheckedChangeListener>() {
		@Override
		public void set(CheckBox view, CompoundButton.OnCheckedChangeListener listener, int index) {
			view.setOnCheckedChangeListener(listener);
		}
	};
	@Bind({R.id.auth_sex_male, R.id.auth_sex_female})
	List<CheckBox> boxes;
	@Bind({R.id.auth_nickname, R.id.auth_identity, R.id.auth_dcstart, R.id.auth_dcend, R.id.auth_car_code,
			R.id.auth_car_type})
	List<EditText> editTexts;

	private final String[] carTypes = new String[]{"轿车", "越野车", "微型车"};

	/**
	 * Keeps the two sex boxes mutually exclusive by pairing even and odd indices. Checking box 0
	 * (even) moves i to 1 and unchecks that box; checking box 1 (odd) moves i to 0. The unchecking
	 * call fires this listener again with isChecked false, which does nothing, so it cannot loop.
	 * The pairing relies on boxes holding exactly two entries, male first.
	 */
	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int i = boxes.indexOf(buttonView);
			if (isChecked) {
				boxes.get(i % 2 == 0 ? ++i : --i).setChecked(false);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth_info_fill);
	}

	@Override
	protected void initView() {
		/*注册控件的unCheck事件*/
		ButterKnife.apply(boxes, LISTENER, checkedChangeListener);
		relationView.getInitView().setText("添加一名亲友，可同样享受免费搭车");
		relationView.getInitView().setTextColor(entrance);

		//车牌颜色控件
		String[] carColors = getResources().getStringArray(R.array.carColors);
		ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, R.layout.item_drop,carColors);
		mCarColor.setAdapter(adapter);
        // Suggestions appear after one typed character, and the focus listener below also opens
        // the full list as soon as the field gains focus.
        mCarColor.setThreshold(1);
		mCarColor.setCompletionHint("可供选择的颜色");
		mCarColor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				AutoCompleteTextView view = (AutoCompleteTextView) v;
				if (hasFocus) view.showDropDown();
			}
		});

		// Only the success callback touches the form. It pre-fills the form from the parsed
		// profile.
		HttpUtil.get("http://203.0.113.10:8383/api/profile", new TextHttpResponseHandler() {
				@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				UserInfoEntity entity = JSON.parseObject(responseString,UserInfoEntity.class);
				initData(entity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// TODO: 未考虑加载失败的情况
			}
		});
	}

	@OnClick(R.id.actionBarBack)
	public void back() {
		finish();
	}

	@OnClick({R.id.auth_dcstart, R.id.auth_dcend})
	public void timeSelect(final EditText text) {
		Calendar c = Calendar.getInstance();
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// DatePicker months are zero-based, so monthOfYear 2 is written as 3. No part is
				// zero-padded.
				text.setText(String.format("%d-%d-%d", year, monthOfYear + 1, dayOfMonth));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE)).show();
	}

	@OnClick(R.id.auth_car_type)
	public void addCarType(final EditText v) {
		new AlertDialog.Builder(this).setTitle("请选择车辆来源")
				.setItems(carTypes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						// The tapped index i picks its label from carTypes, which is also the
						// order the dialog lists the items in.
						dialogInterface.dismiss();
						v.setText(carTypes[i]);
					}
				}).show();
	}

	@OnClick(R.id.submit_btn)
	public void submit() {
		//验证信息是否填写
		if (isEmpty(editTexts.get(0), "请填写姓名"))
			return;
		if (!(boxes.get(0).isChecked() || boxes.get(1).isChecked())) {
			showMsg("请选择性别");
			return;
		}
		if (isEmpty(editTexts.get(1), "请填写身份证号"))
			return;
		RequestParams params = new RequestParams();
		// The relative is optional. Only a non-empty phone makes name, card and relation
		// mandatory, and only then are all four friend fields added.
		if (!TextUtils.isEmpty(relationView.getPhone())) {
			if (isEmpty(relationView.getName(), "请填写亲友姓名") || isEmpty(relationView.getCard(), "请填写亲友身份证") ||
					isEmpty(relationView.getRelation(), "请填写亲友与您的关系"))
				return;
			params.put("friendmobile", relationView.getPhone());
			params.put("friendname", relationView.getName());
			params.put("friendindent", relationView.getCard());
			params.put("friendrelation", relationView.getRelation());
		}
		// Car code, car type and color are added only when OtherUtil.isEmptys reports them as
		// filled in.
		if (!OtherUtil.isEmptys(editTexts.get(4).getText().toString())) {
			params.put("car", editTexts.get(4).getText().toString());
		}
		if (!OtherUtil.isEmptys(editTexts.get(5).getText().toString())) {
			params.put("cartype", editTexts.get(5).getText().toString());
		}
		if (!OtherUtil.isEmptys(mCarColor.getText().toString())) {
			params.put("carcolor",mCarColor.getText().toString());
		}
		params.put("fullname", editTexts.get(0).getText().toString());
		// The sex check above ensures at least one box is checked, so an unchecked first box means
		// the second one is checked.
		params.put("sex", boxes.get(0).isChecked() ? "男" : "女");
		params.put("identity", editTexts.get(1).getText().toString());
		final MyProgressDialog dialog = new MyProgressDialog(this);
		dialog.showDialog("正在上传...");
		HttpUtil.post("http://203.0.113.10:8383/api/auth", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				dialog.dismiss();
				// The body is decoded with the platform default charset and then parsed as a JSON
				// object whose code field decides the outcome.
				String s = new String(responseBody);
				ELog.e(s);
				JSONObject jsonObject = JSON.parseObject(s);
				if (!"0".equals(jsonObject.getString("code")))
					showMsg(jsonObject.getString("msg"));
				else {
					showMsg("上传成功!");
					readyGoThenKill(AuthInfoShowActivity.class);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// The progress dialog is dismissed on both outcomes, so it never outlives the
				// request.
				dialog.dismiss();
				error.printStackTrace();
				showMsg("上传失败!");
			}
		});
	}

	/**
	 * Fills only name, sex and identity. Both boxes are set explicitly, so a sex value matching
	 * neither label leaves both unchecked.
	 */
	private void initData(UserInfoEntity entity) {
		editTexts.get(0).setText(entity.getNickname());
		boxes.get(0).setChecked("男".equals(entity.getSex()));
		boxes.get(1).setChecked("女".equals(entity.getSex()));
		editTexts.get(1).setText(entity.getIdentity());
	}
}
