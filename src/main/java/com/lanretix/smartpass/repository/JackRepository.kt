package com.lanretix.smartpass.repository

/**
 * JACK リポジトリインターフェース
 *
 * JACK 機能の有効/無効状態の更新および状態のリフレッシュを行います。
 */
interface JackRepository {
    /**
     * JACK 機能の有効/無効状態を更新する
     *
     * @param enabled JACK 機能を有効にする場合は true、無効にする場合は false
     */
    suspend fun updateEnabled(enabled: Boolean): Boolean

    /**
     * JACK の状態を最新の情報に更新する
     */
    suspend fun refresh()
}
