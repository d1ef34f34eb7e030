package jp.bravovel.aupay.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import jp.bravovel.aupay.databinding.JpBravovelAupayViewPayToolbarLayoutBinding
import jp.bravovel.aupay.util.component.NotificationInfoComponent
import jp.bravovel.aupay.util.extension.gone
import jp.bravovel.aupay.util.extension.visible

/**
 * The SDK screens' common tool bar: an optional left item, a title (text or logo) in the centre,
 * the information (notice) icon and a right item such as the close icon.
 */
class PayToolBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    enum class CenterItemType {
        TITLE_TEXT,
        TITLE_LOGO_IMAGE,
    }

    enum class RightItemType {
        NONE,
        CLOSE_ICON,
    }

    interface OnCloseIconClickListener {
        fun onClick()
    }

    interface OnInformationIconClickListener {
        fun onClick()
    }

    private val binding = JpBravovelAupayViewPayToolbarLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.leftItemLayout.gone()
        binding.informationIcon.gone()
        binding.rightItemLayout.gone()
        setCenterItem(CenterItemType.TITLE_TEXT)
    }

    fun setDisplayLeftItemEnabled(isEnabled: Boolean) {
        binding.leftItemLayout.visible(isEnabled)
    }

    fun setCenterItem(type: CenterItemType) {
        binding.titleLogoTextAuPay.visible(type == CenterItemType.TITLE_TEXT)
        binding.titleLogoImageAuPay.visible(type == CenterItemType.TITLE_LOGO_IMAGE)
    }

    fun setTitleText(title: String) {
        binding.titleLogoTextAuPay.text = title
    }

    /** Shows the information icon, with the badge when there is an unread notice. */
    fun setInformationIcon() {
        binding.informationIcon.visible()
        setShowNotificationBadgeIfNeed()
    }

    /** A null listener makes taps on the information icon do nothing. */
    fun setOnInformationIconClickListener(listener: OnInformationIconClickListener?) {
        if (listener == null) {
            binding.informationIcon.setOnClickListener(null)
            binding.informationIcon.isClickable = false
        } else {
            binding.informationIcon.setOnClickListener { listener.onClick() }
        }
    }

    fun setRightIcon(type: RightItemType) {
        binding.rightItemLayout.visible(type != RightItemType.NONE)
        binding.closeIcon.visible(type == RightItemType.CLOSE_ICON)
    }

    fun setOnCloseIconClickListener(listener: OnCloseIconClickListener?) {
        binding.closeIcon.setOnClickListener(listener?.let { { _ -> it.onClick() } })
    }

    /** The plain notice icon, shown while the notices load. */
    fun setShowNotificationIcon() {
        binding.notification.visible()
        binding.notificationWithBadge.gone()
    }

    /** The badge when there is a notice the user has not opened, else the plain icon. */
    fun setShowNotificationBadgeIfNeed() {
        val isNotify = NotificationInfoComponent().isNotify()
        binding.notification.visible(!isNotify)
        binding.notificationWithBadge.visible(isNotify)
    }
}
