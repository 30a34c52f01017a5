/*
 * Shows a paged ranking of users' total mileage in a pull-to-refresh list and marks the current
 * user's row. initView reads that user's orderv from the intent, installs an empty view and an
 * adapter, and loads page 1. Pulling down reloads page 1 and replaces the rows. Pulling up appends
 * the next page, or just ends the refresh once the adapter's index has reached its page count.
 * Both requests copy the server's page index and count into the adapter, and both their success
 * and failure handlers stop the spinner through accomplish.
 */
package com.renvatra.freeride.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvatra.freeride.R;
import com.renvatra.freeride.bean.PageModel;
import com.renvatra.freeride.bean.UserOrderVO;
import com.renvatra.freeride.common.BaseActivity;
import com.renvatra.freeride.common.CommonAdapter;
import com.renvatra.freeride.common.CommonHolder;
import com.renvatra.freeride.utils.ELog;
import com.renvatra.freeride.utils.HttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MileageRankActivity extends BaseActivity {
    @Bind(R.id.recyclerView) PullToRefreshListView mRecyclerView;
    /**
     * Badge styles: ranks 1 to 3 use orange text on green, others gray on gray, and the current
     * user's row white on orange.
     */
    @BindDrawable(R.drawable.circle_gray) Drawable circle_gray;
    @BindDrawable(R.drawable.circle_green) Drawable circle_green;
    @BindDrawable(R.drawable.circle_orange) Drawable circle_orange;
    @BindColor(R.color.gray) int gray;
    @BindColor(R.color.orange) int orange;
    @BindColor(R.color.white) int white;
    /**
     * Holds the loaded rows together with the last page index and page count that the pull-up
     * handler compares.
     */
    private CommonAdapter<UserOrderVO> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mileage_rank);
    }

    @Override
    protected void initView() {
        // Comes from the bundle that MileageHelpActivity.click passes; defaults to 0 when the key
        // is absent.
        final int orderv = getIntent().getExtras().getInt("orderv", 0);

        TextView emptyView = new TextView(mContext);
        emptyView.setText("什么都木有哦");
        emptyView.setPadding(0, 20, 0, 0);
        emptyView.setTextColor(0x66000000);
        emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
        mRecyclerView.setEmptyView(emptyView);
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<UserOrderVO>(new ArrayList<UserOrderVO>(0), R.layout
                .item_mileage_rank) {
            @Override
            public void convert(CommonHolder holder, UserOrderVO vo) {
                holder.setImageFresco(R.id.id_avatar, vo.getUserface());
                holder.setText(R.id.id_tv_listview_rank_nickname, vo.getNickname());
                String allKm = String.valueOf(vo.getAllkm() / 1000d);
                // Cut, not rounded, to one decimal: 8765 gives "8.765", so substring(0, 3) yields
                // "8.7", shown as "8.7km".
                holder.setText(R.id.id_tv_listview_rank_distance, String.format("%sKM", vo.getAllkm() / 1000d)
                        .substring(0, allKm.indexOf(".") + 2) + "km");
                TextView textView = holder.getView(R.id.id_tv_listview_rank);
                textView.setText(String.valueOf(vo.getOrderv()));
                textView.setTextColor(vo.getOrderv() <= 3 ? orange : gray);
                textView.setBackgroundDrawable(vo.getOrderv() <= 3 ? circle_green : circle_gray);
                // Runs after the rank styling so the user's own row overrides it even within the
                // top three. Because holders are reused, each branch sets both colour and
                // background every time.
                if (vo.getOrderv() == orderv) {
                    textView.setTextColor(white);
                    textView.setBackgroundDrawable(circle_orange);
                }

            }
        });
        mRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                onRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The index is the page number the server last reported.
                int index = mAdapter.getIndex();
                int pageCount = mAdapter.getPageCount();
                if (index >= pageCount) {
                    // Posted so the refresh completes after this callback returns rather than
                    // inside it.
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            accomplish();
                        }
                    });
                } else {
                    onLoadMore(index + 1);
                }
            }
        });
        // The first load happens without a pull.
        onRefresh();
    }

    @OnClick(R.id.actionBarBack)
    public void back() {
        finish();
    }

    private void onRefresh() {
        // Always requests page 1; the body carries "code", "msg", "page" and "list".
        HttpUtil.get("http://203.0.113.10:8383/api/user/uorder/list?page=1", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // Called before parsing, so the spinner stops whichever branch follows.
                accomplish();
                ELog.i(new String(bytes));
                JSONObject object = JSON.parseObject(new String(bytes));
                if (!"0".equals(object.getString("code"))) {
                    showMsg(object.getString("msg"));
                } else {
                    // A missing page or list leaves the adapter's rows and paging untouched.
                    PageModel pageModel = JSON.parseObject(object.getString("page"), PageModel.class);
                    if (pageModel != null) {
                        List<UserOrderVO> list = JSON.parseArray(object.getString("list"), UserOrderVO.class);
                        if (list != null) {
                            // Replaces every row, unlike onLoadMore, which appends.
                            mAdapter.replace(list);
                            // The adapter takes the server's page index, not the requested number.
                            mAdapter.setIndex(pageModel.getPageIndex());
                            mAdapter.setPageCount(pageModel.getPageCount());
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                accomplish();
                throwable.printStackTrace();
                showMsg(throwable.getMessage());
            }
        });
    }

    private void onLoadMore(int pageNumber) {
        HttpUtil.get("http://203.0.113.10:8383/api/user/uorder/list?page=" + pageNumber, new
                AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                accomplish();
                ELog.i(new String(bytes));
                JSONObject object = JSON.parseObject(new String(bytes));
                if (!"0".equals(object.getString("code"))) {
                    showMsg(object.getString("msg"));
                } else {
                    PageModel pageModel = JSON.parseObject(object.getString("page"), PageModel.class);
                    if (pageModel != null) {
                        List<UserOrderVO> list = JSON.parseArray(object.getString("list"), UserOrderVO.class);
                        if (list != null) {
                            // Appends to the rows already shown.
                            mAdapter.addAll(list);
                            mAdapter.setIndex(pageModel.getPageIndex());
                            mAdapter.setPageCount(pageModel.getPageCount());
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                accomplish();
                throwable.printStackTrace();
                showMsg(throwable.getMessage());
            }
        });
    }

    private void accomplish() {
        // The field is null once the binder's unbind has run, so a response that arrives later
        // skips the call.
        if (mRecyclerView != null) {
            mRecyclerView.onRefreshComplete();
        }
    }

}
