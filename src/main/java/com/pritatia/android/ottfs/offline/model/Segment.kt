package com.pritatia.android.ottfs.offline.model

import com.pritatia.android.ottfs.offline.db.entity.DownloadEntity

internal class Segment(download: DownloadEntity, url: String) {

    val downloadId: Int
    val url: String
    val filePath: String
    val name: String

    init {
        this.url = url
        downloadId = download.id

        val mpdUrl = download.mpdUrl
        // mpdUrl must contain a slash; otherwise lastIndexOf gives -1 and substring throws.
        val mpdUrlPath = mpdUrl.substring(0, mpdUrl.lastIndexOf("/"))

        // Swaps the mpd folder prefix for mpdFilePath: with folder h/a and path /d, h/a/v/1.m4s
        // becomes /d/v/1.m4s.
        filePath = (url.replace(mpdUrlPath, download.mpdFilePath))
        // Keeps the last two path parts of the url (parent folder and file name)
        name = url.substring(url.substring(0, url.lastIndexOf("/")).lastIndexOf("/") + 1)
    }

}
