/*
 * Base class for records kept on a remote server. The static fetch helpers create a blank instance
 * of the requested class as a template and pass it to RemoteRequest. The instance methods pass
 * this object to RemoteRequest; the blocking reload and save then shallow-copy the returned object
 * back into this one. Routing text comes from requestBaseUrl, requestPrefix, requestMapping and
 * requestSuffix, mostly driven by the RemoteRailsConfig singleton. JSON conversion goes through
 * that singleton's Gson instances. Subclasses supply the id accessors, which equals and hashCode
 * rely on.
 */
package com.branenia.rails_droid;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public abstract class RemoteObject implements Serializable {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Null by default; it is only stored and returned in this class.
	 */
	private RemoteObject parentObjectInNestedRoute = null;
	/**
	 * Defaults to true and is only read or written through its accessors here.
	 */
	private Boolean isAutoId = true;
	
	public RemoteObject getParentObjectInNestedRoute() {
		return parentObjectInNestedRoute;
	}
	
	public void setParentObjectInNestedRoute(RemoteObject parentObjectInNestedRoute) {
		this.parentObjectInNestedRoute = parentObjectInNestedRoute;
	}
	
	/**
	 * The blank instance is only a template for RemoteRequest, and creating it needs an accessible
	 * no-argument constructor. Creation failures are printed and rethrown as
	 * RemoteRequestException.
	 */
	public static <T extends RemoteObject> List<T> fetchWithQuery(String query, Class<?> clazz) throws RemoteRequestException {
		T object;
		try {
			object = (T)clazz.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();

			throw new RemoteRequestException(e.getMessage(), e);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			
			throw new RemoteRequestException(e.getMessage(), e);
		}
		
		return RemoteRequest.fetchWithQuery(query, object);
	}
	
	/**
	 * Unlike the blocking variant, a creation failure is only printed, and RemoteRequest still
	 * receives a null template together with the callbacks.
	 */
	public static <T extends RemoteObject, V> void fetchWithQueryInBackground(String query, Class<T> clazz, 
			IAPFutureCallback<V> futureCallback, @SuppressWarnings("unchecked") IAPFutureCallback<V>... optionalFutureCallbacks) {
		T object = null;
		try {
			object = clazz.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
		RemoteRequest.fetchWithQueryInBackground(query, object, futureCallback, optionalFutureCallbacks);
	}
	
	/**
	 * The class is cast to RemoteObject only after it is created, so a class that is not a
	 * RemoteObject fails with ClassCastException rather than RemoteRequestException.
	 */
	public static  <T> T fetchRawSingleResultWithQuery(String query, Class<?> clazz) throws RemoteRequestException {
		Object o;
		try {
			o = clazz.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();

			throw new RemoteRequestException(e.getMessage(), e);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			
			throw new RemoteRequestException(e.getMessage(), e);
		}
		
		return RemoteRequest.fetchRawSingleResultWithQuery(query, (RemoteObject)o);
	}
	
	public static <T extends RemoteObject, V> void fetchRawSingleResultWithQueryInBackground(String query, Class<T> clazz, 
			IAPFutureCallback<V> futureCallback) {
		T object = null;
		try {
			object = clazz.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
		RemoteRequest.fetchRawSingleResultWithQueryInBackground(query, object, futureCallback);
	}
	
	public static <T extends RemoteObject> T fetch(String objectId, Class<T> clazz) throws RemoteRequestException {
		T object;
		try {
			object = clazz.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();

			throw new RemoteRequestException(e.getMessage(), e);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			
			throw new RemoteRequestException(e.getMessage(), e);
		}
		// The id string goes through ObjectId normalisation before the request, so 42.0 and 42
		// send the same id.
		object.setObjectId(new ObjectId(objectId));
		
		return RemoteRequest.fetch(object);
	}
	
	public static <T extends RemoteObject, V> void fetchInBackground(String objectId, Class<T> clazz, 
			IAPFutureCallback<V> futureCallback, @SuppressWarnings("unchecked") IAPFutureCallback<V>... optionalFutureCallbacks) {
			// The try block also covers the request, so after a creation failure no request is
			// made and no callback is ever invoked.
			try {
				T object = clazz.newInstance();
				object.setObjectId(new ObjectId(objectId));
				RemoteRequest.fetchInBackground(object, futureCallback, optionalFutureCallbacks);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * Blocks for a fresh copy of this object and shallow-copies its fields into this one, so
	 * existing references see the reloaded state; a copy failure is only printed.
	 */
	public <T extends RemoteObject> void reload() throws RemoteRequestException {
		T object = RemoteRequest.reload(this);
		
        try {
			Utilities.shallowCopyObjects(this, object);
		} catch (CopyException e) {
        	e.printStackTrace();
		}
	}
	
	public <T extends RemoteObject> void reloadInBackground(IAPFutureCallback<?> futureCallback) {
		
		RemoteRequest.reloadInBackground(this, futureCallback);
	}
	
	public <T extends RemoteObject> void save() throws RemoteRequestException {
		// The returned object's fields overwrite this instance's fields through the same shallow
		// copy used by reload.
		T object = RemoteRequest.save(this);
		
        try {
			Utilities.shallowCopyObjects(this, object);
		} catch (CopyException e) {
        	e.printStackTrace();
		}
	}
	
	public void saveInBackground(IAPFutureCallback<?> futureCallback) {
		
		RemoteRequest.saveInBackground(this, futureCallback);
	}
	
	public void delete() throws RemoteRequestException {
		RemoteRequest.delete(this);
	}
	
	public void deleteInBackground(IAPFutureCallback<?> futureCallback) {
		
		RemoteRequest.deleteInBackground(this, futureCallback);
	}
	
	public void setObjectIdAsString(String id) {
		this.setObjectId(new ObjectId(id));
	}

	public Boolean getIsAutoId() {
		return isAutoId;
	}

	public void setIsAutoId(Boolean isAutoId) {
		this.isAutoId = isAutoId;
	}

	/**
	 * Equality and hashCode use only the id, so objects of different subclasses with equal ids are
	 * equal, and so are two objects whose ids are both null.
	 */
	public boolean equals(Object aThat) {
		 boolean result;
		 if ( !(aThat instanceof RemoteObject) ) {
			 result = false;
		} else {
			RemoteObject that = (RemoteObject)aThat;
			result = new EqualsBuilder().append(this.getObjectId(), that.getObjectId()).isEquals();
		}
		return result;
	}
	
	public String toJson() {
		return this.toJson(true);
	}
	
	public String toJson(boolean underscoreFields) {
		Map<String, String> map = new HashMap<String, String>();
		
		Field[] allFields = this.getClass().getDeclaredFields();
		for (Field field : allFields) {
			if (field.getAnnotation(Expose.class) != null && Modifier.isPrivate(field.getModifiers())) {
				try {
					// Each field needs a public getter named get plus the camelized field name; a
					// missing getter or a failing call is printed and that field is left out.
					Method method = this.getClass().getMethod("get" + Inflector.camelize(field.getName(), true));
				    Object result = method.invoke(this);
					    
					// Null values are left out entirely rather than written as JSON null.
					if (result != null && field.getName() != null) {
						String paramName = field.getName();
						
						if (underscoreFields) {
							paramName =  Inflector.underscore(paramName);
						}
						// Only fields declared exactly as ArrayList or HashMap are turned into
						// nested JSON text; every other value, including numbers and booleans,
						// goes into the map as its toString text.
						if (!field.getType().getCanonicalName().equals("java.util.ArrayList") && !field.getType().getCanonicalName().equals("java.util.HashMap")) {
							map.put(paramName, result.toString());
						} else {
							map.put(paramName, Utilities.transformObjectToJson(result));
						}
					}
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}
		
		return Utilities.transformObjectToJson(map);
	}
	
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(this.getObjectId()).toHashCode();
	}
	
	public abstract ObjectId getObjectId();
	public abstract void setObjectId(ObjectId objectId);
	
	/**
	 * The path segment is the simple class name, underscored when the config's underscorePath is
	 * true (the default) or camelized otherwise, then pluralized.
	 */
	public String requestMapping() {
		String mapping;
		
		if (!RemoteRailsConfig.getInstance().getUnderscorePath()) {
			mapping = Inflector.camelize(this.getClass().getSimpleName(), false);
		} else {
			mapping = Inflector.underscore(this.getClass().getSimpleName());
		}
		
		return Inflector.pluralize(mapping);
	}
	
	public String requestBaseUrl() throws MalformedURLException {
		
		return RemoteRailsConfig.getInstance().getURI().normalize().toURL().toString();
		
	}
	
	/**
	 * Empty by default; the method is not final, so subclasses may override it.
	 */
	public String requestPrefix() throws MalformedURLException {
		
		return "";
	}
	
	public String requestSuffix() throws MalformedURLException {
			
		return RemoteRailsConfig.getInstance().getSuffix();
	}
	
	/**
	 * A format pattern with a single %s placeholder inside query[...].
	 */
	public static String requestQueryPrefix() {
	
		return "query[%s]";
	}
	
	//This class knows how to serialize itself into a json object
	public String serialize() {
		// Uses the configured serializer, so with the default builder only @Expose fields are
		// written and null fields appear as JSON null.
		return RemoteRailsConfig.getInstance().getGsonSerializer().toJson(this);
	}
	
	//This class knows how to deserialize itself from json
	public RemoteObject deserialize(String input) {
		// Parses into the runtime class of this instance, so a blank subclass instance can serve
		// as the target type.
		return RemoteRailsConfig.getInstance().getGsonDeserializer().fromJson(input, getClass());
	}
	
	//Deserializes a json array into a list of objects of this class
	public ArrayList<RemoteObject> deserializeArray(String input) {
		// The ArrayList<Object> type token selects ArrayListTypeConverter; each resulting element
		// is then cast to HashMap, so the input must be an array of JSON objects.
		Type listType = new TypeToken<ArrayList<Object>>(){}.getType();

		ArrayList<HashMap> target = RemoteRailsConfig.getInstance().getGsonDeserializer().fromJson(input, listType);
		
		ArrayList<RemoteObject> objects = new ArrayList<RemoteObject>();
		
		for (Object t : target) {
			HashMap m = (HashMap)t;
			// Each map is written back to JSON and parsed again with deserialize, so the runtime
			// subclass and its field mappings apply to every element.
			String newJson = RemoteRailsConfig.getInstance().getGsonDeserializer().toJson(m);
			RemoteObject object = deserialize(newJson);
			objects.add(object);
		}
		
		return objects;
	}
	
}
