package com.branenia.sdk.acl;

import com.branenia.rails_droid.RemoteRequestException;

/**
 * Exception indicating that the user is not authorized to perform the action that they want to perform on the object in question.
 *
 */
public class UnauthorizedException extends RemoteRequestException {

    private static final long serialVersionUID = 1L;

    public UnauthorizedException(String message) {
        super(message);
    }

    /**
     * The cause is attached with initCause after construction. initCause may be called only once
     * per exception.
     */
    public UnauthorizedException(String message, Throwable cause) {
        super(message);
        super.initCause(cause);
    }

}
