/*
 * Maps a product-type record (mobile flag, category labels, name and sort order) onto a
 * Gson-annotated model, and forwards fetch, query and cache calls to APObject or to the cache
 * manager from APSDKSetup, passing ProductTypeList.class. The static initializer fills two shared
 * maps. Roles gets a single unauthenticated role. Query scopes gets four scopes with no fields
 * added, plus mobile_product_types, which carries a preset disable_on_mobile query field, and
 * show_all_product_types. Shorter overloads pass null for missing query fields, offset and limit
 * and end in a full-argument method. equals and hashCode both cover the five data fields and the
 * id.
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
import com.branenia.sdk.query.QueryField;
import com.branenia.sdk.query.QueryScope;
import com.branenia.sdk.query.UnassignableQueryFieldException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class ProductTypeList extends APObject implements IAuthorizable {
	private static final long serialVersionUID = 1L;
	private static final String TAG = "ProductTypeList";

    /**
     * Used only by deleteInCache, to log that an object without an id could not be removed from
     * the cache.
     */
    private static Log log = LogFactory.getLog(ProductTypeList.class);
    
    /**
     * Scope name to scope, shared by all instances. It holds six entries after class
     * initialization, and their keys equal the constants in Scopes.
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

    		// Builds the mobile_product_types scope, which has a single preset QueryField. The
    		// inner braces only limit where the local q is visible.
    		QueryScope mobileProductTypesScope = new QueryScope();
			mobileProductTypesScope.setName("mobile_product_types");
			{
				QueryField q = new QueryField();
				// The field is marked unassignable before setValue is called. The empty catch
				// means a thrown UnassignableQueryFieldException does not stop class
				// initialization, and q is still added to the scope either way.
				q.setIsAssignable(false);
				// Targets the same disable_on_mobile name that the disableOnMobile field is
				// serialized under.
				q.setFieldName("disable_on_mobile");
				q.setParamName("false");
				try { q.setValue("true"); } catch(UnassignableQueryFieldException e) { }
				// The field is keyed by getParamName(), not by its field name.
				mobileProductTypesScope.getQueryFields().put(q.getParamName(), q);
			}
			queryScopes.put(mobileProductTypesScope.getName(), mobileProductTypesScope);
    		// show_all_product_types gets no query fields here, unlike mobile_product_types.
    		QueryScope showAllProductTypesScope = new QueryScope();
			showAllProductTypesScope.setName("show_all_product_types");
			queryScopes.put(showAllProductTypesScope.getName(), showAllProductTypesScope);
    }

/**
 * String names of the six scopes registered in the static block. Each value equals a key in
 * queryScopes.
 */
public static class Scopes {
		public static final String ALL = "all";
		public static final String EXACT_MATCH = "exact_match";
		public static final String COUNT = "count";
		public static final String COUNT_EXACT_MATCH = "count_exact_match";
			public static final String MOBILE_PRODUCT_TYPES = "mobile_product_types";
			public static final String SHOW_ALL_PRODUCT_TYPES = "show_all_product_types";
		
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
	
					/**
					 * The Boolean wrapper lets this field hold null as well as true or false. copy
					 * skips it when null, and equals treats null as its own value.
					 */
					@Expose
	@SerializedName("disable_on_mobile")
	private Boolean disableOnMobile;

			public Boolean getDisableOnMobile() {
		return disableOnMobile;
	}

	public void setDisableOnMobile(Boolean inDisableOnMobile) {
		this.disableOnMobile = inDisableOnMobile;
	}
	
							@Expose
	@SerializedName("main_category_label")
	private String mainCategoryLabel;

			public String getMainCategoryLabel() {
		return mainCategoryLabel;
	}

	public void setMainCategoryLabel(String inMainCategoryLabel) {
		this.mainCategoryLabel = inMainCategoryLabel;
	}
	
							@Expose
	@SerializedName("name")
	private String name;

			public String getName() {
		return name;
	}

	public void setName(String inName) {
		this.name = inName;
	}
	
						/**
						 * The Integer wrapper lets sort_order be null. copy keeps a null as null
						 * instead of turning it into 0.
						 */
						@Expose
	@SerializedName("sort_order")
	private Integer sortOrder;

