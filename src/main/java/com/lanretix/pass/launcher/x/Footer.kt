/*
 * Builds the main screen's bottom footer and keeps it in step with tab changes. The footer has
 * four tab radio buttons and an optional centre image button. With a JackComponent footer
 * configuration, each button's selected and deselected images are fetched with Coil and combined
 * into a StateListDrawable, and its text colours into a ColorStateList. Without one, icons and
 * labels come from DefaultFooter resources. Setup stores these in drawableMap,
 * stateListDrawableMap and stateColorMap so that selectButton can reapply them later. updateFooter
 * decides whether to show the centre image from the repository cache, download it, or hide it.
 */
package com.lanretix.pass.launcher.x

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.Space
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import coil.Coil
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.activity.MainActivity
import com.lanretix.pass.launcher.activity.MainActivityTabChangeListener
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import com.lanretix.pass.launcher.x.FooterComponent.DefaultFooter
import com.lanretix.pass.launcher.ui.TabView
import com.lanretix.pass.launcher.x.any.http.CoilUtil
import com.lanretix.pass.launcher.x.jack.JackComponent
import com.lanretix.pass.launcher.x.jack.JackComponent.JackFooterComponent.ButtonName
import com.lanretix.pass.launcher.x.jack.selectDeviceImage
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.repository.JackImageId
import com.lanretix.smartpass.repository.JackImageRepository
import java.util.EnumMap
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Every view, map and collaborator below is lateinit and must be assigned before a method that
 * touches it runs.
 */
internal class Footer : FooterComponent {
    /** フッターのボタンから URL を開く */
    interface FooterListener {
        /**
         * The default body is empty, so an implementer that does not override it ignores the
         * click.
         */
        fun onClick(url: String, type: FirebaseAnalyticsEventComponent.TabType) {}
    }
    /**
     * Becomes true only once a centre bitmap is on screen. It stays false while a download is
     * pending, after a failed load and when there is no URL.
     */
    internal var hasCenterImage = false
    /**
     * Every use goes through a safe call, so a null tab view just skips the reset and the
     * reselection.
     */
    internal var tabView: TabView? = null
    /** フッターの背景画像 */
    internal lateinit var footerIcon: ImageView
    internal lateinit var footerTop: RadioButton
    internal lateinit var footerSearch: RadioButton
    internal lateinit var footerFavorite: RadioButton
    internal lateinit var footerMyPage: RadioButton
    internal lateinit var tabOverGray: View
    lateinit var footerCenterButtonSpace: Space
    internal lateinit var centerFooter: ImageView
    internal lateinit var footerShadow: ImageView
    lateinit var jackComponent: JackComponent
    internal lateinit var appPrefs: AppPreferences
    internal lateinit var jackImageRepository: JackImageRepository

    // デフォルトのフッダー画像
    internal lateinit var drawableMap: EnumMap<ButtonName, Drawable>

    // Jackのフッター画像
    internal lateinit var stateListDrawableMap: EnumMap<ButtonName, StateListDrawable>
    /**
     * Filled for each button by getButtonDrawable, whether or not its images load.
     */
    internal lateinit var stateColorMap: EnumMap<ButtonName, ColorStateList>

    /**
     * Routes through selectButton, so each button also gets its stored drawable and colour
     * reapplied, not just its selected flag cleared.
     */
    internal fun deselectAll() {
        selectButton("MENU_ID_TOP", false)
        selectButton("MENU_ID_SEARCH", false)
        selectButton("MENU_ID_MY_FAVORITE", false)
        selectButton("MENU_ID_MY_PAGE", false)
    }

