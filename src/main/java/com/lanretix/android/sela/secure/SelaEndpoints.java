/*
 * Holds the error-link base URL that SELa.initialize sets and SelaRequestHandler reads.
 */
package com.lanretix.android.sela.secure;

/**
 * <p>
 * このクラスはSELaライブラリ内部で使う
 */
public abstract class SelaEndpoints {
    public static String baseUrl;
}
