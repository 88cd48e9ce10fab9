/*
 * List adapter whose rows are ListChild objects held in one mutable list, each child building its
 * own view. Callers change the list with add, addTop, addBottom, remove, set and clear. An
 * optional ViewTypeGenerator supplies the view type count and each row's type. getView tags each
 * new view with its child and rebinds a recycled view only when its tag has the same class as the
 * child at that position.
 */
package com.fentera.maxrian.widget.adapter.eventview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class RefreshListAdapter extends BaseAdapter {

	private ViewTypeGenerator mGenerator;
	protected List<ListChild> mChildren = new ArrayList<ListChild>();

	@Override
	public int getCount() {
		return mChildren != null ? mChildren.size() : 0;
	}

	public void clear() {
		mChildren.clear();
	}
	
	public void remove(int aIndex){
		mChildren.remove(aIndex);
	}

	public List<ListChild> getChildren() {
		return mChildren;
	}

	@Override
	public Object getItem(int position) {
		return mChildren.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Keeps the caller's list by reference, so later add and remove calls change that list.
	 */
	public void set(List<ListChild> aChildren) {
		mChildren = aChildren;
	}

	public void add(List<ListChild> aChildren) {
		for (ListChild child : aChildren) {
			mChildren.add(child);
		}
	}
	
	public void setTypeGenerator(ViewTypeGenerator aGenerator){
		mGenerator = aGenerator;
	}
	
	@Override
	public int getViewTypeCount() {
		return mGenerator!=null ? mGenerator.getViewTypeCount() : super.getViewTypeCount();
	}
	
	@Override
	public int getItemViewType(int position) {
		// The generator receives the position and the current row count, so it can give, for
		// example, the first or last row its own type.
		return mGenerator!=null ? mGenerator.getViewTypeFor(position, mChildren.size()) : super.getItemViewType(position);
	}

	public void addBottom(ListChild aChild) {
		mChildren.add(aChild);
	}

	public void addTop(ListChild aChild) {
		mChildren.add(0, aChild);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ListChild sContainer = mChildren.get(position);

		if (convertView == null) {
			convertView = sContainer.createView();
			convertView.setTag(sContainer);
		} else {

			// Example: a recycled view tagged with an instance of class A is rebound for another A
			// row, but for a row of class B a fresh view is created and tagged.
			if (convertView.getTag().getClass() == sContainer.getClass()) {
				convertView = sContainer.bindView(convertView);
			}
			else {
				convertView = sContainer.createView();
				convertView.setTag(sContainer);
			}
		}

		return convertView;
	}

}
