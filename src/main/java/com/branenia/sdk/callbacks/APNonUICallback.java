/*
 * Folds both outcomes into finished: success passes the result with a null throwable, failure a
 * null result with the throwable.
 */
package com.branenia.sdk.callbacks;

import com.branenia.rails_droid.IAPFutureCallback;

public abstract class APNonUICallback<V> implements IAPFutureCallback<V> {

  @Override
  public void onFailure(Throwable t) {
    finished(null, t);
  }

  @Override
  public void onSuccess(V result) {
    finished(result, null);
  }

  @Override
  public abstract void finished(V result, Throwable t);

}
