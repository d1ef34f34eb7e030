/*
 * Adapts onClick to a plain () -> Unit so it can be passed wherever a no-argument callback is
 * expected.
 */
package com.lanretix.smartpass.ui.news

/**
 * kind は呼び出し元の種別で、いずれの場合も onClick を実行する
 */
class ClickListener(
    private val onClick: () -> Unit,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> onClick()
            1 -> onClick()
            else -> onClick()
        }
    }
}
