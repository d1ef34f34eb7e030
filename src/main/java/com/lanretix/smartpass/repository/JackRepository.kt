package com.lanretix.smartpass.repository

import com.lanretix.smartpass.core.model.Jack

/**
 * JACK リポジトリインターフェース
 *
 * JACK 機能の有効/無効状態の更新および状態のリフレッシュを行います。
 */
interface JackRepository {
    /**
     * JACK のテーマを取得する
     *
     * @param force API から取得する場合は true、保存済みのテーマを使う場合は false
     * @return 期間内のテーマ、無い場合は null
     */
    suspend fun updateEnabled(force: Boolean): Jack.Theme?

    /**
     * 保存済みの JACK の情報を破棄する
     */
    suspend fun refresh()
}
