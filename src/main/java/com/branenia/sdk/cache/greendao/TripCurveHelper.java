/*
 * Maps between the SDK TripCurve model and the greenDAO TripCurve entity, and uses that entity to
 * store, update, delete and read trip curves in a local SQLite cache. Every DAO call gets the
 * DaoSession again from the CacheManager singleton. Writes turn a model into an entity with
 * copyToDao. Reads run a greenDAO query that returns a lazy list, copy each row back into a model
 * through getCloneObjects, and close the list there. A scope fetch first finds the newest cached
 * request of this type, collects the entity ids linked to it through the join table, and then
 * filters those rows by optional field params and paging.
 */
package com.branenia.sdk.cache.greendao;

import com.branenia.rails_droid.CopyException;
import com.branenia.rails_droid.Inflector;
import com.branenia.rails_droid.Utilities;
import com.branenia.fenvozo.digest.dao.APCachedRequest;
import com.branenia.fenvozo.digest.dao.APCachedRequestDao;
import com.branenia.fenvozo.digest.dao.APObject;
import com.branenia.fenvozo.digest.dao.APObjectsAPCachedRequests;
import com.branenia.fenvozo.digest.dao.DaoSession;
import com.branenia.fenvozo.digest.dao.TripCurve;
import com.branenia.fenvozo.digest.dao.TripCurveDao;
import com.branenia.sdk.APSDKSetup;
import com.branenia.sdk.cache.IAPCachedRequest;
import com.branenia.sdk.config.Config;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds no state except the shared logger. Only loadAllInCache and fetchInCacheWithScopePredicate
 * check isDaoSetup first; the other methods call the DAO directly.
 */
class TripCurveHelper implements IGreenDAOHelper {
    // Logging object
    private static Log log = LogFactory.getLog(TripCurveHelper.class);

    
    /*
     * (non-Javadoc)
     * @see com.branenia.sdk.cache.greendao.IGreenDAOHelper#createObject(com.branenia.sdk.APObject)
     */
    @Override
    public APObject createObject(com.branenia.sdk.APObject object) {
        // The argument is cast to the SDK TripCurve, so any other APObject subtype throws
        // ClassCastException. copyToDao has already set objectId from getId(); when getObjectId()
        // is non-null, its value replaces that.
        TripCurve _object = copyToDao((com.branenia.sdk.digest.models.TripCurve) object);
        if(object.getObjectId() != null)
            _object.setObjectId(object.getObjectId().stringify());
        // The entity has no row id yet, so nothing is written to the database until insertObject
        // is called with it.
        _object.set_cacheUpdatedAt(new Date());
        return _object;
    }

    /*
     * (non-Javadoc)
     * @see com.branenia.sdk.cache.greendao.IGreenDAOHelper#getObjectsByObjectId(com.branenia.sdk.APObject)
     */
    @Override
    public List<? extends APObject> getObjectsByObjectId(com.branenia.sdk.APObject object) {
        // Throws NullPointerException when the object has no objectId. The returned LazyList keeps
        // a cursor open, so the caller must close it, as updateObject does in its finally block.
        return ((DaoSession)(CacheManager.getInstance().getDAOSession().getRaw())).getTripCurveDao().queryBuilder().where(TripCurveDao.Properties.ObjectId.eq(object.getObjectId().stringify())).listLazy();
    }

    /*
     * (non-Javadoc)
     * @see com.branenia.sdk.cache.greendao.IGreenDAOHelper#insertObject(com.branenia.fenvozo.digest.dao.APObject)
     */
    @Override
    public Long insertObject(APObject object) {
        // Under OVERWRITE, insertOrReplace replaces a row with the same primary key. Any other
        // strategy uses plain insert, which fails on a duplicate key. Both return the new row id.
        return Config.getInstance().getCacheStrategy() == Config.CacheStrategy.OVERWRITE ? ((DaoSession)(CacheManager.getInstance().getDAOSession().getRaw())).getTripCurveDao().insertOrReplace((TripCurve) object) : ((DaoSession)(CacheManager.getInstance().getDAOSession().getRaw())).getTripCurveDao().insert((TripCurve) object);
    }

