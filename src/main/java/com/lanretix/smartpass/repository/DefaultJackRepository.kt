/*
 * Works out which Jack theme is active, either from the stored copy or from a fresh API fetch, and
 * keeps the store and the splash background images in line with that choice. updateEnabled picks
 * the theme and saves or clears it in jackStore. It then launches one background job on the main
 * dispatcher, which either deletes the stored images or fetches both new ones through
 * downloadSplashImages. That job is kept in splashJob so that the next forced update cancels it
 * before starting another. The saved light and dark image paths live in appPrefs.countryCode and
 * appPrefs.cachedNoticeToken.
 */
package com.lanretix.smartpass.repository

import android.app.Application
import android.graphics.drawable.BitmapDrawable
import coil.Coil
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.Jack
import com.lanretix.smartpass.jack.JackStore
import com.lanretix.smartpass.preferences.AppPreferences
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class DefaultJackRepository @Inject constructor(
    private val application: Application,
    private val api: SmartpassApi,
    private val appPrefs: AppPreferences,
    private val jackStore: JackStore,
    private val jackImageRepository: JackImageRepository,
    private val timeRepository: TimeRepository,
) : JackRepository {

    /**
     * SupervisorJob stops one failed child, such as a failed image request, from cancelling the
     * scope and every later job.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var splashJob: Job? = null

    private var currentTheme: Jack.Theme? = null

    override suspend fun updateEnabled(force: Boolean): Jack.Theme? {
        if (!force) {
            // Use the stored theme without contacting the API.
            val cached = jackStore.loadJack()
            // The stored theme counts only while the current time is inside its period; outside
            // it, null is returned but the store is left as is.
            currentTheme = cached?.takeIf { it.isWithinPeriod(timeRepository.currentTimeMillis()) }
            return currentTheme
        }

        val jack: Jack?
        try {
            jack = api.getJack()
        } catch (_: SmartpassApiException) {
            jackStore.clear()
            return null
        }

        try {
            currentTheme = if (jack != null) {
                val now = timeRepository.currentTimeMillis()
                // Only the first theme whose period contains now is looked at; if that one is
                // disabled the result is null, even when a later current theme is enabled.
                jack.themes.firstOrNull { it.isWithinPeriod(now) }
                    ?.takeIf { it.enable }
            } else {
                null
            }
            if (currentTheme != null) {
                jackStore.saveJack(requireNotNull(currentTheme))
            } else {
                jackStore.clear()
            }

            val splash = currentTheme?.splash
            val jobRef = splashJob
            // The old splash job is cancelled so it cannot write the image preferences while the
            // new one runs.
            jobRef?.cancel()
            splashJob = scope.launch {
                // Both the dark and the light URL must be non-empty; if either is empty, the
                // splash is treated as absent.
                if (splash == null || !splash.enable || splash.backgroundImgUrl.dark.isEmpty() || splash.backgroundImgUrl.light.isEmpty()) {
                    // No usable splash: forget and delete the stored images.
                    val oldCountryCode = JackImageId(appPrefs.countryCode.orEmpty())
                    appPrefs.countryCode = null
                    jackImageRepository.deleteImage(oldCountryCode)

                    val oldNoticeToken = JackImageId(appPrefs.cachedNoticeToken.orEmpty())
                    appPrefs.cachedNoticeToken = null
                    jackImageRepository.deleteImage(oldNoticeToken)
                } else {
                    downloadSplashImages(splash.backgroundImgUrl)
                }
            }
        } catch (_: SmartpassApiException) {
            jackStore.clear()
            return null
        }

        return currentTheme
    }

    private suspend fun downloadSplashImages(imageUrl: ImageUrl) {
        val loader = Coil.imageLoader(application)

        // Both requests run at the same time and are awaited one after the other.
        val lightDeferred = scope.async {
            loader.execute(ImageRequest.Builder(application).data(imageUrl.light).build())
        }
        val darkDeferred = scope.async {
            loader.execute(ImageRequest.Builder(application).data(imageUrl.dark).build())
        }

        val lightResult = lightDeferred.await()
        val darkResult = darkDeferred.await()
        // If either image fails, nothing is saved and the earlier paths stay in the preferences.
        if (lightResult !is SuccessResult || darkResult !is SuccessResult) {
            return
        }

        val lightImage = (lightResult.drawable as BitmapDrawable).bitmap
        val darkImage = (darkResult.drawable as BitmapDrawable).bitmap

        val lightMd5image = jackImageRepository.saveBitmap(lightImage).path
        val darkMd5image = jackImageRepository.saveBitmap(darkImage).path

        // The old ids are read before the preferences are overwritten, because the same two keys
        // receive the new paths.
        val oldCountryCode = JackImageId(appPrefs.countryCode.orEmpty())
        val oldNoticeToken = JackImageId(appPrefs.cachedNoticeToken.orEmpty())

        appPrefs.countryCode = lightMd5image
        appPrefs.cachedNoticeToken = darkMd5image

        if (oldCountryCode.path.isNotEmpty()) {
            jackImageRepository.hasImage(oldCountryCode)
        }
        if (oldNoticeToken.isNotEmpty) {
            jackImageRepository.hasImage(oldNoticeToken)
        }
    }

    override suspend fun refresh() {
        // Only the store is cleared; currentTheme and the saved images stay until the next
        // updateEnabled call.
        jackStore.clear()
    }
}
