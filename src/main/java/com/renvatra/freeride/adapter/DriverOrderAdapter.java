/*
 * Binds a list of BookInfoEntity booking requests to list rows for a driver, showing the
 * passenger's profile, trip details and distance, with call, chat and accept actions. getView
 * reuses row views through a ViewHolder kept in the view tag, and each call rebinds every listener
 * to the entity at that position. Tapping the accept text checks the booking's driver state and
 * calls bookOrder only for state 0. bookOrder posts to the server while a progress dialog shows.
 * On a success code it hands the order id back to the hosting Activity through setResult and
 * finishes that Activity.
 */
package com.renvatra.freeride.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.renvatra.freeride.R;
import com.renvatra.freeride.bean.BookInfoEntity;
import com.renvatra.freeride.utils.HttpUtil;
import com.renvatra.freeride.utils.OtherUtil;
import com.renvatra.freeride.widget.MyProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import io.rong.imkit.RongIM;

import java.util.List;

import org.apache.http.Header;

public class DriverOrderAdapter extends BaseAdapter {

    /**
     * Replaced as a whole by updateEntities. getCount tolerates null, but getItem and getView
     * index the list directly, so they are only reached while getCount is above zero.
     */
    private List<BookInfoEntity> entities;
    /**
     * Kept as an Activity rather than a plain Context because bookOrder calls getIntent, setResult
     * and finish on it, and the call button starts an intent from it.
     */
    private Activity context;

    public DriverOrderAdapter(List<BookInfoEntity> entities, Activity context) {
        this.entities = entities;
        this.context = context;
    }

