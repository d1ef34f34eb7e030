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
     * @param id 画像IDの文字列
     * @return 画像、画像が存在しない場合はnull
     */
    suspend fun loadImage(id: String): Bitmap?
    /**
     * 画像IDから保存済みのビットマップを読み込み
     *
     * @param id 画像ID
     * @return 画像、画像が存在しない場合はnull
     */
    suspend fun loadBitmap(id: JackImageId): Bitmap?
    /**
     * 保存済みの画像を削除し、削除できたかを返す
     *
     * @param imageId 画像ID
     * @return 画像を削除した場合はtrue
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
