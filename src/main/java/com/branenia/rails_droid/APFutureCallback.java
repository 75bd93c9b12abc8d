/*
 * Adapts both FutureCallback outcomes into one finished call: success passes the result with a
 * null error, and failure passes null with the throwable.
 */
package com.branenia.rails_droid;

public abstract class APFutureCallback<V> implements IAPFutureCallback<V> {

	@Override
	public void onFailure(Throwable ex) {
		finished(null, ex);
	}

	@Override
	public void onSuccess(V object) {
		finished(object, null);
	}

	abstract public void finished(V result, Throwable t);
}
