package com.branenia.sdk.acl;

import java.util.Map;

/**
 * The IAuthenticatable interface forces implementing RemoteObjects to implement getRoles and setRoles to be able to be used as auth objects
 * with the auth layer.
 *
 */

public interface IAuthenticatable {
    /**
     * Get an object's roles.
     */
    Map<String, Role> getRoles();

    /**
     * Set an object's roles.
     */
    void setRoles(Map<String, Role> roles);
}
