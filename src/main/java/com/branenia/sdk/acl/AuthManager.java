package com.branenia.sdk.acl;

import com.branenia.rails_droid.Inflector;
import com.branenia.rails_droid.RemoteObject;
import com.branenia.rails_droid.RemoteRequest;
import com.branenia.rails_droid.RemoteRequestException;
import com.branenia.rails_droid.SilentRemoteRequestException;
import com.branenia.sdk.config.Config;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.annotations.Expose;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.JSONException;

/**
 * This class handles the management (authentication, deauthentication, and authorization) that 
 * assists RemoteObjects in performing operations on backend apps (local or deployed).
 * 
 * It has utility functions to handle auth with the backend's auth API.  It also has functionality
 * to handle auth using other endpoints (HTTP, HTTPS, etc.).
 *
 */
public class AuthManager implements IAuthManager {

    /**
     * Shared by every AuthManager.
     */
    private static Log log = LogFactory.getLog(AuthManager.class);

    public static String loginSuccessMessage = "success";

    /**
     * Until login succeeds this holds the instance that the Builder created. It serves only as the
     * deserializer for the login response. A successful login then replaces it with the user built
     * from that response.
     */
    private IAuthenticatable mAuthenticatableObject;
    @Deprecated
    private Class<? extends RemoteObject> mAuthenticatableObjectClazz;
    /**
     * Defaults come from Config when the instance is created. The Builder's setAuthUrl and
     * setDeauthUrl overwrite them.
     */
    private URI mAuthUrl = Config.getInstance().getAuthUrl();
    private URI mDeauthUrl = Config.getInstance().getDeauthUrl();
    private Map<String, String> mParams = new HashMap<String, String>();
    private Map<String, String> mHeaders = new HashMap<String, String>();
    private String mMethod = "POST";
    /**
     * getUser returns null while this is false, even when a template object is held.
     */
    private volatile Boolean isAuthenticated = false;

    /**
     * Blocking login. A missing auth URL throws before any request is made. A response that cannot
     * be turned into a user with roles does not throw: it is printed, the state is set to
     * unauthenticated and false is returned. This applies even if a user was logged in before.
     */
    @Override
    public synchronized Boolean authenticate() throws RemoteRequestException {
        log.info("Authenticating");
        if (this.mAuthUrl == null) {
            throw new RemoteRequestException("Authentication url needs to be set.");
        }
        // Sends whatever params, headers and HTTP method the Builder has collected so far.
        List<String> result = RemoteRequest.authenticate(mAuthUrl, mParams, mHeaders, mMethod);
        log.info("Logged in...");
        try {
            processLoginResult(result);
        } catch (Exception e) {
            e.printStackTrace();
            isAuthenticated = false;
        }
        return isAuthenticated;
    }

    /**
     * Non-blocking login. The URL check still throws on the caller's thread. The request itself
     * runs on RemoteRequest's service, outside this method's lock. Failures in the request or in
     * processing the response reach onFailure. Without a callback the outcome is discarded.
     */
    @Override
    public synchronized void authenticate(final FutureCallback<IAuthenticatable> futureCallback) {
        log.info("Authenticating");
        if (this.mAuthUrl == null) {
            throw new SilentRemoteRequestException("Authentication url needs to be set.");
        }
        ListenableFuture<IAuthenticatable> future = RemoteRequest.getService().submit(new Callable<IAuthenticatable>() {
            @Override
            public IAuthenticatable call() throws Exception {
                List<String> result = RemoteRequest.authenticate(mAuthUrl, mParams, mHeaders, mMethod);
                log.info("Logged in...");
                processLoginResult(result);
                // Returns the freshly deserialized user, because processLoginResult sets the flag
                // and the user before this runs.
                return AuthManager.this.getUser();
            }
        });
        if (futureCallback != null) {
            Futures.addCallback(future, futureCallback);
        }
    }

    /**
     * The flag is cleared only after the request returns without throwing. If it throws, the
     * manager stays authenticated. The user object is kept but hidden by getUser.
     */
    @Override
    public synchronized void deauthenticate() throws RemoteRequestException {
        log.info("Deauthenticating");
        if (this.mDeauthUrl == null) {
            throw new RemoteRequestException("Deauthentication url needs to be set.");
        }
        RemoteRequest.deauthenticate(mDeauthUrl);
        isAuthenticated = false;
    }

