package app.dispatch

import android.graphics.drawable.Drawable
import android.view.View
import com.lanretix.pass.launcher.ui.CommonTitleView
import com.lanretix.pass.launcher.x.any.http.CoilUtil

/**
 * When the remote title logo fails to load, the bundled logo is shown at its own size.
 */
class TitleErrorImageCallback(
    private val titleView: CommonTitleView,
    private val logo: Drawable,
    private val width: Int,
    private val height: Int,
) : CoilUtil.Callback<Throwable> {
    override fun invoke(value: Throwable) {
        val image = titleView.titleImage
        image.visibility = View.VISIBLE
        image.layoutParams.width = width
        image.layoutParams.height = height
        image.setImageDrawable(logo)
    }
}
