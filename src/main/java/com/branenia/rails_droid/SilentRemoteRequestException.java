/*
 * Unchecked counterpart of RemoteRequestException with the same status and cause handling, so
 * callers need not declare it. BaseRestClient.authenticate throws it when the method name is
 * neither "POST" nor "GET".
 */
package com.branenia.rails_droid;

public class SilentRemoteRequestException extends RuntimeException {
  private static final long serialVersionUID = 1L;
  
  /**
   * Set to -1 by the two constructors that take no status.
   */
  private final int statusCode;
  
  public SilentRemoteRequestException(final String msg) {
    super(msg);
    this.statusCode = -1;
  }
  
  public SilentRemoteRequestException(final String msg, final int statusCode) {
    super(msg);
    this.statusCode = statusCode;
  }
  
  public SilentRemoteRequestException(final String msg, final int statusCode, final Throwable cause) {
    super(msg);
    super.initCause(cause);
    this.statusCode = statusCode;
  }
  
  public SilentRemoteRequestException(final String msg, final Throwable cause) {
    super(msg);
    super.initCause(cause);
    this.statusCode = -1;
  }
  
  public int getStatusCode() {
    return this.statusCode;
  }
}
