/*
 * Runs a list of ApiTasks on its own thread, either one after another or all at once, and
 * afterwards posts completion to the main thread. Before starting a task, the manager assigns its
 * countDown, which removes the task from the list and releases a CountDownLatch that the manager
 * thread waits on. If a task never invokes countDown, the thread waits with no timeout and
 * completion never runs.
 */
package jp.obnotia.galaxy.core.api

import android.os.Handler
import android.os.Looper

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch

import jp.obnotia.galaxy.core.log.GLog

/**
 * 複数のTaskを同列に管理することができる
 *
 */
class ApiTaskManager: Thread() {

    var isSerial: Boolean = false
    /**
     * Copy-on-write lets countDown remove tasks while forEach walks its own snapshot of the list.
     */
    private val apiTasks: CopyOnWriteArrayList<ApiTask> = CopyOnWriteArrayList()
    private var countDownLatch: CountDownLatch? = null
    var completion: (() -> Unit)? = null

    /**
     * Taskを追加する
     *
     * @param apiTask
     */
    fun add(apiTask: ApiTask) {
        apiTasks.add(apiTask)
    }

    /**
     * 複数のTaskをまとめて追加する
     *
     * @param apiTasks
     */
    fun addAll(vararg apiTasks: ApiTask) {
        this.apiTasks.addAll(apiTasks)
    }

    override fun run() {
        super.run()
        GLog.v("ApiTaskManager start.")

        if (isSerial) {
            serial()
        } else {
            parallel()
        }
        // await完了後にTask全体としてcompletionをメインスレッドで実行
        android.os.Handler(Looper.getMainLooper()).post {
            completion?.invoke()
        }

        GLog.v("ApiTaskManager finished.")
    }

    /**
     * 設定したTaskを1つずつ完了してから次のTaskに移る
     * 前のTaskが失敗したとしても次のTaskは実行する
     *
     */
    private fun serial() {
        apiTasks.forEach { task ->
            val latch = CountDownLatch(1)
            task.countDown = {
                GLog.v("${task.name}: count down")
                apiTasks.remove(task)
                latch.countDown()
            }
            task.name?.let {
                GLog.v("$it start")
            }
            // Serial tasks start on the main thread, whereas parallel() starts them on the manager
            // thread.
            android.os.Handler(Looper.getMainLooper()).post {
                task.start()
            }
            if (latch.count > 0) {
                latch.await()
            }
        }
    }

    /**
     * 設定したすべてのTaskを同時に並列実行
     * いずれかのTaskでfailureが発生してもすべてのTaskが完了するのを待つ
     *
     */
    private fun parallel() {
        // Sized to the task count, so two tasks need two countDown calls before await returns.
        countDownLatch = CountDownLatch(apiTasks.size)
        apiTasks.forEach { task ->
            task.countDown = {
                GLog.v("${task.name}: count down")
                apiTasks.remove(task)
                countDownLatch?.countDown()
            }
            task.name?.let {
                GLog.v("$it start")
            }
            task.start()
        }
        GLog.v("ApiTaskManager await.")
        countDownLatch?.let {
            if (it.count > 0) {
                it.await()
            }
        }
    }
}
