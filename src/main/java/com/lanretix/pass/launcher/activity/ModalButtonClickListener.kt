package com.lanretix.pass.launcher.activity

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ModalButtonClickListener(
    val fragment: TabFavoriteVideoListFragment,
    val buttonView: TextView,
    val dialog: Dialog,
    val action: Int
) : View.OnClickListener {

    companion object {
        const val ACTION_DELETE = 0
    }

    /**
     * Any action other than ACTION_DELETE is handled as cancel.
     */
    override fun onClick(view: View?) {
        val context: Context?
        when(action) {
            ACTION_DELETE -> {
                context = buttonView.context
                val screenName = fragment.screenName
                // The tap is logged before deletion starts; with no context the log is skipped but
                // deletion still runs.
                context?.let {
                    AnalyticsComponent.getInstance(it).firebaseEvent
                        .favoriteVideoList
                        .onModalButtonTap(screenName, "モーダル_削除する", "削除確認")
                }
                // Deletion runs on the IO dispatcher in a new scope that is not tied to the
                // fragment's lifecycle. The dialog is not dismissed here; it is handed over
                // instead.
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
                // Cancel dismisses synchronously on the click thread.
                dialog.dismiss()
            }
        }
    }
}
