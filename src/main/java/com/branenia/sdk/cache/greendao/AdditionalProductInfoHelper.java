/*
 * Maps between the SDK's AdditionalProductInfo model and its greenDAO entity, and runs every cache
 * operation for that type against the DaoSession that CacheManager's singleton holds. Writes copy
 * the model into a new entity with copyToDao and stamp it with the current time. Reads fetch
 * entities lazily, turn each into a fresh model with copyFromDao and close the lazy list. Cached
 * queries reach their objects through APObjectsAPCachedRequests link rows: scope fetches take the
 * newest APCachedRequest of this type (and scope) and return only the objects linked to it,
 * filtered further by the caller's parameters. The ORM must be set up before any call; only
 * fetchInCacheWithScopePredicate and loadAllInCache check this.
 */
package com.branenia.sdk.cache.greendao;

import com.branenia.rails_droid.CopyException;
import com.branenia.rails_droid.Inflector;
import com.branenia.rails_droid.Utilities;
import com.branenia.fenvozo.digest.dao.APCachedRequest;
import com.branenia.fenvozo.digest.dao.APCachedRequestDao;
import com.branenia.fenvozo.digest.dao.APObject;
import com.branenia.fenvozo.digest.dao.APObjectsAPCachedRequests;
import com.branenia.fenvozo.digest.dao.AdditionalProductInfo;
import com.branenia.fenvozo.digest.dao.AdditionalProductInfoDao;
import com.branenia.fenvozo.digest.dao.DaoSession;
import com.branenia.sdk.APSDKSetup;
import com.branenia.sdk.cache.IAPCachedRequest;
import com.branenia.sdk.config.Config;

import de.greenrobot.dao.query.DeleteQuery;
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

/**
 * Holds no state besides the shared logger; each method looks up the DaoSession again through
 * CacheManager rather than keeping it.
 */
class AdditionalProductInfoHelper implements IGreenDAOHelper {

	private static Log log = LogFactory
			.getLog(AdditionalProductInfoHelper.class);
	
	/**
	 * The argument is cast to the digest model, so any other APObject subtype throws
	 * ClassCastException.
	 */
	@Override
	public APObject createObject(com.branenia.sdk.APObject object) {
		AdditionalProductInfo aObj = AdditionalProductInfoHelper.copyToDao((com.branenia.sdk.digest.models.AdditionalProductInfo)object);
		// Overrides the objectId that copyToDao took from getId() whenever the object carries an
		// object id.
		if (object.getObjectId() != null)
		    aObj.setObjectId(object.getObjectId().stringify());
		
		// Stamps the entity with the time it was cached, which is what the request ordering
		// elsewhere sorts by.
		aObj.set_cacheUpdatedAt(new Date());
		return aObj;
	}

	/**
	 * Returns an open greenDAO lazy list; the caller must close it, as updateObject does. Throws
	 * if the object has no object id.
	 */
	@Override
	public List<? extends APObject> getObjectsByObjectId(com.branenia.sdk.APObject object) {
		QueryBuilder builder = ((DaoSession) CacheManager.getInstance().getDAOSession().getRaw()).getAdditionalProductInfoDao().queryBuilder();
		
		builder = builder.where(AdditionalProductInfoDao.Properties.ObjectId.eq(object.getObjectId().stringify()));
		
		return (List<AdditionalProductInfo>) builder.listLazy();
	}

	/**
	 * OVERWRITE uses insertOrReplace, so a row with the same primary key is replaced; any other
	 * strategy uses a plain insert, which does not replace an existing row. Returns the row id the
	 * DAO reports.
	 */
	@Override
	public Long insertObject(APObject object) {
		Long result = 0L;
		if (Config.getInstance().getCacheStrategy() == Config.CacheStrategy.OVERWRITE) {
            result = ((DaoSession) CacheManager.getInstance().getDAOSession().getRaw()).getAdditionalProductInfoDao().insertOrReplace((AdditionalProductInfo)object);
        } else {
            result = ((DaoSession) CacheManager.getInstance().getDAOSession().getRaw()).getAdditionalProductInfoDao().insert((AdditionalProductInfo)object);
        }
		
		return result;
	}