    /**
     * Swaps in the new list reference without copying it, then redraws the list.
     */
    public void updateEntities(List<BookInfoEntity> entities) {
        this.entities = entities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the position rather than the booking.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // 根据ViewHolder减少去getById 从而提升listview的效率
        ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();

            // Inflated with a null parent, so the root layout params from the item XML are not
            // resolved against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_driver_order, null);

            holder.userface = (SimpleDraweeView) convertView.findViewById(R.id.userface);
            holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
            holder.school = (TextView) convertView.findViewById(R.id.school);
            holder.major = (TextView) convertView.findViewById(R.id.major);
            holder.job = (TextView) convertView.findViewById(R.id.job);
            holder.sms = (ImageView) convertView.findViewById(R.id.sms);
            holder.phone = (ImageView) convertView.findViewById(R.id.phone);

            holder.driverDate = (TextView) convertView.findViewById(R.id.driverDate);
            holder.startAddr = (TextView) convertView.findViewById(R.id.startAddr);
            holder.endAddr = (TextView) convertView.findViewById(R.id.endAddr);
            holder.driverCount = (TextView) convertView.findViewById(R.id.driverCount);
            holder.receive = (TextView) convertView.findViewById(R.id.receive);

            holder.relative = (TextView) convertView.findViewById(R.id.relative);

            holder.length = (TextView) convertView.findViewById(R.id.length);

            // The holder is stored in the tag so a recycled convertView skips the findViewById
            // lookups.
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        final BookInfoEntity entity = entities.get(position);

        // A null or empty avatar string clears the image, so a recycled row does not keep the
        // previous user's picture.
        if (!TextUtils.isEmpty(entity.getUserface())) {
            holder.userface.setImageURI(Uri.parse(entity.getUserface()));
        } else {
            holder.userface.setImageURI(null);
        }
        holder.nickname.setText(entity.getNickname());
        holder.school.setText(entity.getSchool());
        holder.major.setText(entity.getMajor());
        holder.job.setText(entity.getJob());

        // The call button appears only when showmobile is 1. Otherwise it is INVISIBLE rather than
        // GONE, so it still takes its space and the row layout does not shift.
        if (entity.getShowmobile() == 1) {
            holder.phone.setVisibility(View.VISIBLE);
            holder.phone.setImageResource(R.mipmap.home_button_phone_n);
            holder.phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // ACTION_CALL places the call directly instead of opening the dialer, which
                    // requires the CALL_PHONE permission.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + entity.getMobile()));
                    context.startActivity(intent);

                }
            });
        } else {
            holder.phone.setVisibility(View.INVISIBLE);
        }

        holder.sms.setImageResource(R.mipmap.home_button_msg_n);
        holder.sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a private chat keyed by the passenger's user id, turned into a string, and
                // titled with their nickname.
                RongIM.getInstance().startPrivateChat(context, "" + entity.getUserId(), entity.getNickname());
            }
        });

        holder.driverDate.setText(entity.getDriverDate());
        holder.startAddr.setText(entity.getStartAddr());
        holder.endAddr.setText(entity.getEndAddr());
        holder.endAddr.setText(entity.getEndAddr());
        // A loc of 0 counts as no known distance and hides the label. Any other value is shown in
        // metres, so loc 350 yields a label containing 350 and the metre unit.
        if (entity.getLoc() != 0) {
            holder.length.setVisibility(View.VISIBLE);
            holder.length.setText("距离" + entity.getLoc() + "米");
        } else {
            holder.length.setVisibility(View.GONE);
        }
        holder.driverCount.setText(entity.getDriverCount() + "");
        holder.receive.setText("接一下");

        // The relation tag shows only when ifriend is 1 and is removed from the layout otherwise.
        if (entity.getIfriend() == 1) {
            holder.relative.setVisibility(View.VISIBLE);
        } else {
            holder.relative.setVisibility(View.GONE);
        }

        // The state is read at tap time from the entity captured for this row, not when the row is
        // bound.
        holder.receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Only state 0, a new booking nobody has accepted, sends the accept request.
                // States 1 to 4 show a toast naming the state, and any other value does nothing.
                switch (entity.getDriverState()) {
                    case 1:
                        OtherUtil.showToast("司机已接单");
                        break;
                    case 2:
                        OtherUtil.showToast("乘客已上车");
                        break;
                    case 3:
                        OtherUtil.showToast("订单已完成");
                        break;
                    case 0:
                        bookOrder(entity.getBookId());
                        break;
                    case 4:
                        OtherUtil.showToast("乘客取消订单");
                        break;
                }

            }
        });

        return convertView;
    }

    /**
     * Static so holders keep no reference to the adapter. It caches the views of
     * item_driver_order.
     */
    private static final class ViewHolder {
        private SimpleDraweeView userface;
        private TextView nickname;
        private TextView school;
        private TextView major;
        private TextView job;
        private ImageView sms;
        private ImageView phone;

        private TextView driverDate;
        private TextView startAddr;
        private TextView endAddr;
        private TextView driverCount;
        private TextView receive;
        private TextView relative;

        private TextView length;

    }

    /**
     * Shows a progress dialog, then posts the accept request for this booking id. The response
     * handler decides whether the screen closes.
     */
    private void bookOrder(final long id) {


        final MyProgressDialog dialog = new MyProgressDialog(context);
        dialog.showDialog();

        HttpUtil.post("http://203.0.113.10/v1/driver/books/" + id, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is parsed as JSON, and acceptance depends on its code field matching
                // HttpUtil.SUCCESS, not on the HTTP status alone.
                JSONObject object = JSON.parseObject(new String(responseBody));
                if (object.getIntValue("code") == HttpUtil.SUCCESS) {
                    dialog.dismiss();
                    // Reuses the Activity's own launch intent as the result data and adds the id
                    // as a string extra, so a caller handling RESULT_OK reads it under orderId.
                    Intent intent = context.getIntent();
                    intent.putExtra("orderId", "" + id);
                    context.setResult(Activity.RESULT_OK, intent);
                    context.finish();
                } else {
                    // On a non-success code the dialog stays up in retry mode instead of being
                    // dismissed.
                    dialog.showRetry();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // Network and HTTP failures take the same retry path as a non-success code.
                dialog.showRetry();
            }
        });

    }


}
