/*
 * Shows a message dialog that cannot be cancelled, about a failed favorite update, and picks its
 * text from a type name passed in the fragment arguments. onCreateView inflates the layout, and
 * onViewCreated sets the message and hides the second button. onStart sizes the window once the
 * dialog exists. A missing or unknown type dismisses the dialog at once. Showing the dialog first
 * dismisses any dialog fragment already held under the same tag.
 */
package com.lanretix.pass.launcher.coupon

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.lanretix.pass.launcher.R

class CouponDetailDialog : DialogFragment() {

    companion object {
        /**
         * The argument key's value must be a DialogType name, and any other string closes the
         * dialog.
         */
        const val EXTRA_TYPE_NAME = "EXTRA_TYPE_NAME"
    }

    enum class DialogType {
        UPDATE_FAVORITE_FAILED,
        UPDATE_FAVORITE_OVER_LIMIT
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.view_updata_favorite_failed_dialog, container, false)
    }

    @Suppress("DEPRECATION")
    override fun onStart() {
        super.onStart()
        // 画面サイズで調整
        val view = requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager

        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The window width comes from currentWindowMetrics on API 30 and later, and otherwise
            // from the deprecated display size.
            val width = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val metrics = view.currentWindowMetrics
                metrics.bounds.width()
            } else {
                val size = Point()
                view.defaultDisplay.getSize(size)
                size.x
            }
            // The dialog spans 90% of the width, so a width of 1080 px gives 972.
            val w = (width * 0.9).toInt()
            setLayout(w, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // タップで閉じられないように設定
        dialog?.setCancelable(false)
        // This matches the argument against enum names, so a null or unrecognised value falls
        // through to else.
        when (arguments?.getString(EXTRA_TYPE_NAME)) {
            DialogType.UPDATE_FAVORITE_OVER_LIMIT.name -> {
                view.requireViewById<TextView>(R.id.tvMessage).run {
                    text = context.getString(R.string.updata_favorite_over_limit)
                }
                view.requireViewById<TextView>(R.id.tvYes).setOnClickListener {
                    dismiss()
                }
                // Only the yes button stays visible, and it just dismisses the dialog.
                view.requireViewById<TextView>(R.id.tvNo).visibility = View.GONE
            }
            DialogType.UPDATE_FAVORITE_FAILED.name -> {
                view.requireViewById<TextView>(R.id.tvMessage).run {
                    text = context.getString(R.string.updata_favorite_failed)
                }
                view.requireViewById<TextView>(R.id.tvYes).setOnClickListener {
                    dismiss()
                }
                view.requireViewById<TextView>(R.id.tvNo).visibility = View.GONE
            }
            else -> {
                // 表示するメッセージがない場合は異常終了と判断して閉じる
                dismiss()
            }
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        (manager.findFragmentByTag(tag) as? DialogFragment)?.dismiss()
        super.show(manager, tag)
    }
}
