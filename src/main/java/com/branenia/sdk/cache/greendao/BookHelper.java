/*
 * Converts books between the SDK model and the greenDAO entity, and stores and reads them in the
 * local cache through the Book DAO of the session that CacheManager holds. Writes go in as
 * entities built by copyToDao. Reads come back as fresh model copies made by copyFromDao, and each
 * lazy query list is closed once copied. Scope fetches go through cached-request records: the
 * newest request of type "book", optionally matching a scope, selects the linked row ids through
 * the join table, and these are then filtered by predicates, offset and limit.
 */
package com.branenia.sdk.cache.greendao;

import com.branenia.rails_droid.CopyException;
import com.branenia.rails_droid.Inflector;
import com.branenia.rails_droid.Utilities;
import com.branenia.fenvozo.digest.dao.APCachedRequest;
import com.branenia.fenvozo.digest.dao.APCachedRequestDao;
import com.branenia.fenvozo.digest.dao.APObject;
import com.branenia.fenvozo.digest.dao.APObjectsAPCachedRequests;
import com.branenia.fenvozo.digest.dao.Book;
import com.branenia.fenvozo.digest.dao.BookDao;
import com.branenia.fenvozo.digest.dao.DaoSession;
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

class BookHelper implements IGreenDAOHelper {

	/**
	 * Shared logger for debug dumps of entities and requests and for predicate keys that map to no
	 * property.
	 */
	private static Log log = LogFactory.getLog(BookHelper.class);

	@Override
	public APObject createObject(com.branenia.sdk.APObject object) {
		Book _object = copyToDao((com.branenia.sdk.digest.models.Book) object);
		// copyToDao fills objectId from the model's getId(), so it is replaced here by
		// getObjectId() whenever that is set.
		if (object.getObjectId() != null) {
			_object.setObjectId(object.getObjectId().stringify());
		}
		_object.set_cacheUpdatedAt(new Date());
		return _object;
	}

	@Override
	public List<? extends APObject> getObjectsByObjectId(com.branenia.sdk.APObject object) {
		// Returns an open LazyList; the caller must close it, as updateObject does in its finally
		// block.
		return ((DaoSession) CacheManager.getInstance().getDAOSession().getRaw()).getBookDao().queryBuilder()
				.where(BookDao.Properties.ObjectId.eq(object.getObjectId().stringify()))
				.listLazy();
	}

	@Override
	public Long insertObject(APObject object) {
		// With OVERWRITE, insertOrReplace lets a row with the same key be replaced. Otherwise a
		// plain insert is used, where a key clash raises an error. Either way the returned value
		// is the row id.
		if (Config.getInstance().getCacheStrategy() == Config.CacheStrategy.OVERWRITE){
			return ((DaoSession) CacheManager.getInstance().getDAOSession().getRaw()).getBookDao().insertOrReplace(((Book) object));
		}
		else{
			return ((DaoSession) CacheManager.getInstance().getDAOSession().getRaw()).getBookDao().insert(((Book) object));
		}
	}

	@Override
	public void updateObject(com.branenia.sdk.APObject object) {
		// Only the first row with this objectId is changed; further duplicates keep their old
		// values.
		List<? extends APObject> objects = getObjectsByObjectId(object);
		try{
			if (!objects.isEmpty()){
				Book _object = ((Book)objects.get(0));
				// createObject yields an entity with a null key, and copying it over the row would
				// clear the key, so the id is saved here and restored after the copy.
				Long origId = _object.getId();
				Utilities.shallowCopyObjects(_object, createObject(object));
				_object.setId(origId);
				// update() works on the entity itself because it was loaded through the session
				// and is attached to it.
				_object.update();
			}
		}
		catch (CopyException e) {
			// A row that cannot be copied is left as it was.
		}
		finally {
			if (objects != null){
				((LazyList<? extends APObject>)objects).close();
			}
		}
	}
	
	@Override
	public void updateEachObject(APObject object, IAPCachedRequest request, List<? extends APObject> existingObjects) {
		for (Book tobject : (List<Book>)existingObjects){
			try {
				// The id is kept for the same reason as in updateObject: the shallow copy would
				// overwrite the row's key.
				Long origId = tobject.getId();
				Utilities.shallowCopyObjects(tobject, object);
				tobject.setId(origId);
				tobject.setAPCachedRequest(((APCachedRequest)request.getRaw()));
				((DaoSession) CacheManager.getInstance().getDAOSession().getRaw()).getBookDao().update(tobject);
				CacheManager.getInstance().addToAPCachedRequests(tobject.getId(),((APCachedRequest)request.getRaw()).getId());
				if (APSDKSetup.DEBUG_MODE){
					log.info(ReflectionToStringBuilder.toString(tobject));
				}
			} catch (CopyException e) {

			}
		}
	}

	
	@Override
	public void deleteAllInCacheWithObjectIdPredicate(String objectId) {
		((DaoSession) CacheManager.getInstance().getDAOSession().getRaw()).getBookDao().queryBuilder()
				.where(BookDao.Properties.ObjectId.eq(objectId))
				.buildDelete()
				.executeDeleteWithoutDetachingEntities();
	}

