package com.lanretix.pass.launcher.common

import android.os.Debug
import timber.log.Timber

class LogUtil {
    companion object {
        fun log2(tag: String, msg: String) {
            val nativeHeapSize = Debug.getNativeHeapAllocatedSize()
            // Used managed heap is total minus free, e.g. 64 MB total and 16 MB free gives 48 MB.
            val dalvikHeapSize =
                Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()
            Timber.tag(tag).d("heap native : $nativeHeapSize dalvik : $dalvikHeapSize msg:$msg")
        }
    }

    class LogTree : Timber.DebugTree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            // Android log priorities start at VERBOSE (2), so every message passes.
            if (priority >= 0) {
                super.log(priority, tag, message, t)
            }
        }
    }
}
