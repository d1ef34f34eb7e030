package com.pritatia.android.ottfs.module.api.restful

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log

import androidx.collection.ArrayMap

import com.pritatia.android.ottfs.module.api.APIError
import com.pritatia.android.ottfs.module.api.ConnectionUtils
import com.pritatia.android.ottfs.module.api.log.KKSLog

import java.io.File
import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

class OkHttpWrapper<ResultType>(var method: HTTPMethod = HTTPMethod.GET, var url: String = "", private val listener: Listener<ResultType>) {

    companion object {
        /**
         * The Log Tag
         */
        private const val TAG: String = "OkHttpWrapper"
    }

    interface Listener<ResultType> {
        val requestTag: String
        fun onComplete(result: ResultType?)

        /**
         * Called back when any of [callback] error called.
         * @param error The API error.
         */
        fun onError(error: APIError)

        /**
         * The API return string in [okhttp3.Callback.onResponse] then call this method.
         * This method return the ResultType.class instance to onComplete()
         * @see .onComplete
         * @see .callback
         */
        fun parseResponse(response: String): ResultType?

        fun parseErrorResponse(error: APIError)
    }

    /**
     * The [Handler] post the result to the main thread. This prevent the need of run on the UI thread again.
     */
    private val handler: Handler

    /**
     * The client that creates and runs the calls.
     */
    private val okHttpClient: OkHttpClient

    /**
     * The [Call] object that call from the [OkHttpWrapper#okHttpClient.newCall].
     * This object must be instance only one call if [#restart()] do not be called.
     *
     * @see #start()
     *
     * @see [OkHttpClient]
     */
    private var call: Call? = null

    /**
     * The [okhttp3.Callback] is running in async.
     * This status is set when a call is started by [start] or [retry].
     * Note: This status is not update when the [okhttp3.Call#cancel] call.
     *
     * @see [okhttp3.Callback]
     */
    var isRunning: Boolean = false
        private set

    /**
     * Server query parameter in this connection.
     */
    val queries: ArrayMap<String, String>


    /**
     * The headers in this connection.
     */
    val headers: ArrayMap<String, String>

    /**
     * Those body parameter do be packuped for HTTP body.
     * You may do not be combine all those force param as one string object then set the String into [#body].
     *
     * @see #body
     *
     *
     * @see #addBodyParam()
     */
    val bodyParams: ArrayMap<String, String>

    /**
     * The string format request body, sent as JSON.
     * When set, the [#bodyParams] are not used.
     *
     * @see #bodyParams
     *
     *
     * @see #addBodyParam()
     */
    var body: String? = null

    /**
     * The set of multipart form data.
     *
     * @see #addMultipartParams()
     *
     *
     * @see #addMultipartFiles()
     */
    val multipartParams: ArrayMap<String, String>

    /**
     * Multiple file set in this connection.
     *
     * @see #addMultipartFiles()
     */
    val multipartFiles: ArrayList<ConnectionUtils.MultipartFile>

    /**
     * The url connection callback, must call the [okhttp3.Callback#onFailure] and [okhttp3.Callback#onResponse]
     * when the any callback event happened.
     *
     *
     * @see [okhttp3.Callback].
     */
    private val callback = object : Callback {

        override fun onFailure(call: Call, exception: IOException) {
            KKSLog.d(TAG, "onFailure() ${call.request().url}, ${exception.message}, ${Log.getStackTraceString(exception)}")
            exception.printStackTrace()

            val url = call.request().url.toString()
            val error = APIError(url, exception)
            postError(error)
        }

        override fun onResponse(call: Call, response: Response) {
            val url = response.request.url.toString()
            try {
                // This runs on an OkHttp worker thread, so parsing happens off the main thread and
                // only the result is posted.
                val data = response.body?.bytes()
                val isGZIP = ConnectionUtils.isGZIP(response)
                val result = ConnectionUtils.byteArrayToString(data, isGZIP)
                // isSuccessful covers codes 200 to 299. Any other code is given to
                // parseErrorResponse on this worker thread before onError is posted.
                if (response.isSuccessful) {
                    val resultObject = listener.parseResponse(result)
                    postComplete(resultObject)
                } else {
                    val error = APIError(result, url, response.code)
                    listener.parseErrorResponse(error)
                    postError(error)
                }
            } catch (e: IOException) {
                e.printStackTrace()
                val error = APIError(url, e)
                postError(error)
            }
        }
    }

