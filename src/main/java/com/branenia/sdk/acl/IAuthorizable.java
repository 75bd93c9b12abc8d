package com.branenia.sdk.acl;

import java.util.Map;

/**
 * The IAuthorizable interface forces implementing RemoteObjects to implement getRoles to be able to be checked
 * for authorization by the auth layer.
 *
 */
public interface IAuthorizable {
    /**
     * Get an IAuthorizable object's roles.
     */
    Map<String, Role> getRoles();
}
