package com.lanretix.smartpass.ui;

public final class R {
  public static final class string {
}
}
