/*
 * Shows the user's booking records as a paged, pull-to-refresh list with a view mode and an edit
 * mode for deleting several records at once. Loading works like the route notice list: page 1
 * replaces the rows, later pages append, and the adapter's page index and count gate pull-up.
 * RouteAdapter stores each row's checked state on the UserBookInfoVO itself, through one listener
 * cached per item, so checks survive view recycling. In edit mode, deleted() sends one delete
 * request per checked row and removes those rows from the list at once, without waiting for the
 * server.
 */
package com.renvatra.freeride.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvatra.freeride.R;
import com.renvatra.freeride.activity.JourneyDetailActivity;
import com.renvatra.freeride.bean.PageModel;
import com.renvatra.freeride.bean.UserBookInfoVO;
import com.renvatra.freeride.common.BaseFragment;
import com.renvatra.freeride.common.CommonAdapter;
import com.renvatra.freeride.common.CommonHolder;
import com.renvatra.freeride.utils.Constants;
import com.renvatra.freeride.utils.ELog;
import com.renvatra.freeride.utils.HttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;

/**
 * 行程记录
 */
public class JourneyRecordFragment extends BaseFragment {
    /**
     * Filled by the view binder and set back to null on unbind.
     */
    @Bind(R.id.recyclerView) PullToRefreshListView mRecyclerView;
    boolean isRecord = true;
    RouteAdapter mAdapter = null;

    /**
     * The flag goes into the arguments so it survives re-creation of the fragment; initView reads
     * it back with true as the default.
     */
    public static JourneyRecordFragment newInstance(boolean isRecord) {
        JourneyRecordFragment fragment = new JourneyRecordFragment();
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
        emptyView.setTextColor(0x66000000);
        emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
        mRecyclerView.setEmptyView(emptyView);
        // Starts with no rows; mAdapter is what the pull-up check, the reply handlers and
        // getAdapter use.
        mRecyclerView.setAdapter(mAdapter = new RouteAdapter(new ArrayList<UserBookInfoVO>(0),
                R.layout.item_journey_record));
        mRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                onRefresh();
            }

