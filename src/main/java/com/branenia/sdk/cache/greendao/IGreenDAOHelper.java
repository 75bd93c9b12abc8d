/*
 * Declares the per-entity operations the greenDAO cache calls for one model type: building a dao
 * entity from an SDK model, inserting, updating and deleting rows, and fetching rows back by
 * request, predicates, object id, scope or row id. In HomeCarouselImageHelper every fetch returns
 * SDK copies, not stored entities.
 */
package com.branenia.sdk.cache.greendao;

import com.branenia.fenvozo.digest.dao.APObject;
import com.branenia.sdk.cache.IAPCachedRequest;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Per-entity cache operations on the greenDAO store. The dao APObject is the stored entity, and
 * com.branenia.sdk.APObject is the SDK model.
 */
interface IGreenDAOHelper {
		
	public APObject createObject(com.branenia.sdk.APObject object);
	
	public List<? extends APObject> getObjectsByObjectId(com.branenia.sdk.APObject object);
	
	public Long insertObject(APObject object);
	
	public void updateObject(com.branenia.sdk.APObject object);
	
	public void updateEachObject(APObject object, IAPCachedRequest request, List<? extends APObject> existingObjects);
	
	public void deleteAllInCacheWithObjectIdPredicate(String objectId);	
	
	public void deleteAllInCacheWithScopePredicate(String scope);
	
	public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithAPCachedRequestPredicate(IAPCachedRequest request);
	
	public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithPredicates(Map<String, String> predicates);
	
	public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithObjectIdPredicate(String objectId);
	
	/**
	 * In HomeCarouselImageHelper a null scope, predicates, offset or limit each drops that filter
	 * or bound.
	 */
	public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithScopePredicate(String scope, Map<String, String> predicates, Integer offset, Integer limit);
	
	public <T extends com.branenia.sdk.APObject> List<T> fetchInCacheWithIds(Set<Long> objectIds);
		
	public <T extends com.branenia.sdk.APObject> List<T> loadAllInCache();

	
}
