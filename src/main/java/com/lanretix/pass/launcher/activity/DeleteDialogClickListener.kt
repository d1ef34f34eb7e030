/*
 * Handles a button of the delete-confirmation dialog for the favorite music list: type 0 confirms
 * deletion, and any other type cancels and dismisses the dialog. Each path first logs a modal
 * button tap with the fragment's screen name, but only when the button has a context.
 */
package com.lanretix.pass.launcher.activity

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeleteDialogClickListener(
   private val fragment: TabFavoriteMusicListFragmentOld,
   private val buttonView: TextView,
   private val dialog: Dialog,
   private val type: Int,
) : View.OnClickListener {
   override fun onClick(view: View) {
      val context = buttonView.context
      when (type) {
         0 -> {
            val screenName = fragment.getScreenName()
            if (context != null) {
               AnalyticsComponent.getInstance(context).firebaseEvent.favoriteMusicList
                  .onModalButtonTap(screenName, "モーダル_削除する", "削除確認", null)
            }
            // Deletion runs in a new IO-dispatcher scope that nothing keeps or cancels, and the
            // dialog is passed along rather than dismissed here.
            CoroutineScope(Dispatchers.IO).launch { fragment.deleteSelectedMusics(dialog) }
         }
         else -> {
            val screenName = fragment.getScreenName()
            if (context != null) {
               AnalyticsComponent.getInstance(context).firebaseEvent.favoriteMusicList
                  .onModalButtonTap(screenName, "モーダル_キャンセル", "削除確認", null)
            }
            dialog.dismiss()
         }
      }
   }
}
