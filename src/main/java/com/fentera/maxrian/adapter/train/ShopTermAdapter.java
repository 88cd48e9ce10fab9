/*
 * Lists lesson tables as text rows for selection, each labelled with the name of its
 * LessonTableDTO's lesson table. Rows are reused through a holder kept in the view tag and
 * inflated from item_of_term_select only when no recycled row is given. A row's colour follows its
 * check flag.
 */
package com.fentera.maxrian.adapter.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentera.maxrian.R;
import com.fentera.maxrian.model.purchase.LessonTableDTO;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class ShopTermAdapter extends BaseAdapter {
    private Context context;
    private List<LessonTableDTO> list;

    public ShopTermAdapter(Context context, List<LessonTableDTO> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list is reported as empty, so getItem and getView are not called for any
        // position.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopTermViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ShopTermViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_of_term_select, parent, false);
            viewHolder.label = (TextView) convertView.findViewById(R.id.tv_item_of_term_select_text);
            convertView.setTag(viewHolder);
            // Only freshly inflated rows pass through here, so each row is adjusted once.
            AutoUtils.auto(convertView);
        } else {
            viewHolder = (ShopTermViewHolder) convertView.getTag();
        }

        LessonTableDTO ltdto = list.get(position);
        // The colour is set in both cases so that a recycled row does not keep the colour of its
        // previous item.
        if (ltdto.isCheck()) {
            viewHolder.label.setTextColor(context.getResources().getColor(R.color.cl_think));
        } else {
            viewHolder.label.setTextColor(context.getResources().getColor(R.color.cl_light_gray));
        }
        // Reads the name through getLessonTable(), so every entry needs a lesson table to render.
        viewHolder.label.setText(ltdto.getLessonTable().getName());

        return convertView;
    }

    public class ShopTermViewHolder {
        TextView label;
    }
}
