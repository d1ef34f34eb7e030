/*
 * Galaxy is a static facade over the settings in Core.config and over components reached through
 * the nullable Core.module. Setters that change career, dry-run mode or locale clear the module's
 * cache, so data built under the old setting is dropped. Until init sets Core.module, the
 * module-backed getters return empty lists. init then preloads the given API tasks and, as their
 * completion callback, refreshes, optionally after the advertising id has been set up.
 */
package jp.obnotia.galaxy

import android.app.Application
import android.content.Context
import java.util.Collections
import jp.obnotia.galaxy.core.Config
import jp.obnotia.galaxy.core.Core
import jp.obnotia.galaxy.core.Module
import jp.obnotia.galaxy.core.api.ApiTask
import jp.obnotia.galaxy.core.broadcast.GalaxyEventBus
import jp.obnotia.galaxy.core.model.LogLevel
import jp.obnotia.galaxy.core.model.ServiceListItem
import jp.obnotia.galaxy.util.initAdId
import jp.obnotia.galaxy.util.isMarketAppExists

object Galaxy {

    @JvmStatic
    val version: String

    @JvmStatic
    var career: String?
        get() = Core.config.userIdentificationParameters.career
        set(value) {
            // Null and empty strings are both stored as null, so a blank value set here reads back
            // as null.
            if (value.isNullOrEmpty()) {
                Core.config.userIdentificationParameters.career = null
            } else {
                Core.config.userIdentificationParameters.career = value
            }
            Core.module?.cacheManager?.clearAll()
        }

    @JvmStatic
    var downloadable: Boolean
        get() = Core.config.userIdentificationParameters.downloadable ?: false
        set(value) {
            Core.config.userIdentificationParameters.downloadable = value
        }

    @JvmStatic
    val serviceListItems: List<ServiceListItem>
        get() = Core.module?.serviceList?.serviceListItems ?: Collections.emptyList()

    @JvmStatic
    var isDryRun: Boolean
        get() = Core.config.isDryRun
        set(value) {
            Core.config.isDryRun = value
            Core.module?.cacheManager?.clearAll()
        }

    @JvmStatic
    var logLevel: LogLevel
        get() = Core.config.logLevel
        set(value) {
            Core.config.logLevel = value
        }

    /**
     * Only init reads this flag, so it must be set before init is called.
     */
    @JvmStatic
    var useGooglePlayAdvertisingId: Boolean = true

    @JvmStatic
    var englishLocale: Boolean
        get() = Core.config.englishLocale
        set(value) {
            Core.config.englishLocale = value
            Core.module?.cacheManager?.clearAll()
        }

    @JvmField
    val notifications: Notification = Notification()

    init {
        version = "2.5.2"
    }

    @JvmStatic
    fun register(context: Context, callback: GalaxyEventBus.Callback): GalaxyEventBus = Core.register(context, callback)

    @JvmStatic
    fun init(application: Application, menuName: String, vararg apiTasks: ApiTask) {
        // Assigns a new Module on every call, so a second init swaps the previous module out.
        Core.module = Module(application)

        Core.config.menuName = menuName

        Config.userIdentificationParameters.loginType = "none"

        if (useGooglePlayAdvertisingId) {
            val context = application.applicationContext
            // Preloading starts only from the advertising-id callback, and refresh is passed as
            // preload's completion callback.
            initAdId(context) { Core.preload(*apiTasks) { Core.refresh() } }
        } else {
            Core.preload(*apiTasks) { Core.refresh() }
        }
    }

    @JvmStatic
    fun isMarketAppExists(context: Context) = isMarketAppExists(context, "com.lanretix.market")

    @JvmStatic
    fun refresh() {
        Core.refresh()
    }

    @Suppress("unused")
    @JvmStatic
    fun resume() {
        refresh()
    }

    @Suppress("unused")
    @JvmStatic
    fun withResume(): () -> Unit = { resume() }

}