	/**
	 * Only the first row with this objectId is updated; any further rows with the same objectId
	 * stay as they were, and nothing happens when none exist.
	 */
	@Override
	public void updateObject(com.branenia.sdk.APObject object) {
		List<? extends APObject> existingObjects = getObjectsByObjectId(object);
		
		try {
			if (!existingObjects.isEmpty()) {
				AdditionalProductInfo existingObject = (AdditionalProductInfo)existingObjects.get(0);
			    // The shallow copy overwrites every field, including the primary key, which is
			    // null on the entity built by createObject; saving and restoring the id keeps
			    // update() aimed at the existing row.
			    Long origId = existingObject.getId();
			    // createObject also sets a new _cacheUpdatedAt, so the updated row counts as
			    // freshly cached.
			    Utilities.shallowCopyObjects(existingObject, createObject(object));
			    existingObject.setId(origId);
			    existingObject.update();
			}
		} catch (CopyException e) {
			// A row that cannot be copied is left as it was.
		} finally {
			// Runs on every path, including a failed copy, so the cursor opened by
			// getObjectsByObjectId is always released.
			if (existingObjects != null) ((LazyList<AdditionalProductInfo>)existingObjects).close();
		}
	}

	/**
	 * Overwrites each given row with aObj's fields while keeping its own primary key, then points
	 * it at the cache request and records a link row for it, so the row is returned for that
	 * request later.
	 */
	@Override
	public void updateEachObject(APObject aObj, IAPCachedRequest cacheRequest,
			List<? extends APObject> existingObjects) {
		
		for (AdditionalProductInfo existingObject : (List<AdditionalProductInfo>)existingObjects) {
			try {
				
				// Kept because the shallow copy would otherwise replace it with aObj's id.
				Long origId = existingObject.getId();
				Utilities.shallowCopyObjects(existingObject, aObj);
	            existingObject.setId(origId);
	            
	            // Set before the update so the stored row refers to the request; the request must
	            // already be saved, since its id is read for the link row.
	            existingObject.setAPCachedRequest((APCachedRequest) cacheRequest.getRaw());
				
				((DaoSession) CacheManager.getInstance().getDAOSession().getRaw()).getAdditionalProductInfoDao().update(existingObject);
				CacheManager.getInstance().addToAPCachedRequests(existingObject.getId(), ((APCachedRequest) cacheRequest.getRaw()).getId());
				
				if (APSDKSetup.DEBUG_MODE) {
					log.info(ReflectionToStringBuilder.toString(existingObject));
				}
			} catch (CopyException e) {
				
			}
		}
	}

	/**
	 * Deletes with a single SQL statement; entities already loaded into the session's identity
	 * scope are not detached and may still be returned from memory.
	 */
	@Override
	public void deleteAllInCacheWithObjectIdPredicate(String objectId) {
		QueryBuilder builder = ((DaoSession) CacheManager.getInstance().getDAOSession().getRaw()).getAdditionalProductInfoDao().queryBuilder();
		
		builder = builder.where(AdditionalProductInfoDao.Properties.ObjectId.eq(objectId));
		
		DeleteQuery q = builder.buildDelete();
		
		q.executeDeleteWithoutDetachingEntities();
	}

	/**
	 * Filters on the Scope column of the object rows themselves, not on the scope of the cached
	 * requests that link to them.
	 */
	@Override
	@Deprecated
	public void deleteAllInCacheWithScopePredicate(String scope) {
		QueryBuilder builder = ((DaoSession) CacheManager.getInstance().getDAOSession().getRaw()).getAdditionalProductInfoDao().queryBuilder();
		
		builder = builder.where(AdditionalProductInfoDao.Properties.Scope.eq(scope));
		
		DeleteQuery q = builder.buildDelete();
		
		q.executeDeleteWithoutDetachingEntities();
	}

