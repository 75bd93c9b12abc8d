/*
 * Maps a remote record holding an id and an image URL onto a Gson-annotated model, and forwards
 * fetch, query and cache calls to APObject or to the cache manager from APSDKSetup, passing
 * HomeCarouselImage.class so results come back typed. Class-wide state lives in two static maps
 * that the static initializer fills once: query scopes keyed by name, and roles keyed by name.
 * getQueryScopes and getRoles hand these maps out directly. Shorter overloads of query,
 * queryInBackground and fetchInCacheWithScopePredicate fill missing arguments with null and funnel
 * into one full-argument method. Equality and hashing both use the image URL and the object id,
 * which keeps them consistent with each other.
 */
package com.branenia.sdk.digest.models;

import com.branenia.rails_droid.IAPFutureCallback;
import com.branenia.rails_droid.ObjectId;
import com.branenia.rails_droid.RemoteRequestException;
import com.branenia.sdk.APObject;
import com.branenia.sdk.APSDKSetup;
import com.branenia.sdk.acl.IAuthorizable;
import com.branenia.sdk.acl.Role;
import com.branenia.sdk.cache.IAPCachedRequest;
import com.branenia.sdk.query.QueryScope;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class HomeCarouselImage extends APObject implements IAuthorizable {
	private static final long serialVersionUID = 1L;
	private static final String TAG = "HomeCarouselImage";

    /**
     * Used only by deleteInCache, to report that an object without an id could not be removed from
     * the cache.
     */
    private static Log log = LogFactory.getLog(HomeCarouselImage.class);
    
    /**
     * Scope name to scope, shared by every instance. The static block adds four scopes with no
     * query fields added, and their keys equal the constants in Scopes.
     */
    private static Map<String, QueryScope> queryScopes = new HashMap<String, QueryScope>();
    /**
     * Role name to role. It holds only the unauthenticated role, and getRoles returns this same
     * map.
     */
    private static Map<String, Role> roles = new HashMap<String, Role>();
    
    static {
        Role unauthenticatedRole = new Role("unauthenticated", true, false,
                false, false, null, null, null);
        // The role's own name becomes its map key, so lookups use "unauthenticated".
        roles.put(unauthenticatedRole.getName(), unauthenticatedRole);

        QueryScope allScope = new QueryScope();
        allScope.setName("all");
        queryScopes.put(allScope.getName(), allScope);

        QueryScope exactMatchScope = new QueryScope();
        exactMatchScope.setName("exact_match");
        queryScopes.put(exactMatchScope.getName(), exactMatchScope);

        QueryScope countScope = new QueryScope();
        countScope.setName("count");
        queryScopes.put(countScope.getName(), countScope);

        QueryScope countExactMatch = new QueryScope();
        countExactMatch.setName("count_exact_match");
        queryScopes.put(countExactMatch.getName(), countExactMatch);

    }

/**
 * String names of the four scopes registered in the static block, for callers of query and the
 * cache methods. Each value equals a key in queryScopes.
 */
public static class Scopes {
		public static final String ALL = "all";
		public static final String EXACT_MATCH = "exact_match";
		public static final String COUNT = "count";
		public static final String COUNT_EXACT_MATCH = "count_exact_match";
		
	}


		@Expose
	@SerializedName("id")
    private ObjectId id;

	@Override
    public ObjectId getObjectId() {
        return id;
    }

	@Override
    public void setObjectId(final ObjectId inId) {
        this.id = inId;
    }

	/**
	 * getId and setId just delegate to the object-id accessors, so both pairs of names read and
	 * write the same field.
	 */
	public ObjectId getId() {
        return getObjectId();
    }

	public void setId(final ObjectId inId) {
        setObjectId(inId);
    }

	/**
	 * Builds a new ObjectId from the string instead of taking an existing one.
	 */
	public void setIdAsString(String idString) {
		setObjectId(new ObjectId(idString));
	}
	
					@Expose
	@SerializedName("image_url")
	private String imageUrl;

			public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String inImageUrl) {
		this.imageUrl = inImageUrl;
	}
	
		
			
	
	/**
	 * Builds a detached copy field by field. Each non-null value is rebuilt as a new instance (a
	 * new ObjectId from the original, a new String), while null fields stay null in the copy. A
	 * null orig throws NullPointerException at the first getter.
	 */
	public static final HomeCarouselImage copy(HomeCarouselImage orig) {
		HomeCarouselImage newObject = new HomeCarouselImage();
    	if (orig.getId() != null ) { 
    		newObject.setId(new ObjectId(orig.getId()));
    	}
    	
    	if (orig.getImageUrl() != null ) { 
    		newObject.setImageUrl(new String(orig.getImageUrl()));
    	}
    	
    	return newObject;
	}
			
	public void setQueryScopes(Map<String, QueryScope> mQueryScopes) {
		// queryScopes is static, so this replaces the scope map for the whole class, not just for
		// this object.
		queryScopes = mQueryScopes;
	}
	public static Map<String, QueryScope> getQueryScopes() {
		return queryScopes;
	}
	@Override
	public Map<String, Role> getRoles() {
		return roles;
	}
	   
	/**
	 * Blocking fetch by id string. RemoteRequestException from APObject.fetch propagates to the
	 * caller.
	 */
	public static HomeCarouselImage fetch(String id) throws RemoteRequestException {
		return APObject.fetch(id, HomeCarouselImage.class);
	}

	/**
	 * Hands the id, the class and the callback to APObject.fetchInBackground, and returns whatever
	 * that call returns.
	 */
	public static HomeCarouselImage fetchInBackground (String id, IAPFutureCallback<HomeCarouselImage> callback) {
		return APObject.fetchInBackground(id, HomeCarouselImage.class, callback);
	}

	@SuppressWarnings("unchecked")
	public static List<HomeCarouselImage> query(String scopeName) throws RemoteRequestException {
			// Passes null for query fields, offset and limit. The query overloads all end in the
			// four-argument version below.
			return query(scopeName, null, null, null);
	}
	
	@SuppressWarnings("unchecked")
	public static List<HomeCarouselImage> query(String scopeName, Map<String, String> queryFields, Integer offset,
			Integer limit) throws RemoteRequestException {
		return APObject.query(scopeName, queryFields, offset, limit,
				HomeCarouselImage.class);
	}

	@SuppressWarnings("unchecked")
	public static List<HomeCarouselImage> query(String scopeName, Map<String, String> queryFields)
			throws RemoteRequestException {
		return query(scopeName, queryFields, null, null);
	}

	@SuppressWarnings("unchecked")
	public static List<HomeCarouselImage> queryInBackground(String scopeName, Map<String, String> queryFields,
			final IAPFutureCallback<List<HomeCarouselImage>> futureCallback) {
			// Calls APObject directly with null offset and limit, rather than going through the
			// five-argument overload.
			return APObject.queryInBackground(scopeName, queryFields, null, null,
				HomeCarouselImage.class, futureCallback);
	}

	@SuppressWarnings("unchecked")
	public static List<HomeCarouselImage> queryInBackground(String scopeName, final IAPFutureCallback<List<HomeCarouselImage>> futureCallback) {
		// Routes through the five-argument overload with null query fields, offset and limit.
		return queryInBackground(scopeName, null, null,
			null, futureCallback);
	}

	public static List<HomeCarouselImage> queryInBackground(String scopeName, Integer offset, Integer limit,
			final IAPFutureCallback<List<HomeCarouselImage>> futureCallback) {
		// Same path with null query fields only. Example: queryInBackground("all", 0, 20, cb)
		// becomes queryInBackground("all", null, 0, 20, cb).
		return queryInBackground(scopeName, null, offset, limit,
				futureCallback);
	}

	@SuppressWarnings("unchecked")
	public static List<HomeCarouselImage> queryInBackground(String scopeName, Map<String, String> queryFields,
			Integer offset, Integer limit, final IAPFutureCallback<List<HomeCarouselImage>> futureCallback) {
			return APObject.queryInBackground(scopeName, queryFields,
				offset, limit, HomeCarouselImage.class, futureCallback);
	}
	
	/**
	 * Returns APObject.aggregateQuery's result as a String rather than as a list of objects.
	 */
	public static String aggregateQuery(String scopeName,
			Map<String, String> queryFields) throws RemoteRequestException {
		return APObject.aggregateQuery(scopeName, queryFields,
				HomeCarouselImage.class);
	}

	public static void aggregateQueryInBackground(String scopeName,
			Map<String, String> queryFields, IAPFutureCallback<String> callback) {
		APObject.aggregateQueryInBackground(scopeName,
				queryFields, HomeCarouselImage.class, callback);
	}
	
	public static void deleteAllInCache() {
		APObject.deleteAllInCache();
	}
	
	public static List<HomeCarouselImage> loadAllInCache() {
		// Passes the class so that the cache manager returns typed HomeCarouselImage objects.
		return  APSDKSetup.getCacheManager().<HomeCarouselImage>loadAllInCache(HomeCarouselImage.class);
	}
	
	@SuppressWarnings("unchecked")
	public static List<HomeCarouselImage> loadInCache(Integer offset,
			Integer limit) {
		return null;
	}
	

	/**
	 * Update an existing object in cache
	 */
	 public void updateInCache() {
		APSDKSetup.getCacheManager().<HomeCarouselImage>updateInCache(HomeCarouselImage.class, this);
	}

	/**
	 * Save HomeCarouselImage to cache
	 */
	 public void saveInCache() {
		// Delegates with a null scope name to the one-argument overload.
		saveInCache(null);
	}
	
	 /**
	  * Save the object as a part the particular scope 
	  * @param scopeName
	  */
	 @Override
	 @SuppressWarnings("unchecked")
	public void saveInCache(String scopeName) {
		APSDKSetup.getCacheManager().<HomeCarouselImage>saveInCache(HomeCarouselImage.class, this, scopeName);

	}
	
	@Override
	public void saveInCacheWithRequest(IAPCachedRequest request) {
		 APSDKSetup.getCacheManager().<HomeCarouselImage>saveInCacheWithRequest(HomeCarouselImage.class, this, request);
	}
	

	/**
	 * An object id is required. Without one, this only logs at info level and makes no cache call.
	 * With one, it deletes the cached HomeCarouselImage entries matching the id's stringify()
	 * form.
	 */
	public void deleteInCache()
	{
			if(getObjectId() != null) {
				HomeCarouselImage.deleteAllInCacheWithObjectIdPredicate(getObjectId().stringify());
			} else {
				log.info("Cannot delete in local cache since the objectId is not set");
			}
	}
	
	
	
		/**
	 * Fetch objects in cache using application_object_id
	 * @param applicationObjectId
	 * @return List<HomeCarouselImage>
	 */
	public static List<HomeCarouselImage> fetchInCacheWithObjectIdPredicate (
			String applicationObjectId) {
		return APSDKSetup.getCacheManager().<HomeCarouselImage>fetchInCacheWithObjectIdPredicate(HomeCarouselImage.class, applicationObjectId);
	}
	
		
	/**
	 * Fetch objects in cache using parameters
	 * @param scopeName
	 * @param queryFields
	 * @return List<HomeCarouselImage>
	 */
	public static List<HomeCarouselImage> fetchInCacheWithParameterPredicate(
			String scopeName, Map<String, String> queryFields) {
		
		return APSDKSetup.getCacheManager().<HomeCarouselImage>fetchInCacheWithParameterPredicate(HomeCarouselImage.class, scopeName, queryFields);
	}
	
	public static List<HomeCarouselImage> fetchInCacheWithScopePredicate(
			String scopeName, Integer offset, Integer limit)
	{
		return fetchInCacheWithScopePredicate(scopeName, null, offset, limit);
	}
	
	public static List<HomeCarouselImage> fetchInCacheWithScopePredicate(
			String scopeName) {
		// Chains twice. Example: ("all") becomes ("all", null, null), which becomes ("all", null,
		// null, null).
		return fetchInCacheWithScopePredicate(scopeName, null, null);
	}
	
	public static List<HomeCarouselImage> fetchInCacheWithScopePredicate(
			String scopeName, Map<String, String> queryFields) {
		return fetchInCacheWithScopePredicate(scopeName, queryFields, null, null);
		
	}
	
	/**
	 * Every shorter fetchInCacheWithScopePredicate overload reaches this one, and only this one
	 * calls the cache manager.
	 */
	public static List<HomeCarouselImage> fetchInCacheWithScopePredicate(
			String scopeName, Map<String, String> queryFields, Integer offset, Integer limit) {
		
		return APSDKSetup.getCacheManager().<HomeCarouselImage>fetchInCacheWithScopePredicate(HomeCarouselImage.class, scopeName, queryFields, offset, limit);
	}
	
	public static List<HomeCarouselImage> fetchInCacheWithAPCachedRequestPredicate(
			IAPCachedRequest request) {
		return APSDKSetup.getCacheManager().<HomeCarouselImage>fetchInCacheWithAPCachedRequestPredicate(HomeCarouselImage.class, request);
	}
	
	
	public static List<HomeCarouselImage> fetchInCacheWithLatestAPCachedRequestPredicate(
			String scopeName, Map<String, String> queryFields, Integer offset,
			Integer limit) {
		
			return APSDKSetup.getCacheManager().<HomeCarouselImage>fetchInCacheWithLatestAPCachedRequestPredicate(HomeCarouselImage.class, scopeName, queryFields, offset, limit);
	}
	
	/**
	 * The predicates map is passed to the cache manager unchanged, together with the class.
	 */
	public static List<HomeCarouselImage> fetchInCacheWithPredicates(Map<String, String> predicates) {
		return APSDKSetup.getCacheManager().<HomeCarouselImage>fetchInCacheWithPredicates(HomeCarouselImage.class, predicates);
	}
		
	/**
	 * Delete objects in cache using application_object_id
	 * @param applicationObjectId
	 */
	public static void deleteAllInCacheWithObjectIdPredicate(String applicationObjectId) {
		APSDKSetup.getCacheManager().deleteAllInCacheWithObjectIdPredicate(HomeCarouselImage.class, applicationObjectId);
	}
	
	/**
	 * Delete all associated objects with a particular scope
	 * @param scopeName
	 */
	public static void deleteAllInCacheWithScopePredicate(String scopeName) {

		APSDKSetup.getCacheManager().deleteAllInCacheWithScopePredicate(HomeCarouselImage.class, scopeName);
	}

    @Override
	public int hashCode() {
		// 17 and 37 are the builder's seed and multiplier. Appending imageUrl and then the id
		// covers the same fields equals compares, so equal objects hash alike.
		HashCodeBuilder hcb = new HashCodeBuilder(17, 37);
				   hcb.append(imageUrl).append(getObjectId());
				   return hcb.toHashCode();
	}

	@Override
	public boolean equals(final Object other) {
		if (other == this) {
			return true;
		} else if (other == null || other.getClass() != this.getClass()) {
			return false;
		}
		final HomeCarouselImage otherObject = (HomeCarouselImage) other;
		EqualsBuilder eb = new EqualsBuilder();
									// Compares the same two values that hashCode uses. With
									// EqualsBuilder, a null field equals only another null field.
									eb.append(imageUrl, otherObject.imageUrl).append(getObjectId(), otherObject.getObjectId());
				    return eb.isEquals();
	}
}
