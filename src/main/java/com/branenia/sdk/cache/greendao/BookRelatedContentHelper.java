/*
 * Maps between the SDK's BookRelatedContent model and its greenDAO entity, and runs that entity's
 * cache writes, updates, deletes and reads through the DaoSession that CacheManager hands out on
 * every call. Writes turn a model into an entity with copyToDao and createObject, then store it
 * with insertObject or copy it onto existing rows. Reads run greenDAO queries that return lazy
 * lists; getCloneObjects turns those into SDK models and closes the list. Scope-based fetches find
 * the newest cached request of this type, collect the object ids linked to it, then filter entity
 * rows by those ids and by the caller's predicates.
 */
package com.branenia.sdk.cache.greendao;

import com.branenia.rails_droid.CopyException;
import com.branenia.rails_droid.Inflector;
import com.branenia.rails_droid.Utilities;
import com.branenia.fenvozo.digest.dao.APCachedRequest;
import com.branenia.fenvozo.digest.dao.APCachedRequestDao;
import com.branenia.fenvozo.digest.dao.APObject;
import com.branenia.fenvozo.digest.dao.APObjectsAPCachedRequests;
import com.branenia.fenvozo.digest.dao.BookRelatedContent;
import com.branenia.fenvozo.digest.dao.BookRelatedContentDao;
import com.branenia.fenvozo.digest.dao.DaoSession;
import com.branenia.sdk.APSDKSetup;
import com.branenia.sdk.cache.IAPCachedRequest;
import com.branenia.sdk.config.Config;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.lang.reflect.Field;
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
 * Holds no state but the static logger, so any instance behaves the same; the unchecked casts
 * below rely on greenDAO queries returning LazyList instances.
 */
@SuppressWarnings("unchecked")
class BookRelatedContentHelper implements IGreenDAOHelper {

	private static Log log = LogFactory.getLog(BookRelatedContentHelper.class);

	/**
	 * Package-private, so only classes in this package can create a helper.
	 */
	BookRelatedContentHelper() {
	}

	public APObject createObject(com.branenia.sdk.APObject object) {
		// The cast throws ClassCastException unless the model is a BookRelatedContent.
		BookRelatedContent _object = copyToDao((com.branenia.sdk.digest.models.BookRelatedContent) object);
		// A non-null object id from getObjectId replaces the one copyToDao took from getId, and
		// the cache timestamp is set to now.
		if (object.getObjectId() != null) {
			_object.setObjectId(object.getObjectId().stringify());
		}
        _object.set_cacheUpdatedAt(new java.util.Date());
		return _object;
	}

	/**
	 * The object must have a non-null object id, since its stringify result is the match key; the
	 * returned LazyList is still open and the caller must close it, as updateObject does.
	 */
	public List<? extends APObject> getObjectsByObjectId(com.branenia.sdk.APObject object) {
		return ((DaoSession) CacheManager.getInstance().getDAOSession()
				.getRaw()).getBookRelatedContentDao().queryBuilder()
				.where(BookRelatedContentDao.Properties.ObjectId.eq(object.getObjectId().stringify()))
				.listLazy();
	}

	public Long insertObject(final APObject object) {
		// Under OVERWRITE a row with the same key is replaced; any other strategy does a plain
		// insert, which does not replace. The row id is returned.
		if (Config.getInstance().getCacheStrategy() == Config.CacheStrategy.OVERWRITE) {
			return ((DaoSession) CacheManager.getInstance().getDAOSession().getRaw()).getBookRelatedContentDao().insertOrReplace((BookRelatedContent) object);
		}
		else {
			return ((DaoSession) CacheManager.getInstance().getDAOSession().getRaw()).getBookRelatedContentDao().insert((BookRelatedContent) object);
		}
	}

