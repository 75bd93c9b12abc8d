/*
 * Remote request failure whose status is always 401, built with a message and cause.
 */
package com.branenia.rails_droid;

public class UnauthorizedException extends RemoteRequestException {
  private static final long serialVersionUID = 1L;
  
  public UnauthorizedException(final String msg, final Throwable cause) {
    super(msg, 401, cause);
  }
}
