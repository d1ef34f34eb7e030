/*
 * Decides which walkthrough pages, if any, to show by comparing the running app's semantic version
 * with the last version recorded as shown. getWalkthrough parses the app version, loads the stored
 * version from WalkthroughStore and hands both to resolveWalkthrough. That method fetches content
 * from the repository and picks either the new-install pages or the version-up pages. Several
 * paths record the app version so the same check is skipped until the app version rises.
 */
package com.lanretix.smartpass.ui.walkthrough

import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.Walkthrough
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.repository.WalkthroughRepository
import javax.inject.Inject
import net.swiftzer.semver.SemVer
import org.jetbrains.annotations.VisibleForTesting

internal class WalkthroughShowJudge @Inject constructor(
    private val walkthroughRepository: WalkthroughRepository,
    private val appPreferences: AppPreferences,
    private val walkthroughStore: WalkthroughStore,
) {

    suspend fun getWalkthrough(): List<Walkthrough.Page>? {

        val appVersion = try {
            // アプリバージョンを取得
            val versionCode = AppRepository.versionName
            // 取得したアプリバージョンをsemver化
            SemVer.parse(versionCode)
        } catch (exception: Exception) {
            // A version name that cannot be parsed ends the check with no walkthrough, and nothing
            // is stored.
            return null
        }
        // ローカルにチュートリアル実施済みバージョンの永続化データを取得
        val shownVersion = walkthroughStore.loadShownWalkthroughVersion()
        // 比較
        return resolveWalkthrough(appVersion, shownVersion)
    }

    /**
     * An API error returns null without saving anything, so the next call tries the server again.
     */
    @VisibleForTesting
    suspend fun resolveWalkthrough(
        appVersion: SemVer,
        shownVersion: SemVer?,
    ): List<Walkthrough.Page>? {

        // 永続化データにあるチュートリアル実施済みバージョンがアプリバージョン以上の場合は、チュートリアルを表示しない
        if (shownVersion != null && shownVersion >= appVersion) {
            // Example: shown 2.0.0 and app 2.0.0 returns here before any network call.
            return null
        }

        // すべての条件を満たしている場合は、チュートリアルデータを取得するためにサーバーAPIを呼び出す
        val walkthroughContent = when (val result = walkthroughRepository.getWalkthrough()) {
            is ApiResult.Success -> result.data
            is ApiResult.Error -> return null
        }

        // 永続化データにあるチュートリアル実施済みバージョンがnullで、FirstRunフラグがtrueの場合は、FirstRunコンテンツを返却
        if (shownVersion == null && appPreferences.isFirstRun()) {
            // On a first run with no stored version, the version is recorded before returning; the
            // newInstall section may be absent, which also yields null.
            walkthroughStore.saveShownWalkthroughVersion(appVersion)
            return walkthroughContent.newInstall?.pages
        }

        // VersionUpコンテンツがあるか確認
        val versionUpContent = walkthroughContent.versionUp ?: run {
            // VersionUpコンテンツがない場合
            walkthroughStore.saveShownWalkthroughVersion(appVersion)
            // Recording the version here means the server is not asked again until the app version
            // rises.
            return null
        }

        // アプリバージョン < 最低バージョンの場合
        if (appVersion < versionUpContent.minVersion) {
            // Example: app 1.2.0 with minVersion 1.3.0 is too old for these pages, so the version
            // is stored and nothing is shown.
            walkthroughStore.saveShownWalkthroughVersion(appVersion)
            return null
        }
        
        // 永続化データにあるチュートリアル実施済みバージョンが最低バージョン以上であれば、チュートリアルを表示しない
        if (shownVersion != null && versionUpContent.minVersion <= shownVersion) {
            // Example: shown 1.4.0, minVersion 1.3.0 and app 1.5.0 returns null without saving, so
            // the next launch fetches the content again.
            return null
        }

        // 上記の条件をどれも満たさない場合は、永続化データにあるチュートリアル実施済みバージョンにアプリバージョンを代入し、永続化
        walkthroughStore.saveShownWalkthroughVersion(appVersion)

        // VersionUpコンテンツを返却
        return versionUpContent.pages
    }

}