	/**
	 * greenDAO prefixes the raw clause with a select from the entity table aliased T, so this
	 * joins the link table and keeps only objects linked to the request's id; the request must be
	 * saved so its id is not null.
	 */
	@Override
	public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithAPCachedRequestPredicate(IAPCachedRequest apCachedRequestObj) {
		List<T> results = new ArrayList<T>();
		
		String q = ", APOBJECTS_APCACHED_REQUESTS R WHERE T._ID=R.AP_OBJECT_ID AND R.AP_CACHED_REQUEST_ID=?";
		
		List<AdditionalProductInfo> fetchedCachedObjects = ((DaoSession) CacheManager.getInstance().getDAOSession().getRaw()).getAdditionalProductInfoDao().queryRawCreate(q, ((APCachedRequest)apCachedRequestObj.getRaw()).getId()).listLazy();
		
		results.addAll((List<T>)getCloneObjects(fetchedCachedObjects));
		
		return results;
	}

	/**
	 * A null scope means the newest cached request of this type is used whatever its scope, with
	 * no paging.
	 */
	@Override
	public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithPredicates(
			Map<String, String> parameters) {
		return this.fetchInCacheWithScopePredicate(null, parameters, null, null);
	}

	@Override
	public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithObjectIdPredicate(String objectId) {
		List<T> results = new ArrayList<T>();
		
		QueryBuilder builder = ((DaoSession) CacheManager.getInstance().getDAOSession().getRaw()).getAdditionalProductInfoDao().queryBuilder();
		
		builder = builder.where(AdditionalProductInfoDao.Properties.ObjectId.eq(objectId));
		
		List<AdditionalProductInfo> fetchedCachedObjects = builder.listLazy();
		
		results.addAll((List<T>)AdditionalProductInfoHelper.getCloneObjects(fetchedCachedObjects));
		
		return results;
	}

