/*
 * Creates threads named "GalaxyTask #1", "#2" and so on, numbered by an atomic counter so
 * concurrent calls get distinct numbers.
 */
package jp.obnotia.galaxy.core.api.http

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

internal class GalaxyTaskThreadFactory : ThreadFactory {

    var count = AtomicInteger(1)

    override fun newThread(runnable: Runnable?): Thread = Thread(runnable, "GalaxyTask #" + count.getAndIncrement())

}
