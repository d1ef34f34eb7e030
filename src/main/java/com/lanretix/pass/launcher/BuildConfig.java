package com.lanretix.pass.launcher;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.lanretix.pass.launcher";
  public static final String BUILD_TYPE = "release";
}
