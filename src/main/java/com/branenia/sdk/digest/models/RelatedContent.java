/*
 * Holds one related-content record whose fields Gson maps to and from snake_case JSON keys, and
 * gives it accessors, a field-by-field deep copy, and equals and hashCode built over the same
 * twelve values. At class load a static block fills two class-wide maps, one with six named query
 * scopes and one with a single role. getQueryScopes and getRoles expose these maps, and
 * setQueryScopes can replace the scope map. The static helpers pass RelatedContent.class either to
 * inherited APObject fetch and query methods or to the cache manager from APSDKSetup, so each
 * result comes back typed as this class.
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

/**
 * RelatedContent Models <p>
 * 
 * <b>Parameters</b>
 * <dl>
 *      <dt>id</dt>
 *      <dd><code><b>Type:</b> ObjectId</code></dd>
 *      
 *      <dt>document_number</dt>
 *      <dd><code><b>Type:</b> String</code></dd>
 *      
 *      <dt>document_size</dt>
 *      <dd><code><b>Type:</b> String</code></dd>
 *      
 *      <dt>document_type</dt>
 *      <dd><code><b>Type:</b> String</code></dd>
 *      
 *      <dt>keywords</dt>
 *      <dd><code><b>Type:</b> String</code></dd>
 *      
 *      <dt>link_type</dt>
 *      <dd><code><b>Type:</b> String</code></dd>
 *      
 *      <dt>page_count</dt>
 *      <dd><code><b>Type:</b> Integer</code></dd>
 *      
 *      <dt>parent_id</dt>
 *      <dd><code><b>Type:</b> Integer</code></dd>
 *      
 *      <dt>published_on</dt>
 *      <dd><code><b>Type:</b> Date</code></dd>
 *      
 *      <dt>short_desc</dt>
 *      <dd><code><b>Type:</b> String</code></dd>
 *      
 *      <dt>title</dt>
 *      <dd><code><b>Type:</b> String</code></dd>
 *      
 *      <dt>url</dt>
 *      <dd><code><b>Type:</b> String</code></dd>
 * </dl>
 * 
 * <br><br>
 * 
 * <b>Scopes</b>
 * <dl>
 *      <dt>all</dt>
 * 
 *      <dt>exact_match</dt>
 * 
 *      <dt>count</dt>
 * 
 *      <dt>count_exact_match</dt>
 * 
 *      <dt>get_related_content_by_book_id</dt>
 *      <dd>
 *      <br>
 *      <dl>
 *          <dt><b>Parameters</b></dt>
 *          <dd><b>parent_id:</b></dd>
 *      </dl>
 *      </dd>
 * 
 *      <dt>keyword_search</dt>
 *      <dd>
 *      <br>
 *      <dl>
 *          <dt><b>Parameters</b></dt>
 *          <dd><b>short_desc</b></dd>
 *      </dl>
 *      </dd>
 * </dl>
 */
public final class RelatedContent extends APObject implements IAuthorizable {

    /* Scope Keys */
    
    public static class Scopes {
        /**
         * These names match the keys that the static block registers in queryScopes, so a caller
         * can pass them as the scope argument of query or fetchInCache; a scope added here also
         * needs a matching registration in the static block.
         */
        public static final String ALL = "all";
        public static final String EXACT_MATCH = "exact_match";
        public static final String COUNT = "count";
        public static final String COUNT_EXACT_MATCH = "count_exact_match";
        public static final String GET_RELATED_CONTENT_BY_BOOK_ID = "get_related_content_by_book_id";
        public static final String KEYWORD_SEARCH = "keyword_search";
    }
        
    /* Constants */
    
    private static final long serialVersionUID = 1L;
    private static final String TAG = "RelatedContent";
    /**
     * Shared by every instance; deleteInCache uses it to report a delete attempted without an
     * object id.
     */
    private static Log log = LogFactory.getLog(RelatedContent.class);

    /* Fields */

    @SerializedName("id")
    @Expose
    private ObjectId id;

    
    /* Fields */
    
