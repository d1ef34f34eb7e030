/*
 * A LinearLayout card that inflates include_item_video_message and switches between a progress
 * state and a message-with-button state. Button taps go to the optional listener. showMessage and
 * showProgress each set all three child visibilities, so the most recent call decides what is
 * shown.
 */
package com.lanretix.pass.launcher.video

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.progressindicator.CircularProgressIndicator
import com.lanretix.android.smartpass.R

class VideoMessageView : LinearLayout {

    companion object {
        const val DEFAULT_STATE = 0
    }

    val progress: CircularProgressIndicator
    val message: TextView
    val button: Button
    /**
     * While null, button taps do nothing.
     */
    var listener: MessageListener? = null

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs, 0, 0) {
        inflate(context, R.layout.include_item_video_message, this)
        // The card colour is resolved against the context theme.
        background = ColorDrawable(resources.getColor(R.color.card_view_color, context.theme))

        // Each lookup throws at construction if the layout lacks that id.
        progress = findViewById(R.id.progress)!!
        message = findViewById(R.id.message)!!
        button = findViewById(R.id.button)!!
        button.setOnClickListener {
            listener?.onAction()
        }
    }

    interface MessageListener {
        fun onAction()
    }

    /**
     * Either argument may be null; it is assigned to the text as given.
     */
    fun showMessage(message: String?, label: String?) {
        this.message.text = message
        button.text = label
        this.message.visibility = View.VISIBLE
        progress.visibility = View.GONE
        button.visibility = View.VISIBLE
    }

    fun showProgress() {
        message.visibility = View.GONE
        progress.visibility = View.VISIBLE
        button.visibility = GONE
    }

}
