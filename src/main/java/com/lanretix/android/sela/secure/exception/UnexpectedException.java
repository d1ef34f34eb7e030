/*
 * Exception that carries a category code and a detail code. Each constructor either takes a
 * message or wraps a cause, and the two-argument forms set detailCode to -1.
 */
package com.lanretix.android.sela.secure.exception;

public class UnexpectedException extends SELaException {
  public static final int ERR_LINK = 1;
  public static final int ERR_CANT_ACCESS = 2;
  public static final int ERR_INTERNAL = 99;

  public final int code;

  public final int detailCode;

  public int getCode() {
    return code;
  }

  public int getDetailCode() {
    return detailCode;
  }

  public UnexpectedException(int code, String message) {
    // For example, (ERR_LINK, "no link") gives code 1 and detailCode -1.
    this(code, -1, message);
  }

  public UnexpectedException(int code, Throwable cause) {
    this(code, -1, cause);
  }

  public UnexpectedException(int code, int detailCode, String message) {
    super(message);
    this.code = code;
    this.detailCode = detailCode;
  }

  public UnexpectedException(int code, int detailCode, Throwable cause) {
    super(cause);
    this.code = code;
    this.detailCode = detailCode;
  }
}
