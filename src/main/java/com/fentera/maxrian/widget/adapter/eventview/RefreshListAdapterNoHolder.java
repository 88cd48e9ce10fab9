/*
 * List adapter over ListChild rows with the same list operations and optional ViewTypeGenerator as
 * RefreshListAdapter. getView never rebinds: every call asks the row's child for a new view and
 * tags that view with the child. The recycled view is only inspected for its tag's class, and both
 * outcomes of that check do the same thing.
 */
package com.fentera.maxrian.widget.adapter.eventview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class RefreshListAdapterNoHolder extends BaseAdapter {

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
		// Position and total row count go to the generator; with no generator, the base adapter's
		// single type is used.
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
			// Both branches create and tag a new view, so a row is rebuilt on every call whatever
			// class the recycled view's tag has.
			if (convertView.getTag().getClass() == sContainer.getClass()) {
				convertView = sContainer.createView();
				convertView.setTag(sContainer);
			}
			else {
				convertView = sContainer.createView();
				convertView.setTag(sContainer);
			}
		}
		return convertView;
	}

}
