package com.normetor.player.playback.internal.mobile.controlpanel.manager

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.widget.ImageView
import android.widget.TextView
import com.normetor.player.playback.internal.mobile.controlpanel.PaaSBaseControlPanel
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.lanretix.android.smartpass.R

/**
 * Positions and fills the seek thumbnail preview. Views are looked up once at construction, so the
 * panel layout must already contain these ids.
 */
internal class ThumbnailViewManager(internal val controlPanel: PaaSBaseControlPanel) {

    internal val thumbnailView: ImageView = controlPanel.findViewById<ImageView>(R.id.thumbnail_view)!!
    internal val thumbnailTime: TextView = controlPanel.findViewById<TextView>(R.id.thumbnail_time)!!
    internal val progressBar: DefaultTimeBar = controlPanel.findViewById<DefaultTimeBar>(R.id.progress_bar)!!

    /**
     * Centres the thumbnail on x and clamps it inside the progress bar. With a 1000 bar and a 160
     * thumbnail: x=50 gives 0, x=980 gives 840, x=500 gives 420. The time label follows the same
     * x.
     */
    /**
     * The duration last given to the progress bar; the panel sets it with the bar's.
     */
    var durationMs: Long = 0L

    /**
     * The x of the scrubber for [positionMs]: the played part's right end on the progress bar,
     * from its padded width and position / duration (the served DefaultTimeBar keeps its own
     * scrubber rect private).
     */
    fun scrubberBarRight(positionMs: Long): Int {
        val barLeft = progressBar.left + progressBar.paddingLeft
        val barWidth = progressBar.width - progressBar.paddingLeft - progressBar.paddingRight
        if (durationMs <= 0L || barWidth <= 0) {
            return barLeft
        }
        return barLeft + (barWidth * positionMs.coerceIn(0L, durationMs) / durationMs).toInt()
    }

    fun updateThumbnailPosition(x: Int) {
        val thumbnailWidth = thumbnailView.width

        val absX = x - thumbnailWidth / 2

        val xPosition = if (absX < 0) 0F else if (absX > (progressBar.width - thumbnailWidth)) {
            (progressBar.width - thumbnailWidth).toFloat()
        } else {
            x - thumbnailWidth / 2F
        }

        thumbnailView.x = xPosition
        thumbnailTime.x = thumbnailView.x
    }

    /**
     * Wraps the bitmap in a 1px white frame, so the output is 2px larger each way (160x90 becomes
     * 162x92). On null, a black placeholder sized from the layout dimens is drawn instead.
     */
    fun setThumbnailBitmap(bitmap: Bitmap?) {
        val borderWidth = 1
        val context = thumbnailView.context

        val imageWidth = bitmap?.width
            ?: context.resources.getDimension(R.dimen.width_thumbnail_layout).toInt()
        val imageHeight = bitmap?.height
            ?: context.resources.getDimension(R.dimen.height_thumbnail_layout).toInt()
        val borderImageWidth = imageWidth + borderWidth * 2
        val borderImageHeight = imageHeight + borderWidth * 2

        val borderColor: Int = Color.WHITE
        // Keeps the source config so the frame matches it. ARGB_8888 is used when there is no
        // bitmap.
        val config = bitmap?.config ?: Bitmap.Config.ARGB_8888

        val borderedThumbnailBitmap = Bitmap.createBitmap(
            borderImageWidth,
            borderImageHeight,
            config
        ) //Default: Bitmap.Config.ARGB_8888
        val cvs = Canvas(borderedThumbnailBitmap)

        // draw white border
        val whiteFrame = Rect(0, 0, borderImageWidth, borderImageHeight)
        val pt = Paint()
        pt.color = borderColor
        cvs.drawRect(whiteFrame, pt)

        if (bitmap == null) {
            // If the bitmap is null, fill the area with black color
            pt.color = Color.BLACK
            val blackFrame = Rect(
                borderWidth,
                borderWidth,
                imageWidth + borderWidth,
                imageHeight + borderWidth
            )
            cvs.drawRect(blackFrame, pt)
        } else {
            // draw bitmap on top of white border
            cvs.drawBitmap(
                bitmap,
                borderWidth.toFloat(),
                borderWidth.toFloat(),
                null
            )
        }

        cvs.save()
        cvs.restore()

        thumbnailView.setImageBitmap(borderedThumbnailBitmap)
    }
}
