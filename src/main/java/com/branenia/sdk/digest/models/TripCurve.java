/*
 * Describes one record whose fields Gson maps to and from JSON through the @SerializedName names,
 * with a class-wide registry of roles and named query scopes that the static initializer builds
 * once. The static query, fetch and aggregate methods pass TripCurve.class to the matching
 * APObject methods. The cache methods pass TripCurve.class, and for instance methods this, to the
 * cache manager that APSDKSetup returns. The role and scope maps are static, so every instance
 * shares them. The object id and the nine data fields together decide equality and hashing.
 */
package com.branenia.sdk.digest.models;

import com.branenia.rails_droid.IAPFutureCallback;
import com.branenia.rails_droid.ObjectId;
import com.branenia.rails_droid.RemoteRequestException;
import com.branenia.sdk.APObject;
import com.branenia.sdk.APSDKSetup;
import com.branenia.sdk.acl.IAuthorizable;
import com.branenia.sdk.acl.Role;
import com.branenia.sdk.cache.IAPCachedRequest;
import com.branenia.sdk.query.QueryField;
import com.branenia.sdk.query.QueryScope;
import com.branenia.sdk.query.UnassignableQueryFieldException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implements IAuthorizable by returning the shared roles map from getRoles.
 */
public final class TripCurve extends APObject implements IAuthorizable {

  private static final String TAG = "TripCurve";
  private static final long serialVersionUID = 1L;
  /**
   * Used only by deleteInCache, to log an info line when there is no object id.
   */
  private static Log log = LogFactory.getLog(TripCurve.class);
  /**
   * Scope name to scope definition, filled by the static block. setQueryScopes can replace the
   * whole map for every instance at once.
   */
  private static Map<String, QueryScope> queryScopes = new HashMap<String, QueryScope>();
  /**
   * Role name to role, filled by the static block and returned as-is by getRoles.
   */
  private static Map<String, Role> roles = new HashMap<String, Role>();

  static {
    {
      // Registers the only role, keyed by its name "unauthenticated". The other constructor
      // arguments are stored as given.
      Role role = new Role("unauthenticated", true, false, false, false, null,null,null);
      roles.put(role.getName(), role);
    }
    {
      // This scope, like exact_match, count, count_exact_match and get_circuit_breakers, registers
      // only a name and has no preset query fields.
      QueryScope queryScope = new QueryScope();
      queryScope.setName("all");
      
      queryScopes.put(queryScope.getName(), queryScope);
    }
    {
      QueryScope queryScope = new QueryScope();
      queryScope.setName("exact_match");
      
      queryScopes.put(queryScope.getName(), queryScope);
    }
    {
      QueryScope queryScope = new QueryScope();
      queryScope.setName("count");
      
      queryScopes.put(queryScope.getName(), queryScope);
    }
    {
      QueryScope queryScope = new QueryScope();
      queryScope.setName("count_exact_match");
      
      queryScopes.put(queryScope.getName(), queryScope);
    }
    {
      QueryScope queryScope = new QueryScope();
      // The only scope with two preset fields, circuit_breaker and curve_type. Each is given the
      // param name "false" and the value "true".
      queryScope.setName("get_by_breaker_or_curve");
      {
        QueryField queryField = new QueryField();
        // The field is marked assignable before setValue is called, so the checked
        // UnassignableQueryFieldException is not expected here. The empty catch exists only
        // because the exception is declared.
        queryField.setIsAssignable(true);
        queryField.setFieldName("circuit_breaker");
        queryField.setParamName("false");
        try {
          queryField.setValue("true");
        } catch (UnassignableQueryFieldException e) {
          //we know the field was assignable.
        }
        // Query fields are keyed by field name, since every param name here is "false"; under one
        // key, only the last field would be kept.
        queryScope.getQueryFields().put(queryField.getFieldName(), queryField);
      }
      {
        QueryField queryField = new QueryField();
        queryField.setIsAssignable(true);
        queryField.setFieldName("curve_type");
        queryField.setParamName("false");
        try {
          queryField.setValue("true");
        } catch (UnassignableQueryFieldException e) {
          //we know the field was assignable.
        }
        queryScope.getQueryFields().put(queryField.getFieldName(), queryField);
      }
      // The scope goes into the registry only after its fields are attached, under the same name
      // that Scopes.GET_BY_BREAKER_OR_CURVE holds.
      queryScopes.put(queryScope.getName(), queryScope);
    }
    {
      QueryScope queryScope = new QueryScope();
      queryScope.setName("get_circuit_breakers");
      
      queryScopes.put(queryScope.getName(), queryScope);
    }
    {
      QueryScope queryScope = new QueryScope();
      // Has one preset field, circuit_breaker, set up the same way as in get_by_breaker_or_curve.
      queryScope.setName("get_curve_types_by_circuit_break");
      {
        QueryField queryField = new QueryField();
        queryField.setIsAssignable(true);
        queryField.setFieldName("circuit_breaker");
        queryField.setParamName("false");
        try {
          queryField.setValue("true");
        } catch (UnassignableQueryFieldException e) {
          //we know the field was assignable.
        }
        queryScope.getQueryFields().put(queryField.getFieldName(), queryField);
      }
      queryScopes.put(queryScope.getName(), queryScope);
    }
  }

