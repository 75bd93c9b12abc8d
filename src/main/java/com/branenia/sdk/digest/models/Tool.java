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

/**
 * Tool object.
 */
public final class Tool extends APObject implements IAuthorizable {
    private static final String TAG = "Tool";
    /**
     * If instances are written with Java serialization, changing this value makes streams written
     * before the change fail to read back with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * One logger for the whole class; in this file only deleteInCache writes to it.
     */
    private static Log log = LogFactory.getLog(Tool.class);

    /**
     * Scopes for endpoint api calls for Tool.
     */
    public static class Scopes {
        /** All scope. */
        public static final String ALL = "all";
        /** Exact match scope. */
        public static final String EXACT_MATCH = "exact_match";
        /** Count scope. */
        public static final String COUNT = "count";
        /** Count exact match scope. */
        public static final String COUNT_EXACT_MATCH = "count_exact_match";
        /** Tools sorted scope. */
        public static final String TOOLS_SORTED = "tools_sorted";
    }

    @SerializedName("id") @Expose private ObjectId id;

    @Override
    public ObjectId getObjectId() {
        return id;
    }
    @Override
    public void setObjectId(ObjectId id) {
        this.id = id;
    }
    /**
     * Alias for getObjectId, so both names always return the same value.
     */
    public ObjectId getId() {
        return getObjectId();
    }
    public void setId(ObjectId id) {
        setObjectId(id);
    }
    /**
     * Builds a new ObjectId from the string form. Null or malformed input is handled by the
     * ObjectId constructor.
     */
    public void setIdAsString(String id) {
        setObjectId(new ObjectId(id));
    }

    @SerializedName("large_url") @Expose private String largeUrl;
    public String getLargeUrl() {
        return largeUrl;
    }
    public void setLargeUrl(String largeUrl) {
        this.largeUrl = largeUrl;
    }

    @SerializedName("short_desc") @Expose private String shortDesc;
    public String getShortDesc() {
        return shortDesc;
    }
    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    @SerializedName("small_url") @Expose private String smallUrl;
    public String getSmallUrl() {
        return smallUrl;
    }
    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    /**
     * A boxed Integer, so an absent "sort_order" stays null rather than reading as 0. Callers that
     * unbox it must handle null.
     */
    @SerializedName("sort_order") @Expose private Integer sortOrder;
    public Integer getSortOrder() {
        return sortOrder;
    }
    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    @SerializedName("title") @Expose private String title;
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns a new Tool with separate String, Integer and ObjectId instances holding the same
     * values. Null fields stay null, because a fresh Tool starts with nulls. A null orig throws
     * NullPointerException at the first getter. Roles and query scopes are static and stay shared.
     */
    public static final Tool copy(Tool orig) {
        Tool newObject = new Tool();
        if (orig.getId() != null) {
            // Copy-constructs the id so the two objects don't hold the same ObjectId instance.
            newObject.setId(new ObjectId(orig.getId()));
        }
        if (orig.getLargeUrl() != null) {
            newObject.setLargeUrl(new String(orig.getLargeUrl()));
        }
        if (orig.getShortDesc() != null) {
            newObject.setShortDesc(new String(orig.getShortDesc()));
        }
        if (orig.getSmallUrl() != null) {
            newObject.setSmallUrl(new String(orig.getSmallUrl()));
        }
        if (orig.getSortOrder() != null) {
            // new Integer yields a distinct boxed instance. equals still matches by value, so the
            // copy equals the original.
            newObject.setSortOrder(new Integer(orig.getSortOrder()));
        }
        if (orig.getTitle() != null) {
            newObject.setTitle(new String(orig.getTitle()));
        }

        return newObject;
    }

    /**
     * Although this is an instance method, it replaces the map for the whole class, and
     * getQueryScopes on every Tool then returns it. The map is stored as given, not copied.
     */
    public void setQueryScopes(Map<String, QueryScope> queryScopes) {
        Tool.queryScopes = queryScopes;
    }

    /**
     * Returns the live class-wide map, so any change made through it affects every later lookup.
     */
    public static Map<String, QueryScope> getQueryScopes() {
        return queryScopes;
    }

    @Override
    public Map<String, Role> getRoles() {
        // Returns the single static map filled in the static block, shared by every Tool.
        return roles;
    }

    ///////////////////////////////////////////////////////////////////////
    ////////////////////////////// Methods ////////////////////////////////
    ///////////////////////////////////////////////////////////////////////

