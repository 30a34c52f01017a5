/*
 * Lists either forum topics or shared routes in one ListView, and a radio group switches between
 * them. Each switch resets the page index and calls refreshList, which fetches the bbs or route
 * endpoint, parses the list field into entities and installs a fresh adapter. The publish control
 * opens the post editor or the route editor depending on the current type. Tapping a row opens
 * topic details only in forum mode. All of these handlers share the current_type field, so it
 * decides which list a tap refers to.
 */
package com.renvatra.freeride.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvatra.freeride.R;
import com.renvatra.freeride.adapter.TopicItemAdapter;
import com.renvatra.freeride.adapter.TopicRouteAdapter;
import com.renvatra.freeride.bean.TopicItemEntity;
import com.renvatra.freeride.bean.TopicRouteEntity;
import com.renvatra.freeride.utils.ELog;
import com.renvatra.freeride.utils.HttpUtil;
import com.renvatra.freeride.widget.MyProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;

public class DriveForumActivity extends MyActivity {

	private MyProgressDialog dialog;
	/**
	 * Type codes stored in current_type; FORUM_TYPE selects the bbs endpoint, and any other value
	 * selects the route endpoint.
	 */
	private final int FORUM_TYPE = 1, RIDE_TYPE = 2;
	/**
	 * pageIndex starts at 1 and goes back to 1 on every type switch.
	 */
	private int current_type = FORUM_TYPE, pageIndex = 1;

	private List<TopicItemEntity> itemEntities;
	private TopicItemAdapter itemAdapter;
	private List<TopicRouteEntity> routeEntities;
	private TopicRouteAdapter routeAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shun_feng_drive);
		initView();
		refreshList(FORUM_TYPE);
	}

	private ImageView backimg;
	private ListView list;
	private TextView issueTv;
	private RadioGroup issueType;

	private void initView() {
		backimg = (ImageView) findViewById(R.id.back);
		issueTv = (TextView) findViewById(R.id.issue);
		issueType = (RadioGroup) findViewById(R.id.issue_type);
		list = (ListView) findViewById(R.id.list);

		backimg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		issueTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button label and the target screen both follow current_type, so they stay in
				// step after a switch.
				if (current_type == FORUM_TYPE)
					startActivity(new Intent(DriveForumActivity.this,
							SendForumActivity.class));
				else
					startActivity(new Intent(DriveForumActivity.this,
							SendRouteActivity.class));
			}
		});
		issueType
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkId) {
						// An unrecognised checked id leaves current_type unchanged, but the list
						// is still reloaded for that type.
						switch (checkId) {
						case R.id.forum_type:
							current_type = FORUM_TYPE;
							issueTv.setText("发帖");
							break;
						case R.id.ride_type:
							current_type = RIDE_TYPE;
							issueTv.setText("发布行程");
							break;
						default:
							break;
						}
						pageIndex = 1;
						refreshList(current_type);
					}
				});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int pos, long l) {
				// start detail
				if (current_type == FORUM_TYPE) {
					// Only forum rows open details. pos indexes itemEntities, which matches the
					// rows because the forum adapter is built from that same list.
					TopicItemEntity entity = itemEntities.get(pos);
					Intent intent = new Intent(DriveForumActivity.this,
							ForumDetailActivity.class);
					intent.putExtra("id", entity.getTopicId());
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * The parameter shadows the field, so the callback uses the type this request was made for,
	 * even if the user switches mode before the reply arrives.
	 */
	private void refreshList(final int current_type) {
		dialog = new MyProgressDialog(this);
		dialog.showDialog();
		HttpUtil.get("http://203.0.113.10/v1/"
				+ (current_type == FORUM_TYPE ? "bbs" : "route"),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						ELog.e(new String(responseBody));
						JSONObject jsonObject = JSON.parseObject(new String(
								responseBody));
						if (jsonObject.getInteger("code") == HttpUtil.SUCCESS) {
							dialog.dismiss();
							// Each load builds a new adapter instead of updating the old one, so
							// the list shows only this response.
							if (current_type == FORUM_TYPE) {
								itemEntities = JSON.parseArray(jsonObject
										.getString("list"),
										TopicItemEntity.class);
								itemAdapter = new TopicItemAdapter(
										itemEntities, DriveForumActivity.this);
								list.setAdapter(itemAdapter);
							} else {
								routeEntities = JSON.parseArray(jsonObject
										.getString("list"),
										TopicRouteEntity.class);
								routeAdapter = new TopicRouteAdapter(
										routeEntities, DriveForumActivity.this);
								list.setAdapter(routeAdapter);
							}
						} else {
							// On a bad code or a network failure the dialog stays open with a
							// retry message, and the list keeps whatever adapter it had before.
							dialog.setMessage("加载失败，请重试");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						dialog.setMessage("加载失败，请重试");
					}
				});
	}
}
