/*
 * Asks the remote data source for an RSA key from the given key, num and userId, and wraps the
 * reply in Output.
 */
package com.zalleto.smartpass.player.domain.playlog

import com.zalleto.smartpass.player.core.data.PlayLogRepositoryImpl
import com.zalleto.smartpass.player.core.model.BVOTTError
import com.zalleto.smartpass.player.core.model.Result

class GetRSAKeyUseCase(
    private val repository: PlayLogRepositoryImpl,
) {
    sealed class Output {
        data class Success(val key : String) : Output()
        data class Error(val error: BVOTTError) : Output()
    }

    suspend operator fun invoke(
        key: String,
        num: String,
        userId: String,
    ): Output {
        val userResult = repository.remoteDataSource.getRSAKey(key, num, userId)
        // A null error becomes an empty-message error, and success data must be a String or the
        // cast throws.
        return when (userResult) {
            is Result.Error<*> -> Output.Error(userResult.error ?: BVOTTError(""))
            is Result.Success<*> -> Output.Success(userResult.data as String)
        }
    }

}
