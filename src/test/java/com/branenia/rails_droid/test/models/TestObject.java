/*
 * Test model for Gson round-trips that mixes defaulted and unset fields. When Gson is configured
 * to require @Expose, only annotated fields take part, and the transient value2 is skipped either
 * way. The id is kept as a raw String under the JSON key "id" and wrapped in a new ObjectId on
 * each getObjectId call. The ObjectId setter does nothing, so only the String setter changes the
 * id.
 */
package com.branenia.rails_droid.test.models;

import com.branenia.rails_droid.ObjectId;
import com.branenia.rails_droid.RemoteObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public final class TestObject extends RemoteObject implements Serializable {

  private static final long serialVersionUID = 1L;

  @Override
  public String toString() {
    return "value0=" + getValue0();
  }

  @Expose
  @SerializedName("id")
  private String objectId = "0";
  @Expose
  private Integer value0 = 1;
  @Expose
  private String value1 = "bob";
  private transient String value2 = "dog";
  @Expose
  private String value3;
  @Expose
  private ArrayList<Object> arr;
  @Expose
  @SerializedName("stuff_hash")
  private HashMap<String, Object> stuffHash;
  @Expose
  @SerializedName("number0")
  private Integer number0;
  @Expose
  private ArrayList<Object> arr2;

  /**
   * Unboxes value0, so this throws NullPointerException if deserialization has set the field to
   * null.
   */
  public int getValue0() {
    return value0;
  }

  public void setValue0(int val) {
    this.value0 = val;
  }

  public String getValue2() {
    return value2;
  }

  public void setValue2(String value2) {
    this.value2 = value2;
  }

  @Override
  public ObjectId getObjectId() {
    // A fresh ObjectId is built on every call, so two calls never return the same instance. A null
    // objectId string is passed straight into the constructor.
    return new ObjectId(objectId);
  }

  public void setObjectId(String objectId) {
    this.objectId = objectId;
  }

  public String getValue3() {
    return value3;
  }

  public void setValue3(String value3) {
    this.value3 = value3;
  }

  public String getValue1() {
    return value1;
  }

  public void setValue1(String value1) {
    this.value1 = value1;
  }

  public ArrayList<Object> getArr() {
    return arr;
  }

  public void setArr(ArrayList<Object> arr) {
    this.arr = arr;
  }

  public HashMap<String, Object> getStuffHash() {
    return stuffHash;
  }

  public void setStuffHash(HashMap<String, Object> stuffHash) {
    this.stuffHash = stuffHash;
  }

  public Integer getNumber0() {
    return number0;
  }

  public void setNumber0(Integer number0) {
    this.number0 = number0;
  }

  public ArrayList<Object> getArr2() {
    return arr2;
  }

  public void setArr2(ArrayList<Object> arr2) {
    this.arr2 = arr2;
  }

  /** IDs of this model are immutable through ObjectId. */
  @Override
  public void setObjectId(ObjectId id) { }
}
