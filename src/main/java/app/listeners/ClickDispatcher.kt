package app.listeners

import android.view.View
import com.lanretix.pass.launcher.favorite.FavoriteSort

/**
 * Shared click listener; the type of target picks the branch. For [FavoriteSort] the close button
 * reports no selection, which closes the panel without changing the stored sort type.
 */
class ClickDispatcher(private val target: Any?, private val arg: Any?) : View.OnClickListener {
    override fun onClick(v: View) {
        when (target) {
            is FavoriteSort -> target.onSortSelected(null)
        }
    }
}
