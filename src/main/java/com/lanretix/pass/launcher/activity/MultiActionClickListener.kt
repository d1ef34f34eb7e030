/*
 * Routes one View.OnClickListener to one of several click behaviours, chosen by an integer action
 * code. The three untyped arguments are read differently for each code. The constructors only
 * store the code and the arguments, and onClick casts them back to concrete types, so a caller
 * must put the right objects in the right slots for the code it passes. Codes 0 to 5 open a video
 * detail screen, switch a music list into sort mode, toggle a favourite flag and its heart icon,
 * show an episode info bottom sheet, or open an external link, and most of them also send an
 * analytics event. Any other code closes a dialog and then runs a follow-up task.
 */
package com.lanretix.pass.launcher.activity

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.common.MusicManager
import com.lanretix.pass.launcher.common.VideoManager
import com.lanretix.pass.launcher.http.video.VideoInfo
import com.lanretix.pass.launcher.video.VideoInfoBottomSheetDialog
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.smartpass.feature.FeatureFlag
import com.lanretix.smartpass.ui.video.TabVideoDetailFragment

class MultiActionClickListener : View.OnClickListener {

    /**
     * Selects the branch in onClick. Values 0 to 5 map to the constants below, and every other
     * value, negatives included, takes the dialog branch.
     */
    @JvmField
    val actionType: Int
    /**
     * The meaning and type of firstArg, secondArg and thirdArg depend on actionType. For example,
     * code 0 expects the favourite fragment, the video record and the adapter, in that order.
     */
    @JvmField
    val firstArg: Any?
    @JvmField
    val secondArg: Any?
    @JvmField
    val thirdArg: Any?

    // アクションタイプ定数
    companion object {
        // TabFavoriteFragment用アクションタイプ
        private const val ACTION_FAVORITE_TAB_VIDEO_LIST_TAP = 0  // お気に入り動画リストタップアクション
        // TabFavoriteMusicListFragment用アクションタイプ
        private const val ACTION_FAVORITE_TAB_MUSIC_SORT = 1  // お気に入り音楽ソートアクション
        // TabVideoFragment用アクションタイプ
        private const val ACTION_VIDEO_TAB_HEART_SELECTION = 2  // 動画タブのハート選択アクション
        private const val ACTION_VIDEO_TAB_EPISODE_DETAIL_DISPLAY =
            3  // 動画タブのエピソード詳細表示アクション
        private const val ACTION_VIDEO_TAB_EPISODE_HEART_SELECTION =
            4  // 動画タブのエピソードハート選択アクション
        private const val ACTION_VIDEO_TAB_CONTENT_TAP = 5  // 動画タブのコンテンツタップアクション
        // 上記以外はTabOsusumeFragmentのダイアログ操作
    }

    // 汎用コンストラクタ
    constructor(firstArg: Any?, secondArg: Any?, actionType: Int, thirdArg: Any?) {
        // The action code is the third parameter here, not the first, and all four values are
        // stored as given.
        this.actionType = actionType
        this.firstArg = firstArg
        this.secondArg = secondArg
        this.thirdArg = thirdArg
    }

    // 動画タブのエピソードハート選択用コンストラクタ
    constructor(
        video: VideoManager.LocalVideoRecord,
        imageView: ImageView,
        fragment: TabVideoFragmentOld
    ) {
        // Fixes the code to 4 and stores the arguments in the slots that branch reads: icon first,
        // record second, fragment third. This differs from the parameter order.
        this.actionType = ACTION_VIDEO_TAB_EPISODE_HEART_SELECTION
        this.firstArg = imageView
        this.secondArg = video
        this.thirdArg = fragment
    }

    // 動画レコードを受け取るコンストラクタ
    constructor(
        firstArg: Any?,
        thirdArg: Any?,
        record: VideoManager.LocalVideoRecord,
        actionType: Int
    ) {
        this.actionType = actionType
        this.firstArg = firstArg
        this.thirdArg = thirdArg
        // The record always goes into secondArg even though it is the third parameter, because
        // every branch that reads a LocalVideoRecord takes it from secondArg.
        this.secondArg = record
    }

