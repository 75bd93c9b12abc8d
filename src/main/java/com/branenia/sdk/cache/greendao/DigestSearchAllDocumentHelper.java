/*
 * Stores and reads DigestSearchAllDocument models in the local greenDAO cache, working through the
 * DaoSession that CacheManager holds. A model becomes a DAO entity through createObject and
 * copyToDao. insertObject then stores it, and the configured cache strategy decides whether it
 * inserts or replaces. Updates find the stored row by objectId and copy new field values over it,
 * keeping the row's local _id so the write targets the same row. The fetch and load methods select
 * rows by objectId, by local ids, by a cached request, or by the newest cached request of this
 * type. Each passes its lazy result through getCloneObjects, which turns every row back into an
 * SDK model and closes the lazy list.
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
import com.branenia.fenvozo.digest.dao.DigestSearchAllDocument;
import com.branenia.fenvozo.digest.dao.DigestSearchAllDocumentDao;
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
 * The IGreenDAOHelper that GreenDAOHelper.getInstance creates for DigestSearchAllDocument; it
 * holds no state apart from the static logger.
 */
class DigestSearchAllDocumentHelper implements IGreenDAOHelper {

    private static Log log = LogFactory.getLog(DigestSearchAllDocumentHelper.class);

    /**
     * Builds an unsaved DAO entity from the SDK model and stamps _cacheUpdatedAt with the current
     * time. copyToDao takes objectId from getId, so objectId is set again here from getObjectId. A
     * model of another type throws ClassCastException.
     */
    @Override
    public APObject createObject(com.branenia.sdk.APObject orig) {
        DigestSearchAllDocument _object = copyToDao((com.branenia.sdk.digest.models.DigestSearchAllDocument)orig);
        if (orig.getObjectId() != null) {
            _object.setObjectId(orig.getObjectId().stringify());
        }
        _object.set_cacheUpdatedAt(new Date());
        return _object;
    }

    /**
     * Returns the open greenDAO lazy list of rows whose objectId equals the model's stringified
     * objectId, and the caller must close it. A model with a null objectId throws
     * NullPointerException here.
     */
    @Override
    public List<? extends APObject> getObjectsByObjectId(com.branenia.sdk.APObject object) {

        return ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getDigestSearchAllDocumentDao().queryBuilder()
        		.where(DigestSearchAllDocumentDao.Properties.ObjectId.eq(object.getObjectId().stringify())).listLazy();
    }

    /**
     * Under OVERWRITE, insertOrReplace replaces any row with the same key; any other strategy does
     * a plain insert. Both return the row id.
     */
    @Override
    public Long insertObject(APObject object) {
        if (Config.getInstance().getCacheStrategy() == Config.CacheStrategy.OVERWRITE) {
            return ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getDigestSearchAllDocumentDao().insertOrReplace((DigestSearchAllDocument)object);
        }
        else {
            return ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getDigestSearchAllDocumentDao().insert((DigestSearchAllDocument)object);
        }
    }