	/**
	 * Returns an empty list when the ORM is not set up, when no cached request of this type (and
	 * scope) exists, or when a parameter names no field of the entity.
	 */
	@Override
	public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithScopePredicate(
			String scope, Map<String, String> params, Integer offset,
			Integer limit) {
		List<T> results = new ArrayList<T>();
		
		if (isDaoSetup()) {
			
			Map<String, String> apCachedRequestParams = new HashMap<String, String>();
			// Without a scope no Scope condition is added, so requests of every scope match.
			if (scope != null)
			    apCachedRequestParams.put("Scope", scope);
			
			List<WhereCondition> apCachedRequestConditions = new ArrayList<WhereCondition>();
			GreenDAOUtility.processAPCachedRequestParams(apCachedRequestConditions, apCachedRequestParams);

			// Request type is the model's simple class name in lower case, additionalproductinfo;
			// results are ordered newest first.
			QueryBuilder<com.branenia.fenvozo.digest.dao.APCachedRequest> requestBuilder = ((DaoSession) CacheManager.getInstance().getDAOSession().getRaw()).getAPCachedRequestDao().queryBuilder()
					.where(APCachedRequestDao.Properties.Type.eq(com.branenia.sdk.digest.models.AdditionalProductInfo.class.getSimpleName().toLowerCase()),
							apCachedRequestConditions.toArray(new WhereCondition[0]))
					.orderDesc(APCachedRequestDao.Properties._cacheUpdatedAt);
			
			List<APCachedRequest> aprs = requestBuilder.listLazy();
			
			if (APSDKSetup.DEBUG_MODE) log.info("There are " + aprs.size() + " APCachedRequests");
			
			for (APCachedRequest a : aprs) {
				log.info("  APCachedRequests " + ReflectionToStringBuilder.reflectionToString(a));
			}
			
			try {
				// The request list only proves that a matching request exists; the link query
				// below selects the newest request again itself with LIMIT 1.
				if (aprs != null && !aprs.isEmpty()) {
				    List<APObjectsAPCachedRequests> links;
				    // Only the object links of the most recent cached request of this type (and scope) are used
				    if (scope != null) {
				    	links = ((DaoSession) CacheManager.getInstance().getDAOSession().getRaw()).getAPObjectsAPCachedRequestsDao().queryRawCreate(
				    		" WHERE T.AP_CACHED_REQUEST_ID IN (SELECT R._ID FROM APCACHED_REQUEST R WHERE R.TYPE=? AND R.SCOPE=? ORDER BY R._CACHE_UPDATED_AT DESC LIMIT 1) ", 
				    		com.branenia.sdk.digest.models.AdditionalProductInfo.class.getSimpleName().toLowerCase(), scope
				    		).listLazy();
				    } else {
				    	links = ((DaoSession) CacheManager.getInstance().getDAOSession().getRaw()).getAPObjectsAPCachedRequestsDao().queryRawCreate(
				    		" WHERE T.AP_CACHED_REQUEST_ID IN (SELECT R._ID FROM APCACHED_REQUEST R WHERE R.TYPE=? ORDER BY R._CACHE_UPDATED_AT DESC LIMIT 1) ", 
				    		com.branenia.sdk.digest.models.AdditionalProductInfo.class.getSimpleName().toLowerCase()
				    		).listLazy();
				    }
				    
				    try {
				    	
				    	// A set, so several links to the same object row give one id; links with
				    	// no object id are skipped.
				    	Set<Long> objectIds = new HashSet<Long>();
				    	for (APObjectsAPCachedRequests objRequest : links) {
				    		if (objRequest.getApObjectId() != null) {
				    			objectIds.add(objRequest.getApObjectId());
				    			if (APSDKSetup.DEBUG_MODE) log.info("Searching in cache with: (scope=" + scope + ")," + 
				    				      "(apObjectsApCachedRequests=" + ReflectionToStringBuilder.reflectionToString(objRequest));
				    		}
				    	}
				    	
				    	// Stays false when params is null, so the object query then runs with the
				    	// id filter alone.
				    	Boolean unknownField = false;
		                List<WhereCondition> aoConditions = new ArrayList<WhereCondition>();
						
		                unknownField = params != null ? processParams(aoConditions, params) : unknownField;

		                // An unknown parameter yields no results rather than an unfiltered list.
		                if (!unknownField) {

		                	QueryBuilder<AdditionalProductInfo> builder = null;

		                	if (aoConditions.isEmpty()) {

		                		builder = ((DaoSession) CacheManager.getInstance().getDAOSession().getRaw()).getAdditionalProductInfoDao().queryBuilder()
		                				.where(AdditionalProductInfoDao.Properties.Id.in(objectIds));

		                	} else {
		                		
		                		builder = ((DaoSession) CacheManager.getInstance().getDAOSession().getRaw()).getAdditionalProductInfoDao().queryBuilder()
		                				.where(AdditionalProductInfoDao.Properties.Id.in(objectIds), 
		                						aoConditions.toArray(new WhereCondition[0]));
		                	}

		                	// Offset and limit apply after the id and parameter filters. Null
		                	// means no paging.
		                	// greenDAO takes an offset only with a limit; -1 is no limit to SQLite.
		                	if (offset != null) builder = builder.offset(offset).limit(-1);
		                	// Example: offset 10 and limit 5 first give offset(10).limit(-1), then
		                	// limit(5) replaces the -1, so rows 11 to 15 of the filtered set come
		                	// back.
		                	if (limit != null) builder = builder.limit(limit);

		                	// The uncached lazy list keeps the loaded entities out of the
		                	// session's identity scope; each is turned into a new model and the
		                	// list is closed by getCloneObjects.
		                	results.addAll((List<T>)AdditionalProductInfoHelper.getCloneObjects(builder.listLazyUncached()));
		                }
					} finally {
						// Closed in finally so the link cursor is released even when parameter
						// processing or the object query throws.
						if (links != null) ((LazyList<APObjectsAPCachedRequests>) links).close();
						
					}
				}
			} finally {
				// Releases the request cursor on every path, including the empty case.
				if (aprs != null) ((LazyList<APCachedRequest>) aprs).close();
			}
		}
		
		return results;
	}

	/**
	 * The ids are primary keys of the entity rows, as collected from link rows, not server object
	 * ids; no setup check is made here.
	 */
	@Override
	public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithIds(Set<Long> ids) {
		QueryBuilder<AdditionalProductInfo> builder = ((DaoSession) CacheManager.getInstance().getDAOSession().getRaw()).getAdditionalProductInfoDao().queryBuilder()
				.where(AdditionalProductInfoDao.Properties.Id.in(ids));
		
		return (List<T>) AdditionalProductInfoHelper.getCloneObjects(builder.listLazy());
	}

