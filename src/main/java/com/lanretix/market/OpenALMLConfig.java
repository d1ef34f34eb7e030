package com.lanretix.market;

/**
 * 設定値を定義するクラスです。
 */
@SuppressWarnings("nls")
public class OpenALMLConfig {
    /**
     * スマートパスのパッケージ名を定義する定数です。
     */
    public static final String SMARTPASS_PACKAGE_NAME = "com.lanretix.android.smartpass";

    /**
     * マーケットのパッケージ名を定義する定数です。
     */
    public static final String MARKET_PACKAGE_NAME = "com.lanretix.market";
}
