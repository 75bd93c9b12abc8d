/*
 * Caches HomeCarouselImage models in a greenDAO SQLite store, converting between the SDK model and
 * the dao entity with copyToDao and copyFromDao, so fetches hand back SDK copies rather than
 * stored entities. Every operation reaches the store through the DaoSession held by the
 * CacheManager singleton, so that session must exist before any call.
 * fetchInCacheWithScopePredicate and loadAllInCache return an empty list when the session has no
 * HomeCarouselImage DAO. Rows are tied to the API requests that produced them through the
 * APOBJECTS_APCACHED_REQUESTS table, which the request and scope fetches read. Fetch results are
 * lazy lists that shallowCloneList closes after copying, so no cursor stays open past the call.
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
import com.branenia.fenvozo.digest.dao.HomeCarouselImage;
import com.branenia.fenvozo.digest.dao.HomeCarouselImageDao;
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

class HomeCarouselImageHelper implements IGreenDAOHelper{

	private static Log log = LogFactory.getLog(HomeCarouselImageHelper.class);		
		
	@Override
	public APObject createObject(com.branenia.sdk.APObject object) {
		// The argument must be a digest HomeCarouselImage or the cast throws. When the model's
		// object id is set, it replaces the value copyToDao took from getId. The cache timestamp
		// is set to now, so updateObject carries a fresh time into the stored row.
		HomeCarouselImage _object = copyToDao((com.branenia.sdk.digest.models.HomeCarouselImage)object);
		if(object.getObjectId() != null){
			_object.setObjectId(object.getObjectId().stringify());
		}
		_object.set_cacheUpdatedAt(new Date());
		return _object;
	}

	/**
	 * Returns an open lazy list over rows with the model's object id, and the caller must close
	 * it, as updateObject does. The object id must be non-null because stringify is called on it.
	 */
	@Override
	public List<? extends APObject> getObjectsByObjectId(com.branenia.sdk.APObject object) {
		return ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getHomeCarouselImageDao()
                                                    .queryBuilder()
                                                    .where(HomeCarouselImageDao.Properties.ObjectId.eq(object.getObjectId().stringify()))
                                                    .listLazy();
	}

	@Override
	public Long insertObject(APObject object) {
		// Under OVERWRITE a row with the same primary key is replaced, otherwise a plain insert is
		// made. The returned value is the row id.
		if(Config.getInstance().getCacheStrategy() == Config.CacheStrategy.OVERWRITE){
			return ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getHomeCarouselImageDao().insertOrReplace((HomeCarouselImage) object);
		}else{
			return ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getHomeCarouselImageDao().insert((HomeCarouselImage) object);
		}
	}

	@Override
	public void updateObject(com.branenia.sdk.APObject object) {
		List<? extends APObject> objects = getObjectsByObjectId(object);
		try{
			if(!objects.isEmpty()){
				// Only the first matching row is updated; any further rows with the same object id
				// keep their old fields.
				HomeCarouselImage _object = (HomeCarouselImage)objects.get(0);			
				// The id is saved before the copy and put back after it, so update() writes the
				// row that was read even though the entity from createObject has no row id set.
				Long origId = _object.getId();
				Utilities.shallowCopyObjects(_object, createObject(object));
				_object.setId(origId);
				_object.update();
			}
		}catch(CopyException e){
			// A row that cannot be copied is left as it was.
		}finally{
			// The lazy list holds a database cursor, so it is closed here even when the copy
			// throws.
			if(objects != null){
				((LazyList<HomeCarouselImage>)objects).close();
			}
		}
	}

	@Override
	public void updateEachObject(APObject object, IAPCachedRequest request, List<? extends APObject> existingObjects) {
		// Overwrites each given row with the fields of object and links it to request, keeping
		// each row's own id. A row whose copy throws CopyException is skipped and the loop goes on
		// with the next.
		for(HomeCarouselImage cachedObject : (List<HomeCarouselImage>)existingObjects){
			try{
				Long origId = cachedObject.getId();						
				Utilities.shallowCopyObjects(cachedObject, object);						
				cachedObject.setId(origId);
				cachedObject.setAPCachedRequest((APCachedRequest) request.getRaw());
				((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getHomeCarouselImageDao().update(cachedObject);			
				// Runs only after the row is saved, passing CacheManager the pair of row id and
				// request id.
				CacheManager.getInstance().addToAPCachedRequests(cachedObject.getId(), ((APCachedRequest)request.getRaw()).getId());
				if(APSDKSetup.DEBUG_MODE) log.info(ReflectionToStringBuilder.toString(cachedObject));
			}catch(CopyException e){			
			}			
		}					
	}

	/**
	 * Deletes in one SQL statement; entities already loaded in the session are not detached, so
	 * their in-memory copies remain.
	 */
	@Override
	public void deleteAllInCacheWithObjectIdPredicate(String objectId) {
		((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getHomeCarouselImageDao()
			.queryBuilder()
			.where(HomeCarouselImageDao.Properties.ObjectId.eq(objectId))
			.buildDelete()
			.executeDeleteWithoutDetachingEntities();		
	}

	@Override
	@Deprecated
	public void deleteAllInCacheWithScopePredicate(String scope) {
		((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getHomeCarouselImageDao()
			.queryBuilder()
			.where(HomeCarouselImageDao.Properties.Scope.eq(scope))
			.buildDelete()
			.executeDeleteWithoutDetachingEntities();
	}	
		
	@Override
        public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithAPCachedRequestPredicate(
			IAPCachedRequest request) {
		List<com.branenia.sdk.APObject> objects = new ArrayList<com.branenia.sdk.APObject>();		
		// greenDAO appends this text after its select from the HomeCarouselImage table aliased T,
		// so the join keeps only rows linked to the request id bound to the placeholder.
		String selectSql = ", APOBJECTS_APCACHED_REQUESTS R WHERE T._ID=R.AP_OBJECT_ID AND R.AP_CACHED_REQUEST_ID=?";
		List<HomeCarouselImage> homeCarouselImages = ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getHomeCarouselImageDao()
    			.queryRawCreate(selectSql, ((APCachedRequest)request.getRaw()).getId())                                                    
    			.listLazy();
		objects.addAll(getCloneObjects(homeCarouselImages));
		return (List<T>) objects;
		
	}

	@Override
        public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithPredicates(Map<String, String> predicates) {
		// Same as a scope fetch with no scope, offset or limit, so it returns the rows of the
		// newest cached request of this type, filtered by predicates.
		return fetchInCacheWithScopePredicate(null, predicates, null, null);
	}

	@Override
        public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithObjectIdPredicate(String objectId) {
		List<com.branenia.sdk.APObject> objects = new ArrayList<com.branenia.sdk.APObject>();		
		List<HomeCarouselImage> homeCarouselImages = ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getHomeCarouselImageDao()
    			.queryBuilder()
    			.where(HomeCarouselImageDao.Properties.ObjectId.eq(objectId))    			    			
    			.listLazy();
		objects.addAll(getCloneObjects(homeCarouselImages));
		return (List<T>) objects;
	}		
	
	@Override
        public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithScopePredicate(
			String scope, Map<String, String> predicates, Integer offset, Integer limit) {
        	// Returns the rows linked to the newest cached request of this type (newest by
        	// _cacheUpdatedAt, narrowed to scope when given), filtered by predicates and then
        	// paged. The result is empty when the DAO is missing, no request of this type exists,
        	// or a predicate key is bad.
        	List<com.branenia.sdk.APObject> result = new ArrayList<com.branenia.sdk.APObject>();
        	if(isDaoSetup()){
        		Map<String, String> params = new HashMap<String, String>();
        		if(scope != null){
        			params.put("Scope", scope);
        		}
        		List<WhereCondition> conds = new ArrayList<WhereCondition>();
        		GreenDAOUtility.processAPCachedRequestParams(conds, params);
        		// Type is the model's simple class name in lower case. This list only decides
        		// whether there is anything to read and feeds the logging; the request whose rows
        		// are read is picked again by the subquery below.
        		List<APCachedRequest> cachedRequests = ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getAPCachedRequestDao()
        				.queryBuilder()            				
        				.where(APCachedRequestDao.Properties.Type.eq(com.branenia.sdk.digest.models.HomeCarouselImage.class.getSimpleName().toLowerCase()),
        						conds.toArray(new WhereCondition[]{}))
        				.orderDesc(APCachedRequestDao.Properties._cacheUpdatedAt)
        				.listLazy();
        		if(APSDKSetup.DEBUG_MODE) log.info("There are " + cachedRequests.size() + " APCachedRequests");
        		for(APCachedRequest item : cachedRequests){
        			log.info("  APCachedRequests " + ReflectionToStringBuilder.reflectionToString(item));
        		}			
        		try{
        			if(cachedRequests != null && !cachedRequests.isEmpty()){
        				List<APObjectsAPCachedRequests> apObjectsApCachedRequests;
        				if(scope != null){
        					// LIMIT 1 in the subquery keeps only the single newest request of this
        					// type and scope, so rows cached only by older requests are not
        					// returned.
        					apObjectsApCachedRequests = 
        							((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getAPObjectsAPCachedRequestsDao()
        							.queryRawCreate(" WHERE T.AP_CACHED_REQUEST_ID IN (SELECT R._ID FROM APCACHED_REQUEST R WHERE R.TYPE=? AND R.SCOPE=? ORDER BY R._CACHE_UPDATED_AT DESC LIMIT 1) "
		        							, com.branenia.sdk.digest.models.HomeCarouselImage.class.getSimpleName().toLowerCase(), scope)
		        							.listLazy();
        				}else{
        					apObjectsApCachedRequests = 
        							((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getAPObjectsAPCachedRequestsDao()
        							.queryRawCreate(" WHERE T.AP_CACHED_REQUEST_ID IN (SELECT R._ID FROM APCACHED_REQUEST R WHERE R.TYPE=? ORDER BY R._CACHE_UPDATED_AT DESC LIMIT 1) "
		        							, com.branenia.sdk.digest.models.HomeCarouselImage.class.getSimpleName().toLowerCase())
		        							.listLazy();
        				}
		        		try{
		        			// A set drops duplicate links to the same row, and join rows with a
		        			// null object id are skipped.
		        			Set<Long> objectIds = new HashSet<Long>();
		        			for(APObjectsAPCachedRequests item : apObjectsApCachedRequests){
		        				if(item.getApObjectId() != null){
		        					objectIds.add(item.getApObjectId());
		        					if(APSDKSetup.DEBUG_MODE) log.info("Searching in cache with: (scope=" + scope + "),"
		        							+ "(apObjectsApCachedRequests=" + ReflectionToStringBuilder.reflectionToString(item));
		        				}		        					
		        			}		        		
		        			Boolean errorInFetchParams = false;
		        			List<WhereCondition> subConditions = new ArrayList<WhereCondition>();
		        			if(predicates != null){
		        				// processParams returns true on the first bad key, and the method
		        				// then returns an empty list rather than an unfiltered one.
		        				errorInFetchParams = processParams(subConditions, predicates);
		        			}		        			
		        			if(!errorInFetchParams){	
		        				QueryBuilder<HomeCarouselImage> queryBuilder = null;
			        			// Predicates whose values are null add no condition, so
			        			// subConditions can be empty even when predicates is not.
			        			if(subConditions.isEmpty()){
				        			queryBuilder = ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getHomeCarouselImageDao()
			        					.queryBuilder()
			        					.where(HomeCarouselImageDao.Properties.Id.in(objectIds));
			        			}else{
			        				queryBuilder = ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getHomeCarouselImageDao()
				        					.queryBuilder()
				        					.where(HomeCarouselImageDao.Properties.Id.in(objectIds)
				        								, subConditions.toArray(new WhereCondition[]{}));
			        			}
			        			// Offset and limit apply after the id and predicate filters, so
			        			// they page over the filtered rows.
			        			// greenDAO takes an offset only with a limit; -1 is no limit to SQLite.
			        			if(offset != null){
			        				queryBuilder.offset(offset).limit(-1);
			        			}
			        			// With offset 10 and limit 5 the -1 is replaced and rows 11 to 15
			        			// of the filtered set come back; with offset 10 alone every row
			        			// after the tenth does.
			        			if(limit != null){
			        				queryBuilder.limit(limit);
			        			}
		        				result.addAll(getCloneObjects(queryBuilder.listLazyUncached()));
		        			}		        				
		        		}finally{
		        			((LazyList<APObjectsAPCachedRequests>)apObjectsApCachedRequests).close();
		        		}	
        			}
        		}finally{
					((LazyList<APCachedRequest>) cachedRequests).close();
				}
        	}        	
        	return (List<T>) result;
	}

	@Override
        public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithIds(Set<Long> objectIds) {
		// Matches on the local row id, not the object id; ids with no row are simply absent from
		// the result.
		QueryBuilder<HomeCarouselImage> queryBuilder = ((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getHomeCarouselImageDao()
				.queryBuilder()
				.where(HomeCarouselImageDao.Properties.Id.in(objectIds));
		return (List<T>) getCloneObjects(queryBuilder.listLazy());
	}

	@Override
        public <T extends com.branenia.sdk.APObject> List<T> loadAllInCache() {
                List<com.branenia.sdk.APObject> objects = new ArrayList<com.branenia.sdk.APObject>();
                if(isDaoSetup()){
                        objects.addAll(getCloneObjects(((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getHomeCarouselImageDao()
                                        .queryBuilder()
                                        .listLazy()));
                }                      
                return (List<T>) objects;
        }	

	/**
	 * Only the object id and image URL are carried over, as text; a null field on the row leaves
	 * the model's field unset.
	 */
	public static final com.branenia.sdk.digest.models.HomeCarouselImage copyFromDao(HomeCarouselImage orig){
		com.branenia.sdk.digest.models.HomeCarouselImage newObject = new com.branenia.sdk.digest.models.HomeCarouselImage();							
		if(orig.getObjectId() != null){
			newObject.setObjectIdAsString(orig.getObjectId().toString());
		}
		if(orig.getImageUrl() != null){
			newObject.setImageUrl(orig.getImageUrl().toString());
		}
		return newObject;
	}

	/**
	 * Copies the same two fields the other way, but takes the object id from the model's getId;
	 * nothing else on the entity is set here.
	 */
	public static final HomeCarouselImage copyToDao(com.branenia.sdk.digest.models.HomeCarouselImage orig){
		HomeCarouselImage newObject = new HomeCarouselImage();						
		if(orig.getId() != null){
			newObject.setObjectId(orig.getId().stringify());
		}
		if(orig.getImageUrl() != null){
			newObject.setImageUrl(orig.getImageUrl().toString());
		}
		return newObject;
	}
	
	/**
	 * Every fetch passes its lazy list here; the result is a plain list of SDK models, empty when
	 * no rows match.
	 */
	private static List<com.branenia.sdk.digest.models.HomeCarouselImage> getCloneObjects(List<HomeCarouselImage> objects){		
		List<com.branenia.sdk.digest.models.HomeCarouselImage> clonedObjects = null;
		try{
			clonedObjects = shallowCloneList(objects);
		}finally{
			if(clonedObjects == null) clonedObjects = new ArrayList<com.branenia.sdk.digest.models.HomeCarouselImage>();
		}
		return clonedObjects;	
	}
	
	/**
	 * The cast in the finally block needs a greenDAO LazyList, which every caller in this class
	 * passes; closing there frees the cursor even when a copy throws.
	 */
	private static List<com.branenia.sdk.digest.models.HomeCarouselImage> shallowCloneList(List<HomeCarouselImage> objects) {
        List<com.branenia.sdk.digest.models.HomeCarouselImage> newObjects = new ArrayList<com.branenia.sdk.digest.models.HomeCarouselImage>();
		try{
			for (HomeCarouselImage object : objects) {
				com.branenia.sdk.digest.models.HomeCarouselImage newObject = copyFromDao(object);
				newObjects.add(newObject);			
			}
		}finally{
			if(objects != null){
				((LazyList<HomeCarouselImage>)objects).close();
			}
		}
        return newObjects;
    }
	
	/**
	 * Maps each non-null predicate value to a where condition on the property whose Properties
	 * field name equals the camelized key. The first failure stops the loop and returns true,
	 * leaving the earlier conditions in subConditions; a null condition from GreenDAOUtility adds
	 * nothing.
	 */
	private static Boolean processParams(List<WhereCondition> subConditions, Map<String, String> predicates){
		Boolean errorInFetchParams = false;
		for(Map.Entry<String, String> entry : predicates.entrySet()){
			if(entry.getValue() != null){
				try {					
					// A key that names no public field of HomeCarouselImageDao.Properties throws
					// NoSuchFieldException, which is logged below.
					java.lang.reflect.Field property = HomeCarouselImageDao.Properties.class.getField(Inflector.camelize(entry.getKey(), true));
					WhereCondition whereCondition = GreenDAOUtility.processParams(property, entry.getValue());
					if(whereCondition != null){
						subConditions.add(whereCondition);
					}
				} catch (SecurityException e) {
					e.printStackTrace();
					errorInFetchParams = true;
					break;
				}catch (NoSuchFieldException e) {					
					log.error("The field " + entry.getKey() + " does not map to any property on the model.", e);
					errorInFetchParams = true;
					break;
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					errorInFetchParams = true;
					break;
				} catch (IllegalAccessException e) {
					e.printStackTrace();
					errorInFetchParams = true;
					break;
				}		
			}		
		}
		return errorInFetchParams;
	}

	/**
	 * True when the session has a HomeCarouselImage DAO; otherwise it logs and returns false,
	 * which the scope fetch and loadAllInCache turn into an empty result.
	 */
	private Boolean isDaoSetup(){
		Boolean result = true;
		if(((DaoSession)CacheManager.getInstance().getDAOSession().getRaw()).getHomeCarouselImageDao() == null){
        	log.info("The ORM has not been setup yet.");
        	result = false;
        }
		return result;
	}


}
