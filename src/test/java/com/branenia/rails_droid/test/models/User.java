/*
 * Test model with no identity: getObjectId always returns null and setObjectId ignores its
 * argument. Its only state is anotherAttr, exposed to Gson under the key "anotherAttr".
 */
package com.branenia.rails_droid.test.models;

import com.branenia.rails_droid.ObjectId;
import com.branenia.rails_droid.RemoteObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class User extends RemoteObject {

  private static final long serialVersionUID = 1L;

  @Expose
  @SerializedName("anotherAttr")
  private String anotherAttr;

  @Override
  public ObjectId getObjectId() {
    return null;
  }

  @Override
  public void setObjectId(ObjectId id) {
  }

  public String getAnotherAttr() {
    return anotherAttr;
  }

  public void setAnotherAttr(String anotherAttr) {
    this.anotherAttr = anotherAttr;
  }
}
