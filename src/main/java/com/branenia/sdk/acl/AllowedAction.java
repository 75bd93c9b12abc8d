package com.branenia.sdk.acl;

/**
 * This enum defines which actions can be performed on an object associated with a role.
 * 
 */
public enum AllowedAction {

    /**
     * Defines whether the object can be accessed.
     */
    READ,
    /**
     * Defines whether the object can be created.
     */
    CREATE,
    /**
     * Defines whether the object can be updated.
     */
    UPDATE,
    /**
     * Defines whether the object can be deleted.
     */
    DELETE;
}
