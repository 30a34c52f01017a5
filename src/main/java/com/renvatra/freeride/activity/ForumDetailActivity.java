/*
 * Shows one forum topic above its replies and lets the user post a new reply. initView reads the
 * topic id from the intent and adds a header view for the topic above the pull-to-refresh list. It
 * then sets up the reply adapter and starts the first load with onRefresh. onRefresh fetches page
 * 1, fills the header and replaces the replies, while onLoadMore appends a later page. Both store
 * the page index and page count on the adapter, which the pull-up handler compares to decide
 * whether another page exists. sendNewReply posts the typed text and, on success, inserts a local
 * copy of the reply at the top without reloading.
 */
package com.renvatra.freeride.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvatra.freeride.R;
import com.renvatra.freeride.bean.PageModel;
import com.renvatra.freeride.bean.TopicItemEntity;
import com.renvatra.freeride.bean.TopicReplyEntity;
import com.renvatra.freeride.common.BaseActivity;
import com.renvatra.freeride.common.CommonAdapter;
import com.renvatra.freeride.common.CommonHolder;
import com.renvatra.freeride.utils.ELog;
import com.renvatra.freeride.utils.HttpUtil;
import com.renvatra.freeride.utils.OtherUtil;
import com.renvatra.freeride.utils.SpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ForumDetailActivity extends BaseActivity {

    @Bind(R.id.recyclerView)
    PullToRefreshListView mRecyclerView;
    @Bind(R.id.input)
    EditText mInput;
    @Bind(R.id.submit_reply)
    Button mSubmitReply;

    SimpleDraweeView mAuthorImg, mContentImg;
    TextView mAuthorName, mTime, mNum, mContent;

    /**
     * Topic id, -1 when the intent has no "id" extra; all three request URLs end with it.
     */
    private Long id;
    /**
     * Null until the first successful load, and replaced on every refresh; the content image's
     * click handler checks it.
     */
    private TopicItemEntity entity;
    /**
     * Holds the replies and also the paging state (current index and page count) that the pull-up
     * handler reads.
     */
    CommonAdapter<TopicReplyEntity> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_detail);
    }

    @Override
    protected void initView() {
        id = getIntent().getLongExtra("id", -1);

        View header = LayoutInflater.from(mContext).inflate(R.layout.layout_head_forum_detail, null);

        mAuthorImg = (SimpleDraweeView) ButterKnife.findById(header, R.id.author_img);
        mContentImg = (SimpleDraweeView) ButterKnife.findById(header, R.id.content_img);
        mAuthorName = (TextView) ButterKnife.findById(header, R.id.author_name);
        mTime = (TextView) ButterKnife.findById(header, R.id.item_time);
        mNum = (TextView) ButterKnife.findById(header, R.id.star_num);
        mContent = (TextView) ButterKnife.findById(header, R.id.content);

        // The header is added before setAdapter, since older ListView versions reject headers
        // added after an adapter is set.
        mRecyclerView.getRefreshableView().addHeaderView(header);
        mContentImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the topic has loaded there is nothing to show, so taps do nothing;
                // afterwards the first image URL is passed under "img".
                if (entity != null) {
                    Intent intent = new Intent(ForumDetailActivity.this, ImageSearchActivity.class);
                    intent.putExtra("img", entity.getImglist().get(0));
                    startActivity(intent);
                }
            }
        });
        mSubmitReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When checkEmpty reports true nothing is sent; otherwise sendNewReply posts the
                // current text.
                if (OtherUtil.checkEmpty(mInput)) {
                } else {
                    sendNewReply();
                }
            }
        });

        // The adapter starts with an empty list; rows come from item_forum_detail and fill in as
        // pages load.
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<TopicReplyEntity>(new ArrayList<TopicReplyEntity>(0), R
                .layout.item_forum_detail) {
            @Override
            public void convert(CommonHolder holder, final TopicReplyEntity entity) {
                // Own replies are shown on the right, others' on the left
                if (entity.getUserId() == SpUtil.getLongSharedPerference("User_Id", -1)) {
                    // Both halves are set in each branch because list rows are reused, and a
                    // recycled row would otherwise keep the other side visible.
                    holder.setVisibility(R.id.left_replay, View.GONE);
                    holder.setVisibility(R.id.right_replay, View.VISIBLE);

                    holder.setImageFresco(R.id.right_img, entity.getUserface());
                    holder.setText(R.id.right_tv, entity.getReply());
                    holder.setText(R.id.right_name, entity.getUsernick());
                } else {
                    holder.setVisibility(R.id.left_replay, View.VISIBLE);
                    holder.setVisibility(R.id.right_replay, View.GONE);
                    holder.setImageFresco(R.id.left_img, entity.getUserface());
                    holder.setText(R.id.left_tv, entity.getReply());
                    holder.setText(R.id.left_name, entity.getUsernick());
                    // Only other users' avatars open a private chat, keyed by their user id as a
                    // string; a null nickname becomes the text "null".
                    holder.setOnCliclistener(R.id.left_img, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RongIM.getInstance().startPrivateChat(ForumDetailActivity.this, entity.getUserId() + "",
                                    entity.getUsernick() + "");
                        }
                    });
                }
            }
        });
        // OnRefreshListener2 gives separate callbacks: pulling down reloads from page 1, pulling
        // up asks for the next page.
        mRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                onRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // For example, index 2 and count 2 send no request and only stop the indicator,
                // while index 1 and count 3 load page 2.
                int index = mAdapter.getIndex();
                int count = mAdapter.getPageCount();
                if (index >= count) {
                    // No more pages: just stop the refresh indicator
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

        // The first load runs once the views and listeners are ready.
        onRefresh();
    }

    /**
     * Fetches page 1 of the topic, which brings both the topic itself and its first replies.
     */
    private void onRefresh() {
        String url = "http://203.0.113.1/v2/bbs/" + id;
        RequestParams params = new RequestParams("page", 1);
        HttpUtil.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                ELog.i(new String(responseBody));
                // The indicator is stopped before parsing, so it stops whatever the body contains.
                accomplish();

                JSONObject object = JSON.parseObject(new String(responseBody));
                if (object.getInteger("code") == HttpUtil.SUCCESS) {
                    entity = JSON.parseObject(object.getString("topic"), TopicItemEntity.class);
                    // With an empty avatar URL the author image is left as it was.
                    if (!TextUtils.isEmpty(entity.getUserface())) {
                        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setUri(Uri
                                .parse(entity.getUserface()));
                        mAuthorImg.setController(builder.build());
                    }
                    mAuthorName.setText(entity.getUsernick());
                    mTime.setText(entity.getCreateDate());
                    // Formats the reply count with a suffix character; a count of 5 shows as "5人".
                    mNum.setText(String.format("%d人", entity.getReplycount()));
                    mContent.setText(entity.getContent());
                    // Only the first image of the topic is shown; a topic with a null or empty
                    // image list has the view hidden.
                    if (entity.getImglist() != null && entity.getImglist().size() > 0) {
                        mContentImg.setImageURI(Uri.parse(entity.getImglist().get(0)));
                    } else {
                        mContentImg.setVisibility(View.GONE);
                    }
                    List<TopicReplyEntity> list = JSON.parseArray(object.getString("replyList"),
                            TopicReplyEntity.class);
                    // A missing replyList leaves the current replies in place; otherwise page 1
                    // replaces them all.
                    if (list != null) {
                        mAdapter.replace(list);
                    }
                    PageModel pageModel = JSONObject.parseObject(object.getString("replypage"), PageModel.class);
                    // These two values drive the pull-up check: the next pull asks for pageIndex +
                    // 1 until pageIndex reaches pageCount.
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
     * Same request as onRefresh but for the given page, and its replies are appended instead of
     * replacing the list.
     */
    private void onLoadMore(int index) {
        String url = "http://203.0.113.1/v2/bbs/" + id;
        RequestParams params = new RequestParams("page", index);
        HttpUtil.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                ELog.i(new String(responseBody));
                accomplish();

                JSONObject object = JSON.parseObject(new String(responseBody));
                if (object.getInteger("code") == HttpUtil.SUCCESS) {
                    List<TopicReplyEntity> list = JSON.parseArray(object.getString("replyList"),
                            TopicReplyEntity.class);
                    if (list != null) {
                        mAdapter.addAll(list);
                    }
                    PageModel pageModel = JSONObject.parseObject(object.getString("replypage"), PageModel.class);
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

    @OnClick(R.id.actionBarBack)
    public void back() {
        finish();
    }

    /**
     * mRecyclerView is set to null by the binder's unbind, so responses arriving after that skip
     * the call instead of touching a cleared field.
     */
    private void accomplish() {
        if (mRecyclerView != null)
            mRecyclerView.onRefreshComplete();
    }

    private void sendNewReply() {
        String url = "http://203.0.113.1/v2/bbs/reply/" + id;
        // The text is captured when the request is sent, so the local copy and the later clearing
        // check use what was actually posted.
        final String content = mInput.getText() + "";
        RequestParams params = new RequestParams("content", content);
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // When isFailure reports true for the parsed body, nothing is added and the input
                // keeps its text.
                if (HttpUtil.isFailure(mContext, HttpUtil.newInstance(responseBody))) return;
                // Builds the new reply from the stored user id, icon and name plus the sent text,
                // with an empty last argument, so it can be shown without a reload.
                TopicReplyEntity entity = new TopicReplyEntity(SpUtil.getLongSharedPerference("User_Id",-1),
                        SpUtil.getStringSharedPerference("User_Icon",""),
                        SpUtil.getStringSharedPerference("User_Name",""),content,"");
                // Inserted at position 0, so the new reply appears first in the list.
                mAdapter.addItem(0,entity);
                // The input is cleared only if it still holds the sent text; if "hi" was sent and
                // the box now reads "hi there", the new text is kept.
                if (content.equals(mInput.getText() + "")) mInput.setText("");
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                OtherUtil.showToast("回复失败，请重试");
                if (responseBody != null) {
                    ELog.e(new String(responseBody));
                }
                error.printStackTrace();
            }
        });
    }

}