    /*
     * (non-Javadoc)
     * @see com.branenia.sdk.cache.greendao.IGreenDAOHelper#updateObject(com.branenia.sdk.APObject)
     */
    @Override
    public void updateObject(com.branenia.sdk.APObject object) {
        // Only the first row with this objectId is updated; any further rows that share the
        // objectId keep their old values.
        List<? extends APObject> existingObjects = getObjectsByObjectId(object);
        try {
            if(!existingObjects.isEmpty()) {
                TripCurve _object = (TripCurve) existingObjects.get(0);
                // The fresh entity from createObject has no row id, and the shallow copy may carry
                // that over. The id is saved here and restored after the copy so that update()
                // still targets the same row.
                Long origId = _object.getId();
                Utilities.shallowCopyObjects(_object, createObject(object));
                _object.setId(origId);
                // The entity was loaded through the DAO and is attached to the session, which lets
                // it update itself.
                _object.update();
            }
        } catch (CopyException e) {
            // A row that cannot be copied is left as it was.
        } finally {
            // The cursor is closed even when the copy throws.
            if(existingObjects != null)
                ((LazyList) existingObjects).close();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.branenia.sdk.cache.greendao.IGreenDAOHelper#updateEachObject(com.branenia.fenvozo.digest.dao.APObject, com.branenia.sdk.cache.IAPCachedRequest, java.util.List)
     */
    @Override
    public void updateEachObject(APObject object, IAPCachedRequest request, List<? extends APObject> existingObjects) {
        // Every row in the list receives the same field values from object. Each row keeps its own
        // id and is linked to the given request.
        for(TripCurve tobject : (List<TripCurve>) existingObjects) {
            try {
                Long origId = tobject.getId();
                Utilities.shallowCopyObjects(tobject, object);
                tobject.setId(origId);
                // Points the entity at the request's raw APCachedRequest before it is written.
                tobject.setAPCachedRequest((APCachedRequest)request.getRaw());
                ((DaoSession)(CacheManager.getInstance().getDAOSession().getRaw())).getTripCurveDao().update(tobject);
                
                // Adds a join row from the entity id to the request id, which is how
                // fetchInCacheWithAPCachedRequestPredicate later finds this row.
                CacheManager.getInstance().addToAPCachedRequests(tobject.getId(), ((APCachedRequest)request.getRaw()).getId());

                if(APSDKSetup.DEBUG_MODE)log.info(ReflectionToStringBuilder.toString(tobject));
            } catch (CopyException e) {
                // When a copy fails, that row is neither updated nor linked, and the loop moves on
                // to the next one.
                continue;
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.branenia.sdk.cache.greendao.IGreenDAOHelper#deleteAllInCacheWithObjectIdPredicate(java.lang.String)
     */
    @Override
    public void deleteAllInCacheWithObjectIdPredicate(String objectId) {
        ((DaoSession)(CacheManager.getInstance().getDAOSession().getRaw())).getTripCurveDao().queryBuilder().where(TripCurveDao.Properties.ObjectId.eq(objectId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /*
     * (non-Javadoc)
     * @see com.branenia.sdk.cache.greendao.IGreenDAOHelper#deleteAllInCacheWithScopePredicate(java.lang.String)
     */
    @Override@Deprecated
    public void deleteAllInCacheWithScopePredicate(String scope) {
        ((DaoSession)(CacheManager.getInstance().getDAOSession().getRaw())).getTripCurveDao().queryBuilder().where(TripCurveDao.Properties.Scope.eq(scope)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /*
     * (non-Javadoc)
     * @see com.branenia.sdk.cache.greendao.IGreenDAOHelper#fetchInCacheWithAPCachedRequestPredicate(com.branenia.sdk.cache.IAPCachedRequest)
     */
    @Override
    public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithAPCachedRequestPredicate(IAPCachedRequest request) {
        List<T> objects = new ArrayList<T>();

        // greenDAO puts its own SELECT of all TripCurve columns, with table alias T, in front of
        // this text. The leading comma turns the statement into a join with the join table, and ?
        // is bound to the request id.
        String query = ", APOBJECTS_APCACHED_REQUESTS R WHERE T._ID=R.AP_OBJECT_ID AND R.AP_CACHED_REQUEST_ID=?";
        List<TripCurve> cachedObjects = ((DaoSession)(CacheManager.getInstance().getDAOSession().getRaw())).getTripCurveDao().queryRawCreate(query, ((APCachedRequest)request.getRaw()).getId()).listLazy();
        // getCloneObjects also closes the lazy list that queryRawCreate returned.
        objects.addAll((List<T>) getCloneObjects(cachedObjects));
        
        return objects;
    }

    /*
     * (non-Javadoc)
     * @see com.branenia.sdk.cache.greendao.IGreenDAOHelper#fetchInCacheWithPredicates(java.util.Map)
     */
    @Override
    public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithPredicates(Map<String, String> params) {
        // A null scope drops the scope filter, and null offset and max turn paging off. Results
        // still depend on a cached request of this type being present.
        return fetchInCacheWithScopePredicate(null, params, null, null);
    }

    /*
     * (non-Javadoc)
     * @see com.branenia.sdk.cache.greendao.IGreenDAOHelper#fetchInCacheWithObjectIdPredicate(java.lang.String)
     */
    @Override
    public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithObjectIdPredicate(String objectId) {
        List<T> objects = new ArrayList<T>();

        List<TripCurve> cachedObjects = ((DaoSession)(CacheManager.getInstance().getDAOSession().getRaw())).getTripCurveDao().queryBuilder().where(TripCurveDao.Properties.ObjectId.eq(objectId)).listLazy();
        objects.addAll((List<T>) getCloneObjects(cachedObjects));

        return objects;
    }

    /*
     * (non-Javadoc)
     * @see com.branenia.sdk.cache.greendao.IGreenDAOHelper#fetchInCacheWithScopePredicate(java.lang.String, java.util.Map, java.lang.Integer, java.lang.Integer)
     */
    @Override
    public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithScopePredicate(String scope, Map<String, String> params, Integer offset, Integer max) {
        List<T> objects = new ArrayList<T>();

        // If the entity DAO is missing, an empty list is returned.
        if(!isDaoSetup()) return objects;

        List<WhereCondition> scopeConditions = new ArrayList<WhereCondition>();
        Map<String, String> scopeParams = new HashMap<String, String>();

        if (scope != null) {
            // With no scope, scopeParams stays empty, so only the type condition filters the
            // requests.
            scopeParams.put("Scope", scope);
        }

        // This fills scopeConditions from scopeParams for the cached-request query.
        GreenDAOUtility.processAPCachedRequestParams(scopeConditions, scopeParams);

        // The type is the lowercased simple class name, "tripcurve". Matching requests come back
        // newest first by _cacheUpdatedAt.
        List<APCachedRequest> cachedRequests = ((DaoSession)(CacheManager.getInstance().getDAOSession().getRaw())).getAPCachedRequestDao().queryBuilder().where(APCachedRequestDao.Properties.Type.eq(com.branenia.sdk.digest.models.TripCurve.class.getSimpleName().toLowerCase()), scopeConditions.toArray(new WhereCondition[0])).orderDesc(APCachedRequestDao.Properties._cacheUpdatedAt).listLazy();

        // This count and the loop below both read every request row through the lazy list.
        if(APSDKSetup.DEBUG_MODE)log.info("There are " + cachedRequests.size() + " APCachedRequests");

        for (APCachedRequest req : cachedRequests){
            // Logged at info level whether or not debug mode is on.
            log.info("  APCachedRequests " + ReflectionToStringBuilder.reflectionToString(req));

        }

        try {
            /*
             * only look up cached objects if there are cached requests
             * for this type
             */
            if (cachedRequests != null && !cachedRequests.isEmpty()) {
                /*
                 * determine the latest cached request by type, and optionally
                 * filtered by scope.
                 */
                List<APObjectsAPCachedRequests> apObjectsAPCachedRequests;
                // LIMIT 1 keeps only the newest matching request. For example, if requests 7 and 9
                // both have type tripcurve and scope S, and 9 is newer, only objects linked to 9
                // are returned.
                if (scope != null)
                    apObjectsAPCachedRequests = ((DaoSession)(CacheManager.getInstance().getDAOSession().getRaw())).getAPObjectsAPCachedRequestsDao()
                            .queryRawCreate(
                                    " WHERE T.AP_CACHED_REQUEST_ID IN " +
                                            "(SELECT R._ID FROM APCACHED_REQUEST R " +
                                            "WHERE R.TYPE=? AND R.SCOPE=? ORDER BY R._CACHE_UPDATED_AT DESC LIMIT 1)" +
                                            " ", com.branenia.sdk.digest.models.TripCurve.class.getSimpleName().toLowerCase(), scope)
                            .listLazy();
                else
                    apObjectsAPCachedRequests = ((DaoSession)(CacheManager.getInstance().getDAOSession().getRaw())).getAPObjectsAPCachedRequestsDao()
                            .queryRawCreate(
                                    " WHERE T.AP_CACHED_REQUEST_ID IN " +
                                            "(SELECT R._ID FROM APCACHED_REQUEST R " +
                                            "WHERE R.TYPE=? ORDER BY R._CACHE_UPDATED_AT DESC LIMIT 1)" +
                                            " ", com.branenia.sdk.digest.models.TripCurve.class.getSimpleName().toLowerCase())
                            .listLazy();

                try {
                    /* for each ObjectAPCachedRequests join table, get the object's id and store it */
                    Set<Long> apObjectIds = new HashSet<Long>();
                    // Join rows with a null object id are skipped, and the set removes duplicate
                    // ids.
                    for (APObjectsAPCachedRequests apObjectsApCachedRequests : apObjectsAPCachedRequests) {
                        if (apObjectsApCachedRequests.getApObjectId() != null) {
                            apObjectIds.add(apObjectsApCachedRequests.getApObjectId());
                            if(APSDKSetup.DEBUG_MODE)
                                log.info("Searching in cache with: (scope=" + scope + "),(apObjectsApCachedRequests=" + ReflectionToStringBuilder
                                            .reflectionToString(apObjectsApCachedRequests));
                        }
                    }

                    /*
                     * I process the params. if there are none, im just going to
                     * fetch all with the objects ids that I collected above, id
                     * in
                     */
                    Boolean failed = false;
                    QueryBuilder<TripCurve> queryBuilder = null;
                    List<WhereCondition> conditions = new ArrayList<WhereCondition>();
                    // failed becomes true when any param key does not map to a Properties field.
                    // In that case no entity query runs and the list stays empty, even though
                    // cached requests exist.
                    failed = (params != null) ? processParams( conditions, params) : false;
                    if (!failed) {
                        // With no usable params, the only filter is the set of ids collected
                        // above.
                        if (conditions.isEmpty()) {
                            queryBuilder = ((DaoSession)(CacheManager.getInstance().getDAOSession().getRaw())).getTripCurveDao().queryBuilder()
                                    .where(
                                            TripCurveDao.Properties.Id
                                                    .in(apObjectIds));
                        } else {
                            // Field conditions are ANDed with the id restriction, so only rows
                            // from the newest request are ever filtered.
                            queryBuilder = ((DaoSession)(CacheManager.getInstance().getDAOSession().getRaw())).getTripCurveDao().queryBuilder()
                                    .where(
                                            TripCurveDao.Properties.Id
                                                    .in(apObjectIds),
                                            conditions.toArray(new WhereCondition[0]));
                        }

                        // Offset and max apply after the id and param filters, so paging counts
                        // only matching rows.
                        // greenDAO takes an offset only with a limit; -1 is no limit to SQLite.
                        if (offset != null)
                            queryBuilder = queryBuilder.offset(offset).limit(-1);
                        // This runs after the offset step, so max replaces its -1 limit. For
                        // example, offset 20 with max 10 returns matching rows 21 to 30.
                        if (max != null)
                            queryBuilder = queryBuilder.limit(max);

                        // load the entities without caching them
                        List<TripCurve> cachedObjects;
                        // Rows are read from the cursor without the identity scope, so each call
                        // gets new entity instances; shallowCloneList closes the list.
                        cachedObjects = queryBuilder.listLazyUncached();

                        objects.addAll((List<T>) getCloneObjects(cachedObjects));
                    }
                } finally {
                    ((LazyList) apObjectsAPCachedRequests).close();
                }

            }
        } finally {
            ((LazyList) cachedRequests).close();
        }

        return objects;
    }

    /*
     * (non-Javadoc)
     * @see com.branenia.sdk.cache.greendao.IGreenDAOHelper#fetchInCacheWithIds(java.util.Set)
     */
    @Override
    public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithIds(Set<Long> ids) {
        QueryBuilder<TripCurve> queryBuilder;
        // The ids are entity row ids, the same values the join table stores, not objectId strings.
        queryBuilder = ((DaoSession)(CacheManager.getInstance().getDAOSession().getRaw())).getTripCurveDao().queryBuilder().where(TripCurveDao.Properties.Id.in(ids));
        
        List<TripCurve> cachedObjects = queryBuilder.listLazy();
        // getCloneObjects closes the lazy list, and the caller gets only the copied models.
        return (List<T>) getCloneObjects(cachedObjects);
    }

    /*
     * (non-Javadoc)
     * @see com.branenia.sdk.cache.greendao.IGreenDAOHelper#loadAllInCache()
     */
    @Override
    public <T extends com.branenia.sdk.APObject> List<T> loadAllInCache() {
        List<T> objects = new ArrayList<T>();

        if(!isDaoSetup()) return objects;

        /* NO PARAMS SO JUST FETCH ALL */
        List<TripCurve> cachedObjects = ((DaoSession)(CacheManager.getInstance().getDAOSession().getRaw())).getTripCurveDao().queryBuilder().listLazy();

        // Every cached TripCurve row is returned, whether or not a cached request links to it.
        objects.addAll((List<T>) getCloneObjects(cachedObjects));

        return objects;
    }


    /**
     * Copies only non-null fields, so the model's own defaults stay in place where the entity
     * holds null. The entity's row id is not carried over; the model's objectId comes from the
     * entity's objectId string.
     */
    public static final com.branenia.sdk.digest.models.TripCurve copyFromDao(TripCurve orig) {
        com.branenia.sdk.digest.models.TripCurve newObject = new com.branenia.sdk.digest.models.TripCurve();
        
        // setObjectIdAsString takes the stored string form, the counterpart of the stringify()
        // call in copyToDao.
        if ( orig.getObjectId() != null ) newObject.setObjectIdAsString(orig.getObjectId().toString());
        if ( orig.getCircuitBreaker() != null ) newObject.setCircuitBreaker(orig.getCircuitBreaker().toString());
        if ( orig.getCurveNumber() != null ) newObject.setCurveNumber(orig.getCurveNumber().toString());
        if ( orig.getCurveType() != null ) newObject.setCurveType(orig.getCurveType().toString());
        if ( orig.getDocumentSize() != null ) newObject.setDocumentSize(orig.getDocumentSize().toString());
        if ( orig.getKeywords() != null ) newObject.setKeywords(orig.getKeywords().toString());
        if ( orig.getLinkType() != null ) newObject.setLinkType(orig.getLinkType().toString());
        // A new Date instance is created, so the model and the entity never share one mutable
        // Date.
        if ( orig.getPublishedOn() != null ) newObject.setPublishedOn(new Date(orig.getPublishedOn().getTime()));
        if ( orig.getTitle() != null ) newObject.setTitle(orig.getTitle().toString());
        if ( orig.getUrl() != null ) newObject.setUrl(orig.getUrl().toString());
        

        return newObject;
    }

    /**
     * Leaves the row id null, so an insert assigns one. objectId comes from the model's getId().
     */
    public static final TripCurve copyToDao(com.branenia.sdk.digest.models.TripCurve orig) {
        TripCurve newObject = new TripCurve();

        if ( orig.getId() != null ) newObject.setObjectId(orig.getId().stringify());
        if ( orig.getCircuitBreaker() != null ) newObject.setCircuitBreaker(orig.getCircuitBreaker().toString());
        if ( orig.getCurveNumber() != null ) newObject.setCurveNumber(orig.getCurveNumber().toString());
        if ( orig.getCurveType() != null ) newObject.setCurveType(orig.getCurveType().toString());
        if ( orig.getDocumentSize() != null ) newObject.setDocumentSize(orig.getDocumentSize().toString());
        if ( orig.getKeywords() != null ) newObject.setKeywords(orig.getKeywords().toString());
        if ( orig.getLinkType() != null ) newObject.setLinkType(orig.getLinkType().toString());
        // The date is copied into a new instance here too, so later changes to the model's Date do
        // not reach the entity.
        if ( orig.getPublishedOn() != null ) newObject.setPublishedOn(new Date(orig.getPublishedOn().getTime()));
        if ( orig.getTitle() != null ) newObject.setTitle(orig.getTitle().toString());
        if ( orig.getUrl() != null ) newObject.setUrl(orig.getUrl().toString());
        

        return newObject;
    }

    /**
     * Copies the objects from the local cache into a list of model objects
     * to return to the user. Never returns null.
     *
     * @param objects
     * @return
     */
    private static List<com.branenia.sdk.digest.models.TripCurve> getCloneObjects(List<TripCurve> objects) {
        // shallowCloneList closes the lazy list it is given, so callers must not read that list
        // afterwards.
        List<com.branenia.sdk.digest.models.TripCurve> clonedObjects = null;
        try {
            clonedObjects = shallowCloneList(objects);
        } finally {
            if (clonedObjects == null) clonedObjects = new ArrayList<com.branenia.sdk.digest.models.TripCurve>();
        }

        return clonedObjects;
    }

    /*
     * Converts each cached entity into a model object, then closes the
     * lazy list.
     */
    private static List<com.branenia.sdk.digest.models.TripCurve> shallowCloneList(List<TripCurve> objects) {
        List<com.branenia.sdk.digest.models.TripCurve> newObjects = new ArrayList<com.branenia.sdk.digest.models.TripCurve>();

        try {
            // Each row is read from the cursor as the loop advances.
            for (TripCurve object : objects) {
                com.branenia.sdk.digest.models.TripCurve newObject = TripCurveHelper.copyFromDao(object);
                newObjects.add(newObject);
            }

        } finally {
            // The cursor is closed even if a copy throws partway through the loop.
            if (objects != null)
                ((LazyList) objects).close();
        }

        return newObjects;
    }

    /**
     * Returns true on the first key that fails, and false once every entry has been processed.
     * Conditions added before a failing key stay in the list, but the caller ignores them when
     * true is returned.
     */
    private static Boolean processParams(List<WhereCondition> conditions, Map<String, String> params) {
        // convert the param keys to camel case, then use reflection
        // to get the field
        for (Map.Entry<String, String> param : params.entrySet()) {
            String key = param.getKey();
            String value = param.getValue();

            // A null value is skipped, so it adds no filter at all rather than meaning IS NULL.
            if (value == null)
                continue;

            try {
                // look up the matching field on the Dao properties
                Field property = TripCurveDao.Properties.class.getField(Inflector.camelize(key, true));
                // then process the property/value pair
                WhereCondition condition = GreenDAOUtility.processParams(
                        property, value);
                // A null condition from the utility adds no filter for that key, and processing
                // goes on.
                if (condition != null)
                    conditions.add(condition);

            } catch (SecurityException e) {
                e.printStackTrace();
                return true;
            } catch (NoSuchFieldException e) {
                log.error("The field " + key + " does not map to any property on the model.", e);
                // One unknown key fails the whole params map, so the scope fetch returns an empty
                // list.
                return true;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return true;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return true;
            }
        }

        return false;
    }

    private Boolean isDaoSetup() {
        Boolean setup = true;
        // A null entity DAO counts as the ORM not being set up yet.
        if (((DaoSession)(CacheManager.getInstance().getDAOSession().getRaw())).getTripCurveDao() == null) {
            setup = false;
            log.info("The ORM has not been setup yet.");
        }
        return setup;
    }
}