  /**
   * Returns the id field itself. getId, setId, setIdAsString, deleteInCache, hashCode and equals
   * all go through these two overrides rather than touching id directly.
   */
  @Override
  public ObjectId getObjectId() {
    return id;
  }

  @Override
  public void setObjectId(ObjectId id) {
    this.id = id;
  }

  /**
   * Each constant matches a key that the static block puts into queryScopes. Pass these to query,
   * queryInBackground or fetchInCacheWithScopePredicate instead of typing the names again.
   */
  public static class Scopes {
    public static final String ALL = "all";
    public static final String COUNT = "count";
    public static final String COUNT_EXACT_MATCH = "count_exact_match";
    public static final String EXACT_MATCH = "exact_match";
    public static final String GET_BY_BREAKER_OR_CURVE = "get_by_breaker_or_curve";
    public static final String GET_CIRCUIT_BREAKERS = "get_circuit_breakers";
    public static final String GET_CURVE_TYPES_BY_CIRCUIT_BREAK = "get_curve_types_by_circuit_break";
  }

  @Expose
  @SerializedName("id")
  private ObjectId id;

  /**
   * Get the value of id
   *
   * @return the value of id
   */
  public ObjectId getId() {
    return this.getObjectId();
  }

  /**
   * Set the value of id
   *
   * @param id
   */
  public void setId(ObjectId id) {
    this.setObjectId(id);
  }

  /**
   * Wraps the string in a new ObjectId and stores it through setObjectId.
   */
  public void setIdAsString(String id) {
    this.setObjectId(new ObjectId(id));
  }

  /**
   * Every data field except publishedOn is a plain String, read and written by Gson under the
   * snake_case name in its annotation.
   */
  @Expose
  @SerializedName("circuit_breaker")
  private String circuitBreaker;

  /**
   * Get the value of circuitBreaker
   *
   * @return the value of circuitBreaker
   */
  public String getCircuitBreaker() {
    return this.circuitBreaker;
  }

  /**
   * Set the value of circuitBreaker
   *
   * @param circuitBreaker
   */
  public void setCircuitBreaker(String circuitBreaker) {
    this.circuitBreaker = circuitBreaker;
  }

  @Expose
  @SerializedName("curve_number")
  private String curveNumber;

  /**
   * Get the value of curveNumber
   *
   * @return the value of curveNumber
   */
  public String getCurveNumber() {
    return this.curveNumber;
  }

  /**
   * Set the value of curveNumber
   *
   * @param curveNumber
   */
  public void setCurveNumber(String curveNumber) {
    this.curveNumber = curveNumber;
  }

  @Expose
  @SerializedName("curve_type")
  private String curveType;

  /**
   * Get the value of curveType
   *
   * @return the value of curveType
   */
  public String getCurveType() {
    return this.curveType;
  }

  /**
   * Set the value of curveType
   *
   * @param curveType
   */
  public void setCurveType(String curveType) {
    this.curveType = curveType;
  }

  @Expose
  @SerializedName("document_size")
  private String documentSize;

  /**
   * Get the value of documentSize
   *
   * @return the value of documentSize
   */
  public String getDocumentSize() {
    return this.documentSize;
  }

  /**
   * Set the value of documentSize
   *
   * @param documentSize
   */
  public void setDocumentSize(String documentSize) {
    this.documentSize = documentSize;
  }