	@Deprecated
	@Override
	public void deleteAllInCacheWithScopePredicate(String scope) {
		((DaoSession) CacheManager.getInstance().getDAOSession().getRaw()).getBookDao().queryBuilder()
				.where(BookDao.Properties.Scope.eq(scope))
				.buildDelete()
				.executeDeleteWithoutDetachingEntities();
	}
	
	@Override
	public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithAPCachedRequestPredicate(IAPCachedRequest request) {
		List<T> objects = new ArrayList<T>();  
		// greenDAO prefixes raw queries with the select from the book table aliased T, so this
		// fragment adds the join table and binds the request id.
		String query = ", APOBJECTS_APCACHED_REQUESTS R WHERE T._ID=R.AP_OBJECT_ID AND R.AP_CACHED_REQUEST_ID=?";
		List<Book> cachedObjects = ((DaoSession) CacheManager.getInstance().getDAOSession().getRaw()).getBookDao().queryRawCreate(query, ((APCachedRequest)request.getRaw()).getId()).listLazy();
		objects.addAll((List<T>)getCloneObjects(cachedObjects));
		return objects;
	}

    @Override
	public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithPredicates(Map<String, String> predicates) {
		// A null scope means the newest "book" request is used whatever its scope, and no offset
		// or limit is applied.
		return fetchInCacheWithScopePredicate(null, predicates, null, null);
	}
	
	@Override
	public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithObjectIdPredicate(String objectId) {
		List<T> objects = new ArrayList<T>();
		List<Book> cachedObjects = ((DaoSession) CacheManager.getInstance().getDAOSession().getRaw()).getBookDao().queryBuilder()
				.where(BookDao.Properties.ObjectId.eq(objectId))
				.listLazy();
		objects.addAll((List<T>)getCloneObjects(cachedObjects));
		return objects;
	}
	
	@Override
	public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithScopePredicate(String scope, Map<String, String> predicates, Integer offset, Integer limit) {
		List<T> objects = new ArrayList<T>();
		if (isDaoSetup()){
			Map<String, String> scopeParams = new HashMap<String,String>(); 
			if (scope != null){
				// The "Scope" key is turned into a where condition on cached requests by
				// GreenDAOUtility.processAPCachedRequestParams.
				scopeParams.put("Scope", scope);
			}
			
			List<WhereCondition> scopeConditions = new ArrayList<WhereCondition>();
			GreenDAOUtility.processAPCachedRequestParams(scopeConditions, scopeParams);
			// This list only decides whether any matching request exists; the subqueries below
			// pick the newest one again on their own.
			List<APCachedRequest> cachedRequests = ((DaoSession) CacheManager.getInstance().getDAOSession().getRaw()).getAPCachedRequestDao().queryBuilder()
					.where(APCachedRequestDao.Properties.Type.eq(Book.class.getSimpleName().toLowerCase()), scopeConditions.toArray(new WhereCondition[0]))
					.orderDesc(APCachedRequestDao.Properties._cacheUpdatedAt)
					.listLazy();	
			
			if (APSDKSetup.DEBUG_MODE){
				log.info("There are " + cachedRequests.size() + " APCachedRequests");
			}
			// Each request is logged whether or not DEBUG_MODE is set.
			for (APCachedRequest request : cachedRequests){
				log.info("  APCachedRequests " + ReflectionToStringBuilder.reflectionToString(request));
			}
			
			try{
				if (cachedRequests != null && !cachedRequests.isEmpty()){
					// Only the most recently updated cached request of this type (and scope) is used
					List apObjectsRequests;
					// LIMIT 1 in the subquery keeps only the join rows of the single most recently
					// updated request.
					if (scope != null){
						apObjectsRequests = ((DaoSession) CacheManager.getInstance().getDAOSession().getRaw()).getAPObjectsAPCachedRequestsDao()
								.queryRawCreate(" WHERE T.AP_CACHED_REQUEST_ID IN (SELECT R._ID FROM APCACHED_REQUEST R WHERE R.TYPE=? AND R.SCOPE=? ORDER BY R._CACHE_UPDATED_AT DESC LIMIT 1) ", Book.class.getSimpleName().toLowerCase(), scope)
								.listLazy();
					}
					else{
						apObjectsRequests = ((DaoSession) CacheManager.getInstance().getDAOSession().getRaw()).getAPObjectsAPCachedRequestsDao()
								.queryRawCreate(" WHERE T.AP_CACHED_REQUEST_ID IN (SELECT R._ID FROM APCACHED_REQUEST R WHERE R.TYPE=? ORDER BY R._CACHE_UPDATED_AT DESC LIMIT 1) ", Book.class.getSimpleName().toLowerCase())
								.listLazy();
					}			
					
					try{
						// The set drops repeated object ids, and join rows with a null object id
						// are skipped.
						Set<Long> objectIds = new HashSet<Long>();
						for (APObjectsAPCachedRequests requests : (List<APObjectsAPCachedRequests>)apObjectsRequests){
							if (requests.getApObjectId() != null){
								objectIds.add(requests.getApObjectId());
								if (APSDKSetup.DEBUG_MODE){
									log.info("Searching in cache with: (scope=" + scope + "),(apObjectsApCachedRequests=" + ReflectionToStringBuilder.reflectionToString(requests));
								}
							}
						}
						
						// Once a key fails, the fetch returns nothing rather than results that
						// ignore that predicate.
						Boolean predicateFailed = false;
						List<WhereCondition> predicateConditions = new ArrayList<WhereCondition>();
						if (predicates != null){
						    predicateFailed = processParams(predicateConditions, predicates);
						}
						
						if (!predicateFailed){
							QueryBuilder<Book> builder;
							if (predicateConditions.isEmpty()){
								builder = ((DaoSession) CacheManager.getInstance().getDAOSession().getRaw()).getBookDao().queryBuilder()
										.where(BookDao.Properties.Id.in(objectIds));
							}
							else{
								builder = ((DaoSession) CacheManager.getInstance().getDAOSession().getRaw()).getBookDao().queryBuilder()
										.where(BookDao.Properties.Id.in(objectIds), predicateConditions.toArray(new WhereCondition[0]));
							}
							// greenDAO takes an offset only with a limit; -1 is no limit to SQLite.
							if (offset != null){
								// Example: offset 20 with limit 10 sets limit -1 here, then
								// limit(10) replaces it, giving rows 21 to 30. Offset 20 alone
								// returns every row after the first 20.
								builder = builder.offset(offset).limit(-1);
							}
							// The uncached lazy list reads each entity from the cursor when
							// accessed; getCloneObjects closes it after copying.
							List<Book> cachedObjects = limit != null ? builder.limit(limit).listLazyUncached() : builder.listLazyUncached();
							objects.addAll((List<T>)getCloneObjects(cachedObjects));
						}
					}
					finally{
						((LazyList)apObjectsRequests).close();
					}
				}
			}
			finally{
				((LazyList)cachedRequests).close();
			}
		}
		return objects;
	}
	
