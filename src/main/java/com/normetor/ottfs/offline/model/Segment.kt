/*
 * Maps a segment url to a local file path by swapping the manifest's directory for the download
 * folder.
 */
package com.normetor.ottfs.offline.model

import com.normetor.ottfs.offline.db.download.DownloadEntity

class Segment(entity: DownloadEntity, val url: String) {
    val downloadId = entity.downloadId
    val filePath: String
    val  name: String

    init {
        var path = entity.mpdUrl.substring(0, entity.mpdUrl.lastIndexOf("/"))
        filePath = url.replace(path, entity.folderPath)
        // Last two path segments of the url
        name = url.substring(url.substring(0, url.lastIndexOf("/")).lastIndexOf("/") + 1)
    }
}
