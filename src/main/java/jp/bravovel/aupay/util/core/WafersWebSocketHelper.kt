/*
 * Keeps at most one live WebSocket for a payment session and reports settlement data read from it
 * through a caller-supplied callback. The object records the active WafersSocket together with the
 * one-time code and serial number it was opened for, so a repeated connect with the same pair is
 * ignored and a different pair replaces it. Constructing a WafersSocket opens the socket at once
 * and sends the pay-ID message on open. XML messages are parsed and handed to recvQuicheMessage;
 * anything else closes the socket. Only a failure, not a close, leads to a delayed reconnect,
 * bounded by the retry count.
 */
package jp.bravovel.aupay.util.core

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.util.concurrent.TimeUnit

import jp.bravovel.aupay.data.model.QrSettlementInfoModel
import jp.bravovel.aupay.ui.home.parser.QrSettlementInfoParser
import jp.bravovel.aupay.util.component.ConcealmentComponent
import jp.bravovel.aupay.util.helper.DateHelper

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import okio.ByteString

import timber.log.Timber

/**
 * WebSocketヘルパ
 *
 */
object WafersWebSocketHelper {
    /**
     * Callback implemented by the caller; recvQuicheMessage runs on the thread that delivers
     * WebSocket events, not on a UI thread.
     */
    interface WebSocketCallback {
        fun recvQuicheMessage(qrSettlementInfo: QrSettlementInfoModel)

        fun showWebSocketStatus(status: String, option: String)
    }

    /**
     * Default retry count; the three values below are in seconds, matching how WafersSocket
     * applies its parameters with TimeUnit.SECONDS.
     */
    const val DEFAULT_RETRY_COUNT = 10
    const val DEFAULT_RETRY_INTERVAL = 3L
    const val DEFAULT_PING_INTERVAL = 3L
    const val DEFAULT_TIMEOUT = 5L

    /**
     * Shared state: the current socket and the pair it was opened for. These three fields change
     * together in connect and disconnect.
     */
    private var wafers: WafersSocket? = null
    private var connectedOneTimeCode: String? = null
    private var connectedPaySerNo: String? = null

    /**
     * connect
     *
     * @param oneTimeCode Wafers OneTime
     * @param serNo ZeroLock SerNo
     * @param wafersCode Wafersから受領するコード
     * @param retryCount 再試行回数 デフォルトは「10回」
     * @param retryInterval 再試行間隔 デフォルトは「3秒」
     * @param pingInterval Ping間隔　デフォルトは「3秒」
     * @param callback Callback
     * @param connectTimeout タイムアウト　デフォルトは「5秒」
     */
    fun connect(
        oneTimeCode: String,
        serNo: String?,
        wafersCode: String,
        retryCount: Int,
        retryInterval: Long,
        pingInterval: Long,
        callback: WebSocketCallback,
        connectTimeout: Long
    ) {

        // runCatching swallows any exception thrown while building the socket, so a failed connect
        // leaves the fields set but no error reaches the caller.
        runCatching {
            Timber.d("[WafersManager] connect() oneTimeCode_$oneTimeCode serNo_$serNo retryCount_$retryCount retryInterval_$retryInterval pingInterval_$pingInterval")
            // The return inside this inline lambda leaves connect itself. A null serNo matches a
            // stored null, so the same code with no serial number also counts as already
            // connected.
            if (wafers != null && connectedOneTimeCode == oneTimeCode && connectedPaySerNo == serNo) {
                Timber.d("requested oneTimeCode and paySerNo was already connected")
                return
            }
            // Tears down any previous socket before the new pair is recorded, so two sockets never
            // stay registered.
            disconnect()
            connectedOneTimeCode = oneTimeCode
            connectedPaySerNo = serNo
            Timber.d("[WafersManager] connect() retryCount_$retryCount retryInterval_$retryInterval connectTimeout_$connectTimeout")
            wafers = WafersSocket(
                oneTimeCode,
                serNo,
                wafersCode,
                retryCount,
                retryInterval,
                pingInterval,
                callback,
                connectTimeout
            )
        }
    }

    /**
     * Clears the recorded pair first, so a later connect with the same values opens a new socket
     * instead of returning early.
     */
    fun disconnect() {
        Timber.d("[WafersManager] disconnect")
        connectedOneTimeCode = null
        connectedPaySerNo = null
        wafers?.disconnect()
        wafers = null
    }