	@Override
	public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithIds(Set<Long> objectIds) {
		QueryBuilder<Book> queryBuilder = ((DaoSession) CacheManager.getInstance().getDAOSession().getRaw()).getBookDao().queryBuilder()
				.where(BookDao.Properties.Id.in(objectIds));
		List<Book> _objects = queryBuilder.listLazy();
		return (List<T>)getCloneObjects(_objects);
	}	
	
	@Override
	public <T extends com.branenia.sdk.APObject> List<T> loadAllInCache() {
		List<T> objects = new ArrayList<T>();

		if (isDaoSetup()){
			List<Book> cachedObjects = ((DaoSession) CacheManager.getInstance().getDAOSession().getRaw()).getBookDao().queryBuilder()
					.listLazy();

			objects.addAll((List<T>)getCloneObjects(cachedObjects));
		}

		return objects;
	}	
	
	/**
	 * Copies each field only when it is non-null, so null values leave the model's defaults.
	 * Integers pass through their text form: a page count of 12 becomes "12" and is parsed back to
	 * 12. The date is copied into a new Date, so the model does not share the entity's instance.
	 */
	public static final com.branenia.sdk.digest.models.Book copyFromDao(Book orig) {
		com.branenia.sdk.digest.models.Book newObject = new com.branenia.sdk.digest.models.Book();
		if (orig.getObjectId() != null){
			newObject.setObjectIdAsString(orig.getObjectId().toString());
		}
		if (orig.getBookType() != null){
			newObject.setBookType(orig.getBookType().toString());
		}
		if (orig.getDocumentSize() != null){
			newObject.setDocumentSize(orig.getDocumentSize().toString());
		}
		if (orig.getFlipUrl() != null){
			newObject.setFlipUrl(orig.getFlipUrl().toString());
		}
		if (orig.getKeywords() != null){
			newObject.setKeywords(orig.getKeywords().toString());
		}
		if (orig.getName() != null){
			newObject.setName(orig.getName().toString());
		}
		if (orig.getPageCount() != null){
			newObject.setPageCount(new Integer(orig.getPageCount().toString()));
		}
		if (orig.getPdfUrl() != null){
			newObject.setPdfUrl(orig.getPdfUrl().toString());
		}
		if (orig.getPublishedOn() != null){
			newObject.setPublishedOn(new Date(orig.getPublishedOn().getTime()));
		}
		if (orig.getSectionNumber() != null){
			newObject.setSectionNumber(new Integer(orig.getSectionNumber().toString()));
		}
		if (orig.getShortDesc() != null){
			newObject.setShortDesc(orig.getShortDesc().toString());
		}
		return newObject;
	}

