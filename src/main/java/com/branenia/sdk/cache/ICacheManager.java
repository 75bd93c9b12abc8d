package com.branenia.sdk.cache;

import com.branenia.sdk.APObject;

import java.util.List;
import java.util.Map;

/**
 *
 * The purpose of this interface is to "insulate" the caller from the underlying
 * ORM solution.  It will allow for the ability to switch over to different
 * ORM solutions later without impacting the underlying logic
 * in the system.
 *
 *
 */
public interface ICacheManager {

    /**
     * This method will initialize the ORM solution such that data can be
     * stored in various locations.
     *
     * @param type the database type to use.
     */
    public abstract void setupOrm(DBStoreType type);

    /**
     * This method will remove all entries in the cache filtered by object id.
     *
     * @param cls    the class to remove all cached entries.
     * @param objectId the object id that will be used as part of a filter
     *                 for which specific entries will be removed.
     * @param <T>      the specific type of APObject to remove.
     */
    public abstract <T extends APObject> void deleteAllInCacheWithObjectIdPredicate(Class<T> cls, String objectId);

    /**
     * This method will allow the caller to delete all entries in the cache
     * of a specific object type filtered by scoping information.
     *
     * @param cls    the object type for which to remove entries from
     *                 the cache.
     * @param scope the scope that is used to filter the entries to be removed.
     * @param <T>      the object class type.
     */
    public abstract <T extends APObject> void deleteAllInCacheWithScopePredicate(Class<T> cls, String scope);

    /**
     * This method will remove all entries in the cache.
     *
     */
    public abstract void deleteAllInCache();

    /**
     * This method will allow the caller to fetch a list of {@link APObject} instances
     * that are stored in the cache.
     * @param cls the class type for which cached entries should be retrieved.
     * @param parameters the scoping parameters that will be used to retrieve
     *                   the cached entries.
     * @param <T> The type of APObject.
     * @return this is the list of objects in the cache of the specified object type
     * that also match the scoping parameters that can be null or empty.
     */
    public abstract <T extends APObject> List<T> fetchInCacheWithPredicates(Class<T> cls, Map<String, String> parameters);

    /**
     * This method will fetch objects from the cache using the specified
     * scope, parameters map, and offset and limit integer values.  If the
     * scope string value is specified, this will filter out the entries
     * that are retrieved.  If the parameters map is specified, the entries
     * will be filtered out by these values.  If the offset
     * value is specified, the entries returned will start at this value
     * in the list.  If the limit value is specified, there will be no more
     * than this number of entries.
     *
     * @param cls the object class type for which entries can be retrieved.
     * @param scope the scope to use to retrieve entries from the cache. if null,
     *              this search criteria is omitted.
     * @param parameters the scoping parameters to use to match values in the
     *                   cache against.
     * @param offset the offset value into the entries where to start.
     * @param limit the maximum number of entries to return, if specified.
     * @param <T> the types of entries in the found list.
     * @return the list of found entries.
     */
    public abstract <T extends APObject> List<T> fetchInCacheWithScopePredicate(Class<T> cls, String scope, Map<String, String> parameters, Integer offset, Integer limit);

    /**
     * This method will perform a lookup on results in the cache and returns
     * values for specific instances by looking up by their identifier.
     *
     * @param cls the class of the entries to look up.
     * @param objectId the identifier of the entry to look up.
     * @param <T> the type of APObject
     * @return this is the list of entries matching a specific identifier or no
     * entries.
     */
    public abstract <T extends APObject> List<T> fetchInCacheWithObjectIdPredicate(Class<T> cls, String objectId);

