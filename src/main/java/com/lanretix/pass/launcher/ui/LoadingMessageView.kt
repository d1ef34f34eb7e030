/*
 * Loading area with two states. show displays only the progress indicator. showMessage hides the
 * indicator and shows a message, plus a retry button whose clicks go to the listener.
 */
package com.lanretix.pass.launcher.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.lanretix.android.smartpass.R

/**
 * 読み込み中の表示と, 取得に失敗したときのメッセージと再読み込みボタン.
 */
class LoadingMessageView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface OnClickListener {
        fun onRetryClick()
    }

    /**
     * Only setListener can change it. It is read when the retry button is clicked, so it can be
     * set after inflation.
     */
    var listener: OnClickListener? = null
        private set

    val progress: ProgressBar
    val message: TextView
    val retryButton: TextView

    init {
        inflate(context, R.layout.loading_message_view, this)
        progress = findViewById(R.id.loading_progress)
        message = findViewById(R.id.loading_message)
        retryButton = findViewById(R.id.loading_retry)
        retryButton.setOnClickListener { listener?.onRetryClick() }
    }

    fun setListener(listener: OnClickListener?) {
        this.listener = listener
    }

    /** 読み込み中にする. */
    fun show() {
        // The message and retry button are hidden, but the message keeps its old text until the
        // next showMessage.
        progress.visibility = View.VISIBLE
        message.visibility = View.GONE
        retryButton.visibility = View.GONE
    }

    /** メッセージと再読み込みボタンを出す. */
    fun showMessage(text: String?, retryText: String?) {
        progress.visibility = View.GONE
        // A null text leaves the message view visible but empty.
        message.text = text
        message.visibility = View.VISIBLE
        retryButton.text = retryText
        // A null or empty retryText hides the button, giving a message-only error with no way to
        // trigger onRetryClick.
        retryButton.visibility = if (retryText.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
