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

/**
 * This class was generated as a model of the Book resource in the backend API. 
 * It manages accessing and manipulating real data of a Book within the backend 
 * by leveraging methods inherited from APObject and also provides Book specific
 * methods for retrieving data from the backend, locally from cache and both together 
 */
public final class Book extends APObject implements IAuthorizable {

	private static final String TAG = Book.class.getSimpleName();
	/**
	 * Changing this makes previously serialized Books fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private static Log log = LogFactory.getLog(Book.class);

	/**
	 * Declared above every static block that fills it; Java runs static initializers in textual
	 * order, so moving this below them would make the first put throw NullPointerException.
	 */
	private static Map<String, QueryScope> queryScopes = new HashMap<String, QueryScope>();

	@Expose @SerializedName("id") private ObjectId id;
	
	@Override
	public ObjectId getObjectId() {
		return id;
	}

	@Override
	public void setObjectId(ObjectId objectId) {
		this.id = objectId;
	}

	@Expose @SerializedName("book_type") private String bookType;

	@Expose @SerializedName("document_size") private String documentSize;

	@Expose @SerializedName("flip_url") private String flipUrl;

	@Expose @SerializedName("keywords") private String keywords;

	@Expose @SerializedName("name") private String name;

	@Expose @SerializedName("page_count") private Integer pageCount;

	@Expose @SerializedName("pdf_url") private String pdfUrl;

	/**
	 * Parsed from the backend's date format by the serializer in use; a format mismatch fails here
	 * rather than in the getter.
	 */
	@Expose @SerializedName("published_on") private Date publishedOn;

	@Expose @SerializedName("section_number") private Integer sectionNumber;

	@Expose @SerializedName("short_desc") private String shortDesc;
	

	// 
	// Support for user/group association
	//
	private static Map<String, Role> roles = new HashMap<String, Role>();
	static {
		// The only role registered for this model is "unauthenticated".
		Role unauthenticated = new Role("unauthenticated", true, false, false, false, null, null, null);
		roles.put(unauthenticated.getName(), unauthenticated);
	}
	
	public Book() {
		super();
	}
	
	/**
	 * Alias for getObjectId(); both read the same field.
	 */
	public ObjectId getId() {
		return getObjectId();
	}

	public void setId(ObjectId id) {
		setObjectId(id);
	}
	
	public void setIdAsString(String id) {
		// Wraps the string in a new ObjectId each call; the previous id object is replaced, not
		// updated.
		setObjectId(new ObjectId(id));
	}

