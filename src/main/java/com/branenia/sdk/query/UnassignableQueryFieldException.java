package com.branenia.sdk.query;

/**
 * Thrown when a query parameter cannot be assigned: the field is marked unassignable, or, in strict
 * query-field mode, the scope has no such field. It is unchecked so that QueryScopeBuilder.build()
 * lets it reach the caller of query / queryInBackground instead of sending the query without it.
 */
public class UnassignableQueryFieldException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public UnassignableQueryFieldException(String message) {
        super(message);
    }
}
