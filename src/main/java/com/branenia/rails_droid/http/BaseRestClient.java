/*
 * HTTP client built on HttpURLConnection that returns each response body as a list of lines. Every
 * request passes through getConnection, which installs a process-wide cookie handler unless the
 * config supplies a custom cookie manager. It also rebuilds the path with a single leading slash,
 * applies custom cookies, and attaches any cached Basic Authorization header for the host.
 * consumeRequest then reads the body and turns any read failure into RemoteRequestException
 * carrying the status. The static authenticate records Basic credentials in a per-host cache
 * shared by all instances, and later requests reuse them until authTimeout passes.
 */
package com.branenia.rails_droid.http;

import com.branenia.rails_droid.RemoteRailsConfig;
import com.branenia.rails_droid.RemoteRequestException;
import com.branenia.rails_droid.SilentRemoteRequestException;
import com.branenia.rails_droid.Utilities;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

@SuppressWarnings("deprecation")
public class BaseRestClient implements IRestClient {
  /**
   * Set by getConnection the first time it runs without a custom cookie manager, then shared by
   * all instances. It stays null as long as a custom manager is configured.
   */
  private static CookieHandler cookieHandler;
  /**
   * In milliseconds: 3 × 3,600,000 = 10,800,000. appendAuthentication drops cached credentials
   * older than this.
   */
  private static long authTimeout = 10800000l; //default is 3 hours
  /**
   * Pairs an Authorization header value with the time it was cached. logOnTime is taken at
   * construction, so replacing a host's entry restarts its timeout.
   */
  private static class AuthCache {
    private final String data;
    private final long logOnTime;
    private AuthCache(String data) {
      this.data = data;
      this.logOnTime = System.currentTimeMillis();
    }
  }
  /**
   * Keyed by host name only, so different ports or schemes on one host share an entry.
   */
  private static Map<String, AuthCache> authCacheMap = new HashMap<String, AuthCache>();
  
  /**
   * Cookie setup creates a CookieManager and makes it the JVM default only when no default exists;
   * otherwise it adopts the existing default. Once cookieHandler is non-null, neither branch runs
   * again.
   */
  protected HttpURLConnection getConnection(final URI uri) throws IOException {
    // See if cookie manager should be installed
    if (RemoteRailsConfig.getInstance().getCustomCookieManager() == null && cookieHandler == null && CookieHandler.getDefault() == null) {
      cookieHandler = new CookieManager();
      CookieHandler.setDefault(cookieHandler);
    } else if (RemoteRailsConfig.getInstance().getCustomCookieManager() == null && cookieHandler == null) {
      cookieHandler = CookieHandler.getDefault();
    }
    
    // Collapse leading slashes of the path into one
    String path = uri.getPath();
    
    // Example: path "//users/1" matches with group(1) = "users/1", giving "/users/1". A
    // single-slash path also matches and is rebuilt unchanged. An empty path does not match.
    Pattern p = Pattern.compile("^\\/+(.*)");
    Matcher m = p.matcher(path);
    URI newUri = null;
    
    if (m.matches()) {
      path = "/" + m.group(1);
      
      try {
        newUri = new URI(uri.getScheme(), uri.getUserInfo(), uri.getHost(), uri.getPort(), path, null, null);
        
        // The raw query is appended as a string rather than passed to the URI constructor, which
        // keeps its existing percent-encoding. The fragment is not carried over.
        if (uri.getRawQuery() != null && !uri.getRawQuery().isEmpty())
          newUri = new URI(newUri.toURL().toString() + "?" + uri.getRawQuery());
      } catch (URISyntaxException e) {
        // On failure only the trace is printed, and the method continues with whatever newUri
        // holds.
        e.printStackTrace();
      }
    }
    
    final URL targetUrl;
    // When the path did not match, normalize() is used instead, which resolves "." and ".."
    // segments.
    if (newUri != null) targetUrl = newUri.toURL();
    else targetUrl = uri.normalize().toURL();
    
    HttpURLConnection connection = (HttpURLConnection)targetUrl.openConnection();
    
    // The custom manager receives the connection before it is opened, so it can add cookie headers
    // ahead of sending.
    if (RemoteRailsConfig.getInstance().getCustomCookieManager() != null) {
      RemoteRailsConfig.getInstance().getCustomCookieManager().setCookies(connection);
    }
    
    // Runs before callers set their request properties. A caller-supplied Authorization header
    // therefore overwrites the cached one.
    appendAuthentication(connection);
    return connection;
  }
  
