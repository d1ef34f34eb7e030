/*
 * Builds a title bar. The constructor inflates the layout, binds the child views once, gives back,
 * menu, bell and search clicks their handlers, and installs window inset listeners. When
 * jackComponent.headerComponent is present, its header data replaces the bundled logo with a
 * remotely loaded one and tints icons, badges and text. Without it, the bundled logo and default
 * colors stay. The menu badge shows a login user count, the bell dot follows notice preferences
 * and bell visibility, and onLayout keeps the title image's side margins in step with the button
 * widths.
 */
package com.lanretix.pass.launcher.ui

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.DragEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import app.component.ComponentInsetsHandler
import app.dispatch.TitleClickListener
import app.dispatch.TitleErrorImageCallback
import app.dispatch.TitleInsetsListener
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.x.any.http.CoilUtil
import com.lanretix.pass.launcher.x.jack.JackComponent
import com.lanretix.pass.launcher.x.jack.selectDeviceImage
import com.lanretix.smartpass.preferences.AppPreferences
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class CommonTitleView : Hilt_CommonTitleView {

    /**
     * Source of the optional header component, which every styling method checks for null before
     * use.
     */
    @Inject
    lateinit var jackComponent: JackComponent

    /**
     * Read by updateBellBadge for the two notice-new flags.
     */
    @Inject
    lateinit var appPrefs: AppPreferences

    /**
     * Margin last applied to titleImage by onLayout. It starts at 0, so a layout where all buttons
     * are 0 wide applies nothing.
     */
    var startMargin: Int = 0

    /**
     * Set through setOnClickListener below, which overloads View's method instead of overriding it
     * because its parameter type differs.
     */
    var clickListener: CommonTitleView.OnClickListener? = null

    val titleView: TextView
    val backButton: View
    val backButtonImage: ImageView
    val menuButton: View
    val menuButtonImage: ImageView
    val bellButton: ImageView
    val badgeBell: ImageView
    val titleImage: ImageView
    val searchKeywordLayout: RelativeLayout
    val badgeText: TextView
    val searchKeywordEdit: EditText
    val backButtonSpace: Space

    /**
     * Reads the text view even while the logo image is shown in its place.
     */
    val title: String
        get() = titleView.text.toString()

    /**
     * The layout must be inflated before any findViewById, and each child val can only be assigned
     * here, exactly once.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.common_title_view, this)
        val colorDrawable = ColorDrawable(resources.getColor(R.color.card_view_color))
        background = colorDrawable
        titleView = findViewById(R.id.title)
        backButton = findViewById(R.id.button_header_back)
        // Each TitleClickListener gets a different index: 0 for back, 1 for the menu image, 2 for
        // the bell and 3 for the search field.
        backButton.setOnClickListener(TitleClickListener(this, 0))
        backButtonImage = findViewById(R.id.iv_header_back)
        menuButton = findViewById(R.id.button_menu_bar_button)
        menuButtonImage = findViewById(R.id.image_menu_bar_button)
        // The menu click is set on menuButtonImage, while visibility and the onLayout width use
        // menuButton.
        menuButtonImage.setOnClickListener(TitleClickListener(this, 1))
        bellButton = findViewById(R.id.button_header_bell)
        bellButton.setOnClickListener(TitleClickListener(this, 2))
        badgeBell = findViewById(R.id.badge_bell)
        titleImage = findViewById(R.id.title_image)
        searchKeywordLayout = findViewById(R.id.edit_search_keyword_layout)
        badgeText = findViewById(R.id.text_badge_button_sidemenu)
        searchKeywordEdit = findViewById(R.id.edit_search_keyword)
        searchKeywordEdit.setOnClickListener(TitleClickListener(this, 3))
        backButtonSpace = findViewById(R.id.back_button_not_display_space)
        // The background image, the title bar and the search bar each get their own insets
        // listener, and the last two are told apart by the numbers 8 and 9.
        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById(R.id.background_image_no_search),
            TitleInsetsListener(this)
        )
        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById<View>(R.id.title_bar_ui),
            ComponentInsetsHandler(8)
        )
        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById<View>(R.id.search_bar_ui),
            ComponentInsetsHandler(9)
        )
    }

    /**
     * Picks the bundled logo from AppRepository.isSmartpass() and hides the title text. Without a
     * header component it shows that logo at its intrinsic size. With one, it loads the header's
     * logo URL through CoilUtil and hands the bundled logo and its size to
     * TitleErrorImageCallback.
     */
    fun applyServiceLogo() {
        val isSmartPass = AppRepository.isSmartpass()
        val resId = if (isSmartPass) {
            R.drawable.pontapasslight_service_logo
        } else {
            R.drawable.pontapass_service_logo
        }
        val logoDrawable = ResourcesCompat.getDrawable(resources, resId, context.theme)

        // If the drawable cannot be resolved, the method returns before touching any view, so the
        // title text stays as it was.
        logoDrawable ?: return

        val logoWidth = logoDrawable.intrinsicWidth
        val logoHeight = logoDrawable.intrinsicHeight
        logoDrawable.toString()
        titleView.visibility = INVISIBLE
        val component = jackComponent.headerComponent
        if (component == null) {
            titleImage.visibility = VISIBLE
            titleImage.setImageDrawable(null)
            // The size is written into the existing layout params in place, so a 300 by 60 logo
            // drawable gives a 300 by 60 image view.
            titleImage.getLayoutParams().width = logoWidth
            titleImage.getLayoutParams().height = logoHeight
            titleImage.setImageDrawable(logoDrawable)
        } else {
            val image: ImageView? = titleImage
            if (image != null) {
                CoilUtil.load(
                    image.getContext(),
                    component.header.titlelogoImageUrl,
                    TitleInsetsListener(this),
                    TitleErrorImageCallback(
                        this, logoDrawable, logoWidth, logoHeight
                    )
                )
            }
        }
    }

    /**
     * Does nothing without a header component. Otherwise it loads the device-specific background
     * image when selectDeviceImage returns one, and tints the menu, bell and back icons and the
     * title text with itemColorCode.default.
     */
    fun applyHeaderColors() {
        val backGroundImageView = findViewById<ImageView>(R.id.background_image_no_search)
        val component = jackComponent.headerComponent ?: return
        val header = component.header
        (header.backgroundImageUrl.selectDeviceImage())?.let {
            CoilUtil.loadInto(backGroundImageView, it)
        }

        val itemColorCode = header.itemColorCode
        val itemColor = itemColorCode.default
        menuButtonImage.setColorFilter(itemColor)
        bellButton.setColorFilter(itemColor)
        backButtonImage.setColorFilter(itemColor)
        titleView.setTextColor(itemColor)
    }

    /**
     * The bell dot is refreshed first, whatever the counts. If both counts are 0 or below, the
     * menu badge is hidden. A positive login count is shown as text: 7 uses menu_badge_1, 42 uses
     * menu_badge_2, and 150 keeps whatever background was set before. With no login count but a
     * version-up count, the badge shows menu_badge_1 with no text.
     */
    fun setBadgeCount(loginUserCount: Int, versionUpCount: Int) {
        updateBellBadge()

        if (loginUserCount <= 0 && versionUpCount <= 0) {
            setBadgeVisibility(false)
            return
        }

        if (loginUserCount > 0) {
            badgeText.text = "$loginUserCount"

            when  {
                loginUserCount < 10 -> badgeText.setBackgroundResource(
                    R.drawable.menu_badge_1
                )

                loginUserCount < 100 -> {
                    badgeText.setBackgroundResource(R.drawable.menu_badge_2)
                }
            }
        } else {
            badgeText.setBackgroundResource(R.drawable.menu_badge_1)
            badgeText.text = null
        }

        val component = jackComponent.headerComponent
        if (component != null) {
            val itemColorCode = component.header.itemColorCode
            // SRC_ATOP draws the badge color only where the background drawable is opaque, so its
            // shape is kept.
            badgeText.background.setColorFilter(itemColorCode.badge, PorterDuff.Mode.SRC_ATOP)
            badgeText.setTextColor(itemColorCode.badgeText)
        }

        setBadgeVisibility(true)
    }

    fun setBadgeVisibility(isVisible: Boolean) {
        badgeText.visibility = if (isVisible) VISIBLE else GONE
    }

    fun updateBellBadge() {
        // The dot shows only when a notice or limited notice is new and the bell itself is visible,
        // so it depends on bell visibility being set first.
        if ((appPrefs.isNoticeNew() || appPrefs.isLimitedNoticeNew()) && bellButton.visibility == VISIBLE) {
            badgeBell.visibility = VISIBLE
        } else {
            badgeBell.visibility = GONE
        }

        // The bell icon is reset to its default drawable on each call, before any header tint is
        // applied.
        bellButton.setImageResource(R.drawable.button_bell)

        jackComponent.headerComponent?.let { component ->
            val itemColorCode = component.header.itemColorCode
            badgeBell.setColorFilter(itemColorCode.badge)
            bellButton.setColorFilter(itemColorCode.default)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        toString()
    }

    /**
     * Disables the search field from drag start until drag end. It returns true so this view keeps
     * receiving the rest of the drag's events.
     */
    override fun onDragEvent(event: DragEvent): Boolean {
        when (event.getAction()) {
            DragEvent.ACTION_DRAG_STARTED -> searchKeywordEdit.isEnabled = false
            DragEvent.ACTION_DRAG_ENDED -> searchKeywordEdit.isEnabled = true
        }
        return true
    }

    /**
     * The title image gets the same left and right margin, equal to the larger of back plus menu
     * width and bell width, which keeps it centered. For example, back 48, menu 48 and bell 40
     * give 96. The params are set only when the value changes, because setLayoutParams requests
     * another layout.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        val backButtonWidth = backButton.getWidth()
        val menuButtonWidth = menuButton.getWidth()
        val bellButtonWidth = bellButton.getWidth()
        val startMarginNew = Math.max(
            (backButtonWidth + menuButtonWidth).toDouble(), bellButtonWidth.toDouble()
        ).toInt()
        if (startMargin != startMarginNew) {
            val marginLayoutParams =
                titleImage.getLayoutParams() as ViewGroup.MarginLayoutParams
            marginLayoutParams.leftMargin = startMarginNew
            marginLayoutParams.rightMargin = startMarginNew
            titleImage.setLayoutParams(marginLayoutParams)
            startMargin = startMarginNew
        }
    }

    /**
     * Exactly one of backButton and backButtonSpace is visible at any time.
     */
    fun setBackButtonVisibility(isVisible: Boolean) {
        backButton.visibility = if (isVisible) View.VISIBLE else View.GONE
        backButtonSpace.visibility = if (isVisible) View.GONE else View.VISIBLE
    }

    /**
     * A hidden bell is INVISIBLE, so it keeps its width in the onLayout margin. The dot hides with
     * it and is recomputed only when the bell is shown, since updateBellBadge requires a visible
     * bell.
     */
    fun setBellButtonVisibility(isVisible: Boolean) {
        bellButton.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
        badgeBell.visibility = if (isVisible) View.VISIBLE else View.GONE
        if (isVisible) {
            updateBellBadge()
        }
    }

    /**
     * Unlike setEditSearchKeywordVisibilityAndLoad, a true value leaves the search layout
     * INVISIBLE, so it keeps its space but is not drawn. Both methods reapply the header colors.
     */
    fun setDummyEditSearchKeywordVisibility(isVisible: Boolean) {
        searchKeywordLayout.visibility = if (isVisible) View.INVISIBLE else View.GONE
        // 背景画像は常に表示する
        findViewById<ImageView>(R.id.background_image_no_search).visibility = View.VISIBLE
        applyHeaderColors()
    }

    fun setEditSearchKeywordVisibilityAndLoad(isVisible: Boolean) {
        searchKeywordLayout.visibility = if (isVisible) View.VISIBLE else View.GONE
        // 背景画像は常に表示する
        findViewById<ImageView>(R.id.background_image_no_search).visibility = View.VISIBLE
        applyHeaderColors()
    }

    fun setMenuButtonVisibility(isVisible: Boolean) {
        // INVISIBLE keeps menuButton's width in the onLayout margin calculation.
        menuButton.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    }

    fun setOnClickListener(listener: CommonTitleView.OnClickListener?) {
        this.clickListener = listener
    }

    fun setTitle(@StringRes title: Int) {
        val value = context.getString(title)
        setTitle(value)
    }

    /**
     * Showing text clears and hides the logo image, the reverse of what applyServiceLogo does.
     */
    fun setTitle(title: String) {
        if (titleImage != null) {
            titleImage.visibility = GONE
            titleImage.setImageDrawable(null)
        }
        titleView.visibility = VISIBLE
        titleView.text = title
    }

    /**
     * Callbacks for the back, bell, menu and search actions of the title bar.
     */
    interface OnClickListener {

        fun onBackClick()

        fun onBellClick()

        fun onMenuClick()

        fun onSearchClick()
    }

    companion object {

        const val DEFAULT_FLAGS: Int = 0
    }
}