			public Integer getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(Integer inSortOrder) {
		this.sortOrder = inSortOrder;
	}
	
							@Expose
	@SerializedName("sub_category_label")
	private String subCategoryLabel;

			public String getSubCategoryLabel() {
		return subCategoryLabel;
	}

	public void setSubCategoryLabel(String inSubCategoryLabel) {
		this.subCategoryLabel = inSubCategoryLabel;
	}
	
		
			
	
	/**
	 * Builds a detached copy field by field. Each non-null value is rebuilt as a new instance
	 * (ObjectId, Boolean, String or Integer), while null fields stay null. Example: an orig with
	 * name "x" and a null sortOrder yields a copy with a new "x" string and a null sortOrder. A
	 * null orig throws NullPointerException at the first getter.
	 */
	public static final ProductTypeList copy(ProductTypeList orig) {
		ProductTypeList newObject = new ProductTypeList();
    	if (orig.getId() != null ) { 
    		newObject.setId(new ObjectId(orig.getId()));
    	}
    	
    	if (orig.getDisableOnMobile() != null ) { 
    		// The getter's Boolean is unboxed into the Boolean constructor, so a new wrapper
    		// object with the same value is stored.
    		newObject.setDisableOnMobile(new Boolean(orig.getDisableOnMobile()));
    	}
    	
    	if (orig.getMainCategoryLabel() != null ) { 
    		newObject.setMainCategoryLabel(new String(orig.getMainCategoryLabel()));
    	}
    	
    	if (orig.getName() != null ) { 
    		newObject.setName(new String(orig.getName()));
    	}
    	
    	if (orig.getSortOrder() != null ) { 
    		newObject.setSortOrder(new Integer(orig.getSortOrder()));
    	}
    	
    	if (orig.getSubCategoryLabel() != null ) { 
    		newObject.setSubCategoryLabel(new String(orig.getSubCategoryLabel()));
    	}
    	
    	return newObject;
	}
			
