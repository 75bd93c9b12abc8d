package com.branenia.sdk.cache.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.branenia.fenvozo.digest.dao.APCachedRequest;
import com.branenia.fenvozo.digest.dao.APCachedRequestDao;
import com.branenia.fenvozo.digest.dao.APObject;
import com.branenia.fenvozo.digest.dao.APObjectsAPCachedRequests;
import com.branenia.fenvozo.digest.dao.AdditionalProductInfo;
import com.branenia.fenvozo.digest.dao.Book;
import com.branenia.fenvozo.digest.dao.BookRelatedContent;
import com.branenia.fenvozo.digest.dao.DaoMaster;
import com.branenia.fenvozo.digest.dao.DaoSession;
import com.branenia.fenvozo.digest.dao.DigestSearchAllDocument;
import com.branenia.fenvozo.digest.dao.HomeCarouselImage;
import com.branenia.fenvozo.digest.dao.ProductTypeList;
import com.branenia.fenvozo.digest.dao.RelatedContent;
import com.branenia.fenvozo.digest.dao.Setting;
import com.branenia.fenvozo.digest.dao.Tool;
import com.branenia.fenvozo.digest.dao.TripCurve;
import com.branenia.rails_droid.CopyException;
import com.branenia.rails_droid.Utilities;
import com.branenia.sdk.cache.DBStoreType;
import com.branenia.sdk.cache.IAPCachedRequest;
import com.branenia.sdk.cache.IAPObjectsAPCachedRequests;
import com.branenia.sdk.cache.ICacheManager;
import com.branenia.sdk.cache.IDAOSession;

import de.greenrobot.dao.query.LazyList;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The greenDAO cache manager. Each call is handed to the model's helper from
 * GreenDAOHelper.getInstance(cls); the helpers reach the database through getDAOSession(), which
 * is null until setupOrm has run. The application gives it its Context through setContext before
 * setupOrm.
 */
public class CacheManager implements ICacheManager {
    private static Log log = LogFactory.getLog(CacheManager.class);

    /**
     * The database file for DBStoreType.SQLITE3, in the Context's database directory.
     */
    private static final String DATABASE_NAME = "apcache.db";

    /**
     * Every cached entity class, for deleteAllInCache.
     */
    private static final Class<?>[] ENTITY_CLASSES = {
            APCachedRequest.class, APObjectsAPCachedRequests.class, AdditionalProductInfo.class, Book.class,
            BookRelatedContent.class, DigestSearchAllDocument.class, HomeCarouselImage.class,
            ProductTypeList.class, RelatedContent.class, Setting.class, Tool.class, TripCurve.class};

    private static CacheManager instance;

    private Context context;
    private SQLiteOpenHelper openHelper;
    private IDAOSession daoSession;

    private CacheManager() {}

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Opens the database file for SQLITE3 and a fresh in-memory database for IN_MEMORY (a helper
     * with no name), creating the tables when new. A database opened before is closed first.
     */
    @Override
    public synchronized void setupOrm(DBStoreType type) {
        if (openHelper != null) {
            openHelper.close();
        }
        openHelper = new DaoMaster.DevOpenHelper(context, type == DBStoreType.IN_MEMORY ? null : DATABASE_NAME, null);
        DaoMaster daoMaster = new DaoMaster(openHelper.getWritableDatabase());
        daoSession = new GreenDAOSessionHelper(daoMaster.newSession());
    }

    /**
     * Closes the database; getDAOSession() is null again until the next setupOrm. An in-memory
     * database is gone once closed.
     */
    @Override
    public synchronized void disableOrm() {
        if (openHelper != null) {
            openHelper.close();
            openHelper = null;
        }
        daoSession = null;
    }

    @Override
    public IDAOSession getDAOSession() {
        return daoSession;
    }

    /**
     * Links the cached row objectId (its _ID) to the cached request requestId.
     */
    public void addToAPCachedRequests(Long objectId, Long requestId) {
        IAPObjectsAPCachedRequests link = createAPObjectsAPCachedRequests();
        link.setApObjectId(objectId);
        link.setApCachedRequestId(requestId);
        getSession().getAPObjectsAPCachedRequestsDao().insert((APObjectsAPCachedRequests) link.getRaw());
    }

