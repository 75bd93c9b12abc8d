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
 * Setting object.
 */
public final class Setting extends APObject implements IAuthorizable {
    private static final String TAG = "Setting";
    /**
     * If instances are written with Java serialization, changing this value makes streams written
     * before the change fail to read back with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * One logger for the whole class; in this file only deleteInCache writes to it.
     */
    private static Log log = LogFactory.getLog(Setting.class);

    /**
     * Scopes for endpoint api calls for Setting.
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
     * Builds a new ObjectId from the string form. What happens on null or malformed input is up to
     * the ObjectId constructor.
     */
    public void setIdAsString(String id) {
        setObjectId(new ObjectId(id));
    }

    /**
     * The Java name and the JSON key differ. Renaming the field is safe only while the
     * SerializedName value stays "android_url".
     */
    @SerializedName("android_url") @Expose private String androidUrl;
    public String getAndroidUrl() {
        return androidUrl;
    }
    public void setAndroidUrl(String androidUrl) {
        this.androidUrl = androidUrl;
    }

    @SerializedName("home_page_text_one") @Expose private String homePageTextOne;
    public String getHomePageTextOne() {
        return homePageTextOne;
    }
    public void setHomePageTextOne(String homePageTextOne) {
        this.homePageTextOne = homePageTextOne;
    }

    @SerializedName("home_page_text_two") @Expose private String homePageTextTwo;
    public String getHomePageTextTwo() {
        return homePageTextTwo;
    }
    public void setHomePageTextTwo(String homePageTextTwo) {
        this.homePageTextTwo = homePageTextTwo;
    }

    @SerializedName("ios_url") @Expose private String iosUrl;
    public String getIosUrl() {
        return iosUrl;
    }
    public void setIosUrl(String iosUrl) {
        this.iosUrl = iosUrl;
    }

    @SerializedName("support_email") @Expose private String supportEmail;
    public String getSupportEmail() {
        return supportEmail;
    }
    public void setSupportEmail(String supportEmail) {
        this.supportEmail = supportEmail;
    }

    @SerializedName("support_phone") @Expose private String supportPhone;
    public String getSupportPhone() {
        return supportPhone;
    }
    public void setSupportPhone(String supportPhone) {
        this.supportPhone = supportPhone;
    }

    /**
     * Returns a new Setting whose fields hold separate String and ObjectId instances with the same
     * values. A field that is null in orig stays null, because a fresh Setting starts with nulls.
     * A null orig throws NullPointerException at the first getter. Roles and query scopes are
     * static, so the copy shares them rather than duplicating them.
     */
    public static final Setting copy(Setting orig) {
        Setting newObject = new Setting();
        if (orig.getId() != null) {
            // Copy-constructs the id so the two objects don't hold the same ObjectId instance.
            newObject.setId(new ObjectId(orig.getId()));
        }
        if (orig.getAndroidUrl() != null) {
            // new String gives an equal but distinct instance, so equals between the copy and the
            // original still returns true.
            newObject.setAndroidUrl(new String(orig.getAndroidUrl()));
        }
        if (orig.getHomePageTextOne() != null) {
            newObject.setHomePageTextOne(new String(orig.getHomePageTextOne()));
        }
        if (orig.getHomePageTextTwo() != null) {
            newObject.setHomePageTextTwo(new String(orig.getHomePageTextTwo()));
        }
        if (orig.getIosUrl() != null) {
            newObject.setIosUrl(new String(orig.getIosUrl()));
        }
        if (orig.getSupportEmail() != null) {
            newObject.setSupportEmail(new String(orig.getSupportEmail()));
        }
        if (orig.getSupportPhone() != null) {
            newObject.setSupportPhone(new String(orig.getSupportPhone()));
        }

        return newObject;
    }