  @Expose
  @SerializedName("keywords")
  private String keywords;

  /**
   * Get the value of keywords
   *
   * @return the value of keywords
   */
  public String getKeywords() {
    return this.keywords;
  }

  /**
   * Set the value of keywords
   *
   * @param keywords
   */
  public void setKeywords(String keywords) {
    this.keywords = keywords;
  }

  @Expose
  @SerializedName("link_type")
  private String linkType;

  /**
   * Get the value of linkType
   *
   * @return the value of linkType
   */
  public String getLinkType() {
    return this.linkType;
  }

  /**
   * Set the value of linkType
   *
   * @param linkType
   */
  public void setLinkType(String linkType) {
    this.linkType = linkType;
  }

  /**
   * The only non-String data field. How its JSON text becomes a Date depends on the Gson setup
   * used for reading.
   */
  @Expose
  @SerializedName("published_on")
  private Date publishedOn;

  /**
   * Get the value of publishedOn
   *
   * @return the value of publishedOn
   */
  public Date getPublishedOn() {
    return this.publishedOn;
  }

  /**
   * Set the value of publishedOn
   *
   * @param publishedOn
   */
  public void setPublishedOn(Date publishedOn) {
    this.publishedOn = publishedOn;
  }

  @Expose
  @SerializedName("title")
  private String title;

  /**
   * Get the value of title
   *
   * @return the value of title
   */
  public String getTitle() {
    return this.title;
  }

  /**
   * Set the value of title
   *
   * @param title
   */
  public void setTitle(String title) {
    this.title = title;
  }

  @Expose
  @SerializedName("url")
  private String url;

  /**
   * Get the value of url
   *
   * @return the value of url
   */
  public String getUrl() {
    return this.url;
  }

  /**
   * Set the value of url
   *
   * @param url
   */
  public void setUrl(String url) {
    this.url = url;
  }

  /**
   * Leaves every field null. copy starts from this state and fills only the fields the original
   * has set.
   */
  public TripCurve() {
  }

  /**
   * Create a deep copy instance of this object.
   */
  public static final TripCurve copy(TripCurve orig) {
    TripCurve newObject = new TripCurve();

    if (orig.getId() != null) {
      newObject.setId(new ObjectId(orig.getId()));
    }

    if (orig.getCircuitBreaker() != null) {
      newObject.setCircuitBreaker(new String(orig.getCircuitBreaker()));
    }

    if (orig.getCurveNumber() != null) {
      newObject.setCurveNumber(new String(orig.getCurveNumber()));
    }

    if (orig.getCurveType() != null) {
      newObject.setCurveType(new String(orig.getCurveType()));
    }

    if (orig.getDocumentSize() != null) {
      newObject.setDocumentSize(new String(orig.getDocumentSize()));
    }

    if (orig.getKeywords() != null) {
      newObject.setKeywords(new String(orig.getKeywords()));
    }

    if (orig.getLinkType() != null) {
      newObject.setLinkType(new String(orig.getLinkType()));
    }

    if (orig.getPublishedOn() != null) {
      newObject.setPublishedOn(new Date(orig.getPublishedOn().getTime()));
    }

    if (orig.getTitle() != null) {
      newObject.setTitle(new String(orig.getTitle()));
    }

    if (orig.getUrl() != null) {
      newObject.setUrl(new String(orig.getUrl()));
    }

    return newObject;
  }

  /**
   * Although this is an instance method, it replaces the static map. The change is seen by every
   * TripCurve and by getQueryScopes.
   */
  public void setQueryScopes(Map<String, QueryScope> queryScopes) {
    TripCurve.queryScopes = queryScopes;
  }

  public static Map<String, QueryScope> getQueryScopes() {
    return TripCurve.queryScopes;
  }

  /**
   * Returns the static map itself, so changes made through it reach every instance.
   */
  @Override
  public Map<String, Role> getRoles() {
    return TripCurve.roles;
  }

  /**
   * Blocks until APObject.fetch returns. A failed remote request surfaces as
   * RemoteRequestException.
   */
  public static TripCurve fetch(String objectId) throws RemoteRequestException {
    return APObject.fetch(objectId, TripCurve.class);
  }