    @Override
    public <T extends com.branenia.sdk.APObject> void deleteAllInCacheWithObjectIdPredicate(Class<T> cls, String objectId) {
        GreenDAOHelper.getInstance(cls).deleteAllInCacheWithObjectIdPredicate(objectId);
    }

    @Override
    public <T extends com.branenia.sdk.APObject> void deleteAllInCacheWithScopePredicate(Class<T> cls, String scope) {
        GreenDAOHelper.getInstance(cls).deleteAllInCacheWithScopePredicate(scope);
    }

    /**
     * Empties every table, cached requests and their links included, in one transaction.
     */
    @Override
    public void deleteAllInCache() {
        final DaoSession session = getSession();
        session.runInTx(new Runnable() {
            @Override
            public void run() {
                for (Class<?> entityClass : ENTITY_CLASSES) {
                    session.deleteAll(entityClass);
                }
            }
        });
    }

    @Override
    public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithPredicates(Class<T> cls, Map<String, String> parameters) {
        return GreenDAOHelper.getInstance(cls).fetchInCacheWithPredicates(parameters);
    }

    @Override
    public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithScopePredicate(Class<T> cls, String scope, Map<String, String> parameters, Integer offset, Integer limit) {
        return GreenDAOHelper.getInstance(cls).fetchInCacheWithScopePredicate(scope, parameters, offset, limit);
    }

    @Override
    public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithObjectIdPredicate(Class<T> cls, String objectId) {
        return GreenDAOHelper.getInstance(cls).fetchInCacheWithObjectIdPredicate(objectId);
    }

    @Override
    public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithParameterPredicate(Class<T> cls, String scope, Map<String, String> parameters) {
        return GreenDAOHelper.getInstance(cls).fetchInCacheWithScopePredicate(scope, parameters, null, null);
    }

    /**
     * The helpers' scope lookup already reads only the latest cached request of the scope.
     */
    @Override
    public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithLatestAPCachedRequestPredicate(Class<T> cls, String scope, Map<String, String> parameters, Integer offset, Integer limit) {
        return GreenDAOHelper.getInstance(cls).fetchInCacheWithScopePredicate(scope, parameters, offset, limit);
    }

    @Override
    public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithAPCachedRequestPredicate(Class<T> cls, IAPCachedRequest request) {
        return GreenDAOHelper.getInstance(cls).fetchInCacheWithAPCachedRequestPredicate(request);
    }

    /**
     * A null scope stores (or overwrites) the object alone. With a scope, the object is linked to
     * the latest cached request of its type and scope, saved first when there is none, so the scope
     * lookups find it with the objects saved before it.
     */
    @Override
    public <T extends com.branenia.sdk.APObject> void saveInCache(Class<T> cls, com.branenia.sdk.APObject object, String scope) {
        if (scope == null) {
            IGreenDAOHelper helper = GreenDAOHelper.getInstance(cls);
            if (object.getObjectId() == null) {
                helper.insertObject(helper.createObject(object));
            } else {
                updateInCache(helper, object, true);
            }
        } else {
            com.branenia.sdk.cache.internal.APCachedRequest request = (com.branenia.sdk.cache.internal.APCachedRequest) createAPCachedRequest();
            List<APCachedRequest> latest = getSession().getAPCachedRequestDao().queryBuilder()
                    .where(APCachedRequestDao.Properties.Type.eq(cls.getSimpleName().toLowerCase()), APCachedRequestDao.Properties.Scope.eq(scope))
                    .orderDesc(APCachedRequestDao.Properties._cacheUpdatedAt).limit(1).list();
            if (latest.isEmpty()) {
                request.setType(cls.getSimpleName().toLowerCase());
                request.setScope(scope);
                request.set_cacheUpdatedAt(new Date());
                saveAPCachedRequest(request);
            } else {
                request.setInstance(latest.get(0));
            }
            saveInCacheWithRequest(cls, object, request);
        }
    }

