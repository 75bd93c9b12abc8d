/*
 * Counterpart of BarNest. Each call creates a new BarNest given the string id "1", whose parent is
 * a new FooNest given "2", so the two classes alternate without end when parents are followed.
 */
package com.branenia.rails_droid.test.models;

import com.branenia.rails_droid.ObjectId;
import com.branenia.rails_droid.RemoteObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** In this model, 'foos' belongs to a 'bar', which belongs to a 'foo'. */
public final class FooNest extends RemoteObject {

  private static final long serialVersionUID = 1L;
  @Expose
  @SerializedName("id")
  private ObjectId id;

  @Override
  public RemoteObject getParentObjectInNestedRoute() {
    BarNest bar = new BarNest();
    bar.setObjectIdAsString("1");
    return bar;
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
