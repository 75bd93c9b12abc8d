package com.branenia.library;

import android.content.Context;
import android.util.AttributeSet;

import com.branenia.sdk.APObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A popup list whose items are the objects of {@link #getClazz()} that a query scope selects: the
 * cached result at once, then the server's.
 */
public abstract class BraneNiaPopupList<T extends APObject> extends GenericPopupList<T> {

	public interface OnLoadListener<T> {
		/**
		 * Called with the loaded items before they are shown; the list may be changed.
		 */
		public void onLoad(List<T> items);
	}

	private OnLoadListener<T> mOnLoadListener;
	/** The scope and parameters last set; only their results are shown. */
	private Object mQuery;
	/** The query whose server result has arrived, so its cached result is stale. */
	private Object mServerQuery;

	public BraneNiaPopupList(Context context) {
		super(context);
	}

	public BraneNiaPopupList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BraneNiaPopupList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected abstract Class<T> getClazz();

	public void setOnLoadListener(OnLoadListener<T> listener) {
		mOnLoadListener = listener;
	}

	public void setQueryScope(String scope, Map<String, String> params) {
		final Object query = new Object();
		mQuery = query;

		List<T> cached = APObject.queryInBackground(scope, params, null, null, getClazz(),
				new BraneNiaCallback<List<T>>() {
					@Override
					public void success(List<T> result) {
						// A result of an older query is dropped.
						if (query == mQuery) {
							mServerQuery = query;
							load(result);
						}
					}
				});

		if (mServerQuery != query) {
			load(cached);
		}
	}

	private void load(List<T> result) {
		List<T> items = new ArrayList<T>();
		if (result != null) {
			items.addAll(result);
		}
		if (mOnLoadListener != null) {
			mOnLoadListener.onLoad(items);
		}
		setItems(items);
	}
}
