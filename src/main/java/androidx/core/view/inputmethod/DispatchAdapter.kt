/*
 * Implements many unrelated library callback interfaces in one class, so a single instance can be
 * handed to whichever API needs a callback. Each override casts target to the class its callback
 * acts on and forwards the call, so an instance only works for the callbacks that match what
 * target actually holds; any other call fails with ClassCastException. Where one interface method
 * serves several uses, a when on type picks the branch, and any value without its own branch falls
 * to else. Both fields are set once in the constructor and never change, so an instance always
 * dispatches the same way.
 */
package androidx.core.view.inputmethod

import android.content.Context
import android.os.Bundle
import android.view.Display
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.work.impl.WorkDatabase
import callbacks.ResultHandler
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.OnAttributionChangedListener
import com.google.android.datatransport.Transformer
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer.decoder.OutputBuffer
import com.google.android.exoplayer.drm.kkdrm.KKDRMSession
import com.google.android.exoplayer.drm.kkdrm.KKDRMSessionManager
import com.google.android.exoplayer.extractor.BinarySearchSeeker
import com.google.android.exoplayer.extractor.FlacStreamMetadata
import com.google.android.exoplayer.extractor.mp4.FragmentedMp4Extractor
import com.google.android.exoplayer.extractor.mp4.Track
import com.google.android.exoplayer.text.SimpleSubtitleDecoder
import com.google.android.exoplayer.text.SubtitleOutputBuffer
import com.google.android.exoplayer.trackselection.ExoTrackSelection
import com.google.android.exoplayer.trackselection.RandomTrackSelection
import com.google.android.exoplayer.trackselection.TrackSelectionUtil
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.audio.AudioCapabilitiesReceiver
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.util.Log
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoFrameReleaseHelper
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.common.base.Function
import com.google.common.graph.EndpointPair
import com.google.common.graph.Network
import com.google.common.graph.ValueGraph
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener
import com.google.firebase.crashlytics.internal.Logger
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.interop.FirebaseRemoteConfigInterop
import com.google.firebase.remoteconfig.ktx.RemoteConfigKt
import com.google.firebase.sessions.SessionEvent
import com.google.firebase.sessions.SessionEvents
import com.lanretix.pass.launcher.application.SmapassApplication
import com.lanretix.pass.launcher.common.FirebaseRemoteConfig
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import com.lanretix.smartpass.sidemenu.toSideMenuItemUiState
import com.lanretix.smartpass.ui.ai.AiChatAnalytics
import com.lanretix.smartpass.ui.ai.AiChatMultiLambda
import com.lanretix.smartpass.ui.location.LocationSettingActivity
import com.lanretix.smartpass.ui.location.LocationSettingViewModel
import com.lanretix.smartpass.ui.main.MainViewModel
import com.sybedor.synapse.kddi.android.library.SynapseAppItem
import com.sybedor.synapse.kddi.android.library.SynapseListCallback
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.concurrent.Callable

/**
 * Shared callback object: [type] selects the behaviour of the multi-case callbacks,
 * [target] is the captured object they act on.
 */
