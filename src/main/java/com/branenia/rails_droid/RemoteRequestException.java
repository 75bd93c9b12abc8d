/*
 * Checked exception for a failed remote request that also carries an HTTP status code.
 * Constructors that take no status store -1, and those that take a cause attach it through
 * initCause after the message is set.
 */
package com.branenia.rails_droid;

public class RemoteRequestException extends Exception {
  private static final long serialVersionUID = 1L;
  
  /**
   * The status -1 means no status was passed to the constructor.
   */
  private final int statusCode;
  
  public RemoteRequestException(final String msg) {
    super(msg);
    this.statusCode = -1;
  }
  
  public RemoteRequestException(final String msg, final int statusCode) {
    super(msg);
    this.statusCode = statusCode;
  }
  
  public RemoteRequestException(final String msg, final int statusCode, final Throwable cause) {
    super(msg);
    super.initCause(cause);
    this.statusCode = statusCode;
  }
  
  public RemoteRequestException(final String msg, final Throwable cause) {
    super(msg);
    super.initCause(cause);
    this.statusCode = -1;
  }
  
  public int getStatusCode() {
    return this.statusCode;
  }
}
