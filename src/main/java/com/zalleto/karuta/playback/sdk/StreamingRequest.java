/*
 * Holds one file download's state: source URL, target path, a Cipher, fixed timeouts, a listener
 * and two 64 KiB buffers. All instances share a static OkHttpClient that the constructor rebuilds
 * only on a protocol mismatch. Because the object is its own coroutine scope, cancel stops the
 * coroutines launched in it, drops the listener and deletes the target file unless keepPartialFile
 * is set.
 */
package com.zalleto.karuta.playback.sdk;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.Call;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.context.GlobalContext;

public final class StreamingRequest implements CoroutineScope, KoinComponent {
    /**
     * Shared by all instances; the latest rebuild wins, so alternating HTTP/2 and HTTP/1.1
     * requests rebuild it each time.
     */
    public static OkHttpClient sharedClient;

    public final String url;
    public final String filePath;
    public final Cipher cipher;

    public final long readTimeoutMs;
    public final long retryDelayMs;

    public DownloadCallback listener;

    /**
     * SupervisorJob means one failed child does not cancel the rest.
     */
    public final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain()));

    public Call call;

    public Response response;

    public final Lazy loggerLazy;

    public final byte[] readBuffer;

    public final byte[] writeBuffer;

    public boolean started;

    public boolean paused;

    public boolean keepPartialFile;

    public Boolean cancelled;

    public final Object lock;

    public final KarutaLogger logger;

    public StreamingRequest(String url, String filePath, Cipher cipher, Protocol protocol) {
        // Resolved through Koin; the constructor forces it right away.
        this.loggerLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new KoinLazyResolver2(this));
        this.readBuffer = new byte[65536];
        this.writeBuffer = new byte[65536];
        this.started = false;
        this.paused = false;
        this.keepPartialFile = false;
        this.cancelled = Boolean.FALSE;
        this.lock = new Object();
        KarutaLogger logger = (KarutaLogger) this.loggerLazy.getValue();
        this.logger = logger;

        // The shared client is rebuilt only when its HTTP/2 support does not match the requested protocol.
        OkHttpClient client = sharedClient;
        // For example, if the client has HTTP/2 and HTTP_1_1 is requested, contains(HTTP_2) is
        // true, so the client is rebuilt.
        if (client == null || (protocol == Protocol.HTTP_2 ? !client.protocols().contains(protocol) : client.protocols().contains(Protocol.HTTP_2))) {
            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
            builder.connectTimeout(30L, TimeUnit.SECONDS);
            builder.readTimeout(30L, TimeUnit.SECONDS);
            builder.writeTimeout(30L, TimeUnit.SECONDS);
            // Only HTTP/1.1 pins the protocol list; otherwise OkHttp's default list, which
            // includes HTTP/2, stays.
            if (protocol == Protocol.HTTP_1_1) {
                builder.protocols(Collections.singletonList(protocol));
            }
            client = builder.build();
            sharedClient = client;
            logger.logKaruta("KKStreamingRequest protocol: " + sharedClient.protocols());
        }
        this.url = url;
        this.filePath = filePath;
        this.cipher = cipher;
        // 60000 ms and 3000 ms for every instance, separate from the client's 30-second timeouts.
        this.readTimeoutMs = 60000L;
        this.retryDelayMs = 3000L;
    }

    /**
     * Locks this, then the cancelled object, so concurrent cancel calls run one after another.
     */
    public final synchronized void cancel() {
        synchronized (cancelled) {
            // Waits until a holder of the lock has finished.
            synchronized (lock) {
            }
            listener = null;
            cancelled = Boolean.TRUE;
            CoroutineScopeKt.cancel(this, null);
            // File.delete returns false without throwing if nothing is there.
            if (!keepPartialFile) {
                new File(filePath).delete();
            }
        }
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return scope.getCoroutineContext();
    }

    @Override
    public final Koin getKoin() {
        // Global Koin must be started before construction, because the constructor resolves the
        // logger.
        return GlobalContext.INSTANCE.get();
    }
}