	/**
	 * Returns every cached row of this type, ignoring requests and scopes, or an empty list before
	 * setup.
	 */
	@Override
	public <T extends com.branenia.sdk.APObject> List<T> loadAllInCache() {
		List<T> results = new ArrayList<T>();
		
		if (isDaoSetup()) {
			results.addAll((List<T>)AdditionalProductInfoHelper.getCloneObjects(((DaoSession) CacheManager.getInstance().getDAOSession().getRaw()).getAdditionalProductInfoDao().queryBuilder().listLazy()));
		}
		
		return results;
	}
	
	/**
	 * Builds a new model and copies only the non-null fields, so absent values stay at the model's
	 * defaults; the entity's objectProductType maps to the model's productType.
	 */
	public static final com.branenia.sdk.digest.models.AdditionalProductInfo copyFromDao(AdditionalProductInfo orig) {
		com.branenia.sdk.digest.models.AdditionalProductInfo newObject = new com.branenia.sdk.digest.models.AdditionalProductInfo();
		
		if (orig.getObjectId() != null) newObject.setObjectIdAsString(orig.getObjectId().toString());
		// Converted through its string form, true or false, giving a separate Boolean.
		if (orig.getAlwaysShow() != null) newObject.setAlwaysShow(new Boolean(orig.getAlwaysShow().toString()));
		if (orig.getDocumentNumber() != null) newObject.setDocumentNumber(orig.getDocumentNumber().toString());
		if (orig.getDocumentSize() != null) newObject.setDocumentSize(orig.getDocumentSize().toString());
		if (orig.getDocumentType() != null) newObject.setDocumentType(orig.getDocumentType().toString());
		if (orig.getKeywords() != null) newObject.setKeywords(orig.getKeywords().toString());
		if (orig.getLinkType() != null) newObject.setLinkType(orig.getLinkType().toString());
		if (orig.getMainCategory() != null) newObject.setMainCategory(orig.getMainCategory().toString());
		// Parsed back from its decimal string, for example 12 becomes "12" and then Integer 12.
		if (orig.getPageCount() != null) newObject.setPageCount(new Integer(orig.getPageCount().toString()));
		if (orig.getObjectProductType() != null) newObject.setProductType(orig.getObjectProductType().toString());
		// A new Date with the same time, so the model and entity do not share one mutable Date.
		if (orig.getPublishedOn() != null) newObject.setPublishedOn(new Date(orig.getPublishedOn().getTime()));
		if (orig.getShortDesc() != null) newObject.setShortDesc(orig.getShortDesc().toString());
		if (orig.getSubCategory() != null) newObject.setSubCategory(orig.getSubCategory().toString());
		if (orig.getTitle() != null) newObject.setTitle(orig.getTitle().toString());
		if (orig.getUrl() != null) newObject.setUrl(orig.getUrl().toString());
		
		return newObject;
	}
	
	/**
	 * Copies non-null fields only and sets neither the primary key nor _cacheUpdatedAt;
	 * createObject adds the timestamp and the DAO assigns the key on insert.
	 */
	public static final AdditionalProductInfo copyToDao(com.branenia.sdk.digest.models.AdditionalProductInfo orig) {
		AdditionalProductInfo newObject = new AdditionalProductInfo();
		
		// The entity's objectId comes from the model's getId(), stringified.
		if (orig.getId() != null) newObject.setObjectId(orig.getId().stringify());
		if (orig.getAlwaysShow() != null) newObject.setAlwaysShow(new Boolean(orig.getAlwaysShow().booleanValue()));
		if (orig.getDocumentNumber() != null) newObject.setDocumentNumber(orig.getDocumentNumber().toString());
		if (orig.getDocumentSize() != null) newObject.setDocumentSize(orig.getDocumentSize().toString());
		if (orig.getDocumentType() != null) newObject.setDocumentType(orig.getDocumentType().toString());
		if (orig.getKeywords() != null) newObject.setKeywords(orig.getKeywords().toString());
		if (orig.getLinkType() != null) newObject.setLinkType(orig.getLinkType().toString());
		if (orig.getMainCategory() != null) newObject.setMainCategory(orig.getMainCategory().toString());
		if (orig.getPageCount() != null) newObject.setPageCount(new Integer(orig.getPageCount().intValue()));
		if (orig.getProductType() != null) newObject.setObjectProductType(orig.getProductType().toString());
		if (orig.getPublishedOn() != null) newObject.setPublishedOn(new Date(orig.getPublishedOn().getTime()));
		if (orig.getShortDesc() != null) newObject.setShortDesc(orig.getShortDesc().toString());
		if (orig.getSubCategory() != null) newObject.setSubCategory(orig.getSubCategory().toString());
		if (orig.getTitle() != null) newObject.setTitle(orig.getTitle().toString());
		if (orig.getUrl() != null) newObject.setUrl(orig.getUrl().toString());
		
		return newObject;
	}
	
