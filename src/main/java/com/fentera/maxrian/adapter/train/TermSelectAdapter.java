/*
 * Supplies the rows of a grade list, one text label per Grade. getView takes a recycled row's
 * TermViewHolder from its tag, or inflates a new row and tags it. It then sets the label to the
 * grade's name, with one color when the grade is checked and another when it is not, so every
 * checked grade shows highlighted.
 */
package com.fentera.maxrian.adapter.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentera.maxrian.R;
import com.fentera.maxrian.model.training.Grade;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class TermSelectAdapter extends BaseAdapter {

    private Context context;
    private List<Grade> list;

    public TermSelectAdapter(Context context, List<Grade> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row.
        return list == null ? 0: list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TermViewHolder viewHolder;
        if (view == null) {
            viewHolder = new TermViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_of_term_select, viewGroup, false);
            viewHolder.label = (TextView) view.findViewById(R.id.tv_item_of_term_select_text);
            view.setTag(viewHolder);
            AutoUtils.auto(view);
        } else {
            viewHolder = (TermViewHolder) view.getTag();
        }
        Grade grade = list.get(i);
        // Both branches set a color, so a recycled row does not keep the previous grade's
        // highlight.
        if (grade.isCheck()) {
            viewHolder.label.setTextColor(context.getResources().getColor(R.color.cl_think));
        } else {
            viewHolder.label.setTextColor(context.getResources().getColor(R.color.cl_light_gray));
        }
        viewHolder.label.setText(grade.getName());
        return view;
    }

    public class TermViewHolder {
        TextView label;
    }

}
