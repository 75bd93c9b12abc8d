/*
 * Test model with Gson-exposed fields, several of them under snake_case keys, plus transient value
 * and date fields that are left out of serialization. equals combines RemoteObject's equality with
 * title, while hashCode hashes the object id, name and title.
 */
package com.branenia.rails_droid.test.models;

import com.branenia.rails_droid.ObjectId;
import com.branenia.rails_droid.RemoteObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class TestRemoteObject extends RemoteObject {

  private static final long serialVersionUID = 1L;

  @Expose
  @SerializedName("id")
  protected ObjectId id;
  @Expose
  private String name = "test";
  @Expose
  private String title;
  @Expose
  private Integer value0 = 1;
  public transient String value = "oops";
  public transient Date date = null;
  @Expose
  @SerializedName("num_of_children")
  private Integer numOfChildren;
  @Expose
  private ArrayList<String> arr;
  @Expose
  @SerializedName("stuff_hash")
  private HashMap<String, String> stuffHash;

  @Override
  public String toString() {
    // id starts null and is dereferenced here, so this throws NullPointerException until an id has
    // been set.
    return "id2: " + id.stringify() + ", name: " + getName() + ", title: " + getTitle();
  }

  public TestRemoteObject() {
    super();
  }

  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getTitle() {
    return this.title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  @Override
  public ObjectId getObjectId() {
    return this.id;
  }

  @Override
  public void setObjectId(ObjectId id) {
    this.id = id;
  }

  public Integer getValue0() {
    return this.value0;
  }

  public void setValue0(Integer value) {
    this.value0 = value;
  }

  public Integer getNumOfChildren() {
    return this.numOfChildren;
  }

  public void setNumOfChildren(Integer numOfChildren) {
    this.numOfChildren = numOfChildren;
  }

  public ArrayList<String> getArr() {
    return this.arr;
  }

  public void setArr(ArrayList<String> arr) {
    this.arr = arr;
  }

  public HashMap<String, String> getStuffHash() {
    return this.stuffHash;
  }

  public void setStuffHash(HashMap<String, String> stuffHash) {
    this.stuffHash = stuffHash;
  }


  @Override
  public boolean equals(Object aThat) {
    // instanceof is false for null, so equals(null) returns false before the cast is reached.
    if (!(aThat instanceof TestRemoteObject)) {
      return false;
    }

    TestRemoteObject that = (TestRemoteObject) aThat;

    EqualsBuilder eb = new EqualsBuilder();
    // Folds in RemoteObject's own verdict first. Once the builder is unequal, the later title
    // append is skipped and the result stays false.
    eb.appendSuper(super.equals(aThat));
    eb.append(this.getTitle(), that.getTitle());
    return eb.isEquals();
  }

  @Override
  public int hashCode() {
    // HashCodeBuilder needs an odd seed and multiplier, and each append updates the total as
    // total*37 plus the value's hash. A null value adds nothing, so with all three fields null the
    // result is 17*37*37*37 = 861101.
    HashCodeBuilder hcb = new HashCodeBuilder(17, 37);
    hcb.append(this.getObjectId())
        .append(this.getName())
        .append(this.getTitle());
    return hcb.toHashCode();
  }

}