  public static TripCurve fetchInBackground(String objectId, IAPFutureCallback<TripCurve> callback) {
    return APObject.fetchInBackground(objectId, TripCurve.class, callback);
  }

  /**
   * Goes through two overloads: query(scope) calls query(scope, null), which calls query(scope,
   * null, null, null), which reaches APObject.query with no parameters, offset or limit.
   */
  public static List<TripCurve> query(String scope) throws RemoteRequestException {
    return TripCurve.query(scope, null);
  }

  public static List<TripCurve> query(String scope, Map<String, String> parameters, Integer offset, Integer limit) throws RemoteRequestException {
    return APObject.query(scope, parameters, offset, limit, TripCurve.class);
  }

  /**
   * Leaves offset and limit null.
   */
  public static List<TripCurve> query(String scope, Map<String, String> parameters) throws RemoteRequestException {
    return TripCurve.query(scope, parameters, null, null);
  }

  /**
   * Calls APObject directly with null offset and limit, not through the five-argument overload
   * below.
   */
  public static List<TripCurve> queryInBackground(String scope, Map<String, String> parameters, IAPFutureCallback<List<TripCurve>> callback) {
    return APObject.queryInBackground(scope, parameters, null, null, TripCurve.class, callback);
  }

  public static List<TripCurve> queryInBackground(String scope, IAPFutureCallback<List<TripCurve>> callback) {
    // Delegates with null parameters, offset and limit.
    return TripCurve.queryInBackground(scope, null, null, null, callback);
  }

  /**
   * For paging without parameters: offset and limit are passed on, and parameters are null.
   */
  public static List<TripCurve> queryInBackground(String scope, Integer offset, Integer limit, IAPFutureCallback<List<TripCurve>> callback) {
    return TripCurve.queryInBackground(scope, null, offset, limit, callback);
  }

  public static List<TripCurve> queryInBackground(String scope, Map<String, String> parameters, Integer offset, Integer limit, IAPFutureCallback<List<TripCurve>> callback) {
    return APObject.queryInBackground(scope, parameters, offset, limit, TripCurve.class, callback);
  }

  /**
   * Returns the String from APObject.aggregateQuery. This class does not parse it.
   */
  public static String aggregateQuery(String scope, Map<String, String> parameters) throws RemoteRequestException {
    return APObject.aggregateQuery(scope, parameters, TripCurve.class);
  }

  public static void aggregateQueryInBackground(String scope, Map<String, String> parameters, IAPFutureCallback<String> callback) {
    APObject.aggregateQueryInBackground(scope, parameters, TripCurve.class, callback);
  }

  /**
   * Unlike the other cache methods here, this passes no class. What it clears is whatever
   * APObject.deleteAllInCache covers.
   */
  public static void deleteAllInCache() {
    APObject.deleteAllInCache();
  }

  public static List<TripCurve> loadAllInCache() {
    return APSDKSetup.getCacheManager().loadAllInCache(TripCurve.class);
  }

  public static List<TripCurve> loadInCache(Integer skip, Integer limit) {
    return null;
  }

  /**
   * Passes this instance to the cache manager together with the class, so the manager can tell
   * which model type it is updating.
   */
  public void updateInCache() {
    APSDKSetup.getCacheManager().updateInCache(TripCurve.class, this);
  }

  /**
   * A null scope saves the object without one.
   */
  public void saveInCache() {
    this.saveInCache(null);
  }

  @Override
  public void saveInCache(String scope) {
    APSDKSetup.getCacheManager().saveInCache(TripCurve.class, this, scope);
  }

  @Override
  public void saveInCacheWithRequest(IAPCachedRequest request) {
    APSDKSetup.getCacheManager().saveInCacheWithRequest(TripCurve.class, this, request);
  }

  /**
   * Removes every cached TripCurve whose object id matches the stringified id. Without an id, it
   * only logs at info level: nothing is deleted and no exception is thrown.
   */
  public void deleteInCache() {
    if (this.getObjectId() != null) {
      deleteAllInCacheWithObjectIdPredicate(this.getObjectId().stringify());
    } else {
      log.info("Cannot delete in local cache since the objectId is not set");
    }
  }

  public static List<TripCurve> fetchInCacheWithObjectIdPredicate(String objectId) {
    return APSDKSetup.getCacheManager().fetchInCacheWithObjectIdPredicate(TripCurve.class, objectId);
  }