    /**
     * Although this is an instance method, it replaces the map for the whole class. getQueryScopes
     * on every Setting then returns the new map. The map is stored as given, not copied, so later
     * changes by the caller show through.
     */
    public void setQueryScopes(Map<String, QueryScope> queryScopes) {
        Setting.queryScopes = queryScopes;
    }

    /**
     * Returns the live class-wide map, so any change made through it affects every later lookup.
     */
    public static Map<String, QueryScope> getQueryScopes() {
        return queryScopes;
    }

    /**
     * Returns the single static map filled in the static block. A change made through it is seen
     * by every Setting.
     */
    @Override
    public Map<String, Role> getRoles() {
        return roles;
    }

    ///////////////////////////////////////////////////////////////////////
    ////////////////////////////// Methods ////////////////////////////////
    ///////////////////////////////////////////////////////////////////////

    /**
     * Fetch a Setting object from the remote server. An exception should be
     * caught to determine if the action was successful or not. This is the
     * synchronous version of fetchInBackground.
     *
     * @param objOrId
     *            The object id of the object to be fetched.
     * @throws RemoteRequestException
     */
    public static Setting fetch(String objOrId) throws RemoteRequestException {
        // Passing Setting.class picks the inherited two-argument overload and ties the result to
        // this type.
        return fetch(objOrId, Setting.class);
    }

    /**
     * Fetch an existing Setting object from the remote server asynchronously.
     * An IAPFutureCallback must be passed in order to be notified whether
     * the call succeeded or failed along with the fetched object.
     *
     * @param objOrId
     *            The object or object id to be fetched.
     * @param callback
     *            The callback to be called with the result.
     */
    public static Setting fetchInBackground(String objOrId,
            final IAPFutureCallback<Setting> callback) {
        return fetchInBackground(objOrId, Setting.class, callback);
    }

    /**
     * Return an array of Setting objects from the remote server using the
     * given scope. This is the synchronous version of queryInBackground.
     *
     * @throws RemoteRequestException
     */
    public static List<Setting> query(String scope) throws RemoteRequestException {
        // Null predicates, offset and limit make this an unfiltered, unpaged query in the given
        // scope.
        return query(scope, null, null, null);
    }

    /**
     * Return an array of Setting objects from the remote
     * server using the given scope and offset and limit.
     * This is the synchronous version of queryInBackground.
     *
     * @throws RemoteRequestException
     */
    public static List<Setting> query(String scope, Map<String, String> parameterPredicates,
            Integer offset, Integer limit) throws RemoteRequestException {
        return query(scope, parameterPredicates, offset, limit, Setting.class);
    }

    /**
     * Returns an array of Setting objects from the remote server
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
    public static List<Setting> query(String scope,
            Map<String, String> parameterPredicates) throws RemoteRequestException {
        // Goes through the four-argument overload in this class, with null offset and limit.
        return query(scope, parameterPredicates, null, null);
    }

    /**
     * Query asynchronously with parameter predicate. The callback will return
     * a list of Setting.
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
    public static List<Setting> queryInBackground(final String scope,
            final Map<String, String> parameterPredicates,
            final IAPFutureCallback<List<Setting>> callback) {

        // Calls the inherited six-argument form directly, with null offset and limit.
        return queryInBackground(scope, parameterPredicates, null, null,
                Setting.class, callback);
    }

    /**
     * Return an array of Setting objects from the remote
     * server using the given scope. Operates asynchronously.
     *
     * @param futureCallback
     *          The callback to be called with the result.
     */
    public static List<Setting> queryInBackground(
            final String scope, final IAPFutureCallback<List<Setting>> futureCallback) {
        // Routes through the five-argument overload in this class, leaving predicates, offset and
        // limit null.
        return queryInBackground(scope, null, null, null, futureCallback);
    }

