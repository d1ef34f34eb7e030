/*
 * Callback for a chosen error action, receiving the enum paired with its label.
 */
package com.obbedex.bvott.playback.ui.mobile.error

interface OnErrorActionClickedListener {

    /**
     * エラーアクションが選択された際に呼び出されます。
     *
     * @param action 選択されたアクションの列挙値（例：リトライ、終了など）
     */
    fun onErrorActionClicked(action: Enum<*>)
}
