/*
 * A player settings panel that inflates its own layout with two lists: setting groups and switches
 * in one, and the options of a chosen group in an overlay list. Every click becomes a
 * SettingIntention sent to the view model. The view model's readonlyState decides which list is
 * visible, and its eventFlow passes selected options on to the listener. Both flows are collected
 * only while the view is attached to a window. All display text goes through one translation
 * helper, whose labels callers can override. Each override redraws the option list if it is
 * currently showing the matching group.
 */
package com.obbedex.bvott.playback.ui.mobile.setting

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.lanretix.android.smartpass.R
import com.obbedex.bvott.playback.core.common.KKLog
import com.obbedex.bvott.playback.core.setting.MediaSourceType
import com.obbedex.bvott.playback.core.setting.SettingItemType
import com.obbedex.bvott.playback.core.setting.SettingOption
import com.obbedex.bvott.playback.core.setting.SettingOptionGroup
import com.obbedex.bvott.playback.core.setting.SettingSwitch
import com.obbedex.bvott.playback.ui.mobile.core.common.launchCollect
import com.obbedex.bvott.playback.ui.mobile.core.common.setVisible
import com.obbedex.bvott.playback.ui.mobile.databinding.BvottLayoutSettingOptionListViewBinding
import com.obbedex.bvott.playback.ui.mobile.databinding.BvottLayoutSettingViewBinding
import com.obbedex.bvott.playback.ui.mobile.setting.adapter.SettingAdapter
import com.obbedex.bvott.playback.ui.mobile.setting.adapter.SettingOptionAdapter
import java.util.Locale
import kotlinx.coroutines.Job