	public void updateObject(com.branenia.sdk.APObject object) {
		List<? extends APObject> objects = getObjectsByObjectId(object);
		try {
			// Only the first row with a matching object id is updated, even if there are several.
			if (!objects.isEmpty()) {
				final BookRelatedContent _object = (BookRelatedContent) objects.get(0);
				// The row id is saved before the copy and restored after it, so update() writes
				// the same row whatever the copy placed in the id; update() works because this
				// entity came from a session query.
				Long origId = _object.getId();
				Utilities.shallowCopyObjects(_object, createObject(object));
				_object.setId(origId);
				_object.update();
			}
		} catch (CopyException e) {
			// A row that cannot be copied is left as it was.
		} finally {
			// Closing here releases the lazy list's cursor whether the copy succeeded, threw
			// CopyException or failed otherwise.
			if (objects != null) {
				((LazyList<? extends APObject>) objects).close();
			}
		}
	}
	
	/**
	 * Each existing row gets the incoming fields copied onto it, its own id restored, its request
	 * link set and is saved. The row id and request id then go to CacheManager. A row whose copy
	 * throws CopyException is skipped and the loop goes on.
	 */
	public void updateEachObject(final APObject object, final IAPCachedRequest request, final List<? extends APObject> existingObjects) {
		for (BookRelatedContent tobject : ((List<BookRelatedContent>) existingObjects)) {
			try {
				Long origId = tobject.getId();
				Utilities.shallowCopyObjects(tobject, object);
				tobject.setId(origId);
				tobject.setAPCachedRequest((APCachedRequest) request.getRaw());
				((DaoSession) CacheManager.getInstance().getDAOSession()
						.getRaw()).getBookRelatedContentDao().update(tobject);
				CacheManager.getInstance().addToAPCachedRequests(tobject.getId(), ((APCachedRequest) request.getRaw()).getId());
				if (APSDKSetup.DEBUG_MODE) {
					log.info(ReflectionToStringBuilder.toString(tobject));
				}
			} catch (CopyException e) {
			}
		}
	}

	/**
	 * Loaded entities are not detached, so copies already held in the session's identity scope
	 * stay there after their rows are deleted.
	 */
	public void deleteAllInCacheWithObjectIdPredicate(String objectId) {
		((DaoSession) CacheManager.getInstance().getDAOSession()
				.getRaw()).getBookRelatedContentDao().queryBuilder()
				.where(BookRelatedContentDao.Properties.ObjectId.eq(objectId))
				.buildDelete().executeDeleteWithoutDetachingEntities();
	}

	@Deprecated
	public void deleteAllInCacheWithScopePredicate(String scope) {
		((DaoSession) CacheManager.getInstance().getDAOSession()
				.getRaw()).getBookRelatedContentDao().queryBuilder()
				.where(BookRelatedContentDao.Properties.Scope.eq(scope))
				.buildDelete().executeDeleteWithoutDetachingEntities();
	}

	/**
	 * The request's raw form must be an APCachedRequest, whose id is bound to the query's
	 * placeholder.
	 */
	public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithAPCachedRequestPredicate(IAPCachedRequest cachedRequest) {
		List<T> objects = new ArrayList<T>();
		
		// greenDAO puts this text after its SELECT on the entity table aliased T, so the join
		// table is added as R and only rows linked to the given request id are selected.
		String query = ", APOBJECTS_APCACHED_REQUESTS R WHERE T._ID=R.AP_OBJECT_ID AND R.AP_CACHED_REQUEST_ID=?";
		List<BookRelatedContent> cachedObjects = ((DaoSession) CacheManager
				.getInstance().getDAOSession().getRaw())
				.getBookRelatedContentDao().queryRawCreate(query, ((APCachedRequest) cachedRequest.getRaw()).getId()).listLazy();
		objects.addAll((Collection<? extends T>) BookRelatedContentHelper
						.getCloneObjects(cachedObjects));
		return objects;
	}

	public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithPredicates(
			Map<String, String> predicates) {
		// Same as a scope fetch with no scope, no offset and no limit.
		return fetchInCacheWithScopePredicate(null, predicates, null, null);
	}