class DispatchAdapter(
    @JvmField val target: Any?,
    @JvmField val type: Int
) : InputConnectionCompat.OnCommitContentListener,
    SupportSQLiteOpenHelper.Factory,
    SynchronizationGuard.CriticalSection<Any?>,
    KKDRMSession.ReleaseCallback,
    BinarySearchSeeker.SeekTimestampConverter,
    Function<Any?, Any?>,
    OutputBuffer.Owner<OutputBuffer>,
    TrackSelectionUtil.AdaptiveTrackSelectionFactory,
    ListenerSet.Event<Any?>,
    AudioCapabilitiesReceiver.Listener,
    com.google.android.exoplayer2.extractor.BinarySearchSeeker.SeekTimestampConverter,
    VideoFrameReleaseHelper.DisplayHelper.Listener,
    AccessibilityViewCommand,
    Deferred.DeferredHandler<Any?>,
    Continuation<Any?, Any?>,
    SuccessContinuation<Any?, Any?>,
    Transformer<Any?, Any?>,
    OnAttributionChangedListener,
    OnSuccessListener<Any?>,
    OnCompleteListener<Any?>,
    ActivityResultCallback<Any?>,
    SynapseListCallback {

    /**
     * Stores the list as target and fixes type at 11; eventTime is not kept. No method has a
     * branch for 11, so every multi-case method called on such an instance takes its else path.
     */
    constructor(eventTime: AnalyticsListener.EventTime, list: List<*>) : this(list, 11)

    override fun onCommitContent(inputContentInfo: InputContentInfoCompat?, flags: Int, opts: Bundle?): Boolean {
        // Requires target to be a View; flags and opts pass through unchanged, and the Boolean
        // comes straight from InputConnectionCompat.a.
        return InputConnectionCompat.a(target as View, inputContentInfo, flags, opts)
    }

    override fun createAdaptiveTrackSelection(selectionOverride: ExoTrackSelection.Definition): ExoTrackSelection {
        val factory: RandomTrackSelection.Factory = target as RandomTrackSelection.Factory
        // Builds a new RandomTrackSelection on each call from the definition's group and tracks,
        // taking the third argument from the factory held in target.
        return RandomTrackSelection(selectionOverride.group, selectionOverride.tracks, factory.a)
    }

    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        // Forwards the configuration unchanged to WorkDatabase.Companion.a, with target as the
        // Context.
        return WorkDatabase.Companion.a(target as Context, configuration)
    }

    override fun execute(): Any? {
        // Types 2 and 3 return what the store call yields, while type 4 and the default branch run
        // only for their side effects and return null.
        when (type) {
            2 -> return (target as ClientHealthMetricsStore).c()
            3 -> return (target as EventStore).n()
            4 -> {
                (target as Uploader).i.a()
                return null
            }
            else -> {
                // Every value other than 2, 3 or 4 lands here, including 11 from the secondary
                // constructor, so target must then be a WorkInitializer.
                val workInitializer: WorkInitializer = target as WorkInitializer
                // Passes each TransportContext from b.r() to c.a with the constant 1; if b.r()
                // yields nothing, the loop does nothing and null is still returned.
                for (transportContext: TransportContext in workInitializer.b.r()) {
                    workInitializer.c.a(transportContext, 1)
                }
                return null
            }
        }
    }

    override fun timeUsToTargetTime(timeUs: Long): Long {
        when (type) {
            // Type 7 uses the exoplayer FlacStreamMetadata and returns getSampleNumber directly;
            // every other type uses the exoplayer2 class with the same simple name.
            7 -> return (target as FlacStreamMetadata).getSampleNumber(timeUs)
            else -> {
                val flacStreamInfo: com.google.android.exoplayer2.extractor.FlacStreamMetadata =
                    target as com.google.android.exoplayer2.extractor.FlacStreamMetadata
                // Multiplies before dividing by 1,000,000 so the integer division does not drop
                // precision early: timeUs 1,500,000 with e 48,000 gives 72,000,000,000 / 1,000,000
                // = 72,000, which goes to Util.l with 0 and j - 1.
                return Util.l(timeUs * flacStreamInfo.e / 1000000L, 0L, flacStreamInfo.j - 1L)
            }
        }
    }

    /**
     * The buffer is cast to SubtitleOutputBuffer before the decoder gets it back, so any other
     * OutputBuffer type throws ClassCastException; null passes the cast.
     */
    override fun releaseOutputBuffer(outputBuffer: OutputBuffer?) {
        (target as SimpleSubtitleDecoder).releaseOutputBuffer(outputBuffer as SubtitleOutputBuffer?)
    }

    override fun onSessionReleased(kddrmSession: KKDRMSession?) {
        (target as KKDRMSessionManager).g.remove(kddrmSession)
    }

    /**
     * The incoming task is never read; only type decides what is returned.
     */
    override fun then(task: Task<Any?>): Any? {
        when (type) {
            // Type 21 calls the Callable and returns its value as a Task, so the Callable must
            // produce a Task or the cast fails.
            21 -> return (target as Callable<*>).call() as Task<*>
            else -> {
                (target as Runnable).run()
                // Any other type runs the Runnable on the calling thread and returns a Task that
                // is already complete and holds null, so the continuation chain can go on.
                return Tasks.forResult<Any?>(null)
            }
        }
    }

    override fun invoke(it: Any?) {
        it as AnalyticsListener
    }

    override fun then(result: Any?): Task<Any?> {
        // Ignores result and returns a completed Task wrapping target, so target must be a
        // ConfigFetchHandler.FetchResponse.
        return Tasks.forResult<Any?>(target as ConfigFetchHandler.FetchResponse)
    }

    override fun a(display: Display?) {
        val helper: VideoFrameReleaseHelper = target as VideoFrameReleaseHelper
        if (display != null) {
            // refreshRate is in frames per second, so this yields nanoseconds per refresh: 60 Hz
            // gives 1e9 / 60 = 16,666,666 after truncation.
            helper.k = (1.0E9 / display.refreshRate).toLong()
            // Takes 80 percent of k in integer arithmetic; for 60 Hz, 16,666,666 × 80 / 100 =
            // 13,333,332.
            helper.l = helper.k * 80L / 100L
            return
        }
        // Without a display, both fields get the same fixed value, Long.MIN_VALUE + 1, in place of
        // a computed period.
        Log.g("VideoFrameReleaseHelper", "Unable to query display refresh rate")
        helper.k = -9223372036854775807L
        helper.l = -9223372036854775807L
    }

    /**
     * Only type 19 takes the native-component path; every other type registers target as a remote
     * config listener.
     */
    override fun c(provider: Provider<Any?>) {
        val logger = Logger.a
        when (type) {
            19 -> {
                val proxy: CrashlyticsNativeComponentDeferredProxy = target as CrashlyticsNativeComponentDeferredProxy
                logger.b("Crashlytics native component now available.", null)
                // The nullable cast lets a null provider result through, and it is stored as is in
                // proxy.b.
                val component: CrashlyticsNativeComponent? = provider.get() as CrashlyticsNativeComponent?
                proxy.b.set(component)
            }
            else -> {
                (provider.get() as FirebaseRemoteConfigInterop).a(target as CrashlyticsRemoteConfigListener)
                // This branch logs after registering, while the type 19 branch logs before it
                // reads the provider.
                logger.b("Registering RemoteConfig Rollouts subscriber", null)
            }
        }
    }

    override fun apply(eventGenerated: Any?): Any? {
        // Cases 8, 14, 17 and 18 each expect a different input class; the default branch, which
        // also covers type 11, treats the input as a SessionEvent.
        when (type) {
            8 -> {
                val track: Track = eventGenerated as Track
                return (target as FragmentedMp4Extractor).modifyTrack(track)
            }
            14 -> {
                val track2: com.google.android.exoplayer2.extractor.mp4.Track = eventGenerated as com.google.android.exoplayer2.extractor.mp4.Track
                // The input is only cast and returned unchanged, so a wrong input type fails with
                // ClassCastException and a matching one passes straight through.
                return track2
            }
            17 -> {
                return (target as Network<Any?, Any?>).j(eventGenerated)
            }
            18 -> {
                val pair: EndpointPair<*> = eventGenerated as EndpointPair<*>
                val nodeU: Any? = pair.d
                val nodeV: Any? = pair.e
                // Passes both endpoints of the pair to h on the graph held in target.
                val any: Any? = (target as ValueGraph<Any?, Any?>).h(nodeU, nodeV)
                if (any == null) {
                    // A null result becomes NullPointerException, so this case never returns null.
                    throw NullPointerException()
                }
                return any
            }
            else -> {
                val session: SessionEvent = eventGenerated as SessionEvent
                // SessionEvents.b.b encodes the event to a String, the name of session.a is
                // logged, and the encoded text is returned as UTF-8 bytes.
                val encoded: String = SessionEvents.b.b(session)
                val str = "EventGDTLogger"
                android.util.Log.d(str, "Session Event Type: " + session.a.name)
                return encoded.toByteArray(Charsets.UTF_8)
            }
        }
    }

    override fun onSuccess(data: Any?) {
        val handler: ResultHandler = target as ResultHandler
        // Forwards the success value unchanged, null included, to the ResultHandler held in
        // target.
        handler.invoke(data)
    }

    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        // The view and arguments are not used; the result is whatever a() returns on the drag
        // handle view in target.
        return (target as BottomSheetDragHandleView).a()
    }

    override fun onComplete(task: Task<Any?>) {
        val firebaseRemoteConfig: FirebaseRemoteConfig = target as FirebaseRemoteConfig
        // Only a successful task updates the fetch time and can send the analytics event.
        if (task.isSuccessful) {
            // Reads the fetch time through RemoteConfigKt.a(Firebase.a), not from the task's
            // result.
            firebaseRemoteConfig.lastFetchTimeMillis.value = RemoteConfigKt.a(Firebase.a).d().a
            Instant.ofEpochMilli(firebaseRemoteConfig.lastFetchTimeMillis.value.toLong()).atZone(ZoneId.systemDefault()).toLocalDateTime().format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss"))
            firebaseRemoteConfig.lastFetchStatus.value.toString()
            // The analytics event is sent only when the ai_chat_enable flag reads true.
            if (RemoteConfigKt.a(Firebase.a).c("ai_chat_enable")) {
                val aiChatAnalytics: AiChatAnalytics = firebaseRemoteConfig.aiChatAnalytics
                val customEvent: FirebaseAnalyticsCustomEvent = FirebaseAnalyticsCustomEvent.FetchRemoteConfig
                val remoteConfigBuilder = AiChatMultiLambda(8)
                aiChatAnalytics.analytics.send(customEvent, remoteConfigBuilder)
            }
        }
        // Runs for both success and failure, so observers of remoteConfigState always see
        // completion, and isSuccessful tells them which case occurred.
        firebaseRemoteConfig.remoteConfigState.value = FirebaseRemoteConfig.RemoteConfigState.FetchAndActivateComplete(task.isSuccessful)
    }

    override fun onAttributionChanged(adjustAttribution: AdjustAttribution) {
        val application: SmapassApplication = target as SmapassApplication
        val str: String? = adjustAttribution.network

        // A null network is skipped, so any profile value set earlier stays in place.
        if (str != null) {
            application.reproManager.setUserProfile("State_AdjustNetwork", str)
        }
    }

    override fun b(list: ArrayList<SynapseAppItem>) {
        val mainViewModel: MainViewModel = target as MainViewModel
        val sideMenuItemUiStateList = mainViewModel.sideMenuItemUiStateList
        // Drops every item whose c equals this key before mapping, so it never reaches the side
        // menu; the remaining items keep their order.
        val filteredList = list.filter { synapseAppItem ->
            synapseAppItem.c != "smart_pass_members_oshirase"
        }
        val sideMenuItems = filteredList.map { synapseAppItem ->
            synapseAppItem.toSideMenuItemUiState()
        }
        // The list is published before the downloading flag is cleared; an empty input publishes
        // an empty menu.
        sideMenuItemUiStateList.value = sideMenuItems
        mainViewModel.isDownloadingSideMenuItemList = false
    }

    override fun onActivityResult(result: Any?) {
        val result2: Map<*, *> = result as Map<*, *>
        val locationSettingActivity: LocationSettingActivity = target as LocationSettingActivity
        // Counts as denied unless at least one permission was granted.
        var bol = true
        // Stops at the first granted entry, so {a=false, b=true} reports Accept, while an
        // all-false or empty map leaves bol true and reports Deny.
        for (granted in result2.values) {
            // Each map value must be a Boolean, or the cast throws.
            if (granted as Boolean) {
                bol = false
                break
            }
        }
        val viewModel: LocationSettingViewModel = locationSettingActivity.viewModel
        // Sends the fixed label and the Deny or Accept button to onOsDialogTap, through the
        // analytics component obtained from the view model's context.
        AnalyticsComponent.Companion.getInstance(viewModel.context).firebaseEvent.locationSettings.onOsDialogTap("位置情報設定", if (bol) FirebaseAnalyticsEventComponent.LocationDialogButton.Deny else FirebaseAnalyticsEventComponent.LocationDialogButton.Accept)
    }

}
