package com.branenia.rails_droid;

import com.branenia.rails_droid.http.BaseRestClient;
import com.branenia.rails_droid.http.RestClientFactory;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;

/**
 * Static helpers that turn a RemoteObject into REST URLs and run fetch, save, delete and auth
 * requests, either blocking or on a shared executor. The unchecked casts to V and the generic
 * varargs callback arrays need the suppression.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class RemoteRequest {
    private final static int MAX_REF = 20;

    // Two worker threads, so at most two background requests run at once and the rest queue.
    // setService swaps this out; tasks already submitted stay on the executor they were given.
    private static ListeningExecutorService service = MoreExecutors.listeningDecorator(Executors.newFixedThreadPool(2));

    private static Log log = LogFactory.getLog(RemoteRequest.class);

    // Builds the nested route from the outermost parent down to obj. Each level adds "/" +
    // requestMapping() + "/" + id, or an empty id. For example, a comment 7 under post 5 gives
    // base + prefix + "/posts/5/comments/7", and a new comment gives ".../comments/". The result
    // always ends in an id slot, which callers strip or keep.
    private static String buildUrl(RemoteObject obj) throws MalformedURLException, CircularReferenceException {
        String url = obj.requestBaseUrl() + obj.requestPrefix();

        // Filled child-first while walking up parents, then reversed before the path is built.
        List<RemoteObject> objects = new ArrayList<RemoteObject>();
        // obj itself is never added here. A loop back to obj is caught one step later, when its
        // parent comes up again.
        List<RemoteObject> seenObjects = new ArrayList<RemoteObject>();

        RemoteObject currentRemoteObject = obj;
        int count = 0;
        while(currentRemoteObject != null) {
            objects.add(currentRemoteObject);
            currentRemoteObject = currentRemoteObject.getParentObjectInNestedRoute();

            // This check runs even when the parent is null, which is why null is added to
            // seenObjects on the last pass.
            if (seenObjects.contains(currentRemoteObject)) {
                throw new CircularReferenceException("Hit a circular reference.");
            } else if (count >= MAX_REF) {
                throw new CircularReferenceException("Seen " + MAX_REF + " references...");
            }

            seenObjects.add(currentRemoteObject);
            count++;

        }

        if (!objects.isEmpty()) {
            // After reversing, the outermost parent comes first in the path.
            Collections.reverse(objects);
            for(RemoteObject object : objects) {
                String partialPath = object.requestMapping();
                String objectId = object.getObjectId() != null ? object.getObjectId().stringify() : "";

                url += "/" + partialPath + "/" + objectId;
            }
        }

        return url;
    }

    // POST targets the collection, so the trailing id slot is dropped. ".../comments/" and
    // ".../comments/7" both become ".../comments", then ".../comments.json" if the suffix is
    // "json".
    private static URI buildPostUrl(RemoteObject obj) throws MalformedURLException, URISyntaxException, CircularReferenceException {
        String url = buildUrl(obj);

        // The last "/" always comes from buildUrl's own separator before the id slot, provided the
        // id string has no "/".
        int endIndex = url.lastIndexOf("/");
        url = url.substring(0, endIndex);

        String suffix = obj.requestSuffix();
        URI newUri;
        if (suffix != null && !suffix.isEmpty()) {
            newUri = new URI(url + "." + suffix);
        } else {
            newUri = new URI(url);
        }

        return newUri.normalize();
    }

    // PUT keeps the id slot: ".../comments/7" plus suffix "json" gives ".../comments/7.json".
    private static URI buildPutUrl(RemoteObject obj) throws MalformedURLException, URISyntaxException, CircularReferenceException {
        String url = buildUrl(obj);

        String suffix = obj.requestSuffix();
        URI newUri;
        if (suffix != null && !suffix.isEmpty()) {
            newUri = new URI(url + "." + suffix);
        } else {
            newUri = new URI(url);
        }

        return newUri.normalize();
    }
    // Same shape as the PUT URL. It is used for single-object GET and for DELETE.
    private static URI buildFetchUrl(RemoteObject obj) throws URISyntaxException, MalformedURLException, UnsupportedEncodingException, CircularReferenceException {
        String url = buildUrl(obj);

        String suffix = obj.requestSuffix();
        URI newUri;
        if (suffix != null && !suffix.isEmpty()) {
            newUri = new URI(url + "." + suffix);
        } else {
            newUri = new URI(url);
        }

        return newUri.normalize();
    }

    private static URI buildFetchQueryUrl(RemoteObject obj, String query) throws MalformedURLException, UnsupportedEncodingException, URISyntaxException, CircularReferenceException {
        return buildFetchQueryUrl(obj, query, false);
    }

    // Query URLs target the collection like POST, with the last segment removed and the suffix
    // added before the "?". Unlike the other builders, the result is not normalized.
    private static URI buildFetchQueryUrl(RemoteObject obj, String query, boolean forceEncoding) throws MalformedURLException, UnsupportedEncodingException, URISyntaxException, CircularReferenceException {
        String url = buildUrl(obj);
        int endIndex = url.lastIndexOf("/");
        url = url.substring(0, endIndex);

        String suffix = obj.requestSuffix();
        if (suffix != null && !suffix.isEmpty()) {
            url += "." + suffix;
        }

        URI uri = null;
        // A null or empty query yields the bare collection URL with no "?".
        if (query != null && query.length() != 0) {
            // base url without the query, used to build the final uri
            String origUrl = url;
            // java.net.URI rejects raw whitespace, so it is escaped before the first parse. Other
            // characters that are illegal in a URI still make new URI throw URISyntaxException,
            // even when forceEncoding is set.
            String escapedQuery = query.replaceAll("\\s","%20");

            url += "?" + escapedQuery;

            uri = new URI(url);
            if (forceEncoding) {
                String params = "";
                // parse() decodes the query, and each pair is re-encoded with URLEncoder, so
                // spaces come out as "+". For example, "name=a b&x=" becomes "name=a+b".
                List<NameValuePair> queryParams = URLEncodedUtils.parse(uri, "UTF-8");

                for (NameValuePair param : queryParams) {
                    // Pairs with an empty name or an empty value are dropped. If every pair is
                    // dropped, the URL still ends with a bare "?".
                    if (param.getName() != null && param.getName().length() != 0 &&
                            param.getValue() != null && param.getValue().length() != 0) {

                        String pName = URLEncoder.encode(param.getName(), "UTF-8");
                        String pValue = URLEncoder.encode(param.getValue(), "UTF-8");

                        if (params.length() > 0) {
                            params += "&" + pName + "=" + pValue;
                        }
                        else {
                            params = pName + "=" + pValue;
                        }
                    }
                }
                origUrl += "?" + params;
            }
            else {
                // Without forceEncoding the query is sent exactly as escaped above.
                origUrl += "?" + escapedQuery;
            }

            uri = new URI(origUrl);
        }
        else {
            uri = new URI(url);
        }

        return uri;
    }

    /**
     * Fetches a single remote object from the remote server. If not found, a
     * <code>null</code> object will be returned
     *
     * @return an instance of RemoteObject that corresponds to the fetched object from the server, or null if not found
     * @throws RemoteRequestException if the request fails
     */
    public static <V extends RemoteObject> V fetch(V object) throws RemoteRequestException  {
        try {
            V out = null;

            URI uri = buildFetchUrl(object);
            List<String> response = RestClientFactory.getInstance().get(uri);
            if (response != null && !response.isEmpty()) {
                String responseString = "";
                for(String s : response) {
                    responseString += s;
                }
                out = (V)object.deserialize(responseString);
            }
            return out;

        } catch (SocketException e) {
            e.printStackTrace();
            throw new RemoteRequestException(e.getMessage(), e);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new RemoteRequestException(e.getMessage(), e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RemoteRequestException(e.getMessage(), e);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            throw new RemoteRequestException(e.getMessage(), e);
        } catch (CircularReferenceException e) {
            e.printStackTrace();
            throw new RemoteRequestException(e.getMessage(), e);
        }
    }

    /**
     * Fetches remote objects from the remote server in the background. Callbacks
     * can be specified to be run upon completion.
     *
     * @param object any instance of RemoteObject to use to serialize
     * @param successCallback an object representing the action to be performed upon successful completion of the request
     */
    public static <V> void fetchInBackground(final RemoteObject object, IAPFutureCallback<V> successCallback, IAPFutureCallback<V>... additionalCallbacks) {
        ListenableFuture<V> future = getService().submit(new Callable<V>() {
            @Override
            public V call() throws Exception {
                V out = null;

                try {
                    out = (V)fetch(object);
                }
                catch (RemoteRequestException ex) {
                    if (ex.getStatusCode() == 401) {
                        if (RestClientFactory.getAuthFailureCallback() != null) {
                            RestClientFactory.getAuthFailureCallback().finished(null, new UnauthorizedException("Not authorized.", ex));
                        }

                        throw new UnauthorizedException("Not authorized.", ex);
                    }
                    else {
                        throw ex;
                    }
                }

                return out;
            }
        });

        // In inline mode successCallback is invoked with no null check, so callers must pass one.
        if (RemoteRailsConfig.getInstance().getInlineMode()) {
            try {
                V out = future.get();
                successCallback.finished(out, null);

                for (IAPFutureCallback<V> additionalCallback : additionalCallbacks) {
                    additionalCallback.finished(out, null);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                successCallback.finished(null, e);

                for (IAPFutureCallback<V> additionalCallback : additionalCallbacks) {
                    additionalCallback.finished(null, e);
                }
            } catch (ExecutionException e) {
                e.printStackTrace();
                successCallback.finished(null, e);

                for (IAPFutureCallback<V> additionalCallback : additionalCallbacks) {
                    additionalCallback.finished(null, e);
                }
            }
        }
        else {
            // Additional callbacks are attached only when successCallback is non-null. With no
            // callback at all, a logging default is attached.
            if (successCallback != null) {
                Futures.addCallback(future, successCallback);

                for (IAPFutureCallback<V> additionalCallback : additionalCallbacks) {
                    Futures.addCallback(future, additionalCallback);
                }
            }
            else {
                Futures.addCallback(future, new DefaultFutureCallback<V>());
            }
        }
    }

    /**
     * Fetches remote objects from the remote server using a specific query string.
     * The query string points to a valid url parameter string, for example: a=1&b=2&...
     * If the server returns no response, <code>null</code> will be returned.
     *
     * @return a list of RemoteObject, or null if the response is empty
     * @throws RemoteRequestException if the request fails
     */
    public static <V> List<V> fetchWithQuery(String query, RemoteObject object) throws RemoteRequestException {
        try {
            List<V> out = null;

            URI uri = buildFetchQueryUrl(object, query);
            List<String> response = RestClientFactory.getInstance().get(uri);

            if (response != null && !response.isEmpty()) {
                String responseString = "";
                for(String s : response) {
                    responseString += s;
                }
                out = (List<V>)object.deserializeArray(responseString);
            }

            return out;
        } catch (SocketException e) {
            e.printStackTrace();
            throw new RemoteRequestException(e.getMessage(), e);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new RemoteRequestException(e.getMessage(), e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RemoteRequestException(e.getMessage());
        } catch (URISyntaxException e) {
            e.printStackTrace();
            throw new RemoteRequestException(e.getMessage(), e);
        } catch (CircularReferenceException e) {
            e.printStackTrace();
            throw new RemoteRequestException(e.getMessage(), e);
        }
    }

    /**
     * Fetches remote objects from the remote server in the background using a specific query string.
     * The query string points to a valid url parameter string, for example: a=1&b=2&...
     * Callbacks can also be specified for completion actions.
     *
     * @param query string
     * @param object any instance of RemoteObject to use to serialize
     * @param successCallback an object representing the action to be performed upon successful completion of the request
     */
    public static <V> void fetchWithQueryInBackground(final String query, final RemoteObject object, IAPFutureCallback<V> successCallback, IAPFutureCallback<V>... additionalCallbacks) {
        ListenableFuture<V> future =  getService().submit(new Callable<V>() {
            @Override
            public V call() throws Exception {
                V out = null;

                try {
                    out = (V)fetchWithQuery(query, object);
                }
                catch (RemoteRequestException ex) {
                    if (ex.getStatusCode() == 401) {
                        if (RestClientFactory.getAuthFailureCallback() != null) {
                            RestClientFactory.getAuthFailureCallback().finished(null, new UnauthorizedException("Not authorized.", ex));
                        }

                        throw new UnauthorizedException("Not authorized.", ex);
                    }
                    else {
                        throw ex;
                    }
                }

                return out;
            }
        });

        if (RemoteRailsConfig.getInstance().getInlineMode()) {
            try {
                V out = future.get();
                successCallback.finished(out, null);

                for (IAPFutureCallback<V> additionalCallback : additionalCallbacks) {
                    additionalCallback.finished(out, null);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                successCallback.finished(null, e);

                for (IAPFutureCallback<V> additionalCallback : additionalCallbacks) {
                    additionalCallback.finished(null, e);
                }
            } catch (ExecutionException e) {
                e.printStackTrace();
                successCallback.finished(null, e);

                for (IAPFutureCallback<V> additionalCallback : additionalCallbacks) {
                    additionalCallback.finished(null, e);
                }
            }
        }
        else {
            if (successCallback != null) {
                Futures.addCallback(future, successCallback);

                for (IAPFutureCallback<V> additionalCallback : additionalCallbacks) {
                    Futures.addCallback(future, additionalCallback);
                }
            }
            else {
                Futures.addCallback(future, new DefaultFutureCallback<V>());
            }
        }
    }

    // Returns the joined response body trimmed, with no deserialization. The cast to V is
    // unchecked, so a V other than String fails only where the caller uses the result. An empty
    // response gives null.
    public static <V> V fetchRawSingleResultWithQuery(String query, RemoteObject object) throws RemoteRequestException {
        V out = null;
        try {
            URI uri = buildFetchQueryUrl(object, query);
            List<String> response = RestClientFactory.getInstance().get(uri);

            if (response != null && !response.isEmpty()) {
                String responseString = "";
                for(String s : response) {
                    responseString += s;
                }
                out = (V)responseString.trim();
            }

            return out;
        } catch (SocketException e) {
            e.printStackTrace();
            throw new RemoteRequestException(e.getMessage(), e);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new RemoteRequestException(e.getMessage(), e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RemoteRequestException(e.getMessage(), e);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            throw new RemoteRequestException(e.getMessage(), e);
        } catch (CircularReferenceException e) {
            e.printStackTrace();
            throw new RemoteRequestException(e.getMessage(), e);
        }
    }

    // This variant has no additional callbacks. Otherwise it behaves like
    // fetchWithQueryInBackground.
    public static <V> void fetchRawSingleResultWithQueryInBackground(final String query, final RemoteObject object, IAPFutureCallback<V> successCallback) {
        ListenableFuture<V> future =  getService().submit(new Callable<V>() {
            @Override
            public V call() throws Exception {
                try {
                    return fetchRawSingleResultWithQuery(query, object);
                }
                catch (RemoteRequestException ex) {
                    if (ex.getStatusCode() == 401) {
                        if (RestClientFactory.getAuthFailureCallback() != null) {
                            RestClientFactory.getAuthFailureCallback().finished(null, new UnauthorizedException("Not authorized.", ex));
                        }

                        throw new UnauthorizedException("Not authorized.", ex);
                    }
                    else {
                        throw ex;
                    }
                }
            }
        });

        if (RemoteRailsConfig.getInstance().getInlineMode()) {
            try {
                V out = future.get();
                successCallback.finished(out, null);
            } catch (InterruptedException e) {
                e.printStackTrace();
                successCallback.finished(null, e);
            } catch (ExecutionException e) {
                e.printStackTrace();
                successCallback.finished(null, e);
            }
        }
        else {
            if (successCallback != null) {
                Futures.addCallback(future, successCallback);
            }
            else {
                Futures.addCallback(future, new DefaultFutureCallback<V>());
            }
        }
    }

    /**
     * Reloads data for a particular remote object. If the current object no longer exists,
     * the returned object will be <code>null</code>
     *
     * @return an instance of RemoteObject that corresponds to the reloaded object, it may be null if the object is not to be reloaded from the server
     * @throws RemoteRequestException if the request fails
     */
    public static <V> V reload(RemoteObject object) throws RemoteRequestException  {
        return (V)fetch(object);
    }

    /**
     * Reloads objects from the remote server in the background. A callback
     * can be specified to be run upon completion.
     *
     * @param object any instance of RemoteObject to use to serialize
     * @param successCallback an object representing the action to be performed upon successful completion of the request
     */
    public static <V> void reloadInBackground(final RemoteObject object, IAPFutureCallback<V> successCallback, IAPFutureCallback<V>... additionalCallbacks) {
        ListenableFuture<V> future = getService().submit(new Callable<V>() {
            @Override
            public V call() throws Exception {
                V out = null;

                try {
                    out = (V)fetch(object);
                }
                catch (RemoteRequestException ex) {
                    if (ex.getStatusCode() == 401) {
                        if (RestClientFactory.getAuthFailureCallback() != null) {
                            RestClientFactory.getAuthFailureCallback().finished(null, new UnauthorizedException("Not authorized.", ex));
                        }

                        throw new UnauthorizedException("Not authorized.", ex);
                    }
                    else {
                        throw ex;
                    }
                }

                return out;
            }
        });

        if (RemoteRailsConfig.getInstance().getInlineMode()) {
            try {
                V out = future.get();
                successCallback.finished(out, null);
            } catch (InterruptedException e) {
                e.printStackTrace();
                successCallback.finished(null, e);
            } catch (ExecutionException e) {
                e.printStackTrace();
                successCallback.finished(null, e);
            }
        }
        else {
            if (successCallback != null) {
                Futures.addCallback(future, successCallback);
            }
            else {
                Futures.addCallback(future, new DefaultFutureCallback<V>());
            }
        }
    }

    /**
     * Saves an object to the remote server. The instance object returned will be a
     * new instance deserialized from the server's response (if successful).
     *
     * @param object an instance of RemoteObject to save to the server
     * @return a new instance of RemoteObject that corresponds to the object after it has been saved to the server
     * @throws RemoteRequestException if the request fails
     */
    public static <V> V save(RemoteObject object) throws RemoteRequestException  {
        V out = null;

        String json = object.serialize();
        log.info("saving object: " + json);

        List<String> response = null;

        try {
            // Objects that are not auto-id are always POSTed, even if they already carry an id.
            if (!object.getIsAutoId()) {
                response = RestClientFactory.getInstance().post(buildPostUrl(object), json);
            }
            else {
                // An auto-id object with no id, or an empty one, is treated as new and POSTed to
                // the collection. Otherwise it is PUT to its item URL.
                if (object.getObjectId() == null || object.getObjectId().length() <= 0) {
                    response = RestClientFactory.getInstance().post(buildPostUrl(object), json);
                }
                else {
                    response = RestClientFactory.getInstance().put(buildPutUrl(object), json);
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
            throw new RemoteRequestException(e.getMessage(), e);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            throw new RemoteRequestException(e.getMessage(), e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RemoteRequestException(e.getMessage(), e);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            throw new RemoteRequestException(e.getMessage(), e);
        } catch (CircularReferenceException e) {
            e.printStackTrace();
            throw new RemoteRequestException(e.getMessage(), e);
        }

        if (response != null && !response.isEmpty()) {
            String responseString = "";
            for(String s : response) {
                responseString += s;
            }

            out = (V)object.deserialize(responseString);
        }

        return out;
    }

    /**
     * Saves an object to the remote server in the background. Callbacks
     * can be specified to be run upon completion.
     *
     * @param object any instance of RemoteObject to use to serialize
     * @param successCallback an object representing the action to be performed upon successful completion of the request
     */
    public static <V> void saveInBackground(final RemoteObject object, IAPFutureCallback<V> successCallback) {
        ListenableFuture<V> future = getService().submit(new Callable<V>() {
            @Override
            public V call() throws Exception {
                try {
                    return (V)save(object);
                }
                catch (RemoteRequestException ex) {
                    if (ex.getStatusCode() == 401) {
                        if (RestClientFactory.getAuthFailureCallback() != null) {
                            RestClientFactory.getAuthFailureCallback().finished(null, new UnauthorizedException("Not authorized.", ex));
                        }

                        throw new UnauthorizedException("Not authorized.", ex);
                    }
                    else {
                        throw ex;
                    }
                }
            }
        });

        if (RemoteRailsConfig.getInstance().getInlineMode()) {
            try {
                V out = future.get();
                successCallback.finished(out, null);
            } catch (InterruptedException e) {
                e.printStackTrace();
                successCallback.finished(null, e);
            } catch (ExecutionException e) {
                e.printStackTrace();
                successCallback.finished(null, e);
            }
        }
        else {
            if (successCallback != null) {
                Futures.addCallback(future, successCallback);
            }
            else {
                Futures.addCallback(future, new DefaultFutureCallback<V>());
            }
        }
    }

    /**
     * Deletes the object from the remote server.
     *
     * @param object an instance of RemoteObject representing the current object to be deleted at the server
     * @throws RemoteRequestException if the request fails
     */
    public static void delete(RemoteObject object) throws RemoteRequestException  {
        try {
            BaseRestClient.delete(buildFetchUrl(object));

        } catch (SocketException e) {
            e.printStackTrace();
            throw new RemoteRequestException(e.getMessage(), e);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            throw new RemoteRequestException(e.getMessage(), e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RemoteRequestException(e.getMessage(), e);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            throw new RemoteRequestException(e.getMessage(), e);
        } catch (CircularReferenceException e) {
            e.printStackTrace();
            throw new RemoteRequestException(e.getMessage(), e);
        }
    }

    /**
     * Deletes this object in the background and runs
     * the specified callback upon completion.
     *
     * @param object an instance of RemoteObject representing the object to be deleted at the server
     * @param successCallback an object representing the action to be performed upon successful completion of the request
     */
    public static <V> void deleteInBackground(final RemoteObject object, IAPFutureCallback<V> successCallback) {
        ListenableFuture<V> future =  getService().submit(new Callable<V>() {
            @Override
            public V call() throws Exception {
                try {
                    RemoteRequest.delete(object);
                    return null;
                }
                catch (RemoteRequestException ex) {
                    if (ex.getStatusCode() == 401) {
                        if (RestClientFactory.getAuthFailureCallback() != null) {
                            RestClientFactory.getAuthFailureCallback().finished(null, new UnauthorizedException("Not authorized.", ex));
                        }

                        throw new UnauthorizedException("Not authorized.", ex);
                    }
                    else {
                        throw ex;
                    }
                }
            }
        });

        if (RemoteRailsConfig.getInstance().getInlineMode()) {
            try {
                V out = future.get();
                successCallback.finished(out, null);
            } catch (InterruptedException e) {
                e.printStackTrace();
                successCallback.finished(null, e);
            } catch (ExecutionException e) {
                e.printStackTrace();
                successCallback.finished(null, e);
            }
        }
        else {
            if (successCallback != null) {
                Futures.addCallback(future, successCallback);
            }
            else {
                Futures.addCallback(future, new DefaultFutureCallback<V>());
            }
        }
    }

    /**
     * Calls an authentication endpoint on the remote server. The first parameter
     * should be a URI that points to the authentication endpoint for the server.
     *
     * @param uri URI pointing to the authentication endpoint of the server
     * @param params a map containing key-value pairs to be sent to the endpoint
     * @param headers a map containing additional headers to be added to the request
     * @param method the request method
     * @return a list of strings representing the response, or null if the request failed
     * @throws RemoteRequestException on a socket error
     */
    public static List<String> authenticate(URI uri, Map<String, String> params, Map<String, String> headers, String method) throws RemoteRequestException {

        List<String> out = null;

        try {
            out = BaseRestClient.authenticate(uri, params, headers, method);
        } catch (SocketException e) {
            e.printStackTrace();
            throw new RemoteRequestException(e.getMessage(), e);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return out;
    }

    /**
     * Deauthenticate user from a Rails server
     * @param uri URI pointing to the deauthentication endpoint of the server
     * @return a List of strings representing the response, or null if the request failed
     */
    public static List<String> deauthenticate(URI uri) throws RemoteRequestException {
        // SocketException is an IOException, so every I/O failure here returns null and nothing is
        // thrown.
        List<String> out = null;
        try {
            out = BaseRestClient.deauthenticate(uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out;
    }

    // The result is always null. Failures from deauthenticate are already swallowed, so only
    // runtime exceptions reach the callback. There is no 401 handling.
    public static <V> void deauthenticateInBackground(final URI uri, IAPFutureCallback<V> callback) throws RemoteRequestException {
        ListenableFuture<V> future = getService().submit(new Callable<V>() {
            @Override
            public V call() throws Exception {
                RemoteRequest.deauthenticate(uri);
                return null;
            }
        });
        if (RemoteRailsConfig.getInstance().getInlineMode()) {
            try {
                V out = future.get();
                callback.finished(out, null);
            } catch (InterruptedException e) {
                e.printStackTrace();
                callback.finished(null, e);
            } catch (ExecutionException e) {
                e.printStackTrace();
                callback.finished(null, e);
            }
        }
        else {
            if (callback != null) {
                Futures.addCallback(future, callback);
            }
            else {
                Futures.addCallback(future, new DefaultFutureCallback<V>());
            }
        }
    }

    public static ListeningExecutorService getService() {
        return service;
    }

    public static void setService(ListeningExecutorService service) {
        RemoteRequest.service = service;
    }

    // Attached when no callback is supplied, so the future still gets a listener. It only prints
    // the outcome.
    private static class DefaultFutureCallback<V> implements FutureCallback<V> {

        @Override
        public void onFailure(Throwable t) {
            System.out.println("failure!!");
        }

        @Override
        public void onSuccess(V result) {
            System.out.println("success!!");

        }
    }
}
