package com.branenia.sdk.config;

import com.branenia.rails_droid.RemoteObject;
import com.branenia.rails_droid.RemoteRailsConfig;
import com.branenia.sdk.acl.AuthManager;
import com.branenia.sdk.acl.AuthManagerFactory;
import com.branenia.sdk.acl.IAuthManager;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Process-wide settings reached through getInstance. The instance is created lazily on the first
 * call and never replaced.
 */
public class Config {

  public static enum CacheStrategy {
    DEFAULT, OVERWRITE
  };

  private static RemoteRailsConfig remoteRailsConfig = RemoteRailsConfig.getInstance();

  private static Config config = null;

  private URI                   baseUrl;
  private URI                   appUrl;
  private URI                   authUrl;
  private URI                   deauthUrl;
  private URI                   subscribeUrl;
  private URI                   unsubscribeUrl;

  private String                authUsernameField     = "username";

  private String                authPasswordField     = "password";

  private Boolean               strictQueryFieldCheck = false;

  /**
   * No setter exists, so getCacheStrategy always returns OVERWRITE.
   */
  private CacheStrategy         cacheStrategy         = CacheStrategy.OVERWRITE;

  private Class<? extends RemoteObject> authenticatableObjectClazz;

  private Config() {}

  public static Config getInstance() {
    if (config == null) {
      config = new Config();
    }

    return config;
  }

  /**
   * The new base is stored before the checks below so each existing URL is rebuilt against it.
   * What survives of each is its path below the old base (its whole path when it is not under the
   * old base) and its query. If the string does not parse, the old base and all URLs stay as they
   * were.
   */
  public void setBaseUrl(String baseUrl) {
    try {
      // Relative to the empty URI, an absolute URL stays whole.
      URI oldBaseUrl = this.baseUrl != null ? this.baseUrl : new URI("");
      this.baseUrl = new URI(baseUrl);

      // The rebuilt URLs are absolute, so the setters' relative-URL check does not prefix them a
      // second time.
      if (getAppUrl() != null) {
        this.setAppUrl(this.updateUrlWithNewBaseUrl(oldBaseUrl.relativize(getAppUrl())));
      }
      if (getAuthUrl() != null) {
        this.setAuthUrl(this.updateUrlWithNewBaseUrl(oldBaseUrl.relativize(getAuthUrl())).toString());
      }
      if (getDeauthUrl() != null) {
        this.setDeauthUrl(this.updateUrlWithNewBaseUrl(oldBaseUrl.relativize(getDeauthUrl())).toString());
      }
      if (getSubscribeUrl() != null) {
        this.setSubscribeUrl(this.updateUrlWithNewBaseUrl(oldBaseUrl.relativize(getSubscribeUrl())).toString());
      }
      if (getUnsubscribeUrl() != null) {
        this.setUnsubscribeUrl(this.updateUrlWithNewBaseUrl(oldBaseUrl.relativize(getUnsubscribeUrl())).toString());
      }
    }
    catch (URISyntaxException e) {
      e.printStackTrace();
    }

  }

  public void setAppUrl(String appUrl) {
    try {
      URI uri = new URI(appUrl);

      // if no host, then assume url is relative so prefix with base url
      if (uri.getHost() == null && baseUrl != null) {
        uri = this.updateUrlWithNewBaseUrl(uri);
      }

      this.appUrl = uri;
      // Keeps the shared RemoteRailsConfig endpoint in step with appUrl.
      remoteRailsConfig.setUrl(this.appUrl.toURL().toString());
    }
    catch (URISyntaxException e) {
      e.printStackTrace();
    }
    catch (MalformedURLException e) {
      e.printStackTrace();
    }
  }

  public void setAppUrl(URI uri) {
    try {

      // if no host, then assume url is relative so prefix with base url
      if (uri.getHost() == null && baseUrl != null) {
        uri = this.updateUrlWithNewBaseUrl(uri);
      }

      this.appUrl = uri;
      remoteRailsConfig.setUrl(this.appUrl.toURL().toString());
    }
    catch (MalformedURLException e) {
      e.printStackTrace();
    }
    catch (URISyntaxException e) {
      e.printStackTrace();
    }
  }

  public URI getAppUrl() {
    return this.appUrl;
  }

  public URI getSubscribeUrl() {
		return subscribeUrl;
  }

