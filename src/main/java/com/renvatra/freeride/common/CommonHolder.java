/*
 * Caches the views of one row by id, so findViewById runs once per id for that row, and offers
 * chained setters over them.
 */
package com.renvatra.freeride.common;

import android.net.Uri;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The views of one list row, found once by id and kept with the row.
 */
public class CommonHolder {

    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    public CommonHolder(View convertView) {
        this.convertView = convertView;
        // CommonAdapter.getView reads the holder back from this tag on every bind.
        convertView.setTag(this);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        // A missing id stores null, so that id is searched again on each call. The cast is
        // unchecked: a wrong view type fails at the caller's assignment, as in setText.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public CommonHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public CommonHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public CommonHolder setImageFresco(int viewId, String url) {
        SimpleDraweeView view = getView(viewId);
        // A null url passes a null Uri and clears the image.
        view.setImageURI(url == null ? null : Uri.parse(url));
        return this;
    }

    public CommonHolder setOnCliclistener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public CommonHolder setOnConvertViewCliclistener(View.OnClickListener listener) {
        convertView.setOnClickListener(listener);
        return this;
    }
}