            @Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Index and count come from the last page reply, e.g. index 2 of 2 stops here
                // while index 1 of 2 requests page 2.
                if (mAdapter.getIndex() >= mAdapter.getPageCount()) {
                    // Completion is posted to run after this callback returns, not inside it.
                    mRecyclerView.post(new Runnable() {
                        @Override public void run() {
                            accomplish();
                        }
                    });
                } else {
                    onLoadMore(mAdapter.getIndex() + 1);
                }
            }
        });
        onRefresh();
    }

    /**
     * Exposes the adapter so callers can reach setMODE and deleted(), neither of which this class
     * calls itself.
     */
    public RouteAdapter getAdapter() {
        return mAdapter;
    }

    private void onRefresh() {
        RequestParams params = new RequestParams();
        // The page number is sent through RequestParams rather than built into the URL.
        params.put("page", 1);
        HttpUtil.get("http://203.0.113.1:8383/api/user/books", params, new AsyncHttpResponseHandler() {

            @Override public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The indicator is stopped before parsing, so it also ends when the reply carries
                // an error code.
                accomplish();
                Log.e("onSuccess", new String(responseBody));
                JSONObject jsonObject = JSON.parseObject(new String(responseBody));
                if (jsonObject.getInteger("code") != HttpUtil.SUCCESS) {
                    showMsg("获取失败");
                } else {
                    PageModel pageModel =
                            JSON.parseObject(jsonObject.getString("page"), PageModel.class);
                    List<UserBookInfoVO> list =
                            JSON.parseArray(jsonObject.getString("list"), UserBookInfoVO.class);
                    // A missing list keeps the current rows instead of replacing them.
                    if (list != null) mAdapter.replace(list);
                    // Without a page object, index and count keep their previous values.
                    if (pageModel != null) {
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
        RequestParams params = new RequestParams();
        // The requested page is the adapter's index plus one, as passed by pull-up.
        params.put("page", index);
        HttpUtil.get("http://203.0.113.1:8383/api/user/books", params, new AsyncHttpResponseHandler() {

            @Override public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                accomplish();
                Log.e("onSuccess", new String(responseBody));
                JSONObject jsonObject = JSON.parseObject(new String(responseBody));
                if (jsonObject.getInteger("code") != HttpUtil.SUCCESS) {
                    showMsg("获取失败");
                } else {
                    PageModel pageModel =
                            JSON.parseObject(jsonObject.getString("page"), PageModel.class);
                    // Appends, so rows from earlier pages stay above the new ones.
                    mAdapter.addAll(
                            JSON.parseArray(jsonObject.getString("list"), UserBookInfoVO.class));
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

    private void accomplish() {
        if (mRecyclerView != null) {
            mRecyclerView.onRefreshComplete();
        }
    }

    /**
     * VIEW_MODE shows the type badge and opens details on tap; EDIT_MODE shows the checkboxes and
     * a tap does nothing.
     */
    public enum EditMode {
        VIEW_MODE, EDIT_MODE;
    }

    public class RouteAdapter extends CommonAdapter<UserBookInfoVO> {
        /**
         * Every adapter starts in VIEW_MODE, so no checkbox shows until setMODE switches it.
         */
        private EditMode MODE = EditMode.VIEW_MODE;

        public EditMode getMODE() {
            return MODE;
        }

        /**
         * A switch in either direction unchecks every row and drops its cached listener, so each
         * edit session starts with nothing selected; notifyDataSetChanged then redraws the rows
         * with the new visibility.
         */
        public void setMODE(EditMode MODE) {
            this.MODE = MODE;
            for (UserBookInfoVO vo : mDatas) {
                vo.setIsChecked(false);
                vo.setListener(null);
            }
            notifyDataSetChanged();
        }

        public RouteAdapter(@NonNull List<UserBookInfoVO> mDatas, @LayoutRes int itemLayoutId) {
            super(mDatas, itemLayoutId);

        }

        /**
         * Removes rows through the iterator, which allows removal during the walk without
         * ConcurrentModificationException.
         */
        public void deleted() {
            for (Iterator<UserBookInfoVO> iterator = mDatas.iterator(); iterator.hasNext(); ) {
                UserBookInfoVO vo = iterator.next();
                if (vo.isChecked()) {
                    // Each checked row fires its own asynchronous delete, and the next line
                    // removes the row locally whether or not that request later succeeds.
                    deleteItem(vo.getBookid());
                    iterator.remove();
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Text fields are set for every row; the remaining views depend on state and MODE.
         */
        @Override public void convert(CommonHolder holder, UserBookInfoVO item) {
            holder.setText(R.id.carer, item.getNickname());
            holder.setText(R.id.time, item.getDriverDate());
            holder.setText(R.id.from, item.getStartAddr());
            holder.setText(R.id.to, item.getEndAddr());
            // Only rows with state 3 get the badge, the checkbox and the tap-through. All other
            // states show the status view instead, and a tap does nothing.
            if (item.getState() == 3) {
                TextView mType = holder.getView(R.id.type);
                CheckBox mSelect = holder.getView(R.id.select);
                // The checkbox and the badge are never visible together: VIEW_MODE shows the
                // badge, EDIT_MODE shows the checkbox.
                mSelect.setVisibility(MODE == EditMode.VIEW_MODE ? View.GONE : View.VISIBLE);
                holder.setVisibility(R.id.status, View.GONE);
                mType.setVisibility(MODE == EditMode.VIEW_MODE ? View.VISIBLE : View.GONE);
                // dtype 1 picks the first label and the green badge, and any other value picks the
                // second label and the blue badge; pre_carer switches its label along with them.
                mType.setText(item.getDtype() == 1 ? "搭车" : "助人");
                mType.setBackgroundResource(
                        item.getDtype() == 1 ? R.drawable.circle_green : R.drawable.circle_blue);
                holder.setText(R.id.pre_carer,item.getDtype()==1?"车主":"乘客");
                CompoundButton.OnCheckedChangeListener
                        listener = item.getListener();
                // One listener is created per item and kept on it, so every bind of this row
                // attaches the same object.
                if (listener == null) {
                    listener =
                            new CompoundButton.OnCheckedChangeListener() {
                                @Override public void onCheckedChanged(CompoundButton buttonView,
                                        boolean isChecked) {
                                    // The guard skips the write when the state already matches,
                                    // e.g. when setChecked below re-applies the stored value.
                                    if (isChecked != item.isChecked()) {
                                        item.setIsChecked(isChecked);
                                    }
                                }
                            };
                    item.setListener(listener);
                }
                // The listener is attached before setChecked, so setChecked can only reach this
                // row's own listener, whose guard makes it a no-op. In the reverse order, a reused
                // checkbox would send the new state to the previous row's listener and change that
                // row's check.
                mSelect.setOnCheckedChangeListener(listener);
                mSelect.setChecked(item.isChecked());
                // Rebuilt on every bind so the tap reads MODE at tap time and opens this row's
                // item.
                holder.setOnConvertViewCliclistener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // In edit mode a tap does nothing here; rows are selected through the
                        // checkbox.
                        if (MODE != EditMode.EDIT_MODE) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("bookid", item.getBookid());
                            bundle.putString("title", item.getDtype() == 1 ? "搭车详情" : "助人详情");
                            // The detail screen gets the bookid, a title chosen by dtype, and the
                            // nickname and job joined by a tab.
                            bundle.putString("nickname_job", item.getNickname() + "\t" + item.getJob());
                            readyGo(JourneyDetailActivity.class, bundle);
                        }
                    }
                });
            } else {
                // Each view is reset because a reused row may come from a state-3 row that showed
                // the badge or the checkbox.
                holder.setVisibility(R.id.status, View.VISIBLE);
                holder.setVisibility(R.id.select, View.GONE);
                holder.setVisibility(R.id.type, View.GONE);
                // Clearing the click listener keeps a reused view from opening the details of the
                // row it showed before.
                holder.setOnConvertViewCliclistener(null);
            }
        }

        /**
         * Sends a POST with the bookid as the last path segment; success logs the body, failure
         * prints the stack trace, and neither changes the list.
         */
        private void deleteItem(int bookid) {
            HttpUtil.post("http://203.0.113.1:8383/api/user/books/delete/" + bookid, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    ELog.i(new String(responseBody));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    error.printStackTrace();
                }
            });
        }
    }
}
