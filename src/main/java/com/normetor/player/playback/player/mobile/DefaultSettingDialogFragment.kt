/*
 * Shows a player settings menu as a bottom sheet and reports the user's choices through
 * eventListener. Current values come from the argument bundle: setting items, quality, speed,
 * audio tracks and subtitle tracks. onViewCreated puts a summary fragment into the child
 * container. Tapping a row there either toggles a flag or stacks a choice fragment on top through
 * showSettingChoiceFragment. Picking an option closes the sheet and reports the chosen item. Every
 * dismiss also sends the setting items and a dismiss event.
 */
package com.normetor.player.playback.player.mobile

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.normetor.player.playback.internal.common.data.AudioTrackItem
import com.normetor.player.playback.internal.common.data.QualityItem
import com.normetor.player.playback.internal.common.data.SettingItem
import com.normetor.player.playback.internal.common.data.SpeedItem
import com.normetor.player.playback.internal.common.data.SubtitleTrackItem
import com.normetor.player.playback.internal.mobile.dialog.setting.SettingChoiceFragment
import com.normetor.player.playback.internal.mobile.dialog.setting.SettingDataItem
import com.normetor.player.playback.internal.mobile.dialog.setting.SettingDataItemFactoryImpl
import com.normetor.player.playback.internal.mobile.dialog.setting.SettingItemFragment
import com.normetor.player.playback.player.common.event.PaaSHandleDialogEvent
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lanretix.android.smartpass.R

internal class DefaultSettingDialogFragment : BottomSheetDialogFragment() {
    /**
     * Set in onCreate, so it is ready before onViewCreated and before any row click reads quality
     * or speed titles.
     */
    private lateinit var settingItemFactory: SettingDataItemFactoryImpl

    companion object
    /**
     * Assigned by the caller; while null, every event in this class is silently dropped.
     */
    var eventListener: ((PaaSHandleDialogEvent) -> Unit)? = null

    /**
     * Given to the summary fragment as its click handler. Toggle rows change a SettingItem in
     * place, and list rows open a choice screen built from the matching argument list.
     */
    private val onSettingClicked: (SettingItemFragment.ItemType) -> Unit = { type ->
        when (type) {
            // Auto play sends no event of its own here; its new isEnabled value leaves this class
            // inside the UpdateSettings event sent from onDismiss.
            SettingItemFragment.ItemType.AUTO_PLAY -> autoPlayItem?.apply {
                isEnabled = !isEnabled
            }

            // Unlike auto play, auto repeat also reports the new value right away. If no
            // AUTO_REPEAT item exists, the safe call skips both the toggle and the event.
            SettingItemFragment.ItemType.AUTO_REPEAT -> autoRepeatItem?.apply {
                val enabled = !isEnabled
                isEnabled = enabled
                eventListener?.invoke(PaaSHandleDialogEvent.OnRepeatEnabled(enabled))
            }

            // The last constructor argument is true for every row except the last; with three
            // qualities it is true, true, false.
            SettingItemFragment.ItemType.QUALITY -> {
                val qualityList = arguments?.getParcelableArrayList<QualityItem>("key_quality_item") ?: emptyList()
                showSettingChoiceFragment(
                    title = resources.getString(R.string.quality),
                    items = qualityList.mapIndexed { i, item ->
                        SettingDataItem.QualityItem(
                            settingItemFactory.getQualityTitle(requireContext(), item.resolution),
                            item.resolution,
                            item.selected,
                            i != qualityList.lastIndex
                        )
                    }
                )
            }

            // Row titles are built the same way as the speed summary in onViewCreated, so the
            // summary text matches the row text.
            SettingItemFragment.ItemType.SPEED -> {
                val speedList = arguments?.getParcelableArrayList<SpeedItem>("key_speed_item") ?: emptyList()
                showSettingChoiceFragment(
                    title = resources.getString(R.string.speed),
                    items = speedList.mapIndexed { i, item ->
                        SettingDataItem.SpeedItem(
                            item.speed,
                            requireContext().getString(R.string.paas_speed_item_title, settingItemFactory.speedFormat.format(item.speed)),
                            item.selected,
                            i != speedList.lastIndex
                        )
                    }
                )
            }

            SettingItemFragment.ItemType.AUDIO_TRACK -> {
                // The choice screen opens only with two or more tracks; with zero or one track, a
                // tap on this row does nothing. The language is passed both as the row's identity
                // and as its label.
                if (audioTrackItems.size > 1) {
                    showSettingChoiceFragment(
                        title = resources.getString(R.string.audio_track),
                        items = audioTrackItems.mapIndexed { i, item ->
                            SettingDataItem.AudioTrackItem(
                                item.selected,
                                i != audioTrackItems.lastIndex,
                                item.lang,
                                item.lang
                            )
                        }
                    )
                }
            }

            // Unlike audio, this opens a choice screen even when the subtitle list is empty.
            SettingItemFragment.ItemType.SUBTITLE_TRACK -> {
                val subtitleTrackList = arguments?.getParcelableArrayList<SubtitleTrackItem>("key_subtitle_track_item") ?: emptyList()
                showSettingChoiceFragment(
                    title = resources.getString(R.string.subtitle_track),
                    items = subtitleTrackList.mapIndexed { i, item ->
                        SettingDataItem.SubtitleTrackItem(
                            item.lang,
                            item.label,
                            item.lang,
                            item.selected,
                            i != subtitleTrackList.lastIndex
                        )
                    }
                )
            }
        }
    }

