/*
 * Header bar for list screens. It inflates fake_navigation_controller into itself, binds the back
 * button, title and two text links, and forwards their clicks to one listener. A link becomes
 * visible only once its text is set. Only the left link has a hide method here.
 */
package com.lanretix.pass.launcher.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.lanretix.android.smartpass.R

/**
 * 一覧画面の見出し: 戻るボタン, タイトル, 左右のテキストリンク (全選択/編集/キャンセル).
 */
class FakeNavigationController(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface OnClickListener {
        fun onBackClick()

        fun onLeftLinkClick()

        fun onRightLinkClick()
    }

    /**
     * Read at click time, so the listener can be set or replaced after construction. While it is
     * null, clicks do nothing.
     */
    var onClickListener: OnClickListener? = null

    val backButton: View
    val title: TextView
    val leftLink: TextView
    val rightLink: TextView

    init {
        // Inflating with this FrameLayout as parent adds the layout's views as its children, so
        // the lookups below must find each of these ids in that layout.
        inflate(context, R.layout.fake_navigation_controller, this)
        backButton = findViewById(R.id.navigation_back)
        title = findViewById(R.id.navigation_title)
        leftLink = findViewById(R.id.navigation_link_left)
        rightLink = findViewById(R.id.navigation_link_right)
        // Every click goes through the current onClickListener rather than one captured here.
        backButton.setOnClickListener { onClickListener?.onBackClick() }
        leftLink.setOnClickListener { onClickListener?.onLeftLinkClick() }
        rightLink.setOnClickListener { onClickListener?.onRightLinkClick() }
    }

    fun setListener(listener: OnClickListener?) {
        // Same as assigning onClickListener directly.
        onClickListener = listener
    }

    fun setTitle(@StringRes resId: Int) {
        title.setText(resId)
    }

    fun setBackVisibility(visible: Boolean) {
        backButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun hideLinkLeft() {
        leftLink.visibility = View.GONE
    }

    fun setLinkTextLeft(@StringRes resId: Int) {
        leftLink.setText(resId)
        // Setting text always makes the link visible, even if hideLinkLeft ran before.
        leftLink.visibility = View.VISIBLE
    }

    fun setLinkTextRight(@StringRes resId: Int) {
        rightLink.setText(resId)
        rightLink.visibility = View.VISIBLE
    }
}
