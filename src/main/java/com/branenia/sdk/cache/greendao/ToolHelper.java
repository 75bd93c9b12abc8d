/*
 * Maps the SDK's Tool model onto the greenDAO Tool entity and back, and runs the cache's insert,
 * update, delete and lookup operations for that entity through the DaoSession held by
 * CacheManager. Data being stored passes through copyToDao and createObject. Rows read back arrive
 * as greenDAO lazy lists, which getCloneObjects turns into separate SDK models before closing the
 * list. Links between cached objects and the requests that produced them live in the
 * APObjectsAPCachedRequests table, and the request-based and scope-based fetches join through it.
 * Query filters arrive as string maps whose keys are resolved by reflection against
 * ToolDao.Properties.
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
import com.branenia.fenvozo.digest.dao.Tool;
import com.branenia.fenvozo.digest.dao.ToolDao;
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
 * Tool helper for the green dao
 */
class ToolHelper implements IGreenDAOHelper {

	private static Log log = LogFactory.getLog(ToolHelper.class);

	/**
	 * Builds an unsaved entity. copyToDao first sets objectId from the model's getId(), then a
	 * non-null getObjectId() replaces it, and the cache timestamp is set to now. The entity has no
	 * row id yet.
	 */
	@Override
	public APObject createObject(com.branenia.sdk.APObject object) {
		Tool _object = copyToDao((com.branenia.sdk.digest.models.Tool) object);
    if (object.getObjectId() != null) {
      _object.setObjectId(object.getObjectId().stringify());
    }
    _object.set_cacheUpdatedAt(new Date());
		return _object;
	}

	/**
	 * Returns a lazy, cursor-backed list of rows with the same object id. The caller must close
	 * it, as updateObject does in its finally block.
	 */
	@Override
	public List<? extends APObject> getObjectsByObjectId(com.branenia.sdk.APObject object) {
		return ((DaoSession) CacheManager.getInstance().getDAOSession().getRaw())
			.getToolDao()
			.queryBuilder()
			.where(ToolDao.Properties.ObjectId.eq(object.getObjectId().stringify()))
			.listLazy();
	}



	/**
	 * Under the OVERWRITE strategy, insertOrReplace replaces an existing row with the same key;
	 * any other strategy uses a plain insert. Either way the returned value is the row id.
	 */
	@Override
	public Long insertObject(APObject object) {
		if (Config.getInstance().getCacheStrategy() == Config.CacheStrategy.OVERWRITE) {
			// This overwrites any Tool rows with the same id
			return ((DaoSession) CacheManager.getInstance().getDAOSession().getRaw()).getToolDao().insertOrReplace((Tool) object);
		}
		return ((DaoSession) CacheManager.getInstance().getDAOSession().getRaw()).getToolDao().insert((Tool) object);
	}

	/**
	 * Copies fresh values onto the first stored row with the same object id and writes it back.
	 * Further matching rows are not touched, and nothing happens when no row matches.
	 */
	@Override
	public void updateObject(com.branenia.sdk.APObject object) {
		List<? extends APObject> objects = getObjectsByObjectId(object);
		try {
			if (!objects.isEmpty()) {
				// Only support updating the first object
				Tool _object = (Tool) objects.get(0);
				// createObject builds an entity with no row id, so the original id is saved and
				// restored after the copy to make update() target the existing row.
				Long origId = _object.getId();
				Utilities.shallowCopyObjects(_object, createObject(object));
				_object.setId(origId);
				_object.update();
			}
		} catch (CopyException e) {
			// A row that cannot be copied is left as it was.
		} finally {
			// Closing cursor to prevent memory leaks
			if (objects != null) {
				((LazyList) objects).close();
			}
		}
	}

