package com.branenia.library;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.branenia.rails_droid.IAPFutureCallback;

/**
 * A callback whose outcome runs on the UI thread. Guava calls back on a worker thread, so the
 * result is posted to the main looper; a call made on the UI thread itself (e.g. with a cached
 * result) runs at once.
 */
public abstract class BraneNiaCallback<T> implements IAPFutureCallback<T> {
	private static final String TAG = BraneNiaCallback.class.getSimpleName();

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	@Override
	public void onSuccess(final T result) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				finished(result, null);
			}
		});
	}

	@Override
	public void onFailure(final Throwable t) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				finished(null, t);
			}
		});
	}

	/**
	 * Runs on the UI thread and routes the outcome to success or failure.
	 */
	@Override
	public void finished(T result, Throwable t) {
		if (t == null) {
			success(result);
		} else {
			failure(t);
		}
	}

	public abstract void success(T result);

	public void failure(Throwable t) {
		Log.e(TAG, "Request failed", t);
	}

	private void runOnUiThread(Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			mHandler.post(runnable);
		}
	}
}
