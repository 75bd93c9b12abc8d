/*
 * Holds one record of additional product information, such as a document's number, size, type,
 * page count, categories, title, URL and publication date, as a Gson-mapped object backed by the
 * SDK's remote and cache layers. Gson reads and writes the instance fields by their serialized
 * names. The static methods pass each remote fetch, query and cache operation to APObject or the
 * shared cache manager, with this class as the type token, so results come back typed. A static
 * initializer fills the class-wide maps of named query scopes and roles when the class loads, and
 * the nested Scopes class repeats those scope names as constants. The product type list relation
 * is loaded lazily from the product type string and then linked into the cache.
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
import com.branenia.sdk.cache.greendao.CacheManager;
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
import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@SuppressWarnings("unused")
public final class AdditionalProductInfo extends APObject
  implements IAuthorizable
{
  private static final long serialVersionUID = 1L;
  /**
   * Shared logger, used by the lazy relation loader and by deleteInCache when the object id is
   * missing.
   */
  private static Log log = LogFactory.getLog(AdditionalProductInfo.class);
  /**
   * Shared by every instance and keyed by scope name. The static block fills it, and
   * setQueryScopes can replace the whole map for the class.
   */
  private static Map<String, QueryScope> queryScopes;
  /**
   * Keyed by role name. The static block registers only the "unauthenticated" role here.
   */
  private static Map<String, Role> roles;
  private static final String TAG = AdditionalProductInfo.class.getSimpleName();

  @Expose
  @SerializedName("always_show")
  private Boolean alwaysShow;

  @Expose
  @SerializedName("document_number")
  private String documentNumber;

  @Expose
  @SerializedName("document_size")
  private String documentSize;

  @Expose
  @SerializedName("document_type")
  private String documentType;
  /**
   * Holds the related record once getProductTypeList has loaded it. It has no serialized name, and
   * copy, equals and hashCode all leave it out, so loading it changes neither equality nor the
   * hash.
   */
  private ProductTypeList productTypeList = null;

  /**
   * The id field, getId/setId and getObjectId/setObjectId all read and write this one field, so
   * they always agree.
   */
  @Expose
  @SerializedName("id")
  private ObjectId id;

  @Expose
  @SerializedName("keywords")
  private String keywords;

  @Expose
  @SerializedName("link_type")
  private String linkType;

  @Expose
  @SerializedName("main_category")
  private String mainCategory;

  @Expose
  @SerializedName("page_count")
  private Integer pageCount;

  @Expose
  @SerializedName("product_type")
  private String productType;

  @Expose
  @SerializedName("published_on")
  private Date publishedOn;

  @Expose
  @SerializedName("short_desc")
  private String shortDesc;

  @Expose
  @SerializedName("sub_category")
  private String subCategory;

  @Expose
  @SerializedName("title")
  private String title;

  @Expose
  @SerializedName("url")
  private String url;

  public ObjectId getObjectId()
  {
    return this.id;
  }

  public void setObjectId(ObjectId id)
  {
    this.id = id;
  }

  public ObjectId getId()
  {
    return getObjectId();
  }

  public void setId(ObjectId id)
  {
    setObjectId(id);
  }

  /**
   * Wraps the string in a new ObjectId; how the string is parsed is up to the ObjectId
   * constructor.
   */
  public void setIdAsString(String id)
  {
    setObjectId(new ObjectId(id));
  }

  public Boolean getAlwaysShow()
  {
    return this.alwaysShow;
  }

  public void setAlwaysShow(Boolean alwaysShow)
  {
    this.alwaysShow = alwaysShow;
  }

  public String getDocumentNumber()
  {
    return this.documentNumber;
  }

  public void setDocumentNumber(String documentNumber)
  {
    this.documentNumber = documentNumber;
  }

  public String getDocumentSize()
  {
    return this.documentSize;
  }

  public void setDocumentSize(String documentSize)
  {
    this.documentSize = documentSize;
  }

  public String getDocumentType()
  {
    return this.documentType;
  }

  public void setDocumentType(String documentType)
  {
    this.documentType = documentType;
  }

  public String getKeywords()
  {
    return this.keywords;
  }

  public void setKeywords(String keywords)
  {
    this.keywords = keywords;
  }

  public String getLinkType()
  {
    return this.linkType;
  }

  public void setLinkType(String linkType)
  {
    this.linkType = linkType;
  }

  public String getMainCategory()
  {
    return this.mainCategory;
  }

  public void setMainCategory(String mainCategory)
  {
    this.mainCategory = mainCategory;
  }

  public Integer getPageCount()
  {
    return this.pageCount;
  }

  public void setPageCount(Integer pageCount)
  {
    this.pageCount = pageCount;
  }

  public String getProductType()
  {
    return this.productType;
  }

  public void setProductType(String productType)
  {
    this.productType = productType;
  }

  public Date getPublishedOn()
  {
    return this.publishedOn;
  }

  public void setPublishedOn(Date publishedOn)
  {
    this.publishedOn = publishedOn;
  }

  public String getShortDesc()
  {
    return this.shortDesc;
  }

  public void setShortDesc(String shortDesc)
  {
    this.shortDesc = shortDesc;
  }

  public String getSubCategory()
  {
    return this.subCategory;
  }

  public void setSubCategory(String subCategory)
  {
    this.subCategory = subCategory;
  }

  public String getTitle()
  {
    return this.title;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  public String getUrl()
  {
    return this.url;
  }

  public void setUrl(String url)
  {
    this.url = url;
  }

  /**
   * Builds a new object field by field. Each non-null value is rebuilt as a fresh wrapper, String
   * or Date, and each null field is skipped, so it stays null in the copy. For example, an
   * original with title "A" and a null pageCount gives a copy with a distinct String "A" and a
   * null pageCount. The lazily loaded productTypeList is not copied, so the copy loads it again on
   * its first getProductTypeList call. A null orig throws NullPointerException at the first
   * getter.
   */
  public static final AdditionalProductInfo copy(AdditionalProductInfo orig)
  {
    AdditionalProductInfo newObject = new AdditionalProductInfo();
    if (orig.getId() != null)
      newObject.setId(new ObjectId(orig.getId()));
    if (orig.getAlwaysShow() != null)
      newObject.setAlwaysShow(new Boolean(orig.getAlwaysShow().booleanValue()));
    if (orig.getDocumentNumber() != null)
      newObject.setDocumentNumber(new String(orig.getDocumentNumber()));
    if (orig.getDocumentSize() != null)
      newObject.setDocumentSize(new String(orig.getDocumentSize()));
    if (orig.getDocumentType() != null)
      newObject.setDocumentType(new String(orig.getDocumentType()));
    if (orig.getKeywords() != null)
      newObject.setKeywords(new String(orig.getKeywords()));
    if (orig.getLinkType() != null)
      newObject.setLinkType(new String(orig.getLinkType()));
    if (orig.getMainCategory() != null)
      newObject.setMainCategory(new String(orig.getMainCategory()));
    if (orig.getPageCount() != null)
      newObject.setPageCount(new Integer(orig.getPageCount().intValue()));
    if (orig.getProductType() != null)
      newObject.setProductType(new String(orig.getProductType()));
    // The copy gets a new Date built from the same millisecond value, so later changes to either
    // Date leave the other unchanged.
    if (orig.getPublishedOn() != null)
      newObject.setPublishedOn(new Date(orig.getPublishedOn().getTime()));
    if (orig.getShortDesc() != null)
      newObject.setShortDesc(new String(orig.getShortDesc()));
    if (orig.getSubCategory() != null)
      newObject.setSubCategory(new String(orig.getSubCategory()));
    if (orig.getTitle() != null)
      newObject.setTitle(new String(orig.getTitle()));
    if (orig.getUrl() != null)
      newObject.setUrl(new String(orig.getUrl()));
    return newObject;
  }

  /**
   * Returns the live shared map, so any change made through it affects every later lookup for this
   * class.
   */
  public static Map<String, QueryScope> getQueryScopes()
  {
    return queryScopes;
  }

  /**
   * Although this is an instance method, it assigns the static field, so a call on any instance
   * replaces the scopes for the whole class.
   */
  public void setQueryScopes(Map<String, QueryScope> queryScopes)
  {
    AdditionalProductInfo.queryScopes = queryScopes;
  }

  /**
   * Returns the class-wide roles map, which is the same for every instance.
   */
  public Map<String, Role> getRoles()
  {
    return roles;
  }

  /**
   * Blocking fetch by object id. Passing the class token lets APObject return this type directly,
   * and a failed request surfaces as RemoteRequestException.
   */
  public static AdditionalProductInfo fetch(String objectId)
    throws RemoteRequestException
  {
    return APObject.fetch(objectId, AdditionalProductInfo.class);
  }

  /**
   * Passes the callback straight through. What the returned object holds before the callback runs
   * is decided by APObject.fetchInBackground.
   */
  public static AdditionalProductInfo fetchInBackground(String objectId, IAPFutureCallback<AdditionalProductInfo> callback)
  {
    return APObject.fetchInBackground(objectId, AdditionalProductInfo.class, callback);
  }

  /**
   * Sends null params, offset and limit, so no filter parameters and no paging values are
   * supplied.
   */
  public static List<AdditionalProductInfo> query(String scope)
    throws RemoteRequestException
  {
    return query(scope, null, null, null);
  }

  /**
   * The other blocking query overloads all funnel into this one.
   */
  public static List<AdditionalProductInfo> query(String scope, Map<String, String> params, Integer offset, Integer limit)
    throws RemoteRequestException
  {
    return APObject.query(scope, params, offset, limit, AdditionalProductInfo.class);
  }

  public static List<AdditionalProductInfo> query(String scope, Map<String, String> params)
    throws RemoteRequestException
  {
    return query(scope, params, null, null);
  }

  /**
   * Calls APObject directly with null offset and limit, which matches calling the five-argument
   * overload with those two values set to null.
   */
  public static List<AdditionalProductInfo> queryInBackground(String scope, Map<String, String> params, IAPFutureCallback<List<AdditionalProductInfo>> callback)
  {
    return APObject.queryInBackground(scope, params, null, null, AdditionalProductInfo.class, callback);
  }

  /**
   * Sends null params, offset and limit through the five-argument overload.
   */
  public static List<AdditionalProductInfo> queryInBackground(String scope, IAPFutureCallback<List<AdditionalProductInfo>> callback)
  {
    return queryInBackground(scope, null, null, null, callback);
  }

  /**
   * Paged form with no filter parameters.
   */
  public static List<AdditionalProductInfo> queryInBackground(String scope, Integer offset, Integer limit, IAPFutureCallback<List<AdditionalProductInfo>> callback)
  {
    return queryInBackground(scope, null, offset, limit, callback);
  }

  public static List<AdditionalProductInfo> queryInBackground(String scope, Map<String, String> params, Integer offset, Integer limit, IAPFutureCallback<List<AdditionalProductInfo>> callback)
  {
    return APObject.queryInBackground(scope, params, offset, limit, AdditionalProductInfo.class, callback);
  }

  /**
   * Returns the aggregate result as a String rather than as model objects.
   */
  public static String aggregateQuery(String scope, Map<String, String> params)
    throws RemoteRequestException
  {
    return APObject.aggregateQuery(scope, params, AdditionalProductInfo.class);
  }

  public static void aggregateQueryInBackground(String scope, Map<String, String> params, IAPFutureCallback<String> callback)
  {
    APObject.aggregateQueryInBackground(scope, params, AdditionalProductInfo.class, callback);
  }

  /**
   * Unlike loadAllInCache, this passes no class token; which records it removes is decided by
   * APObject.deleteAllInCache.
   */
  public static void deleteAllInCache()
  {
    APObject.deleteAllInCache();
  }

  /**
   * Reads every cached record of this type through the cache manager registered in APSDKSetup.
   */
  public static List<AdditionalProductInfo> loadAllInCache()
  {
    return APSDKSetup.getCacheManager().loadAllInCache(AdditionalProductInfo.class);
  }

  public static List<AdditionalProductInfo> loadInCache(Integer offset, Integer limit)
  {
    return null;
  }

  /**
   * With true, this goes through the lazy loader, which still only fetches when the field is
   * empty. With false, it returns the field as it stands, which may be null. A null argument
   * throws NullPointerException when it is unboxed.
   */
  public ProductTypeList getProductTypeList(Boolean fetchRemotely)
    throws RemoteRequestException
  {
    return fetchRemotely.booleanValue() ? getProductTypeList() : this.productTypeList;
  }

  /**
   * Fetches only when no relation is held yet and a product type is set. Otherwise it returns the
   * field unchanged, so a null product type gives null. If the remote fetch throws, nothing is
   * stored and the field stays null, so the next call tries again.
   */
  public ProductTypeList getProductTypeList()
    throws RemoteRequestException
  {
    if ((this.productTypeList == null) && (getProductType() != null))
    {
      // The product type string is used as the object id of the related record.
      this.productTypeList = ProductTypeList.fetch(getProductType().toString());
      // Stores the fetched record in the cache before it is linked to the cached copy of this
      // object.
      this.productTypeList.saveInCache();
      // An object without an object id has no cached copy to attach the relation to.
      List list = getObjectId() == null ? null : CacheManager.getInstance().fetchInCacheWithObjectIdPredicate(AdditionalProductInfo.class, getObjectId().stringify());
      // Only the first cached match is updated; any other entries with the same id are left as
      // they were.
      if ((list != null) && (!list.isEmpty()))
      {
        // Attach the fetched relation to the cached copy of this object as well
        AdditionalProductInfo cachedInfo = (AdditionalProductInfo)list.get(0);
        // The cached copy is a different instance from this one, so the relation must be set on it
        // too before it is written back.
        cachedInfo.productTypeList = this.productTypeList;
        cachedInfo.updateInCache();
        // Logs the full field dump of both objects through reflection.
        log.info("Attached a relation, " + ReflectionToStringBuilder.reflectionToString(this.productTypeList) + "\n to " + ReflectionToStringBuilder.reflectionToString(cachedInfo));
      }
      else
      {
        // Reached when this object has no id or the cache holds no copy of it.
        log.info("No relation to attach.");
      }
    }
    return this.productTypeList;
  }

  /**
   * Always fetches remotely, and the result arrives only through the callback; it neither reads
   * nor fills the productTypeList field or the cache. A non-null product type is required, since
   * toString is called on it directly.
   */
  public void getProductTypeList(IAPFutureCallback<ProductTypeList> callback)
  {
    ProductTypeList.fetchInBackground(getProductType().toString(), callback);
  }

  public void updateInCache()
  {
    // Rewrites the cached entry for this object through the shared cache manager.
    APSDKSetup.getCacheManager().updateInCache(AdditionalProductInfo.class, this);
  }

  public void saveInCache()
  {
    // Saves with a null scope.
    saveInCache(null);
  }

  public void saveInCache(String scope)
  {
    // The scope argument, which may be null, is stored with the entry, so the scope-predicate
    // lookups below can find it later.
    APSDKSetup.getCacheManager().saveInCache(AdditionalProductInfo.class, this, scope);
  }

  public void saveInCacheWithRequest(IAPCachedRequest request)
  {
    // Ties the cached entry to the given cached request, which the request-predicate lookups match
    // on.
    APSDKSetup.getCacheManager().saveInCacheWithRequest(AdditionalProductInfo.class, this, request);
  }

  /**
   * When an id is set, this removes every cached entry whose id matches its string form. Without
   * an id it only logs and returns, with no exception.
   */
  public void deleteInCache()
  {
    if (getObjectId() != null)
    {
      deleteAllInCacheWithObjectIdPredicate(getObjectId().stringify());
      return;
    }
    log.info("Cannot delete in local cache since the objectId is not set");
  }

  public static List<AdditionalProductInfo> fetchInCacheWithObjectIdPredicate(String objectId)
  {
    // Matches cached entries on the stringified object id, the same form deleteInCache passes.
    return APSDKSetup.getCacheManager().fetchInCacheWithObjectIdPredicate(AdditionalProductInfo.class, objectId);
  }

  public static List<AdditionalProductInfo> fetchInCacheWithParameterPredicate(String scope, Map<String, String> params)
  {
    return APSDKSetup.getCacheManager().fetchInCacheWithParameterPredicate(AdditionalProductInfo.class, scope, params);
  }

  /**
   * The argument order differs from the four-argument form; this one forwards with null params.
   */
  public static List<AdditionalProductInfo> fetchInCacheWithScopePredicate(String scope, Integer offset, Integer limit)
  {
    return fetchInCacheWithScopePredicate(scope, null, offset, limit);
  }

  /**
   * Forwards with no offset and no limit.
   */
  public static List<AdditionalProductInfo> fetchInCacheWithScopePredicate(String scope)
  {
    return fetchInCacheWithScopePredicate(scope, null, null);
  }

  /**
   * Forwards with null offset and limit.
   */
  public static List<AdditionalProductInfo> fetchInCacheWithScopePredicate(String scope, Map<String, String> params)
  {
    return fetchInCacheWithScopePredicate(scope, params, null, null);
  }

  /**
   * Every scope-predicate overload ends here with the same class token.
   */
  public static List<AdditionalProductInfo> fetchInCacheWithScopePredicate(String scope, Map<String, String> params, Integer offset, Integer limit)
  {
    return APSDKSetup.getCacheManager().fetchInCacheWithScopePredicate(AdditionalProductInfo.class, scope, params, offset, limit);
  }

  public static List<AdditionalProductInfo> fetchInCacheWithAPCachedRequestPredicate(IAPCachedRequest request)
  {
    return APSDKSetup.getCacheManager().fetchInCacheWithAPCachedRequestPredicate(AdditionalProductInfo.class, request);
  }

  /**
   * Restricts the lookup to the newest cached request that matches these query values.
   */
  public static List<AdditionalProductInfo> fetchInCacheWithLatestAPCachedRequestPredicate(String scope, Map<String, String> params, Integer offset, Integer limit)
  {
    return APSDKSetup.getCacheManager().fetchInCacheWithLatestAPCachedRequestPredicate(AdditionalProductInfo.class, scope, params, offset, limit);
  }

  /**
   * Each map entry is passed to the cache manager as a predicate for this type.
   */
  public static List<AdditionalProductInfo> fetchInCacheWithPredicates(Map<String, String> predicates)
  {
    return APSDKSetup.getCacheManager().fetchInCacheWithPredicates(AdditionalProductInfo.class, predicates);
  }

  /**
   * Removes every cached entry of this type with the given id string.
   */
  public static void deleteAllInCacheWithObjectIdPredicate(String objectId)
  {
    APSDKSetup.getCacheManager().deleteAllInCacheWithObjectIdPredicate(AdditionalProductInfo.class, objectId);
  }

  /**
   * Removes every cached entry of this type saved under the given scope.
   */
  public static void deleteAllInCacheWithScopePredicate(String scope)
  {
    APSDKSetup.getCacheManager().deleteAllInCacheWithScopePredicate(AdditionalProductInfo.class, scope);
  }

  /**
   * Appends the same fields, in the same order, as equals, so equal objects get equal hashes.
   * HashCodeBuilder requires both seeds to be non-zero and odd.
   */
  public int hashCode()
  {
    return new HashCodeBuilder(17, 37).append(this.alwaysShow).append(this.documentNumber).append(this.documentSize).append(this.documentType).append(this.keywords).append(this.linkType).append(this.mainCategory).append(this.pageCount).append(this.productType).append(this.publishedOn).append(this.shortDesc).append(this.subCategory).append(this.title).append(this.url).append(getObjectId()).toHashCode();
  }

  /**
   * Compares every exposed field plus the object id; productTypeList is ignored. Because the class
   * is final, the getClass check behaves like instanceof apart from the null case.
   */
  public boolean equals(Object obj)
  {
    boolean result;
    if (this == obj)
    {
      result = true;
    }
    else if ((obj == null) || (obj.getClass() != getClass()))
    {
      result = false;
    }
    else
    {
      AdditionalProductInfo other = (AdditionalProductInfo)obj;
      result = new EqualsBuilder().append(this.alwaysShow, other.alwaysShow).append(this.documentNumber, other.documentNumber).append(this.documentSize, other.documentSize).append(this.documentType, other.documentType).append(this.keywords, other.keywords).append(this.linkType, other.linkType).append(this.mainCategory, other.mainCategory).append(this.pageCount, other.pageCount).append(this.productType, other.productType).append(this.publishedOn, other.publishedOn).append(this.shortDesc, other.shortDesc).append(this.subCategory, other.subCategory).append(this.title, other.title).append(this.url, other.url).append(getObjectId(), other.getObjectId()).isEquals();
    }
    return result;
  }

  /**
   * Runs once when the class loads, before any static method or instance can read queryScopes or
   * roles.
   */
  static
  {
    queryScopes = new HashMap<>();
    roles = new HashMap<>();
    // The flag and null arguments are interpreted by Role; this is the only role registered.
    Role role = new Role("unauthenticated", Boolean.valueOf(true), Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), null, null, null);
    roles.put(role.getName(), role);
    // The all, exact_match, count and count_exact_match scopes are registered without any query
    // fields.
    QueryScope scopeAll = new QueryScope();
    scopeAll.setName("all");
    queryScopes.put(scopeAll.getName(), scopeAll);
    QueryScope scopeExactMatch = new QueryScope();
    scopeExactMatch.setName("exact_match");
    queryScopes.put(scopeExactMatch.getName(), scopeExactMatch);
    QueryScope scopeCount = new QueryScope();
    scopeCount.setName("count");
    queryScopes.put(scopeCount.getName(), scopeCount);
    QueryScope scopeCountExactMatch = new QueryScope();
    scopeCountExactMatch.setName("count_exact_match");
    queryScopes.put(scopeCountExactMatch.getName(), scopeCountExactMatch);

    // This scope has a single product_type field, marked not assignable.
    QueryScope scopeCadDrawings = new QueryScope();
    scopeCadDrawings.setName("get_cad_drawings");
    QueryField field1 = new QueryField();
    field1.setIsAssignable(false);
    field1.setFieldName("product_type");
    field1.setParamName("false");
    // An UnassignableQueryFieldException from setValue is ignored, so the field and scope are
    // still registered whether or not the value was set. Each field below follows the same
    // pattern.
    try
    {
      field1.setValue("true");
    }
    catch (UnassignableQueryFieldException e)
    {
    }
    // Query fields are keyed by their field name, since every param name here is "false".
    scopeCadDrawings.getQueryFields().put(field1.getFieldName(), field1);
    queryScopes.put(scopeCadDrawings.getName(), scopeCadDrawings);

    // Three assignable fields, product_type, main_category and sub_category; their distinct names
    // mean no put overwrites another.
    QueryScope scopeInfoList = new QueryScope();
    scopeInfoList.setName("get_additional_product_info_list");
    QueryField field2 = new QueryField();
    field2.setIsAssignable(true);
    field2.setFieldName("product_type");
    field2.setParamName("false");
    try
    {
      field2.setValue("true");
    }
    catch (UnassignableQueryFieldException e)
    {
    }
    scopeInfoList.getQueryFields().put(field2.getFieldName(), field2);
    QueryField field3 = new QueryField();
    field3.setIsAssignable(true);
    field3.setFieldName("main_category");
    field3.setParamName("false");
    try
    {
      field3.setValue("true");
    }
    catch (UnassignableQueryFieldException e)
    {
    }
    scopeInfoList.getQueryFields().put(field3.getFieldName(), field3);
    QueryField field4 = new QueryField();
    field4.setIsAssignable(true);
    field4.setFieldName("sub_category");
    field4.setParamName("false");
    try
    {
      field4.setValue("true");
    }
    catch (UnassignableQueryFieldException e)
    {
    }
    scopeInfoList.getQueryFields().put(field4.getFieldName(), field4);
    queryScopes.put(scopeInfoList.getName(), scopeInfoList);

    // Mixes an assignable product_type field with an always_show field that is not assignable.
    QueryScope scopeProductTypeAll = new QueryScope();
    scopeProductTypeAll.setName("get_product_type_all_record");
    QueryField field5 = new QueryField();
    field5.setIsAssignable(true);
    field5.setFieldName("product_type");
    field5.setParamName("false");
    try
    {
      field5.setValue("true");
    }
    catch (UnassignableQueryFieldException e)
    {
    }
    scopeProductTypeAll.getQueryFields().put(field5.getFieldName(), field5);
    QueryField field6 = new QueryField();
    field6.setIsAssignable(false);
    field6.setFieldName("always_show");
    field6.setParamName("false");
    try
    {
      field6.setValue("true");
    }
    catch (UnassignableQueryFieldException e)
    {
    }
    scopeProductTypeAll.getQueryFields().put(field6.getFieldName(), field6);
    queryScopes.put(scopeProductTypeAll.getName(), scopeProductTypeAll);

    // Filters on product_type only.
    QueryScope scopeMainCategoryList = new QueryScope();
    scopeMainCategoryList.setName("get_main_category_list");
    QueryField field7 = new QueryField();
    field7.setIsAssignable(true);
    field7.setFieldName("product_type");
    field7.setParamName("false");
    try
    {
      field7.setValue("true");
    }
    catch (UnassignableQueryFieldException e)
    {
    }
    scopeMainCategoryList.getQueryFields().put(field7.getFieldName(), field7);
    queryScopes.put(scopeMainCategoryList.getName(), scopeMainCategoryList);

    // Filters on both product_type and main_category, each of them assignable.
    QueryScope scopeSubCategoryList = new QueryScope();
    scopeSubCategoryList.setName("get_sub_category_list");
    QueryField field8 = new QueryField();
    field8.setIsAssignable(true);
    field8.setFieldName("product_type");
    field8.setParamName("false");
    try
    {
      field8.setValue("true");
    }
    catch (UnassignableQueryFieldException e)
    {
    }
    scopeSubCategoryList.getQueryFields().put(field8.getFieldName(), field8);
    QueryField field9 = new QueryField();
    field9.setIsAssignable(true);
    field9.setFieldName("main_category");
    field9.setParamName("false");
    try
    {
      field9.setValue("true");
    }
    catch (UnassignableQueryFieldException e)
    {
    }
    scopeSubCategoryList.getQueryFields().put(field9.getFieldName(), field9);
    queryScopes.put(scopeSubCategoryList.getName(), scopeSubCategoryList);

    // Keyword search is keyed on the short_desc field, not on keywords.
    QueryScope scopeKeywordSearch = new QueryScope();
    scopeKeywordSearch.setName("keyword_search_mobile");
    QueryField field10 = new QueryField();
    field10.setIsAssignable(true);
    field10.setFieldName("short_desc");
    field10.setParamName("false");
    try
    {
      field10.setValue("true");
    }
    catch (UnassignableQueryFieldException e)
    {
    }
    scopeKeywordSearch.getQueryFields().put(field10.getFieldName(), field10);
    queryScopes.put(scopeKeywordSearch.getName(), scopeKeywordSearch);
  }

  /**
   * Its ten constants match, one for one, the ten scope names the static block registers, so
   * getQueryScopes().get(Scopes.ALL) and the like find an entry. Any scope added to or renamed in
   * the static block needs a matching change here.
   */
  public static class Scopes
  {
    public static final String ALL = "all";
    public static final String COUNT = "count";
    public static final String COUNT_EXACT_MATCH = "count_exact_match";
    public static final String EXACT_MATCH = "exact_match";
    public static final String GET_ADDITIONAL_PRODUCT_INFO_LIST = "get_additional_product_info_list";
    public static final String GET_CAD_DRAWINGS = "get_cad_drawings";
    public static final String GET_MAIN_CATEGORY_LIST = "get_main_category_list";
    public static final String GET_PRODUCT_TYPE_ALL_RECORD = "get_product_type_all_record";
    public static final String GET_SUB_CATEGORY_LIST = "get_sub_category_list";
    public static final String KEYWORD_SEARCH_MOBILE = "keyword_search_mobile";
  }
}