	/**
	 * Overwrites every row in existingObjects with the values of object, ties each row to the
	 * request, saves it and records the object-request link through CacheManager. existingObjects
	 * must hold Tool entities. A row whose copy fails is skipped and the loop moves on to the
	 * next.
	 */
	@Override
	public void updateEachObject(APObject object,
			IAPCachedRequest request, List<? extends APObject> existingObjects) {
		for (Tool tobject : (List<Tool>) existingObjects) {
			try {
				// As in updateObject, the row id is kept across the copy so the update and the
				// link below refer to the stored row.
				Long origId = tobject.getId();
				Utilities.shallowCopyObjects(tobject, object);
				tobject.setId(origId);
				tobject.setAPCachedRequest((APCachedRequest) request.getRaw());

				((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getToolDao().update(tobject);
				// The link is recorded only after the update succeeds, using the row's preserved
				// id and the request's id.
				CacheManager.getInstance().addToAPCachedRequests(tobject.getId(), ((APCachedRequest) request.getRaw()).getId());
	    	if (APSDKSetup.DEBUG_MODE) {
					log.info(ReflectionToStringBuilder.toString(tobject));
				}

			} catch (CopyException e) {
				// Copy exceptions are already logged, so eat them here
			}
		}

	}

	/**
	 * Deletes with a single SQL statement. Entities already loaded into the session's identity
	 * scope are not detached from it.
	 */
	@Override
	public void deleteAllInCacheWithObjectIdPredicate(String objectId) {
		((DaoSession)CacheManager.getInstance().getDAOSession().getRaw())
			.getToolDao()
			.queryBuilder()
			.where(ToolDao.Properties.ObjectId.eq(objectId))
			.buildDelete()
			.executeDeleteWithoutDetachingEntities();
	}

	/**
	 * Same bulk delete as the object-id variant, but matched on the Scope column.
	 */
	@Override
  @Deprecated
	public void deleteAllInCacheWithScopePredicate(String scope) {
		((DaoSession)CacheManager.getInstance().getDAOSession().getRaw())
			.getToolDao()
			.queryBuilder()
			.where(ToolDao.Properties.Scope.eq(scope))
      .buildDelete()
			.executeDeleteWithoutDetachingEntities();
	}

	@Override
	public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithAPCachedRequestPredicate(
			IAPCachedRequest request) {
		List<T> objects = new ArrayList<T>();
		// greenDAO appends this text to its select from the Tool table aliased T, so the leading
		// comma adds the link table R as an implicit join. Only Tools linked to the request's id
		// are returned.
		String realQuery = ", APOBJECTS_APCACHED_REQUESTS R WHERE T._ID=R.AP_OBJECT_ID AND R.AP_CACHED_REQUEST_ID=?";
		List<Tool> cachedObjects = ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getToolDao()
				.queryRawCreate(realQuery, ((APCachedRequest) request.getRaw()).getId()).listLazy();
		// getCloneObjects converts the rows and closes the lazy list.
		objects.addAll((List<? extends T>) getCloneObjects(cachedObjects));
		return objects;
	}

	/**
	 * With no scope, offset or limit, only the predicates filter the result, against the newest
	 * Tool request of any scope.
	 */
	@Override
	public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithPredicates(
			Map<String, String> predicates) {
		return fetchInCacheWithScopePredicate(null, predicates, null, null);
	}

	@Override
	public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithObjectIdPredicate(
			String objectId) {
		List<T> objects = new ArrayList<T>();
		List<Tool> cachedObjects = ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getToolDao()
				.queryBuilder()
				.where(ToolDao.Properties.ObjectId.eq(objectId))
				.listLazy();
		objects.addAll((List<? extends T>) getCloneObjects(cachedObjects));
		return objects;
	}

	/**
	 * Returns Tools linked to the most recently cached Tool request, of the given scope when one
	 * is passed, filtered by predicates and paged by offset and limit. The result is an empty list
	 * when the DAO is not set up, no matching request exists, or a predicate cannot be processed.
	 */
	@Override
	public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithScopePredicate(
			String scope, Map<String, String> predicates,
			Integer offset, Integer limit) {
		List<T> results = new ArrayList<T>();
		if (isDaoSetup()) {
      Map<String, String> scopeParams = new HashMap<String, String>();

      // A given scope becomes a WhereCondition on the request table via GreenDAOUtility; a null
      // scope adds no condition.
      if (scope != null) {
        scopeParams.put("Scope", scope);
      }
      List<WhereCondition> conditionParams = new ArrayList<WhereCondition>();
      GreenDAOUtility.processAPCachedRequestParams(conditionParams, scopeParams);
      // Requests are matched on a type equal to the lowercased simple class name, "tool", newest
      // first.
      List<APCachedRequest> apCachedRequests = ((DaoSession) CacheManager.getInstance().getDAOSession().getRaw())
        .getAPCachedRequestDao()
        .queryBuilder()
        .where(APCachedRequestDao.Properties.Type.eq(com.branenia.sdk.digest.models.Tool.class.getSimpleName().toLowerCase()), conditionParams.toArray(new WhereCondition[0]))
        .orderDesc(APCachedRequestDao.Properties._cacheUpdatedAt).listLazy();
      if (APSDKSetup.DEBUG_MODE) {
        log.info("There are " + apCachedRequests.size() + " APCachedRequests");
      }
      for (APCachedRequest request : apCachedRequests) {
        log.info("  APCachedRequests " + ReflectionToStringBuilder.reflectionToString(request) );
      }

      try {
        // This list only decides whether any request exists and is logged. The raw subquery below
        // picks the newest request again on its own.
        if (apCachedRequests != null && !apCachedRequests.isEmpty()) {
          List<APObjectsAPCachedRequests> apObjectsApCachedRequests = null;
          if (scope != null) {
            // The subquery's LIMIT 1 keeps only the single newest request for this type and scope,
            // so only that request's link rows are read.
            apObjectsApCachedRequests = ((DaoSession) CacheManager.getInstance().getDAOSession().getRaw())
                    .getAPObjectsAPCachedRequestsDao()
                    .queryRawCreate(
                            " WHERE T.AP_CACHED_REQUEST_ID IN (" +
                            "SELECT R._ID FROM APCACHED_REQUEST R WHERE R.TYPE=? AND R.SCOPE=? ORDER BY R._CACHE_UPDATED_AT DESC LIMIT 1" +
                            ") "
                            , com.branenia.sdk.digest.models.Tool.class.getSimpleName().toLowerCase(), scope)
                    .listLazy();
          }
          else {
            apObjectsApCachedRequests = ((DaoSession) CacheManager.getInstance().getDAOSession().getRaw())
                    .getAPObjectsAPCachedRequestsDao()
                    .queryRawCreate(
                            " WHERE T.AP_CACHED_REQUEST_ID IN (" +
                            "SELECT R._ID FROM APCACHED_REQUEST R WHERE R.TYPE=? ORDER BY R._CACHE_UPDATED_AT DESC LIMIT 1" +
                            ") "
                            , com.branenia.sdk.digest.models.Tool.class.getSimpleName().toLowerCase())
                    .listLazy();

          }

          try {
            // A set drops duplicate object ids from the link rows, and null ids are skipped.
            Set<Long> apObjectIds = new HashSet<Long>();

            for (APObjectsAPCachedRequests _apObjectsApCachedRequests : apObjectsApCachedRequests) {
              if (_apObjectsApCachedRequests.getApObjectId() != null) {
                apObjectIds.add(_apObjectsApCachedRequests.getApObjectId());
                if (APSDKSetup.DEBUG_MODE) {
                  log.info("Searching in cache with: (scope=" + scope + ")," + "(apObjectsApCachedRequests=" + ReflectionToStringBuilder.reflectionToString(_apObjectsApCachedRequests));
                }
              }
            }

            List<WhereCondition> conditions = new ArrayList<WhereCondition>();
            // processParams returns true on failure, so the empty first branch leaves results
            // empty. A null map counts as no predicates.
            if (predicates == null ? false : processParams(conditions, predicates)) {
              // An invalid predicate could not be processed.
            } else {
              QueryBuilder<Tool> queryBuilder;
              // Without predicate conditions, only the id filter applies.
              if (conditions.isEmpty()) {
                queryBuilder = ((DaoSession) CacheManager.getInstance().getDAOSession().getRaw()).getToolDao().queryBuilder()
                  .where(ToolDao.Properties.Id.in(apObjectIds));
              } else {
                queryBuilder = ((DaoSession) CacheManager.getInstance().getDAOSession().getRaw()).getToolDao().queryBuilder()
                  .where(ToolDao.Properties.Id.in(apObjectIds),
                    conditions.toArray(new WhereCondition[0]));

              }

              // Offset and limit apply only when given; with neither, every matching row is
              // returned.
              // greenDAO takes an offset only with a limit; -1 is no limit to SQLite.
              if (offset != null) {
                queryBuilder = queryBuilder.offset(offset).limit(-1);
              }
              // A limit given after an offset replaces the -1. For offset 20 and limit 10, the
              // query returns the 21st to 30th matching rows.
              if (limit != null) {
                queryBuilder = queryBuilder.limit(limit);
              }
              // listLazyUncached reads each entity from the cursor without keeping it in the
              // identity scope; the clone step closes the cursor.
              List<Tool> cachedObjects = queryBuilder
                .listLazyUncached();
              results.addAll((List<? extends T>) getCloneObjects(cachedObjects));

            }
          } finally {
            // Close cursor to prevent memory leaks
            ((LazyList) apObjectsApCachedRequests).close();
          }
        }
      }
      finally {
        ((LazyList) apCachedRequests).close();
      }
    }
		return results;
	}

	/**
	 * Converts the Tool rows whose row id is in objectIds. An id with no row contributes nothing
	 * to the result.
	 */
	@Override
	public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithIds(Set<Long> objectIds){
		QueryBuilder<Tool> queryBuilder = ((DaoSession) CacheManager.getInstance().getDAOSession().getRaw()).getToolDao().queryBuilder()
			.where(ToolDao.Properties.Id.in(objectIds));
		List<Tool> cachedObjects = queryBuilder.listLazy();
		return (List<T>) getCloneObjects(cachedObjects);
	}

	/**
	 * Returns every cached Tool converted to an SDK model, or an empty list when the DAO is not
	 * set up.
	 */
	@Override
	public <T extends com.branenia.sdk.APObject> List<T> loadAllInCache() {
		List<T> objects = new ArrayList<T>();
		if (isDaoSetup()) {
			objects.addAll((List<? extends T>) getCloneObjects((((DaoSession) CacheManager.getInstance().getDAOSession().getRaw())
				.getToolDao().queryBuilder().listLazy())));
		}
		return objects;
	}

	/**
	 * Builds a new SDK model from the entity's non-null fields only, so unset fields keep whatever
	 * the new model starts with. SortOrder is rebuilt by parsing its string form.
	 */
	public static final com.branenia.sdk.digest.models.Tool copyFromDao(Tool orig) {
		com.branenia.sdk.digest.models.Tool newObject =  new com.branenia.sdk.digest.models.Tool();
		if (orig.getObjectId() != null) {
			newObject.setObjectIdAsString(orig.getObjectId().toString());
		}
		if (orig.getLargeUrl() != null) {
			newObject.setLargeUrl(orig.getLargeUrl().toString());
		}
		if (orig.getShortDesc() != null) {
			newObject.setShortDesc(orig.getShortDesc().toString());
		}
		if (orig.getSmallUrl() != null) {
			newObject.setSmallUrl(orig.getSmallUrl().toString());
		}
		if (orig.getSortOrder() != null) {
			newObject.setSortOrder( new Integer( orig.getSortOrder().toString() )  );
		}
		if (orig.getTitle() != null) {
			newObject.setTitle(orig.getTitle().toString());
		}
		return newObject;
	}

	/**
	 * Copies the same fields as copyFromDao in the other direction, except that objectId is taken
	 * from the model's getId(). The row id and cache timestamp stay unset.
	 */
	public static final Tool copyToDao(com.branenia.sdk.digest.models.Tool orig) {
		Tool newObject =  new Tool();
		if (orig.getId() != null) {
			newObject.setObjectId(orig.getId().stringify());
		}
		if (orig.getLargeUrl() != null) {
			newObject.setLargeUrl(orig.getLargeUrl().toString());
		}
		if (orig.getShortDesc() != null) {
			newObject.setShortDesc(orig.getShortDesc().toString());
		}
		if (orig.getSmallUrl() != null) {
			newObject.setSmallUrl(orig.getSmallUrl().toString());
		}
		if (orig.getSortOrder() != null) {
			newObject.setSortOrder( new Integer( orig.getSortOrder().intValue() )  );
		}
		if (orig.getTitle() != null) {
			newObject.setTitle(orig.getTitle().toString());
		}
		return newObject;
	}

	/**
	 * Wraps shallowCloneList so callers always receive a non-null list.
	 */
	private static List<com.branenia.sdk.digest.models.Tool> getCloneObjects(List<Tool> objects) {
		List<com.branenia.sdk.digest.models.Tool> clonedObjects = shallowCloneList(objects);
		if (clonedObjects == null) {
			clonedObjects = new ArrayList<com.branenia.sdk.digest.models.Tool>();
		}
		return clonedObjects;
	}

	/**
	 * Converts each entity with copyFromDao and closes the lazy list in finally, even if a
	 * conversion throws. The input must be a LazyList for the cast in finally to succeed.
	 */
	private static List<com.branenia.sdk.digest.models.Tool> shallowCloneList(List<Tool> objects) {
		List<com.branenia.sdk.digest.models.Tool> newObjects = new ArrayList<com.branenia.sdk.digest.models.Tool>();
		try {
			for (Tool object : objects) {
				com.branenia.sdk.digest.models.Tool newObject = copyFromDao(object);
				newObjects.add(newObject);
			}
		} finally {
			// Closing cursor to prevent memory leaks
			if (objects != null) {
				((LazyList) objects).close();
			}
		}
		return newObjects;
	}

	/**
	 * Turns each non-null predicate into a WhereCondition by camelizing the key and looking up
	 * that public field on ToolDao.Properties. It returns true as soon as a key or value cannot be
	 * processed, leaving any earlier conditions in the list. False means every entry was handled.
	 */
	private static Boolean processParams(List<WhereCondition> conditions, Map<String, String> params) {
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (entry.getValue() == null) {
				continue;
			}
			try {
				Field field = ToolDao.Properties.class.getField(Inflector.camelize(entry.getKey(), true));
        WhereCondition cond = GreenDAOUtility.processParams(field, entry.getValue());
        if (cond != null) {
          conditions.add(cond);
        }
      }catch (SecurityException e) {
				e.printStackTrace();
				return true;
			} catch (NoSuchFieldException e) {
				log.error("The field " + entry.getKey() + " does not map to any property on the model.", e);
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


	/**
	 * The Tool DAO is null until the ORM is set up, and callers return empty results in that case.
	 */
	private Boolean isDaoSetup() {
		if (((DaoSession) CacheManager.getInstance().getDAOSession().getRaw()).getToolDao() == null) {
			log.info("The ORM has not been setup yet.");
			return false;
		}
		return true;
	}
}
