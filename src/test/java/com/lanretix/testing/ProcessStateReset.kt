package com.lanretix.testing

import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.work.impl.WorkManagerImpl
import com.lanretix.android.kpp2lib.Kpp2LibClient
import com.zalleto.smartpass.player.core.di.LibraryModule
import jp.bravovel.aupay.util.helper.UiEventHelper
import kotlin.coroutines.ContinuationInterceptor
import org.robolectric.internal.ClassTracker
import org.robolectric.internal.ShadowProvider

/**
 * Test host only. Libraries keep state for the whole process in static fields, which outlive
 * Robolectric's reset between tests (one class loader for the run); after each test it is put back
 * as the next test's new application needs it:
 * - Compose runs the main thread's coroutines and frames through one dispatcher
 *   (AndroidUiDispatcher.Main), which posts itself once to the main looper and the Choreographer
 *   and posts again only after that post has run. Robolectric empties both after each test, so a
 *   test that ended with such a post pending left the dispatcher waiting for good and no later
 *   test recomposed. The dispatcher is told that nothing is posted; its queued work stays and goes
 *   out with its next post.
 * - WorkManager keeps the instance made for the first application (its database, and the worker
 *   factory holding that application's Hilt singletons); it is dropped so that the next
 *   application's configuration makes a new one.
 * - The push client library (kpp2lib) keeps one client made with the first application's context
 *   and settings (server URL, provisioning state); it is dropped so that the next application gets
 *   its own.
 * - The location library (klop) keeps its database helpers, its Core (tracking, geofencing), its
 *   event handlers, OPO manager and the app's KLoPLib, all made with the first application's
 *   context; they are dropped so that the next application starts with an empty store and no
 *   tracking running.
 * - The video player's play-log library keeps its network modules (with the first application's
 *   log preferences) and its log database; they are dropped so that the next application's logs
 *   go to its own files.
 * - au PAY's double-tap guard keeps the last tap's time on the clock that Robolectric starts anew
 *   for each test; it is cleared so that a test's first tap isn't taken for the previous test's
 *   second.
 */
class ProcessStateReset : ShadowProvider {
    override fun reset(classTracker: ClassTracker) {
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        for (name in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) {
            AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }.setBoolean(dispatcher, false)
        }
        WorkManagerImpl.setDelegate(null)
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        val kpp2 = Kpp2LibClient::class.java.getDeclaredField("instance").apply { isAccessible = true }.get(null)
        Kpp2LibClient::class.java.getDeclaredField("client").apply { isAccessible = true }.set(kpp2, null)
        val klop = "com.lanretix.android.klop."
        for ((type, fields) in listOf(
            "${klop}Core" to listOf("mCore"), "${klop}Database" to listOf("sHelper"),
            "${klop}OpoManager" to listOf("mOpoManager"), "${klop}OpoDataManager" to listOf("sOpoDataManager"),
            "${klop}OpoDatabaseHelper" to listOf("sDatabase"), "${klop}LibBridgeBase" to listOf("sInstance"),
            "${klop}ProcessingEventBase" to listOf("mUnsolvedChengeEvent", "mMasterChengeEvent", "mSlaveChengeEvent"),
            "com.lanretix.pass.launcher.klop.KlopUtil" to listOf("klopLib"),
            "com.zalleto.smartpass.player.core.database.PlayLogDatabase" to listOf("INSTANCE"),
        )) {
            for (name in fields) Class.forName(type).getDeclaredField(name).apply { isAccessible = true }.let {
                (it.get(null) as? AutoCloseable)?.close()
                it.set(null, null)
            }
        }
        UiEventHelper::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(UiEventHelper, 0L)
        (LibraryModule::class.java.getDeclaredField("networkModules").apply { isAccessible = true }.get(LibraryModule) as MutableMap<*, *>).clear()
    }

    override fun getProvidedPackageNames(): Array<String> = emptyArray()

    override fun getShadows(): Collection<Map.Entry<String, String>> = emptyList()
}