    /**
     * Clears the stored memberId, secretKey and cached image for the current userId before
     * downloading. While the download is pending or after it fails, no earlier record remains. The
     * result goes to applyCenterFooter.
     */
    private fun loadCenterImage(context: Context, url: String) {
        // 中央ボタン向けのid更新
        appPrefs.memberId = null
        val userId = appPrefs.userId
        appPrefs.secretKey = null
        jackImageRepository.deleteImage(JackImageId(userId))
        hasCenterImage = false
        CoilUtil.load(
            context,
            url,
            object : CoilUtil.Callback<Drawable?> {
                override fun invoke(value: Drawable?) {
                    // The success drawable is treated as a BitmapDrawable to get the bitmap that
                    // applyCenterFooter shows and hashes.
                    val bitmap = (value as BitmapDrawable).bitmap
                    applyCenterFooter(url, bitmap)
                }
            },
            object : CoilUtil.Callback<Throwable> {
                override fun invoke(value: Throwable) {
                    // A null bitmap makes applyCenterFooter hide the centre button.
                    applyCenterFooter(url, null)
                }
            }
        )
    }

    private fun applyCenterFooter(url: String, bitmap: Bitmap?) {
        hasCenterImage = bitmap != null
        if (hasCenterImage) {
            val image = checkNotNull(bitmap)
            footerCenterButtonSpace.visibility = View.VISIBLE
            centerFooter.visibility = View.VISIBLE
            centerFooter.setImageBitmap(image)
            // 中央ボタン向けのid更新
            val userId = jackImageRepository.computeImageId(image)
            appPrefs.memberId = url
            appPrefs.secretKey = userId
        } else {
            footerCenterButtonSpace.visibility = View.GONE
            centerFooter.visibility = View.GONE
            // The shadow is hidden only here. A successful load leaves its visibility unchanged.
            footerShadow.visibility = View.GONE
        }
    }

    private fun getButton(button: ButtonName) = when (button) {
        ButtonName.HOME -> footerTop
        ButtonName.SEARCH -> footerSearch
        ButtonName.FAVORITE -> footerFavorite
        ButtonName.MY_PAGE -> footerMyPage
    }

    private fun getStateColor(button: ButtonName): ColorStateList? = stateColorMap[button]

    /**
     * Hides the centre image and gives all four buttons their resource icons and labels.
     */
    internal fun setDefaultFooter(activity: MainActivity) {
        centerFooter.visibility = View.GONE
        this.setupButton(activity, DefaultFooter.TOP, ButtonName.HOME)
        this.setupButton(activity, DefaultFooter.SEARCH, ButtonName.SEARCH)
        this.setupButton(activity, DefaultFooter.MY_FAVORITE, ButtonName.FAVORITE)
        this.setupButton(activity, DefaultFooter.MY_PAGE, ButtonName.MY_PAGE)
    }

    private fun setupButton(
        activity: MainActivity,
        footer: DefaultFooter,
        button: ButtonName
    ) {
        val resource = activity.resources
        val drawable = ResourcesCompat.getDrawable(
            resource,
            footer.normalImage,
            null
        )
        // Sets the drawable's bounds from its intrinsic size. selectButton later relies on these
        // bounds when it calls setCompoundDrawables. A null drawable clears the top icon but
        // leaves any earlier map entry in place.
        getButton(button).setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
        if (drawable != null) {
            drawableMap[button] = drawable
        }
        getButton(button).text = activity.getString(footer.text)
    }

