/*
 * Binds forum topic entries to list rows with author avatar, name, time, reply count and content,
 * plus the first attached image when there is one. Rows are recycled through a ViewHolder kept in
 * the view tag. Only code in the same package can swap the list, through upDateEntities.
 */
package com.renvatra.freeride.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvatra.freeride.R;
import com.renvatra.freeride.bean.TopicItemEntity;
import com.renvatra.freeride.utils.ELog;

import java.util.List;

public class TopicItemAdapter extends BaseAdapter {

    private List<TopicItemEntity> entities;
    private Context context;

    public TopicItemAdapter(List<TopicItemEntity> entities, Context context) {
        this.entities = entities;
        this.context = context;
    }

    /**
     * Package-private. Swaps the list reference without copying it and redraws.
     */
    void upDateEntities(List<TopicItemEntity> entities) {
        this.entities = entities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows rather than failing.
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

            // Inflated with a null parent, the same way as the other adapters' rows.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_forum, null);

            holder.USER_IMG = (SimpleDraweeView) convertView.findViewById(R.id.author_img);
            holder.USER_NAME = (TextView) convertView.findViewById(R.id.author_name);
            holder.SEND_TIME = (TextView) convertView.findViewById(R.id.item_time);
            holder.STAR_NUM = (TextView) convertView.findViewById(R.id.star_num);
            holder.CONTENT = (TextView) convertView.findViewById(R.id.content);
            holder.CON_IMG = (SimpleDraweeView) convertView.findViewById(R.id.content_img);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        TopicItemEntity entity = entities.get(position);

        // A null or empty avatar string clears the image so a recycled row does not show the
        // previous author.
        if (!TextUtils.isEmpty(entity.getUserface())) {
            holder.USER_IMG.setImageURI(Uri.parse(entity.getUserface()));
        } else {
            holder.USER_IMG.setImageURI(null);
        }
        holder.USER_NAME.setText(entity.getUsernick());
        holder.SEND_TIME.setText(entity.getCreateDate());
        // Shows the reply count with a unit suffix appended, so 5 replies appear as 5 followed by
        // that suffix.
        holder.STAR_NUM.setText(entity.getReplycount() + "人");
        holder.CONTENT.setText(entity.getContent());

        //图片列表不为空，则显示第一张图片
        if (entity.getImglist() != null && entity.getImglist().size() > 0) {
            // Only the first image of the list is shown. The view is hidden when the list is null
            // or empty, so a recycled row does not keep an old image.
            holder.CON_IMG.setVisibility(View.VISIBLE);
            holder.CON_IMG.setImageURI(Uri.parse(entity.getImglist().get(0)));
        } else {
            holder.CON_IMG.setVisibility(View.GONE);
        }
        // Logs the image list size for each bound row whose list is non-null, including an empty
        // list.
        if (entity.getImglist() != null) {
            ELog.e(entity.getImglist().size());
        }

        return convertView;
    }

    /**
     * Static holder caching the six views of item_forum.
     */
    private static final class ViewHolder {

        private SimpleDraweeView USER_IMG;
        private TextView USER_NAME;
        private TextView SEND_TIME;
        private TextView STAR_NUM;
        private TextView CONTENT;
        private SimpleDraweeView CON_IMG;
    }
}
