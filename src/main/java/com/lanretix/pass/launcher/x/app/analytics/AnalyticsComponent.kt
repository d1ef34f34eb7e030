/*
 * Builds one shared holder of analytics components and gives static helpers for reaching it.
 * Firebase event, user property and user ID components all share one FirebaseAnalyticsRepository
 * built from the context. Repro components sit on a ReproRepository whose ReproManager comes from
 * the Hilt singleton graph. The companion creates the holder on first use, sends header-tap events
 * through it, and keeps a launch-source label set by setScheme.
 */
package com.lanretix.pass.launcher.x.app.analytics

import android.content.Context

import com.lanretix.pass.launcher.common.ReproManager
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsRepository
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsUserIdComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsUserPropertyComponent
import com.lanretix.pass.launcher.x.app.analytics.repro.ReproCompositeComponent
import com.lanretix.pass.launcher.x.app.analytics.repro.ReproRepository
import com.lanretix.pass.launcher.x.app.analytics.repro.ReproUserPropertyComponent

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

class AnalyticsComponent private constructor(context: Context) {

    /**
     * Lets this class, which Hilt does not construct, fetch the singleton ReproManager from the
     * application's graph.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface ReproManagerEntryPoint {
        fun reproManager(): ReproManager
    }

    /**
     * Called while the instance is being built, during the reproRepository initializer, so it must
     * not depend on later properties.
     */
    private fun reproManager(context: Context): ReproManager =
        EntryPointAccessors.fromApplication<ReproManagerEntryPoint>(context, ReproManagerEntryPoint::class.java)
            .reproManager()

    // Repositories
    private val firebaseAnalyticsRepository: FirebaseAnalyticsRepository = FirebaseAnalyticsRepository(context)

    // Analytics Components
    // Firebaseのイベントパラメータを扱うコンポーネント
    val firebaseEvent: FirebaseAnalyticsEventComponent = FirebaseAnalyticsEventComponent(firebaseAnalyticsRepository)

    // Firebaseのユーザーパラメータを扱うコンポーネント
    val firebaseUserProperty: FirebaseAnalyticsUserPropertyComponent = FirebaseAnalyticsUserPropertyComponent(firebaseAnalyticsRepository)

    // FirebaseのuserIdを変更するコンポーネント
    val firebaseUserId: FirebaseAnalyticsUserIdComponent = FirebaseAnalyticsUserIdComponent(firebaseAnalyticsRepository)

    /**
     * Property initializers run top to bottom, so this needs the context passed to the primary
     * constructor and nothing declared below it.
     */
    private val reproRepository: ReproRepository = ReproRepository(reproManager(context))

    // ReProのユーザーパラメータを扱うコンポーネント
    val reproUserProperty: ReproUserPropertyComponent = ReproUserPropertyComponent(reproRepository)

    // ReProの複数のユーザーパラメータをまとめたイベントを扱うコンポーネント
    val reproComposite: ReproCompositeComponent = ReproCompositeComponent(reproUserProperty)

    companion object {
        // Holds the first instance built. Later calls reuse it and ignore the context they pass.
        private var innerInstance: AnalyticsComponent? = null
        fun getInstance(context: Context): AnalyticsComponent {
            val instance = innerInstance ?: run {
                AnalyticsComponent(context = context).apply {
                    innerInstance = this
                }
            }
            return instance
        }

        fun sendBackButtonEvent(context: Context?, pageName: String) {
            // A null context drops the event without any error.
            if (context == null) return
            getInstance(context)
                .firebaseEvent
                .header
                .onHeaderTap(pageName, FirebaseAnalyticsEventComponent.HeaderTapType.BackButton)
        }

        fun sendInfoListEvent(context: Context?, pageName: String) {
            if (context == null) return
            getInstance(context)
                .firebaseEvent
                .header
                .onHeaderTap(pageName, FirebaseAnalyticsEventComponent.HeaderTapType.InfoList)
        }

        // Stays an empty string until setScheme is called, and only setScheme can change it.
        var scheme: String = ""
            private set

        // Null or empty data gives the fixed app-icon label whatever isPush is. Otherwise the data
        // is appended to a push or scheme prefix, so data "abc" with isPush true gives
        // "PUSH起動：abc".
        fun setScheme(data: String?, isPush: Boolean) {
            scheme = if (data.isNullOrEmpty()) {
                "アプリアイコン起動"
            } else {
                if (isPush) {
                    "PUSH起動：$data"
                } else {
                    "スキーム起動：$data"
                }
            }
        }
    }
}