	public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithObjectIdPredicate(String objectId) {
		List<T> objects = new ArrayList<T>();
		List<BookRelatedContent> cachedObjects = ((DaoSession) CacheManager
				.getInstance().getDAOSession().getRaw())
				.getBookRelatedContentDao().queryBuilder()
				.where(BookRelatedContentDao.Properties.ObjectId.eq(objectId))
				.listLazy();
		objects.addAll((Collection<? extends T>) BookRelatedContentHelper
						.getCloneObjects(cachedObjects));
		return objects;
	}

	public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithScopePredicate(
			String scope, Map<String, String> predicates, Integer offset,
			Integer limit) {
		List<T> result = new ArrayList<T>();
		if (isDaoSetup()) {
			// Only a Scope entry is put in, so the request conditions can narrow by scope at most.
			Map<String, String> params = new HashMap<String, String>();
			if (scope != null) {
				params.put("Scope", scope);
			}
			List<WhereCondition> conditions = new ArrayList<WhereCondition>();
			GreenDAOUtility.processAPCachedRequestParams(conditions, params);
			// The type is the model's simple class name in lower case, for example
			// "BookRelatedContent" becomes "bookrelatedcontent"; the list is newest first.
			List<APCachedRequest> requests = ((DaoSession) CacheManager
					.getInstance().getDAOSession().getRaw())
					.getAPCachedRequestDao()
					.queryBuilder()
					.where(APCachedRequestDao.Properties.Type.eq(com.branenia.sdk.digest.models.BookRelatedContent.class.getSimpleName().toLowerCase()),
							conditions.toArray(new WhereCondition[0]))
					.orderDesc(APCachedRequestDao.Properties._cacheUpdatedAt)
					.listLazy();
			if (APSDKSetup.DEBUG_MODE) {
				log.info("There are " + requests.size() + " APCachedRequests");
			}
			for (APCachedRequest r : requests) {
				log.info("  APCachedRequests "
						+ ReflectionToStringBuilder.reflectionToString(r));
			}
			try {
				// With no request of this type on record the result stays empty; the outer finally
				// still closes the request list.
				if (requests == null || requests.isEmpty()) {
					return result;
				}
				List<APObjectsAPCachedRequests> objectsRequests;
				// The subquery's LIMIT 1 keeps only the single newest request of this type, and
				// scope if given, so objects linked only to older requests are never returned.
				if (scope != null) {
					objectsRequests = ((DaoSession) CacheManager
						.getInstance().getDAOSession().getRaw())
						.getAPObjectsAPCachedRequestsDao()
						.queryRawCreate(" WHERE T.AP_CACHED_REQUEST_ID IN (SELECT R._ID FROM APCACHED_REQUEST R WHERE R.TYPE=? AND R.SCOPE=? ORDER BY R._CACHE_UPDATED_AT DESC LIMIT 1) ",
								com.branenia.sdk.digest.models.BookRelatedContent.class.getSimpleName().toLowerCase(), scope)
						.listLazy();
				} else {
					objectsRequests = ((DaoSession) CacheManager
							.getInstance().getDAOSession().getRaw())
							.getAPObjectsAPCachedRequestsDao()
							.queryRawCreate(" WHERE T.AP_CACHED_REQUEST_ID IN (SELECT R._ID FROM APCACHED_REQUEST R WHERE R.TYPE=? ORDER BY R._CACHE_UPDATED_AT DESC LIMIT 1) ",
									com.branenia.sdk.digest.models.BookRelatedContent.class.getSimpleName().toLowerCase())
							.listLazy();
				}
				try {
					// A set drops repeated object ids, and join rows without an object id are
					// skipped.
					Set<Long> apObjectIds = new HashSet<Long>();
					for (APObjectsAPCachedRequests r : objectsRequests) {
						if (r.getApObjectId() != null) {
							apObjectIds.add(r.getApObjectId());
							if (APSDKSetup.DEBUG_MODE) {
								log.info("Searching in cache with: (scope=" + scope + "),(apObjectsApCachedRequests=" + ReflectionToStringBuilder.reflectionToString(r));
							}
						}
					}
					// NOTE: We run a precondition check on the predicates so we can rip
					// through the cache if we know for a fact that there are problems with them
					Boolean processFailed = false;
					// The request conditions are discarded here and the list is reused for the
					// entity predicates.
					conditions = new ArrayList<WhereCondition>();
					if (predicates != null) {
						processFailed = processParams(conditions, predicates);
					}
					// A predicate whose key does not map to a property fails the whole fetch with
					// an empty result, not a partial filter.
					if (processFailed) {
						return result;
					}
					QueryBuilder<BookRelatedContent> queryBuilder;
					if (conditions.isEmpty()) {
						queryBuilder = ((DaoSession) CacheManager.getInstance().getDAOSession().getRaw()).getBookRelatedContentDao().queryBuilder()
								.where(BookRelatedContentDao.Properties.Id.in(apObjectIds));
					}
					else {
						queryBuilder = ((DaoSession) CacheManager.getInstance().getDAOSession().getRaw()).getBookRelatedContentDao().queryBuilder()
								.where(BookRelatedContentDao.Properties.Id.in(apObjectIds),
										conditions.toArray(new WhereCondition[0]));
					}
					// greenDAO takes an offset only with a limit; -1 is no limit to SQLite.
					if (offset != null) {
						queryBuilder =queryBuilder.offset(offset).limit(-1);
					}
					// A given limit replaces the -1 set above; for example offset 20 with limit 10
					// yields offset(20).limit(10), so rows 21 to 30 of the match.
					if (limit != null) {
						queryBuilder = queryBuilder.limit(limit);
					}
					// The uncached lazy list is turned into models and closed by getCloneObjects;
					// the finally blocks then close the join-row and request lists in turn.
					result.addAll((Collection<? extends T>) BookRelatedContentHelper
							.getCloneObjects(queryBuilder
									.listLazyUncached()));
				} finally {
					((LazyList<APObjectsAPCachedRequests>) objectsRequests).close();
				}
			} finally {
				((LazyList<APCachedRequest>) requests).close();
			}
		}
		return result;
	}

