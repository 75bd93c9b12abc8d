/*
 * Process-wide settings singleton for the remote client: base URL and scope, path style, response
 * suffix, cookie hook, and the two Gson instances used to read and write records. The instance is
 * created on the first getInstance call with default Gson instances. Callers can replace those
 * instances through the createGson methods that take a builder. shutdownServices stops the
 * executor held by RemoteRequest.
 */
package com.branenia.rails_droid;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class RemoteRailsConfig {
	private String url;
	private CustomCookieManager customCookieManager;
	/**
	 * The defaults are: suffix json, underscored paths, and inline mode off.
	 */
	private String suffix = "json";
	private Boolean underscorePath = true;
	private Boolean inlineMode = false;
	private Gson gsonDeserializer;
	private Gson gsonSerializer;
	
	public static boolean DEBUG = false;
	
	private static RemoteRailsConfig config;
	
	private RemoteRailsConfig() {
		
	}
	
	/**
	 * The first call builds both Gson instances before returning, so the Gson getters are usable
	 * straight after getInstance.
	 */
	public static RemoteRailsConfig getInstance() {
		if (config == null) {
			config = new RemoteRailsConfig();
			
			config.createGsonSerializer();
			config.createGsonDeserializer();
		}

		return config;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	/**
	 * Returns null, after printing the error, when the stored URL has bad syntax.
	 */
	public URI getURI() {
		URI uri = null;
		try {
			uri = new URI(this.getUrl());
		} catch (URISyntaxException e) {
			e .printStackTrace();
		}
        return uri != null ? uri.normalize() : null;
	}
	
	/**
	 * Keeps only the scheme, host and any explicit port of the current URL, dropping its path and
	 * query, then appends the scope with a leading slash added if it is missing. For example,
	 * scope admin gives origin/admin, while an empty scope or a lone slash leaves just the origin.
	 * On bad syntax the stored URL stays unchanged.
	 */
	public void updateScope(String scope) {
		try {
			URI uri = new URI(this.getUrl());
			
			//Add on the scheme, host and any explicit port by default
			String partialUrl = uri.getScheme() + "://" + uri.getHost() + (uri.getPort() != -1 ? ":" + uri.getPort() : "");
			
			if (scope.length() > 0 && !scope.equals("/")) {
				if (!scope.substring(0,1).equals("/")) {
					scope = "/" + scope;
				}
				
				partialUrl += scope;
			}
			
			this.url = new URI(partialUrl).toURL().toString();

		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	
	public String getHost() {
		URI uri = this.getURI();
        return uri != null ? uri.getHost() : null;
	}
	
	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}
	
	public CustomCookieManager getCustomCookieManager() {
		return customCookieManager;
	}

	public void setCustomCookieManager(CustomCookieManager customCookieManager) {
		this.customCookieManager = customCookieManager;
	}

	public Boolean getUnderscorePath() {
		return underscorePath;
	}

	public void setUnderscorePath(Boolean underscore) {
		this.underscorePath = underscore;
	}
	
	public Boolean getInlineMode() {
		return inlineMode;
	}

	public void setInlineMode(Boolean inlineMode) {
		this.inlineMode = inlineMode;
	}
	
	/**
	 * Waits up to 60 seconds for queued work, then cancels and waits up to another 60, so the call
	 * can block for about two minutes. An interrupt cancels at once and restores the thread's
	 * interrupt flag.
	 */
	public void shutdownServices() {
		RemoteRequest.getService().shutdown();
		try {
			if (!RemoteRequest.getService().awaitTermination(60, TimeUnit.SECONDS)) {
				RemoteRequest.getService().shutdownNow(); // Cancel currently executing tasks
				// Wait a while for tasks to respond to being cancelled
				if (!RemoteRequest.getService().awaitTermination(60, TimeUnit.SECONDS))
				System.err.println("Service did not terminate");
			}
		} catch (InterruptedException ie) {
			// (Re-)Cancel if current thread also interrupted
			RemoteRequest.getService().shutdownNow();
			
			// Preserve interrupt status
			Thread.currentThread().interrupt();
		}
	}
	

	public GsonBuilder createDefaultGsonSerializerBuilder() {
		return new GsonBuilder()
				.registerTypeAdapter(Date.class, new DateTimeTypeConverter())
				.registerTypeAdapter(ObjectId.class, new ObjectIdTypeConverter())
				.registerTypeAdapter(new TypeToken<ArrayList<Object>>(){}.getType(), new ArrayListTypeConverter())
				.registerTypeAdapter(new TypeToken<HashMap<String, Object>>(){}.getType(), new HashMapTypeConverter())
				.excludeFieldsWithoutExposeAnnotation()
    			.serializeNulls();
	}
	
	public GsonBuilder createDefaultGsonDeserializerBuilder() {
		return new GsonBuilder()
				.registerTypeAdapter(Date.class, new DateTimeTypeConverter())
				.registerTypeAdapter(ObjectId.class, new ObjectIdTypeConverter())
				.registerTypeAdapter(new TypeToken<ArrayList<Object>>(){}.getType(), new ArrayListTypeConverter())
				.registerTypeAdapter(new TypeToken<HashMap<String, Object>>(){}.getType(), new HashMapTypeConverter())
				.excludeFieldsWithoutExposeAnnotation()
    			.serializeNulls();
	}
	
	/**
	 * Replaces the serializer used by every later RemoteObject.serialize call.
	 */
	public void createGsonSerializer(GsonBuilder gsonBuilder) {
		gsonSerializer = gsonBuilder.create();
	}
	
	public void createGsonSerializer() {
		gsonSerializer = createDefaultGsonSerializerBuilder().create();
	}
	
	/**
	 * Replaces the deserializer used from then on by RemoteObject.deserialize and
	 * deserializeArray.
	 */
	public void createGsonDeserializer(GsonBuilder gsonBuilder) {
		gsonDeserializer = gsonBuilder.create();
	}
	
	public void createGsonDeserializer() {
		gsonDeserializer = createDefaultGsonDeserializerBuilder().create();
	}
	
	public Gson getGsonSerializer() {
		return gsonSerializer;
	}
	
	public Gson getGsonDeserializer() {
		return gsonDeserializer;
	}
}