	public String getBookType() {
		return this.bookType;
	}
	public void setBookType(String bookType) {
		this.bookType = bookType;
	}
	public String getDocumentSize() {
		return this.documentSize;
	}
	public void setDocumentSize(String documentSize) {
		this.documentSize = documentSize;
	}
	public String getFlipUrl() {
		return this.flipUrl;
	}
	public void setFlipUrl(String flipUrl) {
		this.flipUrl = flipUrl;
	}
	public String getKeywords() {
		return this.keywords;
	}
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
	public String getName() {
		return this.name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Integer getPageCount() {
		return this.pageCount;
	}
	public void setPageCount(Integer pageCount) {
		this.pageCount = pageCount;
	}
	public String getPdfUrl() {
		return this.pdfUrl;
	}
	public void setPdfUrl(String pdfUrl) {
		this.pdfUrl = pdfUrl;
	}
	public Date getPublishedOn() {
		return this.publishedOn;
	}
	public void setPublishedOn(Date publishedOn) {
		this.publishedOn = publishedOn;
	}
	public Integer getSectionNumber() {
		return this.sectionNumber;
	}
	public void setSectionNumber(Integer sectionNumber) {
		this.sectionNumber = sectionNumber;
	}
	public String getShortDesc() {
		return this.shortDesc;
	}
	public void setShortDesc(String shortDesc) {
		this.shortDesc = shortDesc;
	}
	
	/**
	 * Null fields stay null in the copy. A null orig throws NullPointerException at the first
	 * getter. The id is rebuilt through the ObjectId constructor and the date through its
	 * millisecond value, so changing the copy's Date never changes the original.
	 */
	public static final Book copy(Book orig) {
		Book newObject = new Book();
		// Each non-null field gets its own new object; equals() on the copy and the original stays
		// true because values, not identities, are compared.
		if (orig.getId() != null) newObject.setId(new ObjectId(orig.getId()));
		if (orig.getBookType() != null) newObject.setBookType(new String(orig.getBookType()));
		if (orig.getDocumentSize() != null) newObject.setDocumentSize(new String(orig.getDocumentSize()));
		if (orig.getFlipUrl() != null) newObject.setFlipUrl(new String(orig.getFlipUrl()));
		if (orig.getKeywords() != null) newObject.setKeywords(new String(orig.getKeywords()));
		if (orig.getName() != null) newObject.setName(new String(orig.getName()));
		if (orig.getPageCount() != null) newObject.setPageCount(new Integer(orig.getPageCount()));
		if (orig.getPdfUrl() != null) newObject.setPdfUrl(new String(orig.getPdfUrl()));
		// Date is mutable, so it is rebuilt from getTime() rather than shared.
		if (orig.getPublishedOn() != null) newObject.setPublishedOn(new Date(orig.getPublishedOn().getTime()));
		if (orig.getSectionNumber() != null) newObject.setSectionNumber(new Integer(orig.getSectionNumber()));
		if (orig.getShortDesc() != null) newObject.setShortDesc(new String(orig.getShortDesc()));
		return newObject;
	}
	
	static {
		// The all, exact_match, count and count_exact_match scopes carry no query fields.
		QueryScope all = new QueryScope();
		all.setName(Scopes.ALL);
		queryScopes.put(all.getName(), all);
	}
	static {
		QueryScope exact_match = new QueryScope();
		exact_match.setName(Scopes.EXACT_MATCH);
		queryScopes.put(exact_match.getName(), exact_match);
	}
	static {
		QueryScope count = new QueryScope();
		count.setName(Scopes.COUNT);
		queryScopes.put(count.getName(), count);
	}
	static {
		QueryScope count_exact_match = new QueryScope();
		count_exact_match.setName(Scopes.COUNT_EXACT_MATCH);
		queryScopes.put(count_exact_match.getName(), count_exact_match);
	}
	static {
		QueryScope get_supplemental_digest = new QueryScope();
		get_supplemental_digest.setName(Scopes.GET_SUPPLEMENTAL_DIGEST);
		QueryField bookType = new QueryField();
		// Marked unassignable before setValue is called; keep this order in mind when changing
		// either line, since setValue is the call declared to throw
		// UnassignableQueryFieldException.
		bookType.setIsAssignable(false);
		bookType.setFieldName("book_type");
		bookType.setParamName("false");
		// The exception is caught and dropped, so the scope is still registered if setValue
		// refuses the value; the same pattern repeats in each scope block below.
		try {
			bookType.setValue("true");
		} catch (UnassignableQueryFieldException ee) {
			// ignored
		}
		// The field is keyed by its param name, so two fields with the same param name in one
		// scope occupy a single entry.
		get_supplemental_digest.getQueryFields().put(bookType.getParamName(), bookType);
		queryScopes.put(get_supplemental_digest.getName(), get_supplemental_digest);
	}
	static {
		QueryScope keyword_search = new QueryScope();
		keyword_search.setName(Scopes.KEYWORD_SEARCH);
		QueryField shortDesc = new QueryField();
		// Unlike the other scopes, this field is marked assignable.
		shortDesc.setIsAssignable(true);
		shortDesc.setFieldName("short_desc");
		shortDesc.setParamName("false");
		try {
			shortDesc.setValue("true");
		} catch (UnassignableQueryFieldException ee) {
			// ignored
		}
		keyword_search.getQueryFields().put(shortDesc.getParamName(), shortDesc);
		queryScopes.put(keyword_search.getName(), keyword_search);
	}
	static {
		QueryScope get_full_digest = new QueryScope();
		get_full_digest.setName(Scopes.GET_FULL_DIGEST);
		QueryField bookType = new QueryField();
		bookType.setIsAssignable(false);
		bookType.setFieldName("book_type");
		bookType.setParamName("false");
		try {
			bookType.setValue("true");
		} catch (UnassignableQueryFieldException ee) {
			// ignored
		}
		get_full_digest.getQueryFields().put(bookType.getParamName(), bookType);
		queryScopes.put(get_full_digest.getName(), get_full_digest);
	}
	static {
		QueryScope get_full_digest_and_sections = new QueryScope();
		get_full_digest_and_sections.setName(Scopes.GET_FULL_DIGEST_AND_SECTIONS);
		QueryField sectionNumber = new QueryField();
		sectionNumber.setIsAssignable(false);
		sectionNumber.setFieldName("book_type");
		sectionNumber.setParamName("false");
		try {
			sectionNumber.setValue("true");
		} catch (UnassignableQueryFieldException ee) {
			// ignored
		}
		get_full_digest_and_sections.getQueryFields().put(sectionNumber.getParamName(), sectionNumber);
		QueryField bookType = new QueryField();
		bookType.setIsAssignable(false);
		bookType.setFieldName("book_type");
		bookType.setParamName("false");
		try {
			bookType.setValue("true");
		} catch (UnassignableQueryFieldException ee) {
			// ignored
		}
		get_full_digest_and_sections.getQueryFields().put(bookType.getParamName(), bookType);
		queryScopes.put(get_full_digest_and_sections.getName(), get_full_digest_and_sections);
	}
	static {
		QueryScope get_supp_and_sections = new QueryScope();
		get_supp_and_sections.setName(Scopes.GET_SUPP_AND_SECTIONS);
		QueryField sectionNumber = new QueryField();
		sectionNumber.setIsAssignable(false);
		sectionNumber.setFieldName("book_type");
		sectionNumber.setParamName("false");
		try {
			sectionNumber.setValue("true");
		} catch (UnassignableQueryFieldException ee) {
			// ignored
		}
		get_supp_and_sections.getQueryFields().put(sectionNumber.getParamName(), sectionNumber);
		QueryField bookType = new QueryField();
		bookType.setIsAssignable(false);
		bookType.setFieldName("book_type");
		bookType.setParamName("false");
		try {
			bookType.setValue("true");
		} catch (UnassignableQueryFieldException ee) {
			// ignored
		}
		get_supp_and_sections.getQueryFields().put(bookType.getParamName(), bookType);
		queryScopes.put(get_supp_and_sections.getName(), get_supp_and_sections);
	}
	static {
		QueryScope get_digest_section = new QueryScope();
		get_digest_section.setName(Scopes.GET_DIGEST_SECTION);
		QueryField bookType = new QueryField();
		bookType.setIsAssignable(false);
		bookType.setFieldName("book_type");
		bookType.setParamName("false");
		try {
			bookType.setValue("true");
		} catch (UnassignableQueryFieldException ee) {
			// ignored
		}
		get_digest_section.getQueryFields().put(bookType.getParamName(), bookType);
		queryScopes.put(get_digest_section.getName(), get_digest_section);
	}
	static {
		QueryScope get_supplemental_digest_sections = new QueryScope();
		get_supplemental_digest_sections.setName(Scopes.GET_SUPPLEMENTAL_DIGEST_SECTIONS);
		QueryField bookType = new QueryField();
		bookType.setIsAssignable(false);
		bookType.setFieldName("book_type");
		bookType.setParamName("false");
		try {
			bookType.setValue("true");
		} catch (UnassignableQueryFieldException ee) {
			// ignored
		}
		get_supplemental_digest_sections.getQueryFields().put(bookType.getParamName(), bookType);
		queryScopes.put(get_supplemental_digest_sections.getName(), get_supplemental_digest_sections);
	}

	/**
	 * Set the query scopes for this model.
	 */
	public void setQueryScopes(Map<String, QueryScope> bookQueryScopes) {
		// Replaces the class-wide map even though this is an instance method: every Book and
		// getQueryScopes() see the new map, and the scopes registered by the static blocks are
		// dropped unless the caller's map holds them.
		queryScopes = bookQueryScopes;
	}
	
	/**
	 * @return The query scopes defined for this model
	 */
	public static Map<String, QueryScope> getQueryScopes() {
		// Returns the shared map itself, so a caller that adds or removes entries changes the
		// scopes for the whole class.
		return queryScopes;
	}
	
	/**
	 * @return The map of roles, to access configurations for this class. 
	 */
	@Override
	public Map<String, Role> getRoles() {
		return roles;
	}
	
	/**
	 * Fetch an Book from the backend based on the objectId passed in.
	 * @param objectId The object id of the Book to fetch
	 * @return An instance of Book that matches that object id
	 * @throws RemoteRequestException Thrown if an error occurs
	 */
	public static Book fetch(String objectId) throws RemoteRequestException {
		// Synchronous network call; run it off the UI thread.
		return fetch(objectId, Book.class);
	}
	
	/**
	 * Background version of fetch. This will fetch an Book from the backend.
	 * 
	 * @param objectId The object id of the Book to fetch
	 * @param callback A callback that will be returned the Book object
	 * @return The value returned by APObject.fetchInBackground
	 */
	public static Book fetchInBackground(final String objectId, final IAPFutureCallback<Book> callback) {
		// Hands the result to the callback and returns whatever APObject.fetchInBackground
		// returns.
		return fetchInBackground(objectId, Book.class, callback);
	}

	/**
	 * Sends the query to the backend and returns any result.
	 * @param scope The name of the scope to request. For valid scopes please see @Book.Scopes
	 * @return The list of results for the query
	 * @throws RemoteRequestException
	 */
	public static List<Book> query(String scope) throws RemoteRequestException {
		// No parameters and no paging: offset and limit are passed as null.
		return query(scope, null, null, null);
	}
	
	/**
	 * Sends the query to the backend and returns any result.
	 * @param scope The scope to query. For valid scopes please see @Book.Scopes
	 * @param paramValues The values for the query parameters. To determine which parameterd are available on which scopes, see @Book.Scopes
	 * @param offset The offset to use for paging
	 * @param limit The limit of results to use for paging
	 * @return A list of Books
	 * @throws RemoteRequestException
	 */
	public static List<Book> query(String scope, Map<String, String> paramValues, Integer offset, Integer limit) throws RemoteRequestException {
		return query(scope, paramValues, offset, limit, Book.class);
	}
	
	/**
	 * Sends the query to the backend and returns any result.
	 * @param scope The name of the scope to request. For valid scopes please see @Book.Scopes
	 * @param paramValues The values for the query parameters. To determine which parameters are available on which scopes, see @Book.Scopes
	 * @return The list of results for the query
	 * @throws RemoteRequestException
	 */
	public static List<Book> query(String scope, Map<String, String> paramValues) throws RemoteRequestException {
		// Same as the four-argument form with offset and limit left null.
		return query(scope, paramValues, null, null);
	}

	/**
	 * Perform a query with request parameters, executing the request in a background thread. Note that for most cases 
	 * it is a bug to update UI elements from the background thread, and you should look into using AsyncTask
	 * to handle background querying, and ensure that any onPostExecute() method where you get called back from, to handle resulting list.
	 * 
	 * @param scope The name of the scope to request. For valid scopes please see @Book.Scopes
	 * @param queryValueMap The parameter map for the query. To determine which parameters are available on which scopes, see @Book.Scopes
	 * @param callback Returns the future. Developer must retrieve inside this their own reference on the Future. This is how to cacel the transaction.
	 * @return The List of Book for this request.
	 */
	public static List<Book> queryInBackground(final String scope, final Map<String, String> queryValueMap, final IAPFutureCallback<List<Book>> callback) {
		// Offset and limit are left null, so no paging is requested.
		return queryInBackground(scope, queryValueMap, null, null, Book.class, callback);
	}
	
	/**
	 * @see queryInBackground(String, Map<String, String>, IAPFutureCallback)
	 */
	public static List<Book> queryInBackground(final String scope, final IAPFutureCallback<List<Book>> futureCallback) {
		return queryInBackground(scope, null, null, null, futureCallback);
	}
	
	/**
	 * @see queryInBackground(String, Map<String, String>, Integer, Integer, IAPFutureCallback)
	 */
	public static List<Book> queryInBackground(final String scope, final Integer offset, final Integer limit, final IAPFutureCallback<List<Book>> futureCallback) {
		return queryInBackground(scope, null, offset, limit, futureCallback);
	}
	
	/**
	 * @see queryInBackground(String, Map<String, String>, IAPFutureCallback)
	 */
	public static List<Book> queryInBackground(final String scope, final Map<String, String> queryValueMap, final Integer offset, final Integer limit, final IAPFutureCallback<List<Book>> callback) {
		// Calls the APObject version explicitly, since an unqualified call with these arguments
		// would resolve to this same overload.
		return APObject.queryInBackground(scope, queryValueMap, offset, limit, Book.class, callback);
	}

	/**
	 * Perform an aggregation query with request parameters
	 * 
	 * @param scope The name of the scope to request. For valid scopes please see @Book.Scopes
	 * @param queryValueMap The map of values defined for the query parameters for that scope
	 * @return The result of the request
	 */
	public static String aggregateQuery(final String scope, final Map<String, String> queryValueMap) throws RemoteRequestException {
		// Returns the raw response as a String; parsing is up to the caller.
		return aggregateQuery(scope, queryValueMap, Book.class);
	}
	
	/**
	 * Perform an aggregate query call with request parameters, executing the request in a background thread. Note that for most cases 
	 * it is a bug to update UI elements from the background thread, and you should look into using AsyncTask
	 * to handle background querying, and ensure that any onPostExecute() method where you get called back from, to handle resulting list.
	 * 
	 * @param scope The name of the scope to request. For valid scopes please see @Book.Scopes
	 * @param valueMap The parameter map for the query. To determine which parameters are available on which scopes, see @Book.Scopes
	 * @param callback Returns the future. Developer must retrieve inside this their own reference on the Future. This is how to cancel the transaction.
	 */
	public static void aggregateQueryInBackground(final String scope, final Map<String, String> valueMap, final IAPFutureCallback<String> callback) {
		aggregateQueryInBackground(scope, valueMap, Book.class, callback);
	}
	
	/**
	 * This method clears the local caching database through APObject.deleteAllInCache
	 */
	public static void deleteAllInCache() {
		// Delegates to APObject.deleteAllInCache with no Book class argument.
		APObject.deleteAllInCache();
	}

	/**
	 * This method loads all the Books out of the local caching database
	 */
	public static List<Book> loadAllInCache() {
		// Loads every cached Book with no paging.
		return APSDKSetup.getCacheManager().loadAllInCache(Book.class);
	}

	/**
	 * Paged loading of Books from the local caching database; not implemented, always returns null
	 * 
	 * @param offset paging offset
	 * @param limit paging limit
	 *     
	 */
	public static List<Book> loadInCache(Integer offset, Integer limit) {
		//TODO: need to be implemented
		return null;
	}

	/**
	 * This method updates an existing instance of Book in the local caching database
	 */
	public void updateInCache() {
		APSDKSetup.getCacheManager().updateInCache(Book.class, this);
	}
	
	/**
	 * Adds an instance of Book to the local caching database
	 */
	public void saveInCache() {
		// A null scope is passed on to the cache manager.
		saveInCache(null);
	}
	
	/**
	 * @see APObject.saveInCache
	 */
	@Override
	public void saveInCache(final String scope) {
		APSDKSetup.getCacheManager().saveInCache(Book.class, this, scope);
	}
	
	/**
	 * @see APObject.saveInCacheWithRequest
	 */
	@Override
	public void saveInCacheWithRequest(final IAPCachedRequest request) {
		APSDKSetup.getCacheManager().saveInCacheWithRequest(Book.class, this, request);
	}
	
	/**
	 * This method deletes an instance of Book in the local caching database
	 */
	public void deleteInCache() {
		// Without an object id nothing is deleted; only an info message is logged.
		if (this.getObjectId() != null) {
			// Deletes every cached Book with this id, not only the entry for this instance.
			deleteAllInCacheWithObjectIdPredicate(this.getObjectId().stringify());
		} else {
			log.info("Cannot delete in local cache since the objectId is not set");
		}
	}

	/**
	 * Fetches and returns an list of Books from the local caching database matching the objectId provided
	 * @param objectId
	 */
	public static List<Book> fetchInCacheWithObjectIdPredicate(final String objectId) {
		return APSDKSetup.getCacheManager().fetchInCacheWithObjectIdPredicate(Book.class, objectId);
	}

	/**
	 * Fetches and returns an list of Books from the local caching database based on the scope and values of the parameters
	 * @param scope The name of the scope to request. For valid scopes please see @Book.Scopes
	 * @param paramValues The map of values defined for the query parameters for that scope
	 * @return A list of Books matching the passed in scope
	 */
	public static List<Book> fetchInCacheWithParameterPredicate(final String scope, final Map<String, String> paramValues) {
		return APSDKSetup.getCacheManager().fetchInCacheWithParameterPredicate(Book.class, scope, paramValues);
	}
	
	/**
	 * Fetches and returns an list of Books from the local caching database based on the scope and the default paramters for that scope
	 * @param scope The name of the scope to request. For valid scopes please see @Book.Scopes
	 * @return A list of Books matching the passed in scope
	 */
	public static List<Book> fetchInCacheWithScopePredicate(final String scope, final Integer offset, final Integer limit) {
		// Passes null parameter values, so the scope's defaults are used by the cache manager.
		return fetchInCacheWithScopePredicate(scope, null, offset, limit);
	}

	/**
	 * Fetches and returns an list of Books from the local caching database based on the scope and the default paramters for that scope
	 * @param scope The name of the scope to request. For valid scopes please see @Book.Scopes
	 * @return A list of Books matching the passed in scope
	 */
	public static List<Book> fetchInCacheWithScopePredicate(final String scope) {
		return fetchInCacheWithScopePredicate(scope, null, null);
	}
	
	/**
	 * Fetches and returns an list of Books from the local caching database based on the scope and values of the parameters
	 * @param scope The name of the scope to request. For valid scopes please see @Book.Scopes
	 * @param paramValues The map of values defined for the query parameters for that scope
	 * @return A list of Books matching the passed in scope
	 */
	public static List<Book> fetchInCacheWithScopePredicate(final String scope, final Map<String, String> paramValues) {
		// Same as the four-argument form without paging.
		return fetchInCacheWithScopePredicate(scope, paramValues, null, null); 
	}

	/**
	 * Fetches and returns an list of Books from the local caching database based on the scope and values of the parameters
	 * @param scope The name of the scope to request. For valid scopes please see @Book.Scopes
	 * @param paramValues The map of values defined for the query parameters for that scope
	 * @param offset for paging
	 * @param limit maximum of results returned
	 * @return A list of Books matching the passed in scope
	 */
	public static List<Book> fetchInCacheWithScopePredicate(final String scope, final Map<String, String> paramValues, Integer offset, Integer limit) {
		return APSDKSetup.getCacheManager().fetchInCacheWithScopePredicate(Book.class, scope, paramValues, offset, limit);
	}
	
	/**
	 * Fetches and returns an list of Books from the local caching database based on an APCachedRequest
	 * @param request - A APCachedRequest for an Book
	 * @return A list of Books matching the trigger in the APCachedRequest
	 */
	public static List<Book> fetchInCacheWithAPCachedRequestPredicate(final IAPCachedRequest request) {
		return APSDKSetup.getCacheManager().fetchInCacheWithAPCachedRequestPredicate(Book.class, request);
	}
	
	/**
	 * Fetches and returns an list of Books from the local caching database based on an APCachedRequest
	 * @param scope The name of the scope to request. For valid scopes please see @Book.Scopes
	 * @param paramValues The map of values defined for the query parameters for that scope
	 * @param offset for paging
	 * @param limit maximum of results returned
	 * @return A list of Books matching the trigger in the APCachedRequest
	 */
	public static List<Book> fetchInCacheWithLatestAPCachedRequestPredicate(final String scope, final Map<String, String> paramValues, Integer offset, Integer limit) {
		return APSDKSetup.getCacheManager().fetchInCacheWithLatestAPCachedRequestPredicate(Book.class, scope, paramValues, offset, limit);
	}
	
	/**
	 * Fetches and returns a ist of Books from the local caching database using the collection of request and value pairs parameters
	 * @param paramPredicateMap A list of field/value pairs to build a predicate on
	 * @return A list of Books matching the predicates
	 */
	public static List<Book> fetchInCacheWithPredicates(final Map<String, String> paramPredicateMap) {
		return APSDKSetup.getCacheManager().fetchInCacheWithPredicates(Book.class, paramPredicateMap);
	}
	
	/**
	 * Deletes all Books in the local caching database based on the objectId provided
	 */
	public static void deleteAllInCacheWithObjectIdPredicate(final String objectId) {
		APSDKSetup.getCacheManager().deleteAllInCacheWithObjectIdPredicate(Book.class, objectId);
	}
	
	/**
	 * Deletes all Books in the local caching database based on the scope
	 * @param scope The name of the scope to request. For valid scopes please see @Book.Scopes
	 */
	public static void deleteAllInCacheWithScopePredicate(String scope) {
		APSDKSetup.getCacheManager().deleteAllInCacheWithScopePredicate(Book.class, scope);
	}
	
	/**
	 * Uses the same eleven values as equals(); add or remove a field in both or equal Books may
	 * hash differently. The seeds 17 and 37 must be odd and non-zero for HashCodeBuilder. Because
	 * every value is mutable, a Book whose field changes after it is put in a hash set or map can
	 * no longer be found there.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
			.append(bookType)			.append(documentSize)			.append(flipUrl)			.append(keywords)			.append(name)			.append(pageCount)			.append(pdfUrl)			.append(publishedOn)			.append(sectionNumber)			.append(shortDesc)			.append(getObjectId())
		.toHashCode();
	}
	
	/**
	 * Compares every mapped field plus the object id, so two Books with the same id but one stale
	 * field are not equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Exact class match rather than instanceof; Book is final, so this only rejects other
		// types and null.
		if ((obj == null) || (obj.getClass() != getClass())) {
			return false;
		}
		Book other = (Book) obj;
		return new EqualsBuilder()
			.append(bookType, other.bookType)			.append(documentSize, other.documentSize)			.append(flipUrl, other.flipUrl)			.append(keywords, other.keywords)			.append(name, other.name)			.append(pageCount, other.pageCount)			.append(pdfUrl, other.pdfUrl)			.append(publishedOn, other.publishedOn)			.append(sectionNumber, other.sectionNumber)			.append(shortDesc, other.shortDesc)			.append(getObjectId(), other.getObjectId())
		.isEquals();
	}
	
	/**
	 * These names are the keys under which the static blocks register scopes in queryScopes;
	 * changing a value here changes which registered scope a lookup finds.
	 */
	public static class Scopes {
		public static final String ALL = "all";
		
		public static final String EXACT_MATCH = "exact_match";
		
		public static final String COUNT = "count";
		
		public static final String COUNT_EXACT_MATCH = "count_exact_match";
		
		public static final String GET_SUPPLEMENTAL_DIGEST = "get_supplemental_digest";
		
		public static final String KEYWORD_SEARCH = "keyword_search";
		
		public static final String GET_FULL_DIGEST = "get_full_digest";
		
		public static final String GET_FULL_DIGEST_AND_SECTIONS = "get_full_digest_and_sections";
		
		public static final String GET_SUPP_AND_SECTIONS = "get_supp_and_sections";
		
		public static final String GET_DIGEST_SECTION = "get_digest_section";
		
		public static final String GET_SUPPLEMENTAL_DIGEST_SECTIONS = "get_supplemental_digest_sections";
		
	}
}