	public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithIds(Set<Long> objectIds) {
		// No check that the DAO is set up is made here, unlike the scope fetch and loadAllInCache.
		QueryBuilder<BookRelatedContent> queryBuilder = ((DaoSession) CacheManager.getInstance().getDAOSession().getRaw()).getBookRelatedContentDao().queryBuilder()
				.where(BookRelatedContentDao.Properties.Id.in(objectIds));
		return (List<T>) BookRelatedContentHelper.getCloneObjects(queryBuilder.listLazy());
	}
	
	public <T extends com.branenia.sdk.APObject> List<T> loadAllInCache() {
		List<T> objects = new ArrayList<T>();
		// Before the DAO is set up this returns an empty list, not an error.
		if (isDaoSetup()) {
			objects.addAll((Collection<? extends T>) BookRelatedContentHelper
							.getCloneObjects(((DaoSession) CacheManager
											.getInstance().getDAOSession()
											.getRaw())
											.getBookRelatedContentDao().queryBuilder()
											.listLazy()));
		}
		return objects;
	}
		
	
	//
	// Local Utility Functions
	//
	
	public static final com.branenia.sdk.digest.models.BookRelatedContent copyFromDao(BookRelatedContent orig) {
		// Only the object id, book id and related content id are carried over, each through its
		// string form, so a stored book id of 42 becomes "42" and then Integer 42; other model
		// fields keep their defaults.
		com.branenia.sdk.digest.models.BookRelatedContent newObject = new com.branenia.sdk.digest.models.BookRelatedContent();
		if (orig.getObjectId() != null) {
			newObject.setObjectIdAsString(orig.getObjectId().toString());
		}
		if (orig.getObjectBookId() != null) {
			newObject.setBookId(new Integer(orig.getObjectBookId().toString()));
		}
		if (orig.getObjectRelatedContentId() != null) {
			newObject.setRelatedContentId(new Integer(orig.getObjectRelatedContentId().toString()));
		}
		return newObject;
	}
	
