/*
 * Reports to the server, through OpoRepository, whether this app can show push notifications, and
 * then syncs the provisioning state with the kpp2 library using the stored ID token. doWork first
 * works out the permission from the system settings. It returns early when the saved preference
 * already matches that permission. It then needs an access token to call fetchOpo. Only after the
 * server accepts the report does it reach the provisioning step. The result of the provisioning
 * step never changes the worker's outcome. enqueue schedules the worker as unique work, so a new
 * request replaces an older one.
 */
package com.lanretix.smartpass.worker

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.text.TextUtils
import androidx.core.app.NotificationManagerCompat
import androidx.hilt.work.HiltWorker
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.lanretix.android.kpp2lib.Kpp2LibClient
import com.lanretix.android.kpp2lib.internal.Constants
import com.lanretix.android.kpp2lib.internal.task.TaskProvisioning
import com.lanretix.android.kpp2lib.internal.util.LogUtil
import com.lanretix.pass.launcher.common.LoginManager
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.push.PushChannel
import com.lanretix.smartpass.repository.OpoRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import timber.log.Timber

@HiltWorker
class OpoPushPermissionWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters,
    private val opoRepository: OpoRepository,
    private val loginManager: LoginManager,
    private val appPrefs: AppPreferences
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {

        // From Android O onward, the app-wide switch is not enough: the PopinfoNew channel must
        // also exist and must not be set to IMPORTANCE_NONE. For example, if notifications are
        // enabled but that channel was never created, the permission is false. Below O, only the
        // app-wide flag counts.
        val permission = NotificationManagerCompat.from(applicationContext).areNotificationsEnabled().let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (it) {
                    val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    val channel = notificationManager.getNotificationChannel(PushChannel.PopinfoNew.chanelId)
                    channel != null && channel.importance != NotificationManager.IMPORTANCE_NONE
                } else {
                    false
                }
            } else {
                it
            }
        }

        val savedLocationConsent = appPrefs.locationConsent
        // A null saved value means nothing has been stored yet, so the report is always sent in
        // that case.
        if (savedLocationConsent != null && savedLocationConsent == permission) {
            return Result.success()
        }

        val secureDataRepository = loginManager.secureDataRepository
        val secureData = secureDataRepository.secureData
        val accessToken = secureData?.getAccessToken()
        // Returns failure rather than retry, because a missing token is not fixed by running the
        // same work again.
        if (accessToken.isNullOrEmpty()) {
            return Result.failure()
        }

        val resultUpdate = opoRepository.fetchOpo(
            accessToken,
            permission
        )

        when (resultUpdate) {
            is ApiResult.Success -> {
                // The permission is written only once the server has accepted it.
                appPrefs.analyticsEnabled = permission
            }
            is ApiResult.Error -> {
                Timber.e(resultUpdate.exception)
                // Only NetworkNotConnected leads to a retry. Every other error ends the work as
                // failed, and the provisioning sync below is then skipped.
                return if (resultUpdate.exception is SmartpassApiException.NetworkNotConnected) Result.retry() else Result.failure()
            }
        }

        // Sync the provisioning state with the kpp2 library using the ID token
        val idToken = secureDataRepository.secureData?.getIdToken()
        // The sync runs only when an ID token is stored, and the worker returns success whatever
        // the sync outcome.
        idToken?.let {
            val client = Kpp2LibClient.Factory.getInstance(applicationContext)
            val deviceToken = appPrefs.deviceId
            val callback = object : Kpp2LibClient.Callback {
                override fun onResult(result: Kpp2LibClient.Result) {
                    if (result.code == 0)
                        Timber.d("プロビジョニング同期成功")
                    else
                        Timber.d("プロビジョニング同期失敗 : ${result.message}")
                }
            }
            val res: Kpp2LibClient.Result
            // If the ID token or device id is empty, the library is never contacted and a code 1
            // result is built locally with okParams. A server environment missing from
            // Constants.ENVIRONMENTS gives code 1 with busyParams.
            if (TextUtils.isEmpty(it) || deviceToken.isNullOrEmpty())
                res = com.lanretix.android.kpp2lib.internal.result.Result.toResult(
                    1,
                    com.lanretix.android.kpp2lib.internal.result.Result.okParams,
                    ""
                )
            else if (!Constants.ENVIRONMENTS.contains(client.client.serverEnv))
                res = com.lanretix.android.kpp2lib.internal.result.Result.toResult(
                    1,
                    com.lanretix.android.kpp2lib.internal.result.Result.busyParams,
                    ""
                )
            else {
                // The wrapped callback receives the outcome the library reports later, while
                // submitTask returns an immediate result that is checked below.
                val clientCallbackInterface = client.client.ClientCallback(callback)
                val task = TaskProvisioning(
                    client.client.context,
                    client.client.serverUrl,
                    client.client,
                    it,
                    deviceToken,
                    clientCallbackInterface
                )
                res = client.client.submitTask(1, task)
                LogUtil.logWarning("${res.code} ${res.message}")
            }
            // A nonzero code here comes either from the local prechecks above or from the
            // submission itself.
            if(res.code != 0) {
                Timber.d("プロビジョニング同期失敗 : ${res.message}")
            }
        }

        return Result.success()
    }

    companion object {

        fun enqueue(context: Context) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val workRequest: OneTimeWorkRequest =
                OneTimeWorkRequestBuilder<OpoPushPermissionWorker>()
                    .setConstraints(constraints)
                    .build()

            // REPLACE cancels any pending or running "OpoPushPermission" work, so only the latest
            // request runs, and the network constraint holds it until a connection exists.
            WorkManager.getInstance(context).enqueueUniqueWork(
                "OpoPushPermission",
                ExistingWorkPolicy.REPLACE,
                workRequest
            )
        }
    }

}
