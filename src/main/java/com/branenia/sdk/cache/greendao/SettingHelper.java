/*
 * Converts Setting records between the SDK model and its greenDAO entity, then stores, updates,
 * deletes and queries those entities through the DaoSession that CacheManager holds. Writes turn a
 * model into an entity with copyToDao and persist it. Reads turn each entity back into a model
 * with copyFromDao inside getCloneObjects, which also closes the lazy result list. Cached objects
 * are linked to cached requests through a join table. The scope-based fetch returns only objects
 * linked to the newest request of type "setting" (the lowercased simple class name), optionally
 * filtered by predicates that are mapped onto SettingDao property fields.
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
import com.branenia.fenvozo.digest.dao.Setting;
import com.branenia.fenvozo.digest.dao.SettingDao;
import com.branenia.sdk.APSDKSetup;
import com.branenia.sdk.cache.IAPCachedRequest;
import com.branenia.sdk.config.Config;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Collection;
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
 * Keeps no instance state. Every method fetches the DaoSession from CacheManager again on each
 * call, so all of them work against whatever session is current at that moment.
 */
class SettingHelper implements IGreenDAOHelper {
    private static Log log = LogFactory.getLog(SettingHelper.class);

    public SettingHelper() {}

    @Override
    public APObject createObject(final com.branenia.sdk.APObject object) {
        // The cast requires a digest Setting model. copyToDao fills objectId from getId(), and a
        // non-null getObjectId() then overwrites that value.
        Setting _object = copyToDao((com.branenia.sdk.digest.models.Setting) object);
        if (object.getObjectId() != null){
           _object.setObjectId(object.getObjectId().stringify());
        }
        // The timestamp is set only on the returned entity; nothing is persisted here.
        _object.set_cacheUpdatedAt(new Date());
        return _object;
    }

    @Override
    public List<? extends APObject> getObjectsByObjectId(com.branenia.sdk.APObject object){
        // getObjectId() must be non-null, or stringify throws. The caller gets an open lazy list
        // and must close it, as updateObject does.
        final DaoSession daoSession = (DaoSession)CacheManager.getInstance().getDAOSession().getRaw();
        return daoSession
                 .getSettingDao()
                 .queryBuilder()
                 .where(SettingDao.Properties.ObjectId.eq(object.getObjectId().stringify()))
                 .listLazy();
    }

    @Override
    public Long insertObject(APObject object) {
        // Under OVERWRITE, a row with the same primary key is replaced. Otherwise a plain insert
        // is used, which never replaces an existing row. Either way the new row id is returned.
        if (Config.getInstance().getCacheStrategy() == Config.CacheStrategy.OVERWRITE){
            return ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getSettingDao().insertOrReplace((Setting)object);
        }
        else {
            return ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getSettingDao().insert((Setting)object);
        }
    }

    @Override
    public void updateObject(com.branenia.sdk.APObject object){
        List<? extends APObject> objects  = getObjectsByObjectId(object);
        try {
            // Only the first row with a matching objectId is updated; any other duplicates keep
            // their old values.
            if (!objects.isEmpty()) {
                Setting _object = (Setting) objects.get(0);
                // The shallow copy also overwrites the primary key with the fresh entity's null
                // id. Restoring origId before update() keeps the write on the same row.
                Long origId = _object.getId();
                Utilities.shallowCopyObjects(_object, createObject(object));
                _object.setId(origId);
                _object.update();
            }
        }
        catch (CopyException e) {
            // A row that cannot be copied is left as it was.
        }
        finally {
            // Closes the cursor behind the lazy list, even when the copy fails.
            if(objects != null) ((LazyList) objects).close();
        }
    }

    @Override
    public void updateEachObject(APObject object, IAPCachedRequest request, List<? extends APObject> existingObjects){
        // This is an unchecked cast, so existingObjects must hold Setting entities.
        for (Setting existingObject : (List<Setting>) existingObjects){
            boolean didCopyProps = true;
            try {
                Long origId = existingObject.getId();
                // Copies every field from the given entity onto the stored one, then restores the
                // stored row's own id as updateObject does.
                Utilities.shallowCopyObjects(existingObject, object);
                existingObject.setId(origId);
            }
            catch (CopyException e) {
                // A row whose copy fails is skipped entirely: it is not written and not linked to
                // the request.
                didCopyProps = false;
            }
            if (didCopyProps){
                // Relinks the row to the request and persists it. It then records the
                // object-to-request pair in the join data through addToAPCachedRequests.
                existingObject.setAPCachedRequest((APCachedRequest) request.getRaw());
                ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getSettingDao().update(existingObject);
                CacheManager.getInstance().addToAPCachedRequests(existingObject.getId(), ((APCachedRequest) request.getRaw()).getId());
                if (APSDKSetup.DEBUG_MODE) {
                    log.info(ReflectionToStringBuilder.toString(existingObject));
                }
            }
        }
    }