    /**
     * Overwrites only the first stored row with the model's objectId and writes it back. Nothing
     * happens when no row matches.
     */
    @Override
    public void updateObject(com.branenia.sdk.APObject object) {

        List<? extends APObject> objects = getObjectsByObjectId(object);
        try {

            if (!objects.isEmpty()) {
                DigestSearchAllDocument _object = (DigestSearchAllDocument) objects.get(0);
                
                // shallowCopyObjects puts the new entity's fields over the row, and that entity's
                // id was never set, so the local id is kept and restored before update() writes
                // the row by that key.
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

            // The lazy list holds a database cursor, so it is closed whether the copy succeeded or
            // threw.
            if(objects != null) {
                ((LazyList<DigestSearchAllDocument>) objects).close();
            }
        }
    }

    /**
     * Copies the incoming entity onto every row in existingObjects, keeping each row's local id.
     * Each row is then linked to the given cached request and updated. A row whose copy throws
     * CopyException is skipped and left unchanged.
     */
    @Override
    public void updateEachObject(APObject object, IAPCachedRequest request, List<? extends APObject> existingObjects)
    {
        for (DigestSearchAllDocument existingObject : (List<DigestSearchAllDocument>)existingObjects) {
            try {
                Long origId = existingObject.getId();
                Utilities.shallowCopyObjects(existingObject, object);

                existingObject.setId(origId);
                // The relation is set after the copy so that the copied fields cannot replace it.
                existingObject.setAPCachedRequest((APCachedRequest)request.getRaw());
                ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getDigestSearchAllDocumentDao().update(existingObject);

                // The id passed here is the restored local id, so the pairing refers to the
                // existing row and not to the incoming entity.
                CacheManager.getInstance().addToAPCachedRequests(existingObject.getId(), ((APCachedRequest)request.getRaw()).getId());

                if (APSDKSetup.DEBUG_MODE) {
                    log.info(ReflectionToStringBuilder.toString(existingObject));
                }
            } catch (CopyException e) {
                // objects that cannot be copied are skipped
            }
        }
    }

    /**
     * Bulk SQL delete by objectId; entities already loaded stay in greenDAO's session cache and
     * are not detached.
     */
    @Override
    public void deleteAllInCacheWithObjectIdPredicate(String objectIdPredicate) {
        ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getDigestSearchAllDocumentDao().queryBuilder()
                .where(DigestSearchAllDocumentDao.Properties.ObjectId.eq(objectIdPredicate)).buildDelete().executeDeleteWithoutDetachingEntities();
    }


    /**
     * Same bulk delete, keyed on the Scope column instead of objectId.
     */
    @Override
    @Deprecated
    public void deleteAllInCacheWithScopePredicate(String scopePredicate) {
        ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getDigestSearchAllDocumentDao().queryBuilder()
                .where(DigestSearchAllDocumentDao.Properties.Scope.eq(scopePredicate)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Returns, as SDK models, the rows paired with the given request's id in
     * APOBJECTS_APCACHED_REQUESTS.
     */
    @Override
    public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithAPCachedRequestPredicate(IAPCachedRequest apCachedRequest) {

        List<T> objects = new ArrayList<T>();

        // greenDAO appends this text after its own SELECT from the entity table aliased T, so the
        // leading comma adds the join table to the FROM list.
        String query = ", APOBJECTS_APCACHED_REQUESTS R WHERE T._ID=R.AP_OBJECT_ID AND R.AP_CACHED_REQUEST_ID=?";
        List<DigestSearchAllDocument> cachedObjects = ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getDigestSearchAllDocumentDao()
	        .queryRawCreate(query, ((APCachedRequest)apCachedRequest.getRaw()).getId()).listLazy();

        objects.addAll((List<T>) getCloneObjects(cachedObjects));
        return objects;
    }

    /**
     * Delegates with no scope, offset or limit, so the search covers the newest cached request of
     * this type.
     */
    @Override
    public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithPredicates(Map<String, String> predicatesParams) {
        return fetchInCacheWithScopePredicate(null, predicatesParams, null, null);
    }

    /**
     * Returns SDK copies of every row with this objectId, or an empty list when none match.
     */
    @Override
    public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithObjectIdPredicate(String objectIdPredicate) {
        List<T> objects = new ArrayList<T>();

        List<DigestSearchAllDocument> cachedObjects = ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getDigestSearchAllDocumentDao().queryBuilder()
                .where(DigestSearchAllDocumentDao.Properties.ObjectId.eq(objectIdPredicate)).listLazy();

        objects.addAll((List<T>) getCloneObjects(cachedObjects));
        return objects;
    }


    /**
     * Finds the newest cached request of this type, optionally for one scope. It collects the
     * object ids paired with that request and returns those rows that also match predicatesParams,
     * paged by offset and limit. It returns an empty list when the DAO is not set up, when no
     * request matches, or when a predicate key has no matching property.
     */
    @Override
    public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithScopePredicate(String scopePredicate, Map<String, String> predicatesParams, Integer offset, Integer limit) {

        List<T> objects = new ArrayList<T>();
        
		// Checked first because every later step uses the DAO.
		if(!isDaoSetup()) {
			return objects;
		}
        Map<String, String> params = new HashMap<String, String>();
        // Only a non-null scope adds an entry, so with no scope params stays empty.
        if (scopePredicate != null) {
            params.put("Scope", scopePredicate);
        }
        List<WhereCondition> whereParams = new ArrayList<WhereCondition>();

        GreenDAOUtility.processAPCachedRequestParams(whereParams, params);

        // The type filter is the simple class name lowercased, "digestsearchalldocument", and the
        // results are ordered newest first.
        List<APCachedRequest> apCachedRequests = ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getAPCachedRequestDao().queryBuilder().where(APCachedRequestDao.Properties.Type.eq(com.branenia.sdk.digest.models.DigestSearchAllDocument.class.getSimpleName().toLowerCase()), whereParams.toArray(new WhereCondition[0])).orderDesc(APCachedRequestDao.Properties._cacheUpdatedAt).listLazy();
        
        if (APSDKSetup.DEBUG_MODE) {
            log.info("There are " + apCachedRequests.size() + " APCachedRequests");
        }

        // Each request is logged here whatever the DEBUG_MODE setting is.
        for (APCachedRequest request : apCachedRequests)
            log.info("  APCachedRequests " + ReflectionToStringBuilder.reflectionToString(request));
        
        try {

            // With no matching request nothing is cached; the outer finally still closes the lazy
            // list.
            if (apCachedRequests == null || apCachedRequests.isEmpty())
                return objects;

            List<APObjectsAPCachedRequests> apObjectsAPCachedRequests;
            // Both raw queries repeat the type filter and keep only the single newest request
            // (ORDER BY ... DESC LIMIT 1), with scope as a further filter when given. Objects that
            // belong only to older requests are therefore never returned.
            if (scopePredicate != null) {
                apObjectsAPCachedRequests = ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getAPObjectsAPCachedRequestsDao()
                            .queryRawCreate(" WHERE T.AP_CACHED_REQUEST_ID IN (SELECT R._ID FROM APCACHED_REQUEST R WHERE R.TYPE=? AND R.SCOPE=? ORDER BY R._CACHE_UPDATED_AT DESC LIMIT 1) ", com.branenia.sdk.digest.models.DigestSearchAllDocument.class.getSimpleName().toLowerCase(), scopePredicate).listLazy();
            }
            else {
                apObjectsAPCachedRequests = ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getAPObjectsAPCachedRequestsDao()
                        .queryRawCreate(" WHERE T.AP_CACHED_REQUEST_ID IN (SELECT R._ID FROM APCACHED_REQUEST R WHERE R.TYPE=? ORDER BY R._CACHE_UPDATED_AT DESC LIMIT 1) ", com.branenia.sdk.digest.models.DigestSearchAllDocument.class.getSimpleName().toLowerCase()).listLazy();
            }
            
            try {

	            // The set drops duplicate pairings of the same object, and pairings with a null
	            // object id are skipped.
	            Set<Long> apObjectIds = new HashSet<Long>();
	
	
	            for (APObjectsAPCachedRequests apObjectsApCachedRequests : apObjectsAPCachedRequests) {
	
	                if (apObjectsApCachedRequests.getApObjectId() != null) {
	                    apObjectIds.add(apObjectsApCachedRequests.getApObjectId());
	
	                    if (APSDKSetup.DEBUG_MODE) {
	                        log.info("Searching in cache with: " + "(" + "scope=" + scopePredicate + "),(" + "apObjectsApCachedRequests=" + ReflectionToStringBuilder.reflectionToString(apObjectsApCachedRequests));
	                    }
	                }
	            }
	
	
	            // processParams returns true on the first key it cannot map; the query is then
	            // skipped and the empty list is returned.
	            Boolean hasError = false;
	
	            List<WhereCondition> whereConds = new ArrayList<WhereCondition>();
	
	            if (predicatesParams != null)
	                hasError = processParams(whereConds, predicatesParams);
	
	            if (!hasError) {
	            	QueryBuilder<DigestSearchAllDocument> queryBuilder;
	                if (whereConds.isEmpty())
	                	queryBuilder = ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getDigestSearchAllDocumentDao().queryBuilder().where(DigestSearchAllDocumentDao.Properties.Id.in(apObjectIds));
	
	                else {
	                	queryBuilder = ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getDigestSearchAllDocumentDao().queryBuilder().where(DigestSearchAllDocumentDao.Properties.Id.in(apObjectIds), whereConds.toArray(new WhereCondition[0]));
	                }
	
	                // Offset and limit apply after the id and predicate filters, so they page
	                // within the latest request's objects.
	                // greenDAO takes an offset only with a limit; -1 is no limit to SQLite.
	                if (offset != null) {
	                    // Example: offset 20 with limit 10 returns rows 21 to 30, because the -1
	                    // set here is replaced by the limit below. An offset with no limit returns
	                    // every row from the 21st on.
	                    queryBuilder = queryBuilder.offset(offset).limit(-1);
	                }
	                
	                if (limit != null) {
	                    queryBuilder = queryBuilder.limit(limit);
	                }
	                
	                // The uncached lazy list reads rows from the cursor as they are accessed, and
	                // getCloneObjects converts every row and closes it.
	                List<DigestSearchAllDocument> cachedObjects = queryBuilder.listLazyUncached();
	
	                objects = (List<T>) getCloneObjects(cachedObjects);
	            }
            }
            finally {
            	((LazyList<APObjectsAPCachedRequests>)apObjectsAPCachedRequests).close();
            }
        }
        finally {
        	((LazyList<APCachedRequest>)apCachedRequests).close();
        }
        return objects;
    }

    /**
     * Returns SDK copies of the rows whose local primary key is in localIds.
     */
    @Override
    public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithIds(Set<Long> localIds) {

        QueryBuilder<DigestSearchAllDocument> queryBuilder = ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getDigestSearchAllDocumentDao().queryBuilder()
                .where(DigestSearchAllDocumentDao.Properties.Id.in(localIds));

        return (List<T>) getCloneObjects(queryBuilder.listLazy());
    }
    
    /**
     * Returns every cached row as an SDK model, or an empty list when the DAO is not set up.
     */
    @Override
    public <T extends com.branenia.sdk.APObject> List<T> loadAllInCache() {

		List<T> objects = new ArrayList<T>();
		if(isDaoSetup()) {
			objects.addAll((List<T>) getCloneObjects(((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getDigestSearchAllDocumentDao().queryBuilder().listLazy()));
		}
    	return objects;
    }

    /**
     * Builds a new SDK model from a DAO row field by field, leaving null fields unset. Strings
     * pass through toString(), and publishedOn gets a new Date with the same millisecond time. The
     * two integers are rebuilt by parsing their string form, so 7 becomes "7" and then 7 again.
     */
    public static final com.branenia.sdk.digest.models.DigestSearchAllDocument copyFromDao(DigestSearchAllDocument orig) {
    	com.branenia.sdk.digest.models.DigestSearchAllDocument newObject = new com.branenia.sdk.digest.models.DigestSearchAllDocument();
        if (orig.getObjectId() != null) {
            // The DAO keeps objectId as a string, which the model accepts through
            // setObjectIdAsString.
            newObject.setObjectIdAsString(orig.getObjectId().toString());
        }
        if (orig.getDocumentSize() != null) {
            newObject.setDocumentSize(orig.getDocumentSize().toString());
        }
        if (orig.getDocumentType() != null) {
            newObject.setDocumentType(orig.getDocumentType().toString());
        }
        if (orig.getKeywords() != null) {
            newObject.setKeywords(orig.getKeywords().toString());
        }
        if (orig.getLinkType() != null) {
            newObject.setLinkType(orig.getLinkType().toString());
        }
        if (orig.getLinkUrl() != null) {
            newObject.setLinkUrl(orig.getLinkUrl().toString());
        }
        if (orig.getMainCategory() != null) {
            newObject.setMainCategory(orig.getMainCategory().toString());
        }
        if (orig.getName() != null) {
            newObject.setName(orig.getName().toString());
        }
        if (orig.getPublishedOn() != null) {
            newObject.setPublishedOn(new Date(orig.getPublishedOn().getTime()));
        }
        if (orig.getSectionNumber() != null) {
            newObject.setSectionNumber(new Integer(orig.getSectionNumber().toString()));
        }
        if (orig.getSectionSortOrder() != null) {
            newObject.setSectionSortOrder(new Integer(orig.getSectionSortOrder().toString()));
        }
        if (orig.getShortDesc() != null) {
            newObject.setShortDesc(orig.getShortDesc().toString());
        }
        if (orig.getSubCategory() != null) {
            newObject.setSubCategory(orig.getSubCategory().toString());
        }
        return newObject;
    }


    /**
     * The reverse of copyFromDao, with the same null skipping. objectId comes from the model's
     * getId().stringify(), and the integers are rebuilt with intValue() rather than a string
     * parse.
     */
    public static final DigestSearchAllDocument copyToDao(com.branenia.sdk.digest.models.DigestSearchAllDocument orig) {
    	DigestSearchAllDocument newObject = new DigestSearchAllDocument();
        if (orig.getId() != null) {
            newObject.setObjectId(orig.getId().stringify());
        }
        if (orig.getDocumentSize() != null) {
            newObject.setDocumentSize(orig.getDocumentSize().toString());
        }
        if (orig.getDocumentType() != null) {
            newObject.setDocumentType(orig.getDocumentType().toString());
        }
        if (orig.getKeywords() != null) {
            newObject.setKeywords(orig.getKeywords().toString());
        }
        if (orig.getLinkType() != null) {
            newObject.setLinkType(orig.getLinkType().toString());
        }
        if (orig.getLinkUrl() != null) {
            newObject.setLinkUrl(orig.getLinkUrl().toString());
        }
        if (orig.getMainCategory() != null) {
            newObject.setMainCategory(orig.getMainCategory().toString());
        }
        if (orig.getName() != null) {
            newObject.setName(orig.getName().toString());
        }
        if (orig.getPublishedOn() != null) {
            newObject.setPublishedOn(new Date(orig.getPublishedOn().getTime()));
        }
        if (orig.getSectionNumber() != null) {
            newObject.setSectionNumber(new Integer(orig.getSectionNumber().intValue()));
        }
        if (orig.getSectionSortOrder() != null) {
            newObject.setSectionSortOrder(new Integer(orig.getSectionSortOrder().intValue()));
        }
        if (orig.getShortDesc() != null) {
            newObject.setShortDesc(orig.getShortDesc().toString());
        }
        if (orig.getSubCategory() != null) {
            newObject.setSubCategory(orig.getSubCategory().toString());
        }
        return newObject;
    }


    /**
     * Gives callers a non-null list in every case; an empty list replaces a null result.
     */
    private static List<com.branenia.sdk.digest.models.DigestSearchAllDocument> getCloneObjects(List<DigestSearchAllDocument> objects) {
        List<com.branenia.sdk.digest.models.DigestSearchAllDocument> clonedObjects = shallowCloneList(objects);
        if (clonedObjects == null)
            clonedObjects = new ArrayList<com.branenia.sdk.digest.models.DigestSearchAllDocument>();
        return clonedObjects;
    }

    /**
     * Converts each row with copyFromDao. The source, which every caller passes as a greenDAO
     * LazyList, is closed even when a conversion throws.
     */
    private static List<com.branenia.sdk.digest.models.DigestSearchAllDocument> shallowCloneList(List<DigestSearchAllDocument> objects) {

        List<com.branenia.sdk.digest.models.DigestSearchAllDocument> newObjects = new ArrayList<com.branenia.sdk.digest.models.DigestSearchAllDocument>();
        try {
            
            for (DigestSearchAllDocument object : objects) {

                com.branenia.sdk.digest.models.DigestSearchAllDocument newObject = copyFromDao(object);
                newObjects.add(newObject);
            }
        }
        finally {
        	if(objects != null) {
        		((LazyList<DigestSearchAllDocument>) objects).close();
        	}
        }
        return newObjects;
    }

    /**
     * Turns each entry of predicatesParams that has a non-null value into a WhereCondition
     * appended to whereConds. Each key is camelized by Inflector and looked up as a public field
     * of DigestSearchAllDocumentDao.Properties. On the first key with no such field, or on any
     * reflection error, it returns true at once, and conditions already added stay in whereConds.
     */
    private static Boolean processParams(List<WhereCondition> whereConds, Map<String, String> predicatesParams) {
        
        for(Map.Entry<String, String> predicateParam : predicatesParams.entrySet()) {
            if (predicateParam.getValue() == null)
                continue;

            try {
                Field field = DigestSearchAllDocumentDao.Properties.class.getField(Inflector.camelize(predicateParam.getKey(), true));
                WhereCondition condition = GreenDAOUtility.processParams(field, predicateParam.getValue());
                if (condition != null)
                    whereConds.add(condition);
            } catch (SecurityException e1) {
                e1.printStackTrace();
                return true;
            } catch (NoSuchFieldException e) {
                log.error("The field " + predicateParam.getKey() + " does not map to any property on the model.", e);
                return true;
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
                return true;
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
                return true;
            }
        }
        return false;
    }

	/**
	 * Returns true when the session supplies a DigestSearchAllDocumentDao; otherwise it logs and
	 * returns false.
	 */
	private Boolean isDaoSetup() {
		if(((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getDigestSearchAllDocumentDao() == null) {
			log.info("The ORM has not been setup yet.");
			return false;
		}
		return true;
	}

}
