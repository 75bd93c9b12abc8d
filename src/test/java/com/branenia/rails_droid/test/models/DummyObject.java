/*
 * A test model whose id, name, title and time are marked for Gson with @Expose; the id travels
 * under the JSON key "id" and is the object id RemoteObject works with.
 */
package com.branenia.rails_droid.test.models;

import com.branenia.rails_droid.ObjectId;
import com.branenia.rails_droid.RemoteObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public final class DummyObject extends RemoteObject {

  private static final long serialVersionUID = 1L;

  @Expose
  @SerializedName("id")
  private ObjectId id;
  @Expose
  public String name;
  @Expose
  public String title;
  @Expose
  public Date time;

  @Override
  public ObjectId getObjectId() {
    return id;
  }

  @Override
  public void setObjectId(ObjectId id) {
    this.id = id;
  }
}
