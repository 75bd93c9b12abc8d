/*
 * Test model whose nested-route parent is its own transient Foo field. That field is left out of
 * serialization and starts as a fresh Foo with no id.
 */
package com.branenia.rails_droid.test.models;

import com.branenia.rails_droid.ObjectId;
import com.branenia.rails_droid.RemoteObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class Bar extends RemoteObject {

  private static final long serialVersionUID = 1L;
  @Expose
  @SerializedName("id")
  ObjectId id;

  public transient Foo foo = new Foo();

  @Override
  public RemoteObject getParentObjectInNestedRoute() {
    return foo;
  }

  @Override
  public ObjectId getObjectId() {
    return id;
  }

  @Override
  public void setObjectId(ObjectId id) {
    this.id = id;
  }
}
