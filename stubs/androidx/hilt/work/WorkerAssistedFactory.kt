// Stand-in for androidx.hilt:hilt-work (not served): the assisted factory that Hilt generates for
// each @HiltWorker, creating the worker from its context and parameters.
package androidx.hilt.work

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

interface WorkerAssistedFactory<T : ListenableWorker> {
    fun create(appContext: Context, workerParams: WorkerParameters): T
}
