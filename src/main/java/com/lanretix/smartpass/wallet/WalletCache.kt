/*
 * Stores one wallet inquiry result in AppPreferences as a timestamped WalletCacheData and reads it
 * back, with every method running on the injected dispatcher. save turns each result kind into a
 * cache entry or null, clear writes null, and load returns the stored entry or null.
 */
package com.lanretix.smartpass.wallet

import com.lanretix.smartpass.di.AppModule
import com.lanretix.smartpass.preferences.AppPreferences
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

@Singleton
class WalletCache @Inject constructor(
    private val appPrefs: AppPreferences,
    @Named(AppModule.DISPATCHER_DEFAULT_NAME) private val dispatcher: CoroutineDispatcher,
) {
    suspend fun clear() {
        withContext(dispatcher) {
            appPrefs.setWalletCache(null)
        }
    }

    suspend fun save(result: WalletInquiryResult, now: Long) {
        withContext(dispatcher) {
            // Invalid and NotLogin map to null, so saving either of them erases any earlier cache,
            // just as clear does.
            val cache = when (result) {
                WalletInquiryResult.Invalid,
                WalletInquiryResult.NotLogin,
                     -> null

                WalletInquiryResult.Legal -> WalletCacheData(
                    time = now,
                    isLegal = true,
                )

                WalletInquiryResult.CannotUsePoint -> WalletCacheData(
                    time = now,
                    cannotUsePoint = true,
                )

                is WalletInquiryResult.Success -> WalletCacheData(
                    time = now,
                    useableCmnPoint = result.auIdPoint,
                    useableAuIdPoint = result.pontaPoint,
                    useableLtdPoint01 = result.auMarketPoint,
                    isPontaLink = result.pontaLink,
                )
            }

            // Success.totalPoint is not stored, and toInquiryResult recomputes it from the saved
            // fields.
            appPrefs.setWalletCache(cache)
        }
    }

    suspend fun load(): WalletCacheData? {
        return withContext(dispatcher) {
            /**
            * エクセプトを捕らえ読み出し失敗とする
            */
            try {
                appPrefs.getWalletCache()
            } catch (e: Exception) {
                // Callers cannot tell an unreadable entry from a missing one, because both come
                // back as null.
                null
            }
        }
    }
}
