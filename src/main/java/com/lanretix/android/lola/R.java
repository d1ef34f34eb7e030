package com.lanretix.android.lola;

public final class R {

  public static final class style {
  }
}