    /**
     * One connection attempt chain. Its own Job scopes the reconnect coroutines, so cancelling the
     * job drops any reconnect still waiting in its delay.
     */
    class WafersSocket
    /**
     * 初期化
     *
     * @param oneTimeCode Wafers OneTime
     * @param serNo ZeroLock SerNo
     * @param wafersCode Wafersから受領するコード
     * @param retryCount 再試行回数
     * @param retryInterval 再試行間隔
     * @param pingInterval Ping間隔
     * @param callback Callback
     * @param connectTimeout タイムアウト
     */(
        val oneTimeCode: String,
        val serNo: String?,
        val wafersCode: String,
        val retryCount: Int,
        val retryInterval: Long,
        val pingInterval: Long,
        val callback: WebSocketCallback,
        val connectTimeout: Long
    ) : CoroutineScope {

        companion object {
            private const val SCHEME_KEY_BEARER = "Bearer"
            private const val HEADER_KEY_AUTHORIZATION = "Authorization"

            private const val LOG_TAG = "WafersSocket"
        }

        private var socket: WebSocket? = null
        // Counts reconnects since the last successful open; onOpen resets it to zero.
        private var reconnectCount = 0
        // Set only by disconnect; once true, shouldRetry refuses any further reconnect.
        private var isForceClose = false

        /**
         * メッセージアクション
         *
         * @constructor サーバから受信するメッセージ形式
         * @param type オーダー種別
         */
        enum class Action(val type: String) {
            XML("xml"),
            PAY_ID("payid")
        }

        /**
         * クローズ種別
         *
         * @constructor サーバの状態種別
         * @param statusCode ステータスコード
         */
        enum class CloseType(val statusCode: Int) {
            /**
             * 1000 is the WebSocket normal-closure status code.
             */
            NORMAL(1000)
        }

        /**
         * サーバと送受信するメッセージ形式
         *
         * @param action オーダー種別
         * @param value 送受信する値
         */
        data class Message(
            val action: String,
            val value: String? = null
        )

        private fun webSocketCallback(): WebSocketListener {
            return object : WebSocketListener() {
                override fun onOpen(webSocket: WebSocket, response: Response) {
                    super.onOpen(webSocket, response)
                    Timber.d("$LOG_TAG onOpen")
                    // The pay-ID message is sent on every open, including each reconnect, and only
                    // then is the retry counter reset.
                    webSocket.send(createPayId())
                    reconnectCount = 0
                }

                override fun onMessage(webSocket: WebSocket, text: String) {
                    super.onMessage(webSocket, text)
                    Timber.d("$LOG_TAG onMessage text_$text")

                    // fromJson yields null for text that is not valid JSON or lacks the action
                    // field.
                    val message = fromJson(text)
                    when {

                        // 処理に失敗している場合
                        message == null ||
                                message.value == null -> {
                            webSocket.close(CloseType.NORMAL.statusCode, null)
                        }

                        // 対象メッセージ : XML
                        message.action == Action.XML.type -> {

                            val qrSettlementInfo = QrSettlementInfoParser().parse(message.value)
                            if (qrSettlementInfo == null) {
                                Timber.d("Wafers get Nothing")
                                webSocket.close(CloseType.NORMAL.statusCode, null)
                            } else {

                                callback.recvQuicheMessage(qrSettlementInfo)
                            }
                        }

                        else -> {
                            // Any action other than XML, including a payid reply, ends the
                            // session.
                            webSocket.close(CloseType.NORMAL.statusCode, null)
                        }
                    }
                }

                override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                    Timber.d("$LOG_TAG onMessage bytes_$bytes")
                    super.onMessage(webSocket, bytes)
                    webSocket.close(CloseType.NORMAL.statusCode, null)
                }

                override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                    super.onFailure(webSocket, t, response)
                    Timber.d("$LOG_TAG onFailure response_${response?.message} Throwable_${t.localizedMessage}")
                    // Example with retryCount 10: each failure that has no successful open in
                    // between adds one to reconnectCount, so the tenth such reconnect is the last,
                    // and the next failure finds 10 > 10 false.
                    if (shouldRetry()) {
                        runCatching {
                            // Launched on the socket's IO scope so the delay in reconnect does not
                            // block OkHttp's callback thread; runCatching covers launch after the
                            // job is cancelled.
                            launch {
                                reconnect()
                            }
                        }
                    }
                }

                override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                    super.onClosing(webSocket, code, reason)
                    Timber.d("$LOG_TAG onClosing code_$code reason_$reason")
                    // Answers the server's close frame with a normal close. No reconnect follows,
                    // because only onFailure retries.
                    webSocket.close(CloseType.NORMAL.statusCode, null)
                }

