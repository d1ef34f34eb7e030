package com.normetor.ottfs.offline.downloader

import com.normetor.ottfs.log.Logger
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.min

class SegmentDownloader {
    class ThreadPoolFactory(private val segmentDownloader: SegmentDownloader) : Function0<ExecutorService> {
        override fun invoke(): ExecutorService {
            return Executors.newFixedThreadPool(segmentDownloader.threadPoolSize)
        }
    }

    class QueueSizeProvider(private val segmentDownloader: SegmentDownloader) : Function0<Int> {
        override fun invoke(): Int {
            // Example: a pool of 4 threads gives a queue size of 12.
            return segmentDownloader.threadPoolSize * 3
        }
    }
    // The pool never gets more threads than the device has processors
    class ThreadPoolSizeLogger(private val desired: Int) : Function0<Int> {
        override fun invoke(): Int {
            val system = Runtime.getRuntime().availableProcessors()
            Logger.writer.debug(TAG, "threadPoolSize, desire: $desired, system: $system")
            // Example: a desired size of 8 on a 4-processor device gives 4.
            return min(desired, system)
        }
    }
}
