/*
 * Wraps an instance of a runtime-chosen class, made by its no-argument constructor, and forwards
 * both id setters to its same-named public methods by reflection, dropping any exception.
 */
package com.branenia.sdk.cache.internal;

import com.branenia.sdk.cache.IAPObjectsAPCachedRequests;

import java.lang.reflect.Method;

public class APObjectsAPCachedRequests implements IAPObjectsAPCachedRequests {
  private Class<?> _clazz;
  private Object   _instance;

  public APObjectsAPCachedRequests(Class<?> clazz) {
    try {
      _clazz = clazz;
      _instance = clazz.newInstance();
    } catch (Exception e) {

    }
  }

  @Override
  public void setApObjectId(Long apObjectId) {
    try {
      // getMethod matches parameter types exactly, so a target taking long rather than Long is
      // never called.
      Method m = _clazz.getMethod("setApObjectId", Long.class);
      m.invoke(_instance, apObjectId);
    } catch (Exception e) {

    }
  }

  @Override
  public void setApCachedRequestId(Long apCachedRequestId) {
    try {
      Method m = _clazz.getMethod("setApCachedRequestId", Long.class);
      m.invoke(_instance, apCachedRequestId);
    } catch (Exception e) {

    }
  }

  @Override
  public Object getRaw() {
    return _instance;
  }

}