  /**
   * Returns the body lines without terminators, decoded with the platform default charset. Any
   * IOException is rethrown as RemoteRequestException with responseCode. This includes the one
   * HttpURLConnection raises from getInputStream for a 4xx or 5xx status, so error statuses
   * surface there. Cookies are stored only once the input stream opens.
   */
  private static List<String> consumeRequest(int responseCode, HttpURLConnection urlConnection) throws RemoteRequestException, IOException {
    // Holds the response body line by line
    final List<String> lines = new ArrayList<String>();
    
    // Read the response from the server
    try {
      final InputStream in = new BufferedInputStream(urlConnection.getInputStream());
      
      if (RemoteRailsConfig.getInstance().getCustomCookieManager() != null) {
        RemoteRailsConfig.getInstance().getCustomCookieManager().storeCookies(urlConnection);
      }
      
      BufferedReader reader = null;
      
      try {
        reader = new BufferedReader(new InputStreamReader(in));
        
        String line;
        while ((line = reader.readLine()) != null) {
          lines.add(line);
        }
        
      } finally {
        // Closing the reader also closes the wrapped stream.
        reader.close();
      }
    } catch (IOException e) {
      throw new RemoteRequestException("Error trying to access site: " + e.getMessage(), responseCode, e);
    }
    return lines;
  }

  /**
   * Caches only Basic credentials. Re-registering a host resets its timer. Null requestHeaders
   * register nothing.
   */
  private static void registerAuthentication (final URI uri, final Map<String, String> requestHeaders) {
    final String host = uri.getHost();
    // Uses the same host key that appendAuthentication reads from the connection URL.
    final String auth = requestHeaders != null ? requestHeaders.get("Authorization") : null;
    if (auth != null && auth.startsWith("Basic ")) {
      authCacheMap.put(host,  new AuthCache(auth));
    }
    
  }
  
  private static void appendAuthentication (final HttpURLConnection urlConnection) {
    final String host = urlConnection.getURL().getHost();
    if (authCacheMap.containsKey(host)) {
      // Example: an entry cached at time t is sent up to t + 10,799,999 ms. At t + 10,800,000 it
      // is removed and no header is added.
      if ((System.currentTimeMillis() - authCacheMap.get(host).logOnTime) < authTimeout) {
        urlConnection.setRequestProperty("Authorization", authCacheMap.get(host).data);
      } else {
        authCacheMap.remove(host);
      }
    }
  }
  
  public List<String> get(final URI uri) throws IOException, URISyntaxException, JSONException, RemoteRequestException {
    return get(uri, null);
  }
  
  /**
   * Properties are applied after getConnection, so they override the cached Authorization header.
   * getResponseCode is what actually sends the request.
   */
  public List<String> get(final URI uri, final Map<String, String> requestProperties) throws IOException, URISyntaxException, JSONException, RemoteRequestException {
    HttpURLConnection urlConnection = getConnection(uri);
    
    // Set request properties if necessary
    if (requestProperties != null) {
      for (final Map.Entry<String, String> entry : requestProperties.entrySet()) {
        urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
      }
    }
    
    int responseCode = urlConnection.getResponseCode();
    if (RemoteRailsConfig.DEBUG) System.out.println(Utilities.printUrl(urlConnection.getURL()));
    
    return consumeRequest(responseCode, urlConnection);
  }
  
  public List<String> post(final URI uri, final String data, final Map<String, String> requestProperties) throws IOException, RemoteRequestException {
    HttpURLConnection urlConnection = getConnection(uri);
    // A non-null map replaces the JSON defaults entirely, so callers passing one must set their
    // own Content-Type and Accept.
    if (requestProperties == null) {
      urlConnection.setRequestProperty("Content-Type", "application/json");
      urlConnection.setRequestProperty("Accept", "application/json");
    } else {
      for (final Map.Entry<String, String> entry : requestProperties.entrySet()) {
        urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
      }
    }
    
    if (RemoteRailsConfig.DEBUG) System.out.println(Utilities.printUrl(urlConnection.getURL()));
    // Enabling output makes HttpURLConnection use POST, and headers must all be set before
    // connect().
    urlConnection.setDoOutput(true);
    urlConnection.connect();
    
    // With null data no body is written, but getResponseCode still sends the request.
    if (data != null) {
      final OutputStreamWriter osw = new OutputStreamWriter(urlConnection.getOutputStream());
      try {
        osw.write(data);
      } finally {
        osw.close();
      }
    }
    
    return consumeRequest(urlConnection.getResponseCode(), urlConnection);
  }
  