    @Expose
    @SerializedName("document_number")
    private String documentNumber;
    @Expose
    @SerializedName("document_size")
    private String documentSize;
    @Expose
    @SerializedName("document_type")
    private String documentType;
    @Expose
    @SerializedName("keywords")
    private String keywords;
    @Expose
    @SerializedName("link_type")
    private String linkType;
    /**
     * Integer rather than int, so a key missing from the JSON leaves null here instead of zero,
     * and copy, equals and hashCode handle that null.
     */
    @Expose
    @SerializedName("page_count")
    private Integer pageCount;
    /**
     * The get_related_content_by_book_id scope registered in the static block names this field's
     * JSON key, parent_id, as its query field.
     */
    @Expose
    @SerializedName("parent_id")
    private Integer parentId;
    @Expose
    @SerializedName("published_on")
    private Date publishedOn;
    /**
     * The keyword_search scope registered in the static block names this field's JSON key,
     * short_desc, as its query field.
     */
    @Expose
    @SerializedName("short_desc")
    private String shortDesc;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("url")
    private String url;

    
    /* Field Accessors */

    /* 
     * Return the object id. 
     * 
     * @see com.branenia.sdk.APObject#getObjectId()
     */
    @Override
    public ObjectId getObjectId() {
        return id;
    }

    /* 
     * Set the object id. 
     * 
     * @see com.branenia.sdk.APObject#setObjectId(com.branenia.rails_droid.ObjectId)
     */
    @Override
    public void setObjectId(ObjectId id) {
        this.id = id;
    }   
    
    /**
     * get the RelatedContent's id
     */
    public ObjectId getId() {
        return getObjectId();
    }

    /**
     * set the RelatedContent's id
     */
    public void setId(ObjectId id) {
        setObjectId(id);
    }
    
