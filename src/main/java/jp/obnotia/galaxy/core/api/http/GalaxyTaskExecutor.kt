/*
 * Runs AsyncTasks on one shared bounded thread pool instead of AsyncTask's default executor.
 */
package jp.obnotia.galaxy.core.api.http

import android.os.AsyncTask
import jp.obnotia.galaxy.core.model.TIME_UNIT
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor

internal object GalaxyTaskExecutor {

    var queue = LinkedBlockingDeque<Runnable>(128)

    var threadFactory = GalaxyTaskThreadFactory()

    @Suppress("MemberVisibilityCanPrivate")
    var executor = ThreadPoolExecutor(3, 5, 1, TIME_UNIT, queue, threadFactory)

    fun <Param, Progress, Result> execute(task: AsyncTask<Param, Progress, Result>, vararg params: Param) {
        task.executeOnExecutor(executor, *params)
    }

}
