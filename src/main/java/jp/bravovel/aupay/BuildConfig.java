package jp.bravovel.aupay;

/**
 * The SDK's build constants, as the Android build generates them for a release build of the
 * library with no product flavor.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "jp.bravovel.aupay";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
}