    /**
     * With the default empty url, start() fails with an IllegalArgumentException until url is set.
     */
    constructor(listener: Listener<ResultType>) : this(HTTPMethod.GET, "", listener)

    init {
        // Bound to the main looper whatever thread builds the wrapper, so listener callbacks
        // always run on the main thread.
        handler = Handler(Looper.getMainLooper())
        okHttpClient = ConnectionUtils.okHttpClient
        queries = ArrayMap()
        headers = ArrayMap()
        bodyParams = ArrayMap()
        multipartParams = ArrayMap()
        multipartFiles = ArrayList()
    }

    /**
     * Deliver the parsed result to the listener on the main thread.
     */
    private fun postComplete(result: ResultType?) {
        handler.post {
            // isRunning is read when the posted block runs on the main thread, not when it is
            // posted. Nothing in this class sets it back to false.
            if (isRunning) listener.onComplete(result)
        }
    }

    /**
     * Deliver the error to the listener on the main thread.
     */
    private fun postError(error: APIError) {
        handler.post {
            if (isRunning) listener.onError(error)
        }
    }

    /**
     * Build a OkHttp request.
     *
     * @return  OkHttp Request object
     * @see okhttp3.Request
     *
     * @see Listener
     */
    private fun buildRequest(): Request {
        val builder = Request.Builder()

        builder.url(buildUrl())
        for ((key, value) in headers) {
            builder.addHeader(key, value)
        }

        // Body precedence: a non-null body string is sent as JSON, else bodyParams as a form, else
        // multipart params and files, else "{}". For example, with body set, any bodyParams or
        // multipart entries are ignored.
        val body = if (this.body == null) {
            if (bodyParams.isEmpty()) {
                if (multipartFiles.isEmpty() && multipartParams.isEmpty()) {
                    RequestBody.create("application/json".toMediaTypeOrNull(), "{}")
                } else {
                    val mb = MultipartBody.Builder()
                    mb.setType(MultipartBody.FORM)
                    val parts = ArrayList<MultipartBody.Part>()
                    for ((key, value) in multipartParams) {
                        parts.add(MultipartBody.Part.createFormData(key, value))
                    }

                    for (multipartFile in multipartFiles) {
                        val requestBody = RequestBody.create(
                                multipartFile.mimeType.toMediaTypeOrNull(), multipartFile.file)

                        parts.add(MultipartBody.Part.createFormData(
                                multipartFile.name, multipartFile.fileName, requestBody))
                    }

                    if (parts.isEmpty()) {
                        throw IllegalStateException(
                                "Multipart body must have at least one part.")
                    }

                    for (part in parts) {
                        mb.addPart(part)
                    }
                    mb.build()
                }

            } else {
                val fb = FormBody.Builder()
                for ((key, value) in bodyParams) {
                    fb.add(key, value)
                }
                fb.build()
            }

        } else {
            val mediaType = "application/json".toMediaTypeOrNull()
            RequestBody.create(mediaType, this.body!!)
        }

        // GET always passes a null body because OkHttp rejects a body on GET. POST and PUT need a
        // non-null body, which is why an empty "{}" JSON body is built when nothing else is set.
        when (method) {
            HTTPMethod.GET -> builder.method("GET", null)
            HTTPMethod.POST -> builder.method("POST", body)
            HTTPMethod.PUT -> builder.method("PUT", body)
            HTTPMethod.DELETE -> builder.method("DELETE", body)
        }

        // the call.cancel() may filter by tag.
        builder.tag(listener.requestTag)

        return builder.build()
    }

