package com.branenia.library;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.branenia.rails_droid.Inflector;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * A button that lets the user choose one of its items from a popup list. It shows the chosen
 * item's label field (read through the field's getter, e.g. "main_category" through
 * getMainCategory()), or the prompt while nothing is chosen.
 */
public class GenericPopupList<T> extends Button {
	private static final String TAG = GenericPopupList.class.getSimpleName();

	public interface OnChangeListener<T> {
		public void onChange(T item);
	}

	private List<T> mItems = new ArrayList<T>();
	private T mItem;
	private String mLabel;
	private CharSequence mPrompt;
	private OnChangeListener<T> mOnChangeListener;

	public GenericPopupList(Context context) {
		super(context);
		setup();
	}

	public GenericPopupList(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup();
	}

	public GenericPopupList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup();
	}

	private void setup() {
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopup();
			}
		});
	}

	/**
	 * Sets the name of the field shown for an item, e.g. "sub_category".
	 */
	public void setLabel(String label) {
		mLabel = label;
		updateText();
	}

	public void setPrompt(CharSequence prompt) {
		mPrompt = prompt;
		updateText();
	}

	public void setItems(List<T> items) {
		mItems = items;
	}

	public T getItem() {
		return mItem;
	}

	public void setItem(T item) {
		mItem = item;
		updateText();
	}

	public void setOnChangeListener(OnChangeListener<T> listener) {
		mOnChangeListener = listener;
	}

	private void showPopup() {
		final List<T> items = mItems;
		CharSequence[] labels = new CharSequence[items.size()];
		for (int i = 0; i < items.size(); i++) {
			labels[i] = getLabel(items.get(i));
		}

		new AlertDialog.Builder(getContext())
				.setTitle(mPrompt)
				.setItems(labels, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setItem(items.get(which));
						if (mOnChangeListener != null) {
							mOnChangeListener.onChange(mItem);
						}
					}
				})
				.show();
	}

	private void updateText() {
		setText(mItem != null ? getLabel(mItem) : mPrompt);
	}

	/**
	 * The value of the label field of the item, or the item's string form without a label.
	 */
	protected String getLabel(T item) {
		if (mLabel == null) {
			return String.valueOf(item);
		}
		try {
			Method getter = item.getClass().getMethod("get" + Inflector.camelize(mLabel));
			Object value = getter.invoke(item);
			return value == null ? "" : value.toString();
		} catch (Exception e) {
			Log.e(TAG, "No readable field " + mLabel + " in " + item.getClass().getName(), e);
			return String.valueOf(item);
		}
	}
}
