/*
 * Provides one static thread pool, built when the class loads, on which UrlConnectionTask runs its
 * HTTP work.
 */
package com.sybedor.synapse.kddi.android.library.http;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared thread pool on which the library's HTTP tasks run.
 */
class SynapseTaskExecutor {

    public static final ThreadPoolExecutor executor;

    static {
        final TimeUnit unit = TimeUnit.SECONDS;
        final int BLOCKING_QUEUE_CAPACITY = 128;
        final int CORE_POOL_SIZE = 3;
        final int MAXIMUM_POOL_SIZE = 5;
        final long KEEP_ALIVE_TIME = 1L;
        // Under ThreadPoolExecutor rules, up to 3 threads start first, further tasks queue up to
        // 128, and only a full queue starts threads 4 and 5. With 5 threads busy and 128 tasks
        // queued, task 134 is rejected with RejectedExecutionException. Threads beyond the core 3
        // exit after 1 second idle.
        final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(BLOCKING_QUEUE_CAPACITY);
        final ThreadFactory threadFactory = new SynapseTaskThreadFactory();

        executor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAXIMUM_POOL_SIZE,
                KEEP_ALIVE_TIME,
                unit,
                workQueue,
                threadFactory
        );
    }

    public SynapseTaskExecutor() {
    }

    public static class SynapseTaskThreadFactory implements ThreadFactory {

        public final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public final Thread newThread(Runnable r) {
            // Threads are named SynapseTask #1, #2 and so on, counted per factory instance.
            return new Thread(r, "SynapseTask #" + threadCount.getAndIncrement());
        }
    }
}