	/**
	 * Converts every entity to a model and hands callers a non-null list.
	 */
	private static List<com.branenia.sdk.digest.models.AdditionalProductInfo> getCloneObjects(List<AdditionalProductInfo> fetchedCachedObjects) {
		List<com.branenia.sdk.digest.models.AdditionalProductInfo> results = AdditionalProductInfoHelper.shallowCloneList(fetchedCachedObjects);
		if (results == null) results = new ArrayList<com.branenia.sdk.digest.models.AdditionalProductInfo>();

		return results;
	}
	
	/**
	 * The argument must be a greenDAO LazyList because it is cast to close it; each caller passes
	 * the result of listLazy or listLazyUncached.
	 */
	private static List<com.branenia.sdk.digest.models.AdditionalProductInfo> shallowCloneList(List<AdditionalProductInfo> fetchedCachedObjects) {
		List<com.branenia.sdk.digest.models.AdditionalProductInfo> newCachedObjects = new ArrayList<com.branenia.sdk.digest.models.AdditionalProductInfo>();
		
		try {
			for (AdditionalProductInfo cachedObject : fetchedCachedObjects) {
				com.branenia.sdk.digest.models.AdditionalProductInfo newCachedObject = AdditionalProductInfoHelper.copyFromDao(cachedObject);
				
				newCachedObjects.add(newCachedObject);
			}
		} finally {
			// Closes the cursor even if a conversion throws partway through the list.
			if (fetchedCachedObjects != null) ((LazyList<AdditionalProductInfo>) fetchedCachedObjects).close();
		}
		
		return newCachedObjects;
	}
	
	/**
	 * Turns each query parameter into a where condition on the entity and returns true when a key
	 * cannot be used.
	 */
	private static Boolean processParams(
			 List<WhereCondition> aoConditions,
			 Map<String, String> params) {
		Boolean unknownField = false;
		
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// A null value adds no condition, so that parameter does not filter.
			if (entry.getValue() == null) continue;

			try {
				// The key is camelized with an upper first letter and looked up as a public field
				// of the generated Properties class, so a key that yields no such field throws
				// NoSuchFieldException.
				java.lang.reflect.Field field = AdditionalProductInfoDao.Properties.class.getField(Inflector.camelize(entry.getKey(), true));
				WhereCondition w = GreenDAOUtility.processParams(field, entry.getValue());
				// GreenDAOUtility may return no condition for a value, in which case that
				// parameter is not applied.
				if (w != null) aoConditions.add(w);
			} catch (SecurityException e) {
				e.printStackTrace();
				unknownField = true;
				// Stops at the first failure; conditions already added are left in the list, but
				// the caller then discards the whole query.
				break;
			} catch (NoSuchFieldException e) {
				String str = "The field " + entry.getKey() + " does not map to any property on the model.";
				log.error(str, e);
				unknownField = true;
				break;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				unknownField = true;
				break;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				unknownField = true;
				break;
			}
		}
		
		return unknownField;
	}

	/**
	 * Treats a session without this entity's DAO as an ORM that has not been set up yet.
	 */
	private Boolean isDaoSetup() {
		if (((DaoSession) CacheManager.getInstance().getDAOSession().getRaw()).getAdditionalProductInfoDao() == null) {
			log.info("The ORM has not been setup yet.");
			return false;
		}
		
		return true;
	}

}
