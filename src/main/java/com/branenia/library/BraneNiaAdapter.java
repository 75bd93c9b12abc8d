package com.branenia.library;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * A list adapter whose rows come from {@link #inflateView()} and are filled by
 * {@link #updateView(View, Object)}. Recycled rows are only updated.
 */
public abstract class BraneNiaAdapter<T> extends ArrayAdapter<T> {

	public BraneNiaAdapter(Context context, List<T> objects) {
		super(context, 0, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflateView();
		}
		updateView(convertView, getItem(position));
		return convertView;
	}

	public abstract View inflateView();

	public abstract void updateView(View convertView, T object);
}
