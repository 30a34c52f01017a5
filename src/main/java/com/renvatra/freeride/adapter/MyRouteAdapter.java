/*
 * Lists the user's own trips from MyRouteBean items: date, start and end address, then either a
 * status label or an action button chosen by trip state and adapter mode. In VIEW_MODE a finished
 * trip shows a like toggle. The toggle flips the local izan flag, redraws, and posts the like or
 * unlike request. In EDIT_MODE the same button deletes the trip on the server and removes it from
 * the list. MODE is shared by all rows and setMODE does not redraw, so rows pick up a new mode
 * only on the next notifyDataSetChanged.
 */
package com.renvatra.freeride.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvatra.freeride.R;
import com.renvatra.freeride.bean.MyRouteBean;
import com.renvatra.freeride.utils.HttpUtil;
import com.renvatra.freeride.utils.OtherUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;

//我的行程
public class MyRouteAdapter extends BaseAdapter {

    /**
     * Holds the caller's list itself, not a copy, so removing a row on delete also changes the
     * caller's list.
     */
    private List<MyRouteBean> routeBeans;
    private Context context;

    public static final int VIEW_MODE = 1;
    public static final int EDIT_MODE = 2;
    /**
     * Read on every bind to choose between the like toggle and delete. Starts as VIEW_MODE.
     */
    private int MODE = VIEW_MODE;

    public int getMODE() {
        return MODE;
    }

    public void setMODE(int MODE) {
        this.MODE = MODE;
    }

    public MyRouteAdapter(List<MyRouteBean> routeBeans, Context context) {
        this.routeBeans = routeBeans;
        this.context = context;
    }

    /**
     * Only swaps the reference. Rows show the new data after the caller triggers
     * notifyDataSetChanged.
     */
    public void upDateData(List<MyRouteBean> routeBeans) {
        this.routeBeans = routeBeans;
    }

    @Override
    public int getCount() {
        // There is no null check here, so routeBeans must be non-null whenever the list asks for
        // its count.
        return routeBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return routeBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_route, null);
            viewHolder.TIME = (TextView) convertView.findViewById(R.id.time);
            viewHolder.FROM = (TextView) convertView.findViewById(R.id.from);
            viewHolder.TO = (TextView) convertView.findViewById(R.id.to);
            viewHolder.STATUS = (TextView) convertView.findViewById(R.id.status);
            viewHolder.STAR = (TextView) convertView.findViewById(R.id.star);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row brings back its holder from the tag instead of looking the views up
            // again.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final MyRouteBean myRouteBean = routeBeans.get(position);
        viewHolder.TIME.setText(myRouteBean.getDriverDate());
        viewHolder.FROM.setText(myRouteBean.getStartAddr());
        viewHolder.TO.setText(myRouteBean.getEndAddr());

//      0、新的预约(初始值)，1、已被预约(司机正在途中)，2、预约进行(乘客已上车)，3、完成(乘客到达，司机点到达)，4、取消订单
        if (myRouteBean.getState() == 3 || myRouteBean.getState() == 4) {

            // Only state 3 (finished) sets up the STAR button, showing like, unlike or delete
            // depending on the mode; a cancelled trip hides it.
            if (myRouteBean.getState() == 3) {
                // A finished trip swaps the status label for the STAR button.
                viewHolder.STAR.setVisibility(View.VISIBLE);
                viewHolder.STATUS.setVisibility(View.GONE);
                // VIEW_MODE shows a like toggle, and EDIT_MODE turns the same button into delete.
                if (MODE == VIEW_MODE) {
                    //若未赞过， 显示赞，若已赞 ，显示已赞
                    if (myRouteBean.getIzan() == 0) {
                        viewHolder.STAR.setText("赞");
                        viewHolder.STAR.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The local flag is set first and the redraw shows the liked label
                                // at once. The request's response is not used.
                                routeBeans.get(position).setIzan(1);
                                notifyDataSetChanged();
                                sendStart(myRouteBean.getBookid(), 1);
                            }
                        });
                    } else {
                        viewHolder.STAR.setText("已赞");
                        viewHolder.STAR.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same flow in reverse. Flag 0 makes sendStart use the cancel
                                // path.
                                routeBeans.get(position).setIzan(0);
                                notifyDataSetChanged();
                                sendStart(myRouteBean.getBookid(), 0);
                            }
                        });
                    }
                } else {
                    viewHolder.STAR.setText("删除");
                    viewHolder.STAR.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sends the server delete and removes the row by the position captured
                            // at bind time, in the same tap.
                            deleteItem(myRouteBean.getBookid());
                            routeBeans.remove(position);
                            notifyDataSetChanged();
                        }
                    });
                }

            } else {
                // A cancelled trip (state 4) hides the button and shows neither action.
                viewHolder.STAR.setVisibility(View.GONE);
            }

        } else {
            // Every state other than 3 and 4 shows the status label instead of the button.
            viewHolder.STAR.setVisibility(View.GONE);
            viewHolder.STATUS.setVisibility(View.VISIBLE);
            //0、新的预约(初始值)，1、已被预约(司机正在途中)，2、预约进行(乘客已上车)，3、完成(乘客到达，司机点到达)，4、取消订单
            viewHolder.STATUS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A tap shows a toast describing the trip's current state. A value without a
                    // case shows nothing.
                    switch (myRouteBean.getState()) {
                        case 0:
                            OtherUtil.showToast("新的预约");
                            break;
                        case 1:
                            OtherUtil.showToast("已被预约(司机正在途中)");
                            break;
                        case 2:
                            OtherUtil.showToast("预约进行(乘客已上车)");
                            break;
                        case 3:
                            OtherUtil.showToast("完成(乘客到达,司机点到达)");
                            break;
                    }

                }
            });
        }

        return convertView;
    }


    /**
     * Caches the five views of item_my_route so recycled rows avoid repeated lookups.
     */
    private final class ViewHolder {

        private TextView TIME;
        private TextView FROM;
        private TextView TO;
        private TextView STATUS;
        private TextView STAR;
    }

    /**
     * Posts the delete for the trip id. Both callbacks are empty, so nothing on screen reacts to
     * the result.
     */
    private void deleteItem(Long bookid) {

        HttpUtil.post("http://203.0.113.10/v1/user/books/delete/" + bookid, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * 赞
     *
     * @param bookid 行程id
     * @param flag   1表示点赞，其他表示取消点赞
     */
    private void sendStart(final Long bookid, int flag) {

        // Flag 1 posts to the like path, and any other flag appends /cancel. For example, bookid
        // 42 with flag 0 ends in zan/42/cancel.
        String url = "http://203.0.113.10/v1/user/books/zan/" + bookid + (flag == 1 ? "" : "/cancel");

        // As with delete, the response is ignored and the local flag already reflects the user's
        // choice.
        HttpUtil.post(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }
}
