/*
 * Lists users as text rows for selection, with the same row layout and colour rule as the plan and
 * term pickers. A recycled row is reused through the holder stored in its tag, and a new row is
 * inflated from item_of_term_select only when none is passed in. Each row shows the user's name.
 */
package com.fentera.maxrian.adapter.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentera.maxrian.R;
import com.fentera.maxrian.model.account.User;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class ShopStuAdapter extends BaseAdapter {
    private Context context;
    private List<User> list;

    public ShopStuAdapter(Context context, List<User> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so no position is ever requested from it.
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
        ShopStuViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ShopStuViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_of_term_select, parent, false);
            viewHolder.label = (TextView) convertView.findViewById(R.id.tv_item_of_term_select_text);
            convertView.setTag(viewHolder);
            // Run once per newly inflated row; reused rows skip it.
            AutoUtils.auto(convertView);
        } else {
            viewHolder = (ShopStuViewHolder) convertView.getTag();
        }

        User user = list.get(position);
        // Checked users are drawn in cl_think and the rest in cl_light_gray. Both colours are set
        // explicitly because the row may be recycled from either state.
        if (user.isCheck()) {
            viewHolder.label.setTextColor(context.getResources().getColor(R.color.cl_think));
        } else {
            viewHolder.label.setTextColor(context.getResources().getColor(R.color.cl_light_gray));
        }
        viewHolder.label.setText(user.getName());

        return convertView;
    }

    public class ShopStuViewHolder {
        TextView label;
    }
}
