package com.lanretix.android.sela.secure;

/**
 * R ClassはSELaライブラリ用のリソースのクラスです。
 */
public final class R {
    private R() {}
}