    /**
     * These getters read the arguments again on each access. Missing arguments or a missing key
     * give an empty list, so the item getters then return null.
     */
    private val autoPlayItem: SettingItem?
        get() = settingItems.find { it.type == SettingItem.Type.AUTO_PLAY }

    private val autoRepeatItem: SettingItem?
        get() = settingItems.find { it.type == SettingItem.Type.AUTO_REPEAT }

    private val settingItems: List<SettingItem>
        get() = arguments?.getParcelableArrayList("key_setting_item") ?: emptyList()

    private val audioTrackItems: List<AudioTrackItem>
        get() = arguments?.getParcelableArrayList("key_audio_track_item") ?: emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory receives getSettingOptionTitle as its lookup for option titles, which needs
        // requireContext and so only works while attached.
        settingItemFactory = SettingDataItemFactoryImpl(::getSettingOptionTitle)
        setStyle(STYLE_NORMAL, R.style.CustomSettingDialogFragment)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setOnKeyListener(DialogBackKeyListener(this@DefaultSettingDialogFragment, 3))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_kks_player_setting, container, false)
    }

    /**
     * UpdateSettings is sent before OnSettingMenuDismiss, and both go out before the superclass
     * handles the dismiss.
     */
    override fun onDismiss(dialog: DialogInterface) {
        eventListener?.invoke(PaaSHandleDialogEvent.UpdateSettings(settingItems))
        eventListener?.invoke(PaaSHandleDialogEvent.OnSettingMenuDismiss)

        super.onDismiss(dialog)
    }

    /**
     * Each summary value is null when no entry is marked selected, or when the setting item is
     * missing.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val autoPlay = autoPlayItem?.isEnabled
        val autoRepeat = autoRepeatItem?.isEnabled
        val qualityList = arguments?.getParcelableArrayList<QualityItem>("key_quality_item") ?: emptyList()
        val quality = qualityList.find { it.selected }?.let {
            settingItemFactory.getQualityTitle(requireContext(), it.resolution)
        }
        val speedList = arguments?.getParcelableArrayList<SpeedItem>("key_speed_item") ?: emptyList()
        val speed = speedList.find { it.selected }?.let {
            requireContext().getString(R.string.paas_speed_item_title, settingItemFactory.speedFormat.format(it.speed))
        }
        val audioTrack = audioTrackItems.find { it.selected }?.lang
        val multipleAudioTrack = audioTrackItems.size > 1
        val subtitleTrackList = arguments?.getParcelableArrayList<SubtitleTrackItem>("key_subtitle_track_item") ?: emptyList()
        val subtitleTrack = subtitleTrackList.find { it.selected }?.lang

        val onBackKeyClicked: () -> Unit = {
            dismiss()
        }

        // Null values are left out of the bundle, so the summary fragment finds those keys absent.
        // key_has_multiple_audio is always written.
        val bundle = Bundle()
        autoPlay?.let { bundle.putBoolean("key_auto_play", it) }
        autoRepeat?.let { bundle.putBoolean("key_auto_repeat", it) }
        quality?.let { bundle.putString("key_quality", it) }
        speed?.let { bundle.putString("key_speed", it) }
        audioTrack?.let { bundle.putString("key_audio_track", it) }
        bundle.putBoolean("key_has_multiple_audio", multipleAudioTrack)
        subtitleTrack?.let { bundle.putString("key_subtitle_track", it) }
        val fragment = SettingItemFragment().apply {
            itemClickHandler = onSettingClicked
            arguments = bundle
        }

        // The summary is added to the child back stack first, so choice screens stack on top of it
        // and popBackStack returns to it.
        childFragmentManager.beginTransaction()
            .add(R.id.setting_frame_layout, fragment, null)
            .addToBackStack(null)
            .commit()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // A fragment recreated from saved state closes itself instead of rebuilding the menu.
        if (savedInstanceState != null) {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()

        val dialog = dialog
        val frameLayout = dialog?.window?.findViewById<FrameLayout>(R.id.setting_frame_layout)
        // The settings container gets a fixed share of screen height. On a 2000 px tall portrait
        // screen it is 800 px; at 1080 px in landscape it is 756 px.
        val ratio = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            0.4f
        } else {
            0.7f
        }
        resources.displayMetrics?.let {
            frameLayout?.layoutParams?.height = (it.heightPixels * ratio).toInt()
        }
        // design_bottom_sheet is the Material sheet container. Opening it expanded with
        // skipCollapsed set means it never rests half-open.
        dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let {
            BottomSheetBehavior.from(it).apply {
                state = BottomSheetBehavior.STATE_EXPANDED
                skipCollapsed = true
            }
            (it.layoutParams as ViewGroup.MarginLayoutParams).apply {
                // setMargins takes raw pixels, so these side margins do not scale with screen
                // density.
                setMargins(12, 0, 12, 0)
            }
        }
    }

    /**
     * Each choice screen is added on top of the current child fragment. Its back action pops only
     * the top entry, which returns to the summary.
     */
    private fun showSettingChoiceFragment(title: String, items: List<SettingDataItem>) {
        val onSettingItemClicked: (SettingDataItem) -> Unit = ::handleSettingDataItemClick
        val onBackKeyClicked: () -> Unit = {
            childFragmentManager.popBackStack()
        }

        val bundle = Bundle()
        bundle.putString("key_title", title)
        bundle.putParcelableArrayList("key_setting_item", ArrayList(items))
        val fragment = SettingChoiceFragment().apply {
            arguments = bundle
            this.onSettingItemClicked = onSettingItemClicked
            this.onBackKeyClicked = onBackKeyClicked
        }

        childFragmentManager.beginTransaction()
            .add(R.id.setting_frame_layout, fragment, null)
            .addToBackStack(null)
            .commit()
    }

    /**
     * The chosen item is reported as OnSettingConfirm. Because the sheet is dismissed, onDismiss
     * also sends UpdateSettings and OnSettingMenuDismiss.
     */
    private fun handleSettingDataItemClick(item: SettingDataItem) {
        dismiss()
        eventListener?.invoke(PaaSHandleDialogEvent.OnSettingConfirm(item))
    }

    /**
     * Only code -720 maps to a string resource; any other code yields null.
     */
    private fun getSettingOptionTitle(code: Int): String? {
        return when (code) {
            -720 -> {
                requireContext().getString(R.string.pse_setting_option)
            }

            else -> {
                null
            }
        }
    }
}
