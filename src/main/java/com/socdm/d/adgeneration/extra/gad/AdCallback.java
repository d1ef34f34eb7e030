package com.socdm.d.adgeneration.extra.gad;

/**
 * 広告のコールバックを定義するインターフェースです
 * The interface that defines the callback of the ad
 */
public interface AdCallback {
}