	/**
	 * Sets no primary key, so the result is always a new, unsaved entity.
	 */
	public static final Book copyToDao(com.branenia.sdk.digest.models.Book orig) {
		Book newObject = new Book();
		if (orig.getId() != null){
			newObject.setObjectId(orig.getId().stringify());
		}
		if (orig.getBookType() != null){
			newObject.setBookType(orig.getBookType().toString());
		}
		if (orig.getDocumentSize() != null){
			newObject.setDocumentSize(orig.getDocumentSize().toString());
		}
		if (orig.getFlipUrl() != null){
			newObject.setFlipUrl(orig.getFlipUrl().toString());
		}
		if (orig.getKeywords() != null){
			newObject.setKeywords(orig.getKeywords().toString());
		}
		if (orig.getName() != null){
			newObject.setName(orig.getName().toString());
		}
		if (orig.getPageCount() != null){
			newObject.setPageCount(new Integer(orig.getPageCount().intValue()));
		}
		if (orig.getPdfUrl() != null){
			newObject.setPdfUrl(orig.getPdfUrl().toString());
		}
		if (orig.getPublishedOn() != null){
			newObject.setPublishedOn(new Date(orig.getPublishedOn().getTime()));
		}
		if (orig.getSectionNumber() != null){
			newObject.setSectionNumber(new Integer(orig.getSectionNumber().intValue()));
		}
		if (orig.getShortDesc() != null){
			newObject.setShortDesc(orig.getShortDesc().toString());
		}
		return newObject;
	}
	
    /**
     * Returns the copies, with an empty list put in place of a null result; an exception from
     * copying still propagates.
     */
    private static List<com.branenia.sdk.digest.models.Book> getCloneObjects(List<Book> objects){
		List<com.branenia.sdk.digest.models.Book> clonedObjects = null;
		try{
			clonedObjects = shallowCloneList(objects);
		}finally{
			if (clonedObjects == null){
				clonedObjects = new ArrayList<com.branenia.sdk.digest.models.Book>();
			}
		}

		return clonedObjects;
	}	
	
	/**
	 * The finally block casts the input to LazyList and closes it to release its cursor, so every
	 * caller must pass a list from listLazy or listLazyUncached.
	 */
	private static List<com.branenia.sdk.digest.models.Book> shallowCloneList(List<Book> objects) {
		List<com.branenia.sdk.digest.models.Book> newObjects = new ArrayList<com.branenia.sdk.digest.models.Book>();
		try{
			for (Book object : objects){
				com.branenia.sdk.digest.models.Book newObject = BookHelper.copyFromDao(object);
				newObjects.add(newObject);
			}
		}finally{
			if (objects != null){
				((LazyList<? extends APObject>)objects).close();
			}
		}
		return newObjects;
	}
	
    /**
     * Returns true on the first key that cannot be mapped, leaving conditions half filled for the
     * caller to discard. Keys with null values are skipped.
     */
    private static Boolean processParams(List<WhereCondition> conditions, Map<String, String> predicates){
    	Field field;
    	for (Map.Entry<String, String> entry : predicates.entrySet()){
    		if (entry.getValue() == null){
    			continue;
    		}
    		try {
				// The key is converted by Inflector.camelize and must then match a public field
				// name of BookDao.Properties, such as ObjectId.
				field = BookDao.Properties.class.getField(Inflector.camelize(entry.getKey(), true));
				WhereCondition condition = GreenDAOUtility.processParams(field, entry.getValue());
				// A null condition from GreenDAOUtility adds no filter and is not treated as a
				// failure.
				if (condition != null){
					conditions.add(condition);
				}
			} 
    		catch (SecurityException e) {
				e.printStackTrace();
				return true;
			}
			catch (NoSuchFieldException e) {
				log.error(("The field " + entry.getKey() + " does not map to any property on the model."), e);
				return true;
			} 
			catch (IllegalArgumentException e) {
				e.printStackTrace();
				return true;
			} 
			catch (IllegalAccessException e) {
				e.printStackTrace();
				return true;
			}
	  	}
    	return false;
    }
    
    /**
     * Treats a null Book DAO on the session as the cache not being set up yet.
     */
    private Boolean isDaoSetup(){
		if (((DaoSession) CacheManager.getInstance().getDAOSession().getRaw()).getBookDao() == null){
    		log.info("The ORM has not been setup yet.");
    		return false;
    	}
    	else{
    		return true;
    	}
    }
}