    /**
     * Non-blocking logout. The URL check throws on the caller's thread. The flag is cleared on the
     * worker thread only after the request succeeds.
     */
    @Override
    public synchronized void deauthenticate(final FutureCallback<Void> futureCallback) {
        log.info("Deauthenticating");
        if (this.mDeauthUrl == null) {
            throw new SilentRemoteRequestException("Deauthentication url needs to be set.");
        }
        ListenableFuture<Void> future = RemoteRequest.getService().submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                RemoteRequest.deauthenticate(mDeauthUrl);
                isAuthenticated = false;
                return null;
            }
        });
        if (futureCallback != null) {
            Futures.addCallback(future, futureCallback);
        }
    }

    /**
     * Lines are joined with no separator. An empty list yields an empty string, which is still
     * passed to deserialize. The held object must be a RemoteObject for the cast to work. The flag
     * and the user change only after deserialization and the roles check succeed, so a bad
     * response leaves the previous state untouched.
     */
    private void processLoginResult(List<String> result) throws JSONException, InstantiationException,
            IllegalAccessException {
        String input = "";
        for (String s : result) {
            input += s;
        }

        if (result.size() == 0) {
            log.info("The response returned should be a JSON response with attributes of the user.");
        } else {
            log.info("Logged in user: " + input);
        }

        IAuthenticatable user = (IAuthenticatable) ((RemoteObject) mAuthenticatableObject).deserialize(input);
        user.getRoles(); // Check whether this errors because the roles aren't present.
        synchronized (this) {
            isAuthenticated = true;
            mAuthenticatableObject = user;
        }
    }

    /**
     * Returns the held object only when the authenticated flag is true.
     */
    @Override
    public IAuthenticatable getUser() {
        return isAuthenticated ? mAuthenticatableObject : null;
    }

    @Override
    @Deprecated
    public IAuthenticatable getAuthenticatableObject() {
        return getUser();
    }

    @Override
    @Deprecated
    public void setAuthenticatableObject(IAuthenticatable authenticatableObject) {
        this.mAuthenticatableObject = authenticatableObject;
    }

    @Override
    public Boolean getIsAuthenticated() {
        return isAuthenticated;
    }
    
    /**
     * Sets the authentication state
     * 
     * @param authenticated
     * Boolean describing the current authentication state.  True if successfully authenticated, otherwise 
     * false.
     */
    public void setAuthenticated(Boolean authenticated) {
        synchronized (this) {
            isAuthenticated = authenticated;
        }
    }

    /**
     * The Builder is redirected to this instance, so the credentials go into this manager's params
     * rather than the registry's instance. Params accumulate, and entries from earlier calls stay
     * unless replaced by the same key.
     */
    @Override
    @Deprecated
    public synchronized Boolean authenticateUser(String username, String password) throws RemoteRequestException {
        log.info("Authenticating with username: " + username);
        Builder builder = new Builder(Config.getInstance().getAuthenticatableObjectClazz());
        builder.mAuthManager = this; // configure this instance
        builder.useBraneNiaAuth(username, password);
        return this.authenticate();
    }

    @Override
    @Deprecated
    public synchronized void authenticateUser(String username, String password,
            final FutureCallback<String> futureCallback) throws RemoteRequestException {
        log.info("Authenticating with username: " + username);
        Builder builder = new Builder(Config.getInstance().getAuthenticatableObjectClazz());
        builder.mAuthManager = this; // configure this instance
        builder.useBraneNiaAuth(username, password);
        // futureCallback must not be null: both paths call it. On success it always receives
        // "success", not the user.
        this.authenticate(new FutureCallback<IAuthenticatable>() {
            @Override
            public void onSuccess(IAuthenticatable user) {
                futureCallback.onSuccess(loginSuccessMessage);
            }

            @Override
            public void onFailure(Throwable throwable) {
                futureCallback.onFailure(throwable);
            }
        });
    }

    @Override
    @Deprecated
    public synchronized void authenticateUser(RemoteObject user, final FutureCallback<String> futureCallback)
            throws RemoteRequestException {
        log.info("Authenticating...");
        Builder builder = new Builder(Config.getInstance().getAuthenticatableObjectClazz());
        builder.mAuthManager = this; // configure this instance
        // Adds the user's exposed, non-null fields to the params before the request is sent.
        builder.useBraneNiaAuth(user);
        this.authenticate(new FutureCallback<IAuthenticatable>() {
            @Override
            public void onSuccess(IAuthenticatable user) {
                futureCallback.onSuccess(loginSuccessMessage);
            }

            @Override
            public void onFailure(Throwable throwable) {
                futureCallback.onFailure(throwable);
            }
        });
    }
    
    @Override
    @Deprecated
    public synchronized void deauthenticateUser(final FutureCallback<String> futureCallback) throws RemoteRequestException {
        this.deauthenticate(new FutureCallback<Void>() {
            @Override
            public void onSuccess(Void n) {
                futureCallback.onSuccess("success");
            }

            @Override
            public void onFailure(Throwable throwable) {
                futureCallback.onFailure(throwable);
            }
        });
    }

    /**
     * Checks run in this order. If the object has no role map, anyone is allowed. An
     * unauthenticated user is judged only by the unauthenticated role. An authenticated user is
     * allowed by the authenticated-without-role role, then by an empty map, then by any of the
     * user's roles. Example: object roles {"Manager": read only}, user roles containing "Manager":
     * READ returns true, DELETE throws. An empty map rejects unauthenticated users, because their
     * role lookup finds nothing.
     */
    @Override
    public Boolean isAuthorized(IAuthorizable objectRequiringAuthorization, AllowedAction action)
            throws UnauthorizedException {
        Map<String, Role> allowedRoles = objectRequiringAuthorization.getRoles();
        if (allowedRoles == null) {
            return true;
        }
        if (!getIsAuthenticated()) {
            Role unauthenticatedRole = allowedRoles.get(Role.UNAUTHENTICATED_DEFAULT);
            if (unauthenticatedRole == null || !unauthenticatedRole.getPermissionForAction(action)) {
                throw new UnauthorizedException("Requires authentication! The role " + Role.UNAUTHENTICATED_DEFAULT
                        + " does not grant ");
            }
            return true;
        }
        Role defaultRole = allowedRoles.get(Role.AUTHENTICATED_WITHOUT_ROLE_DEFAULT);
        if (defaultRole != null && defaultRole.getPermissionForAction(action)) {
            return true;
        }
        if (allowedRoles.isEmpty()) {
            return true;
        }
        // Check each of the user's roles against the allowed roles
        log.info("Allowed roles for object are: ");
        for (Map.Entry<String, Role> entry : allowedRoles.entrySet()) {
            log.info("role: " + entry.getKey());
            log.info("read: " + entry.getValue().getCanRead());
            log.info("create: " + entry.getValue().getCanCreate());
            log.info("update: " + entry.getValue().getCanUpdate());
            log.info("delete: " + entry.getValue().getCanDelete());
        }
        // A user whose role map is null is rejected, even though login already called getRoles.
        if (mAuthenticatableObject.getRoles() == null) {
            throw new UnauthorizedException("Not authorized! No roles on the authenticatable object are defined.");
        }
        for (Role requestedRole : mAuthenticatableObject.getRoles().values()) {
            log.info("Checking user role: " + requestedRole.getName());
            // Matches by the role's getName, not by the key in the user's map.
            Role roleToTest = allowedRoles.get(requestedRole.getName());
            if (roleToTest != null && roleToTest.getPermissionForAction(action)) {
                return true;
            }
        }
        throw new UnauthorizedException("Not authorized! There's no " + Role.AUTHENTICATED_WITHOUT_ROLE_DEFAULT
                + " or other roles available granting: " + action.name());
    }

    /**
     * Builds a throwaway instance with the no-arg constructor to read its roles. The class must
     * implement IAuthorizable; a ClassCastException is not caught here. Instantiation failures
     * become UnauthorizedException.
     */
    public Boolean isAuthorized(Class<? extends RemoteObject> clazz, AllowedAction action) throws UnauthorizedException {
        try {
            RemoteObject object = clazz.newInstance();
            return isAuthorized((IAuthorizable) object, action);
        } catch (InstantiationException e) {
            e.printStackTrace();
            throw new UnauthorizedException(e.getMessage(), e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new UnauthorizedException(e.getMessage(), e);
        }
    }

    @Override
    @Deprecated
    public Class<? extends RemoteObject> getAuthenticatableObjectClazz() {
        return mAuthenticatableObjectClazz;
    }

    @Override
    @Deprecated
    public void setAuthenticatableObjectClazz(Class<? extends RemoteObject> authenticatableObjectClazz) {
        this.mAuthenticatableObjectClazz = authenticatableObjectClazz;
        try {
            this.mAuthenticatableObject = (IAuthenticatable) this.mAuthenticatableObjectClazz.newInstance();
        } catch (Exception e) {
            // Ignored: the previous authenticatable object is kept
        }
    }

    /**
     * Utility class to build an AuthManager for local or deployed backend apps, or generic HTTP endpoints.
     * 
     */
    public static class Builder {

        /**
         * One AuthManager per class, shared by all Builders. Settings made through one Builder
         * persist and show up in every later Builder for the same class.
         */
        private static final Map<Class<? extends RemoteObject>, AuthManager> mAuthManagerInstances = new HashMap<Class<? extends RemoteObject>, AuthManager>();
        private Class<? extends RemoteObject> mClazz;
        private AuthManager mAuthManager;

        /**
         * Initializes the AuthManager.Builder with the default authenticatable object class from the config file.
         */
        public Builder() {
            this(Config.getInstance().getAuthenticatableObjectClazz());
        }

        /**
         * Initializes the AuthManager.Builder with a custom authenticatable object class.
         * 
         * @param clazz
         *            IAuthenticatable object that is used for authenticating.
         */
        public Builder(Class<? extends RemoteObject> clazz) {
            this.mClazz = clazz;
            // Enforce only one authManager per class
            if (mAuthManagerInstances.containsKey(mClazz)) {
                mAuthManager = mAuthManagerInstances.get(mClazz);
            } else {
                mAuthManager = new AuthManager();
                try {
                    // Any failure other than a wrong type is only printed. The manager is still
                    // registered, holding no template object, and later logins cannot deserialize.
                    this.mAuthManager.mAuthenticatableObject = (IAuthenticatable) mClazz.newInstance();
                } catch (java.lang.ClassCastException e) {
                    // Report a wrong auth class as a SilentRemoteRequestException rather than a ClassCastException.
                    throw new SilentRemoteRequestException("Auth object must be an instance of IAuthenticatable");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mAuthManagerInstances.put(mClazz, mAuthManager);
            }
        }

        /**
         * Sets up auth to a local or deployed backend app.
         * 
         * @param username
         * @param password
         * @return the AuthManager builder.
         */
        public Builder useBraneNiaAuth(String username, String password) {
            return useBraneNiaAuth(username, password, Config.getInstance().getAuthUsernameField(), Config
                    .getInstance().getAuthPasswordField());
        }

        /**
         * For auth endpoints with custom field names. Most users shouldn't have to rename auth fields.
         * 
         * @param username
         * @param password
         * @param usernameField
         * @param passwordField
         * @return the AuthManager builder.
         */
        public Builder useBraneNiaAuth(String username, String password, String usernameField, String passwordField) {
            // Field names come from the caller. The same key replaces an earlier value.
            mAuthManager.mParams.put(usernameField, username);
            mAuthManager.mParams.put(passwordField, password);
            // Stays in the headers for every later request made by this manager.
            mAuthManager.mHeaders.put("Content-type", "application/x-www-form-urlencoded");
            return this;
        }

        /**
         * Builds the auth parameters off a {@link RemoteObject}, by detecting declared fields that
         * are private and have {@link Expose} annotations.
         * 
         * @param object
         *            the object that you want the credentials from
         * @return the AuthManager builder.
         */
        public Builder useBraneNiaAuth(RemoteObject object) {
            return useBraneNiaAuth(object, true);
        }

        /**
         * Using a {@link RemoteObject}, obtains getters for declared fields that are private and have
         * {@link Expose} annotations.
         * 
         * @param object
         *            the object that you want the credentials from
         * @param underscoreFields
         *            whether to underscore the fields or not
         * @return the AuthManager builder.
         */
        public Builder useBraneNiaAuth(RemoteObject object, boolean underscoreFields) {
            // Only fields declared on the object's own class are read, not those inherited from
            // superclasses. Each must have a public getter named "get" plus the camelized field
            // name. Null values are skipped. Reflection failures are printed and the field is
            // skipped, so a missing getter silently drops a parameter.
            for (Field field : object.getClass().getDeclaredFields()) {
                if (field.getAnnotation(Expose.class) != null && Modifier.isPrivate(field.getModifiers())) {
                    try {
                        Method method = object.getClass().getMethod("get" + Inflector.camelize(field.getName(), true));
                        Object result = method.invoke(object);
                        if (result != null && field.getName() != null) {
                            String paramName = field.getName();
                            if (underscoreFields) {
                                paramName = Inflector.underscore(paramName);
                            }
                            mAuthManager.mParams.put(paramName, result.toString());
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
            }
            return this;
        }

        /**
         * Sets up HTTP auth
         * 
         * @param username
         * @param password
         * @return the AuthManager builder.
         */
        public Builder useBasicAuth(String username, String password) {
            String userpass = username + ":" + password;
            // Uses the platform default charset. Example: "user" and "pass" give "Basic
            // dXNlcjpwYXNz". Replaces any earlier Authorization header.
            String basicAuth = "Basic " + new String(Base64.encodeBase64(userpass.getBytes()));
            mAuthManager.mHeaders.put("Authorization", basicAuth);
            return this;
        }

        /**
         * Sets a custom http method.
         * 
         * @param method
         *            is a lowercase or uppercase string of the HTTP method desired.
         * @return the AuthManager builder.
         */
        public Builder setHttpMethod(String method) {
            // Stored as given, with no check that it names a real HTTP method.
            mAuthManager.mMethod = method;
            return this;
        }

        /**
         * Sets the authentication url for backend apps or custom endpoints.
         * 
         * @param authUrl
         *            for custom auth endpoints
         * @return the AuthManager builder.
         * @throws URISyntaxException
         */
        public Builder setAuthUrl(String authUrl) throws URISyntaxException {
            // A malformed string throws URISyntaxException, and the URL is left unchanged.
            return setAuthUrl(new URI(authUrl));
        }

        /**
         * Sets the authentication url for backend apps or custom endpoints.
         * 
         * @param authUrl
         *            for custom auth endpoints
         * @return the AuthManager builder.
         */
        public Builder setAuthUrl(URI authUrl) {
            mAuthManager.mAuthUrl = authUrl;
            return this;
        }


        /**
         * Sets the deauthentication url for backend apps or custom endpoints.
         * 
         * @param deauthUrl
         *            for custom deauth endpoints
         * @return the AuthManager builder.
         * @throws URISyntaxException
         */
        public Builder setDeauthUrl(String deauthUrl) throws URISyntaxException {
            return setDeauthUrl(new URI(deauthUrl));
        }

        /**
         * Sets the deauthentication url to backend apps or custom endpoints.
         * 
         * @param deauthUrl
         *            for custom deauth endpoints
         * @return the AuthManager builder.
         */
        public Builder setDeauthUrl(URI deauthUrl) {
            mAuthManager.mDeauthUrl = deauthUrl;
            return this;
        }

        /**
         * Add a new header field.
         * 
         * @param key
         *            the header key.
         * @param value
         *            the header value.
         * @return the AuthManager builder.
         */
        public Builder addHeader(String key, String value) {
            mAuthManager.mHeaders.put(key, value);
            return this;
        }

        /**
         * Add a new parameter field.
         * 
         * @param key
         *            the parameter key.
         * @param value
         *            the parameter value.
         * @return the AuthManager builder.
         */
        public Builder addParameter(String key, String value) {
            mAuthManager.mParams.put(key, value);
            return this;
        }

        /**
         * Return the configured AuthManager
         * 
         * @return the AuthManager
         */
        public AuthManager build() {
            // Returns the shared instance from the registry, not a copy. Each call returns the
            // same object.
            return mAuthManager;
        }
    }
}
