/*
 * Renders topic replies as chat bubbles. A reply whose user id equals the User_Id saved in shared
 * preferences goes on the right, and every other reply goes on the left. Each row layout contains
 * both sides, and getView shows one side and hides the other on every bind so a recycled row never
 * shows both.
 */
package com.renvatra.freeride.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatra.freeride.R;
import com.renvatra.freeride.bean.TopicReplyEntity;
import com.renvatra.freeride.utils.SpUtil;

import java.util.List;

public class TopicReplyAdapter extends BaseAdapter {

    private List<TopicReplyEntity> entities;
    private Context context;

    public TopicReplyAdapter(List<TopicReplyEntity> entities, Context context) {
        this.entities = entities;
        this.context = context;
    }

    /**
     * Swaps the list reference without copying it and redraws the list.
     */
    public void updateEntities(List<TopicReplyEntity> entities) {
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

            // Inflated with a null parent, like the other adapters' rows.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_forum_reply, null);

            holder.LEFT_LAYOUT = (LinearLayout) convertView.findViewById(R.id.left_replay);
            holder.LEFT_IMG = (ImageView) convertView.findViewById(R.id.left_img);
            holder.LEFT_TV = (TextView) convertView.findViewById(R.id.left_tv);
            holder.LEFT_NAME = (TextView) convertView.findViewById(R.id.left_name);

            holder.RIGHT_LAYOUT = (LinearLayout) convertView.findViewById(R.id.right_replay);
            holder.RIGHT_IMG = (ImageView) convertView.findViewById(R.id.right_img);
            holder.RIGHT_TV = (TextView) convertView.findViewById(R.id.right_tv);
            holder.RIGHT_NAME = (TextView) convertView.findViewById(R.id.right_name);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        // The comparison below unboxes getUserId, so each reply needs a non-null user id. With no
        // stored User_Id the fallback -1 is compared, which puts replies on the left.
        TopicReplyEntity entity = entities.get(position);


        //若用户为自己
        if (entity.getUserId().longValue() == SpUtil.getLongSharedPerference("User_Id", -1L)) {
            // 右边
            holder.LEFT_LAYOUT.setVisibility(View.GONE);
            // Both visibilities are set in each branch because the recycled view may have had the
            // other side showing.
            holder.RIGHT_LAYOUT.setVisibility(View.VISIBLE);

            // The avatar is set on a plain ImageView through setImageURI with the parsed string.
            holder.RIGHT_IMG.setImageURI(Uri.parse(entity.getUserface()));
            holder.RIGHT_TV.setText(entity.getReply());
            holder.RIGHT_NAME.setText(entity.getUsernick());

        } else {
            // 左边
            holder.RIGHT_LAYOUT.setVisibility(View.GONE);
            // Mirrors the right-hand branch so a row that was the user's own before recycling
            // switches sides cleanly.
            holder.LEFT_LAYOUT.setVisibility(View.VISIBLE);

            holder.LEFT_IMG.setImageURI(Uri.parse(entity.getUserface()));
            holder.LEFT_TV.setText(entity.getReply());
            holder.LEFT_NAME.setText(entity.getUsernick());
        }


        return convertView;
    }

    /**
     * Static holder with both the left and right views, since each row holds both bubbles.
     */
    private static final class ViewHolder {

        private LinearLayout LEFT_LAYOUT;
        private ImageView LEFT_IMG;
        private TextView LEFT_TV;
        private TextView LEFT_NAME;

        private LinearLayout RIGHT_LAYOUT;
        private ImageView RIGHT_IMG;
        private TextView RIGHT_TV;
        private TextView RIGHT_NAME;
    }
}