    /**
     * クリックイベントハンドラメソッド
     * 保存されたアクションタイプに基づいて適切な処理を実行
     *
     * @param view クリックされたView
     */
    override fun onClick(view: View) {
        // Each branch casts its arguments without checking them. If the stored types do not match
        // the code, the click throws a ClassCastException when it happens, not when the listener
        // is built.
        when (actionType) {
            ACTION_FAVORITE_TAB_VIDEO_LIST_TAP -> {
                // TabFavoriteFragment用VideoPlayListAdapter用処理 画面遷移
                val fragment = firstArg as TabFavoriteFragmentOld
                val videoRecord = secondArg as VideoManager.LocalVideoRecord
                val VideoPlayListAdapter = thirdArg as TabFavoriteFragmentOld.VideoPlayListAdapter

                val context = fragment.context
                // The frame name comes from the adapter and is used only for the analytics event.
                val frameName = VideoPlayListAdapter.logFrameName
                // A detached fragment with no context skips only the analytics event; the
                // navigation below still runs.
                if (context != null) {
                    val displayName = VideoManager.getDisplayName(videoRecord)
                    val subtitle = VideoManager.getSubtitle(videoRecord)
                    AnalyticsComponent.getInstance(context).firebaseEvent.favorite
                        .onVideoTap("お気に入り", displayName, subtitle, frameName)
                }
                // 画面遷移処理を行う
                if (fragment.featureManager.isEnabled(FeatureFlag.ComposeVideoDetail)) {
                    fragment.pushFragment(
                        TabVideoDetailFragment.newInstance(videoRecord.toLaunchArgs())
                    )
                } else {
                    fragment.pushFragment(
                        TabVideoFragmentOld.newInstance(videoRecord.toLaunchArgs())
                    )
                }
            }

            ACTION_FAVORITE_TAB_MUSIC_SORT -> {
                // TabFavoriteMusicListFragment用処理 並び替えボタンタップ
                val textView = firstArg as TextView
                val fragment = secondArg as TabFavoriteMusicListFragmentOld
                val sortType = thirdArg as MusicManager.FavoriteSortType

                // Analytics fires only when the tapped label has text. The switch to SORT mode at
                // the end runs either way.
                if (textView.text != null) {
                    val context = textView.context
                    val screenName = fragment.getScreenName()
                    // PLAY_COUNT, FAVORITE_HISTORY and NAME each have their own label. Any other
                    // sort type is reported with the fallback play-order label.
                    val sortName = when (sortType) {
                        MusicManager.FavoriteSortType.PLAY_COUNT -> "再生回数順"
                        MusicManager.FavoriteSortType.FAVORITE_HISTORY -> "お気に入り追加順"
                        MusicManager.FavoriteSortType.NAME -> "プレイリスト名順"
                        else -> "再生順"
                    }
                    if (context != null) {
                        AnalyticsComponent.getInstance(context).firebaseEvent.favoriteMusicList
                            .onButtonTap(screenName, "並び替えボタン", sortName)
                    }
                }
                fragment.setMode(TabFavoriteMusicListFragmentOld.FavoriteMusicListMode.SORT)
            }

            ACTION_VIDEO_TAB_HEART_SELECTION -> {
                // TabVideoFragment用処理 ハートボタンタップ【お気に入りボタン】
                // firstArgにはTabVideoFragmentOld、secondArgにはルートのViewGroupが格納されている
                val fragment = firstArg as TabVideoFragmentOld
                // secondArg is the root view. The heart icon is looked up inside it by id on every
                // click rather than kept in a field.
                val baseView = secondArg as ViewGroup

                val videoData = fragment.viewModel.playData
                // Until the view model holds play data, the tap does nothing at all, not even
                // analytics.
                if (videoData != null) {
                    val record = videoData.localRecord
                    val imageView = baseView.findViewById<ImageView>(R.id.icon_favorite)
                    val type = record.type

                    // お気に入り処理
                    if (record.isFavorite == true) {
                        record.isFavorite = false
                        imageView.setImageResource(R.drawable.ic_favorite_off)
                        // The record is changed in memory and the icon is updated before the save
                        // is requested asynchronously, so the screen shows the new state at once.
                        VideoManager.updateFavoriteRecordAsync(fragment.appPrefs, record)

                        // Record types 1 and 2 each get their own removal message. Any other type
                        // removes the favourite without a toast.
                        val message: String? = when (type) {
                            1 -> fragment.getString(R.string.video_detail_remove_favorite)
                            2 -> fragment.getString(R.string.video_detail_series_remove_favorite)
                            else -> null
                        }

                        if (message != null) {
                            Toast.makeText(imageView.context, message, Toast.LENGTH_LONG).show()
                        }
                    } else {
                        record.isFavorite = true
                        imageView.setImageResource(R.drawable.ic_favorite_on)
                        VideoManager.updateFavoriteRecordAsync(fragment.appPrefs, record)

                        // The same type rule holds when adding: types 1 and 2 get a message and
                        // any other type gets none.
                        val message: String? = when (type) {
                            1 -> fragment.getString(R.string.video_detail_add_favorite)
                            2 -> fragment.getString(R.string.video_detail_series_add_favorite)
                            else -> null
                        }

                        if (message != null) {
                            Toast.makeText(imageView.context, message, Toast.LENGTH_LONG).show()
                        }
                    }
                    // Reports the state after the toggle, so tapping a heart that was off sends
                    // ON. The context comes from thirdArg, so this code also needs a ViewGroup in
                    // the third slot.
                    fragment.analytics.buttonTracker.sendButtonTapWithContents(
                        (thirdArg as ViewGroup).context, record, "ハートボタン",
                        if ((record.isFavorite == true)) "ON" else "OFF"
                    )
                }
            }

            ACTION_VIDEO_TAB_EPISODE_DETAIL_DISPLAY -> {
                // TabVideoFragment用処理 エピソード詳細ボタンタップ
                val videoInfo = firstArg as VideoInfo
                val fragment = thirdArg as TabVideoFragmentOld
                val videoRecord = secondArg as VideoManager.LocalVideoRecord

                // ボトムシートで説明欄を表示する
                val bottomSheetDialog = VideoInfoBottomSheetDialog()

                // 動画データを取得してBottomSheetDialogに渡す
                val args = Bundle()
                // The VideoInfo is turned into JSON under the key video_info, which the bottom
                // sheet reads back from its arguments.
                args.putString("video_info", Gson().toJson(videoInfo))
                bottomSheetDialog.setArguments(args)

                // BottomSheetDialogを表示
                bottomSheetDialog.show(
                    fragment.getParentFragmentManager(),
                    "VideoInfoBottomSheetDialog"
                )

                // 分析イベント送信
                fragment.analytics.buttonTracker.sendButtonTapWithContents(
                    fragment.context, videoRecord, "エピソード詳細", null
                )

            }

            ACTION_VIDEO_TAB_EPISODE_HEART_SELECTION -> {
                // TabVideoFragment用処理 ハートボタンタップ【エピソード選択ボタン】
                val button = firstArg as ImageView
                val record = secondArg as VideoManager.LocalVideoRecord
                val fragment = thirdArg as TabVideoFragmentOld

                // A null flag again counts as off. Unlike code 2, this branch shows a toast every
                // time, whatever the record type.
                if (record.isFavorite == true) {
                    button.setImageResource(R.drawable.ic_favorite_off)
                    record.isFavorite = false
                    // As in code 2, the icon and flag change first, and only then is the
                    // asynchronous save requested.
                    VideoManager.updateFavoriteRecordAsync(fragment.appPrefs, record)

                    Toast.makeText(button.context, fragment.getString(R.string.video_detail_episode_remove_favorite), Toast.LENGTH_LONG)
                        .show()
                } else {
                    button.setImageResource(R.drawable.ic_favorite_on)
                    record.isFavorite = true
                    VideoManager.updateFavoriteRecordAsync(fragment.appPrefs, record)

                    Toast.makeText(button.context, fragment.getString(R.string.video_detail_episode_add_favorite), Toast.LENGTH_LONG)
                        .show()
                }
                // The reported value is the state after the toggle, and the context comes from the
                // tapped icon.
                fragment.analytics.buttonTracker.sendButtonTapWithContents(
                    button.context,
                    record,
                    "ハートボタン",
                    if ((record.isFavorite == true)) "ON" else "OFF"
                )
            }
            ACTION_VIDEO_TAB_CONTENT_TAP -> {
                // TabVideoFragment用処理 コンテンツタップ
                // firstArgにはfragment、secondArgには動画レコード、thirdArgにはURLが格納されている
                val fragment = firstArg as TabVideoFragmentOld
                // thirdArg holds the link as a nullable String, which is unwrapped when it is
                // opened.
                val link = thirdArg as String?
                val videoRecord = secondArg as VideoManager.LocalVideoRecord

                // The link is opened before any analytics, so it opens even when the fragment has
                // no context.
                fragment.openExternalUrl(link!!, true)

                val context = fragment.context
                // The content-tap event is sent only while the fragment is attached, with the
                // record's display name and subtitle.
                if (null != context) {
                    val displayName = VideoManager.getDisplayName(videoRecord)
                    val subtitle = VideoManager.getSubtitle(videoRecord)
                    AnalyticsComponent.getInstance(context).firebaseEvent.videoDetail
                        .onContentTap("映像詳細", displayName, subtitle)
                }
            }

            else -> {
                // TabOsusumeFragment用処理 ダイアログ操作
                val fragment = firstArg as TabOsusumeFragment
                val dialog = secondArg as Dialog
                val postExecute = thirdArg as Runnable
                val context = fragment.context
                val activity = fragment.activity
                // Both context and activity are required. Without them nothing runs and the
                // dialog is left as it is. The dialog is closed before the follow-up task runs.
                if (context != null && activity != null) {
                    dialog.dismiss()
                    postExecute.run()
                }
            }
        }
    }
}
