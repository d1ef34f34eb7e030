/*
 * Sends a Request over HttpURLConnection and turns the reply into a Response. execute runs three
 * steps in order: openConnection sets timeouts, prepare copies the method, headers and any body
 * onto the connection, and readResponse collects the status, headers and a streaming body. Any
 * exception in these steps is caught and replaced by a Response with status -102 and empty fields,
 * so execute hands back a value instead of throwing.
 */
package jp.obnotia.galaxy.core.api.http

import jp.obnotia.galaxy.core.Core
import jp.obnotia.galaxy.core.api.http.model.Header
import jp.obnotia.galaxy.core.api.http.model.Request
import jp.obnotia.galaxy.core.api.http.model.Response
import jp.obnotia.galaxy.core.api.http.model.TypedInputStream
import jp.obnotia.galaxy.core.api.http.model.TypedString
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Collections

internal class UrlConnectionClient : Client {

    override fun execute(request: Request): Response {
        try {
            val conn = openConnection(request)

            prepare(request, conn)

            return readResponse(conn)
        } catch (e: Exception) {
            if (Core.config.isDryRun) {
                e.printStackTrace()
            }

            val headers = Collections.emptyList<Header>()
            val body = TypedString("")

            // Status -102 marks a local failure, distinct from the -101 that UrlConnectionTask
            // uses when it has no request to send.
            return Response("", -102, "", headers, body)
        }
    }

    @Throws(IOException::class)
    @Suppress("MemberVisibilityCanPrivate")
    fun openConnection(request: Request): HttpURLConnection {
        val conn = URL(request.url).openConnection() as HttpURLConnection

        // Connecting may take up to 15 seconds and each read up to 20 seconds; a timeout throws
        // and ends in the -102 response.
        conn.connectTimeout = 15000
        conn.readTimeout = 20000

        return conn
    }

    @Throws(IOException::class)
    @Suppress("MemberVisibilityCanPrivate")
    fun prepare(request: Request, connection: HttpURLConnection) {
        connection.apply {
            requestMethod = request.method
            useCaches = true
            doInput = true

            request.headers.forEach {
                addRequestProperty(it.name, it.value)
            }

            request.body?.let {
                doOutput = true

                addRequestProperty("Content-Type", it.mimeType)

                val length = it.length

                // A known length streams with a fixed size and a matching Content-Length header;
                // -1 means the length is unknown, so the body goes out in 4096-byte chunks.
                if (length != -1L) {
                    setFixedLengthStreamingMode(length.toInt())
                    addRequestProperty("Content-Length", length.toString())
                } else {
                    setChunkedStreamingMode(4096)
                }

                try {
                    val outputStream = connection.outputStream

                    // use closes the output stream after the body is written, even if writing
                    // fails.
                    outputStream.use { stream -> it.write(stream) }
                } catch (e: Exception) {
                    // Releases the connection before rethrowing, so execute's catch returns the
                    // -102 response.
                    connection.disconnect()
                    throw e
                }
            }
        }
    }

    @Throws(IOException::class)
    @Suppress("MemberVisibilityCanPrivate")
    fun readResponse(connection: HttpURLConnection): Response {
        val status = connection.responseCode
        val reason = connection.responseMessage ?: ""
        val headers = connection.headerFields
                .filter {
                    // HttpURLConnection lists the status line under a null key; filtering it out
                    // leaves only named headers.
                    it.key != null
                }
                .flatMap { (name, values) ->
                    values?.map {
                        Header(name, it)
                    } ?: mutableListOf()
                }
        val mimeType = connection.contentType ?: "text/plain"
        val length = connection.contentLength
        // For statuses of 400 and above, HttpURLConnection gives the body through errorStream,
        // since inputStream throws for them.
        val stream = if (status < 400) {
            connection.inputStream
        } else {
            connection.errorStream
        }
        // The body stays an open stream here; UrlConnectionTask reads it into text later.
        val body = TypedInputStream(mimeType, length.toLong(), stream)
        val url = connection.url.toString()

        return Response(url, status, reason, headers, body)
    }

}