    /**
     * Text and text colour are applied synchronously. The two icons arrive later from a coroutine.
     */
    internal fun getButtonDrawable(
        activity: MainActivity,
        footerComponent: JackComponent.JackFooterComponent,
        button: ButtonName,
        footer: DefaultFooter
    ) {
        // Falls back to the default icon and also the default label. If this runs after the Jack
        // text below was set, the label reverts to the resource string.
        val onError: (ErrorResult?) -> Unit = {
            setupButton(activity, footer, button)
        }
        val onSuccess: (StateListDrawable?) -> Unit = { previewDrawable ->
            getButton(button).setCompoundDrawablesWithIntrinsicBounds(
                null,
                previewDrawable,
                null,
                null
            )
            if (previewDrawable != null) {
                stateListDrawableMap[button] = previewDrawable
            }
        }
        // HOME uses homeButton, and SEARCH, FAVORITE and MY_PAGE use footerButton1 to
        // footerButton3. Each pair is (selected, default).
        val previewUrls = when (button) {
            ButtonName.HOME -> footerComponent.footer.homeButton.imageUrl.selectDeviceImage()
                .let { it.selected to it.default }
            ButtonName.SEARCH -> footerComponent.footer.footerButton1.imageUrl.selectDeviceImage()
                .let { it.selected to it.default }
            ButtonName.FAVORITE -> footerComponent.footer.footerButton2.imageUrl.selectDeviceImage()
                .let { it.selected to it.default }
            ButtonName.MY_PAGE -> footerComponent.footer.footerButton3.imageUrl.selectDeviceImage()
                .let { it.selected to it.default }
        }

        run {
            val (selectedUrl, deselectedUrl) = previewUrls
            // Runs in the activity's lifecycleScope, so the loads are cancelled if the activity is
            // destroyed.
            activity.lifecycleScope.launch {
                val loader = Coil.imageLoader(activity)
                val selected = async {
                    val request = ImageRequest.Builder(activity).data(selectedUrl).build()
                    loader.execute(request)
                }
                val deselected = async {
                    val request = ImageRequest.Builder(activity).data(deselectedUrl).build()
                    loader.execute(request)
                }
                // The selected result is awaited first. If it fails, the deselected request is
                // cancelled and the default icon is used. If it succeeds but the deselected one
                // fails, the default icon is used as well.
                when (val selectedResult = selected.await()) {
                    is SuccessResult -> when (val deselectedResult = deselected.await()) {
                        is SuccessResult -> {
                            onSuccess(
                                StateListDrawable().apply {
                                    addState(
                                        intArrayOf(android.R.attr.state_selected),
                                        selectedResult.drawable
                                    )
                                    // The negative attribute matches when the view is not
                                    // selected. The two states are mutually exclusive, so exactly
                                    // one drawable applies.
                                    addState(
                                        intArrayOf(-android.R.attr.state_selected),
                                        deselectedResult.drawable
                                    )
                                }
                            )
                        }
                        is ErrorResult -> onError(deselectedResult)
                    }
                    is ErrorResult -> {
                        deselected.cancel()
                        onError(selectedResult)
                    }
                }
            }
        }

        // text
        getButton(button).let {
            // The same string is used as contentDescription, so accessibility reads the Jack
            // label.
            val text = footerComponent.getButtonText(button)
            it.text = text
            it.contentDescription = text
        }
        // text color
        footerComponent.footer.textColorCode
            .let {
                // The entries line up by index with textColors: selected views get it.selected and
                // all others get it.default.
                val textStates = arrayOf(
                    intArrayOf(android.R.attr.state_selected),
                    intArrayOf(-android.R.attr.state_selected)
                )
                val textColors = intArrayOf(
                    it.selected,
                    it.default
                )
                val textColor = ColorStateList(textStates, textColors)
                stateColorMap[button] = textColor
            }
        getStateColor(button)?.let {
            getButton(button).setTextColor(it)
        }
    }

    /** 中央ボタン (賑やかし) を押したとき: JACK の中央ボタンの URL を開く */
    internal fun onCenterFooterClick(listener: FooterListener) {
        // Returns quietly if the footer component, footer, centre button or URL is null.
        val url = jackComponent.footerComponent?.footer?.centerButton?.url ?: return
        listener.onClick(url, FirebaseAnalyticsEventComponent.TabType.Lively)
    }

    fun resetTabView() {
        tabView?.reset()
    }

    private fun selectButton(tag: String, selected: Boolean) {
        if (isSpecialTag("")) return

        // toButtonName maps any tag it does not know to HOME.
        val button = getButton(toButtonName(tag))
        button.isSelected = selected

        // Jackが設定されている場合
        if (jackComponent.footerComponent != null) {
            // Returns before the colour step when the images have not loaded or failed, so the
            // button keeps whatever it already shows.
            if (stateListDrawableMap[toButtonName(tag)] == null) return
            button.setCompoundDrawables(
                null,
                stateListDrawableMap[toButtonName(tag)],
                null,
                null
            )
        } else { // 通常footerの場合
            if (drawableMap[toButtonName(tag)] == null) return
            button.setCompoundDrawables(
                null,
                drawableMap[toButtonName(tag)],
                null,
                null
            )
        }

        // The text colour is reapplied only for a Jack footer. The default footer keeps the colour
        // the view already has.
        if (jackComponent.footerComponent != null && getStateColor(toButtonName(tag)) != null) {
            button.setTextColor(getStateColor(toButtonName(tag)))
        }
    }

