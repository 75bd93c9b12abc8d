package com.branenia.sdk.acl;

import com.branenia.rails_droid.RemoteObject;
import com.branenia.rails_droid.RemoteRequestException;
import com.google.common.util.concurrent.FutureCallback;

/**
 * This interface specifies the contract that the AuthManager class will be using to perform authentication and
 * authorization. (authentication, deauthentication, and authorization)
 * It can be used to assist RemoteObjects in performing operations on backend apps (local or deployed).
 *
 */
public interface IAuthManager {

    /**
     * Authenticates with the configured parameters.
     * 
     * @return Whether authentication was successful or not
     * @throws RemoteRequestException
     */
    public Boolean authenticate() throws RemoteRequestException;

    /**
     * Nonblocking authentication for views.
     * 
     * @param futureCallback
     * The future callback object.
     */
    public abstract void authenticate(FutureCallback<IAuthenticatable> futureCallback);

    /**
     * Authenticate with the authManager with the username and password fields.
     * 
     * @param username
     * @param password
     * @return Whether authentication was successful or not
     * @throws RemoteRequestException
     */
    @Deprecated
    public Boolean authenticateUser(String username, String password) throws RemoteRequestException;

    /**
     * Authenticate with the authManager with the current user fields.
     * 
     * @param user
     * @throws RemoteRequestException
     */
    @Deprecated
    public abstract void authenticateUser(RemoteObject user, FutureCallback<String> futureCallback)
            throws RemoteRequestException;

    /**
     * Authenticate with the authManager with the username and password fields.
     */
    @Deprecated
    public abstract void authenticateUser(String username, String password, FutureCallback<String> futureCallback)
            throws RemoteRequestException;

    /**
     * Deauthenticate 
     * 
     * @param futureCallback
     * The future callback object.
     */
    public abstract void deauthenticate(FutureCallback<Void> futureCallback);

    /**
     * Deauthenticates the current user.
     * 
     * @throws RemoteRequestException
     *             {@link RemoteRequestException}
     */
    public abstract void deauthenticate() throws RemoteRequestException;
    
    /**
     * Deprecated form of deauthenticate whose callback receives a String instead of Void.
     */
    @Deprecated
    public abstract void deauthenticateUser(FutureCallback<String> futureCallback) throws RemoteRequestException;

    /**
     * Deprecated. getUser returns the current user.
     */
    @Deprecated
    public abstract IAuthenticatable getAuthenticatableObject();

    /**
     * Deprecated. Sets the object held as the authenticatable object. In AuthManager this is also
     * the object the next login response is deserialized with.
     */
    @Deprecated
    public abstract void setAuthenticatableObject(IAuthenticatable authenticatableObject);

    /**
     * Check to see if the user has authenticated.
     * 
     * @return Boolean whether user has been authenticated or not.
     */
    public Boolean getIsAuthenticated();

    /**
     * Check to see if the user is authorized to conduct a particular action for an IAuthorizable object.
     * 
     * @param objectRequiringAuthorization
     *            the object requiring authorization the action.
     * @param action
     *            the action to be performed (see {@link AllowedAction} for available actions).
     * @return Boolean whether user has been authorized or not
     * @throws UnauthorizedException
     */
    public Boolean isAuthorized(IAuthorizable objectRequiringAuthorization, AllowedAction action)
            throws UnauthorizedException;

    /**
     * Deprecated. Returns the RemoteObject class used as the authenticatable object.
     */
    @Deprecated
    public abstract Class<? extends RemoteObject> getAuthenticatableObjectClazz();

    /**
     * Deprecated. In AuthManager this also instantiates the class as the new authenticatable
     * object, keeping the old one if instantiation fails.
     */
    @Deprecated
    public abstract void setAuthenticatableObjectClazz(Class<? extends RemoteObject> authenticatableObjectClazz);

    /**
     * Get the current user as an IAuthenticatable.
     */
    IAuthenticatable getUser();

}