    /**
     * Return an array of Setting objects from the remote
     * server using the given scope. For pagination purposes,
     * the returned Setting objects can be offset and limited.
     * Operates asynchronously.
     *
     * @param futureCallback
     *          The callback to be called with the result.
     */
    public static List<Setting> queryInBackground(final String scope,
            final Integer offset, final Integer limit,
            final IAPFutureCallback<List<Setting>> futureCallback) {
        // Predicates are null here, so only scope, offset and limit restrict the result.
        return queryInBackground(scope, null, offset, limit, futureCallback);
    }

    /**
     * Query asynchronously by scope, parameter predicate, offset, and limit.
     * The query can be offset and limited. Returns a list of Setting
     * objects using the given scope, offset, and limit using the possible
     * parameter predicates as restrictions.
     */
    public static List<Setting> queryInBackground(String scope,
            Map<String, String> parameterPredicates, Integer offset, Integer limit,
            final IAPFutureCallback<List<Setting>> callback) {

        return queryInBackground(scope, parameterPredicates, offset, limit,
                Setting.class, callback);
    }

    /**
     * Return an aggregate object of Setting objects from the remote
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
        return aggregateQuery(scope, parameterPredicates, Setting.class);
    }

    /**
     * Return an aggregate object of Setting objects from the remote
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
        aggregateQueryInBackground(scope, parameterPredicates, Setting.class, callback);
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
     * Load all Setting objects in the local cache.
     */
    public static List<Setting> loadAllInCache() {
        return APSDKSetup.getCacheManager().loadAllInCache(Setting.class);
    }

    /**
     * Load an offset and limited number of Setting objects in the local cache.
     * Not implemented; always returns null.
     */
    public static List<Setting> loadInCache(Integer offset, Integer limit) {
        return null;
    }

    /**
     * Update the Setting object in the local cache.
     */
    public void updateInCache() {
        APSDKSetup.getCacheManager().updateInCache(Setting.class, this);
    }

    /**
     * Save the Setting object in the local cache without a scope.
     */
    public void saveInCache() {
        // A null scope saves the object without one.
        saveInCache(null);
    }

    /**
     * Save the Setting object in the local cache with a given scope.
     */
    @Override
    public void saveInCache(String scope) {
        APSDKSetup.getCacheManager().saveInCache(Setting.class, this, scope);
    }

    /**
     * Save the Setting object in the local cache with a given cached request.
     */
    @Override
    public void saveInCacheWithRequest(IAPCachedRequest cachedRequest) {
        APSDKSetup.getCacheManager().saveInCacheWithRequest(Setting.class, this, cachedRequest);
    }

    /**
     * Delete this Setting object from the local cache. This only happens
     * if the object has an id.
     */
    public void deleteInCache() {
        // Without an id there is nothing to match on, so the method logs and leaves the cache
        // unchanged.
        if (this.getObjectId() != null) {
            // Removes every cached Setting carrying this id, not only the entry made from this
            // instance.
            deleteAllInCacheWithObjectIdPredicate(this.getObjectId().stringify());
        } else {
            log.info("Cannot delete in local cache since the objectId is not set");
        }
    }

    /**
     * Fetch the Setting objects with the given object id from the local cache.
     */
    public static List<Setting> fetchInCacheWithObjectIdPredicate(String objectId) {
        return APSDKSetup.getCacheManager().fetchInCacheWithObjectIdPredicate(
                Setting.class, objectId);
    }

    /**
     * Fetch all Setting objects with possible parameter predicates as restrictions.
     */
    public static List<Setting> fetchInCacheWithParameterPredicate(String scope,
            Map<String, String> parameterPredicates) {
        return APSDKSetup.getCacheManager().fetchInCacheWithParameterPredicate(
                Setting.class, scope, parameterPredicates);
    }

    /**
     * Fetch all Setting objects with a given scope, offset, and limit.
     */
    public static List<Setting> fetchInCacheWithScopePredicate(String scope, Integer offset,
            Integer limit) {
        // Fills in null predicates; the four-argument form does the lookup.
        return fetchInCacheWithScopePredicate(scope, null, offset, limit);
    }

