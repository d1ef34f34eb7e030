/*
 * Gathers the data for the version screen. It holds the app version name and fixed version strings
 * for bundled SDKs, reading the SELa version from its manager. It also holds a library list that
 * starts empty and is filled by a coroutine that loads every entry. Because the list is Compose
 * MutableState, the screen recomposes when the load finishes. The class also obtains a Firebase
 * analytics component and sends a back-button event before delegating navigation.
 */
package com.lanretix.smartpass.ui.help.version

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanretix.android.kpp2lib.Kpp2LibClient
import com.lanretix.android.lola.auIdLoginLOLa
import com.lanretix.pass.launcher.common.MusicManager
import com.lanretix.pass.launcher.other.LibraryInfo
import com.lanretix.pass.launcher.other.LibraryListLoader
import com.lanretix.pass.launcher.pay.SELaManager
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsManager
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class VersionInfoViewModel
    @Inject
    constructor(
        application: Application,
        seLaManager: SELaManager,
        musicManager: MusicManager,
        analyticsManager: AnalyticsManager,
    ) : ViewModel() {
        var initialized = false
        val application: Application
        val analyticsManager: AnalyticsManager
        val firebaseEvent: FirebaseAnalyticsEventComponent
        val versionName: String
        val lolaVersion: String?
        val seLaVersion: String?
        val musicVersion: String
        val kpp2Version: String
        // Starts as an empty list, so the first frames show no library rows until loading
        // completes.
        val libraryListState: MutableState<List<LibraryInfo>>

        init {
            this.application = application
            this.analyticsManager = analyticsManager
            firebaseEvent = AnalyticsComponent.getInstance(application).firebaseEvent
            versionName = AppRepository.versionName
            auIdLoginLOLa()
            synchronized(auIdLoginLOLa.instance) {}
            // SDK versions bundled with the app
            lolaVersion = "05.00.01a"
            // Unlike the other fixed strings, this version comes from the SELa manager and may be
            // null.
            seLaVersion = seLaManager.seLa.version
            musicManager.playback
            musicVersion = "1.1.1"
            Kpp2LibClient.factory
            kpp2Version = "04.00.00a"
            libraryListState = mutableStateOf(emptyList())

            // Launched in viewModelScope, so the load is cancelled if the view model is cleared
            // before it finishes.
            viewModelScope.launch {
                val libraryList = LibraryListLoader.loadAll(application)
                // Replacing the whole value, rather than mutating the list, is what notifies
                // Compose to redraw the rows.
                libraryListState.value = libraryList
            }
        }

        /**
         * Sends the back event before running [onClickBack].
         */
        fun finishToVersionInfo(onClickBack: () -> Unit) {
            // The event is sent before onClickBack runs, so it is recorded ahead of any navigation
            // the callback triggers.
            AnalyticsComponent.sendBackButtonEvent(application, "バージョン情報画面")
            onClickBack()
        }

        // Pairs each bundled SDK with the label text used for it.
        enum class SdkName(val value: String) {
            Lola("LOLa"),
            Sela("SELa"),
            Music("musicSDK"),
            Kpp2("KPP2"),
        }
    }