    /**
     * set the RelatedContent's id from its string form
     */
    public void setIdAsString(String id) {
        // The string is parsed by the ObjectId constructor, so its accepted format and its
        // handling of bad input come from ObjectId rather than from this class.
        setObjectId(new ObjectId(id));
    }
    
 
    /**
     * get the RelatedContent's documentNumber
     */
    public String getDocumentNumber() {
        return documentNumber;
    }

       
    /**
     * set the RelatedContent's documentNumber
     */
    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }
    
    /**
     * get the RelatedContent's documentSize
     */
    public String getDocumentSize() {
        return documentSize;
    }

       
    /**
     * set the RelatedContent's documentSize
     */
    public void setDocumentSize(String documentSize) {
        this.documentSize = documentSize;
    }
    
    /**
     * get the RelatedContent's documentType
     */
    public String getDocumentType() {
        return documentType;
    }

       
    /**
     * set the RelatedContent's documentType
     */
    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }
    
    /**
     * get the RelatedContent's keywords
     */
    public String getKeywords() {
        return keywords;
    }

       
    /**
     * set the RelatedContent's keywords
     */
    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
    
    /**
     * get the RelatedContent's linkType
     */
    public String getLinkType() {
        return linkType;
    }

       
    /**
     * set the RelatedContent's linkType
     */
    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }
    
    /**
     * get the RelatedContent's pageCount
     */
    public Integer getPageCount() {
        return pageCount;
    }

       
    /**
     * set the RelatedContent's pageCount
     */
    public void setPageCount(Integer pageCount) {
        this.pageCount = pageCount;
    }
    
    /**
     * get the RelatedContent's parentId
     */
    public Integer getParentId() {
        return parentId;
    }

       
    /**
     * set the RelatedContent's parentId
     */
    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }
    
    /**
     * get the RelatedContent's publishedOn
     */
    public Date getPublishedOn() {
        return publishedOn;
    }

       
    /**
     * set the RelatedContent's publishedOn
     */
    public void setPublishedOn(Date publishedOn) {
        this.publishedOn = publishedOn;
    }
    
    /**
     * get the RelatedContent's shortDesc
     */
    public String getShortDesc() {
        return shortDesc;
    }

       
    /**
     * set the RelatedContent's shortDesc
     */
    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }
    
    /**
     * get the RelatedContent's title
     */
    public String getTitle() {
        return title;
    }

       
    /**
     * set the RelatedContent's title
     */
    public void setTitle(String title) {
        this.title = title;
    }
    
    /**
     * get the RelatedContent's url
     */
    public String getUrl() {
        return url;
    }

       
    /**
     * set the RelatedContent's url
     */
    public void setUrl(String url) {
        this.url = url;
    }
    
    /* Utilities */
    
    public static final RelatedContent copy(RelatedContent orig) {
        // Gives each non-null field its own new object: the id through the ObjectId copy
        // constructor, the date by rebuilding it from getTime, and the strings and integers
        // through their constructors. A field that is null in the original is skipped, so it stays
        // null in the copy. Passing a null original throws NullPointerException at the first
        // getter call.
        RelatedContent newObject = new RelatedContent();
        if (orig.getId() != null) {
            newObject.setId(new ObjectId(orig.getId()));
        }
        if (orig.getDocumentNumber() != null) {
            newObject.setDocumentNumber(new String(orig.getDocumentNumber()));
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
        if (orig.getPageCount() != null) {
            newObject.setPageCount(new Integer(orig.getPageCount()));
        }
        if (orig.getParentId() != null) {
            newObject.setParentId(new Integer(orig.getParentId()));
        }
        if (orig.getPublishedOn() != null) {
            // Date is mutable, so copying the milliseconds keeps a later setTime on either object
            // from changing the other.
            newObject.setPublishedOn(new Date(orig.getPublishedOn().getTime()));
        }
        if (orig.getShortDesc() != null) {
            newObject.setShortDesc(new String(orig.getShortDesc()));
        }
        if (orig.getTitle() != null) {
            newObject.setTitle(new String(orig.getTitle()));
        }
        if (orig.getUrl() != null) {
            newObject.setUrl(new String(orig.getUrl()));
        }
        return newObject;
    }
    
    
    /* ABSTRACT METHOD IMPLEMENTATIONS */
    
    public void setQueryScopes(Map<String, QueryScope> queryScopes) {
        // This is an instance method, yet it swaps the static map, so calling it on any one
        // instance changes the scopes that getQueryScopes returns for the whole class.
        RelatedContent.queryScopes = queryScopes;
    }

    /**
     * Static initializers run in source order, so both maps are created before the static block
     * below fills them; if the block moved above these declarations, the initializers would run
     * afterwards and replace the filled maps with empty ones.
     */
    private static Map<String, QueryScope> queryScopes = new HashMap<String, QueryScope>();
    private static Map<String, Role> roles = new HashMap<String, Role>();

    /* Registers the model's roles and query scopes */
    static {
        // Registers a single role, keyed by its name, in the map that getRoles returns; the flags
        // and null arguments are passed to Role unchanged.
        Role role = new Role("unauthenticated", Boolean.valueOf(true), Boolean.valueOf(false), Boolean.valueOf(false),
                Boolean.valueOf(false), null, null, null);
        roles.put(role.getName(), role);
        // Each scope is stored under its own name, so looking up Scopes.ALL, for example, returns
        // this QueryScope object.
        QueryScope scope = new QueryScope();
        scope.setName("all");
        queryScopes.put(scope.getName(), scope);
        QueryScope scope1 = new QueryScope();
        scope1.setName("exact_match");
        queryScopes.put(scope1.getName(), scope1);
        QueryScope scope2 = new QueryScope();
        scope2.setName("count");
        queryScopes.put(scope2.getName(), scope2);
        QueryScope scope3 = new QueryScope();
        scope3.setName("count_exact_match");
        queryScopes.put(scope3.getName(), scope3);
        // This scope, unlike the plain ones above, also carries a query field tied to parent_id,
        // made assignable before setValue is called on it.
        QueryScope scope4 = new QueryScope();
        scope4.setName("get_related_content_by_book_id");
        QueryField field = new QueryField();
        field.setIsAssignable(true);
        field.setFieldName("parent_id");
        field.setParamName("false");
        try {
            field.setValue("true");
        } catch (UnassignableQueryFieldException e) {}
        // The field is stored in the scope's field map under its param name, so that name is the
        // key a later lookup must use.
        scope4.getQueryFields().put(field.getParamName(), field);
        queryScopes.put(scope4.getName(), scope4);
        // Built the same way as the previous scope, but its query field is tied to short_desc.
        QueryScope scope5 = new QueryScope();
        scope5.setName("keyword_search");
        QueryField field1 = new QueryField();
        field1.setIsAssignable(true);
        field1.setFieldName("short_desc");
        field1.setParamName("false");
        try {
            field1.setValue("true");
        } catch (UnassignableQueryFieldException e) {}
        scope5.getQueryFields().put(field1.getParamName(), field1);
        queryScopes.put(scope5.getName(), scope5);
    }

    /**
     * Access to static queryScopes
     */
    public static Map<String, QueryScope> getQueryScopes() {
        // Returns the live map rather than a copy, so changes a caller makes to it affect every
        // later scope lookup for this class.
        return queryScopes;
    }

    /**
     * Get the roles of the model
     */
    @Override
    public Map<String, Role> getRoles() {
        // Returns the static map, so every instance reports the same roles.
        return roles;
    }

    
    /* GENERATED HELPER METHODS */

    public static RelatedContent fetch(String id) throws RemoteRequestException {
        // Passing the class lets the generic APObject fetch build the result as a RelatedContent;
        // the other remote helpers below do the same.
        return RelatedContent.fetch(id, RelatedContent.class);
    }

    public static RelatedContent fetchInBackground(String id,
            IAPFutureCallback<RelatedContent> callback) {
        return RelatedContent.fetchInBackground(id, RelatedContent.class, callback);
    }

    public static List<RelatedContent> query(String scope) throws RemoteRequestException {
        // Null params, offset and limit are passed on unchanged, so the inherited query decides
        // what no filter and no paging mean.
        return RelatedContent.query(scope, null, null, null, RelatedContent.class);
    }

    public static List<RelatedContent> query(String scope, Map<String, String> params,
            Integer offset, Integer limit) throws RemoteRequestException {
        return RelatedContent.query(scope, params, offset, limit, RelatedContent.class);
    }

    public static List<RelatedContent> query(String scope, Map<String, String> params)
            throws RemoteRequestException {
        return RelatedContent.query(scope, params, null, null, RelatedContent.class);
    }

    public static List<RelatedContent> queryInBackground(String scope, Map<String, String> params,
            IAPFutureCallback<List<RelatedContent>> callback) {
        return RelatedContent.queryInBackground(scope, params, null, null, RelatedContent.class,
                callback);
    }

    public static List<RelatedContent> queryInBackground(String scope,
            IAPFutureCallback<List<RelatedContent>> futureCallback) {
        // Resolves to the five-argument overload below with null params, offset and limit, which
        // then passes the class to the inherited method.
        return queryInBackground(scope, null, null, null, futureCallback);
    }

    public static List<RelatedContent> queryInBackground(String scope, Integer offset, Integer limit,
            IAPFutureCallback<List<RelatedContent>> futureCallback) {
        return queryInBackground(scope, null, offset, limit, futureCallback);
    }
    
    public static List<RelatedContent> queryInBackground(String scope, Map<String, String> params,
            Integer offset, Integer limit, IAPFutureCallback<List<RelatedContent>> callback) {
        return RelatedContent.queryInBackground(scope, params, offset, limit, RelatedContent.class,
                callback);
    }
    
    public static String aggregateQuery(String scope, Map<String, String> params)
            throws RemoteRequestException {
        // Returns the raw String that the inherited method produces instead of a list of objects,
        // so it suits scopes such as count, whose result is not a list of records.
        return RelatedContent.aggregateQuery(scope, params, RelatedContent.class);
    }

    public static void aggregateQueryInBackground(String scope, Map<String, String> params,
            IAPFutureCallback<String> callback) {
        RelatedContent.aggregateQueryInBackground(scope, params, RelatedContent.class, callback);
    }

    /* Cache Methods */
    
    public static void deleteAllInCache() {
        APObject.deleteAllInCache();
    }
    
    public static List<RelatedContent> loadAllInCache() {
        // Reads every cached record of this class through the cache manager, with no scope or
        // paging filter.
        return APSDKSetup.getCacheManager().loadAllInCache(RelatedContent.class);
    }
    
    public static List<RelatedContent> loadInCache(Integer offset, Integer limit) {
        return null;
    }
    
    public void updateInCache() {
        // Passes this object itself, so whatever the cache manager writes comes from the object's
        // current field values.
        APSDKSetup.getCacheManager().updateInCache(RelatedContent.class, this);
    }

    public void saveInCache() {
        // Passes a null scope, which saves the object without one.
        saveInCache(null);
    }
    
    @Override
    public void saveInCache(String scope) {
        // The scope given here becomes part of the cache entry, so fetchInCacheWithScopePredicate
        // can later find the object under that scope.
        APSDKSetup.getCacheManager().saveInCache(RelatedContent.class, this, scope);
    }
    
    @Override
    public void saveInCacheWithRequest(IAPCachedRequest request) {
        // Stores the object together with a cached request object instead of a bare scope, so
        // fetchInCacheWithAPCachedRequestPredicate can later match it.
        APSDKSetup.getCacheManager().saveInCacheWithRequest(RelatedContent.class, this, request);
    }
    
    public void deleteInCache() {
        // Deletion is keyed on the id's string form, so an object whose id was never set cannot be
        // found in the cache; that case only writes an info log and deletes nothing.
        if (getObjectId() != null) {
            deleteAllInCacheWithObjectIdPredicate(getObjectId().stringify());
	} else {
            log.info("Cannot delete in local cache since the objectId is not set");
        }
    }
    
    
    public static List<RelatedContent> fetchInCacheWithObjectIdPredicate(String id) {        
        return APSDKSetup.getCacheManager().fetchInCacheWithObjectIdPredicate(
                                                                RelatedContent.class, id);
    }
    
    public static List<RelatedContent> fetchInCacheWithParameterPredicate(String scope, Map<String, String> paramValues) {
        return APSDKSetup.getCacheManager().fetchInCacheWithParameterPredicate(RelatedContent.class, scope, paramValues);
    }
    
    public static List<RelatedContent> fetchInCacheWithScopePredicate(String scope, Integer offset, Integer limit) {
        // Fills in null params so the call reaches the four-argument overload; the one-argument
        // overload below goes through here with null offset and limit as well.
        return fetchInCacheWithScopePredicate(scope, null, offset, limit);
    }
    
    public static List<RelatedContent> fetchInCacheWithScopePredicate(String scope) {
        return fetchInCacheWithScopePredicate(scope, null, null);
    }
    
    public static List<RelatedContent> fetchInCacheWithScopePredicate(String scope, Map<String, String> params) {
        return fetchInCacheWithScopePredicate(scope, params, null, null);
    }
    
    public static List<RelatedContent> fetchInCacheWithScopePredicate(String scope, Map<String, String> params, Integer offset, Integer limit) {        
        // Every scope-predicate overload ends here, handing the scope, params and paging to the
        // cache manager along with the class.
        return APSDKSetup.getCacheManager().fetchInCacheWithScopePredicate(
                                                         RelatedContent.class, scope, params, offset, limit);
    }
    
    public static List<RelatedContent> fetchInCacheWithAPCachedRequestPredicate(IAPCachedRequest newRequest) {        
        return APSDKSetup.getCacheManager().fetchInCacheWithAPCachedRequestPredicate(
                                                                RelatedContent.class, newRequest);
    }
    
    public static List<RelatedContent> fetchInCacheWithLatestAPCachedRequestPredicate(String scope, Map<String, String> params, Integer offset, Integer limit) {        
        // Forwards the same arguments as the scope fetch, but to the cache manager's lookup for
        // the latest cached request.
        return APSDKSetup.getCacheManager().fetchInCacheWithLatestAPCachedRequestPredicate(
                                                                    RelatedContent.class, scope, params, offset, limit);
    }
    
    public static List<RelatedContent> fetchInCacheWithPredicates(Map<String, String> paramValues) {        
        return APSDKSetup.getCacheManager().fetchInCacheWithPredicates(
                RelatedContent.class, paramValues);
    }    
      
    public static void deleteAllInCacheWithObjectIdPredicate(String id) {      
        APSDKSetup.getCacheManager().deleteAllInCacheWithObjectIdPredicate(
                RelatedContent.class, id);
    }

    public static void deleteAllInCacheWithScopePredicate(String scope) {
        APSDKSetup.getCacheManager().deleteAllInCacheWithScopePredicate(
                RelatedContent.class, scope);
    }
    
    
    @Override
    public int hashCode() {
        // Uses the same twelve values, in the same order, as equals, so two objects that equals
        // calls equal get the same hash; the seeds 17 and 37 must be odd numbers, as
        // HashCodeBuilder requires.
        return new HashCodeBuilder(17, 37).append(this.documentNumber)
                .append(this.documentSize)
                .append(this.documentType)
                .append(this.keywords)
                .append(this.linkType)
                .append(this.pageCount)
                .append(this.parentId)
                .append(this.publishedOn)
                .append(this.shortDesc)
                .append(this.title)
                .append(this.url)
                .append(this.getObjectId())
                .toHashCode();
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Comparing exact classes instead of using instanceof keeps the check symmetric; since the
        // class is final, no subclass can make it differ.
        if ((obj == null) || (obj.getClass() != this.getClass())) {
            return false;
        }
        RelatedContent rhs = (RelatedContent) obj;

        // Each pair is compared with its own equals, so dates match only to the millisecond and a
        // null matches only a null. Whether two separately built ids match depends on how ObjectId
        // defines equals.
        return new EqualsBuilder().append(documentNumber, rhs.documentNumber)
                .append(documentSize, rhs.documentSize)
                .append(documentType, rhs.documentType)
                .append(keywords, rhs.keywords)
                .append(linkType, rhs.linkType)
                .append(pageCount, rhs.pageCount)
                .append(parentId, rhs.parentId)
                .append(publishedOn, rhs.publishedOn)
                .append(shortDesc, rhs.shortDesc)
                .append(title, rhs.title)
                .append(url, rhs.url)
                .append(this.getObjectId(), rhs.getObjectId())
                .isEquals();
    }

           
    

}