    /**
     * The delete runs in SQL without detaching entities, so instances already held in greenDAO's
     * identity scope remain there and can still be returned by cached queries.
     */
    @Override
    public void deleteAllInCacheWithObjectIdPredicate(String objectId){
        ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw())
                .getSettingDao()
                .queryBuilder()
                .where(SettingDao.Properties.ObjectId.eq(objectId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    @Deprecated
    @Override
    public void deleteAllInCacheWithScopePredicate(String scope){
        ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw())
                .getSettingDao()
                .queryBuilder()
                .where(SettingDao.Properties.Scope.eq(scope))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    @Override
    public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithAPCachedRequestPredicate(IAPCachedRequest request){
        List<T> objects = new ArrayList<T>();
        // greenDAO's raw query prefixes its own SELECT over the Setting table aliased T, so this
        // suffix starts with a comma to join the link table. A row matches when its _ID is linked
        // to the request id bound to "?".
        String query = ", APOBJECTS_APCACHED_REQUESTS R WHERE T._ID=R.AP_OBJECT_ID AND R.AP_CACHED_REQUEST_ID=?";
        List<Setting> cachedObjects = ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw())
                .getSettingDao()
                .queryRawCreate(query, ((APCachedRequest) request.getRaw()).getId())
                .listLazy();
        // Converting the entities also closes the lazy list.
        objects.addAll((Collection<? extends T>) getCloneObjects(cachedObjects));

        return objects;
    }

    @Override
    public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithPredicates(final Map<String, String> predicates){
        // No scope, offset or limit, so the search covers the newest cached request of this type
        // regardless of scope.
        return fetchInCacheWithScopePredicate(null, predicates, null, null);
    }

    @Override
    public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithObjectIdPredicate(String objectId){
        // Matches objectId exactly, with no request linkage involved.
        List<T> objects = new ArrayList<T>();
        List<Setting> cachedObjects = ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw())
                .getSettingDao()
                .queryBuilder()
                .where(SettingDao.Properties.ObjectId.eq(objectId))
                .listLazy();
        objects.addAll((Collection<? extends T>) getCloneObjects(cachedObjects));

        return objects;
    }

