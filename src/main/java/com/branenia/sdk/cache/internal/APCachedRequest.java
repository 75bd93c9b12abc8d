/*
 * Wraps an instance of a class chosen at runtime: each setter finds the public method of the same
 * name and parameter type by reflection and calls it on that instance, and getRaw returns the
 * instance; any lookup or invocation exception is dropped.
 */
package com.branenia.sdk.cache.internal;

import com.branenia.sdk.cache.IAPCachedRequest;

import java.lang.reflect.Method;
import java.util.Date;

public class APCachedRequest implements IAPCachedRequest {
  private Class<?> _clazz;
  private Object   _instance;

  public APCachedRequest(Class<?> clazz) {
    try {
      _clazz = clazz;
      // If construction throws, _instance stays null and getRaw returns null until setInstance
      // supplies an object.
      _instance = clazz.newInstance();
    } catch (Exception e) {

    }
  }

  @Override
  public void setScope(String scope) {
    try {
      Method m = _clazz.getMethod("setScope", String.class);
      m.invoke(_instance, scope);
    } catch (Exception e) {

    }
  }

  @Override
  public void setParameter(String parameter) {
    try {
      Method m = _clazz.getMethod("setParameter", String.class);
      m.invoke(_instance, parameter);
    } catch (Exception e) {

    }
  }

  @Override
  public void set_cacheUpdatedAt(Date date) {
    try {
      Method m = _clazz.getMethod("set_cacheUpdatedAt", Date.class);
      m.invoke(_instance, date);
    } catch (Exception e) {

    }
  }

  @Override
  public void setType(String type) {
    try {
      Method m = _clazz.getMethod("setType", String.class);
      m.invoke(_instance, type);
    } catch (Exception e) {

    }
  }

  /**
   * Methods are still looked up on the constructor's class, so a replacement of another class
   * makes later setters do nothing.
   */
  public void setInstance(Object instance) {
    _instance = instance;
  }

  @Override
  public Object getRaw() {
    return _instance;
  }

}
