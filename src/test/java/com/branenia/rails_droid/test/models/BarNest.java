/*
 * Test model for a cyclic nested route. Each call builds a new FooNest given the string id "2",
 * whose own parent is a new BarNest given "1", so following the parents never reaches null.
 */
package com.branenia.rails_droid.test.models;

import com.branenia.rails_droid.ObjectId;
import com.branenia.rails_droid.RemoteObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** In this model, 'bars' belongs to a 'foo', which belongs to a 'bar'. */
public final class BarNest extends RemoteObject {

  private static final long serialVersionUID = 1L;
  @Expose
  @SerializedName("id")
  private ObjectId id;

  @Override
  public RemoteObject getParentObjectInNestedRoute() {
    FooNest foo = new FooNest();
    foo.setObjectIdAsString("2");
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
