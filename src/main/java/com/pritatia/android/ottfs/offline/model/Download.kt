/*
 * Mutable record of one download: a fixed id and manifest URL, plus a state, progress and local
 * manifest path that can change.
 */
package com.pritatia.android.ottfs.offline.model

open class Download(
    val id: Int,
    val mpdUrl: String,
    var state: State = State.UN_DOWNLOAD,
    var progress: Int = 0,
    var mpdFilePath: String = ""

) {

    enum class State {
        DOWNLOADED,
        NEED_LICENSE,
        DOWNLOADING,
        PAUSE,
        UN_DOWNLOAD
    }

    /**
     * Copies only the mutable fields, so id and mpdUrl keep their constructed values.
     */
    fun update(download: Download) {
        state = download.state
        progress = download.progress
        mpdFilePath = download.mpdFilePath
    }
}
