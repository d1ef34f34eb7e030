/*
 * Routes a click by the integer kind, casting the four untyped arguments only when the click
 * happens, so a wrong argument order fails with ClassCastException at click time. Kind 0 treats
 * them as a favorite track, its fragment, view holder and adapter, logs an analytics tap and asks
 * the main activity to play the track. Every other kind treats them as a recommendation-tab
 * fragment, context wrapper, dialog and refresh task.
 */
package com.lanretix.pass.launcher.activity

import android.app.Dialog
import android.view.View
import com.lanretix.pass.launcher.common.MusicManager
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import dagger.hilt.android.internal.managers.ViewComponentManager

/**
 * 種別ごとにクリック処理を振り分けるリスナー
 */
class DispatchingClickListener(
    val kind: Int,
    val first: Any,
    val second: Any,
    val third: Any,
    val fourth: Any,
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind == 0) {
            val musicInfo = first as MusicManager.MusicInfo
            val holderFragment = second as TabFavoriteFragmentOld
            val vh = third as TabFavoriteFragmentOld.MusicPlayListAdapter.ViewHolder
            val adapter = fourth as TabFavoriteFragmentOld.MusicPlayListAdapter
            // A track with a null id does nothing at all; the id serves both as the analytics
            // starting point and as the track passed to playMusic.
            musicInfo.id?.let { startingPointId ->
                val context = holderFragment.context
                val playlistName = vh.nameView.text.toString()
                val frameName = adapter.logFrameName
                // When the fragment is detached only the analytics event is skipped; playback is
                // still requested through getMainActivity.
                if (context != null) {
                    AnalyticsComponent.getInstance(context).firebaseEvent.favorite
                        .onMusicTap("お気に入り", startingPointId, playlistName, frameName)
                }
                holderFragment.getMainActivity()?.playMusic(startingPointId)
            }
            return
        }
        val holderFragment = first as TabOsusumeFragment
        val requireContextWrapper = second as ViewComponentManager.FragmentContextWrapper
        val alertDialog = third as Dialog
        val tabOsusumeTask = fourth as TabOsusumeRefreshTask
        // While detached, the click is ignored and the dialog stays open. Otherwise the dialog is
        // dismissed before the task runs (in requireContextWrapper's fragment).
        if (holderFragment.context != null) {
            alertDialog.dismiss()
            tabOsusumeTask.run()
        }
    }
}
