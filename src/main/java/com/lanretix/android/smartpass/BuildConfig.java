package com.lanretix.android.smartpass;

/**
 * The app's build constants (the build tool would generate this class).
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lanretix.android.smartpass";
  public static final String BUILD_TYPE = "release";
}
