package com.lanretix.android.kpplib;

/**
 * SDKリクエストクリエントクラス
 */
public final class KppLibClient {
}
