package jp.bravovel.aupay.ui.home

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.google.zxing.ResultPoint
import com.google.zxing.client.android.R
import com.journeyapps.barcodescanner.CameraPreview

/**
 * Viewfinder overlay state: mask and result-point colours from styled attributes, plus a bounded
 * list of recent candidate points that redraws when the attached preview is resized.
 */
class QrViewFinderView : View {

    val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var resultBitmap: Bitmap? = null
    val maskColor: Int
    val resultPointColor: Int
    /**
     * Newest points are appended at the end, so the front of the list always holds the oldest.
     */
    var possibleResultPoints: MutableList<ResultPoint>
    var lastPossibleResultPoints: List<ResultPoint>? = null
    var cameraPreview: CameraPreview? = null

    // This constructor is used when the class is built from an XML resource.
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val resources = resources
        // Get the customAttributes of the class
        val array =
            context.obtainStyledAttributes(attrs, R.styleable.zxing_finder)
        // The mask color, defaulting to zxing_viewfinder_mask
        maskColor = array.getColor(
            R.styleable.zxing_finder_zxing_viewfinder_mask,
            ContextCompat.getColor(context, com.lanretix.android.smartpass.R.color.zxing_viewfinder_mask)
        )

        // The zxing_possible_result_points attribute has the color for the possible result points
        resultPointColor = array.getColor(
            R.styleable.zxing_finder_zxing_possible_result_points,
            resources.getColor(com.lanretix.android.smartpass.R.color.zxing_possible_result_points)
        )

        // Release this TypedArray so it can be used later.
        array.recycle()

        // Initializing the array list for the result points
        possibleResultPoints = ArrayList(5)
        lastPossibleResultPoints = null
    }

    // Adds a scan result point to the list
    fun addPossibleResultPoint(point: ResultPoint) {
        // With MAX_RESULT_POINTS = 20, adding the 21st point clears indices 0 until 21 - 10 = 11,
        // leaving the 10 newest. The division binds before the subtraction.
        val points = possibleResultPoints
        // Add point at the end of the list
        points.add(point)
        // Get the Mutable list size
        val size = points.size
        // Keep the list from growing past the max result points
        if (size > MAX_RESULT_POINTS) {
            // Remove the oldest points
            points.subList(0, size - MAX_RESULT_POINTS / 2).clear()
        }
    }

    /**
     * Each call adds another listener to the given preview; earlier listeners stay registered.
     */
    fun setCameraView(view: CameraPreview) {
        cameraPreview = view

        // This callback is called when the preview is sized, which will cause the scale to change
        val listener: CameraPreview.StateListener = object : CameraPreview.StateListener {
            override fun previewSized() {
                // Scale has changed, invalidate to re-render
                invalidate()
            }

            // Only a size change affects what is drawn here; the other preview states need no
            // redraw.
            override fun previewStarted() {}
            override fun previewStopped() {}
            override fun cameraError(error: Exception) {}
            override fun cameraClosed() {}
        }

        // Register the cameraPreviewStateListener to the camera
        view.addStateListener(listener)
    }

    companion object {
        const val CURRENT_POINT_OPACITY = 0xA0
        /**
         * Upper bound on possibleResultPoints; going past it trims the list back to half this
         * size.
         */
        const val MAX_RESULT_POINTS = 20
        const val POINT_SIZE = 6
        const val ANIMATION_DELAY = 80L
    }
}
