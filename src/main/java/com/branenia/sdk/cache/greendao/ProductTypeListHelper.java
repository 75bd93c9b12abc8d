/*
 * Converts ProductTypeList SDK models to and from greenDAO entities and stores, updates, deletes
 * and reads them in the local cache. Every DAO call goes through the DaoSession held by the
 * CacheManager singleton. Reads load entity rows lazily, turn each into a new SDK model with
 * copyFromDao, and close the lazy list once copied. Cached objects are tied to APCachedRequest
 * rows through a link table. A scope fetch finds the newest request for this type, and scope if
 * given, then returns the objects linked to it, filtered by predicates and paged by offset and
 * limit.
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
import com.branenia.fenvozo.digest.dao.ProductTypeList;
import com.branenia.fenvozo.digest.dao.ProductTypeListDao;
import com.branenia.sdk.APSDKSetup;
import com.branenia.sdk.cache.IAPCachedRequest;
import com.branenia.sdk.config.Config;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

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

class ProductTypeListHelper implements IGreenDAOHelper {
    private static Log log = LogFactory.getLog(ProductTypeListHelper.class);

    /**
     * Builds an unsaved entity from an SDK model, which must be the digest ProductTypeList model
     * or the cast fails. copyToDao takes the object id from the model's getId(); a non-null
     * getObjectId() then overrides it. The cache timestamp is set to the current time.
     */
    public APObject createObject(com.branenia.sdk.APObject object) {
        ProductTypeList _object = copyToDao((com.branenia.sdk.digest.models.ProductTypeList)object);
        if (object.getObjectId() != null) {
            _object.setObjectId(object.getObjectId().stringify());
        }
        _object.set_cacheUpdatedAt(new Date());
        return _object;
    }

    /**
     * The object must have a non-null object id, since stringify() is called on it directly. The
     * result is an open LazyList that the caller has to close, as updateObject does.
     */
    public List<? extends APObject> getObjectsByObjectId(com.branenia.sdk.APObject object) {
        // Store our items in a list and lazy load them from GreenDAO.
        return ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getProductTypeListDao().queryBuilder().where(ProductTypeListDao.Properties.ObjectId.eq(object.getObjectId().stringify())).listLazy();
    }

    /**
     * Returns the row id greenDAO reports for the insert.
     */
    public Long insertObject(APObject object) {
        // Under OVERWRITE, insertOrReplace replaces a row that has the same key. Other strategies
        // use plain insert, which does not replace an existing row.
        if (Config.getInstance().getCacheStrategy() == Config.CacheStrategy.OVERWRITE) {
            return ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getProductTypeListDao().insertOrReplace((ProductTypeList)object);
        } else {
            return ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getProductTypeListDao().insert((ProductTypeList)object);
        }
    }

    /**
     * Only the first row matching the object id is updated; any further matches are left as they
     * are.
     */
    public void updateObject(com.branenia.sdk.APObject object) {
        List<? extends APObject> objects = this.getObjectsByObjectId(object);
        try {
            if (!objects.isEmpty()) {
                ProductTypeList _object = (ProductTypeList)objects.get(0);
                // The entity from createObject has no local id, so the shallow copy would
                // overwrite this row's key. The id is saved here and restored after the copy so
                // that update() writes back to the same row.
                Long origId = _object.getId();
                Utilities.shallowCopyObjects(_object, createObject(object));
                _object.setId(origId);
                _object.update();
            }
        } catch (CopyException e) {
            // A row that cannot be copied is left as it was.
        } finally {
            if (objects != null) {
                ((LazyList<ProductTypeList>)objects).close();
            }
        }
    }

    /**
     * Every element of objects must be a ProductTypeList entity, and object is copied straight
     * onto each one. Each updated entity is linked to the request's raw APCachedRequest and
     * registered with CacheManager under its row id and the request's id.
     */
    public void updateEachObject(APObject object, IAPCachedRequest request, List<? extends APObject> objects) {
        for (ProductTypeList tobject : (List<ProductTypeList>)objects) {
            try {
                // Copy attributes from the given object, keep the generated id for GreenDAO
                Long origId = tobject.getId();
                Utilities.shallowCopyObjects(tobject, object);
                tobject.setId(origId);
                // Add the CachedRequest to the link entry
                tobject.setAPCachedRequest((APCachedRequest)request.getRaw());
                // Execute the update query
                ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getProductTypeListDao().update(tobject);
                // Add this object to our cache for later lookups
                CacheManager.getInstance().addToAPCachedRequests(tobject.getId(), ((APCachedRequest)request.getRaw()).getId());
                if (APSDKSetup.DEBUG_MODE) {
                    log.info(ReflectionToStringBuilder.toString(tobject));
                }
            } catch (CopyException ex) {
                // A failed copy skips that entity, so it is neither updated nor linked to the
                // request.
                continue;
            }
        }
    }

    /**
     * Bulk delete by object id. Entities already loaded into the session stay attached, because
     * the delete does not detach them.
     */
    public void deleteAllInCacheWithObjectIdPredicate(String objectId) {
        ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getProductTypeListDao().queryBuilder().where(ProductTypeListDao.Properties.ObjectId.eq(objectId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Deletes every row whose Scope column equals the given value.
     */
    @Deprecated
    public void deleteAllInCacheWithScopePredicate(String scope) {
        ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getProductTypeListDao().queryBuilder().where(ProductTypeListDao.Properties.Scope.eq(scope)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithAPCachedRequestPredicate(IAPCachedRequest request) {
        // Store items in array and lazy load them from GreenDAO.
        List<T> objects = new ArrayList<T>();
        // greenDAO appends this text to its own SELECT on the entity table, which is aliased T.
        // The leading comma adds the link table to the FROM clause, and the WHERE joins each row's
        // _ID to links whose request id is the bound parameter.
        String query = ", APOBJECTS_APCACHED_REQUESTS R WHERE T._ID=R.AP_OBJECT_ID AND R.AP_CACHED_REQUEST_ID=?";
        List<ProductTypeList> cachedObjects = ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getProductTypeListDao().queryRawCreate(query, ((APCachedRequest)request.getRaw()).getId()).listLazy();

        // Add the objects to the final list.
        objects.addAll((List<T>)getCloneObjects(cachedObjects));

        return objects;
    }
    /**
     * With a null scope, offset and limit, this uses the newest cached request of this type
     * whatever its scope, filters by the predicates and does not page.
     */
    public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithPredicates(Map<String, String> predicates) {
        return fetchInCacheWithScopePredicate(null, predicates, null, null);
    }

    /**
     * Matches on the server object id column, so the result can hold more than one row if that id
     * was stored more than once.
     */
    public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithObjectIdPredicate(String objectId) {
        // Store our items in array and lazy load them from GreenDAO.
        List<T> objects = new ArrayList<T>();
        List<ProductTypeList> cachedObjects = ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getProductTypeListDao().queryBuilder().where(ProductTypeListDao.Properties.ObjectId.eq(objectId)).listLazy();
        // Add the objects to the final list.
        objects.addAll((List<T>)getCloneObjects(cachedObjects));

        return objects;
    }

    public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithScopePredicate(String scope, Map<String, String> predicates, Integer offset, Integer limit) {
        // Store our items in a list and lazy load them from GreenDAO.
        List<T> objects = new ArrayList<T>();
        // If the DAO is not set up, an empty list is returned.
        if (isDaoSetup()) {

            Map<String, String> scopePredicates = new HashMap<String, String>();

            if (scope != null) {
                // The "Scope" key is handed to GreenDAOUtility to build conditions on request
                // columns. When scope is null the map stays empty.
                scopePredicates.put("Scope", scope);
            }

            // Join onto the APCachedRequest, query against the metadata to find all of our items.
            List<WhereCondition> scopeConditions = new ArrayList<WhereCondition>();
            GreenDAOUtility.processAPCachedRequestParams(scopeConditions, scopePredicates);
            // Type is the lowercased simple class name of the SDK model, so it matches requests
            // recorded for ProductTypeList. The lazy list is ordered newest first by cache time.
            List<APCachedRequest> cachedRequests = ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getAPCachedRequestDao().queryBuilder().where(APCachedRequestDao.Properties.Type.eq(com.branenia.sdk.digest.models.ProductTypeList.class.getSimpleName().toLowerCase()), scopeConditions.toArray(new WhereCondition[0])).orderDesc(APCachedRequestDao.Properties._cacheUpdatedAt).listLazy();
            if (APSDKSetup.DEBUG_MODE) {
                log.info("There are " + cachedRequests.size() + " APCachedRequests");
            }
            for(APCachedRequest request : cachedRequests) {
                log.info("  APCachedRequests " + ReflectionToStringBuilder.reflectionToString(request));
            }

            try {
                // If no cached request matches, nothing is fetched and the list comes back empty.
                if (cachedRequests != null && !cachedRequests.isEmpty()) {
                    // Check whether searching by scope
                    List<APObjectsAPCachedRequests> links;
                    if (scope != null) {
                        // The subquery picks only the single newest request, through ORDER BY ...
                        // DESC LIMIT 1. Objects linked only to older requests of the same type and
                        // scope are therefore not returned. T here is the link table.
                        String query = " WHERE T.AP_CACHED_REQUEST_ID IN (SELECT R._ID FROM APCACHED_REQUEST R WHERE R.TYPE=? AND R.SCOPE=? ORDER BY R._CACHE_UPDATED_AT DESC LIMIT 1) ";
                        links = ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getAPObjectsAPCachedRequestsDao().queryRawCreate(query, com.branenia.sdk.digest.models.ProductTypeList.class.getSimpleName().toLowerCase(), scope).listLazy();
                    } else {
                        String query = " WHERE T.AP_CACHED_REQUEST_ID IN (SELECT R._ID FROM APCACHED_REQUEST R WHERE R.TYPE=? ORDER BY R._CACHE_UPDATED_AT DESC LIMIT 1) ";
                        links = ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getAPObjectsAPCachedRequestsDao().queryRawCreate(query, com.branenia.sdk.digest.models.ProductTypeList.class.getSimpleName().toLowerCase()).listLazy();
                    }

                    // Run query and store apObjectsApCachedRequests objects into an array that we can lazily fetch.
                    try {
                        // A set holds the linked object row ids, so duplicate links collapse:
                        // links to rows 5, 5 and 9 give {5, 9}. Links with a null object id are
                        // skipped.
                        Set<Long> ids = new HashSet<Long>();
                        for (APObjectsAPCachedRequests apObjectsApCachedRequests : links) {
                            if (apObjectsApCachedRequests.getApObjectId() != null) {
                                ids.add(apObjectsApCachedRequests.getApObjectId());
                                if (APSDKSetup.DEBUG_MODE) {
                                    log.info("Searching in cache with: (scope=" + scope + "),(apObjectsApCachedRequests=" + ReflectionToStringBuilder.reflectionToString(apObjectsApCachedRequests));
                                }
                            }
                        }

                        // We have a list of all objects in this query, add limits and offsets to the
                        // query with those ids, obeying our predicates.
                        Boolean failed = false;
                        // Convert the list of fetch parameters to WhereConditions
                        List<WhereCondition> params  = new ArrayList<WhereCondition>();
                        if (predicates != null) {
                            // processParams returns true at the first key it cannot map. In that
                            // case the whole fetch returns an empty list rather than dropping that
                            // filter.
                            failed = failed || processParams(params, predicates);
                        }
                        if (failed != true) {
                            QueryBuilder builder;
                            if (params.isEmpty()) {
                                builder = ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getProductTypeListDao().queryBuilder().where(ProductTypeListDao.Properties.Id.in(ids));
                            } else {
                                builder = ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getProductTypeListDao().queryBuilder().where(ProductTypeListDao.Properties.Id.in(ids), params.toArray(new WhereCondition[0]));
                            }
                            // Offset and limit apply after the id and predicate filters, so they
                            // page through the filtered rows only.
                            // greenDAO takes an offset only with a limit; -1 is no limit to SQLite.
                            if (offset != null) {
                                builder = builder.offset(offset).limit(-1);
                            }
                            // Example: offset 20 with no limit gives OFFSET 20 LIMIT -1, which is
                            // every row from the 21st on. Offset 20 with limit 10 replaces the -1
                            // with 10 and gives rows 21 to 30.
                            if (limit != null) {
                                builder = builder.limit(limit);
                            }
                            // Uncached lazy list, since we iterate over the selected cached objects.
                            objects.addAll(getCloneObjects(builder.listLazyUncached()));
                        }
                    } finally {
                        ((LazyList<APObjectsAPCachedRequests>)links).close();
                    }
                }
            } finally {
                ((LazyList<APCachedRequest>)cachedRequests).close();
            }

        }

        return objects;
    }

    /**
     * The ids are local row ids from the Id column, not server object ids. Unlike the scope fetch
     * and loadAllInCache, this does not check isDaoSetup first.
     */
    public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithIds(Set<Long> objectIds) {
        QueryBuilder<ProductTypeList> queryBuilder = ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getProductTypeListDao().queryBuilder().where(ProductTypeListDao.Properties.Id.in(objectIds));
        return (List<T>)getCloneObjects(queryBuilder.listLazy());
    }

    /**
     * Returns every cached row as a new SDK model, or an empty list if the DAO is not set up.
     */
    public <T extends com.branenia.sdk.APObject> List<T> loadAllInCache() {
        // Store our items in a list and lazy load them from GreenDAO.
        List<T> objects = new ArrayList<T>();
        if (isDaoSetup()) {
            List<ProductTypeList> dataObjects = ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getProductTypeListDao().queryBuilder().listLazy();
            objects.addAll((List<T>)getCloneObjects(dataObjects));
        }
        return objects;
    }

    /**
     * Null fields on the entity are left unset on the new model. The local row id and cache
     * metadata are not copied. Boolean and integer values are rebuilt from their string form: a
     * sort order of 3 becomes "3" and then 3 again, and the Boolean string constructor yields true
     * only for "true", ignoring case.
     */
    public static final com.branenia.sdk.digest.models.ProductTypeList copyFromDao(ProductTypeList orig) {
        com.branenia.sdk.digest.models.ProductTypeList newObject = new com.branenia.sdk.digest.models.ProductTypeList();
        if (orig.getObjectId() != null) {
            newObject.setObjectIdAsString(orig.getObjectId().toString());
        }
        if (orig.getDisableOnMobile() != null) {
            newObject.setDisableOnMobile(new Boolean(orig.getDisableOnMobile().toString()));
        }
        if (orig.getMainCategoryLabel() != null) {
            newObject.setMainCategoryLabel(orig.getMainCategoryLabel().toString());
        }
        if (orig.getName() != null) {
            newObject.setName(orig.getName().toString());
        }
        if (orig.getSortOrder() != null) {
            newObject.setSortOrder(new Integer(orig.getSortOrder().toString()));
        }
        if (orig.getSubCategoryLabel() != null) {
            newObject.setSubCategoryLabel(orig.getSubCategoryLabel().toString());
        }
        return newObject;
    }

    /**
     * The entity's object id comes from the model's getId(). No local id is set, so inserting the
     * result creates a new row unless the caller sets one.
     */
    public static final ProductTypeList copyToDao(com.branenia.sdk.digest.models.ProductTypeList orig) {
        ProductTypeList newObject = new ProductTypeList();
        if (orig.getId() != null) {
            newObject.setObjectId(orig.getId().stringify());
        }
        if (orig.getDisableOnMobile() != null) {
            newObject.setDisableOnMobile(new Boolean(orig.getDisableOnMobile()));
        }
        if (orig.getMainCategoryLabel() != null) {
            newObject.setMainCategoryLabel(orig.getMainCategoryLabel().toString());
        }
        if (orig.getName() != null) {
            newObject.setName(orig.getName().toString());
        }
        if (orig.getSortOrder() != null) {
            newObject.setSortOrder(new Integer(orig.getSortOrder()));
        }
        if (orig.getSubCategoryLabel() != null) {
            newObject.setSubCategoryLabel(orig.getSubCategoryLabel().toString());
        }
        return newObject;
    }

    /**
     * Returns the list built by shallowCloneList. The finally block replaces a null result with an
     * empty list.
     */
    private static List<com.branenia.sdk.digest.models.ProductTypeList> getCloneObjects(List<ProductTypeList> objects) {
        List<com.branenia.sdk.digest.models.ProductTypeList> clonedObjects = null;
        try {
            clonedObjects = shallowCloneList(objects);
        } finally {
            if (clonedObjects == null) {
                clonedObjects = new ArrayList<com.branenia.sdk.digest.models.ProductTypeList>();
            }
        }
        return clonedObjects;
    }

    /**
     * Iterating the LazyList loads each entity and copies it with copyFromDao. The finally block
     * closes the list even if a copy throws. The list must be a greenDAO LazyList for that cast,
     * and every caller here passes one from listLazy or listLazyUncached.
     */
    private static List<com.branenia.sdk.digest.models.ProductTypeList> shallowCloneList(List<ProductTypeList> objects) {
        List<com.branenia.sdk.digest.models.ProductTypeList> newObjects = new ArrayList<com.branenia.sdk.digest.models.ProductTypeList>();
        try {
            for (ProductTypeList object : objects) {
                com.branenia.sdk.digest.models.ProductTypeList newObject = copyFromDao(object);
                newObjects.add(newObject);
            }
        } finally {
            if (objects != null) {
                ((LazyList<ProductTypeList>)objects).close();
            }
        }
        return newObjects;
    }

    // Convert from typed hash to list of WhereConditions
    private static Boolean processParams(List<WhereCondition> conditions, Map<String, String> predicates) {
        // Loop over our fetch parameters and pick equality comparators
        for (Map.Entry<String, String> predicate : predicates.entrySet()) {
            // Nil checking
            if (predicate.getValue() == null) {
                continue;
            }
            try {
                // Assumes param['value'] is a string
                WhereCondition condition = GreenDAOUtility.processParams(ProductTypeListDao.Properties.class.getField(Inflector.camelize(predicate.getKey(), true)), predicate.getValue());
                if (condition != null) {
                    conditions.add(condition);
                }
            } catch (SecurityException e) {
                e.printStackTrace();
                // Returning true stops at this key. Conditions already added for earlier keys stay
                // in the list, and the caller treats true as failure.
                return true;
            } catch (NoSuchFieldException e) {
                log.error("The field " + predicate.getKey() + " does not map to any property on the model.", e);
                return true;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return true;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return true;
            }
        }
        // False means every key was handled without an exception.
        return false;
    }

    /**
     * The session's ProductTypeList DAO getter returning null is taken to mean the ORM is not
     * ready yet.
     */
    private Boolean isDaoSetup() {
        if (((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getProductTypeListDao() == null) {
            log.info("The ORM has not been setup yet.");
            return false;
        }
        return true;
    }

}