  public List<String> post(final URI uri, final String data) throws IOException, RemoteRequestException {
    return post(uri, data, null);
  }
  
  /**
   * Always sends JSON headers and takes no caller properties; otherwise it follows the same steps
   * as post.
   */
  public List<String> put(final URI uri, final String data) throws IOException, RemoteRequestException {
    HttpURLConnection urlConnection = getConnection(uri);
    urlConnection.setRequestProperty("Content-Type", "application/json");
    urlConnection.setRequestProperty("Accept", "application/json");
    urlConnection.setDoOutput(true);
    // Must be set before connect(), because the method cannot change once connected.
    urlConnection.setRequestMethod("PUT");
    urlConnection.connect();
    
    if (data != null) {
      final OutputStreamWriter osw = new OutputStreamWriter(urlConnection.getOutputStream());
      try {
        osw.write(data);
      } finally {
        osw.close();
      }
    }
    
    return consumeRequest(urlConnection.getResponseCode(), urlConnection);
  }
  
  /**
   * Returns the status. The body is read and closed as for get, so an error status throws
   * RemoteRequestException with that status.
   */
  public static int delete(final URI uri) throws IOException, RemoteRequestException {
    // Creates a throwaway instance so this static method reuses getConnection's cookie and
    // cached-auth handling.
    HttpURLConnection urlConnection = new BaseRestClient().getConnection(uri);
    urlConnection.setRequestProperty("Content-Type", "application/json");
    urlConnection.setRequestMethod("DELETE");
    urlConnection.connect();
    final int statusCode = urlConnection.getResponseCode();
    consumeRequest(statusCode, urlConnection);
    
    return statusCode;
  }
  
  /**
   * Form-encodes data, skipping entries with a null key or value, and keeps a trailing "&".
   * Example: {a:"1 2"} gives "a=1+2&". POST sends it as the body and GET appends it after "?", or
   * after "&" when the uri already has a query. Any other method throws the unchecked
   * SilentRemoteRequestException.
   */
  public static List<String> authenticate(final URI uri, final Map<String, String> data, final Map<String, String> requestProperties, final String method) throws IOException, RemoteRequestException, URISyntaxException, JSONException {
    StringBuilder queryString = new StringBuilder();
    if (data != null) {
      for (final Map.Entry<String, String> entry : data.entrySet()) {
        if (entry.getKey() == null || entry.getValue() == null) continue;
        
        queryString.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
        queryString.append("=");
        queryString.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        queryString.append("&");
      }
    }
    
    // Before we make the request, attempt to store the request properties in the auth map
    registerAuthentication (uri, requestProperties);
    
    final List<String> response;
    if ("POST".equals(method)) {
      response = new BaseRestClient().post(uri, queryString.toString(), requestProperties);
    } else if ("GET".equals(method)){
      final URI queryUri = new URI(uri.toURL().toString() + (uri.getRawQuery() != null ? "&" : "?") + queryString);
      response = new BaseRestClient().get(queryUri, requestProperties);
    } else {
      throw new SilentRemoteRequestException("Method is not supported. Attempted to use: " + method);
    }
    
    return response;
  }
  
  /**
   * Posts with no body and a form content type. Because a property map is passed, no Accept header
   * is sent. The host's cached Basic header is not removed here, so later requests keep sending it
   * until authTimeout passes.
   */
  public static List<String> deauthenticate (final URI uri) throws IOException, RemoteRequestException {
    Map<String, String> properties = new HashMap<String, String>();
    properties.put("Content-type", "application/x-www-form-urlencoded");
    return new BaseRestClient().post(uri, null, properties);
  }
  
  /**
   * Returns null until getConnection has run at least once without a custom cookie manager.
   */
  public static CookieHandler getCookieHandler() {
    return cookieHandler;
  }
}
