/*
 * Declares adding, removing and listing the user's favorite contents by id, with each result
 * wrapped in ApiResult.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.Contents

interface FavoriteRepository {
    suspend fun addFavorite(id: Long): ApiResult<Unit>
    suspend fun removeFavorite(id: Long): ApiResult<Unit>
    suspend fun getFavorites(): ApiResult<List<Contents>>
}
