/*
 * Handles clicks for several screens in one View.OnClickListener: the action code picks a branch,
 * and each branch casts target and extra to the fragment, activity, view or data it needs.
 * Branches open links, confirmation dialogs, video players or pushed fragments, and most of them
 * also send an analytics event. The listener keeps no state beyond its three constructor values,
 * so one instance always repeats the same action.
 */
package com.lanretix.pass.launcher.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.common.VideoManager
import com.lanretix.pass.launcher.http.video.VideoInfo
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.smartpass.core.model.TelasaUpsell
import com.lanretix.smartpass.ui.favorite.TabFavoriteViewModelOld
import java.lang.ref.WeakReference

/**
 * target and extra must have the types that the branch for action expects; a mismatch, or a null
 * cast to a non-null type, throws when the view is clicked, not when the listener is built.
 */
class ActionClickListener(
    val action: Int,
    val target: Any?,
    val extra: Any?
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(action) {
            0 -> {
                val fragment = target as TabFavoriteFragmentOld
                val content = extra as TabFavoriteViewModelOld.CouponContents
                val context = fragment.context
                val contentId = content.id.toString()
                val brandId = content.brandId.toString()
                // The analytics event is skipped when the fragment is detached, but the link still
                // opens.
                if (context != null) {
                    AnalyticsComponent.getInstance(context).firebaseEvent.favorite
                        .onCouponTap("お気に入り", contentId, content.title, content.outsideLink, brandId)
                }
                fragment.openUrl(content.link, gaPageName = "お気に入り")
            }
            1 -> {
                val fragment = target as TabFavoriteMusicListFragmentOld
                val textView = extra as TextView
                val context = textView.context
                val screenName = fragment.getScreenName()
                if (context != null) {
                    AnalyticsComponent.getInstance(context).firebaseEvent.favoriteMusicList
                        .onButtonTap(screenName, "削除する", null)
                }
                // requireActivity throws if the fragment is no longer attached when the button is
                // tapped.
                val dialog = Dialog(fragment.requireActivity())
                dialog.apply {
                    window?.run {
                        // A transparent window background and full width leave only
                        // confirm_dialog's own drawing, stretched across the screen.
                        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
                    }
                    setContentView(R.layout.confirm_dialog)
                    // Because the dialog is not cancelable, the back key and outside taps leave it
                    // open, so it closes only when dismissed; each button listener is handed the
                    // dialog for that.
                    setCancelable(false)
                    findViewById<TextView>(R.id.message).text = fragment.getString(R.string.favorite_music_list_delete_confirm)
                    findViewById<TextView>(R.id.positive_button).apply {
                        text = fragment.getString(R.string.favorite_music_list_delete)
                        // 0 marks the confirm (delete) button and 1 the cancel button for
                        // DeleteDialogClickListener.
                        setOnClickListener(DeleteDialogClickListener(fragment, this, dialog, 0))
                    }
                    findViewById<TextView>(R.id.negative_button).apply {
                        setOnClickListener(DeleteDialogClickListener(fragment, this, dialog, 1))
                    }
                }.also {
                    it.show()
                }
            }
            2 -> {
                val fragment = target as TabFavoriteVideoListFragment
                val textView = extra as TextView
                fragment.analytics.ct.trackButtonTap(textView.context, fragment.screenName, "削除する")
                // This is the same dialog as action 1, with the video list strings and
                // ModalButtonClickListener, and the tap is tracked through the fragment's own
                // tracker.
                val dialog = Dialog(fragment.requireActivity())
                dialog.apply {
                    window?.run {
                        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
                    }
                    setContentView(R.layout.confirm_dialog)
                    setCancelable(false)
                    findViewById<TextView>(R.id.message).text = fragment.getString(R.string.favorite_video_list_delete_confirm)
                    findViewById<TextView>(R.id.positive_button).apply {
                        text = fragment.getString(R.string.favorite_video_list_delete)
                        // Same 0/1 button codes as the music list, handled by
                        // ModalButtonClickListener.
                        setOnClickListener(ModalButtonClickListener(fragment, this, dialog, 0))
                    }
                    findViewById<TextView>(R.id.negative_button).apply {
                        setOnClickListener(ModalButtonClickListener(fragment, this, dialog, 1))
                    }
                }.also {
                    it.show()
                }
            }
            ACTION_TELASA_UPSELL_TAP -> {
                val fragment = target as TabVideoFragmentOld
                val upsell = fragment.viewModel.telasaUpsell
                // A null at any step of this chain means there is no URL, and then the tap does
                // nothing, not even analytics.
                val url = upsell?.android?.inList?.url
                if (url != null) {
                    fragment.openExternalUrl(url, true)
                    // extra must be the tapped ImageView; it is cast only after the link opens,
                    // and only for its context.
                    fragment.analytics.buttonTracker.sendButtonTap((extra as ImageView).context, "TELASA_遷移画像_ボトム", null)
                }
            }
            ACTION_TELEPLAY -> {
                val fragment = target as TabVideoFragmentOld
                val videoRecord = fragment.viewModel.currentData?.localRecord
                // Without a current record or its videoId the tap is ignored; otherwise the player
                // starts with true, unlike action 5, and extra supplies the context.
                if (videoRecord?.videoId != null) {
                    fragment.launchVideoPlayer(true, videoRecord)
                    fragment.analytics.buttonTracker.sendButtonTapWithContents((extra as ViewGroup).context, videoRecord, "予告編", null)
                }
            }
            5 -> {
                val fragment = target as TabVideoFragmentOld
                val item = extra as VideoManager.LocalVideoRecord
                // The player starts even when the fragment is detached; only the analytics event
                // needs a context.
                fragment.launchVideoPlayer(false, item)
                val context = fragment.context
                if (context != null) {
                    val seriesTitle = VideoManager.getDisplayName(item)
                    val episodeTitle = VideoManager.getSubtitle(item)
                    AnalyticsComponent.getInstance(context).firebaseEvent.videoDetail
                        .onContentTap("映像詳細", seriesTitle, episodeTitle)
                }
            }
            6 -> {
                // target <-> extra反転
                var args: VideoManager.LaunchArgs? = null
                val videoInfo = target as VideoInfo
                val fragment = extra as TabVideoFragmentOld
                val seriesId = videoInfo.id?.toInt()
                // A null id gives no launch. With episode ids the id is treated as a series,
                // otherwise as a single video: id 12 with episodeIds [5, 6] gives LaunchArgs(type
                // = 2, seriesId = 12), and with none it gives LaunchArgs(type = 3, videoId = 12).
                args = if (seriesId == null) {
                    null
                } else if (videoInfo.episodeIds?.isNotEmpty() == true) {
                    VideoManager.LaunchArgs(type = 2, seriesId = seriesId)
                } else {
                    VideoManager.LaunchArgs(type = 3, videoId = seriesId)
                }
                if (args != null) {
                    fragment.pushFragment(TabVideoFragmentOld.newInstance(args))
                    val context = fragment.context
                    // A missing name is sent as an empty title, and the episode title is always
                    // empty here.
                    val seriesTitle = videoInfo.name ?: ""
                    if (context != null) {
                        AnalyticsComponent.getInstance(context).firebaseEvent.videoDetail
                            .onContentTap("映像詳細", seriesTitle, "")
                    }
                }
            }
            7 -> {
                val activity = target as VideoPlayerActivity
                val upcellInfo = extra as TelasaUpsell.UpcellInfo.Path
                // The tap is tracked only when a record is current; the URL opens and the upsell
                // hides either way.
                val record = activity.viewModel.currentRecord
                if(record != null) {
                    activity.analytics.tracker.trackButtonTap(activity.applicationContext, record, "TELASA_遷移画像")
                }
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(upcellInfo.url)))
                activity.setUpsellVisible(false)
            }
            8 -> {
                val resultHandler = extra as ResultHandler
                // The activity is held weakly so the listener does not keep it alive; once it is
                // collected, get() returns null and the handler is not run.
                val activity = (target as WeakReference<*>).get() as MainActivity?
                if (activity != null) {
                    resultHandler(activity)
                }
            }
            else -> {
                // Every action code not matched above lands here: target is the dialog to close,
                // and extra is the video fragment whose child back stack is popped after it
                // closes.
                val dialog = target as Dialog
                val fragment: TabBaseFragment = extra as TabVideoFragmentOld
                dialog.dismiss()
                fragment.popChildBackStack()
            }
        }
    }

    companion object {
        /**
         * Only actions 3 and 4 have names; the rest are literal codes in onClick.
         */
        private const val ACTION_TELASA_UPSELL_TAP = 3
        private const val ACTION_TELEPLAY = 4
    }
}