    /**
     * Fetch a Tool object from the remote server. An exception should be
     * caught to determine if the action was successful or not. This is the
     * synchronous version of fetchInBackground.
     *
     * @param objOrId
     *            The object id of the object to be fetched.
     * @throws RemoteRequestException
     */
    public static Tool fetch(String objOrId) throws RemoteRequestException {
        // Passing Tool.class picks the inherited two-argument overload and ties the result to this
        // type.
        return fetch(objOrId, Tool.class);
    }

    /**
     * Fetch an existing Tool object from the remote server asynchronously.
     * An IAPFutureCallback must be passed in order to be notified whether
     * the call succeeded or failed along with the fetched object.
     *
     * @param objOrId
     *            The object or object id to be fetched.
     * @param callback
     *            The callback to be called with the result.
     */
    public static Tool fetchInBackground(String objOrId,
            final IAPFutureCallback<Tool> callback) {
        return fetchInBackground(objOrId, Tool.class, callback);
    }

    /**
     * Return an array of Tool objects from the remote server using the
     * given scope. This is the synchronous version of queryInBackground.
     *
     * @throws RemoteRequestException
     */
    public static List<Tool> query(String scope) throws RemoteRequestException {
        // Null predicates, offset and limit make this an unfiltered, unpaged query in the given
        // scope.
        return query(scope, null, null, null);
    }

    /**
     * Return an array of Tool objects from the remote
     * server using the given scope and offset and limit.
     * This is the synchronous version of queryInBackground.
     *
     * @throws RemoteRequestException
     */
    public static List<Tool> query(String scope, Map<String, String> parameterPredicates,
            Integer offset, Integer limit) throws RemoteRequestException {
        return query(scope, parameterPredicates, offset, limit, Tool.class);
    }

    /**
     * Returns an array of Tool objects from the remote server
     * using the given scope with the possible parameter predicates.
     * Operates synchronously.
     *
     * @param scope
     * A scope that is valid for the class. Must be
     *          within the static class Scopes.
     * @param parameterPredicates
     * The possible parameter predicates used
     *          to restrict the query. May be null.
     * @throws RemoteRequestException
     */
    public static List<Tool> query(String scope,
            Map<String, String> parameterPredicates) throws RemoteRequestException {
        // Goes through the four-argument overload in this class, with null offset and limit.
        return query(scope, parameterPredicates, null, null);
    }

    /**
     * Query asynchronously with parameter predicate. The callback will return
     * a list of Tool.
     *
     * @param scope
     * A scope that is valid for the class. Must be
     *          within the static class Scopes.
     * @param parameterPredicates
     * The possible parameter predicates used
     *          to restrict the query. May be null.
     * @param callback
     *          The callback to be called with the result.
     */
    public static List<Tool> queryInBackground(final String scope,
            final Map<String, String> parameterPredicates,
            final IAPFutureCallback<List<Tool>> callback) {

        // Calls the inherited six-argument form directly, with null offset and limit.
        return queryInBackground(scope, parameterPredicates, null, null,
                Tool.class, callback);
    }

    /**
     * Return an array of Tool objects from the remote
     * server using the given scope. Operates asynchronously.
     *
     * @param futureCallback
     *          The callback to be called with the result.
     */
    public static List<Tool> queryInBackground(
            final String scope, final IAPFutureCallback<List<Tool>> futureCallback) {
        // Routes through the five-argument overload in this class, leaving predicates, offset and
        // limit null.
        return queryInBackground(scope, null, null, null, futureCallback);
    }

    /**
     * Return an array of Tool objects from the remote
     * server using the given scope. For pagination purposes,
     * the returned Tool objects can be offset and limited.
     * Operates asynchronously.
     *
     * @param futureCallback
     *          The callback to be called with the result.
     */
    public static List<Tool> queryInBackground(final String scope,
            final Integer offset, final Integer limit,
            final IAPFutureCallback<List<Tool>> futureCallback) {
        // Predicates are null here, so only scope, offset and limit restrict the result.
        return queryInBackground(scope, null, offset, limit, futureCallback);
    }

    /**
     * Query asynchronously by scope, parameter predicate, offset, and limit.
     * The query can be offset and limited. Returns a list of Tool
     * objects using the given scope, offset, and limit using the possible
     * parameter predicates as restrictions.
     */
    public static List<Tool> queryInBackground(String scope,
            Map<String, String> parameterPredicates, Integer offset, Integer limit,
            final IAPFutureCallback<List<Tool>> callback) {

        return queryInBackground(scope, parameterPredicates, offset, limit,
                Tool.class, callback);
    }

