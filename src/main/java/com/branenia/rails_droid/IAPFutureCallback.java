/*
 * Guava FutureCallback plus a finished method that receives the result and the error together.
 */
package com.branenia.rails_droid;

import com.google.common.util.concurrent.FutureCallback;

public interface IAPFutureCallback<V> extends FutureCallback<V> {
	abstract public void finished(V result, Throwable t);
}