	/**
	 * The object id, book id and related content id are copied into the new DAO entity.
	 */
	public static final BookRelatedContent copyToDao(
			com.branenia.sdk.digest.models.BookRelatedContent orig) {
		// The object id here comes from getId; createObject overrides it with getObjectId when
		// that is set.
		BookRelatedContent newObject = new BookRelatedContent();
		if (orig.getId() != null) {
			newObject.setObjectId(orig.getId().stringify());
		}
		if (orig.getBookId() != null) {
			newObject.setObjectBookId(new Integer(orig.getBookId().intValue()));
		}
		if (orig.getRelatedContentId() != null) {
			newObject.setObjectRelatedContentId(new Integer(orig.getRelatedContentId().intValue()));
		}
		return newObject;
	}
	
	private static List<com.branenia.sdk.digest.models.BookRelatedContent> getCloneObjects(List<BookRelatedContent> objects) {
		List<com.branenia.sdk.digest.models.BookRelatedContent> clonedObjects = shallowCloneList(objects);
		// Makes sure callers get a list, never null.
		if (clonedObjects == null) {
			clonedObjects = new ArrayList<com.branenia.sdk.digest.models.BookRelatedContent>();
		}
		return clonedObjects;
	}

	private static List<com.branenia.sdk.digest.models.BookRelatedContent> shallowCloneList(List<BookRelatedContent> objects) {
		List<com.branenia.sdk.digest.models.BookRelatedContent> newObjects = new ArrayList<com.branenia.sdk.digest.models.BookRelatedContent>();
		try {
			// Every caller passes a greenDAO LazyList, which the cast in the finally block needs;
			// that block closes the list even if a conversion throws.
			for (BookRelatedContent object : objects) {
				com.branenia.sdk.digest.models.BookRelatedContent newObject = copyFromDao(object);
				newObjects.add(newObject);
			}
		} finally {
			if (objects != null) {
				((LazyList<BookRelatedContent>) objects).close();
			}
		}
		return newObjects;
	}
	
	private static Boolean processParams(List<WhereCondition> conditions, Map<String, String> params) {
		// Entries with null values are skipped. Each key is camelized and looked up as a public
		// field of the generated Properties class, and GreenDAOUtility turns that field and the
		// value into a condition.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (entry.getValue() == null) {
				continue;
			}
			try {
				Field field = BookRelatedContentDao.Properties.class.getField(Inflector.camelize(entry.getKey(), true));
				WhereCondition condition = GreenDAOUtility.processParams(field, entry.getValue());
				if (condition != null) {
					conditions.add(condition);
				}
			} catch (SecurityException e) {
				e.printStackTrace();
				// Any reflection failure stops at once and returns true; conditions added before
				// it stay in the list, but the caller discards them by returning early.
				return true;
			} catch (NoSuchFieldException e) {
				log.error("The field " + entry.getKey() + " does not map to any property on the model." ,e);
				return true;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				return true;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				return true;
			}
		}
		// False means every non-null entry was processed, though GreenDAOUtility may have produced
		// no condition for some.
		return false;
	}
	
	private Boolean isDaoSetup() {
		// A null DAO from the session means the ORM has not been set up, and callers then return
		// empty results.
		if (((DaoSession) CacheManager.getInstance().getDAOSession().getRaw()).getBookRelatedContentDao() == null) {
			log.info("The ORM has not been setup yet.");
			return false;
		}
		return true;
	}
}
