/*
 * Shows the list mDatas with one row layout. getView inflates a row only when the list gives no
 * recycled view. It then creates a CommonHolder, which stores itself as the row's tag, and hands
 * that holder and the item to the subclass's convert. Each mutator edits mDatas in place and then
 * notifies the list view. The adapter itself never reads index and pageCount; callers only store
 * them here.
 */
package com.renvatra.freeride.common;

import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over one row layout that also keeps the page reached and the page count.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    /**
     * The caller's list is kept by reference, so replace, addAll, addItem and clear also change
     * the caller's list. A null list makes getCount throw.
     */
    protected List<T> mDatas;
    private final int itemLayoutId;
    private int index;
    private int pageCount;

    public CommonAdapter(List<T> mDatas, @LayoutRes int itemLayoutId) {
        this.mDatas = mDatas;
        this.itemLayoutId = itemLayoutId;
    }

    public abstract void convert(CommonHolder holder, T item);

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);
            // The holder constructor sets itself as the view's tag, so its result needn't be kept;
            // the cast on the next line depends on that tag.
            new CommonHolder(convertView);
        }
        convert((CommonHolder) convertView.getTag(), getItem(position));
        return convertView;
    }

    public void replace(List<T> datas) {
        // With a null datas the list ends up empty, and addAll still sends the single
        // notification.
        mDatas.clear();
        addAll(datas);
    }

    public void addAll(List<T> datas) {
        if (datas != null) mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * position may run from 0 to the current size; anything else throws IndexOutOfBoundsException.
     */
    public void addItem(int position, T item) {
        mDatas.add(position, item);
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
