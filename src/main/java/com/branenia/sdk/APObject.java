package com.branenia.sdk;

import com.branenia.rails_droid.IAPFutureCallback;
import com.branenia.rails_droid.RemoteObject;
import com.branenia.rails_droid.RemoteRequestException;
import com.branenia.sdk.cache.IAPCachedRequest;
import com.branenia.sdk.cache.ICacheManager;
import com.branenia.sdk.callbacks.APNonUICallback;
import com.branenia.sdk.config.Config;
import com.branenia.sdk.query.QueryField;
import com.branenia.sdk.query.QueryScope;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Class representing a Remote Object. Any custom object should extend RemoteObject or a similar
 * class.
 * <p/>
 * The APObject supports a basic CRUD interface.
 */
public abstract class APObject extends RemoteObject {
    private static Log log = LogFactory.getLog(APObject.class);

    /**
     * A separate field from APSDKSetup.cacheManager; setting one does not set the other. query,
     * queryInBackground and deleteAllInCache dereference it without a null check, so it must be
     * set before they run.
     */
    private static ICacheManager cacheManager;

    public static void setCacheManager(ICacheManager manager) {
        cacheManager = manager;
    }

    private static DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss'Z'");
    /**
     * Static method to fetch a Remote Object with the given id.
     *
     * @param id    The ID of the desired Remote Object
     * @param clazz The class of the Remote Object to fetch
     * @return The auto-boxed instance of the fetched Remote Object
     * @throws RemoteRequestException
     */
    public static <T extends RemoteObject> T fetch(String id, Class<T> clazz) throws RemoteRequestException {
        // The cast to APObject requires clazz to be an APObject subclass, or a ClassCastException
        // follows. A RemoteRequestException is rethrown unchanged, and the cache write is skipped.
        try {
            T object = RemoteObject.fetch(id, clazz);
            ((APObject) object).saveInCache(null);
            return object;
        } catch (RemoteRequestException e) {
            throw e;
        }
    }