    /**
     * Fetch all Setting objects with a given scope.
     */
    public static List<Setting> fetchInCacheWithScopePredicate(String scope) {
        // The three-argument call lands on the offset/limit overload, so this reads unpaged and
        // with no predicates.
        return fetchInCacheWithScopePredicate(scope, null, null);
    }

    /**
     * Fetch all Setting objects with a given scope and parameter predicates.
     */
    public static List<Setting> fetchInCacheWithScopePredicate(String scope,
            Map<String, String> parameterPredicates) {
        // Null offset and limit leave the result unpaged.
        return fetchInCacheWithScopePredicate(scope, parameterPredicates, null, null);
    }

    /**
     * Fetch all Setting objects with a given scope, parameter predicates, offset, and limit.
     */
    public static List<Setting> fetchInCacheWithScopePredicate(String scope,
            Map<String, String> parameterPredicates, Integer offset, Integer limit) {
        return APSDKSetup.getCacheManager().fetchInCacheWithScopePredicate(
                Setting.class, scope, parameterPredicates, offset, limit);
    }

    /**
     * Fetch all Setting objects with a given cached request.
     */
    public static List<Setting> fetchInCacheWithAPCachedRequestPredicate(
            IAPCachedRequest cachedRequest) {
        return APSDKSetup.getCacheManager().fetchInCacheWithAPCachedRequestPredicate(
                Setting.class, cachedRequest);
    }

    /**
     * Fetch all Setting objects for the most recent cached request matching
     * the given scope, parameter predicates, offset, and limit.
     */
    public static List<Setting> fetchInCacheWithLatestAPCachedRequestPredicate(
            String scope,
            Map<String, String> parameterPredicates,
            Integer offset,
            Integer limit) {
        return APSDKSetup.getCacheManager().fetchInCacheWithLatestAPCachedRequestPredicate(
                Setting.class, scope, parameterPredicates, offset, limit);
    }

    /**
     * Fetch all Setting objects matching the given predicates.
     */
    public static List<Setting> fetchInCacheWithPredicates(
            Map<String, String> predicates) {
        return APSDKSetup.getCacheManager().fetchInCacheWithPredicates(
                Setting.class, predicates);
    }

    /**
     * Delete all Setting objects in the local cache with the given object id.
     */
    public static void deleteAllInCacheWithObjectIdPredicate(String objectId) {
        APSDKSetup.getCacheManager().deleteAllInCacheWithObjectIdPredicate(
                Setting.class, objectId);
    }

    /**
     * Delete all Setting objects in the local cache with the given scope.
     */
    public static void deleteAllInCacheWithScopePredicate(String scope) {
        APSDKSetup.getCacheManager().deleteAllInCacheWithScopePredicate(
                Setting.class, scope);
    }

    /**
     * This must cover exactly the fields that equals compares, or equal objects could hash
     * differently, so add any new field to both. HashCodeBuilder requires odd, nonzero constants.
     * It starts at 17 and for each value computes total * 37 + hash, with null adding 0. For
     * example, with androidUrl and homePageTextOne both null, the total after two steps is 17 * 37
     * * 37 = 23273.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).
                append(androidUrl).
                append(homePageTextOne).
                append(homePageTextTwo).
                append(iosUrl).
                append(supportEmail).
                append(supportPhone).
                append(getObjectId()).
                toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj == null) return false;
        // Setting is final, so the exact-class test admits only Setting instances.
        if (obj.getClass() != getClass()) return false;

        Setting other = (Setting) obj;
        // The comparison is null-safe per field, so two Settings whose fields and ids are all null
        // are equal.
        return new EqualsBuilder().
                append(androidUrl, other.androidUrl).
                append(homePageTextOne, other.homePageTextOne).
                append(homePageTextTwo, other.homePageTextTwo).
                append(iosUrl, other.iosUrl).
                append(supportEmail, other.supportEmail).
                append(supportPhone, other.supportPhone).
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
    }
}
