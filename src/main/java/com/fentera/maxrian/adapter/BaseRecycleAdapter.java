package com.fentera.maxrian.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * 列表适配器基类: holds the item list (by reference) and counts it. Subclasses keep the context
 * and row layout they are given and create and bind their own holders.
 */
public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<T> list;

    public BaseRecycleAdapter(Context context, int layoutId, List<T> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public T getItem(int position) {
        return list.get(position);
    }

    /**
     * 刷新数据
     */
    public void refresh() {
        notifyDataSetChanged();
    }
}
