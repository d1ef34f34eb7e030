package com.socdm.d.adgeneration.extra.gad;

/**
 * 全画面広告のコールバックを定義するインターフェースです
 * The interface that defines  the callback of the full screen advertisement.
 */
public interface AdFullScreenContentCallback {
}