	public void setQueryScopes(Map<String, QueryScope> mQueryScopes) {
		// queryScopes is static, so this replaces the scope map for the whole class, including the
		// preset mobile_product_types scope.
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
	public static ProductTypeList fetch(String id) throws RemoteRequestException {
		return APObject.fetch(id, ProductTypeList.class);
	}

	/**
	 * Hands the id, the class and the callback to APObject.fetchInBackground, and returns whatever
	 * that call returns.
	 */
	public static ProductTypeList fetchInBackground (String id, IAPFutureCallback<ProductTypeList> callback) {
		return APObject.fetchInBackground(id, ProductTypeList.class, callback);
	}

	@SuppressWarnings("unchecked")
	public static List<ProductTypeList> query(String scopeName) throws RemoteRequestException {
			// Passes null for query fields, offset and limit. The query overloads all end in the
			// four-argument version below.
			return query(scopeName, null, null, null);
	}
	
	@SuppressWarnings("unchecked")
	public static List<ProductTypeList> query(String scopeName, Map<String, String> queryFields, Integer offset,
			Integer limit) throws RemoteRequestException {
		// Only the query fields given here are sent. The scope's preset fields are not merged into
		// queryFields in this class.
		return APObject.query(scopeName, queryFields, offset, limit,
				ProductTypeList.class);
	}

	@SuppressWarnings("unchecked")
	public static List<ProductTypeList> query(String scopeName, Map<String, String> queryFields)
			throws RemoteRequestException {
		return query(scopeName, queryFields, null, null);
	}

	@SuppressWarnings("unchecked")
	public static List<ProductTypeList> queryInBackground(String scopeName, Map<String, String> queryFields,
			final IAPFutureCallback<List<ProductTypeList>> futureCallback) {
			// Calls APObject directly with null offset and limit, rather than going through the
			// five-argument overload.
			return APObject.queryInBackground(scopeName, queryFields, null, null,
				ProductTypeList.class, futureCallback);
	}

	@SuppressWarnings("unchecked")
	public static List<ProductTypeList> queryInBackground(String scopeName, final IAPFutureCallback<List<ProductTypeList>> futureCallback) {
		// Routes through the five-argument overload with null query fields, offset and limit.
		return queryInBackground(scopeName, null, null,
			null, futureCallback);
	}

	public static List<ProductTypeList> queryInBackground(String scopeName, Integer offset, Integer limit,
			final IAPFutureCallback<List<ProductTypeList>> futureCallback) {
		// Same path with null query fields only. Example: ("mobile_product_types", 0, 10, cb)
		// becomes ("mobile_product_types", null, 0, 10, cb).
		return queryInBackground(scopeName, null, offset, limit,
				futureCallback);
	}

	@SuppressWarnings("unchecked")
	public static List<ProductTypeList> queryInBackground(String scopeName, Map<String, String> queryFields,
			Integer offset, Integer limit, final IAPFutureCallback<List<ProductTypeList>> futureCallback) {
			return APObject.queryInBackground(scopeName, queryFields,
				offset, limit, ProductTypeList.class, futureCallback);
	}
	
	/**
	 * Returns APObject.aggregateQuery's result as a String rather than as a list of objects.
	 */
	public static String aggregateQuery(String scopeName,
			Map<String, String> queryFields) throws RemoteRequestException {
		return APObject.aggregateQuery(scopeName, queryFields,
				ProductTypeList.class);
	}

	public static void aggregateQueryInBackground(String scopeName,
			Map<String, String> queryFields, IAPFutureCallback<String> callback) {
		APObject.aggregateQueryInBackground(scopeName,
				queryFields, ProductTypeList.class, callback);
	}
	
	public static void deleteAllInCache() {
		APObject.deleteAllInCache();
	}
	
	public static List<ProductTypeList> loadAllInCache() {
		// Passes the class so that the cache manager returns typed ProductTypeList objects.
		return  APSDKSetup.getCacheManager().<ProductTypeList>loadAllInCache(ProductTypeList.class);
	}
	
	@SuppressWarnings("unchecked")
	public static List<ProductTypeList> loadInCache(Integer offset,
			Integer limit) {
		return null;
	}
	

	/**
	 * Update an existing object in cache
	 */
	 public void updateInCache() {
		APSDKSetup.getCacheManager().<ProductTypeList>updateInCache(ProductTypeList.class, this);
	}

	/**
	 * Save ProductTypeList to cache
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
		APSDKSetup.getCacheManager().<ProductTypeList>saveInCache(ProductTypeList.class, this, scopeName);

	}
	
	@Override
	public void saveInCacheWithRequest(IAPCachedRequest request) {
		 APSDKSetup.getCacheManager().<ProductTypeList>saveInCacheWithRequest(ProductTypeList.class, this, request);
	}
	

	/**
	 * An object id is required. Without one, this only logs at info level and makes no cache call.
	 * With one, it deletes the cached ProductTypeList entries matching the id's stringify() form.
	 */
	public void deleteInCache()
	{
			if(getObjectId() != null) {
				ProductTypeList.deleteAllInCacheWithObjectIdPredicate(getObjectId().stringify());
			} else {
				log.info("Cannot delete in local cache since the objectId is not set");
			}
	}
	
	
	
		/**
	 * Fetch objects in cache using application_object_id
	 * @param applicationObjectId
	 * @return List<ProductTypeList> 
	 */
	public static List<ProductTypeList> fetchInCacheWithObjectIdPredicate (
			String applicationObjectId) {
		return APSDKSetup.getCacheManager().<ProductTypeList>fetchInCacheWithObjectIdPredicate(ProductTypeList.class, applicationObjectId);
	}
	
		
	/**
	 * Fetch objects in cache using parameters
	 * @param scopeName
	 * @param queryFields
	 * @return List<ProductTypeList> 
	 */
	public static List<ProductTypeList> fetchInCacheWithParameterPredicate(
			String scopeName, Map<String, String> queryFields) {
		
		return APSDKSetup.getCacheManager().<ProductTypeList>fetchInCacheWithParameterPredicate(ProductTypeList.class, scopeName, queryFields);
	}
	
	public static List<ProductTypeList> fetchInCacheWithScopePredicate(
			String scopeName, Integer offset, Integer limit)
	{
		return fetchInCacheWithScopePredicate(scopeName, null, offset, limit);
	}
	
	public static List<ProductTypeList> fetchInCacheWithScopePredicate(
			String scopeName) {
		// Chains twice. Example: ("all") becomes ("all", null, null), which becomes ("all", null,
		// null, null).
		return fetchInCacheWithScopePredicate(scopeName, null, null);
	}
	
	public static List<ProductTypeList> fetchInCacheWithScopePredicate(
			String scopeName, Map<String, String> queryFields) {
		return fetchInCacheWithScopePredicate(scopeName, queryFields, null, null);
		
	}
	
	/**
	 * Every shorter fetchInCacheWithScopePredicate overload reaches this one, and only this one
	 * calls the cache manager.
	 */
	public static List<ProductTypeList> fetchInCacheWithScopePredicate(
			String scopeName, Map<String, String> queryFields, Integer offset, Integer limit) {
		
		return APSDKSetup.getCacheManager().<ProductTypeList>fetchInCacheWithScopePredicate(ProductTypeList.class, scopeName, queryFields, offset, limit);
	}
	
	public static List<ProductTypeList> fetchInCacheWithAPCachedRequestPredicate(
			IAPCachedRequest request) {
		return APSDKSetup.getCacheManager().<ProductTypeList>fetchInCacheWithAPCachedRequestPredicate(ProductTypeList.class, request);
	}
	
	
	public static List<ProductTypeList> fetchInCacheWithLatestAPCachedRequestPredicate(
			String scopeName, Map<String, String> queryFields, Integer offset,
			Integer limit) {
		
			return APSDKSetup.getCacheManager().<ProductTypeList>fetchInCacheWithLatestAPCachedRequestPredicate(ProductTypeList.class, scopeName, queryFields, offset, limit);
	}
	
	/**
	 * The predicates map is passed to the cache manager unchanged, together with the class.
	 */
	public static List<ProductTypeList> fetchInCacheWithPredicates(Map<String, String> predicates) {
		return APSDKSetup.getCacheManager().<ProductTypeList>fetchInCacheWithPredicates(ProductTypeList.class, predicates);
	}
		
	/**
	 * Delete objects in cache using application_object_id
	 * @param applicationObjectId
	 */
	public static void deleteAllInCacheWithObjectIdPredicate(String applicationObjectId) {
		APSDKSetup.getCacheManager().deleteAllInCacheWithObjectIdPredicate(ProductTypeList.class, applicationObjectId);
	}
	
	/**
	 * Delete all associated objects with a particular scope
	 * @param scopeName
	 */
	public static void deleteAllInCacheWithScopePredicate(String scopeName) {

		APSDKSetup.getCacheManager().deleteAllInCacheWithScopePredicate(ProductTypeList.class, scopeName);
	}

    @Override
	public int hashCode() {
		// 17 and 37 are the builder's seed and multiplier. Appending values in the same order as
		// equals keeps equal objects hashing alike, so a field added to one must be added to both.
		HashCodeBuilder hcb = new HashCodeBuilder(17, 37);
								  hcb.append(disableOnMobile).append(mainCategoryLabel).append(name).append(sortOrder).append(subCategoryLabel).append(getObjectId());
				   return hcb.toHashCode();
	}

	@Override
	public boolean equals(final Object other) {
		if (other == this) {
			return true;
		} else if (other == null || other.getClass() != this.getClass()) {
			return false;
		}
		final ProductTypeList otherObject = (ProductTypeList) other;
		EqualsBuilder eb = new EqualsBuilder();
												// Compares all five data fields and the id. With
												// EqualsBuilder, two nulls compare equal, so two
												// copies with identical null fields are equal.
												eb.append(disableOnMobile, otherObject.disableOnMobile).append(mainCategoryLabel, otherObject.mainCategoryLabel).append(name, otherObject.name).append(sortOrder, otherObject.sortOrder).append(subCategoryLabel, otherObject.subCategoryLabel).append(getObjectId(), otherObject.getObjectId());
				    return eb.isEquals();
	}
}
