/*
 * Logs the tapped button to analytics, then deletes or dismisses. A
 * TabFavoriteMusicListFragmentOld is handled first; any other fragment is cast to
 * TabFavoriteVideoListFragment, so it must be one of these two. ACTION_DELETE starts the deletion
 * in a new coroutine on Dispatchers.IO with the dialog passed along. Every other action value is
 * treated as cancel and dismisses the dialog at once.
 */
package com.lanretix.pass.launcher.activity

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Buttons of the delete confirmation that ActionClickListener shows for the favourite music list
 * (TabFavoriteMusicListFragmentOld) and the favourite video list (TabFavoriteVideoListFragment).
 */
class ModalButtonClickListener(
    val fragment: TabBaseFragment,
    val buttonView: TextView,
    val dialog: Dialog,
    val action: Int
) : View.OnClickListener {

    companion object {
        const val ACTION_DELETE = 0
    }

    override fun onClick(view: View?) {
        val context: Context?
        val fragment = fragment
        if (fragment is TabFavoriteMusicListFragmentOld) {
            context = buttonView.context
            // Any action other than ACTION_DELETE, for example 1, is logged under the cancel name.
            val buttonName = if (action == ACTION_DELETE) "モーダル_削除する" else "モーダル_キャンセル"
            context?.let {
                AnalyticsComponent.getInstance(it).firebaseEvent
                    .favoriteMusicList
                    .onModalButtonTap(fragment.getScreenName(), buttonName, "削除確認", null)
            }
            if (action == ACTION_DELETE) {
                // The dialog is handed over; deleteSelectedMusics closes it after the list is
                // rebuilt.
                CoroutineScope(Dispatchers.IO).launch {
                    fragment.deleteSelectedMusics(dialog)
                }
            } else {
                dialog.dismiss()
            }
            return
        }
        // Throws ClassCastException if the fragment is neither list type.
        fragment as TabFavoriteVideoListFragment
        when(action) {
            ACTION_DELETE -> {
                context = buttonView.context
                val screenName = fragment.screenName
                context?.let {
                    AnalyticsComponent.getInstance(it).firebaseEvent
                        .favoriteVideoList
                        .onModalButtonTap(screenName, "モーダル_削除する", "削除確認")
                }
                // Runs off the main thread; the dialog is not dismissed here but handed to
                // DeleteConfirmCoroutine.
                CoroutineScope(Dispatchers.IO).launch {
                    fragment.DeleteConfirmCoroutine(dialog)
                }
            }
            else -> {
                context = buttonView.context
                val screenName = fragment.screenName
                context?.let {
                    AnalyticsComponent.getInstance(it).firebaseEvent
                        .favoriteVideoList
                        .onModalButtonTap(screenName, "モーダル_キャンセル", "削除確認")
                }
                dialog.dismiss()
            }
        }
    }
}
