/*
 * Shows a paged, pull-to-refresh list of route notices fetched from the server. initView sets an
 * empty-state text and an adapter, wires pull-down to reload page 1 and pull-up to fetch the next
 * page, then loads page 1. Each reply carries code, page and list fields: page 1 replaces the
 * adapter's rows and later pages append them. The page index and count stored in the adapter
 * decide whether pull-up asks for more. Every success or failure ends the refresh indicator
 * through accomplish.
 */
package com.renvatra.freeride.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvatra.freeride.R;
import com.renvatra.freeride.bean.PageModel;
import com.renvatra.freeride.bean.TopicRouteVO;
import com.renvatra.freeride.common.BaseFragment;
import com.renvatra.freeride.common.CommonAdapter;
import com.renvatra.freeride.common.CommonHolder;
import com.renvatra.freeride.utils.Constants;
import com.renvatra.freeride.utils.HttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 行程通知
 */
public class JourneyNoticeFragment extends BaseFragment {
    /**
     * Filled by the view binder and set back to null on unbind.
     */
    @Bind(R.id.recyclerView) PullToRefreshListView mRecyclerView;
    boolean isRecord = true;
    RouteNoticeAdapter mAdapter = null;

    /**
     * The flag goes into the arguments so it survives re-creation of the fragment; initView reads
     * it back with true as the default.
     */
    public static JourneyNoticeFragment newInstance(boolean isRecord) {
        JourneyNoticeFragment fragment = new JourneyNoticeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isRecord", isRecord);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_route, container, false);
    }

    @Override protected void initView() {
        isRecord = getArguments().getBoolean("isRecord", true);
        TextView emptyView = new TextView(mContext);
        emptyView.setText("什么都木有哦");
        emptyView.setPadding(0, 20, 0, 0);
        // ARGB colour: black with alpha 0x66, roughly 40% opacity.
        emptyView.setTextColor(0x66000000);
        emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
        mRecyclerView.setEmptyView(emptyView);
        // Starts with no rows; the assignment keeps the adapter in mAdapter for the pull-up check
        // and the reply handlers.
        mRecyclerView.setAdapter(mAdapter = new RouteNoticeAdapter(new ArrayList<TopicRouteVO>(0),
                R.layout.item_journey_notice));
        mRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                onRefresh();
            }

            @Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Index and count come from the last page reply, e.g. index 3 of 3 stops here
                // while index 2 of 3 requests page 3.
                if (mAdapter.getIndex() >= mAdapter.getPageCount()) {
                    // Completion is posted to run after this callback returns, not inside it.
                    mRecyclerView.post(new Runnable() {
                        @Override public void run() {
                            accomplish();
                        }
                    });
                } else {
                    // Asks for the page after the last loaded one.
                    onLoadMore(mAdapter.getIndex() + 1);
                }
            }
        });
        onRefresh();
    }

    private void onRefresh() {
        // Always asks for page 1, and a successful reply replaces the rows rather than appending
        // them.
        HttpUtil.get("http://203.0.113.1:8383/api/route?page=1", new AsyncHttpResponseHandler() {

            @Override public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The indicator is stopped before parsing, so it also ends when the reply carries
                // an error code.
                accomplish();
                Log.e("onSuccess",new String(responseBody));
                JSONObject jsonObject=JSON.parseObject(new String(responseBody));
                // A code other than HttpUtil.SUCCESS shows the failure message and leaves the
                // current rows untouched.
                if (jsonObject.getInteger("code") != HttpUtil.SUCCESS){
                    showMsg("获取失败");
                }else {
                    PageModel pageModel = JSON.parseObject(jsonObject.getString("page"), PageModel.class);
                    mAdapter.replace(JSON.parseArray(jsonObject.getString("list"), TopicRouteVO.class));
                    // Without a page object the rows are still replaced, but index and count keep
                    // their previous values.
                    if (pageModel!=null){
                        mAdapter.setIndex(pageModel.getPageIndex());
                        mAdapter.setPageCount(pageModel.getPageCount());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                accomplish();
                showMsg("获取失败");
            }
        });
    }
    private void onLoadMore(int index) {
        // The page number is appended directly to the query string.
        HttpUtil.get("http://203.0.113.1:8383/api/route?page=" + index, new AsyncHttpResponseHandler() {

            @Override public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                accomplish();
                Log.e("onSuccess",new String(responseBody));
                JSONObject jsonObject=JSON.parseObject(new String(responseBody));
                if (jsonObject.getInteger("code") != HttpUtil.SUCCESS){
                    showMsg("获取失败");
                }else {
                    PageModel pageModel = JSON.parseObject(jsonObject.getString("page"), PageModel.class);
                    // Appends, so rows from earlier pages stay above the new ones.
                    mAdapter.addAll(JSON.parseArray(jsonObject.getString("list"), TopicRouteVO.class));
                    mAdapter.setIndex(pageModel.getPageIndex());
                    mAdapter.setPageCount(pageModel.getPageCount());

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                accomplish();
                showMsg("获取失败");
            }
        });
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A trip published with RESULT_OK reloads the list from page 1.
        if (requestCode == Constants.REQUEST_CODE_SEND_TRIP && Activity.RESULT_OK == resultCode) {
            onRefresh();
        }
    }

    /**
     * The null check covers replies that arrive after unbind has cleared the view field.
     */
    private void accomplish() {
        if (mRecyclerView != null) {
            mRecyclerView.onRefreshComplete();
        }
    }

    /**
     * Inner adapter; convert fills one row from a TopicRouteVO and sets every view on each bind,
     * so a reused row shows nothing from its previous item.
     */
    public class RouteNoticeAdapter extends CommonAdapter<TopicRouteVO> {

        public RouteNoticeAdapter(@NonNull List<TopicRouteVO> mDatas, @LayoutRes int itemLayoutId) {
            super(mDatas, itemLayoutId);
        }

        @Override
        public void convert(CommonHolder holder, TopicRouteVO item) {
            holder.setText(R.id.time, item.getStartTime());
            holder.setText(R.id.carer, item.getNickname());
            holder.setText(R.id.from, item.getStartAddr());
            holder.setText(R.id.to, item.getEndAddr());
            // routeType 1 picks the first label and the green badge, and every other value picks
            // the second label and the blue badge; pre_carer switches its label along with them.
            holder.setText(R.id.type,item.getRouteType()==1?"搭车":"载人");
            holder.getView(R.id.type).setBackgroundResource(item.getRouteType()==1?R.drawable.circle_green:R.drawable.circle_blue);
            holder.setText(R.id.pre_carer,item.getRouteType()==1?"乘客":"车主");
            // The driver count gets a suffix, e.g. 2 becomes "2人".
            holder.setText(R.id.count,item.getDriverCount()+"人");
            // SRC_ATOP recolours the badge drawable: iexpire -1 turns it gray, and every other
            // value keeps its own colour.
            if (item.getIexpire()==-1) holder.getView(R.id.type).getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
            else holder.getView(R.id.type).getBackground().clearColorFilter();
          }

    }
}