    /**
     * Fetches the cached objects a query with this scope and these parameters returned, as
     * APObject.queryInBackground answers from the cache before the server replies: the objects of
     * the latest cached request of the scope, filtered by the parameters, with no offset or limit.
     *
     * @param cls the class of the entries to look up.
     * @param scope the query scope; if null, the latest cached request of any scope is used.
     * @param parameters the query parameters matched against the cached objects' fields; may be
     *                   null.
     * @param <T> the type of APObject
     * @return the matching entries, or an empty list.
     */
    public abstract <T extends APObject> List<T> fetchInCacheWithParameterPredicate(Class<T> cls, String scope, Map<String, String> parameters);

    /**
     * This is similar to fetchInCacheWithScopePredicate, restricted to the latest
     * cached request.
     *
     * @param cls the class type for which cached entries will be returned.
     * @param scope the scope data for which entries should be restricted to
     *              when retrieving.
     * @param parameters the scoping parameters to use when retrieving entries.
     * @param offset the offset value into the cached entries where retrieved
     *               entries will start at.
     * @param limit the maximum number of cached entries to retrieve.
     * @param <T> the object type to return.
     * @return the list of entries that match the search criteria.
     */
    public abstract <T extends APObject> List<T> fetchInCacheWithLatestAPCachedRequestPredicate(Class<T> cls, String scope, Map<String, String> parameters, Integer offset, Integer limit);

    /**
     * This method will fetch the cached objects that belong to the specified request.
     *
     * @param cls the object type to return from the cache.
     * @param request the cached request to use to match on.
     * @param <T> the type of APObject to return from the cache.
     * @return the list of object matches found that match the specified type.
     */
    public abstract <T extends APObject> List<T> fetchInCacheWithAPCachedRequestPredicate(Class<T> cls, IAPCachedRequest request);

    /**
     * This method will save the specified object into the local
     * cache for a specific object type.
     *
     * @param cls the object class of the cached entry in the cache.
     * @param object the object to save.
     * @param scope the scoping data to save for these particular cache entries.
     * @param <T> The type of APObject to save in the cache.
     */
    public abstract <T extends APObject> void saveInCache(Class<T> cls, APObject object, String scope);

    /**
     * Saves the specified object in the cache, linked to the given cached request.
     *
     * @param cls the object class of the cached entry.
     * @param object the object to save.
     * @param request the cached request the object belongs to.
     * @param <T> The type of APObject to save in the cache.
     */
    public abstract <T extends APObject> void saveInCacheWithRequest(Class<T> cls, APObject object, IAPCachedRequest request);

    /**
     * Returns every cached entry of the given type, with no scope, parameter or request filter;
     * the greenDAO helpers return an empty list when their DAO has not been set up.
     */
    public abstract <T extends APObject> List<T> loadAllInCache(Class<T> cls);

    /**
     * This method will update the specified object (or entry - if it exists) stored
     * in the cache.  If the object is not present in the cache, the
     * operation is ignored.
     *
     * @param cls the class of the object to update in the cache.
     * @param object the object to update.
     * @param <T> the type of the APObject.
     */
    public abstract <T extends APObject> void updateInCache(Class<T> cls, APObject object);

    /**
     * Persists a cached request made by createAPCachedRequest. The greenDAO helpers read its id
     * through getRaw() when linking objects to it, so it needs to be saved before any object is
     * linked.
     */
    public abstract void saveAPCachedRequest(IAPCachedRequest apcr);

    /**
     * Creates a cached request wrapper for the active ORM, so callers never build the entity class
     * themselves. Its type, parameter, scope and update date are set through IAPCachedRequest.
     */
    public abstract IAPCachedRequest createAPCachedRequest();

    /**
     * Creates a wrapper for one link row between a cached object and a cached request. The fetch
     * queries use these rows to decide which objects belong to a request.
     */
    public abstract IAPObjectsAPCachedRequests createAPObjectsAPCachedRequests();

    /**
     * Counterpart of setupOrm that turns the ORM off.
     */
    public abstract void disableOrm();

    /**
     * Accesses the DAO session being used by the ORM.
     * @return the DAO session wrapper
     */
    public abstract IDAOSession getDAOSession();
}
