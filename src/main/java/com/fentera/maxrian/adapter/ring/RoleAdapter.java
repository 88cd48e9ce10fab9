/*
 * Shows role entries as single text rows and gives checked entries a different colour. The checked
 * flag lives in each RoleData, so rows only change colour when getView runs again after the data
 * changes.
 */
package com.fentera.maxrian.adapter.ring;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentera.maxrian.R;
import com.fentera.maxrian.model.ring.RoleData;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class RoleAdapter extends BaseAdapter {
    private Context context;
    private List<RoleData> list;

    public RoleAdapter(Context context, List<RoleData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RoleViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new RoleViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_of_term_select,
                    parent, false);
            viewHolder.roleText = (TextView) convertView
                    .findViewById(R.id.tv_item_of_term_select_text);
            convertView.setTag(viewHolder);

            // Runs only on a freshly inflated row; recycled rows were already adjusted when first
            // created.
            AutoUtils.auto(convertView);
        } else {
            viewHolder = (RoleViewHolder) convertView.getTag();
        }

        RoleData rd = list.get(position);
        // Both branches set the colour, so a recycled row never keeps the previous entry's colour.
        if (rd.isCheck()) {
            viewHolder.roleText.setTextColor(context.getResources().getColor(R.color.cl_think));
        } else {
            viewHolder.roleText.setTextColor(context.getResources().getColor(R.color.cl_light_gray));

        }
        viewHolder.roleText.setText(rd.getRole());

        return convertView;
    }

    /**
     * Holds the row's single text view, stored in the view tag for reuse.
     */
    public class RoleViewHolder {
        TextView roleText;
    }
}
