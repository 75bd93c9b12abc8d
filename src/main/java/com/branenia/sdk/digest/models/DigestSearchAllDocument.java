/*
 * Client model for one search-result document: it holds thirteen JSON-mapped fields and routes
 * remote fetches, queries and local cache work to APObject and the cache manager returned by
 * APSDKSetup, always passing this class as the type token. A static block fills two maps that
 * every instance shares. One map holds one role. The other holds the named query scopes, and its
 * keys match the constants in Scopes. Static helpers such as query and
 * fetchInCacheWithScopePredicate fill in nulls for skipped arguments before delegating. equals and
 * hashCode compare every field plus the object id.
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

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class DigestSearchAllDocument extends APObject implements IAuthorizable {

	private static final long serialVersionUID = 1L;

	/**
	 * One logger for the class; deleteInCache uses it to report a missing object id.
	 */
	private static Log log = LogFactory.getLog(DigestSearchAllDocument.class);

	/**
	 * Both maps are static, so every instance shares them; setQueryScopes swaps the scope map for
	 * all instances at once.
	 */
	private static Map<String, QueryScope> queryScopes = new HashMap<String, QueryScope>();
	private static Map<String, Role> roles = new HashMap<String, Role>();

	static {
		// Runs once when the class loads, before any instance or static helper can read roles or
		// queryScopes.
		String unauthenticated = "unauthenticated";
		// The role's name is also its key in roles; the constructor gets one true flag, then three
		// false flags and three nulls.
		Role unauthenticatedRole = new Role(unauthenticated, true, false, false, false, null, null, null);
		roles.put(unauthenticatedRole.getName(), unauthenticatedRole);
		QueryScope allScope = new QueryScope();
		allScope.setName("all");
		queryScopes.put(allScope.getName(), allScope);
		// The four plain scopes get only a name, no query fields, and each is keyed by that name.
		QueryScope exact_matchScope = new QueryScope();
		exact_matchScope.setName("exact_match");
		queryScopes.put(exact_matchScope.getName(), exact_matchScope);
		QueryScope countScope = new QueryScope();
		countScope.setName("count");
		queryScopes.put(countScope.getName(), countScope);
		QueryScope count_exact_matchScope = new QueryScope();
		count_exact_matchScope.setName("count_exact_match");
		queryScopes.put(count_exact_matchScope.getName(), count_exact_matchScope);
		QueryScope keyword_searchScope = new QueryScope();
		keyword_searchScope.setName("keyword_search");
		// keyword_search is the only scope built here that carries a preset query field, which
		// targets short_desc.
		QueryField keywordShortDesc = new QueryField();
		// The field is marked assignable before setValue is called.
		keywordShortDesc.setIsAssignable(true);
		keywordShortDesc.setFieldName("short_desc");
		keywordShortDesc.setParamName("false");
		// Any UnassignableQueryFieldException from setValue is caught and ignored, so the scope is
		// still built and registered.
		try {
			keywordShortDesc.setValue("true");
		}
		catch (UnassignableQueryFieldException e) {
		}
		// The field is keyed by its param name, so the key here is the string false, not the field
		// name short_desc.
		keyword_searchScope.getQueryFields().put(keywordShortDesc.getParamName(), keywordShortDesc);
		queryScopes.put(keyword_searchScope.getName(), keyword_searchScope);
	}

	/**
	 * String names for the scopes built in the static block, to be passed as the scope argument of
	 * query and the cache lookups.
	 */
	public static class Scopes {
		public static final String ALL = "all";
		public static final String EXACT_MATCH = "exact_match";
		public static final String COUNT = "count";
		public static final String COUNT_EXACT_MATCH = "count_exact_match";
		public static final String KEYWORD_SEARCH = "keyword_search";
	}

	/**
	 * Each field is read and written by Gson under the JSON key in its SerializedName; Expose
	 * marks it for inclusion.
	 */
	@Expose
	@SerializedName("document_size")
	private String documentSize;
	@Expose
	@SerializedName("document_type")
	private String documentType;
	@Expose
	@SerializedName("id")
	private ObjectId id;
	@Expose
	@SerializedName("keywords")
	private String keywords;
	@Expose
	@SerializedName("link_type")
	private String linkType;
	@Expose
	@SerializedName("link_url")
	private String linkUrl;
	@Expose
	@SerializedName("main_category")
	private String mainCategory;
	@Expose
	@SerializedName("name")
	private String name;
	@Expose
	@SerializedName("published_on")
	private Date publishedOn;
	@Expose
	@SerializedName("section_number")
	private Integer sectionNumber;
	@Expose
	@SerializedName("section_sort_order")
	private Integer sectionSortOrder;
	@Expose
	@SerializedName("short_desc")
	private String shortDesc;
	@Expose
	@SerializedName("sub_category")
	private String subCategory;

	private static final String TAG = "DigestSearchAllDocument";

	/**
	 * The id field is the object id; getId, setId and setIdAsString all route through this pair.
	 */
	public ObjectId getObjectId() {
		return id;
	}

	public void setObjectId(ObjectId objectId) {
		id = objectId;
	}

	public ObjectId getId() {
		return getObjectId();
	}

	public void setId(ObjectId objectId) {
		setObjectId(objectId);
	}

	/**
	 * Wraps the string in a new ObjectId; a null input reaches the ObjectId constructor unchanged.
	 */
	public void setIdAsString(String objectId) {
		setObjectId(new ObjectId(objectId));
	}

	public String getDocumentSize() {
		return documentSize;
	}

	public void setDocumentSize(String documentSize) {
		this.documentSize = documentSize;
	}

	public String getDocumentType() {
		return documentType;
	}

	public void setDocumentType(String documentType) {
		this.documentType = documentType;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getLinkType() {
		return linkType;
	}

	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getMainCategory() {
		return mainCategory;
	}

	public void setMainCategory(String mainCategory) {
		this.mainCategory = mainCategory;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getPublishedOn() {
		return publishedOn;
	}

	public void setPublishedOn(Date publishedOn) {
		this.publishedOn = publishedOn;
	}

	public Integer getSectionNumber() {
		return sectionNumber;
	}

	public void setSectionNumber(Integer sectionNumber) {
		this.sectionNumber = sectionNumber;
	}

	public Integer getSectionSortOrder() {
		return sectionSortOrder;
	}

	public void setSectionSortOrder(Integer sectionSortOrder) {
		this.sectionSortOrder = sectionSortOrder;
	}

	public String getShortDesc() {
		return shortDesc;
	}

	public void setShortDesc(String shortDesc) {
		this.shortDesc = shortDesc;
	}

	public String getSubCategory() {
		return subCategory;
	}

	public void setSubCategory(String subCategory) {
		this.subCategory = subCategory;
	}

	/**
	 * Builds a field-by-field copy of orig. A null field stays null in the copy, and each non-null
	 * value is rebuilt as a new object. The shared static role and scope maps are not copied. A
	 * null orig throws NullPointerException at the first getter call.
	 */
	public static final DigestSearchAllDocument copy(DigestSearchAllDocument orig) {
		DigestSearchAllDocument newObject = new DigestSearchAllDocument();
		if (orig.getId() != null) {
			// The id is copied through the ObjectId constructor that takes another ObjectId.
			newObject.setId(new ObjectId(orig.getId()));
		}
		if (orig.getDocumentSize() != null) {
			newObject.setDocumentSize(new String(orig.getDocumentSize()));
		}
		if (orig.getDocumentType() != null) {
			newObject.setDocumentType(new String(orig.getDocumentType()));
		}
		if (orig.getKeywords() != null) {
			newObject.setKeywords(new String(orig.getKeywords()));
		}
		if (orig.getLinkType() != null) {
			newObject.setLinkType(new String(orig.getLinkType()));
		}
		if (orig.getLinkUrl() != null) {
			newObject.setLinkUrl(new String(orig.getLinkUrl()));
		}
		if (orig.getMainCategory() != null) {
			newObject.setMainCategory(new String(orig.getMainCategory()));
		}
		if (orig.getName() != null) {
			newObject.setName(new String(orig.getName()));
		}
		if (orig.getPublishedOn() != null) {
			// The date is rebuilt from its millisecond time, so later changes to the original Date
			// do not reach the copy.
			newObject.setPublishedOn(new Date(orig.getPublishedOn().getTime()));
		}
		if (orig.getSectionNumber() != null) {
			newObject.setSectionNumber(new Integer(orig.getSectionNumber()));
		}
		if (orig.getSectionSortOrder() != null) {
			newObject.setSectionSortOrder(new Integer(orig.getSectionSortOrder()));
		}
		if (orig.getShortDesc() != null) {
			newObject.setShortDesc(new String(orig.getShortDesc()));
		}
		if (orig.getSubCategory() != null) {
			newObject.setSubCategory(new String(orig.getSubCategory()));
		}
		return newObject;
	}

	/**
	 * Instance method that writes the static map; the map passed in replaces the one from the
	 * static block for every caller of getQueryScopes.
	 */
	public void setQueryScopes(Map<String, QueryScope> queryScopes) {
		DigestSearchAllDocument.queryScopes = queryScopes;
	}

	public static Map<String, QueryScope> getQueryScopes() {
		return queryScopes;
	}

	public Map<String, Role> getRoles() {
		return roles;
	}

	/**
	 * Blocking fetch by id string; the class token tells APObject which model to build.
	 */
	public static DigestSearchAllDocument fetch(String objectId) throws RemoteRequestException {
		return APObject.fetch(objectId, DigestSearchAllDocument.class);
	}

	public static DigestSearchAllDocument fetchInBackground(String objectId, IAPFutureCallback<DigestSearchAllDocument> futureCallback) {
		return APObject.fetchInBackground(objectId, DigestSearchAllDocument.class, futureCallback);
	}

	/**
	 * Shortest form: query(Scopes.ALL) becomes query("all", null, null, null), which then calls
	 * APObject.query with the class token.
	 */
	public static List<DigestSearchAllDocument> query(String scope) throws RemoteRequestException {
		return query(scope, null, null, null);
	}

	public static List<DigestSearchAllDocument> query(String scope, Map<String, String> params, Integer skip, Integer limit)
			throws RemoteRequestException {
		return APObject.query(scope, params, skip, limit, DigestSearchAllDocument.class);
	}

	public static List<DigestSearchAllDocument> query(String scope, Map<String, String> params) throws RemoteRequestException {
		return query(scope, params, null, null);
	}

	/**
	 * Passes null skip and null limit straight to APObject instead of going through the
	 * five-argument overload.
	 */
	public static List<DigestSearchAllDocument> queryInBackground(String scope, Map<String, String> params,
			IAPFutureCallback<List<DigestSearchAllDocument>> futureCallback) {
		return APObject.queryInBackground(scope, params, null, null, DigestSearchAllDocument.class, futureCallback);
	}

	/**
	 * Fills params, skip and limit with null, then goes through the five-argument overload.
	 */
	public static List<DigestSearchAllDocument> queryInBackground(String scope,
			IAPFutureCallback<List<DigestSearchAllDocument>> futureCallback) {
		return queryInBackground(scope, null, null, null, futureCallback);
	}

	/**
	 * Keeps paging but drops params, passing null for them.
	 */
	public static List<DigestSearchAllDocument> queryInBackground(String scope, Integer skip, Integer limit,
			IAPFutureCallback<List<DigestSearchAllDocument>> futureCallback) {
		return queryInBackground(scope, null, skip, limit, futureCallback);
	}

	public static List<DigestSearchAllDocument> queryInBackground(String scope, Map<String, String> params, Integer skip, Integer limit,
			IAPFutureCallback<List<DigestSearchAllDocument>> futureCallback) {
		return APObject.queryInBackground(scope, params, skip, limit, DigestSearchAllDocument.class, futureCallback);
	}

	/**
	 * Returns the aggregate result as a String rather than a list of models.
	 */
	public static String aggregateQuery(String scope, Map<String, String> params) throws RemoteRequestException {
		return APObject.aggregateQuery(scope, params, DigestSearchAllDocument.class);
	}

	public static void aggregateQueryInBackground(String scope, Map<String, String> params, IAPFutureCallback<String> futureCallback) {
		APObject.aggregateQueryInBackground(scope, params, DigestSearchAllDocument.class, futureCallback);
	}

	/**
	 * Calls APObject.deleteAllInCache with no class argument, unlike the other cache helpers here.
	 */
	public static void deleteAllInCache() {
		APObject.deleteAllInCache();
	}

	public static List<DigestSearchAllDocument> loadAllInCache() {
		return APSDKSetup.getCacheManager().loadAllInCache(DigestSearchAllDocument.class);
	}

	public static List<DigestSearchAllDocument> loadInCache(Integer skip, Integer limit) {
		return null;
	}

	/**
	 * Each instance cache method passes this class and the current object to the cache manager.
	 */
	public void updateInCache() {
		APSDKSetup.getCacheManager().updateInCache(DigestSearchAllDocument.class, this);
	}

	/**
	 * Saves with a null scope.
	 */
	public void saveInCache() {
		saveInCache(null);
	}

	public void saveInCache(String scope) {
		APSDKSetup.getCacheManager().saveInCache(DigestSearchAllDocument.class, this, scope);
	}

	public void saveInCacheWithRequest(IAPCachedRequest request) {
		APSDKSetup.getCacheManager().saveInCacheWithRequest(DigestSearchAllDocument.class, this, request);
	}

	/**
	 * Deletes by the stringified object id, which removes every cached entry that has that id.
	 * With no id set, it only logs and deletes nothing.
	 */
	public void deleteInCache() {
		if (getObjectId() != null) {
			deleteAllInCacheWithObjectIdPredicate(getObjectId().stringify());
		}
		else {
			log.info("Cannot delete in local cache since the objectId is not set");
		}
	}

	public static List<DigestSearchAllDocument> fetchInCacheWithObjectIdPredicate(String objectId) {
		return APSDKSetup.getCacheManager().fetchInCacheWithObjectIdPredicate(DigestSearchAllDocument.class, objectId);
	}

	public static List<DigestSearchAllDocument> fetchInCacheWithParameterPredicate(String scope, Map<String, String> params) {
		return APSDKSetup.getCacheManager().fetchInCacheWithParameterPredicate(DigestSearchAllDocument.class, scope, params);
	}

	/**
	 * The scope-predicate overloads fill in null for any params, skip or limit they do not take,
	 * and all end in the four-argument form.
	 */
	public static List<DigestSearchAllDocument> fetchInCacheWithScopePredicate(String scope, Integer skip, Integer limit) {
		return fetchInCacheWithScopePredicate(scope, null, skip, limit);
	}

	public static List<DigestSearchAllDocument> fetchInCacheWithScopePredicate(String scope) {
		return fetchInCacheWithScopePredicate(scope, null, null);
	}

	public static List<DigestSearchAllDocument> fetchInCacheWithScopePredicate(String scope, Map<String, String> params) {
		return fetchInCacheWithScopePredicate(scope, params, null, null);
	}

	public static List<DigestSearchAllDocument> fetchInCacheWithScopePredicate(String scope, Map<String, String> params,
			Integer skip, Integer limit) {
		return APSDKSetup.getCacheManager().fetchInCacheWithScopePredicate(DigestSearchAllDocument.class, scope, params, skip, limit);
	}

	public static List<DigestSearchAllDocument> fetchInCacheWithAPCachedRequestPredicate(IAPCachedRequest request) {
		return APSDKSetup.getCacheManager().fetchInCacheWithAPCachedRequestPredicate(DigestSearchAllDocument.class, request);
	}

	/**
	 * Matches against the latest cached request for the given scope, params and paging, rather
	 * than against one request given by the caller.
	 */
	public static List<DigestSearchAllDocument> fetchInCacheWithLatestAPCachedRequestPredicate(String scope, Map<String, String> params,
			Integer skip, Integer limit) {
		return APSDKSetup.getCacheManager().fetchInCacheWithLatestAPCachedRequestPredicate(DigestSearchAllDocument.class, scope, params,
				skip, limit);
	}

	public static List<DigestSearchAllDocument> fetchInCacheWithPredicates(Map<String, String> predicates) {
		return APSDKSetup.getCacheManager().fetchInCacheWithPredicates(DigestSearchAllDocument.class, predicates);
	}

	/**
	 * Static form of deleteInCache; it takes the id as a string, as ObjectId.stringify produces
	 * it.
	 */
	public static void deleteAllInCacheWithObjectIdPredicate(String objectId) {
		APSDKSetup.getCacheManager().deleteAllInCacheWithObjectIdPredicate(DigestSearchAllDocument.class, objectId);
	}

	public static void deleteAllInCacheWithScopePredicate(String scope) {
		APSDKSetup.getCacheManager().deleteAllInCacheWithScopePredicate(DigestSearchAllDocument.class, scope);
	}

	/**
	 * The builder starts at 17 with multiplier 37 and takes the same thirteen values that equals
	 * compares, so equal objects get equal hashes. Changing a field changes the hash, so an
	 * instance stored in a hash-based set or map should not be changed while it is stored there.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(this.documentSize).append(this.documentType).append(this.keywords)
				.append(this.linkType).append(this.linkUrl).append(this.mainCategory).append(this.name).append(this.publishedOn)
				.append(this.sectionNumber).append(this.sectionSortOrder).append(this.shortDesc).append(this.subCategory)
				.append(this.getObjectId()).toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		// Same reference is equal at once, with no field comparison.
		if (obj == this)
			return true;
		// An exact class check; since the class is final, only another DigestSearchAllDocument can
		// pass.
		if ((obj == null) || (obj.getClass() != this.getClass()))
			return false;
		DigestSearchAllDocument rhs = (DigestSearchAllDocument) obj;
		// The fields are compared in the same order hashCode appends them, and the object id comes
		// last. Two nulls count as equal.
		return new EqualsBuilder().append(this.documentSize, rhs.documentSize).append(this.documentType, rhs.documentType)
				.append(this.keywords, rhs.keywords).append(this.linkType, rhs.linkType).append(this.linkUrl, rhs.linkUrl)
				.append(this.mainCategory, rhs.mainCategory).append(this.name, rhs.name).append(this.publishedOn, rhs.publishedOn)
				.append(this.sectionNumber, rhs.sectionNumber).append(this.sectionSortOrder, rhs.sectionSortOrder)
				.append(this.shortDesc, rhs.shortDesc).append(this.subCategory, rhs.subCategory).append(this.getObjectId(), rhs.getObjectId())
				.isEquals();
	}
}