    /**
     * Return an aggregate object of Tool objects from the remote
     * server using the given scope with the possible parameterPredicates.
     * This is the synchronous version of aggregateQueryInBackground.
     *
     * @param scope The aggregate scope, for example "count".
     * @param parameterPredicates The possible parameter predicates used
     *          to restrict the query.
     * @throws RemoteRequestException
     */
    public static String aggregateQuery(String scope,
            Map<String, String> parameterPredicates) throws RemoteRequestException {
        return aggregateQuery(scope, parameterPredicates, Tool.class);
    }

    /**
     * Return an aggregate object of Tool objects from the remote
     * server using the given scope with the possible parameterPredicates.
     * The aggregate is returned in the callback. Operates asynchronously.
     *
     * @param scope
     * A scope that is valid for the class. Must be
     *          within the static class Scopes.
     * @param parameterPredicates
     * The possible parameter predicates used
     *          to restrict the query.
     * @param callback
     *          The callback to be called with the result.
     */
    public static void aggregateQueryInBackground(
            String scope, Map<String, String> parameterPredicates,
            final IAPFutureCallback<String> callback) {
        aggregateQueryInBackground(scope, parameterPredicates, Tool.class, callback);
    }

    /**
     * Delete all objects in the local cache.
     */
    public static void deleteAllInCache() {
        // Qualified with APObject because an unqualified call here would resolve to this same
        // method and recurse without end.
        APObject.deleteAllInCache();
    }

    /**
     * Load all Tool objects in the local cache.
     */
    public static List<Tool> loadAllInCache() {
        return APSDKSetup.getCacheManager().loadAllInCache(Tool.class);
    }

    /**
     * Load an offset and limited number of Tool objects in the local cache.
     * Not implemented; always returns null.
     */
    public static List<Tool> loadInCache(Integer offset, Integer limit) {
        return null;
    }

    /**
     * Update the Tool object in the local cache.
     */
    public void updateInCache() {
        APSDKSetup.getCacheManager().updateInCache(Tool.class, this);
    }

    /**
     * Save the Tool object in the local cache without a scope.
     */
    public void saveInCache() {
        // A null scope saves the object without one.
        saveInCache(null);
    }

    /**
     * Save the Tool object in the local cache with a given scope.
     */
    @Override
    public void saveInCache(String scope) {
        APSDKSetup.getCacheManager().saveInCache(Tool.class, this, scope);
    }

    /**
     * Save the Tool object in the local cache with a given cached request.
     */
    @Override
    public void saveInCacheWithRequest(IAPCachedRequest cachedRequest) {
        APSDKSetup.getCacheManager().saveInCacheWithRequest(Tool.class, this, cachedRequest);
    }

    /**
     * Delete this Tool object from the local cache. This only happens
     * if the object has an id.
     */
    public void deleteInCache() {
        // Without an id there is nothing to match on, so the method logs and leaves the cache
        // unchanged.
        if (this.getObjectId() != null) {
            // Removes every cached Tool carrying this id, not only the entry made from this
            // instance.
            deleteAllInCacheWithObjectIdPredicate(this.getObjectId().stringify());
        } else {
            log.info("Cannot delete in local cache since the objectId is not set");
        }
    }

    /**
     * Fetch the Tool objects with the given object id from the local cache.
     */
    public static List<Tool> fetchInCacheWithObjectIdPredicate(String objectId) {
        return APSDKSetup.getCacheManager().fetchInCacheWithObjectIdPredicate(
                Tool.class, objectId);
    }

    /**
     * Fetch all Tool objects with possible parameter predicates as restrictions.
     */
    public static List<Tool> fetchInCacheWithParameterPredicate(String scope,
            Map<String, String> parameterPredicates) {
        return APSDKSetup.getCacheManager().fetchInCacheWithParameterPredicate(
                Tool.class, scope, parameterPredicates);
    }

    /**
     * Fetch all Tool objects with a given scope, offset, and limit.
     */
    public static List<Tool> fetchInCacheWithScopePredicate(String scope, Integer offset,
            Integer limit) {
        // Fills in null predicates; the four-argument form does the lookup.
        return fetchInCacheWithScopePredicate(scope, null, offset, limit);
    }

    /**
     * Fetch all Tool objects with a given scope.
     */
    public static List<Tool> fetchInCacheWithScopePredicate(String scope) {
        // The three-argument call lands on the offset/limit overload, so this reads unpaged and
        // with no predicates.
        return fetchInCacheWithScopePredicate(scope, null, null);
    }

    /**
     * Fetch all Tool objects with a given scope and parameter predicates.
     */
    public static List<Tool> fetchInCacheWithScopePredicate(String scope,
            Map<String, String> parameterPredicates) {
        return fetchInCacheWithScopePredicate(scope, parameterPredicates, null, null);
    }