    /**
     * The rows already cached under the object's id are overwritten and linked to the request; an
     * object not cached yet is inserted and linked. The request must be saved first.
     */
    @Override
    public <T extends com.branenia.sdk.APObject> void saveInCacheWithRequest(Class<T> cls, com.branenia.sdk.APObject object, IAPCachedRequest request) {
        IGreenDAOHelper helper = GreenDAOHelper.getInstance(cls);
        APObject cachedObject = helper.createObject(object);
        setScope(cachedObject, ((APCachedRequest) request.getRaw()).getScope());
        List<? extends APObject> existingObjects = object.getObjectId() == null ? null : helper.getObjectsByObjectId(object);
        try {
            if (existingObjects == null || existingObjects.isEmpty()) {
                Long id = helper.insertObject(cachedObject);
                addToAPCachedRequests(id, ((APCachedRequest) request.getRaw()).getId());
            } else {
                helper.updateEachObject(cachedObject, request, existingObjects);
            }
        } finally {
            if (existingObjects != null) {
                ((LazyList<? extends APObject>) existingObjects).close();
            }
        }
    }

    @Override
    public <T extends com.branenia.sdk.APObject> List<T> loadAllInCache(Class<T> cls) {
        return GreenDAOHelper.getInstance(cls).loadAllInCache();
    }

    /**
     * Writes the object's fields over each row cached under its id, keeping the rows' ids (and so
     * their links to cached requests). Nothing happens when it is not cached.
     */
    @Override
    public <T extends com.branenia.sdk.APObject> void updateInCache(Class<T> cls, com.branenia.sdk.APObject object) {
        updateInCache(GreenDAOHelper.getInstance(cls), object, false);
    }

    @Override
    public void saveAPCachedRequest(IAPCachedRequest apcr) {
        getSession().getAPCachedRequestDao().insertOrReplace((APCachedRequest) apcr.getRaw());
    }

    @Override
    public IAPCachedRequest createAPCachedRequest() {
        return new com.branenia.sdk.cache.internal.APCachedRequest(APCachedRequest.class);
    }

    @Override
    public IAPObjectsAPCachedRequests createAPObjectsAPCachedRequests() {
        return new com.branenia.sdk.cache.internal.APObjectsAPCachedRequests(APObjectsAPCachedRequests.class);
    }

    private DaoSession getSession() {
        return (DaoSession) daoSession.getRaw();
    }

    /**
     * Overwrites the rows cached under the object's id with its fields, each row keeping its id;
     * with insertIfMissing, an object not cached yet is inserted instead.
     */
    private void updateInCache(IGreenDAOHelper helper, com.branenia.sdk.APObject object, boolean insertIfMissing) {
        APObject cachedObject = helper.createObject(object);
        List<? extends APObject> existingObjects = helper.getObjectsByObjectId(object);
        try {
            if (existingObjects.isEmpty() && insertIfMissing) {
                helper.insertObject(cachedObject);
            }
            for (APObject existingObject : existingObjects) {
                Long id = existingObject.getId();
                Utilities.shallowCopyObjects(existingObject, cachedObject);
                existingObject.getClass().getMethod("setId", Long.class).invoke(existingObject, id);
                getSession().update(existingObject);
            }
        } catch (CopyException e) {
            log.error("Unable to copy the object into the cache.", e);
        } catch (NoSuchMethodException e) {
            log.error("Unable to keep the cached row id.", e);
        } catch (IllegalAccessException e) {
            log.error("Unable to keep the cached row id.", e);
        } catch (InvocationTargetException e) {
            log.error("Unable to keep the cached row id.", e);
        } finally {
            ((LazyList<? extends APObject>) existingObjects).close();
        }
    }

    /**
     * Sets the entity's SCOPE column, which deleteAllInCacheWithScopePredicate matches.
     */
    private static void setScope(APObject cachedObject, String scope) {
        try {
            cachedObject.getClass().getMethod("setScope", String.class).invoke(cachedObject, scope);
        } catch (NoSuchMethodException e) {
            log.error("The cached entity has no scope.", e);
        } catch (IllegalAccessException e) {
            log.error("The cached entity has no scope.", e);
        } catch (InvocationTargetException e) {
            log.error("The cached entity has no scope.", e);
        }
    }
}
