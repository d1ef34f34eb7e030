/*
 * Runs the launcher's startup sequence. refresh() cancels any earlier run and sets Loading. It
 * then starts four cache refreshes in parallel on the main dispatcher while loadVersionJson()
 * works out the outcome. That check reads a cached expiry time and connectivity, fetches version
 * data, compares the installed version name with the update and promote entries, and stores a new
 * expiry time from the response ttl. The result reaches stateFlow only after all four parallel
 * blocks finish, so observers see Loading until the caches and the version check are both done.
 */
package com.lanretix.pass.launcher.application

import com.lanretix.pass.launcher.common.ReproManager
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.Version
import com.lanretix.smartpass.core.model.Version.Items.UpdateInfo
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.repository.EntertainmentRepository
import com.lanretix.smartpass.repository.LoginSettingsRepository
import com.lanretix.smartpass.repository.NetworkRepository
import com.lanretix.smartpass.repository.PackageRepository
import com.lanretix.smartpass.repository.VersionRepository
import com.lanretix.smartpass.repository.WebTitleRepository
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.NoWhenBranchMatchedException
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Held as a singleton, so every caller of refresh() shares one scope, one refreshJob and one
 * stateFlow.
 */
@Singleton
class InitializeXml @Inject constructor(
    val appPrefs: AppPreferences,
    val networkRepository: NetworkRepository,
    val packageRepository: PackageRepository,
    val reproRepository: ReproRepository,
    val webTitleRepository: WebTitleRepository,
    val versionRepository: VersionRepository,
    val reproManager: ReproManager,
    val loginSettingsRepository: LoginSettingsRepository,
    val entertainmentRepository: EntertainmentRepository,
) {

    /**
     * Initial lasts until the first refresh(), Loading covers a run, and a Finished value ends it;
     * Success carries null when the version fetch was skipped, or when it failed while a tab was
     * saved.
     */
    sealed interface InitializeState {
        data object Initial : InitializeState

        data object Loading : InitializeState

        sealed interface Finished : InitializeState
        data class Success(val version: Version?) : Finished
        data class Error(val e: ErrorKind) : Finished
    }

    /**
     * ForceUpdate and PromoteUpdate travel as errors so the caller gets their text and url instead
     * of proceeding.
     */
    sealed interface ErrorKind {
        data object NoInternet : ErrorKind
        data object FailedToConnect : ErrorKind
        data object Error : ErrorKind
        data class ForceUpdate(val text: String, val url: String) : ErrorKind
        data class PromoteUpdate(val text: String, val url: String) : ErrorKind
    }

    private var refreshJob: Job? = null
    /**
     * SupervisorJob stops one failed run from cancelling the scope, so later refresh() calls can
     * still launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    val stateFlow = MutableStateFlow<InitializeState>(InitializeState.Initial)

    /**
     * Returns true only when the installed version is strictly lower than this entry's version.
     * Numeric segments are compared left to right, and missing segments count as 0: 1.2 against
     * 1.2.1 compares 2=2, then 0<1, and returns true, while 1.10 against 1.9 stops at 10>9 and
     * returns false. A null on either side gives false.
     */
    private fun UpdateInfo.isUpdateRequired(
        packageVersionName: String?,
        isPromote: Boolean,
    ): Boolean {
        // For the promote check, an empty text or link means there is nothing to show, so it
        // returns false before comparing.
        if (isPromote) {
            val text = this.text
            if (text.isNullOrEmpty()) {
                return false
            }
            val link = this.link
            if (link.isNullOrEmpty()) {
                return false
            }
        }

        val versionName = this.version
        if (packageVersionName == null || versionName == null) return false
        val list1 = packageVersionName.parseVersionNumbers()
        val list2 = versionName.parseVersionNumbers()
        for (i in 0 until max(list1.size, list2.size)) {
            val num1 = list1.getOrElse(i) { 0 }
            val num2 = list2.getOrElse(i) { 0 }
            if (num1 < num2) {
                return true
            } else if (num1 > num2) {
                break
            }
        }
        return false
    }

    /**
     * Segments that are not integers are dropped, so "1.a.3" parses to [1, 3] and every later
     * segment shifts left.
     */
    private fun String.parseVersionNumbers(): MutableList<Int> = split('.').mapNotNull { it.toIntOrNull() }.toMutableList()

    /**
     * The order of checks sets precedence: an unexpired cache skips the network, no connection
     * wins over fetch errors, and a forced update returns before any expiry time is stored.
     */
    private suspend fun loadVersionJson(): InitializeState {
        val packageUpdatedAt = packageRepository.getPackageUpdatedAt()
        // When the package update time is newer than lastBannerTime, lastSyncTime is reset to 0
        // and lastWeatherTime takes the package time.
        if (appPrefs.lastBannerTime < packageUpdatedAt) {
            appPrefs.lastSyncTime = 0L
            appPrefs.lastWeatherTime = packageUpdatedAt
        }

        if (appPrefs.widgetUpdateTime > System.currentTimeMillis()) {
            // 有効期限内ならバージョン取得をスキップ
            return InitializeState.Success(null)
        }

        if (!networkRepository.isConnected()) {
            return InitializeState.Error(ErrorKind.NoInternet)
        }

        val versionResult = versionRepository.fetchVersion()
        if (versionResult is ApiResult.Error) {
            // With a saved tab, a failed fetch counts as success without version data; otherwise
            // the exception type selects FailedToConnect or the generic error.
            if (appPrefs.tab != null) {
                return InitializeState.Success(null)
            } else {
                if (versionResult.exception is SmartpassApiException.NetworkNotConnected) {
                    return InitializeState.Error(ErrorKind.FailedToConnect)
                } else {
                    return InitializeState.Error(ErrorKind.Error)
                }
            }
        }
        if (versionResult !is ApiResult.Success) {
            throw NoWhenBranchMatchedException()
        }
        val version = versionResult.data
        reproManager.resetSession()

        // 強制アップデートチェック
        val packageVersionName = AppRepository.versionName
        val items = version.items
        val update = items?.update
        val text = update?.text
        val link = update?.link
        if (update != null && text != null && link != null) {
            if (update.isUpdateRequired(packageVersionName, isPromote = false)) {
                return InitializeState.Error(ErrorKind.ForceUpdate(text, link))
            }
        }

        // Connectivity is checked again after the fetch, and a drop here returns NoInternet before
        // lastSyncTime is written.
        if (!networkRepository.isConnected()) {
            return InitializeState.Error(ErrorKind.NoInternet)
        }

        // version sync済にセット
        coroutineScope {
            val now = System.currentTimeMillis()
            // ttl is read as seconds, so a ttl of 300 stores the current time plus 300000 ms.
            val syncTime = now + TimeUnit.SECONDS.toMillis(version.ttl.toLong())
            appPrefs.lastSyncTime = syncTime
        }

        // アップデート確認
        val promote = items?.promote
        val pText = promote?.text
        val pLink = promote?.link
        if (promote != null && pText != null && pLink != null) {
            val isUpdateRequired = promote.isUpdateRequired(packageVersionName, isPromote = true)
            // The promotion is returned only once onboarding is done; otherwise the run ends as
            // Success carrying the version.
            if (isUpdateRequired && appPrefs.isOnboardingDone) {
                return InitializeState.Error(ErrorKind.PromoteUpdate(pText, pLink))
            }
        }

        return InitializeState.Success(version)
    }

    /**
     * 起動処理を実行します。
     * これはメソッドの中でコルーチンを起こすため、呼び出し元でスレッド・コルーチンを切り替える必要はありません。
     */
    fun refresh() {
        // Cancelling the previous job means only the latest run writes stateFlow.
        refreshJob?.cancel()
        stateFlow.value = InitializeState.Loading
        refreshJob = scope.launch {
            // タイトルのキャッシュ
            val titleDeferred = async {
                webTitleRepository.fetchTitle()
            }
            // ログイン設定のキャッシュ
            val loginSettingsDeferred = async {
                loginSettingsRepository.loadLoginSettings()
            }
            val reproDeferred = async {
                reproRepository.refreshReproResponse()
            }
            val entertainmentSettingsDeferred = async {
                entertainmentRepository.reset()
            }
            // Runs on the launched coroutine itself while the four async blocks proceed; it holds
            // the finished state, not a Deferred.
            val initLoadDeferred = loadVersionJson()

            // 各キャッシュの更新を待ってから結果を反映する
            titleDeferred.await()
            loginSettingsDeferred.await()
            reproDeferred.await()
            entertainmentSettingsDeferred.await()
            stateFlow.value = initLoadDeferred
        }
    }
}
