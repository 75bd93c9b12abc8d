/*
 * Static helpers shared by the library: JSON conversion through the Gson instances held by
 * RemoteRailsConfig, a reflective getter-to-setter copy, a debug dump of URL parts, and conversion
 * of Gson trees into plain collections. deserializeList and deserializeMap call each other for
 * nested arrays and objects. A whole JSON tree therefore becomes nested ArrayList and HashMap
 * values, with every primitive leaf turned into a String.
 */
package com.branenia.rails_droid;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Utilities {
  
  private static Log log = LogFactory.getLog(Utilities.class);
  
  /**
   * Uses the config's deserializer Gson, while transformObjectToJson uses its serializer Gson. The
   * caller casts the returned Object to classToTransform.
   */
  public static Object transformJsonToObject(final String data, final Class<?> classToTransform) {
    if (RemoteRailsConfig.DEBUG) System.out.println("class to transform: " + classToTransform.getName());
    
    return RemoteRailsConfig.getInstance().getGsonDeserializer().fromJson(data, classToTransform);
  }
  
  public static String transformObjectToJson(final Object object) {
    return RemoteRailsConfig.getInstance().getGsonSerializer().toJson(object);
  }
  
  /**
   * For each public getter on copyFrom, calls the setter of the same suffix on copyTo whose
   * parameter type equals the getter's return type. For example, getName() returning String is
   * copied through setName(String). Getters with no exact setter match, getters that take
   * parameters (invoking them with no arguments throws IllegalArgumentException) and getters or
   * setters that throw are all skipped silently. getClass is excluded. No CopyException is thrown
   * by the shown body.
   */
  public static void shallowCopyObjects(Object copyTo, Object copyFrom)
      throws CopyException {
    Method[] methods = copyFrom.getClass().getMethods();
    for (int i = 0; i < methods.length; ++i) {
      String methodName = methods[i].getName();
      try {
        if (methodName.equals("getClass")) {
          continue;
        } else if (methodName.startsWith("get")) {
          Class<?> returnType = methods[i].getReturnType();
          Method setterMethod = copyTo.getClass().getMethod(methodName.replaceFirst("get", "set"), returnType);
          setterMethod.invoke(copyTo, methods[i].invoke(copyFrom, null));
        }
      } catch (NoSuchMethodException e) { // getters without a matching setter are skipped
      } catch (IllegalArgumentException e) {
      } catch (IllegalAccessException e) {
      } catch (InvocationTargetException e) {
      }
    }
  }
  
  /**
   * Builds one "name = value" line per URL part. Absent parts print as "null" and an unset port as
   * -1.
   */
  public static String printUrl(final URL url) {
    StringBuilder sb = new StringBuilder();
    sb.append("protocol = " + url.getProtocol() + "\n");
    sb.append("authority = " + url.getAuthority() + "\n");
    sb.append("host = " + url.getHost() + "\n");
    sb.append("port = " + url.getPort() + "\n");
    sb.append("path = " + url.getPath() + "\n");
    sb.append("query = " + url.getQuery() + "\n");
    sb.append("filename = " + url.getFile() + "\n");
    sb.append("ref = " + url.getRef() + "\n");
    return sb.toString();
  }
  
  /**
   * Returns null for null input. JsonNull elements match none of the three branches and are
   * dropped, so the list can be shorter than the array. Numbers and booleans become Strings, e.g.
   * [1,true,null] gives ["1","true"].
   */
  public static ArrayList<Object> deserializeList(final JsonArray json) {
    ArrayList<Object> _objects = null;
    if (json == null) {
      _objects = null;
    } else {
      _objects = new ArrayList<Object>();
      for (final JsonElement j : json) {
        if (j instanceof JsonPrimitive) {
          _objects.add(j.getAsString());
        } else if (j instanceof JsonObject) {
          _objects.add(deserializeMap((JsonObject)j));
        } else if (j instanceof JsonArray) {
          _objects.add(deserializeList((JsonArray)j));
        }
      }
    }
    
    return _objects;
  }
  
  /**
   * Follows the same rules as deserializeList: null input gives null, and keys whose value is JSON
   * null are left out. For example, {"a":null,"b":2} gives {b="2"}.
   */
  public static HashMap<String, Object> deserializeMap(final JsonObject json) {
    HashMap<String, Object> _hashMap = null;
    if (json == null) {
      _hashMap = null;
    } else {
      _hashMap = new HashMap<String, Object>();
      for (final Map.Entry<String, JsonElement> e : json.entrySet()) {
        if (e.getValue() instanceof JsonPrimitive) {
          _hashMap.put(e.getKey(), e.getValue().getAsString());
        } else if (e.getValue() instanceof JsonObject) {
          _hashMap.put(e.getKey(), deserializeMap((JsonObject)e.getValue()));
        } else if (e.getValue() instanceof JsonArray) {
          _hashMap.put(e.getKey(), deserializeList((JsonArray)e.getValue()));
        }
      }
    }
    
    return _hashMap;
  }
}
