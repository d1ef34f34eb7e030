/*
 * Stand-in for the app's HTTP back ends, which can't be had here (the content CDN, Subaru, Flamingo,
 * Tanuki, Robin, the payment, login, push and chat APIs, ...). It is okhttp's MockWebServer with a
 * dispatcher: a request is answered by the first computed answer whose path pattern matches (answers
 * that depend on the request: see StandInAnswers), else by the file the run put in its data folder
 * under the request's path: `<data>/<METHOD>/<path>` first, then `<data>/<path>`, then the same with
 * ".json" added. A file `<name>.status` beside it gives the status code, `<name>.headers` extra
 * headers ("Name: value" lines). Anything else is a 404. In a served file, http://standin/ stands for
 * the server's own base URL (its port changes from run to run), so data can link to its own files.
 *
 * start() points the app at it: the system property smartpass.api.base_url, which every API client
 * of the app reads for its base URL. It stays set after shutdown(): clients read it once, and the
 * next server of the run takes the same port.
 */
package com.lanretix.standin

import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

class StandInServer(val dataDir: File) : Dispatcher() {
    private val server = MockWebServer()
    private val answers = ArrayList<Pair<Regex, (RecordedRequest) -> MockResponse>>()

    /** Every request the server was sent, in order. */
    val requests = CopyOnWriteArrayList<RecordedRequest>()

    val baseUrl: String get() = server.url("/").toString()

    init {
        StandInAnswers.register(this)
    }

    @Volatile
    private var running = false

    fun start(): StandInServer {
        server.dispatcher = this
        // The app's clients keep the base URL they read first (static fields, alive across the
        // test classes of one run), so every server of the run listens on the run's one port (the
        // build reserves a free one; MockWebServer rebinds it with SO_REUSEADDR).
        server.start(System.getProperty(PORT_PROPERTY)?.toInt() ?: 0)
        System.setProperty(PORT_PROPERTY, server.port.toString())
        System.setProperty(BASE_URL_PROPERTY, baseUrl)
        running = true
        return this
    }

    /** Stops the server; MockWebServer calls it back on its dispatcher, which must not recurse. */
    override fun shutdown() {
        if (!running) return
        running = false
        // A connection accepted as the socket closed may still hold its thread; the port is free.
        runCatching { server.shutdown() }
    }

    /** Answers requests whose path (without the leading slash and the query) matches [pathPattern]. */
    fun answer(pathPattern: String, handler: (RecordedRequest) -> MockResponse) {
        answers.add(0, Regex(pathPattern) to handler)
    }

    /** Reads a file of the data folder, or null. */
    fun data(path: String): String? = File(dataDir, path).takeIf { it.isFile }?.readText()

    override fun dispatch(request: RecordedRequest): MockResponse {
        requests += request
        val path = request.requestUrl?.encodedPath?.trimStart('/') ?: ""
        answers.firstOrNull { it.first.matches(path) }?.let { return it.second(request) }
        val method = request.method ?: "GET"
        val file = listOf("$method/$path", path, "$method/$path.json", "$path.json")
            .map { File(dataDir, it) }
            .firstOrNull { it.isFile }
            ?: return MockResponse().setResponseCode(404)
        // Latin-1 keeps every byte as it is, so binary files pass through unchanged.
        val body = String(file.readBytes(), Charsets.ISO_8859_1).replace("http://standin/", baseUrl)
        val response = MockResponse().setBody(okio.Buffer().write(body.toByteArray(Charsets.ISO_8859_1)))
        File(file.path + ".status").takeIf { it.isFile }?.let { response.setResponseCode(it.readText().trim().toInt()) }
        File(file.path + ".headers").takeIf { it.isFile }?.readLines()?.filter { ':' in it }?.forEach { response.addHeader(it) }
        if (response.headers["Content-Type"] == null) {
            response.addHeader("Content-Type", if (file.name.endsWith(".json") || file.readText().trimStart().startsWith("{") ||
                file.readText().trimStart().startsWith("[")) "application/json; charset=utf-8" else "application/octet-stream")
        }
        return response
    }

    companion object {
        const val BASE_URL_PROPERTY = "smartpass.api.base_url"
        private const val PORT_PROPERTY = "standin.port"
    }
}
