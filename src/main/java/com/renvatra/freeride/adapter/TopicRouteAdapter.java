/*
 * Lists ride offers or requests from TopicRouteEntity items with time, start and end address, a
 * type label and a contact button. Rows are recycled through a ViewHolder kept in the view tag.
 * Each bind rebinds the contact listener to the current entity, and a tap opens a private chat
 * with the posting user.
 */
package com.renvatra.freeride.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.renvatra.freeride.R;
import com.renvatra.freeride.bean.TopicRouteEntity;

import io.rong.imkit.RongIM;

import java.util.List;

public class TopicRouteAdapter extends BaseAdapter {

    private List<TopicRouteEntity> entities;
    private Context context;

    public TopicRouteAdapter(List<TopicRouteEntity> entities, Context context) {
        this.entities = entities;
        this.context = context;
    }

    /**
     * Swaps the list reference without copying it and redraws.
     */
    public void upDateEntities(List<TopicRouteEntity> entities) {
        this.entities = entities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return entities == null ? 0 : entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // 根据ViewHolder减少去getById 从而提升listview的效率
        ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_ride, null);
            holder.TIME = (TextView) convertView.findViewById(R.id.time);
            holder.FROM = (TextView) convertView.findViewById(R.id.from);
            holder.TO = (TextView) convertView.findViewById(R.id.to);
            holder.TYPE = (TextView) convertView.findViewById(R.id.type);
            holder.CONTACT = (Button) convertView.findViewById(R.id.contact);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        final TopicRouteEntity entity = entities.get(position);

        holder.TIME.setText(entity.getStartTime());
        holder.FROM.setText(entity.getStartAddr());
        holder.TO.setText(entity.getEndAddr());
        // A routeType of 1 picks the first label. Every other value, including 0, gets the second.
        holder.TYPE.setText(entity.getRouteType() == 1 ? "搭车" : "载人");
        // Rebound on every bind, so a recycled row chats with the user of its current entity
        // rather than the one it showed before.
        holder.CONTACT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id is passed as a string by concatenation, with the nickname as the
                // chat title.
                RongIM.getInstance().startPrivateChat(context, entity.getUserId() + "", entity.getNickname());
            }
        });


        return convertView;
    }

    private void refreshRongIm(TopicRouteEntity entity) {
    }

    /**
     * Static holder caching the five views of item_ride.
     */
    private static final class ViewHolder {

        private TextView TIME;
        private TextView FROM;
        private TextView TO;
        private TextView TYPE;
        private Button CONTACT;
    }
}
