/*
 * Backs a list view of training content items: each row shows an image loaded through the shared
 * ImageLoader, a finished or unfinished icon, a name, a star bar and a description. getView
 * inflates the layout resource given to the constructor only when no recycled row is passed in. It
 * caches the child views in a ContentViewHolder stored as the row's tag, then refills every field
 * from the item at that position.
 */
package com.fentera.maxrian.adapter.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentera.maxrian.R;
import com.fentera.maxrian.model.training.SpecialContentDetails;
import com.fentera.maxrian.utils.ImageOptions;
import com.fentera.maxrian.utils.UiConstants;
import com.fentera.maxrian.widget.RoundImageView;
import com.fentera.maxrian.widget.view.CustomRatingBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class SpecialTrainContentAdapter extends BaseAdapter {

    private Context context;
    private int resource;
    private List<SpecialContentDetails> list;

    public SpecialTrainContentAdapter(Context context, int resource, List<SpecialContentDetails> list){
        this.context = context;
        this.resource = resource;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested and getView never reads the list.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id stays tied to an item only while the list order
        // is unchanged.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ContentViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ContentViewHolder();
            view = LayoutInflater.from(context).inflate(resource, viewGroup, false);
            viewHolder.picture = (RoundImageView) view.findViewById(R.id.riv_special_train_content_pic);
            viewHolder.finishIcon = (ImageView) view.findViewById(R.id.iv_special_train_content_finish);
            viewHolder.nameText = (TextView) view.findViewById(R.id.tv_special_train_content_name);
            viewHolder.starBar = (CustomRatingBar) view.findViewById(R.id.crb_special_train_content_star);
            viewHolder.detailText = (TextView) view.findViewById(R.id.tv_special_train_content_detail);
            view.setTag(viewHolder);
            // Scaling is applied once, to the freshly inflated row; recycled rows already carry
            // it.
            AutoUtils.auto(view);
        } else {
            viewHolder = (ContentViewHolder) view.getTag();
        }
        SpecialContentDetails scd = list.get(i);
        ImageLoader.getInstance().displayImage(scd.getIcon(), viewHolder.picture, ImageOptions.getOptions(UiConstants.meInfoIcons[0]));
        // An item counts as finished only when completions reach the total and the total is
        // positive: count 3 with complete 3 gets the finish icon, while count 0 with complete 0
        // stays unfinished. Both branches set an image, so a recycled row never keeps the previous
        // item's icon.
        if (scd.getComplete() >= scd.getCount() && scd.getCount() > 0) {
            viewHolder.finishIcon.setImageResource(R.mipmap.icon_of_train_finish);
        } else {
            viewHolder.finishIcon.setImageResource(R.mipmap.icon_of_train_unfinish);
        }
        viewHolder.nameText.setText(scd.getName());
        // The bar takes count as its star count and complete as its star value, the same pair the
        // finish test above compares.
        viewHolder.starBar.setStarCount(scd.getCount());
        viewHolder.starBar.setStar(scd.getComplete());
        viewHolder.detailText.setText(scd.getDescription());
        return view;
    }

    /**
     * Holds the row's child views so a recycled row skips the findViewById lookups.
     */
    public class ContentViewHolder{
        RoundImageView picture;
        ImageView finishIcon;
        TextView nameText;
        CustomRatingBar starBar;
        TextView detailText;
    }

}
