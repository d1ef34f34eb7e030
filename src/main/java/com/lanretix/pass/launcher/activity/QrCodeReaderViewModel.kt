/*
 * Decodes a QR code from an image the user picks, and tracks the reader screen's state in one
 * StateFlow. selectQrcodeImage writes Decoded or Error into that flow. checkTimeOut starts a
 * watcher that moves the flow to TimeOut if no Decoded state arrives within a minute. A separate
 * Compose state holds a loading flag, which the caller sets and reads directly.
 */
package com.lanretix.pass.launcher.activity

import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.lanretix.pass.launcher.common.LogUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

@HiltViewModel
class QrCodeReaderViewModel @Inject constructor(
) : ViewModel() {

    /**
     * Exposed read-only as uiState. Other classes can still write it through setUiState.
     */
    internal val mutableUiState = MutableStateFlow<UiState>(UiState.Initial)
    val uiState: StateFlow<UiState> = mutableUiState.asStateFlow()

    private var timeOutJob: Job? = null

    /**
     * A Compose mutableStateOf, so UI that reads isLoading during composition recomposes when the
     * value changes.
     */
    private val loadingState = mutableStateOf(false)

    fun isLoading(): Boolean {
        return loadingState.value
    }

    /** The torch (light button) state: true while the light is on. */
    fun setLoading(on: Boolean) {
        loadingState.value = on
    }

    fun setLoadingFalse() {
        setLoading(false)
    }

    fun setUiState(state: UiState) {
        mutableUiState.value = state
    }

    fun hasResult(): Boolean {
        // Decoding counts as a result, so a decode in progress also keeps checkTimeOut from
        // starting a watcher.
        return when (uiState.value) {
            is UiState.Decoded -> true
            is UiState.Decoding -> true
            else -> {
                false
            }
        }
    }

    /**
     * withTimeout reads this value as milliseconds, so 60000 means one minute.
     */
    private val timeOutSeconds = 60000L

    fun checkTimeOut() {
        if (hasResult().not()) {
            // Cancelling first keeps at most one watcher alive, so calling this again restarts the
            // full minute.
            timeOutJob?.cancel()
            timeOutJob = viewModelScope.launch {
                // runCatching also captures the CancellationException raised when the watcher is
                // cancelled. Only a timeout changes the state.
                runCatching {
                    withTimeout(timeOutSeconds) {
                        // Suspends until some later value is Decoded. Error and other states do
                        // not end the wait.
                        mutableUiState.first { it is UiState.Decoded }
                    }
                }.onFailure { throwable ->
                    if (throwable is TimeoutCancellationException) {
                        // 1分経過後もQRコードが読み取れていない場合はタイムアウト
                        mutableUiState.update { UiState.TimeOut }
                    }
                }
            }
        }
    }

    /**
     * 画像のURIを受け取ってQRコード読み取りを行う
     */
    fun selectQrcodeImage(
        activity: FragmentActivity,
        uri: Uri
    ) {
        viewModelScope.launch {
            // Opening the stream and decoding the bitmap are blocking work, so they run on the IO
            // dispatcher.
            withContext(Dispatchers.IO) {
                try {
                    // ストリームデータからビットマップを作成する
                    val inputStream = activity.contentResolver.openInputStream(uri)
                    // use closes the stream even if decoding throws. An unreadable image makes the
                    // next line fail, and that also ends in Error.
                    val bitmap = inputStream.use { BitmapFactory.decodeStream(it) }
                    val numPixels = bitmap.width * bitmap.height
                    // One ARGB int per pixel: for example, a 1000×800 image gives 800,000 entries.
                    val intArray = IntArray(numPixels)
                    bitmap.getPixels(intArray, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
                    val source = RGBLuminanceSource(bitmap.width, bitmap.height, intArray)
                    // HybridBinarizer turns the luminance values into black and white before
                    // decoding.
                    val bitmap2 = BinaryBitmap(HybridBinarizer(source))
                    val multiFormatReader = MultiFormatReader()
                    // Throws when no barcode is found. The catch below then sets Error.
                    val result = multiFormatReader.decode(bitmap2)
                    LogUtil.longD("QRCodeReader", "QR Code read success. uri: $uri")

                    // 重複動作の抑制
                    if (uiState.value !is UiState.Decoded) {
                        // Keeps the first decoded text if a result already arrived.
                        mutableUiState.value = UiState.Decoded(result.text)
                    }
                } catch (e: Exception) {
                    // QRコードが読み取れなかった場合、解析エラー
                    LogUtil.longD("QRCodeReader", "QR Code read failed. uri: $uri")
                    // Any failure, from opening the URI to decoding, replaces the current state
                    // with Error.
                    mutableUiState.value = UiState.Error
                }
            }
        }
    }
}
