/*
 * Unit of work run by ApiTaskManager; start() must end by calling countDown.
 */
package jp.obnotia.galaxy.core.api

/**
 * 各APIをTaskにして扱うためのInterface
 *
 */
interface ApiTask {
    var name: String?
    var countDown: (() -> Unit)?

    fun start()
}
