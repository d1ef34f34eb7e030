package com.lanretix.android.kpplib;

/**
 *  SDKリクエストレスポンス
 */
public final class KppLibResponse {
}