  public void setSubscribeUrl(String appSubscribeUrl) {
    try {
      URI uri = new URI(appSubscribeUrl);
      // if no host, then assume url is relative so prefix with base url
      if (uri.getHost() == null && baseUrl != null) {
        uri = this.updateUrlWithNewBaseUrl(uri);
      }
      // Stored only here; unlike the app and auth URLs it is not passed on elsewhere.
      this.subscribeUrl = uri;
    } catch (URISyntaxException e) {
      e.printStackTrace();
    }
  }
  
  public URI getUnsubscribeUrl() {
		return unsubscribeUrl;
  }

  public void setUnsubscribeUrl(String appUnsubscribeUrl) {
    try {
      URI uri = new URI(appUnsubscribeUrl);
      // if no host, then assume url is relative so prefix with base url
      if (uri.getHost() == null && baseUrl != null) {
        uri = this.updateUrlWithNewBaseUrl(uri);
      }
      this.unsubscribeUrl = uri;
    } catch (URISyntaxException e) {
      e.printStackTrace();
    }
  }
  
  public void setAuthUrl(String authUrl) {
    try {
      URI uri = new URI(authUrl);

      // if no host, then assume url is relative so prefix with base url
      if (uri.getHost() == null && baseUrl != null) {
        uri = this.updateUrlWithNewBaseUrl(uri);
      }
      this.authUrl = uri;
      new AuthManager.Builder().setAuthUrl(this.authUrl);
    }
    catch (URISyntaxException e) {
      e.printStackTrace();
    }
  }

  public URI getAuthUrl() {
    return this.authUrl;
  }

  public void setDeauthUrl(String deauthUrl) {
    try {
      URI uri = new URI(deauthUrl);

      // if no host, then assume url is relative so prefix with base url
      if (uri.getHost() == null && baseUrl != null) {
        uri = this.updateUrlWithNewBaseUrl(uri);
      }
      this.deauthUrl = uri;
      new AuthManager.Builder().setDeauthUrl(this.deauthUrl);
    }
    catch (URISyntaxException e) {
      e.printStackTrace();
    }
  }

  public URI getDeauthUrl() {
    return this.deauthUrl;
  }

  public Class<? extends RemoteObject> getAuthenticatableObjectClazz() {
    return this.authenticatableObjectClazz;
  }

  public void setAuthenticatableObjectClazz(Class<? extends RemoteObject> authenticatableObjectClazz) {
    this.authenticatableObjectClazz = authenticatableObjectClazz;

    // Also handed to the current auth manager so both see the same class.
    IAuthManager authManager = AuthManagerFactory.getInstance();

    authManager.setAuthenticatableObjectClazz(this.authenticatableObjectClazz);
  }

  public Boolean getStrictQueryFieldCheck() {
    return strictQueryFieldCheck;
  }

  public void setStrictQueryFieldCheck(Boolean strictQueryFieldCheck) {
    this.strictQueryFieldCheck = strictQueryFieldCheck;
  }

  /**
   * Since base url can be overriden. Need to ensure its properly updated in other urls
   * @throws URISyntaxException
   */
  private URI updateUrlWithNewBaseUrl(URI url) throws URISyntaxException {
    StringBuilder urlBuilder = new StringBuilder();
    urlBuilder.append(baseUrl.getScheme() + "://" + baseUrl.getHost());

    if (baseUrl.getPort() >= 0) {
      urlBuilder.append(":" + baseUrl.getPort());
    }

    if (baseUrl.getPath() != null && !baseUrl.getPath().equals("") && !baseUrl.getPath().equals("/")) {
      urlBuilder.append(baseUrl.getPath());
    }
    else {
      urlBuilder.append("/");
    }

    // An empty or "/" path adds nothing, so a bare host maps to the base itself. Otherwise one "/"
    // joins the base and the path, whether or not either already has it.
    if (url.getPath() != null && !url.getPath().equals("") && !url.getPath().equals("/")) {
      if (urlBuilder.charAt(urlBuilder.length() - 1) == '/') {
        urlBuilder.setLength(urlBuilder.length() - 1);
      }
      urlBuilder.append(url.getPath().startsWith("/") ? url.getPath() : "/" + url.getPath());
    }
    if (url.getRawQuery() != null) {
      urlBuilder.append("?" + url.getRawQuery());
    }

    return new URI(urlBuilder.toString());
  }

  public String getAuthUsernameField() {
    return authUsernameField;
  }

  public void setAuthUsernameField(String authUsernameField) {
    this.authUsernameField = authUsernameField;
  }

  public String getAuthPasswordField() {
    return authPasswordField;
  }

  public void setAuthPasswordField(String authPasswordField) {
    this.authPasswordField = authPasswordField;
  }

  public CacheStrategy getCacheStrategy() {
    return this.cacheStrategy;
  }

}
