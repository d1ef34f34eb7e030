/*
 * Fetches a JSON document from a fixed URL with GET and turns its music, movie and book entries
 * into numeric shelf IDs. The request factory gets the parsed response and passes each entry
 * through toEntertainmentFrameId. Args supplies the URL, method and headers.
 */
package com.lanretix.pass.launcher.http.entertainment

import com.lanretix.pass.launcher.x.any.http.RequestClient
import com.lanretix.pass.launcher.x.any.http.RequestX
import com.lanretix.smartpass.core.model.Brand
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod

/**
 * ShelfId定義のJSONから、ミュージック、ムービー、ブックのコンテンツグループIDを取得する
 */
class EntertainmentShelfIdRepository : RequestClient<EntertainmentShelfIdResponse, EntertainmentShelfIdData> {
    /**
     * A null response, or a null entry, gives a null ID. For example, contents_gr_id "123" becomes
     * Brand(123), while "12a" gives null.
     */
    override val request: RequestX<EntertainmentShelfIdResponse, EntertainmentShelfIdData> =
        RequestX.FACTORY.create(EntertainmentShelfIdResponse::class.java) { _, response ->
            val musicShelfId = response?.music?.contentsGrId?.let { toEntertainmentFrameId(it) }
            val movieShelfId = response?.movie?.contentsGrId?.let { toEntertainmentFrameId(it) }
            val bookShelfId = response?.book?.contentsGrId?.let { toEntertainmentFrameId(it) }
            // Each ID is converted on its own, so one bad value leaves the other two unchanged.
            return@create EntertainmentShelfIdData(musicShelfId, movieShelfId, bookShelfId)
        }

    override val args: RequestX.Request2 =
        RequestX.Request2.create(
            url = "https://cdn-img.example/pass/smps/entertainment/entm_android.json",
            method = HttpMethod.Get,
            headers = { mapOf(HttpHeaders.ContentType to "application/json") },
        )

    /**
     * コンテンツグループIDを数値型に変換する
     * 数値に変換できない場合はnullが返される
     *
     * @param contentsGrId コンテンツグループID
     *
     * @return 数値型のコンテンツグループID
     */
    private fun toEntertainmentFrameId(contentsGrId: String): Brand? =
        contentsGrId.toIntOrNull()?.let { Brand(it) }
}
