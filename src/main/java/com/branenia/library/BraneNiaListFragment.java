package com.branenia.library;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import com.branenia.sdk.APObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * A support ListFragment showing the objects of {@link #getClazz()} that a query scope selects.
 * The cached result shows at once, the server's replaces it when it arrives. The default query is
 * "all"; a query without a scope loads nothing and empties the list. A query set before the
 * fragment starts is loaded when it starts.
 */
public abstract class BraneNiaListFragment<T extends APObject> extends ListFragment {

	/**
	 * A scope name and its parameters.
	 */
	public static class Query {
		private final String mScope;
		private final Map<String, String> mParams;

		public Query(String scope) {
			this(scope, null);
		}

		public Query(String scope, Map<String, String> params) {
			mScope = scope;
			mParams = params;
		}

		public String getScope() {
			return mScope;
		}

		public Map<String, String> getParams() {
			return mParams;
		}
	}

	public interface OnLoadListener<T> {
		public void onLoad(List<T> items);
	}

	private final List<T> mList = new ArrayList<T>();
	private BraneNiaAdapter<T> mAdapter;
	private Comparator<T> mSort;
	private OnLoadListener<T> mOnLoadListener;

	private Query mQuery = new Query("all");
	/** The query last loaded; the list shows its result. */
	private Query mLoadedQuery;
	/** The query whose server result has arrived, so its cached result is stale. */
	private Query mServerQuery;
	private boolean mStarted;

	protected abstract BraneNiaAdapter<T> createAdapter(List<T> items);

	protected abstract Class<T> getClazz();

	protected abstract void onItemSelected(T item);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mAdapter = createAdapter(mList);
		setListAdapter(mAdapter);
	}

	@Override
	public void onStart() {
		super.onStart();
		mStarted = true;

		if (mLoadedQuery != mQuery) {
			load();
		}
	}

	@Override
	public void onStop() {
		mStarted = false;
		super.onStop();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		onItemSelected(mList.get(position));
	}

	public void setQueryScope(Query query) {
		mQuery = query;

		if (mStarted) {
			load();
		}
	}

	public void setQueryScope(String scope) {
		setQueryScope(new Query(scope));
	}

	public void setQueryScope(String scope, Map<String, String> params) {
		setQueryScope(new Query(scope, params));
	}

	public void setSort(Comparator<T> sort) {
		mSort = sort;

		if (mSort != null && !mList.isEmpty()) {
			Collections.sort(mList, mSort);
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	public void setOnLoadListener(OnLoadListener<T> listener) {
		mOnLoadListener = listener;
	}

	public List<T> getList() {
		return mList;
	}

	private void load() {
		final Query query = mQuery;
		mLoadedQuery = query;

		if (query.getScope() == null) {
			mList.clear();
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			return;
		}

		List<T> cached = APObject.queryInBackground(query.getScope(), query.getParams(), null, null, getClazz(),
				new BraneNiaCallback<List<T>>() {
					@Override
					public void success(List<T> result) {
						// A result of an older query is dropped.
						if (query == mQuery) {
							mServerQuery = query;
							setList(result);
						}
					}
				});

		if (mServerQuery != query) {
			setList(cached);
		}
	}

	private void setList(List<T> items) {
		mList.clear();
		if (items != null) {
			mList.addAll(items);
		}
		if (mSort != null) {
			Collections.sort(mList, mSort);
		}
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		if (mOnLoadListener != null) {
			mOnLoadListener.onLoad(mList);
		}
	}
}
