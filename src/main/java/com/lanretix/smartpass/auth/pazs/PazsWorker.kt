/*
 * Reports the device advertising ID to the server along with the acst cookie value, once per
 * distinct pair. doWork reads the cookie, fetches the advertising ID on the injected dispatcher,
 * and stops if either value is missing or ad tracking is limited. It then compares the pair with
 * the one held in PazsStore, sends it, and saves it. The pair is saved only after a send succeeds,
 * so a failed send leaves the old pair in place and a later run sends it again.
 */
package com.lanretix.smartpass.auth.pazs

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.lanretix.pass.launcher.common.AppCookieManager
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.pazs.PazsApi
import com.lanretix.smartpass.di.AppModule
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import javax.inject.Named
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import timber.log.Timber

@HiltWorker
internal class PazsWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters,
    private val api: PazsApi,
    private val cookieManager: AppCookieManager,
    @Named(AppModule.DISPATCHER_DEFAULT_NAME)
    private val dispatcher: CoroutineDispatcher,
    private val pazsStore: PazsStore
) : CoroutineWorker(appContext, params) {
    override suspend fun doWork(): Result {
        val acst = cookieManager.getAcst()
        // With no cookie there is nothing to link the ID to, and success ends the job without a
        // retry.
        if (acst.isNullOrEmpty()) {
            return Result.success()
        }

        val ads = try {
            // getAdvertisingIdInfo blocks, so it runs on the injected dispatcher rather than on
            // the worker's own context.
            withContext(dispatcher) {
                AdvertisingIdClient.getAdvertisingIdInfo(applicationContext)
            }
        } catch (t: Throwable) {
            Timber.e(t)
            return Result.failure()
        }
        if (ads.isLimitAdTrackingEnabled) {
            return Result.success()
        }
        val adid = ads.id ?: return Result.success()

        // The last sent "acst_adid" pair is stored so the same pair is not sent again
        val newACSTWithADID = acst + "_" + adid
        val acstPlus = pazsStore.loadAcstPlusAdvertisingId()
        if (newACSTWithADID == acstPlus) {
            return Result.success()
        }

        try {
            api.sendAdvertisingId(acst, adid)
        } catch (e: SmartpassApiException) {
            Timber.e(e)
            // Only a lost connection asks WorkManager to retry, and any other API error ends the
            // job as failed.
            return when (e) {
                is SmartpassApiException.NetworkNotConnected -> Result.retry()
                else -> Result.failure()
            }
        }

        try {
            pazsStore.saveAcstPlusAdvertisingId(newACSTWithADID)
        } catch (e: SmartpassApiException) {
            Timber.e(e)
            return when (e) {
                is SmartpassApiException.NetworkNotConnected -> Result.retry()
                else -> Result.failure()
            }
        }
        return Result.success()
    }

    companion object
}
