package app.dispatch

import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.lanretix.pass.launcher.ui.CommonTitleView
import com.lanretix.pass.launcher.x.any.http.CoilUtil

/**
 * For the title bar's background image the insets pass through unchanged: the title and search
 * rows are padded below the status bar, and the background fills the whole bar behind them. As an
 * image callback it shows the loaded title logo.
 */
class TitleInsetsListener(private val titleView: CommonTitleView) : OnApplyWindowInsetsListener, CoilUtil.Callback<Drawable?> {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat = insets

    override fun invoke(value: Drawable?) {
        value ?: return
        titleView.titleImage.visibility = View.VISIBLE
        titleView.titleImage.setImageDrawable(value)
    }
}
