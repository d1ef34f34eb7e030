package com.lanretix.pass.launcher.common

/**
 * 役務の種類
 */
enum class HandlingType {
    /** 認証 */
    Authentication,
    /** データ削除 */
    DeleteData,
    /** 解除 */
    Cancel,
    /** テキスト表示 */
    DisplayText,
    /** その他 */
    Other;

    /**
     * The empty companion allows extension functions to be declared on HandlingType.
     */
    companion object
}
