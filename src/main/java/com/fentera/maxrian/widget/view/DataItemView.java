/*
 * Pairs one data item with an inflater. Each getView call passes that inflater to the subclass's
 * createView, which builds and binds a new view.
 */
package com.fentera.maxrian.widget.view;

import android.view.LayoutInflater;
import android.view.View;

public abstract class DataItemView<T> implements ViewCreator{
	protected T data;
	private LayoutInflater inflater;
	public DataItemView(LayoutInflater inflater, T data) {
		this.inflater = inflater;
		this.data = data;
	}
	
	public View getView() {
		return createView(inflater);
	}
}
