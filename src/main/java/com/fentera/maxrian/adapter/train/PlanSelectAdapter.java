/*
 * Lists training plans as text rows in a selection list and colours each row by its check state.
 * getView reuses a recycled row when one is passed in, finding its label through the holder kept
 * in the row's tag. Otherwise it inflates item_of_term_select and attaches a new holder. Each row
 * shows the plan name.
 */
package com.fentera.maxrian.adapter.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentera.maxrian.R;
import com.fentera.maxrian.model.training.TrainingDaily;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class PlanSelectAdapter extends BaseAdapter {
    private Context context;
    private List<TrainingDaily> list;

    public PlanSelectAdapter(Context context, List<TrainingDaily> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view never asks for a position.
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
        PlanSelectViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new PlanSelectViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_of_term_select, parent, false);
            viewHolder.label = (TextView) convertView.findViewById(R.id.tv_item_of_term_select_text);
            convertView.setTag(viewHolder);
            // Applied only when the row is first inflated, so a recycled row is not adjusted a
            // second time.
            AutoUtils.auto(convertView);
        } else {
            viewHolder = (PlanSelectViewHolder) convertView.getTag();
        }

        TrainingDaily td = list.get(position);
        // Both branches set the colour because a recycled row may still carry the other one.
        if (td.isCheck()) {
            viewHolder.label.setTextColor(context.getResources().getColor(R.color.cl_think));
        } else {
            viewHolder.label.setTextColor(context.getResources().getColor(R.color.cl_light_gray));
        }
        viewHolder.label.setText(td.getPlanName());

        return convertView;
    }

    public class PlanSelectViewHolder {
        TextView label;
    }
}
