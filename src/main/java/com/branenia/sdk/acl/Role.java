package com.branenia.sdk.acl;

import com.google.gson.annotations.Expose;

import java.util.Collections;
import java.util.List;

/**
 * The Role class is a basic class for a user's role such as a manager or an intern.
 * 
 * Various actions like read, create, update and delete can be assigned to various roles for cross checking against what application functionality is available to the user.
 * Functionality is either allowed or restricted by a series of booleans that determine which roles have permission.
 * 
 * More detailed field permissions can also be set.
 *
 */
public class Role {

    @Expose private String name;

    /**
     * Permissions default to false, so a Role built with only a name grants nothing.
     */
    @Expose private Boolean canRead = false;

    @Expose private Boolean canCreate = false;

    @Expose private Boolean canUpdate = false;
    
    @Expose private Boolean canDelete = false;

    /**
     * The field lists stay null unless given to the full constructor. They are read-only views, so
     * later changes to the caller's list still show through.
     */
    private List<String> readableFields;

    private List<String> writableOnCreateFields;

    private List<String> writableOnUpdateFields;

    /**
     * AuthManager.isAuthorized looks up these names as keys in an object's role map.
     */
    public static final String UNAUTHENTICATED_DEFAULT = "unauthenticated";
    public static final String AUTHENTICATED_WITHOUT_ROLE_DEFAULT = "Authenticated Without Role Default";

    public Role(String name) {
        this.name = name;
        this.canRead = false;
        this.canCreate = false;
        this.canUpdate = false;
        this.canDelete = false;
    }

    /**
     * Arguments should be non-null. getPermissionForAction returns them unchanged, and callers
     * test the result as a boolean.
     */
    public Role(String name, Boolean canRead, Boolean canCreate, Boolean canUpdate, Boolean canDelete) {
        this.name = name;
        this.canRead = canRead;
        this.canCreate = canCreate;
        this.canUpdate = canUpdate;
        this.canDelete = canDelete;
    }

    public Role(String name, Boolean canRead, Boolean canCreate, Boolean canUpdate, Boolean canDelete,
            List<String> readableFields, List<String> writableOnCreateFields, List<String> writableOnUpdateFields) {
        this.name = name;
        this.canRead = canRead;
        this.canCreate = canCreate;
        this.canUpdate = canUpdate;
        this.canDelete = canDelete;
        if (readableFields != null) {
            this.readableFields = Collections.unmodifiableList(readableFields);
        }
        if (writableOnCreateFields != null) {
            this.writableOnCreateFields = Collections.unmodifiableList(writableOnCreateFields);
        }
        if (writableOnUpdateFields != null) {
            this.writableOnUpdateFields = Collections.unmodifiableList(writableOnUpdateFields);
        }
    }

    public String getName() {
        return name;
    }

    public Boolean getCanRead() {
        return canRead;
    }

    public Boolean getCanCreate() {
        return canCreate;
    }

    public Boolean getCanUpdate() {
        return canUpdate;
    }
    
    public Boolean getCanDelete() {
        return canDelete;
    }

    public List<String> getReadableFields() {
        return readableFields;
    }

    public List<String> getWritableOnCreateFields() {
        return writableOnCreateFields;
    }

    public List<String> getWritableOnUpdateFields() {
        return writableOnUpdateFields;
    }
    
    /**
     * A null action throws NullPointerException at the switch. The default branch is reached by no
     * current constant.
     */
    public Boolean getPermissionForAction(AllowedAction action) {
        Boolean permission;
        switch (action) {
            case CREATE:
                permission = getCanCreate();
                break;
            case UPDATE:
                permission = getCanUpdate();
                break;
            case READ:
                permission = getCanRead();
                break;
            case DELETE:
                permission = getCanDelete();
                break;
            default: permission = false;
        }
        return permission;
    }
}
