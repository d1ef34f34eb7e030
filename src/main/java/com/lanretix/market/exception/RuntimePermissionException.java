/*
 * AppException subtype whose constructors either set nothing or store the given text as
 * messageStr.
 */
package com.lanretix.market.exception;

public class RuntimePermissionException extends AppException {
  public RuntimePermissionException() {
    super();
  }

  public RuntimePermissionException(String detailMessage) {
    super(detailMessage);
  }
}
