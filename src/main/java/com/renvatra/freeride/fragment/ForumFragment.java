/*
 * Shows a paged list of forum topics fetched over HTTP: pulling down reloads page one, and pulling
 * up appends the next page. initView builds an adapter whose rows open ForumDetailActivity,
 * installs the refresh listener and starts the first load. Both loaders parse a JSON body with
 * code, list and page fields. On success they replace or extend the rows and store the server's
 * page index and page count on the adapter, which the pull-up handler compares before asking for
 * more. Every response, success or failure, ends the refresh indicator through accomplish.
 */
package com.renvatra.freeride.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvatra.freeride.R;
import com.renvatra.freeride.activity.ForumDetailActivity;
import com.renvatra.freeride.bean.PageModel;
import com.renvatra.freeride.bean.TopicItemEntity;
import com.renvatra.freeride.common.BaseFragment;
import com.renvatra.freeride.common.CommonAdapter;
import com.renvatra.freeride.common.CommonHolder;
import com.renvatra.freeride.utils.ELog;
import com.renvatra.freeride.utils.HttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ForumFragment extends BaseFragment {

    @Bind(R.id.recyclerView)
    PullToRefreshListView mRecyclerView;
    /**
     * Holds the rows plus the page index and page count from the last successful response; it is
     * created in initView, so the loaders and pull handlers depend on initView having run.
     */
    private CommonAdapter<TopicItemEntity> mAdapter;

    public static ForumFragment newInstance() {
        ForumFragment fragment = new ForumFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_route, container, false);
        return view;
    }

    @Override
    protected void initView() {
        mRecyclerView.setDividerDrawable(null);
        // Shown by the list whenever the adapter has no rows, such as before the first response or
        // after an empty one.
        TextView emptyView = new TextView(mContext);
        emptyView.setText("什么都木有哦");
        emptyView.setPadding(0, 20, 0, 0);
        emptyView.setTextColor(0x66000000);
        emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
        mRecyclerView.setEmptyView(emptyView);

        // Starts over an empty list; rows appear only once a load replaces or extends it.
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<TopicItemEntity>(new ArrayList<TopicItemEntity>(0), R.layout.item_forum) {
            @Override
            public void convert(CommonHolder holder, final TopicItemEntity item) {
                SimpleDraweeView mAuthorImg = holder.getView(R.id.author_img);
                SimpleDraweeView mContentImg = holder.getView(R.id.content_img);
                // The avatar is loaded only for a non-empty URL.
                if (!TextUtils.isEmpty(item.getUserface()))
                    mAuthorImg.setImageURI(Uri.parse(item.getUserface()));
                holder.setText(R.id.author_name, item.getUsernick());
                holder.setText(R.id.item_time, item.getCreateDate());
                holder.setText(R.id.star_num, item.getReplycount() + "人");
                holder.setText(R.id.content, item.getContent());
                // Only the first image is shown, and the view is hidden when the list is null or
                // empty, so each row sets its visibility explicitly.
                if (item.getImglist() != null && item.getImglist().size() > 0) {
                    mContentImg.setVisibility(View.VISIBLE);
                    mContentImg.setImageURI(Uri.parse(item.getImglist().get(0)));
                } else mContentImg.setVisibility(View.GONE);
                // The item is final so each row's listener captures its own topic, whose id is
                // passed under the "id" extra.
                holder.setOnConvertViewCliclistener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ForumDetailActivity.class);
                        intent.putExtra("id", item.getTopicId());
                        startActivity(intent);
                    }
                });
            }
        });

        mRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                onRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with index 3 and pageCount 3 no request is made and the indicator is
                // just stopped; with index 2 and pageCount 5, page 3 is requested.
                int index = mAdapter.getIndex();
                int pageCount = mAdapter.getPageCount();
                if (index >= pageCount) {
                    // Completion is posted to the view's queue so it runs after this callback
                    // returns, not while the pull is still being handled.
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
        // First load happens as soon as the view is set up, without waiting for a pull.
        onRefresh();
    }

    /**
     * Always requests page 1 and replaces every row, which also resets paging to what the server
     * reports.
     */
    private void onRefresh() {
        String url = "http://203.0.113.1/v2/bbs";
        url += "?page=1";

        HttpUtil.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Stopping the indicator before parsing means it stops even if parsing below
                // throws.
                accomplish();
                ELog.e(new String(responseBody));
                JSONObject jsonObject = JSON.parseObject(new String(responseBody));
                int code = jsonObject.getInteger("code");
                // A non-success code leaves rows and paging unchanged.
                if (code == HttpUtil.SUCCESS) {
                    List<TopicItemEntity> list = JSON.parseArray(jsonObject.getString("list"), TopicItemEntity.class);
                    // A null list keeps the current rows, but paging is still updated from the
                    // page object.
                    if (list != null)
                        mAdapter.replace(list);
                    PageModel pageModel = JSON.parseObject(jsonObject.getString("page"), PageModel.class);
                    // The server's index, not the requested one, becomes the base for the next
                    // pull-up request.
                    mAdapter.setIndex(pageModel.getPageIndex());
                    mAdapter.setPageCount(pageModel.getPageCount());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure the existing rows and paging stay as they were, and a retry message
                // is shown.
                accomplish();
                showMsg("加载失败，请重试");
            }
        });
    }

    /**
     * Requests the given page and appends it, so calling it with an index past the last page is
     * avoided by the pull-up check.
     */
    private void onLoadMore(int index) {
        String url = "http://203.0.113.1/v2/bbs";
        url += "?page=" + index;

        HttpUtil.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                accomplish();
                ELog.e(new String(responseBody));
                JSONObject jsonObject = JSON.parseObject(new String(responseBody));
                int code = jsonObject.getInteger("code");
                if (code == HttpUtil.SUCCESS) {
                    List<TopicItemEntity> list = JSON.parseArray(jsonObject.getString("list"), TopicItemEntity.class);
                    if (list != null)
                        mAdapter.addAll(list);
                    PageModel pageModel = JSON.parseObject(jsonObject.getString("page"), PageModel.class);
                    mAdapter.setIndex(pageModel.getPageIndex());
                    mAdapter.setPageCount(pageModel.getPageCount());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                accomplish();
                showMsg("加载失败，请重试");
            }
        });
    }

    /**
     * The null check skips the list once the binder's unbind has cleared the field, for instance
     * when a response arrives after the view is gone.
     */
    private void accomplish() {
        if (mRecyclerView != null)
            mRecyclerView.onRefreshComplete();
    }
}