    /**
     * Special tags are ignored entirely. An empty tag deselects every button without opening a
     * tab.
     */
    internal fun onTabSelected(
        tag: String,
        mode: MainActivity.LayoutMode,
        listener: MainActivityTabChangeListener?
    ) {
        if (isSpecialTag(tag)) return
        deselectAll()
        if (tag.isNotEmpty()) {
            selectButton(tag, true)
            listener?.mainActivity?.openTab(tag, false)
        }
    }

    /**
     * Resets the buttons, rebinds the tab view, then decides how to show the centre button.
     */
    fun updateFooter(
        activity: MainActivity,
        onTabChangeListener: TabView.OnTabChangeListener,
        mode: MainActivity.LayoutMode,
        tabId: String,
    ) {
        if (tabView == null) {
            resetTabView()
        }
        val footerComponent = jackComponent.footerComponent

        // 詳細画面などfooterボタン自体が選択されていない場合は、ボタン自体のリセットのみ
        if (isSpecialTag(tabId)) {
            deselectAll()
        } else {
            // Jackが設定されていない場合
            if (footerComponent == null) {
                setDefaultFooter(activity)
            }
        }

        // Captured before reset() so the same tab can be reselected afterwards.
        val initialTag = tabView?.currentTabTag.toString()
        tabView?.also {
            it.reset()
            it.setOnTabChangeListener(onTabChangeListener)
            it.selectTab(initialTag, false, false)
        }

        val centerImageUrl = footerComponent?.footer?.centerButton?.imageUrl
            ?.selectDeviceImage()
        // A missing or empty URL clears the stored record and cached image and hides the centre
        // button and shadow.
        if (centerImageUrl.isNullOrEmpty()) {
            appPrefs.memberId = null
            val userId = appPrefs.userId
            appPrefs.secretKey = null
            jackImageRepository.deleteImage(JackImageId(userId))

            footerCenterButtonSpace.visibility = View.GONE
            centerFooter.visibility = View.GONE
            footerShadow.visibility = View.GONE
            hasCenterImage = false
        } else {
            footerShadow.setImageResource(R.drawable.tap_shadow_lively)
            val userId = appPrefs.userId
            // The cached image is reused only when userId is non-empty and the configured URL
            // equals appPrefs.advertisingId. Any other case downloads the image.
            if (userId.isNotEmpty() && centerImageUrl == appPrefs.advertisingId) {
                activity.lifecycleScope.launch {
                    val bitmap = jackImageRepository.loadImage(userId)
                    // A cache miss falls back to a fresh download.
                    if (bitmap == null) {
                        loadCenterImage(activity, centerImageUrl)
                    } else {
                        hasCenterImage = true
                        footerCenterButtonSpace.visibility = View.VISIBLE
                        centerFooter.visibility = View.VISIBLE
                        centerFooter.setImageBitmap(bitmap)
                    }
                }
            } else {
                // Jackの画像が更新された場合は上書き
                loadCenterImage(activity, centerImageUrl)
            }
        }
    }

    companion object {
        /**
         * Any unrecognised tag, including the special ones, maps to HOME.
         */
        internal fun toButtonName(tabId: String) = when (tabId) {
            "MENU_ID_TOP" -> ButtonName.HOME
            "MENU_ID_SEARCH" -> ButtonName.SEARCH
            "MENU_ID_MY_FAVORITE" -> ButtonName.FAVORITE
            "MENU_ID_MY_PAGE" -> ButtonName.MY_PAGE
            else -> ButtonName.HOME
        }

        /**
         * Tags for screens that have no footer button. updateFooter only deselects for these, and
         * onTabSelected ignores them.
         */
        private fun isSpecialTag(tag: String) = when (tag) {
            "tab_webview",
            "MENU_ID_NEWS_LIST",
            "MENU_ID_INFO",
            "MENU_ID_PUSH_HISTORY" -> true
            else -> false
        }
    }
}