    @Override
    public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithScopePredicate(final String scope, final Map<String, String> predicates, Integer offset, Integer limit) {
        List<T> result = new ArrayList<T>();
        // When the Setting DAO is missing, the result is an empty list.
        if (isDaoSetup()) {
        Map<String, String> scopedParams = new HashMap<String, String>();
        if (scope != null)
        {
            // The key "Scope" is handed to GreenDAOUtility, and the conditions it builds are added
            // to the request query below. With a null scope the map stays empty and no extra
            // conditions are added.
            scopedParams.put("Scope", scope);
        }
        List<WhereCondition> apCachedRequestConditions = new ArrayList<WhereCondition>();
        GreenDAOUtility.processAPCachedRequestParams(apCachedRequestConditions, scopedParams);

        // Newest requests come first. This list only decides whether any matching request exists.
        // The request actually used is chosen again by the subqueries below.
        List<APCachedRequest> apCachedRequests = ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw())
                                                    .getAPCachedRequestDao()
                                                    .queryBuilder()
                                                    .where(APCachedRequestDao.Properties.Type.eq(com.branenia.sdk.digest.models.Setting.class.getSimpleName().toLowerCase()),apCachedRequestConditions.toArray(new WhereCondition[0]))
                                                    .orderDesc(APCachedRequestDao.Properties._cacheUpdatedAt)
                                                    .listLazy();
                 if (APSDKSetup.DEBUG_MODE) {
                     log.info("There are " + apCachedRequests.size() + " APCachedRequests");
                 }
                // Logs every request at info level, whether or not DEBUG_MODE is on.
                for (APCachedRequest request : apCachedRequests) {
                                                          log.info("  APCachedRequests " + ReflectionToStringBuilder.reflectionToString(request));
                                                     }

        try {
            // No matching cached request means an empty result.
            if ( apCachedRequests != null && !apCachedRequests.isEmpty()) {
                List<APObjectsAPCachedRequests> apObjectsRequests;
                if (scope != null)
                {
                    // LIMIT 1 picks only the single newest request of this type and scope. For
                    // example, with two scope "x" requests updated at times 5 and 9, only objects
                    // linked to the one at 9 are returned.
                    apObjectsRequests=((DaoSession) CacheManager.getInstance().getDAOSession().getRaw()).getAPObjectsAPCachedRequestsDao().queryRawCreate(
                    " WHERE T.AP_CACHED_REQUEST_ID IN (SELECT R._ID FROM APCACHED_REQUEST R WHERE R.TYPE=? AND R.SCOPE=? ORDER BY R._CACHE_UPDATED_AT DESC LIMIT 1) ",com.branenia.sdk.digest.models.Setting.class.getSimpleName().toLowerCase(),scope).listLazy();

                }
                else
                {
                    // This is the same newest-request selection without the scope filter, so the
                    // newest "setting" request of any scope wins.
                    apObjectsRequests= ((DaoSession) CacheManager.getInstance().getDAOSession().getRaw())
                    .getAPObjectsAPCachedRequestsDao().queryRawCreate(

                    " WHERE T.AP_CACHED_REQUEST_ID IN (SELECT R._ID FROM APCACHED_REQUEST R WHERE R.TYPE=? ORDER BY R._CACHE_UPDATED_AT DESC LIMIT 1) ",com.branenia.sdk.digest.models.Setting.class.getSimpleName().toLowerCase()).listLazy();
                }

            try {

                // A set removes duplicate links to the same object. Links with a null object id
                // are skipped.
                Set<Long> apObjectIds = new HashSet<Long>();
                for (APObjectsAPCachedRequests apObjectsApCachedRequest : apObjectsRequests) {
                    if (apObjectsApCachedRequest.getApObjectId() != null) {
                        apObjectIds.add(apObjectsApCachedRequest.getApObjectId());
                        if (APSDKSetup.DEBUG_MODE) {
                            log.info("Searching in cache with: (scope=" + scope + "),(apObjectsApCachedRequests=" + ReflectionToStringBuilder.reflectionToString(apObjectsApCachedRequest));
                        }
                    }
                }
                // Stays false unless processParams reports a bad predicate. In that case the
                // result is empty rather than unfiltered.
                Boolean predicateFailures = false;
                QueryBuilder resultObjectsByIdBuilder = null;
                List<WhereCondition> whereConditions = new ArrayList<WhereCondition>();
                if (predicates != null)
                {
                 predicateFailures = processParams(whereConditions, predicates);
                }
                if (predicateFailures != null && !predicateFailures) {
                    if (whereConditions.isEmpty()) {
                        resultObjectsByIdBuilder = ((DaoSession) CacheManager.getInstance().getDAOSession().getRaw())
                               .getSettingDao()
                               .queryBuilder()
                               .where(SettingDao.Properties.Id.in(apObjectIds));
                    } else {
                        resultObjectsByIdBuilder = ((DaoSession) CacheManager.getInstance().getDAOSession().getRaw())
                               .getSettingDao()
                               .queryBuilder()
                               .where(SettingDao.Properties.Id.in(apObjectIds), whereConditions.toArray(new WhereCondition[0]));
                    }

                    // greenDAO takes an offset only with a limit; -1 is no limit to SQLite.
                    if (offset != null)
                    {
                        // With offset 20 and limit 10, rows 21 to 30 are returned. With offset 20
                        // alone, every row from 21 on is returned.
                        resultObjectsByIdBuilder = resultObjectsByIdBuilder.offset(offset).limit(-1);
                    }

                    if (limit != null)
                    {
                        // Replaces the -1 set alongside the offset.
                        resultObjectsByIdBuilder = resultObjectsByIdBuilder.limit(limit);
                    }

                    // Uncached listing keeps these entities out of the identity scope. The
                    // conversion then closes the list. The inner finally closes the link-table
                    // list, and the outer one closes the request list.
                    result.addAll((Collection<? extends T>) getCloneObjects(resultObjectsByIdBuilder.listLazyUncached()));

                }

            } finally {
                ((LazyList) apObjectsRequests).close();
            }
            }
        } finally {
            ((LazyList) apCachedRequests).close();
        }
      }
        return result;
    }

    @Override
    public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithIds(Set<Long> ids){
        // There is no isDaoSetup check here, unlike the scope fetch and loadAllInCache.
        QueryBuilder<Setting> queryBuilder = ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw())
            .getSettingDao()
            .queryBuilder()
            .where(SettingDao.Properties.Id.in(ids));
        // Returns converted models, and the lazy list is closed during conversion.
        return (List<T>) getCloneObjects(queryBuilder.listLazy());
    }

    @Override
    public <T extends com.branenia.sdk.APObject> List<T> loadAllInCache(){
        List<T> objects = new ArrayList<T>();
        if (isDaoSetup()) {
            // Loads every Setting row with no filter. The result is empty when the DAO is not set
            // up.
            objects.addAll((Collection<? extends T>) getCloneObjects(((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getSettingDao().queryBuilder().listLazy()));
        }
        return objects;
    }

    /**
     * Copies only non-null fields, each as a string. Null fields keep the model's defaults. The
     * row id, cache timestamp and request link are not copied.
     */
    public static final com.branenia.sdk.digest.models.Setting copyFromDao(final Setting orig)
    {
        com.branenia.sdk.digest.models.Setting newObject = new com.branenia.sdk.digest.models.Setting();
        if (orig.getObjectId() != null) {
               newObject.setObjectIdAsString(orig.getObjectId().toString());
        }
        if (orig.getAndroidUrl() != null){
           newObject.setAndroidUrl(orig.getAndroidUrl().toString());
        }
        if (orig.getHomePageTextOne() != null){
           newObject.setHomePageTextOne(orig.getHomePageTextOne().toString());
        }
        if (orig.getHomePageTextTwo() != null){
           newObject.setHomePageTextTwo(orig.getHomePageTextTwo().toString());
        }
        if (orig.getIosUrl() != null){
           newObject.setIosUrl(orig.getIosUrl().toString());
        }
        if (orig.getSupportEmail() != null){
           newObject.setSupportEmail(orig.getSupportEmail().toString());
        }
        if (orig.getSupportPhone() != null){
           newObject.setSupportPhone(orig.getSupportPhone().toString());
        }

        return newObject;
    }

    /**
     * The entity's objectId comes from the model's getId(). The row id and cache timestamp stay
     * null, and createObject sets the timestamp.
     */
    public static final Setting copyToDao(final com.branenia.sdk.digest.models.Setting orig){
        Setting newObject = new Setting();
        if (orig.getId() != null) {
               newObject.setObjectId(orig.getId().stringify());
        }
        if (orig.getAndroidUrl() != null){
           newObject.setAndroidUrl(orig.getAndroidUrl().toString());
        }
        if (orig.getHomePageTextOne() != null){
           newObject.setHomePageTextOne(orig.getHomePageTextOne().toString());
        }
        if (orig.getHomePageTextTwo() != null){
           newObject.setHomePageTextTwo(orig.getHomePageTextTwo().toString());
        }
        if (orig.getIosUrl() != null){
           newObject.setIosUrl(orig.getIosUrl().toString());
        }
        if (orig.getSupportEmail() != null){
           newObject.setSupportEmail(orig.getSupportEmail().toString());
        }
        if (orig.getSupportPhone() != null){
           newObject.setSupportPhone(orig.getSupportPhone().toString());
        }

        return newObject;
    }

    /**
     * There is no catch, so a conversion failure still reaches the caller after the finally block
     * runs.
     */
    private static List<com.branenia.sdk.digest.models.Setting> getCloneObjects(List<Setting> objects) {
        List<com.branenia.sdk.digest.models.Setting> clonedObjects = null;
        try {
           clonedObjects = shallowCloneList(objects);
        } finally {
           if (clonedObjects == null) {
                 clonedObjects = new ArrayList<com.branenia.sdk.digest.models.Setting>();
           }
        }
        return clonedObjects;
    }

    /**
     * The input must be a LazyList, because it is cast and closed here even when a conversion
     * throws. Every caller in this class passes one.
     */
    private static List<com.branenia.sdk.digest.models.Setting> shallowCloneList(List<Setting> objects) {
        List<com.branenia.sdk.digest.models.Setting> newObjects = new ArrayList<com.branenia.sdk.digest.models.Setting>();
        try {
            for (Setting object: objects) {
                com.branenia.sdk.digest.models.Setting newObject = copyFromDao(object);
                newObjects.add(newObject);
            }
        } finally {
            if(objects!= null) ((LazyList) objects).close();
        }

        return newObjects;
    }

    /**
     * Each key is camelized by Inflector and looked up as a public field of SettingDao.Properties.
     * Entries with null values are ignored, and a null condition from GreenDAOUtility is dropped.
     * The method returns true at the first failure, leaving any conditions already added in the
     * list. It returns false when every entry is handled.
     */
    private static Boolean processParams(List<WhereCondition> whereConditions, Map<String, String> predicates) {
        for (Map.Entry<String, String> param : predicates.entrySet()) {
            if (param.getValue() == null) {
                continue;
            }
            try {
                WhereCondition condition = GreenDAOUtility.processParams(SettingDao.Properties.class.getField(Inflector.camelize(param.getKey(), true)),  param.getValue());
                if (condition != null) {
                    whereConditions.add(condition);

                }
            } catch (SecurityException e) {
                e.printStackTrace();
                return true;
            } catch (NoSuchFieldException e) {
                log.error("The field " + param.getKey() + " does not map to any property on the model.", e);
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
        // Setup counts as done exactly when the session returns a non-null Setting DAO.
        if(((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getSettingDao() == null) {
            log.info("The ORM has not been setup yet.");
            setup = false;
        }
        return setup;
    }
}
