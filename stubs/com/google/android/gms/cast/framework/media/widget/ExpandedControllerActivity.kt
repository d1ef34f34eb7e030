// Stand-in for Google Cast (play-services-cast-framework, not served): the full-screen cast
// controller. It shows the background image and a row of control buttons that subclasses bind.
package com.google.android.gms.cast.framework.media.widget

import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.R
import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController

abstract class ExpandedControllerActivity : AppCompatActivity() {
    private val buttonImageViews = ArrayList<ImageView>()

    lateinit var uiMediaController: UIMediaController
        private set

    /**
     * Builds only a background image view and four empty button slots, with no seek bar, title or
     * play control, and nothing loads the image, unlike the layout Cast inflates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = FrameLayout(this)
        root.addView(ImageView(this).apply { id = R.id.background_image_view })
        val buttons = LinearLayout(this).apply { orientation = LinearLayout.HORIZONTAL }
        repeat(BUTTON_SLOTS) {
            val button = ImageView(this)
            buttonImageViews.add(button)
            buttons.addView(button, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        root.addView(buttons, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        setContentView(root)
        val castContext = try {
            CastContext.getSharedInstance(this)
        } catch (e: Exception) {
            null
        }
        uiMediaController = UIMediaController(castContext)
    }

    override fun onDestroy() {
        uiMediaController.dispose()
        super.onDestroy()
    }

    fun getButtonSlotCount(): Int = BUTTON_SLOTS

    fun getButtonImageViewAt(slotIndex: Int): ImageView = buttonImageViews[slotIndex]

    private companion object {
        const val BUTTON_SLOTS = 4
    }
}
