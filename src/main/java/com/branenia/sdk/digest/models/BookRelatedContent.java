/*
 * A model for one record that links a book id to a related-content id, plus static helpers that
 * act on records of this type. Remote fetches and queries go to APObject with this class as the
 * type token, and cache work goes to the cache manager from APSDKSetup. The relation getters
 * lazily fetch the Book or RelatedContent by its stored id, save it in the cache, and attach it to
 * the cached copy of this record found by object id. The role and query-scope maps are static,
 * filled once in the static initializer and shared by every instance.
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
import com.branenia.sdk.cache.greendao.CacheManager;
import com.branenia.sdk.query.QueryScope;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class BookRelatedContent extends APObject implements IAuthorizable
{
	/**
	 * Used only for info messages from the relation getters and from deleteInCache.
	 */
	private static Log log = LogFactory.getLog(com.branenia.sdk.digest.models.BookRelatedContent.class);
	private static final String TAG = "BookRelatedContent";
	private static final long serialVersionUID = 1L;
	/**
	 * Static and shared, so replacing it through setQueryScopes changes what every instance and
	 * getQueryScopes see.
	 */
	private static Map<String, QueryScope> queryScopes = new HashMap<String, QueryScope>();
	/**
	 * Returned by getRoles, which IAuthorizable requires; the static initializer fills it with one
	 * entry.
	 */
	private static Map<String, Role> roles = new HashMap<String, Role>();

	/**
	 * Held here rather than in APObject; getObjectId, setObjectId, getId and setId all read or
	 * write this one field.
	 */
	@Expose @SerializedName("id") private ObjectId id;

	@Expose @SerializedName("book_id") private Integer bookId;
	@Expose @SerializedName("related_content_id") private Integer relatedContentId;


	/**
	 * Not marked with Expose, unlike the id fields. It stays null until getBook fetches it, and
	 * copy does not carry it over.
	 */
	private Book book = null;
	/**
	 * Filled lazily by getRelatedContent in the same way that book is filled by getBook.
	 */
	private RelatedContent relatedContent = null;

	static
	{

		// The key is taken from the role's own name, so looking up "unauthenticated" in roles
		// returns this object.
		com.branenia.sdk.acl.Role roleUnauthenticated = new com.branenia.sdk.acl.Role("unauthenticated", true, false, false, false, null, null, null);
		roles.put(roleUnauthenticated.getName(), roleUnauthenticated);

		// Four scopes, each keyed by its own name; the names match the string constants in Scopes,
		// so those constants work as keys into queryScopes.
		QueryScope scopeAll = new QueryScope();
		scopeAll.setName("all");
		queryScopes.put(scopeAll.getName(), scopeAll);
		QueryScope scopeExactMatch = new QueryScope();
		scopeExactMatch.setName("exact_match");
		queryScopes.put(scopeExactMatch.getName(), scopeExactMatch);
		QueryScope scopeCount = new QueryScope();
		scopeCount.setName("count");
		queryScopes.put(scopeCount.getName(), scopeCount);
		QueryScope scopeCountExactMatch = new QueryScope();
		scopeCountExactMatch.setName("count_exact_match");
		queryScopes.put(scopeCountExactMatch.getName(), scopeCountExactMatch);
	}

	/**
	 * Compile-time names for the scope keys registered in the static initializer.
	 */
	public static class Scopes
	{

		public static final String COUNT = "count";
		public static final String COUNT_EXACT_MATCH = "count_exact_match";
		public static final String ALL = "all";
		public static final String EXACT_MATCH = "exact_match";
	}	

	public BookRelatedContent()
	{

		super();

	}


	@Override
	public ObjectId getObjectId()
	{
		return this.id;
	}

	@Override
	public void setObjectId(ObjectId id)
	{
		this.id = id;
	}

	public ObjectId getId() {
		return this.getObjectId();
	}

	public void setId(ObjectId id) {
		this.setObjectId(id);
	}

	/**
	 * Wraps the string in a new ObjectId; any parsing or validation is up to the ObjectId
	 * constructor.
	 */
	public void setIdAsString(String id) {
		this.setObjectId(new ObjectId(id));
	}



	public Integer getBookId()
	{
		return bookId;
	}
	public void setBookId(Integer bookId)
	{
		this.bookId = bookId;
	}


	public Integer getRelatedContentId()
	{
		return relatedContentId;
	}
	public void setRelatedContentId(Integer relatedContentId)
	{
		this.relatedContentId = relatedContentId;
	}




	/**
	 * Builds a fresh object field by field: a new ObjectId from the original's id and newly boxed
	 * Integers for the two ids. Null fields stay null in the copy. The loaded book and
	 * relatedContent are not copied, so the copy fetches them again on first use. A null orig
	 * throws NullPointerException at orig.getId().
	 */
	public static final BookRelatedContent copy(BookRelatedContent orig)
	{

		BookRelatedContent newObject = new BookRelatedContent();
		if(orig.getId() != null)
		{
			newObject.setId(new ObjectId(orig.getId()));
		}

		if(orig.getBookId() != null)
		{
			newObject.setBookId(new Integer(orig.getBookId().intValue()));
		}
		if(orig.getRelatedContentId() != null)
		{
			newObject.setRelatedContentId(new Integer(orig.getRelatedContentId().intValue()));
		}

		return newObject;
	}


	/**
	 * Although this is an instance method, it writes the static field, replacing the scope map for
	 * the whole class.
	 */
	public void setQueryScopes(Map<String, QueryScope> queryScopes)
	{
		com.branenia.sdk.digest.models.BookRelatedContent.queryScopes = queryScopes;
	}
	public static Map<String, QueryScope> getQueryScopes()
	{
		return queryScopes;
	}
	@Override
	public Map<String, Role> getRoles()
	{
		return roles;
	}
	


	/**
	 * Blocking fetch by id; the class token tells APObject which type to build.
	 */
	public static BookRelatedContent fetch(String id) throws RemoteRequestException
	{
		return APObject.fetch(id, com.branenia.sdk.digest.models.BookRelatedContent.class);
	}
	public static BookRelatedContent fetchInBackground(String id, IAPFutureCallback<BookRelatedContent> callback)
	{
		return APObject.fetchInBackground(id, com.branenia.sdk.digest.models.BookRelatedContent.class, callback);
	}


	/**
	 * Each query overload passes null for the arguments it lacks and ends in the four-argument
	 * form; what a null offset, limit or parameter map means is decided by APObject.query.
	 */
	public static List<BookRelatedContent> query(String querySignature) throws RemoteRequestException
	{
		return query(querySignature, null, null, null);
	}
	public static List<BookRelatedContent> query(String querySignature,
		Map<String, String> queryParameters,
		Integer offset, Integer limit) throws RemoteRequestException
	{
		return APObject.query(querySignature, queryParameters,
		offset, limit, com.branenia.sdk.digest.models.BookRelatedContent.class);
	}
	public static List<BookRelatedContent> query(String querySignature, Map<String, String> queryParameters)
		throws RemoteRequestException
	{
		return query(querySignature, queryParameters, null, null);
	}
	/**
	 * Like the blocking overloads, these fill missing arguments with null and end in the
	 * five-argument form below.
	 */
	public static List<BookRelatedContent> queryInBackground(String querySignature, Map<String, String> queryParameters,
		IAPFutureCallback<List<BookRelatedContent>> callback)
	{
		return queryInBackground(querySignature, queryParameters, null, null, callback);
	}
	public static List<BookRelatedContent> queryInBackground(String querySignature,
		IAPFutureCallback<List<BookRelatedContent>> futureCallback)
	{
		return queryInBackground(querySignature, null, null, null, futureCallback);
	}
	public static List<BookRelatedContent> queryInBackground(String querySignature,
		Integer offset, Integer limit, IAPFutureCallback<List<BookRelatedContent>> futureCallback)
	{
		return queryInBackground(querySignature, null, offset, limit, futureCallback);
	}
	public static List<BookRelatedContent> queryInBackground(String querySignature,
		Map<String, String> queryParameters, Integer offset, Integer limit,
		IAPFutureCallback<List<BookRelatedContent>> callback)
	{
		return APObject.queryInBackground(querySignature, queryParameters,
		offset, limit, com.branenia.sdk.digest.models.BookRelatedContent.class, callback);
	}

	/**
	 * Returns the aggregate result as a String rather than as model objects.
	 */
	public static String aggregateQuery(String querySignature, Map<String, String> queryParameters)
		throws RemoteRequestException
	{
		return APObject.aggregateQuery(querySignature, queryParameters,
		com.branenia.sdk.digest.models.BookRelatedContent.class );
	}

	public static void aggregateQueryInBackground(String querySignature,
		Map<String, String> queryParameters, IAPFutureCallback<String> futureCallback
	)
	{
		APObject.aggregateQueryInBackground(querySignature,
		queryParameters, com.branenia.sdk.digest.models.BookRelatedContent.class,
		futureCallback);
	}


	/**
	 * Unlike the other cache helpers here, this passes no class argument.
	 */
	public static void deleteAllInCache()
	{
		APObject.deleteAllInCache();
	}

	public static List<BookRelatedContent> loadAllInCache()
	{
		// Goes through the manager from APSDKSetup, as the other cache helpers do.
		com.branenia.sdk.cache.ICacheManager manager = APSDKSetup.getCacheManager();
		return manager.loadAllInCache(com.branenia.sdk.digest.models.BookRelatedContent.class);
	}

	public static List<BookRelatedContent> loadInCache(Integer offset, Integer limit)
	{
		//TODO: implement limit offset (paging) implementation locally
		return null;
	}


	/**
	 * Passing true delegates to getBook(), which fetches only when nothing is loaded yet. Passing
	 * false returns the field as is, which may be null. A null Boolean throws NullPointerException
	 * when it is unboxed.
	 */
	public Book getBook(Boolean fetchRemotely) throws RemoteRequestException
	{
		Book toReturn = null;

		if (fetchRemotely)
		{
			toReturn = this.getBook();
		}
		else
		{
			toReturn = this.book;
		}

		return toReturn;

	}
	public Book getBook() throws RemoteRequestException
	{
		// Fetches only when no book is loaded and bookId is set; otherwise it returns the current
		// field, which is null when bookId is null. For example, bookId 42 leads to
		// Book.fetch("42").
		if( this.book == null && this.getBookId() != null )
		{

			this.book = Book.fetch(this.getBookId().toString());

			// Update the cache.
			this.book.saveInCache();

			// Update the relation if this object is cached.
			List<BookRelatedContent> cachedObjects = this.getObjectId() == null ? null : com.branenia.sdk.cache.greendao.CacheManager.getInstance().fetchInCacheWithObjectIdPredicate(com.branenia.sdk.digest.models.BookRelatedContent.class, this.getObjectId().stringify());
			if ((cachedObjects != null) && !cachedObjects.isEmpty())
			{
				// Only the first cached match gets the relation, even if several records share the
				// object id.
				BookRelatedContent cachedBookRelatedContent = cachedObjects.get(0);
				// The cached entry is a separate instance from this one, so its field is set here
				// and then written back with updateInCache.
				cachedBookRelatedContent.book = this.book;
				cachedBookRelatedContent.updateInCache();

				log.info("Attached a relation, " + ReflectionToStringBuilder.reflectionToString(this.book) + "\n to "+ ReflectionToStringBuilder.reflectionToString(cachedBookRelatedContent));
			}
			else
			{
				log.info("No relation to attach.");
			}
		}

		return this.book;
	}
	/**
	 * The result goes only to the callback and is never stored in this.book. A null bookId throws
	 * NullPointerException at toString.
	 */
	public void getBook(IAPFutureCallback<Book> callback)
	{
		Book.fetchInBackground(this.getBookId().toString(), callback);
	}





	/**
	 * Same choice as getBook(Boolean), but for the related-content relation.
	 */
	public RelatedContent getRelatedContent(Boolean fetchRemotely) throws RemoteRequestException
	{
		RelatedContent toReturn = null;

		if (fetchRemotely)
		{
			toReturn = this.getRelatedContent();
		}
		else
		{
			toReturn = this.relatedContent;
		}

		return toReturn;

	}
	public RelatedContent getRelatedContent() throws RemoteRequestException
	{
		// Same steps as getBook(): fetch by relatedContentId, save the result in the cache, then
		// attach it to the first cached record with this object id.
		if( this.relatedContent == null && this.getRelatedContentId() != null )
		{

			this.relatedContent = RelatedContent.fetch(this.getRelatedContentId().toString());

			// Update the cache.
			this.relatedContent.saveInCache();

			// Update the relation if this object is cached.
			List<BookRelatedContent> cachedObjects = this.getObjectId() == null ? null : com.branenia.sdk.cache.greendao.CacheManager.getInstance().fetchInCacheWithObjectIdPredicate(com.branenia.sdk.digest.models.BookRelatedContent.class, this.getObjectId().stringify());
			if ((cachedObjects != null) && !cachedObjects.isEmpty())
			{
				BookRelatedContent cachedBookRelatedContent = cachedObjects.get(0);
				cachedBookRelatedContent.relatedContent = this.relatedContent;
				cachedBookRelatedContent.updateInCache();

				log.info("Attached a relation, " + ReflectionToStringBuilder.reflectionToString(this.relatedContent) + "\n to "+ ReflectionToStringBuilder.reflectionToString(cachedBookRelatedContent));
			}
			else
			{
				log.info("No relation to attach.");
			}
		}

		return this.relatedContent;
	}
	/**
	 * The result goes only to the callback and is not stored in the relatedContent field; a null
	 * relatedContentId throws at toString.
	 */
	public void getRelatedContent(IAPFutureCallback<RelatedContent> callback)
	{
		RelatedContent.fetchInBackground(this.getRelatedContentId().toString(), callback);
	}





	/**
	 * Called by the relation getters on the cached copy after they set its relation field.
	 */
	public void updateInCache()
	{
		APSDKSetup.getCacheManager().updateInCache(com.branenia.sdk.digest.models.BookRelatedContent.class, this);
	}


	public void saveInCache()
	{
		// A null scope is passed on to the manager as the meaning of "no scope".
		this.saveInCache(null);
	}
	@Override
	public void saveInCache(String scope)
	{
		APSDKSetup.getCacheManager().saveInCache(com.branenia.sdk.digest.models.BookRelatedContent.class, this, scope);
	}
	@Override
	public void saveInCacheWithRequest(IAPCachedRequest request)
	{
		APSDKSetup.getCacheManager().saveInCacheWithRequest(com.branenia.sdk.digest.models.BookRelatedContent.class, this, request);
	}



	/**
	 * Deletes every cached entry with this object id, not only an entry matching this instance's
	 * other fields.
	 */
	public void deleteInCache()
	{
		if (this.getObjectId() != null)
		{
			BookRelatedContent.deleteAllInCacheWithObjectIdPredicate(this.getObjectId().stringify());
		}
		else
		{
			log.info("Cannot delete in local cache since the objectId is not set");
		}
	}


	public static List<BookRelatedContent> fetchInCacheWithObjectIdPredicate(String objectId)
	{
		return APSDKSetup.getCacheManager().fetchInCacheWithObjectIdPredicate(com.branenia.sdk.digest.models.BookRelatedContent.class, objectId );
	}

	public static List<BookRelatedContent> fetchInCacheWithParameterPredicate(String queryScope, Map<String, String> queryParameters)
	{
		return APSDKSetup.getCacheManager().fetchInCacheWithParameterPredicate(com.branenia.sdk.digest.models.BookRelatedContent.class, queryScope, queryParameters );
	}

	/**
	 * These overloads fill in null for missing arguments and end in the four-argument form that
	 * calls the manager.
	 */
	public static List<BookRelatedContent> fetchInCacheWithScopePredicate(String scope, Integer offset, Integer limit)
	{
		return fetchInCacheWithScopePredicate(scope, null, offset, limit);
	}

	public static List<BookRelatedContent> fetchInCacheWithScopePredicate(String queryScope)	
	{
		return fetchInCacheWithScopePredicate(queryScope, null, null);	
	}	


	public static List<BookRelatedContent> fetchInCacheWithScopePredicate(String queryScope, Map<String, String> queryParameters)
	{
		return fetchInCacheWithScopePredicate(queryScope, queryParameters, null, null);
	}

	public static List<BookRelatedContent> fetchInCacheWithScopePredicate(String queryScope, Map<String, String> queryParameters, Integer offset, Integer limit)
	{
		return APSDKSetup.getCacheManager().fetchInCacheWithScopePredicate(com.branenia.sdk.digest.models.BookRelatedContent.class, queryScope, queryParameters, offset, limit );
	}



	public static List<BookRelatedContent> fetchInCacheWithAPCachedRequestPredicate(IAPCachedRequest request)
	{
		return APSDKSetup.getCacheManager().fetchInCacheWithAPCachedRequestPredicate(com.branenia.sdk.digest.models.BookRelatedContent.class, request);
	}

	/**
	 * Unlike fetchInCacheWithScopePredicate, this goes through the manager's latest-cached-request
	 * lookup, with the same scope, parameters, offset and limit.
	 */
	public static List<BookRelatedContent> fetchInCacheWithLatestAPCachedRequestPredicate(String queryScope, Map<String, String> paramValues, Integer offset, Integer limit)
	{
		return APSDKSetup.getCacheManager().fetchInCacheWithLatestAPCachedRequestPredicate(com.branenia.sdk.digest.models.BookRelatedContent.class, queryScope, paramValues, offset, limit);
	}

	/**
	 * The predicate map is handed to the manager unchanged.
	 */
	public static List<BookRelatedContent> fetchInCacheWithPredicates(Map<String, String> predicates)
	{
		return APSDKSetup.getCacheManager().fetchInCacheWithPredicates(com.branenia.sdk.digest.models.BookRelatedContent.class, predicates);
	}

	public static void deleteAllInCacheWithObjectIdPredicate(String objectId)
	{
		APSDKSetup.getCacheManager().deleteAllInCacheWithObjectIdPredicate(com.branenia.sdk.digest.models.BookRelatedContent.class,objectId);
	}

	/**
	 * Removes cached entries of this class that were stored under the given scope name.
	 */
	public static void deleteAllInCacheWithScopePredicate(String scope)
	{
		APSDKSetup.getCacheManager().deleteAllInCacheWithScopePredicate(com.branenia.sdk.digest.models.BookRelatedContent.class,scope);
	}


	@Override
	public int hashCode() {
		// Uses the same three fields as equals, so equal objects hash alike; the loaded relations
		// are left out, so loading a book or related content does not change the hash.
		return new HashCodeBuilder(17, 37)
		.append(this.bookId)
		.append(this.relatedContentId)
		.append(this.getObjectId())
		.toHashCode();
	}



	@Override
	public boolean equals(Object obj) {
		boolean equals = false;
		if (this == obj) {
			equals = true;
		} else if (obj != null && obj.getClass() == this.getClass()){
			com.branenia.sdk.digest.models.BookRelatedContent other = (com.branenia.sdk.digest.models.BookRelatedContent) obj;

			equals =
			new EqualsBuilder()
			.append(this.bookId, other.bookId)
			.append(this.relatedContentId, other.relatedContentId)
			.append(this.getObjectId(), other.getObjectId())
			.isEquals();
		}

		return equals;
	}


}