  public static List<TripCurve> fetchInCacheWithParameterPredicate(String scope, Map<String, String> params) {
    return APSDKSetup.getCacheManager().fetchInCacheWithParameterPredicate(TripCurve.class, scope, params);
  }

  /**
   * Routes through the four-argument overload with null params.
   */
  public static List<TripCurve> fetchInCacheWithScopePredicate(String scope, Integer skip, Integer limit) {
    return fetchInCacheWithScopePredicate(scope, null, skip, limit);
  }

  /**
   * Calls the three-argument overload, which calls the four-argument one, so the cache manager
   * gets the scope with null params, offset and limit.
   */
  public static List<TripCurve> fetchInCacheWithScopePredicate(String scope) {
    return fetchInCacheWithScopePredicate(scope, null, null);
  }

  public static List<TripCurve> fetchInCacheWithScopePredicate(String scope, Map<String, String> params) {
    return fetchInCacheWithScopePredicate(scope, params, null, null);
  }

  public static List<TripCurve> fetchInCacheWithScopePredicate(String scope, Map<String, String> params, Integer offset, Integer limit) {
    return APSDKSetup.getCacheManager().fetchInCacheWithScopePredicate(TripCurve.class, scope, params, offset, limit);
  }

  public static List<TripCurve> fetchInCacheWithAPCachedRequestPredicate(IAPCachedRequest request) {
    return APSDKSetup.getCacheManager().fetchInCacheWithAPCachedRequestPredicate(TripCurve.class, request);
  }

  /**
   * Same arguments as the scope predicate, but the lookup goes through the manager's
   * latest-cached-request predicate.
   */
  public static List<TripCurve> fetchInCacheWithLatestAPCachedRequestPredicate(String scope, Map<String, String> params, Integer offset, Integer limit) {
    return APSDKSetup.getCacheManager().fetchInCacheWithLatestAPCachedRequestPredicate(TripCurve.class, scope, params, offset, limit);
  }

  public static List<TripCurve> fetchInCacheWithPredicates(Map<String, String> predicates) {
    return APSDKSetup.getCacheManager().fetchInCacheWithPredicates(TripCurve.class, predicates);
  }

  /**
   * Static form used by deleteInCache. Callers that hold only an id string can call it directly.
   */
  public static void deleteAllInCacheWithObjectIdPredicate(String objectId) {
    APSDKSetup.getCacheManager().deleteAllInCacheWithObjectIdPredicate(TripCurve.class, objectId);
  }

  public static void deleteAllInCacheWithScopePredicate(String scope) {
    APSDKSetup.getCacheManager().deleteAllInCacheWithScopePredicate(TripCurve.class, scope);
  }

  @Override
  public int hashCode() {
    // Folds the nine data fields and the object id into the hash, using 17 and 37 as
    // HashCodeBuilder seeds. equals compares the same ten values, so equal objects always hash
    // alike. Any setter changes the hash, so an instance changed while stored in a HashSet or used
    // as a HashMap key can no longer be found there.
    return new HashCodeBuilder(17, 37).append(this.circuitBreaker).append(this.curveNumber).append(this.curveType).append(this.documentSize).append(this.keywords).append(this.linkType).append(this.publishedOn).append(this.title).append(this.url).append(this.getObjectId()).toHashCode();
  }

  @Override
  public boolean equals(Object obj) {
    // Starts false and is set in exactly one branch, with a single return at the end.
    boolean result = false;
    if (this == obj) {
      result = true;
    } else if ((obj == null) || (obj.getClass() != this
                                                       .getClass())) {
      result = false;
    } else {
      TripCurve otherModel = (TripCurve)obj;
      // Compares the same ten values that hashCode uses. Two objects that have never been saved,
      // with null ids and identical fields, compare equal.
      result = new EqualsBuilder().append(this.circuitBreaker, otherModel.circuitBreaker).append(this.curveNumber, otherModel.curveNumber).append(this.curveType, otherModel.curveType).append(this.documentSize, otherModel.documentSize).append(this.keywords, otherModel.keywords).append(this.linkType, otherModel.linkType).append(this.publishedOn, otherModel.publishedOn).append(this.title, otherModel.title).append(this.url, otherModel.url).append(this.getObjectId(), otherModel.getObjectId()).isEquals();
    }
    return result;
  }
}
