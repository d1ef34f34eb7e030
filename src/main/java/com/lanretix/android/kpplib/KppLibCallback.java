package com.lanretix.android.kpplib;

/**
 * SDK呼び出しAPIコールバック
 */
public interface KppLibCallback {
}
