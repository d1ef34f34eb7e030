/*
 * Exposes the library's public static entry points and forwards them to the shared
 * auIdLoginLOLaInternal singleton. Each method locks that singleton and throws
 * IllegalStateException until a successful initialize has set its initialized flag. It then turns
 * null, empty or oversized arguments into an error Result tagged with a two-character detail
 * string, and otherwise delegates to the Command held by the singleton. Result and SecureString
 * carry outcomes back, and the callback interfaces receive asynchronous token and login results.
 */
package com.lanretix.android.lola;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.lanretix.android.lola.client.auIdLoginLOLaInternal;
import com.lanretix.android.lola.client.command.Command;
import com.lanretix.android.lola.client.result.ResultConstants;
import com.lanretix.android.lola.client.wrapper.SecureWrapper;
import com.lanretix.android.lola.secure.LOLaApi;
import com.lanretix.android.lola.secure.exception.LOLaException;

public class auIdLoginLOLa {
  /**
   * Same object as auIdLoginLOLaInternal.instance; that class's methods are synchronized on this
   * object too, so facade calls and its synchronized methods exclude each other.
   */
  public static final auIdLoginLOLaInternal instance;

  static {
    auIdLoginLOLaInternal internal = auIdLoginLOLaInternal.instance;
    synchronized (auIdLoginLOLaInternal.class) {
      instance = auIdLoginLOLaInternal.instance;
    }
  }

  public static Result clearLocalData() {
    auIdLoginLOLaInternal internal = instance;
    synchronized (internal) {
      if (!internal.initialized) {
        throw new IllegalStateException("auIdLoginLola is not initialized");
      }
      return internal.command.clearLocalData();
    }
  }

  public static Result requestAuthToken(@NonNull AuthTokenCallback authTokenCallback) {
    auIdLoginLOLaInternal internal = instance;
    synchronized (internal) {
      if (!internal.initialized) {
        throw new IllegalStateException("auIdLoginLola is not initialized");
      }
      // The @NonNull annotation is not enforced at runtime, so a null callback is caught here and
      // reported with detail "03" instead of reaching Command.
      if (authTokenCallback != null) {
        return internal.command.requestAuthToken(authTokenCallback);
      }
      return ResultConstants.syncOkCode1.toLoginResult("03");
    }
  }

  public static class SecureString {
    public final String value;
    public final Result result;

    public SecureString(Result result, String value) {
      this.value = value;
      this.result = result;
    }
  }

  /**
   * Takes the singleton lock and then the Command lock, the same order getButton uses; while
   * command.running is true it returns a SecureString with a null value and detail "09" instead of
   * reading from the wrapper.
   */
  public static SecureString getSecureValue() {
    auIdLoginLOLaInternal internal = instance;
    synchronized (internal) {
      if (!internal.initialized) {
        throw new IllegalStateException("auIdLoginLola is not initialized");
      }
      Command command = internal.command;
      synchronized (command) {
        if (command.running) {
          return new SecureString(ResultConstants.syncStatus5.toLoginResult("09"), null);
        }
        return command.wrapper.fetchSecureString();
      }
    }
  }

  public static Result requestRefreshedToken(@NonNull AuthTokenCallback authTokenCallback) {
    auIdLoginLOLaInternal internal = instance;
    synchronized (internal) {
      if (internal.initialized) {
        // A null callback is answered with detail "05"; the refresh itself is left to Command.
        return authTokenCallback == null ? ResultConstants.syncOkCode1.toLoginResult("05") : internal.command.refreshAuthToken(authTokenCallback);
      }
      throw new IllegalStateException("auIdLoginLola is not initialized");
    }
  }

  /**
   * Answers false both when the wrapper has no LOLaApi yet and when asking the API throws
   * LOLaException, so callers cannot tell a missing token from a failed check.
   */
  public static boolean hasRefreshToken() {
    auIdLoginLOLaInternal internal = instance;
    boolean hasRefreshToken;
    synchronized (internal) {
      if (!internal.initialized) {
        throw new IllegalStateException("auIdLoginLola is not initialized");
      }
      SecureWrapper wrapper = internal.command.wrapper;
      try {
        LOLaApi lolaApi = wrapper.api;
        if (lolaApi != null) {
          hasRefreshToken = lolaApi.hasRefreshToken();
          String.valueOf(hasRefreshToken);
        } else {
          hasRefreshToken = false;
        }
      } catch (LOLaException e) {
        e.getMessage();
        hasRefreshToken = false;
      }
      String.valueOf(hasRefreshToken);
    }
    return hasRefreshToken;
  }

  /**
   * Takes over another kit's credential. Null or empty arguments yield detail "04".
   */
  public static Result importAstCredential(@NonNull String tokenType, @NonNull String token,
                                           @NonNull AuthTokenCallback authTokenCallback) {
    auIdLoginLOLaInternal internal = instance;
    synchronized (internal) {
      if (!internal.initialized) {
        throw new IllegalStateException("auIdLoginLola is not initialized");
      }
      if (authTokenCallback == null || tokenType == null || tokenType.isEmpty() || token == null || token.isEmpty()) {
        return ResultConstants.syncOkCode1.toLoginResult("04");
      }
      return internal.command.importAstCredential(tokenType, token, authTokenCallback);
    }
  }

  public static Result sendMessage(@NonNull String message) {
    auIdLoginLOLaInternal internal = instance;
    synchronized (internal) {
      if (!internal.initialized) {
        throw new IllegalStateException("auIdLoginLola is not initialized");
      }
      if (message == null) {
        return ResultConstants.syncOkCode1.toLoginResult("08");
      }
      // The limit counts encoded bytes, not characters: with Android's UTF-8 default, 4000
      // three-byte characters make exactly 12000 bytes and are stored, while 4001 make 12003 and
      // get detail "08".
      return message.getBytes().length > 12000 ? ResultConstants.syncOkCode1.toLoginResult("08") : internal.command.storeSecureString(message);
    }
  }

  /**
   * Outcome of a call; auIdLoginLOLaInternal.initialize treats code 0 as success and only then
   * marks the library initialized.
   */
  public static class Result {
    public final int code;
    public final String message;

    public Result(int code, String message) {
      this.code = code;
      this.message = message;
    }
  }

  public interface AuthTokenCallback {
    void onFailure(Result result);

    void onSuccess(String accessToken, long expiresIn, String idToken, String bravovelToken, String bravovelUrl);
  }

  public static class AuthTokenParam {
  }

  public interface OnForegroundCallback {
  }

  public interface OidcCallback {
    void onFailure(Result result);

    void onSuccess(Uri uri);
  }

  /**
   * Caller's login options, handed by both auIdLoginLOLaInternal login methods to
   * OidcHelper.applyLoginOptions; both fields start as null.
   */
  public static class OidcParam {
    public String nonce = null;
    public String state = null;
  }

  public interface PrepareCallback {
  }

  public static class ImageButton {
  }
}
