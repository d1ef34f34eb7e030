/*
 * Packs many small deferred tasks into one Runnable class: an int selector plus two untyped
 * values, fixed at construction, so an instance can be handed to any executor or handler. When
 * run, the selector picks a branch that casts the two values to the types that branch expects and
 * calls a matching routine in an Android, AndroidX, media, analytics or coroutine library. The
 * value order in the constructor must match the branch; a mismatch surfaces only at run time, as a
 * ClassCastException. Ids 0 to 27 have their own branches, and every other id takes the default
 * branch.
 */
package app.compat;

import android.app.job.JobParameters;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.media.AudioTrack;
import android.net.Uri;
import android.view.Surface;
import android.view.View;

import androidx.browser.trusted.TrustedWebActivityServiceConnectionPool;
import androidx.constraintlayout.motion.widget.ViewTransition;
import androidx.core.content.res.ResourcesCompat;
import androidx.room.TransactionExecutor;
import androidx.window.layout.WindowLayoutInfo;
import androidx.window.layout.adapter.sidecar.SidecarWindowBackend;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.background.greedy.TimeLimiter;
import androidx.work.impl.constraints.trackers.ConstraintTracker;

import com.adjust.sdk.ActivityHandler;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustThirdPartySharing;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.exoplayer.Player;
import com.google.android.exoplayer.audio.AudioRendererEventListener;
import com.google.android.exoplayer.ui.spherical.SphericalGLSurfaceView;
import com.google.android.exoplayer.util.Util;
import com.google.android.exoplayer.video.VideoRendererEventListener;
import com.google.android.exoplayer2.audio.DefaultAudioSink;
import com.google.android.exoplayer2.upstream.c;
import com.google.android.exoplayer2.util.ConditionVariable;
import com.google.android.exoplayer2.util.NetworkTypeObserver;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.firebase.perf.config.DeviceCacheManager;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.util.Timer;
import com.google.firebase.perf.v1.ApplicationProcessState;
import com.google.firebase.perf.v1.TraceMetric;
import com.lanretix.android.kpp2lib.Kpp2LibClient;
import com.lanretix.android.kpp2lib.internal.Client;
import com.lanretix.pass.launcher.x.app.principal.PrincipalManager;
import com.lanretix.smartpass.core.model.LoginStatus;
import com.salesforce.marketingcloud.push.h_2;
import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleInterface;
import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleReadyHandler;

import java.util.List;

import kotlin.Unit;

import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.android.HandlerContext;

public final class RunnableDispatcher implements Runnable {
    /**
     * Branch selector read by run(); values 0 to 27 map to named cases, and any other value,
     * negative ones included, runs the default case.
     */
    public final int id;
    /**
     * In most branches the object whose routine is called, or the owner handed to a static helper.
     */
    public final Object first;
    /**
     * In most branches the argument passed along, such as a result, URI, surface texture or
     * context.
     */
    public final Object second;

    public RunnableDispatcher(int id, Object first, Object second) {
        this.id = id;
        this.first = first;
        this.second = second;
    }

