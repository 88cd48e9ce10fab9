package com.fentera.maxrian.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 页面适配器基类: one page view per position, with the data item of the same index. Both lists
 * are kept by reference, so refresh() shows what the caller added to them later.
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {
    protected List<View> mListViews;
    private List<T> dataList;

    public BasePagerAdapter(List<View> mListViews, List<T> dataList) {
        this.mListViews = mListViews;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return mListViews == null ? 0 : mListViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public T getItem(int position) {
        return dataList.get(position);
    }

    /**
     * 刷新数据
     */
    public void refresh() {
        notifyDataSetChanged();
    }
}
