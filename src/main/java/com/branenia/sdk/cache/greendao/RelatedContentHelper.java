/*
 * Stores and reads RelatedContent records in the greenDAO cache, converting between the SDK model
 * and its DAO entity and reaching the database through the DaoSession held by CacheManager. Writes
 * build entities with copyToDao via createObject. Each fetch and load method turns query results
 * into detached SDK objects through getCloneObjects, which also closes the LazyList it is given.
 * The scoped fetch runs in three steps: check that cached requests of this type exist, collect the
 * object ids linked to the newest such request through the join table, then load RelatedContent
 * rows with those ids that also match any params.
 */
package com.branenia.sdk.cache.greendao;

import com.branenia.rails_droid.CopyException;
import com.branenia.rails_droid.Inflector;
import com.branenia.rails_droid.Utilities;
import com.branenia.fenvozo.digest.dao.APCachedRequest;
import com.branenia.fenvozo.digest.dao.APCachedRequestDao;
import com.branenia.fenvozo.digest.dao.APObjectsAPCachedRequests;
import com.branenia.fenvozo.digest.dao.DaoSession;
import com.branenia.fenvozo.digest.dao.RelatedContent;
import com.branenia.fenvozo.digest.dao.RelatedContentDao;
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
 * A helper class to handle all interactions with the DAO(ORM) for RelatedContent.
 */
@SuppressWarnings("unchecked")
class RelatedContentHelper implements IGreenDAOHelper {
	/**
	 * Shared logger for debug output and for parameter-mapping errors.
	 */
	private static Log log = LogFactory.getLog(RelatedContentHelper.class);

	/**
	 * Builds a detached entity that is not inserted here. copyToDao already sets ObjectId from
	 * getId(); it is replaced by getObjectId() when that is non-null, and the cache timestamp is
	 * set to now so newer entries sort first.
	 */
	@Override
	public com.branenia.fenvozo.digest.dao.APObject createObject(final com.branenia.sdk.APObject object) {
		RelatedContent daoObject = copyToDao((com.branenia.sdk.digest.models.RelatedContent)object);
		if (null != object.getObjectId()) {
			daoObject.setObjectId(object.getObjectId().stringify());
		}
		daoObject.set_cacheUpdatedAt(new Date());

		return daoObject;
	}

	/**
	 * Expects a non-null object id. Returns an open LazyList of entities, so the caller must close
	 * it, as updateObject does.
	 */
	@Override
	public List<? extends com.branenia.fenvozo.digest.dao.APObject> getObjectsByObjectId(final com.branenia.sdk.APObject object) {
		DaoSession session = (DaoSession)CacheManager.getInstance().getDAOSession().getRaw();
		return session.getRelatedContentDao()
				.queryBuilder()
				.where(RelatedContentDao.Properties.ObjectId.eq(object.getObjectId().stringify())).listLazy();
	}

	/**
	 * Under OVERWRITE a row with the same primary key is replaced by insertOrReplace; any other
	 * strategy uses a plain insert. The returned value is the row id.
	 */
	@Override
	public Long insertObject(com.branenia.fenvozo.digest.dao.APObject object) {
		if (Config.getInstance().getCacheStrategy() == Config.CacheStrategy.OVERWRITE) {
			return ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getRelatedContentDao()
					.insertOrReplace((RelatedContent)object);
		} else {
			return ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getRelatedContentDao()
					.insert((RelatedContent)object);
		}
	}

	/**
	 * Only the first row with a matching object id is changed; any other matches are left as they
	 * are.
	 */
	@Override
	public void updateObject(final com.branenia.sdk.APObject object) {
		List<? extends com.branenia.fenvozo.digest.dao.APObject> existingObjects =
				this.getObjectsByObjectId(object);

		try {
			if (!existingObjects.isEmpty()) {
				RelatedContent existingObject = (RelatedContent)existingObjects.get(0);
				Long origId = existingObject.getId();
				// The fresh entity from createObject has no primary key, so the copy also
				// overwrites the row's id; restoring origId keeps update() aimed at the existing
				// row.
				Utilities.shallowCopyObjects(existingObject, createObject(object));
				existingObject.setId(origId);
				// Works because the entity was loaded through the session and is attached to it.
				existingObject.update();
			}
		} catch (CopyException e) {
			// A row that cannot be copied is left as it was.
		} finally {
			// The cast relies on getObjectsByObjectId returning a LazyList; closing it releases
			// the cursor even when the copy fails.
			if (null != existingObjects) { ((LazyList<? extends com.branenia.fenvozo.digest.dao.APObject>)existingObjects).close(); }
		}
	}