    /**
     * Fetch all Tool objects with a given scope, parameter predicates, offset, and limit.
     */
    public static List<Tool> fetchInCacheWithScopePredicate(String scope,
            Map<String, String> parameterPredicates, Integer offset, Integer limit) {
        return APSDKSetup.getCacheManager().fetchInCacheWithScopePredicate(
                Tool.class, scope, parameterPredicates, offset, limit);
    }

    /**
     * Fetch all Tool objects with a given cached request.
     */
    public static List<Tool> fetchInCacheWithAPCachedRequestPredicate(
            IAPCachedRequest cachedRequest) {
        return APSDKSetup.getCacheManager().fetchInCacheWithAPCachedRequestPredicate(
                Tool.class, cachedRequest);
    }

    /**
     * Fetch all Tool objects for the most recent cached request matching
     * the given scope, parameter predicates, offset, and limit.
     */
    public static List<Tool> fetchInCacheWithLatestAPCachedRequestPredicate(
            String scope,
            Map<String, String> parameterPredicates,
            Integer offset,
            Integer limit) {
        return APSDKSetup.getCacheManager().fetchInCacheWithLatestAPCachedRequestPredicate(
                Tool.class, scope, parameterPredicates, offset, limit);
    }

    /**
     * Fetch all Tool objects matching the given predicates.
     */
    public static List<Tool> fetchInCacheWithPredicates(
            Map<String, String> predicates) {
        return APSDKSetup.getCacheManager().fetchInCacheWithPredicates(
                Tool.class, predicates);
    }

    /**
     * Delete all Tool objects in the local cache with the given object id.
     */
    public static void deleteAllInCacheWithObjectIdPredicate(String objectId) {
        APSDKSetup.getCacheManager().deleteAllInCacheWithObjectIdPredicate(
                Tool.class, objectId);
    }

    /**
     * Delete all Tool objects in the local cache with the given scope.
     */
    public static void deleteAllInCacheWithScopePredicate(String scope) {
        APSDKSetup.getCacheManager().deleteAllInCacheWithScopePredicate(
                Tool.class, scope);
    }

    /**
     * This must cover exactly the fields equals compares, so add any new field to both.
     * HashCodeBuilder needs odd, nonzero constants. Each step computes total * 37 + hash, with
     * null adding 0. For example, with largeUrl and shortDesc both null, the total after two steps
     * is 17 * 37 * 37 = 23273.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).
                append(largeUrl).
                append(shortDesc).
                append(smallUrl).
                append(sortOrder).
                append(title).
                append(getObjectId()).
                toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj == null) return false;
        // Tool is final, so the exact-class test admits only Tool instances.
        if (obj.getClass() != getClass()) return false;

        Tool other = (Tool) obj;
        // The comparison is null-safe per field. sortOrder is compared by value, not by boxed
        // identity.
        return new EqualsBuilder().
                append(largeUrl, other.largeUrl).
                append(shortDesc, other.shortDesc).
                append(smallUrl, other.smallUrl).
                append(sortOrder, other.sortOrder).
                append(title, other.title).
                append(getObjectId(), other.getObjectId()).
                isEquals();
    }

    /**
     * Keep these declarations above the static block. Static initializers run in text order, and a
     * read of a field declared further down in the file does not compile.
     */
    private static Map<String, QueryScope> queryScopes = new HashMap<String, QueryScope>();

    private static Map<String, Role> roles = new HashMap<String, Role>();

    static {
        // Runs once when the class is loaded. getRoles and getQueryScopes return what this block
        // puts in.
        Role role;

        role = new Role("unauthenticated", true, false, false, false, null, null, null);
        // Keyed by the role's own name, so the key always matches the role.
        roles.put(role.getName(), role);

        QueryScope scope;

        // One entry per constant in Scopes. A constant added there without an entry here is
        // missing from getQueryScopes.
        scope = new QueryScope();
        scope.setName("all");
        queryScopes.put(scope.getName(), scope);

        scope = new QueryScope();
        scope.setName("exact_match");
        queryScopes.put(scope.getName(), scope);

        scope = new QueryScope();
        scope.setName("count");
        queryScopes.put(scope.getName(), scope);

        scope = new QueryScope();
        scope.setName("count_exact_match");
        queryScopes.put(scope.getName(), scope);

        scope = new QueryScope();
        // This name must match Scopes.TOOLS_SORTED, the one scope Tool has beyond the common four.
        scope.setName("tools_sorted");
        queryScopes.put(scope.getName(), scope);
    }
}
