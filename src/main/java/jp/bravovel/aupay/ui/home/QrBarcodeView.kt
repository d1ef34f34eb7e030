package jp.bravovel.aupay.ui.home

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.google.zxing.ResultPoint
import com.google.zxing.client.android.R
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DefaultDecoderFactory

/**
 * A FrameLayout that wraps a [BarcodeView] decoding QR codes only and
 * shows possible result points on a [QrViewFinderView].
 */
class QrBarcodeView : FrameLayout {

    /**
     * Tracks only the pause() and resume() calls made here, not the camera's real state.
     */
    enum class CameraState {
        CAMERA_ON, CAMERA_OFF
    }

    private lateinit var barcodeView: BarcodeView
    private var statusView: TextView? = null
    private lateinit var viewFinder: QrViewFinderView
    private var state = CameraState.CAMERA_OFF

    constructor(context: Context) : super(context) {
        initialize(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialize(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initialize(attrs)
    }

    @SuppressLint("CustomViewStyleable")
    private fun initialize(attrs: AttributeSet?) {
        // Index 0 of this styleable is read as the layout resource; without it the bundled layout
        // is used.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.zxing_view)

        val layoutId = typedArray.getResourceId(R.styleable.zxing_view_zxing_scanner_layout, jp.bravovel.aupay.R.layout.jp_bravovel_aupay_zxing_qr_barcode_layout)

        // Recycled immediately, as only the layout id is needed.
        typedArray.recycle()

        // Inflated into this view, so the findViewById calls below find its children.
        View.inflate(context, layoutId, this)

        barcodeView = findViewById<BarcodeView>(jp.bravovel.aupay.R.id.zxingQrBarcodeSurface)!!

        // Only QR_CODE is decoded; other barcode formats are ignored.
        val formats: Collection<com.google.zxing.BarcodeFormat> = mutableListOf(com.google.zxing.BarcodeFormat.QR_CODE)
        barcodeView.decoderFactory = DefaultDecoderFactory(formats)
        viewFinder = findViewById<QrViewFinderView>(jp.bravovel.aupay.R.id.zxingQrViewfinderView)!!
        viewFinder.setCameraView(barcodeView)

        statusView = findViewById(jp.bravovel.aupay.R.id.zxingQrStatusView)

        statusView?.text = ""
    }

    /**
     * Decode a single scan.
     *
     * @param callback Callback for barcode events.
     */
    fun decodeSingle(callback: BarcodeCallback) {
        // Wrapped so possible result points reach the viewfinder before the caller's callback.
        barcodeView.decodeSingle(WrappedCallback(callback))
    }

    val isCameraResumed: Boolean
        /**
         * Indicate if the camera is resumed.
         *
         * @return true when camera is running
         */
        get() = state == CameraState.CAMERA_ON

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            // Volume, focus and camera keys are consumed, so pressing them while scanning does
            // nothing.
            KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_FOCUS, KeyEvent.KEYCODE_CAMERA -> {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Pause scanning.
     */
    fun pause() {
        // isCameraResumed reports false from here, even if the call below fails.
        state = CameraState.CAMERA_OFF
        barcodeView.pause()
    }

    /**
     * Start the camera, after it was paused with [.pause].
     */
    fun resume() {
        state = CameraState.CAMERA_ON
        barcodeView.resume()
    }

    /**
     * Stop decoding, but keep the camera on. The camera may be started again by calling
     * [.decodeSingle].
     */
    fun stopDecoding() {
        barcodeView.stopDecoding()
    }

    /**
     * Callback that adds result points to the viewfinder.
     */
    inner class WrappedCallback(private val delegate: BarcodeCallback) : BarcodeCallback {
        override fun barcodeResult(result: BarcodeResult) {
            delegate.barcodeResult(result)
        }

        /**
         * Points are drawn on the viewfinder first, then passed unchanged to the delegate.
         */
        override fun possibleResultPoints(resultPoints: List<ResultPoint>) {
            resultPoints.forEach {
                viewFinder.addPossibleResultPoint(it)
            }
            delegate.possibleResultPoints(resultPoints)
        }
    }
}