    // Runs the action selected by id on the two stored values.
    @Override // java.lang.Runnable
    public final void run() {
        Object secondValue = this.second;
        Object firstValue = this.first;
        switch (this.id) {
            case 0:
                ((Client.ClientCallback) firstValue).a.a((Kpp2LibClient.Result) secondValue);
                return;
            case 1:
                TrustedWebActivityServiceConnectionPool.a((TrustedWebActivityServiceConnectionPool) firstValue, (Uri) secondValue);
                return;
            case 2:
                ViewTransition.a((ViewTransition) firstValue, (View[]) secondValue);
                return;
            case 3:
                ResourcesCompat.FontCallback.a((ResourcesCompat.FontCallback) firstValue, (Typeface) secondValue);
                return;
            case 4:
                // The stored order is runnable first, executor second, and the static helper
                // receives them in that same order.
                Runnable command = (Runnable) firstValue;
                TransactionExecutor.a(command, (TransactionExecutor) secondValue);
                return;
            case 5:
                SidecarWindowBackend.WindowLayoutChangeCallbackWrapper.a((SidecarWindowBackend.WindowLayoutChangeCallbackWrapper) firstValue, (WindowLayoutInfo) secondValue);
                return;
            case 6:
                TimeLimiter.a((TimeLimiter) firstValue, (StartStopToken) secondValue);
                return;
            case 7:
                ConstraintTracker tracker = (ConstraintTracker) secondValue;
                ConstraintTracker.a((List) firstValue, tracker);
                return;
            case 8:
                // ActivityHandler.U takes the sharing settings before the handler, so here the
                // second value is passed first.
                ActivityHandler handler = (ActivityHandler) firstValue;
                ActivityHandler.U((AdjustThirdPartySharing) secondValue, handler);
                return;
            case 9:
                ActivityHandler.g((ActivityHandler) firstValue, (AdjustConfig) secondValue);
                return;
            case 10:
                JobInfoSchedulerService service = (JobInfoSchedulerService) firstValue;
                JobParameters parameters = (JobParameters) secondValue;
                int schedulerStatic = JobInfoSchedulerService.d;
                // Passing false tells JobScheduler that this job is finished and should not be
                // rescheduled.
                service.jobFinished(parameters, false);
                return;
            case 11:
                // The listener is read from the dispatcher's b field and receives the exception
                // carried in the second value.
                Util.castNonNull(((AudioRendererEventListener.EventDispatcher) firstValue).b).onAudioSinkError((Exception) secondValue);
                return;
            case 12:
                Util.castNonNull(((AudioRendererEventListener.EventDispatcher) firstValue).b).onAudioDecoderReleased((String) secondValue);
                return;
            case 13:
                // Swaps in a new surface texture: both old objects are saved first, the new
                // texture and a Surface built from it are stored, and the player is pointed at the
                // new surface before the old ones are released, so the player never holds a
                // released surface.
                SphericalGLSurfaceView sphericalGLSurfaceView = (SphericalGLSurfaceView) firstValue;
                SurfaceTexture inputSurfaceTexture = sphericalGLSurfaceView.j;
                Surface surface = sphericalGLSurfaceView.k;
                SurfaceTexture surfaceTexture = (SurfaceTexture) secondValue;
                sphericalGLSurfaceView.j = surfaceTexture;
                Surface surface2 = new Surface(surfaceTexture);
                sphericalGLSurfaceView.k = surface2;
                Player.VideoComponent videoComponent = sphericalGLSurfaceView.l;
                // With no video component attached, the new surface is still stored for later use.
                if (videoComponent != null) {
                    videoComponent.setVideoSurface(surface2);
                }
                // Either old object can be null, for example on the first swap, so each one is
                // released only if present.
                if (inputSurfaceTexture != null) {
                    inputSurfaceTexture.release();
                }
                if (surface != null) {
                    surface.release();
                    return;
                }
                return;
            case 14:
                Util.castNonNull(((VideoRendererEventListener.EventDispatcher) firstValue).b).onVideoDecoderReleased((String) secondValue);
                return;
            case 15:
                Util.castNonNull(((VideoRendererEventListener.EventDispatcher) firstValue).b).onRenderedFirstFrame((Surface) secondValue);
                return;
            case 16:
                // Unlike branches 11, 12, 14 and 15, this listener call goes straight to field b
                // without castNonNull.
                com.google.android.exoplayer2.audio.AudioRendererEventListener.EventDispatcher audioDispatcher = (com.google.android.exoplayer2.audio.AudioRendererEventListener.EventDispatcher) firstValue;
                int audioUtilStatic = com.google.android.exoplayer2.util.Util.a;
                audioDispatcher.b.onAudioDecoderReleased((String) secondValue);
                return;
            case 17:
                AudioTrack audioTrack = (AudioTrack) firstValue;
                ConditionVariable conditionVariable = (ConditionVariable) secondValue;
                // Flush runs before release so buffered audio is discarded; the finally block
                // still runs when either call throws.
                try {
                    audioTrack.flush();
                    audioTrack.release();
                    return;
                } finally {
                    conditionVariable.c();
                    // The count in i0 is decremented under the g0 lock so that releases running at
                    // the same time update it one after another. Example: with two tracks
                    // releasing, i0 goes from 2 to 1 and then to 0, and only the second finisher
                    // shuts down h0 and sets it to null.
                    synchronized (DefaultAudioSink.g0) {
                        int remaining = DefaultAudioSink.i0 - 1;
                        DefaultAudioSink.i0 = remaining;
                        if (remaining == 0) {
                            DefaultAudioSink.h0.shutdown();
                            DefaultAudioSink.h0 = null;
                        }
                    }
                }
            case 18:
                ((c) secondValue).a(((NetworkTypeObserver) firstValue).c());
                return;
            case 19:
                // Branches 19, 20 and 21 use the same pattern, each forwarding the second value to
                // one call on the dispatcher's listener field b.
                com.google.android.exoplayer2.video.VideoRendererEventListener.EventDispatcher sizeDispatcher = (com.google.android.exoplayer2.video.VideoRendererEventListener.EventDispatcher) firstValue;
                int sizeUtilStatic = com.google.android.exoplayer2.util.Util.a;
                sizeDispatcher.b.e((VideoSize) secondValue);
                return;
            case 20:
                com.google.android.exoplayer2.video.VideoRendererEventListener.EventDispatcher releaseDispatcher = (com.google.android.exoplayer2.video.VideoRendererEventListener.EventDispatcher) firstValue;
                int releaseUtilStatic = com.google.android.exoplayer2.util.Util.a;
                releaseDispatcher.b.onVideoDecoderReleased((String) secondValue);
                return;
            case 21:
                com.google.android.exoplayer2.video.VideoRendererEventListener.EventDispatcher errorDispatcher = (com.google.android.exoplayer2.video.VideoRendererEventListener.EventDispatcher) firstValue;
                int errorUtilStatic = com.google.android.exoplayer2.util.Util.a;
                errorDispatcher.b.d((Exception) secondValue);
                return;
            case 22:
                // Same swap as branch 13, except that the new Surface is built before the fields
                // are set, and every listener in d is told about it instead of a single video
                // component.
                com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView sphericalGLSurfaceView2 = (com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView) firstValue;
                SurfaceTexture oldSurfaceTexture = sphericalGLSurfaceView2.j;
                Surface oldSurface = sphericalGLSurfaceView2.k;
                SurfaceTexture surfaceTexture2 = (SurfaceTexture) secondValue;
                Surface surface3 = new Surface(surfaceTexture2);
                sphericalGLSurfaceView2.j = surfaceTexture2;
                sphericalGLSurfaceView2.k = surface3;
                for (com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView.VideoSurfaceListener listener : sphericalGLSurfaceView2.d) {
                    listener.m(surface3);
                }
                // Release happens after all listeners have the new surface, and only for old
                // objects that are not null.
                if (oldSurfaceTexture != null) {
                    oldSurfaceTexture.release();
                }
                if (oldSurface != null) {
                    oldSurface.release();
                    return;
                }
                return;
            case 23:
                DeviceCacheManager deviceCacheManager = (DeviceCacheManager) firstValue;
                Context context = (Context) secondValue;
                // The preferences are opened only once: a field that is already set is left
                // unchanged, and a null context leaves it null, so a later call can try again.
                // Mode 0 is Context.MODE_PRIVATE.
                if (deviceCacheManager.a == null && context != null) {
                    deviceCacheManager.a = context.getSharedPreferences("FirebasePerfSharedPrefs", 0);
                    return;
                }
                return;
            case 24:
                AppStartTrace appStartTrace = (AppStartTrace) firstValue;
                TraceMetric.Builder mTrace = (TraceMetric.Builder) secondValue;
                Timer timer = AppStartTrace.y;
                // Builds the metric from the builder with l() and passes it, tagged
                // FOREGROUND_BACKGROUND, to c() on the trace's e field.
                appStartTrace.e.c(mTrace.l(), ApplicationProcessState.FOREGROUND_BACKGROUND);
                return;
            case 25:
                PrincipalManager principalManager = (PrincipalManager) firstValue;
                LoginStatus loginStatus = (LoginStatus) secondValue;
                // Hands the login status to the manager's static postLoginStatus together with the
                // manager itself.
                PrincipalManager.postLoginStatus(principalManager, loginStatus);
                return;
            case 26:
                h_2.b((h_2) firstValue, (List) secondValue);
                return;
            case 27:
                ModuleReadyHandler.a((ModuleReadyHandler) firstValue, (ModuleInterface) secondValue);
                return;
            default:
                // Any id not matched above lands here; the continuation is given Unit.INSTANCE
                // together with the handler context taken from the second value.
                HandlerContext handlerContext = (HandlerContext) secondValue;
                int handlerStatic = HandlerContext.h;
                ((CancellableContinuationImpl) firstValue).D(handlerContext, Unit.INSTANCE);
                return;
        }
    }
}
