package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult

/**
 * Each call reports its outcome through ApiResult, never by throwing.
 */
interface FavoriteRepository {
    suspend fun addFavorite(shopId: Long): ApiResult<Unit>
    suspend fun removeFavorite(shopId: Long): ApiResult<Unit>
    suspend fun getFavorites(): ApiResult<List<NearbyShop>>
}