	/**
	 * Overwrites every given row with the fields of object while keeping each row's own id, links
	 * the row to the request and records that link in the join table. A row whose copy throws
	 * CopyException is skipped, and the loop goes on with the next one.
	 */
	@Override
	public void updateEachObject(com.branenia.fenvozo.digest.dao.APObject object, IAPCachedRequest request,
			List<? extends com.branenia.fenvozo.digest.dao.APObject> existingObjects) {
		for(RelatedContent existingObject : (List<RelatedContent>)existingObjects) {
			try {
				Long origId = existingObject.getId();
				Utilities.shallowCopyObjects(existingObject, object);
				existingObject.setId(origId);
				// getRaw() must be an APCachedRequest entity; its id is also the key used for the
				// join entry below.
				existingObject.setAPCachedRequest((APCachedRequest)request.getRaw());
				((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getRelatedContentDao().update(existingObject);

				CacheManager.getInstance().addToAPCachedRequests(existingObject.getId(), ((APCachedRequest)request.getRaw()).getId());
				if (APSDKSetup.DEBUG_MODE) {
					log.info(ReflectionToStringBuilder.toString(existingObject));
				}
			} catch (final CopyException e) {
				// ignore
			}
		}
	}

	/**
	 * Bulk SQL delete; entities already loaded into the session are not detached, so instances
	 * held in memory keep their values.
	 */
	@Override
	public void deleteAllInCacheWithObjectIdPredicate(final String objectId) {
		((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getRelatedContentDao()
				.queryBuilder()
				.where(RelatedContentDao.Properties.ObjectId.eq(objectId))
				.buildDelete()
				.executeDeleteWithoutDetachingEntities();
	}
	
	/**
	 * Same bulk delete as above, keyed on the Scope column.
	 */
	@Override
	@Deprecated
	public void deleteAllInCacheWithScopePredicate(final String scope) {
		((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getRelatedContentDao()
				.queryBuilder()
				.where(RelatedContentDao.Properties.Scope.eq(scope))
				.buildDelete()
				.executeDeleteWithoutDetachingEntities();
	}
	
	/**
	 * greenDAO prefixes a raw query with a select from the RelatedContent table aliased T, so the
	 * leading comma adds the join table R. Only rows linked to this request's id are returned.
	 */
	@Override
	public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithAPCachedRequestPredicate(
			final IAPCachedRequest request) {
		final List<T> objects = new ArrayList<T>();
		String query = ", APOBJECTS_APCACHED_REQUESTS R WHERE T._ID=R.AP_OBJECT_ID AND R.AP_CACHED_REQUEST_ID=?";
		final List<RelatedContent> existingObjects = ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw())
				.getRelatedContentDao()
				.queryRawCreate(query, ((APCachedRequest)request.getRaw()).getId()).listLazy();
		objects.addAll((List<T>)getCloneObjects(existingObjects));
		return objects;
	}
	
	@Override
	public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithPredicates(
            final Map<String, String> params) {
		// With no scope, offset or limit, rows come from the newest request of this type whatever
		// its scope, filtered only by params.
		return this.fetchInCacheWithScopePredicate(null, params, null, null);
	}
	
	@Override
	public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithObjectIdPredicate(
			final String id) {
		final List<T> objects = new ArrayList<T>();
		List<RelatedContent> existingObjects = ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw())
				.getRelatedContentDao()
				.queryBuilder()
				.where(RelatedContentDao.Properties.ObjectId.eq(id)).listLazy();
		objects.addAll((List<T>)getCloneObjects(existingObjects));
		return objects;
	}
	
	/**
	 * Returns an empty list when the DAO is missing, when no request of this type exists, or when
	 * a params key cannot be mapped. Otherwise the order is: request lookup, object ids from the
	 * newest request, row query.
	 */
	@Override
	public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithScopePredicate(final String scope, final Map<String, String> params, final Integer offset, final Integer limit) {	
		final List<T> objects = new ArrayList<T>();
	
		if (!isDaoSetup()) { return objects; }
		
		// Only Scope goes into the request-level conditions; the caller's params are applied later
		// to the RelatedContent rows themselves.
		Map<String, String> fetchParams = new HashMap<String, String>();
		if (null != scope) {
			fetchParams.put("Scope", scope);
		}
		
		final List<WhereCondition> conditions = new ArrayList<WhereCondition>();
		GreenDAOUtility.processAPCachedRequestParams(conditions, fetchParams);
		// The type is the lowercased simple class name, "relatedcontent". This list only gates the
		// lookup below; the id query repeats the type and scope match in SQL.
		final List<APCachedRequest> existingRequests = ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getAPCachedRequestDao()
				.queryBuilder()
				.where(
						com.branenia.fenvozo.digest.dao.APCachedRequestDao.Properties.Type.eq(com.branenia.sdk.digest.models.RelatedContent.class.getSimpleName().toLowerCase()), 
						conditions.toArray( new WhereCondition[0] )
				).orderDesc(APCachedRequestDao.Properties._cacheUpdatedAt).listLazy();
		if (APSDKSetup.DEBUG_MODE) {
			log.info("There are " + existingRequests.size() + " APCachedRequests");
		}
		for (APCachedRequest existingRequest : existingRequests) {
			log.info("  APCachedRequests " + ReflectionToStringBuilder.reflectionToString(existingRequest));
		}

		try {
			if (null != existingRequests && !existingRequests.isEmpty()) {
				List<APObjectsAPCachedRequests> apObjectsApCachedRequests = null;
				// The subquery keeps just the newest request (LIMIT 1). For example, with two
				// requests of scope "a" updated at times 1 and 2, only the ids linked to the
				// time-2 request are used.
				if (null != scope) {
					apObjectsApCachedRequests = ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getAPObjectsAPCachedRequestsDao()
							  .queryRawCreate(" WHERE T.AP_CACHED_REQUEST_ID IN (SELECT R._ID FROM APCACHED_REQUEST R WHERE R.TYPE=? AND R.SCOPE=? ORDER BY R._CACHE_UPDATED_AT DESC LIMIT 1) ",
							    com.branenia.sdk.digest.models.RelatedContent.class.getSimpleName().toLowerCase(),
							    scope)
							  .listLazy();
				} else {
					apObjectsApCachedRequests = ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getAPObjectsAPCachedRequestsDao()
							  .queryRawCreate(" WHERE T.AP_CACHED_REQUEST_ID IN (SELECT R._ID FROM APCACHED_REQUEST R WHERE R.TYPE=? ORDER BY R._CACHE_UPDATED_AT DESC LIMIT 1) ",
							    com.branenia.sdk.digest.models.RelatedContent.class.getSimpleName().toLowerCase())
							  .listLazy();
				}
				
				try {
					// The set drops duplicate links, and links with a null object id are skipped.
					final Set<Long> objectIds = new HashSet<Long>();
					for (APObjectsAPCachedRequests apObjectsApCachedRequest : apObjectsApCachedRequests) {
						if (null != apObjectsApCachedRequest.getApObjectId()) {
							objectIds.add(apObjectsApCachedRequest.getApObjectId());
							if (APSDKSetup.DEBUG_MODE) {
								log.info("Searching in cache with: (scope="+scope+"),(apObjectsApCachedRequests="+
										ReflectionToStringBuilder.reflectionToString(apObjectsApCachedRequest));
							}
						}
					}
	
					Boolean problems = false;
					// The list is reused, so the request-level Scope condition is cleared before
					// it could be applied to RelatedContent columns.
					conditions.clear();
					if (null != params) {
						// A single unmappable key makes the whole fetch return empty instead of
						// returning unfiltered rows.
						problems = processParams(conditions, params);
					}
					if (!problems) {
						QueryBuilder<com.branenia.fenvozo.digest.dao.RelatedContent> queryBuilder;
						if (conditions.isEmpty()) {
							queryBuilder = ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw())
									.getRelatedContentDao()
									.queryBuilder()
									.where(RelatedContentDao.Properties.Id.in(objectIds));
						} else {
							queryBuilder = ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw())
									.getRelatedContentDao()
									.queryBuilder()
									.where(RelatedContentDao.Properties.Id.in(objectIds), 
										   conditions.toArray( new WhereCondition[0] ));
						}
						// Offset and limit are applied in SQL after the id and params filters.
						// greenDAO takes an offset only with a limit; -1 is no limit to SQLite.
						if (null != offset) {
							// Example: offset 10 with limit 5 sets limit -1 first, then limit(5)
							// replaces it and returns rows 11 to 15. Offset 10 with no limit
							// returns every row after the tenth.
							queryBuilder = queryBuilder.offset(offset).limit(-1);
						}
						if (null != limit) {
							queryBuilder = queryBuilder.limit(limit);
						}
						// The uncached list skips greenDAO's identity scope; getCloneObjects
						// copies each entity and closes the list.
						objects.addAll((List<T>)getCloneObjects(queryBuilder.listLazyUncached()));
					}
				} finally {
					// The inner finally closes the join-table list before the outer one closes the
					// request list.
					if (null != apObjectsApCachedRequests) {
						((LazyList<APObjectsAPCachedRequests>)apObjectsApCachedRequests).close();
					}
				}
			}
		} finally {
			if (null != existingRequests) {
				((LazyList<APCachedRequest>)existingRequests).close();
			}
		}

		return objects;
	}
	
	/**
	 * Loads rows by primary key; the result order is whatever SQLite returns for the IN filter.
	 */
	@Override
	public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithIds(final Set<Long> ids) {
		final QueryBuilder<com.branenia.fenvozo.digest.dao.RelatedContent> queryBuilder = ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw())
				.getRelatedContentDao()
				.queryBuilder()
				.where(RelatedContentDao.Properties.Id.in(ids));
		return (List<T>)getCloneObjects(queryBuilder.listLazy());
	}
	
	/**
	 * Returns every cached RelatedContent row as an SDK object, or an empty list when the DAO is
	 * not set up.
	 */
	@Override
	public <T extends com.branenia.sdk.APObject> List<T> loadAllInCache() {
		final List<T> objects = new ArrayList<T>();
		
		if (!isDaoSetup()) { return objects; }

		objects.addAll((List<T>)getCloneObjects(((DaoSession)CacheManager.getInstance().getDAOSession().getRaw())
				.getRelatedContentDao()
				.queryBuilder()
				.listLazy()));
		
		return objects;
	}

	/**
	 * Copies only non-null fields, so the model keeps its defaults for the rest. The local primary
	 * key is not carried over. Each Date is copied into a new instance so the model and the entity
	 * do not share a mutable object, and the numbers are rebuilt from their string form with the
	 * same value.
	 */
	public static final com.branenia.sdk.digest.models.RelatedContent copyFromDao(final RelatedContent src) {
		com.branenia.sdk.digest.models.RelatedContent newObject = new com.branenia.sdk.digest.models.RelatedContent();
		if (null != src.getObjectId()) { newObject.setObjectIdAsString(src.getObjectId().toString()); }
		if (null != src.getDocumentNumber()) { newObject.setDocumentNumber(src.getDocumentNumber().toString()); }
		if (null != src.getDocumentSize()) { newObject.setDocumentSize(src.getDocumentSize().toString()); }
		if (null != src.getDocumentType()) { newObject.setDocumentType(src.getDocumentType().toString()); }
		if (null != src.getKeywords()) { newObject.setKeywords(src.getKeywords().toString()); }
		if (null != src.getLinkType()) { newObject.setLinkType(src.getLinkType().toString()); }
		if (null != src.getPageCount()) { newObject.setPageCount(new Integer(src.getPageCount().toString())); }
		if (null != src.getParentId()) { newObject.setParentId(new Integer(src.getParentId().toString())); }
		if (null != src.getPublishedOn()) { newObject.setPublishedOn(new Date(src.getPublishedOn().getTime())); }
		if (null != src.getShortDesc()) { newObject.setShortDesc(src.getShortDesc().toString()); }
		if (null != src.getTitle()) { newObject.setTitle(src.getTitle().toString()); }
		if (null != src.getUrl()) { newObject.setUrl(src.getUrl().toString()); }
		return newObject;
	}
	/**
	 * The model's id becomes the entity's ObjectId in string form. The entity's primary key stays
	 * unset, so it is assigned on insert or restored by the update paths.
	 */
	public static final RelatedContent copyToDao(final com.branenia.sdk.digest.models.RelatedContent src) {
		RelatedContent newObject = new RelatedContent();
		if (null != src.getId()) { newObject.setObjectId(src.getId().stringify()); }
		if (null != src.getDocumentNumber()) { newObject.setDocumentNumber(src.getDocumentNumber().toString()); }
		if (null != src.getDocumentSize()) { newObject.setDocumentSize(src.getDocumentSize().toString()); }
		if (null != src.getDocumentType()) { newObject.setDocumentType(src.getDocumentType().toString()); }
		if (null != src.getKeywords()) { newObject.setKeywords(src.getKeywords().toString()); }
		if (null != src.getLinkType()) { newObject.setLinkType(src.getLinkType().toString()); }
		if (null != src.getPageCount()) { newObject.setPageCount(new Integer(src.getPageCount().intValue())); }
		if (null != src.getParentId()) { newObject.setParentId(new Integer(src.getParentId().intValue())); }
		if (null != src.getPublishedOn()) { newObject.setPublishedOn(new Date(src.getPublishedOn().getTime())); }
		if (null != src.getShortDesc()) { newObject.setShortDesc(src.getShortDesc().toString()); }
		if (null != src.getTitle()) { newObject.setTitle(src.getTitle().toString()); }
		if (null != src.getUrl()) { newObject.setUrl(src.getUrl().toString()); }
		return newObject;
	}
	/**
	 * Delegates to shallowCloneList and hands back its list; an exception thrown during cloning
	 * still reaches the caller.
	 */
	private static List<com.branenia.sdk.digest.models.RelatedContent> getCloneObjects(
			final List<RelatedContent> orig) {
		List<com.branenia.sdk.digest.models.RelatedContent> newObjects = null;
		try {
			newObjects = shallowCloneList(orig);
		} finally {
			if (null == newObjects) {
				newObjects = new ArrayList<com.branenia.sdk.digest.models.RelatedContent>();
			}
		}
		return newObjects;
	}
	/**
	 * The argument must be a LazyList because of the cast on close. Rows are read as the loop
	 * walks them, and the finally closes the list even when copyFromDao throws partway through.
	 */
	private static List<com.branenia.sdk.digest.models.RelatedContent> shallowCloneList(
			final List<RelatedContent> orig) {
		final List<com.branenia.sdk.digest.models.RelatedContent> newObjects = 
					new ArrayList<com.branenia.sdk.digest.models.RelatedContent>();
		try {
			for (final com.branenia.fenvozo.digest.dao.RelatedContent origObject : orig) {
				com.branenia.sdk.digest.models.RelatedContent newObject = RelatedContentHelper.copyFromDao(origObject);
				newObjects.add(newObject);
			}
		} finally {
			if (null != orig) {
				((LazyList<? extends com.branenia.fenvozo.digest.dao.RelatedContent>)orig).close();
			}
		}
		return newObjects;
	}
	/**
	 * Each key is camelized and looked up as a public field of RelatedContentDao.Properties, and
	 * GreenDAOUtility builds the condition from that property and the value. Entries with null
	 * values are skipped, and a null condition adds nothing. The first failure stops the loop and
	 * returns true; conditions added before it stay in the list, but the caller does not use them.
	 */
	private static final Boolean processParams(final List<WhereCondition> conditions, final Map<String, String> params) {
		Boolean problems = false;
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (null == param.getValue()) { continue; }
			try {
				Field field = RelatedContentDao.Properties.class.getField(
					Inflector.camelize(param.getKey(), true));
				
				final WhereCondition condition = 
                        GreenDAOUtility.processParams(field, param.getValue());
				if (null != condition) {
					conditions.add(condition);
				}
				
			} catch (final SecurityException e) {
				e.printStackTrace();
				problems = true;
			} catch (final NoSuchFieldException e) {
				log.error("The field " + param.getKey() + " does not map to any property on the model.", e);
				problems = true;
			} catch (final IllegalArgumentException e) {
				e.printStackTrace();
				problems = true;
			} catch (final IllegalAccessException e) {
				e.printStackTrace();
				problems = true;
			}
			if (problems) {
				break;
			}
		}
		return problems;
	}
	/**
	 * Treats a null RelatedContentDao from the session as an ORM that has not been set up yet.
	 */
	private Boolean isDaoSetup() {
		if (null == ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getRelatedContentDao()) {
			log.info("The ORM has not been setup yet.");
			return false;
		}
		return true;
	}
}
