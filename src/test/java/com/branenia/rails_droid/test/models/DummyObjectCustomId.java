/*
 * A test model whose id is read from and written to the JSON key "custom_id" rather than "id",
 * with its name kept private behind a getter and setter.
 */
package com.branenia.rails_droid.test.models;

import com.branenia.rails_droid.ObjectId;
import com.branenia.rails_droid.RemoteObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class DummyObjectCustomId extends RemoteObject {

  private static final long serialVersionUID = 1L;

  @Expose
  @SerializedName("custom_id")
  private ObjectId id;
  @Expose
  private String name;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * The object id reported to RemoteObject is the custom_id field.
   */
  @Override
  public ObjectId getObjectId() {
    return id;
  }

  @Override
  public void setObjectId(ObjectId id) {
    this.id = id;
  }
}