                override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                    super.onClosed(webSocket, code, reason)
                    Timber.d("$LOG_TAG onClosed")
                }
            }
        }

        private fun createApiToken(): String {
            Timber.d("$LOG_TAG createApiToken")
            val payload =
                (DateHelper.getNow() + wafersCode).toByteArray()
            // The token is the Bearer scheme plus the Base64 of the current time string followed
            // by wafersCode, so each request gets a fresh token.
            return SCHEME_KEY_BEARER + " " + ConcealmentComponent.toBase64(payload)
        }

        /**
         * ワレーズから通知されるコードとZeroLockのシリアル番号を組み合わせてサーバに送信するメッセージを作成する
         */
        private fun createPayId(): String {
            Timber.d("$LOG_TAG createPayId")
            // Wafersのコードの8-14桁目とサービスから受け取ったサリアル番号をconcatする
            val payIdStr = if (oneTimeCode.length >= 15) {
                // substring(8, 15) takes the seven characters at indexes 8 to 14. For example,
                // "ABCDEFGHIJKLMNO" gives "IJKLMNO" followed by serNo. A code shorter than 15
                // characters sends an empty value.
                oneTimeCode.substring(8, 15) + serNo
            } else {
                ""
            }
            // A failed serialisation sends an empty string instead of JSON.
            return toJson(Message(Action.PAY_ID.type, payIdStr)) ?: ""
        }

        private fun createRequest(): Request {
            Timber.d("$LOG_TAG createRequest")
            val builder = Request.Builder()
            builder.url("wss://payment-socket.example")
            // A new token is built for every request, so a reconnect does not reuse the first one.
            builder.addHeader(HEADER_KEY_AUTHORIZATION, createApiToken())
            return builder.build()
        }

        /**
         * Json形式のTextをMessageオブジェクトに変換する
         *
         * @param text Json形式の受信メッセージ
         * @return Message
         */
        private fun fromJson(text: String): Message? {
            return runCatching { moshiAdapter.fromJson(text) }.getOrNull()
        }

        /**
         * Messageをjson文字列に変換する
         *
         * @param message 送信するメッセージ
         * @return Json文字列
         */
        private fun toJson(message: Message): String? {
            return runCatching { moshiAdapter.toJson(message) }.getOrNull()
        }

        /**
         * 再接続処理
         */
        internal suspend fun reconnect() {
            delay(TimeUnit.SECONDS.toMillis(retryInterval))
            // Replaces the socket reference so disconnect cancels the newest connection. The old
            // socket has already failed.
            socket = client.newWebSocket(createRequest(), this@WafersSocket.webSocketCallback())
            reconnectCount++
        }

        /**
         * リトライ判定
         *
         * @return 再接続を行うか判定
         */
        private fun shouldRetry(): Boolean {
            Timber.d("$LOG_TAG shouldRetry retryCount_$retryCount,connectCount_$reconnectCount")
            // A retryCount of zero or less never retries.
            return !isForceClose && retryCount > reconnectCount
        }

        fun disconnect() {
            runCatching {
                Timber.d("$LOG_TAG disconnect")
                // cancel drops the connection at once without a close handshake, and cancelling
                // the job stops pending reconnect coroutines.
                socket?.cancel()
                job.cancel()
                isForceClose = true
            }
        }

        private val client: OkHttpClient by lazy {
            val builder = OkHttpClient.Builder()
            builder.connectTimeout(connectTimeout, TimeUnit.SECONDS)
            builder.pingInterval(pingInterval, TimeUnit.SECONDS)
            // OkHttp's own silent retry is off, so every retry goes through shouldRetry and its
            // counter.
            builder.retryOnConnectionFailure(false)
            builder.build()
        }

        // The Kotlin reflection factory lets Moshi fill the Kotlin data class, including the
        // default null for value.
        private val moshiAdapter: JsonAdapter<Message> by lazy {
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            moshi.adapter(Message::class.java)
        }

        // Must be declared above the init block: property initialisers run in source order, and
        // the lazy client and adapter delegates must also exist before init uses them.
        private val job: Job = Job()

        init {
            // Opening happens in the constructor, so creating the object starts the connection.
            socket = client.newWebSocket(createRequest(), webSocketCallback())
        }

        override val coroutineContext: CoroutineContext
            get() = Dispatchers.IO + job
    }
}