    /**
     * Add the parameter the the body.
     * If someone force a plain text via [body], all [params] are not effect.
     *
     * @param key   the key name
     * @param value the value name
     * @see body
     */
    fun addBodyParam(key: String, value: String) {
        bodyParams[key] = value
    }

    fun addHeader(key: String, value: String) {
        headers[key] = value
    }

    /**
     * Add a file to the multipart form data of the connection.
     *
     * @param name     the key in the form
     * @param fileName the file name sent with the part
     * @param file     the file to upload
     * @param mimeType the media type of the file
     */
    fun addMultipartFiles(name: String, fileName: String, file: File, mimeType: String) {
        // Files are kept in a list, so the same name can be added more than once. Keyed parameters
        // are kept in maps, where a repeated key replaces the earlier value.
        multipartFiles.add(ConnectionUtils.MultipartFile(name, fileName, file, mimeType))
    }

    /**
     * Add the multipart form data to the connection.
     *
     * @param key   the key in the form
     * @param value the data
     */
    fun addMultipartParams(key: String, value: String) {
        multipartParams[key] = value
    }

    /**
     * Add the query string parameter to the connection url address.
     *
     * @param key   the key name
     * @param value the parameter
     */
    fun addQuery(key: String, value: String) {
        queries[key] = value
    }

    /**
     * Build the url and append the queries set in this connection.
     *
     * @return  The full url may contains query keys and values, or an empty string if it cannot be built.
     */
    fun buildUrl(): String {
        // With an empty url the queries are not applied and "" is returned.
        if (TextUtils.isEmpty(url)) return ""
        val builder = Uri.parse(url).buildUpon()
        for ((key, value) in queries) {
            builder.appendQueryParameter(key, value)
        }

        var url = ""
        try {
            url = builder.build().toString()
        } catch (e: UnsupportedOperationException) {
            e.printStackTrace()
        }

        return url
    }

    fun cancel() {
        val dispatcher = okHttpClient.dispatcher

        // Both queued and running calls are matched, because a call may not have reached a worker
        // thread yet. A cancelled call reports through onFailure, and isRunning is not changed
        // here.
        dispatcher.queuedCalls()
                .filter { it.request().tag() == listener.requestTag }
                .forEach { it.cancel() }

        dispatcher.runningCalls()
                .filter { it.request().tag() == listener.requestTag }
                .forEach { it.cancel() }
    }

    /**
     * Drop the current [Call] then start a new one.
     *
     * @see [Call]
     */
    fun restart() {
        // Clearing call first keeps start() from logging the already-started warning.
        call = null
        start()
    }

    /**
     * Retry a the instance of [Call] object started by [start] with the same connection.
     * After retry this method, the status will reset as running.
     */
    fun retry() {
        call?.let {
            // An OkHttp Call can be enqueued only once, so a fresh clone with the same request is
            // needed. This does nothing if start() never created a call.
            call = it.clone()
            call!!.enqueue(callback)
            isRunning = true
        }
    }

    /**
     * Start the connection. The flow:
     * 1. Check the instance of [Call] is not be called.
     * 2. Build request information by [buildRequest].
     * 3. Push the request task into thread pool, then call the [callback].
     *
     *
     * If the [call] already be prepared, you need to call the [restart()] instead.
     *
     * @see buildRequest
     * @see com.pritatia.android.ottfs.module.api.restful.OkHttpWrapper#restart()
     */
    fun start() {
        // This only logs a warning. The previous call is then replaced without being cancelled.
        if (call != null) {
            val url = call?.request()?.url?.toString() ?: ""
            KKSLog.w(TAG, "call already started without restart: $url")
        }

        // Request.Builder.url throws IllegalArgumentException for an empty or malformed URL, which
        // includes the "" that buildUrl() returns when url is empty.
        try {
            call = okHttpClient.newCall(buildRequest())
            call!!.enqueue(callback)
            isRunning = true
        } catch (exception: IllegalArgumentException) {
            exception.printStackTrace()
            val error = APIError(buildUrl(), exception)
            handler.post { listener.onError(error) }
        }

    }
}