class BVOTTSettingView internal constructor(
    context: Context,
    private val viewModel: SettingViewModel
) : FrameLayout(context),
    SettingView {

    /**
     * Both adapters share this helper. It reads the label maps and custom titles declared further
     * down only when its methods run, not when the object is created.
     */
    private val translationHelper = object : SettingTranslationHelper {
        override fun translateOption(option: SettingOption): String {
            val value = option.value
            // A known value maps to its label, and any other value falls back to itself. For
            // example, a Quality option "720" shows the 720 resource string, while "900" shows
            // "900". Subtitles also try option.label before the raw value. The !! throws only when
            // every candidate in the chain is null.
            return if (option.type == SettingItemType.Quality.type) {
                (qualityValues[value] ?: value)!!
            } else if (option.type == SettingItemType.Speed.type) {
                (speedValues[value] ?: value)!!
            } else if (option.type == SettingItemType.MediaSource.type) {
                (mediaSourceValues[value] ?: value)!!
            } else if (option.type == SettingItemType.SubtitleTrack.type) {
                (subtitleValues[value] ?: option.label ?: value)!!
            } else {
                // Unknown option types are logged and shown as an empty label instead of throwing.
                KKLog.error(TAG, "Unexpected SettingOption type: type=${option.type}, value=$value")
                ""
            }
        }

        // Quality and speed titles use a custom title set through the setters when one exists,
        // otherwise the default resource. Media source and subtitle titles always come from
        // resources. Any other group shows its raw type string.
        override fun translateOptionGroup(optionGroup: SettingOptionGroup): String =
            when (optionGroup.type) {
                SettingItemType.Quality.type -> qualityTitle ?: context.getString(qualityTitleResId)
                SettingItemType.Speed.type -> speedTitle ?: context.getString(speedTitleResId)
                SettingItemType.MediaSource.type -> context.getString(mediaSourceTitleResId)
                SettingItemType.SubtitleTrack.type -> context.getString(subtitleTitleResId)
                else -> optionGroup.type
            }
    }
    private val settingAdapter = SettingAdapter(translationHelper)
    private val optionAdapter = SettingOptionAdapter(translationHelper)
    /**
     * Kept so onDetachedFromWindow can cancel the state collection started in onAttachedToWindow.
     */
    private var stateJob: Job? = null
    private var eventJob: Job? = null
    /**
     * Null means the default quality title resource is used. Set through setSettingQualityTitle or
     * setSettingQualityTitleResId.
     */
    private var qualityTitle: String? = null
    private val qualityTitleResId = R.string.bvott_default_setting_quality_title
    private var speedTitle: String? = null
    private val speedTitleResId = R.string.bvott_default_setting_speed_title
    /**
     * The keys are quality values as strings. setSettingOptionTitle adds or replaces entries with
     * quality.toString(), so 720 writes the "720" key.
     */
    private val qualityValues = hashMapOf(
        "240" to context.getString(R.string.bvott_default_setting_quality_value_240),
        "360" to context.getString(R.string.bvott_default_setting_quality_value_360),
        "480" to context.getString(R.string.bvott_default_setting_quality_value_480),
        "720" to context.getString(R.string.bvott_default_setting_quality_value_720),
        "1080" to context.getString(R.string.bvott_default_setting_quality_value_1080)
    )
    /**
     * The keys follow Float.toString output, so setSettingSpeedLabel(1f) writes "1.0" and replaces
     * the default 1.0 entry. A float printed differently, such as 1.25f giving "1.25", adds a new
     * key.
     */
    private val speedValues = hashMapOf(
        "2.0" to context.getString(R.string.bvott_default_setting_speed_value_2_0),
        "1.8" to context.getString(R.string.bvott_default_setting_speed_value_1_8),
        "1.5" to context.getString(R.string.bvott_default_setting_speed_value_1_5),
        "1.2" to context.getString(R.string.bvott_default_setting_speed_value_1_2),
        "1.0" to context.getString(R.string.bvott_default_setting_speed_value_1_0),
        "0.8" to context.getString(R.string.bvott_default_setting_speed_value_0_8),
    )
    private val mediaSourceTitleResId = R.string.bvott_default_setting_media_source_title
    /**
     * Keyed by the MediaSourceType values that options carry.
     */
    private val mediaSourceValues = hashMapOf(
        MediaSourceType.SUBTITLE.value to context.getString(R.string.bvott_default_setting_media_source_subtitle),
        MediaSourceType.DUBBED.value to context.getString(R.string.bvott_default_setting_media_source_dubbed),
    )
    private val autoplayTitleResId = R.string.bvott_default_setting_autoplay_title
    private val autoplayDescriptionResId = R.string.bvott_default_setting_autoplay_description
    private val autoOpSkipTitleResId = R.string.bvott_default_setting_auto_op_skip_title
    private val autoOpSkipDescriptionResId = R.string.bvott_default_setting_auto_op_skip_description
    private val subtitleTitleResId = R.string.bvott_default_setting_subtitle_title
    /**
     * Keyed by "off" plus Locale language codes, so Locale.CHINESE contributes the key "zh".
     */
    private val subtitleValues = hashMapOf(
        "off" to context.getString(R.string.bvott_default_setting_subtitle_off),
        Locale.ENGLISH.language to context.getString(R.string.bvott_default_setting_subtitle_en),
        Locale.JAPANESE.language to context.getString(R.string.bvott_default_setting_subtitle_ja),
        Locale.CHINESE.language to context.getString(R.string.bvott_default_setting_subtitle_zh_traditional),
    )

    /**
     * Assigned once at the end of the manual lookups in init, then reused by every setter and
     * state handler.
     */
    private val binding: BvottLayoutSettingViewBinding

    init {
        // Reports the missing child by its resource name, which is easier to trace in a crash log
        // than the numeric id.
        fun missingViewError(parent: View, id: Int) =
            NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))

        // The layout is inflated without attaching and then added by hand, so it becomes this
        // FrameLayout's only child.
        val root = LayoutInflater.from(context).inflate(R.layout.bvott_layout_setting_view, this, false)
        addView(root)
        val closeIcon = ViewBindings.findChildViewById<ImageView>(root, R.id.iv_setting_back)
            ?: throw missingViewError(root, R.id.iv_setting_back)
        // The toolbars are not kept, but the layout must contain them.
        ViewBindings.findChildViewById<LinearLayout>(root, R.id.ll_setting_toolbar)
            ?: throw missingViewError(root, R.id.ll_setting_toolbar)
        // The option list root must be a LinearLayout, because it is cast to one when building its
        // binding below.
        val optionListRoot = ViewBindings.findChildViewById<View>(root, R.id.option_list_view)
            ?: throw missingViewError(root, R.id.option_list_view)
        val optionsBackIcon = ViewBindings.findChildViewById<ImageView>(optionListRoot, R.id.iv_options_back)
            ?: throw missingViewError(optionListRoot, R.id.iv_options_back)
        ViewBindings.findChildViewById<LinearLayout>(optionListRoot, R.id.ll_options_toolbar)
            ?: throw missingViewError(optionListRoot, R.id.ll_options_toolbar)
        val optionsRecyclerView = ViewBindings.findChildViewById<RecyclerView>(optionListRoot, R.id.rvOptions)
            ?: throw missingViewError(optionListRoot, R.id.rvOptions)
        val optionsTitle = ViewBindings.findChildViewById<TextView>(optionListRoot, R.id.tv_options_title)
            ?: throw missingViewError(optionListRoot, R.id.tv_options_title)
        val optionList = BvottLayoutSettingOptionListViewBinding(
            optionListRoot as LinearLayout,
            optionsBackIcon,
            optionsRecyclerView,
            optionsTitle,
        )
        val optionGroupList = ViewBindings.findChildViewById<RecyclerView>(root, R.id.rv_option_group_list)
            ?: throw missingViewError(root, R.id.rv_option_group_list)
        val settingTitle = ViewBindings.findChildViewById<TextView>(root, R.id.tv_setting_title)
            ?: throw missingViewError(root, R.id.tv_setting_title)
        // The inflated root must be a FrameLayout, or this cast throws ClassCastException.
        val binding = BvottLayoutSettingViewBinding(
            root as FrameLayout,
            closeIcon,
            optionList,
            optionGroupList,
            settingTitle,
        )
        this.binding = binding
        // Sets the close icon in code, so the icon in the layout file is overridden.
        // setSettingCloseButtonIconResource can replace it later.
        binding.icon.setImageDrawable(ContextCompat.getDrawable(binding.icon.context, R.drawable.bvott_ic_close))
        binding.icon.setOnClickListener {
            // Closing only sends an intention. The view reacts when the resulting state arrives.
            viewModel.dispatchIntention(SettingIntention.CloseByUser())
        }
        binding.title.setText(R.string.bvott_default_setting_title)

        // Only group rows open an option list. Clicks on any other item type are ignored here.
        settingAdapter.onItemClick = {
            if (it is SettingOptionGroup) {
                viewModel.dispatchIntention(SettingIntention.ShowSettingOptions(it))
            }
        }
        // Switch changes are forwarded only for SettingSwitch items, together with the new checked
        // value.
        settingAdapter.onSwitchChanged = { item, isChecked ->
            if (item is SettingSwitch) {
                viewModel.dispatchIntention(SettingIntention.ToggleSwitch(item, isChecked))
            }
        }

        binding.rvOptionGroupList.adapter = settingAdapter

        binding.optionList.icon.setImageDrawable(ContextCompat.getDrawable(binding.optionList.icon.context, R.drawable.bvott_ic_setting_back))
        binding.optionList.icon.setOnClickListener {
            // Going back asks for the Setting state, and that state's handler hides the option
            // list.
            viewModel.dispatchIntention(SettingIntention.ShowSetting())
        }

        optionAdapter.onOptionClick = {
            viewModel.dispatchIntention(SettingIntention.SelectSettingOption(it))
        }
        binding.optionList.recyclerView.adapter = optionAdapter

        // The panel starts on the group list with the overlay hidden, until a SettingOptions state
        // shows it.
        binding.optionList.root.setVisible(false)
    }

    override fun show() {
        // Shows the panel through the view model rather than directly, so the visible content
        // always follows the state flow.
        viewModel.dispatchIntention(SettingIntention.ShowSetting())
    }

    override fun hide() {
        viewModel.dispatchIntention(SettingIntention.CloseByUser())
    }

    override fun isShowing(): Boolean {
        // This reflects only whether the option list overlay is visible, not the visibility of the
        // whole panel.
        return binding.optionList.root.visibility == View.VISIBLE
    }

    override fun getView(): View = this

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        KKLog.debug(TAG, "registerViewModelObservers")
        // Collection is tied to attachment. A view that is never attached does not react to state
        // changes.
        stateJob = viewModel.readonlyState.launchCollect(viewModel) {
            KKLog.debug(TAG, "state: $it")
            when (it) {
                is SettingViewState.Hide -> {
                    // The Hide state is reported to the listener as a close by the user. The view
                    // does not hide itself here.
                    listener?.onCloseByUser()
                }
                is SettingViewState.Setting -> {
                    // Clears the option list before hiding it, so the next group shown does not
                    // briefly display stale options.
                    optionAdapter.options = emptyList()
                    optionAdapter.notifyDataSetChanged()
                    settingAdapter.items = it.settingList
                    settingAdapter.notifyDataSetChanged()
                    binding.optionList.root.setVisible(false)

                }
                is SettingViewState.SettingOptions -> {
                    showSettingOptions(it)
                }
                is SettingViewState.CloseByUser -> {
                }
            }
        }
        // Events are forwarded only while attached. A null listener means the selection is dropped
        // here.
        eventJob = viewModel.eventFlow.launchCollect(viewModel) {
            when (it) {
                is SettingEvent.SettingOptionSelected -> {
                    listener?.onOptionSelected(it.option)
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        KKLog.debug(TAG, "unRegisterViewModelObservers")
        // Both jobs are cancelled on detach. They start again on the next attach, which replaces
        // the stored references.
        stateJob?.cancel()
        eventJob?.cancel()
    }

    /**
     * Shared by the state handler and the refresh methods. It re-translates the group title each
     * time, so a changed custom title appears on the next call.
     */
    fun showSettingOptions(it: SettingViewState.SettingOptions) {
        optionAdapter.options = it.optionGroup.options
        optionAdapter.notifyDataSetChanged()
        binding.optionList.title.setText(translationHelper.translateOptionGroup(it.optionGroup))
        binding.optionList.root.setVisible(true)
    }

    fun refreshQualityOptions() {
        // Reads the current state value without collecting it. It redraws only if the quality
        // option list is open now; otherwise new labels appear at the next render.
        val state = viewModel.readonlyState.value
        if (state is SettingViewState.SettingOptions) {
            if (state.optionGroup.type == SettingItemType.Quality.type) {
                showSettingOptions(state)
            }
        }
    }

    fun refreshSpeedOptions() {
        // Same check as for quality, but it redraws only when the open group is Speed.
        val state = viewModel.readonlyState.value
        if (state is SettingViewState.SettingOptions) {
            if (state.optionGroup.type == SettingItemType.Speed.type) {
                showSettingOptions(state)
            }
        }
    }

    override fun setSettingBackButtonIconResource(resId: Int) {
        binding.optionList.icon.setImageResource(resId)
    }

    override fun setSettingCloseButtonIconResource(resId: Int) {
        binding.icon.setImageResource(resId)
    }

    override fun setSettingOptionArrowIconResource(resId: Int) {
        // Changing the arrow icon needs a full rebind, because every row is already bound with the
        // old resource.
        settingAdapter.drawableRes = resId
        settingAdapter.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun setSettingOptionItemTextColor(color: Int) {
        settingAdapter.textColor = color
        settingAdapter.notifyDataSetChanged()
        optionAdapter.textColor = color
        optionAdapter.notifyDataSetChanged()
    }

    override fun setSettingOptionSelectedIconIconResource(resId: Int) {
        optionAdapter.drawableRes = resId
        optionAdapter.notifyDataSetChanged()
    }

    override fun setSettingQualityTitle(text: String) {
        qualityTitle = text
        // Redraws immediately only when the quality options are on screen. The group list keeps
        // its current rows until its next rebind.
        refreshQualityOptions()
    }

    override fun setSettingQualityTitleResId(resId: Int) {
        qualityTitle = context.getString(resId)
        refreshQualityOptions()
    }

    override fun setSettingOptionTitle(quality: Int, text: String) {
        // The int is converted to match the string keys of qualityValues, for example 480 becomes
        // "480".
        qualityValues[quality.toString()] = text
        refreshQualityOptions()
    }

    override fun setSettingSpeedTitle(text: String) {
        speedTitle = text
        refreshSpeedOptions()
    }

    override fun setSettingSpeedTitleResId(resId: Int) {
        speedTitle = context.getString(resId)
        refreshSpeedOptions()
    }

    override fun setSettingSpeedLabel(speed: Float, text: String) {
        // Uses Float.toString for the key, matching the speed keys described at the map.
        speedValues[speed.toString()] = text
        refreshSpeedOptions()
    }

    override fun setSettingTitle(text: String) {
        binding.title.text = text
    }

    override fun setSettingTitleResId(resId: Int) {
        binding.title.setText(resId)
    }

    override fun setSettingTitleTextColor(color: Int) {
        // Both titles share the color: the panel title and the option list title.
        binding.title.setTextColor(color)
        binding.optionList.title.setTextColor(color)
    }

    override fun setTypeface(typeface: Typeface) {
        // Titles get a bold variant of the given typeface, while both adapters receive it
        // unchanged.
        binding.title.typeface = Typeface.create(typeface, Typeface.BOLD)
        binding.optionList.title.typeface = Typeface.create(typeface, Typeface.BOLD)
        optionAdapter.typeface = typeface
        settingAdapter.typeface = typeface
    }

    /**
     * Receives close requests and option selections. Every call site uses a safe call, so null
     * just skips the callback.
     */
    var listener: SettingView.SettingViewListener? = null

    companion object {
        const val DEFAULT_VALUE = 0
        /**
         * Log tag used for the attach, detach and state debug messages.
         */
        private const val TAG = "SettingView"
    }
}
