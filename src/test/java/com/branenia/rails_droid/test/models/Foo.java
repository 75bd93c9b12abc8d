/*
 * Test model with an exposed id under the JSON key "id" and a null parent, which ends the
 * nested-route chain, for example as the parent of Bar.
 */
package com.branenia.rails_droid.test.models;

import com.branenia.rails_droid.ObjectId;
import com.branenia.rails_droid.RemoteObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class Foo extends RemoteObject {

  private static final long serialVersionUID = 1L;
  @Expose
  @SerializedName("id")
  private ObjectId id;

  @Override
  public RemoteObject getParentObjectInNestedRoute() {
    return null;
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
