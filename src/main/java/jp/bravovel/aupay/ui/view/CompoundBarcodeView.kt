/*
 * Combines a barcode scanning surface, a viewfinder overlay and an optional status text in one
 * FrameLayout. Construction inflates a layout, looks up these children by id and links the
 * viewfinder to the barcode view. The torch, resume, pause and decoding calls are then forwarded
 * to that barcode view. Decoding callbacks pass through WrappedCallback, which adds candidate
 * points to the viewfinder before the caller sees them. Torch changes are reported to an optional
 * TorchListener, and the volume keys switch the torch.
 */
package jp.bravovel.aupay.ui.view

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

class CompoundBarcodeView : FrameLayout {

    var statusView: TextView? = null
        private set
    var viewFinder: ViewFinderView? = null
        private set
    private var barcodeView: BarcodeView? = null
    private var torchListener: TorchListener? = null

    interface TorchListener {
        fun onTorchOn()
        fun onTorchOff()
    }

    /**
     * The context must be non-null; otherwise the !! assertion throws before the superclass is
     * built.
     */
    constructor(context: Context?) : super(context!!) {
        initialize()
    }

    /**
     * Attributes are passed on so that both the layout choice and the barcode view settings can
     * come from XML.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        initialize(attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context!!,
        attrs,
        defStyleAttr
    ) {
        initialize(attrs)
    }

    /**
     * The chosen layout must contain a BarcodeView with id zxing_barcode_surface and a
     * ViewFinderView with id zxing_viewfinder_view; the status TextView may be absent.
     */
    private fun initialize(attrs: AttributeSet? = null) {
        val attributes =
            context.obtainStyledAttributes(attrs, R.styleable.zxing_view)
        // The zxing_scanner_layout attribute picks the layout, and the app's own barcode layout is
        // used when that attribute is not set.
        val layoutId = attributes.getResourceId(
            R.styleable.zxing_view_zxing_scanner_layout,
            jp.bravovel.aupay.R.layout.jp_bravovel_aupay_zxing_barcode_layout
        )
        // The typed array is recycled as soon as the id is read, since nothing else is taken from
        // it.
        attributes.recycle()
        // Inflating with this as the root attaches the layout's views as children, so the
        // findViewById lookups below search them.
        inflate(context, layoutId, this)
        barcodeView = findViewById<View>(com.lanretix.android.smartpass.R.id.zxing_barcode_surface) as BarcodeView
        if (barcodeView == null) {
            throw IllegalArgumentException("There is no a com.journeyapps.barcodescanner.BarcodeView on provided layout with the id \"zxing_barcode_surface\".")
        } else {
            barcodeView!!.initializeAttributes(attrs)
            viewFinder = findViewById<View>(com.lanretix.android.smartpass.R.id.zxing_viewfinder_view) as ViewFinderView
            if (viewFinder == null) {
                throw IllegalArgumentException("There is no a com.journeyapps.barcodescanner.ViewfinderView on provided layout with the id \"zxing_viewfinder_view\".")
            } else {
                viewFinder!!.setCameraPreview(barcodeView)
                statusView = findViewById<View>(com.lanretix.android.smartpass.R.id.zxing_status_view) as TextView?
            }
        }
    }

    /**
     * Looks the surface up again by id instead of reading the barcodeView field.
     */
    fun getBarcodeView(): BarcodeView {
        return findViewById<View>(com.lanretix.android.smartpass.R.id.zxing_barcode_surface) as BarcodeView
    }

    fun setTorchListener(listener: TorchListener?) {
        torchListener = listener
    }

    /**
     * The torch is switched on the barcode view first, and then the listener is told, if there is
     * one; with no listener only the torch changes.
     */
    fun setTorchOn() {
        barcodeView!!.setTorch(true)
        torchListener?.onTorchOn()
    }

    fun setTorchOff() {
        barcodeView!!.setTorch(false)
        torchListener?.onTorchOff()
    }

    /**
     * Resume and pause only forward to the barcode view, which construction must already have
     * found.
     */
    fun resume() {
        barcodeView!!.resume()
    }

    fun pause() {
        barcodeView!!.pause()
    }

    /**
     * The callback must be non-null, or the !! assertion throws; it is wrapped so that the
     * viewfinder also receives candidate points.
     */
    fun decodeContinuous(callback: BarcodeCallback?) {
        barcodeView!!.decodeContinuous(WrappedCallback(callback!!))
    }

    /**
     * Declared inner so that it can reach the enclosing view's viewFinder; results go straight to
     * the delegate.
     */
    inner class WrappedCallback(private val delegate: BarcodeCallback) :
        BarcodeCallback {
        override fun barcodeResult(result: BarcodeResult) {
            delegate.barcodeResult(result)
        }

        override fun possibleResultPoints(resultPoints: List<ResultPoint>) {
            // For example, three points give three addPossibleResultPoint calls, and then one
            // delegate call with the same list.
            for (point in resultPoints) {
                viewFinder!!.addPossibleResultPoint(point)
            }
            delegate.possibleResultPoints(resultPoints)
        }
    }

    // Volume keys switch the torch; camera and focus keys are consumed.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true marks the key as handled, so super.onKeyDown never sees the volume, focus
        // or camera keys; all other keys fall through.
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                setTorchOff()
                return true
            }

            KeyEvent.KEYCODE_VOLUME_UP -> {
                setTorchOn()
                return true
            }

            KeyEvent.KEYCODE_FOCUS, KeyEvent.KEYCODE_CAMERA -> return true
        }

        return super.onKeyDown(keyCode, event)
    }
}
