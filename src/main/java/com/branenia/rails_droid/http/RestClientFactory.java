/*
 * Holds the process-wide IRestClient. A registered instance is returned as is, while a registered
 * class is instantiated lazily on the first getInstance call. BaseRestClient is used when nothing
 * is registered or instantiation fails. The factory also stores an auth-failure callback for other
 * code to read.
 */
package com.branenia.rails_droid.http;

import com.branenia.rails_droid.IAPFutureCallback;

public class RestClientFactory {
  private static Class<? extends IRestClient> implClazz;
  private static IRestClient jsonRestClient;
  
  /**
   * Clears any cached instance so that the next getInstance builds this class.
   */
  public static void registerJSONRestClientImplementation(final Class<? extends IRestClient> impl) {
    implClazz = impl;
    jsonRestClient = null; // we'll load/instantiate this later
  }
  
  /**
   * Leaves implClazz untouched, so passing null here makes getInstance build the last registered
   * class again.
   */
  public static void registerJSONRestClientImplementation(final IRestClient implInstance) {
    jsonRestClient = implInstance;
  }
  
  public static synchronized IRestClient getInstance() {
    // instantiate previously registered class if available, otherwise instantiate the default
    if (jsonRestClient == null) {
      try {
        // newInstance needs an accessible no-argument constructor. Any exception, including one
        // thrown by that constructor, falls back to BaseRestClient.
        jsonRestClient = implClazz != null ? implClazz.newInstance() : new BaseRestClient();
      } catch (Exception e) {
        e.printStackTrace();
        jsonRestClient = new BaseRestClient();
      }
    }

    return jsonRestClient;
  }
  
  

  private static IAPFutureCallback<?> authFailureCallback;
  
  public static IAPFutureCallback<?> getAuthFailureCallback() {
    return authFailureCallback;
  }
  
  public static void setAuthFailureCallback(
      IAPFutureCallback<?> authFailureCallback) {
    RestClientFactory.authFailureCallback = authFailureCallback;
  }
}