    /**
     * Static method to fetch a Remote Object with the given id in the background.
     *
     * @param id             The ID of the desired Remote Object
     * @param clazz          The class of the Remote Object to fetch
     * @param futureCallback The callback to invoke when the request has completed
     */
    public static <T extends RemoteObject> T fetchInBackground(String id, final Class<T> clazz, IAPFutureCallback<T> futureCallback) {
        // Runs after the remote fetch finishes. A successful result is written to the cache with
        // no uuid; a failure is only logged, and the cache keeps its earlier copy.
        IAPFutureCallback<T> cacheCallback = new APNonUICallback<T>() {
            @Override
            public void finished(T object, Throwable t) {
                if (t == null) {
                    ((APObject) object).saveInCache(null);
                } else {
                    log.error("Unable to persist object into cache.");
                    t.printStackTrace();
                }
            }
        };

        // clazz must declare a public static fetchInCacheWithObjectIdPredicate(String), since it
        // is invoked with a null receiver. If the lookup or call throws, nothing comes from the
        // cache, and the background fetch below still runs.
        List<T> objects = new ArrayList<T>();
        try {
            Method m = clazz.getMethod("fetchInCacheWithObjectIdPredicate", String.class);
            objects = (List<T>) m.invoke(null, id);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // The remote result reaches the caller only through futureCallback; cacheCallback
        // saves the same result to the cache.
        RemoteObject.fetchInBackground(id, clazz, futureCallback, cacheCallback);

        // Returns the first cached match right away, or null when the cache has none or the
        // reflective call failed.
        return objects.isEmpty() ? null : objects.get(0);
    }

    /**
     * Static method to perform a query and get a list of RemoteObjects of the provided class.
     *
     * @param scope  The name of the scope to apply to the query.
     * @param offset Beginning offset of results to be retrieved.
     * @param limit  Maximum number of results to be retrieved.
     * @param clazz  The class of the RemoteObjects you're requesting
     * @return A list of RemoteObjects of the provided class
     * @throws RemoteRequestException
     */
    public static <T extends APObject> List<T> query(String scope, final Map<String, String> params,
                                                     Integer offset, Integer limit, final Class<T> clazz) throws RemoteRequestException {
        // The remote fetch is synchronous. Its results are cached only when a DAO session exists,
        // that is, when the ORM is set up.
        QueryScopeBuilder<T> q = new QueryScopeBuilder<T>(clazz, scope, params, offset, limit);
        final String query = q.build();
        final List<T> objects = RemoteObject.fetchWithQuery(query, clazz);

        if (cacheManager.getDAOSession() != null) {
            cacheManager.getDAOSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    // The request row is saved before the objects so that each object can be
                    // linked to it. Both happen in one transaction, so neither is stored without
                    // the other.
                    IAPCachedRequest request = cacheManager.createAPCachedRequest();
                    request.setScope(scope);
                    // The full built query string, including any offset and limit, is stored as
                    // the request parameter.
                    request.setParameter(query);
                    request.set_cacheUpdatedAt(new Date());
                    request.setType(clazz.getSimpleName().toLowerCase());
                    cacheManager.saveAPCachedRequest(request);

                    for (T object : objects) {
                        cacheManager.saveInCacheWithRequest(clazz, object, request);
                    }
                }
            });
        }
        return objects;
    }

    /**
     * Static method to perform a query and get a list of RemoteObjects of the provided class in the
     * background.
     *
     * @param scope          The name of the scope to apply to the query.
     * @param offset         Beginning offset of results to be retrieved.
     * @param limit          Maximum number of results to be retrieved.
     * @param clazz          The class of the RemoteObjects you're requesting
     * @param futureCallback The result callback
     */
    public static <T extends APObject> List<T> queryInBackground(String scope, final Map<String, String> params, Integer offset,
                                                                 Integer limit, final Class<T> clazz, final IAPFutureCallback<List<T>> futureCallback) {
        // Returns cached results at once. Fresh results go to futureCallback, and cacheCallback
        // stores them, replacing nothing already returned.
        QueryScopeBuilder<T> q = new QueryScopeBuilder<T>(clazz, scope, params, offset, limit);
        final String query = q.build();

        IAPFutureCallback<List<T>> cacheCallback = new APNonUICallback<List<T>>() {
            @Override
            public void finished(final List<T> objects, Throwable t) {
                if (t == null) {
                    // The request is built even without a DAO session, but it is saved only inside
                    // the transaction below.
                    final IAPCachedRequest request = cacheManager.createAPCachedRequest();
                    request.setScope(scope);
                    request.setParameter(query);
                    request.set_cacheUpdatedAt(new Date());
                    request.setType(clazz.getSimpleName().toLowerCase());
                    if (cacheManager.getDAOSession() != null) {
                        cacheManager.getDAOSession().runInTx(new Runnable() {
                            @Override
                            public void run() {
                                cacheManager.saveAPCachedRequest(request);
                                for (T object : objects) {
                                    cacheManager.saveInCacheWithRequest(clazz, object, request);
                                }
                            }
                        });
                    }
                }
            }
        };
        // Stays empty if reflection fails; the background query is started either way.
        List<T> objects = new ArrayList<T>();
        try {
            // The cache lookup is keyed by scope and params, not by the built query string, so
            // offset and limit do not affect which cached rows come back.
            Method m = clazz.getMethod("fetchInCacheWithParameterPredicate", String.class, Map.class);
            objects = (List<T>) m.invoke(null, scope, params);
            if (APSDKSetup.DEBUG_MODE) log.debug("Cache: " + clazz.getName() + ", retrieved " + objects.size());
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        RemoteObject.fetchWithQueryInBackground(query, clazz, futureCallback, cacheCallback);
        return objects;
    }

    /**
     * Static method to perform a aggregate query and get the string of the aggregation.
     *
     * @param scope  The name of the scope to apply to the query.
     * @param clazz  The class of the RemoteObjects you're requesting
     * @return The raw result of the aggregation query
     * @throws RemoteRequestException
     */
    public static <T extends APObject> String aggregateQuery(String scope, Map<String, String> params,
                                                     Class<T> clazz) throws RemoteRequestException {
        // Aggregate queries carry no offset or limit, and their results are never cached. The
        // result must be a String, or the cast throws.
        QueryScopeBuilder<T> q = new QueryScopeBuilder<T>(clazz, scope, params);
        return (String) RemoteObject.fetchRawSingleResultWithQuery(q.build(), clazz);
    }

    /**
     * Static method to perform a aggregate query and get the string of the aggregation in the background.
     *
     * @param scope          The name of the scope to apply to the query.
     * @param clazz          The class of the RemoteObjects you're requesting
     * @param futureCallback The result callback
     */
    public static <T extends APObject> void aggregateQueryInBackground(String scope, Map<String, String> params,
                                                                 Class<T> clazz, IAPFutureCallback<String> futureCallback) {
        QueryScopeBuilder<T> q = new QueryScopeBuilder<T>(clazz, scope, params);
        RemoteObject.fetchRawSingleResultWithQueryInBackground(q.build(), clazz, futureCallback);
    }

    public static void deleteAllInCache() {
        cacheManager.deleteAllInCache();
    }

    /**
     * Saves the Remote Object (synchronous)
     *
     * @throws RemoteRequestException
     */
    @Override
    public void save() throws RemoteRequestException {
        super.save();
    }

    /**
     * Saves the Remote Object in the background
     *
     * @param futureCallback The callback to run when the save operation completes.
     */
    @Override
    public void saveInBackground(IAPFutureCallback<?> futureCallback) {
        super.saveInBackground(futureCallback);
    }

    /**
     * Reloads the Remote Object (synchronous)
     *
     * @throws RemoteRequestException
     */
    @Override
    public void reload() throws RemoteRequestException {
        super.reload();
    }

    /**
     * Deletes the Remote Object (synchronous)
     *
     * @throws RemoteRequestException
     */
    @Override
    public void delete() throws RemoteRequestException {
        super.delete();
    }

    /**
     * Deletes the Remote Object in the background
     *
     * @param futureCallback The callback to run after completing execution
     */
    @Override
    public void deleteInBackground(IAPFutureCallback<?> futureCallback) {
        super.deleteInBackground(futureCallback);
    }

    abstract public void saveInCache(String uuid);

    abstract public void saveInCacheWithRequest(IAPCachedRequest request);


    /**
     * prefix is a format pattern that wraps query parameter names. It defaults to "query[%s]", and
     * clazz may replace it with a static requestQueryPrefix(). A null or empty result means "%s",
     * so names are sent unwrapped.
     */
    public static class QueryScopeBuilder<T extends APObject> {
        String scope;
        Map<String, String> params;
        Integer offset;
        Integer limit;
        Class<T> clazz;
        String prefix;


        public QueryScopeBuilder(Class<T> clazz) {
            this(clazz, null, null, null, null);
        }

        public QueryScopeBuilder(Class<T> clazz, String scope, Map<String, String> params) {
            this(clazz, scope, params, null, null);
        }

        public QueryScopeBuilder(Class<T> clazz, String scope, Map<String, String> params, Integer offset, Integer limit) {
            this.clazz = clazz;
            this.scope = scope;
            this.params = params;
            this.offset = offset;
            this.limit = limit;
            this.prefix = "query[%s]";
            try {
                // If the method is missing or throws, the exception is only printed and the
                // default prefix is kept.
                Method m = clazz.getMethod("requestQueryPrefix");
                this.prefix = (String) m.invoke(null);
                if (this.prefix == null || this.prefix.isEmpty()) {
                    this.prefix = "%s";
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        public QueryScopeBuilder offset(Integer offset) {
            this.offset = offset;
            return this;
        }

        public QueryScopeBuilder limit(Integer limit) {
            this.limit = limit;
            return this;
        }

        public QueryScopeBuilder scope(String scope) {
            this.scope = scope;
            return this;
        }

        /**
         * Despite its name, this overload sets params, not scope.
         */
        public QueryScopeBuilder scope(Map<String, String> params) {
            this.params = params;
            return this;
        }

        /**
         * In non-strict mode the scope and params go straight into the query string. In strict
         * mode they are checked against the static getQueryScopes() of clazz. If that reflective
         * call fails, clazz counts as having no scopes, so the scope is refused.
         */
        public String build() {
            Map<String, QueryScope> scopes = new HashMap<String, QueryScope>();
            String query = "";
            if (!Config.getInstance().getStrictQueryFieldCheck()) {
                query = QueryScope.toQueryString(prefix, this.scope, this.params);
            } else {
                try {
                    Method m = clazz.getMethod("getQueryScopes");
                    // Passing null as the argument array calls the no-argument method.
                    scopes = (Map<String, QueryScope>) m.invoke(null, null);
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                query = QueryField.processQueryFields(prefix, scope, scopes, this.params);
            }
            // Paging is added only when both values are set. For example, offset 20 and limit 10
            // append "&offset=20&limit=10"; if either is null, nothing is appended.
            if (this.offset != null && this.limit != null) {
                query += "&offset=" + this.offset + "&limit=" + this.limit;
            }
            return query;
        }

    }
}
