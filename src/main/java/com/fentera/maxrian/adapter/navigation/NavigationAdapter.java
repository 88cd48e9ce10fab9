/*
 * Pager adapter over prebuilt page views, each paired by position with an image resource id.
 * Instantiating a page attaches its view to the container, binds a fresh holder to it and shows
 * the image.
 */
package com.fentera.maxrian.adapter.navigation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentera.maxrian.R;
import com.fentera.maxrian.adapter.BasePagerAdapter;

import java.util.List;

public class NavigationAdapter extends BasePagerAdapter<Integer> {
    public NavigationAdapter(List<View> mListViews, List<Integer> dataList) {
        super(mListViews, dataList);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Views and image ids are read at the same position, so both lists must cover every page.
        container.addView(mListViews.get(position));
        ViewHolder viewHolder = new ViewHolder();
        ButterKnife.bind(viewHolder, mListViews.get(position));
        viewHolder.imageResId = getItem(position);
        viewHolder.bindImage();
        return mListViews.get(position);
    }

    public static class ViewHolder {
        @BindView(R.id.imItem)
        ImageView imItem;
        public Integer imageResId;

        /**
         * 绑定图片资源
         */
        public void bindImage() {
            // A null entry in the data list fails here on unboxing.
            imItem.setImageResource(imageResId);
        }
    }

}
