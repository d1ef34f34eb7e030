package com.lanretix.smartpass.repository

import android.graphics.Bitmap

/**
 * deleteImage and computeImageId do not suspend, so callers may use them outside a coroutine.
 */
interface JackImageRepository {
    /**
     * ビットマップをJACK用画像として保存
     *
     * @param bitmap 保存するビットマップ
     * @return 画像ID
     */
    suspend fun saveBitmap(bitmap: Bitmap): JackImageId

    /**
     * 画像IDから画像を読み込み
     *
     * @param imageId 画像ID
     * @return 画像データ、画像が存在しない場合はnull
     */
    suspend fun loadImage(imageId: JackImageId): ByteArray?

    /**
     * 画像IDの存在確認
     *
     * @param imageId 画像ID
     * @return 画像が存在する場合はtrue
     */
    suspend fun hasImage(imageId: JackImageId): Boolean

    /**
     * 画像を削除
     *
     * @param imageId 画像ID
     */
    fun deleteImage(imageId: JackImageId)

    /**
     * ビットマップから画像IDの文字列を計算
     *
     * @param bitmap 計算対象のビットマップ
     * @return 画像IDの文字列
     */
    fun computeImageId(bitmap: Bitmap): String

    /**
     * An empty companion lets extension members attach as JackImageRepository.Companion.
     */
    companion object
}
