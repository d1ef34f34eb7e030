/*
 * Shows and hides a gray overlay child, looking it up by id on every access. showOverGray makes
 * the overlay visible and sets a click handler that hides it again only when the listener returns
 * true, so a null listener leaves it shown. hideOverGray hides it directly. Both do nothing when
 * the layout has no such child.
 */
package com.lanretix.pass.launcher.sidebar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.lanretix.android.smartpass.R

/**
 *  グレーのオーバーレイの表示・非表示を制御するサイドバー
 */
class SideBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : FrameLayout(
    context, attrs, 0, 0
) {
    fun interface OnOverGrayListener {
        fun onClick(): Boolean
    }

    private val viewOverGray: View?
        get() = findViewById(R.id.view_over_gray)

    fun hideOverGray() {
        val viewOverGray = viewOverGray
        viewOverGray?.let { it.visibility = GONE }
    }

    fun showOverGray(listener: OnOverGrayListener?) {
        val viewOverGray = viewOverGray
        if (viewOverGray != null) {
            viewOverGray.visibility = VISIBLE
            viewOverGray.setOnClickListener {
                // リスナーが処理した場合のみオーバーレイを閉じる
                val isHandled = listener?.onClick() ?: false
                val overGray = this.viewOverGray
                if (isHandled && overGray != null) {
                    overGray.visibility = GONE
                }
            }
        }
    }

    companion object
}
