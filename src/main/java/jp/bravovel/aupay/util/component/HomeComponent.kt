/*
 * Holds the home payment screen's state behind load, save, clear and query methods that all go
 * through one Koin-injected Home holder. Session flags, the selected tab, display options and a
 * PaymentInfoCacheHelper live in memory, while balance, point, badge, hide-balance, auto-charge
 * and tutorial flags are delegated to SharedPreferences extensions. clearOnMemory resets only the
 * in-memory part, so the preference-backed values outlive it. The coupon, reload and tutorial
 * checks combine cached URLs, options and flags into the decisions the home screen uses.
 */
package jp.bravovel.aupay.util.component

import android.content.SharedPreferences
import jp.bravovel.aupay.data.model.AuPayInfoInquiryModel
import jp.bravovel.aupay.ui.home.AuPayFragment
import jp.bravovel.aupay.util.AuPayFacade
import jp.bravovel.aupay.util.extension.boolean
import jp.bravovel.aupay.util.extension.int
import jp.bravovel.aupay.util.extension.long
import jp.bravovel.aupay.util.extension.isNotNullOrEmpty
import jp.bravovel.aupay.util.extension.removeAllQueryParameters
import jp.bravovel.aupay.util.extension.toUri
import jp.bravovel.aupay.util.helper.PaymentInfoCacheHelper
import org.koin.core.component.inject
import timber.log.Timber

class HomeComponent : BaseComponent() {

    /**
     * Resolved lazily by Koin on first access, so every method below reads and writes the same
     * Home instance that Koin supplies.
     */
    private val home by inject<Home>()

    class Home(
        sharedPreferences: SharedPreferences
    ) {
        var isCalledStartAuPayForChargeTutorial: Boolean = false
        var isDisplayedChargeOnSession: Boolean = false
        var isShouldSkipShowCpmBalance: Boolean = false
        var isShouldSkipShowCpmPoint: Boolean = false

        var couponIdForFirstScreen: String? = null
        var selectedTab: AuPayFragment.PayCdType? = null
        var paymentInfo: PaymentInfoCacheHelper = PaymentInfoCacheHelper()
        var isReloadable: Boolean = true
        var isTransitionForMpm: Boolean = false
        // The properties delegated to shared preferences are not touched by clearOnMemory, unlike
        // the plain fields above.
        var isHideBalance by sharedPreferences.boolean()
        var lastBalance by sharedPreferences.int()
        var lastPoint by sharedPreferences.long()
        var isShowPointBadge by sharedPreferences.boolean(false)
        // Kept as the type's id string; loadPayType maps it back through valueOfCode.
        var payType: String = AuPayFacade.AuPayType.TYPE_CPM.id
        var options: AuPayFacade.AuPayOptions = AuPayFacade.AuPayOptions(
            false,
            AuPayFacade.PayMode.ONETIME,
            AuPayFacade.BrightnessPolicy.SWITCH_BY_USER_ACTION,
            true,
            true,
            true,
            AuPayFacade.Screen.HOME
        )

        var shouldCheckAutoCharge: Boolean by sharedPreferences.boolean(true)
        var isShownChargeTutorial: Boolean by sharedPreferences.boolean()
    }

    fun clearCouponIdForFirstScreen() {
        home.couponIdForFirstScreen = null
    }

    fun clearLogicalCouponId() {
        Timber.d("clearLogicalCouponId")
        home.paymentInfo.clearLogicalCouponId()
    }

    /**
     * Resets in-memory session state to the field initializers' values.
     * isShouldSkipShowCpmBalance, isShouldSkipShowCpmPoint, isTransitionForMpm, payType and all
     * preference-backed values are left as they are.
     */
    fun clearOnMemory() {
        Timber.d("clearOnMemory")
        home.selectedTab = null
        home.isReloadable = true
        // Swaps in a new cache object instead of calling clear() on the old one.
        home.paymentInfo = PaymentInfoCacheHelper()
        // These arguments repeat the initializer of options in Home; both must match for a reset
        // to give the same state as a new instance.
        home.options = AuPayFacade.AuPayOptions(
            false,
            AuPayFacade.PayMode.ONETIME,
            AuPayFacade.BrightnessPolicy.SWITCH_BY_USER_ACTION,
            true,
            true,
            true,
            AuPayFacade.Screen.HOME
        )
        home.isCalledStartAuPayForChargeTutorial = false
        home.isDisplayedChargeOnSession = false
        clearCouponIdForFirstScreen()
    }

    fun clearPayCode() {
        home.paymentInfo.clearPayCode()
    }

    fun clearPaymentInfo() {
        home.paymentInfo.clear()
    }

    fun getLogicalCouponId(): String? {
        return home.paymentInfo.getLogicalCouponId()
    }

    fun getPayCodeInfo(): PaymentInfoCacheHelper.PayCodeInfo? {
        return home.paymentInfo.getPayCodeInfo()
    }

    fun getRemainingTime(): Int {
        return home.paymentInfo.getRemainingTime()
    }

    fun isApplyCoupon(): Boolean {
        // True only when the cached logical coupon id equals this fixed string; a null id gives
        // false.
        return getLogicalCouponId() == "90000000000000000000"
    }

    /**
     * Each stored coupon URL is parsed, its query parameters are removed, and the target matches
     * if it begins with the result. For example, a stored URL with the query "?a=1" matches a
     * target with the same path and any other query, or with a longer path. A null target, or a
     * stored URL that toUri cannot turn into a Uri, counts as no match for that entry.
     */
    fun isCouponUrl(targetUrl: String?): Boolean {
        listOf(
            home.paymentInfo.couponListUrl,
            home.paymentInfo.myCouponUrl,
            home.paymentInfo.couponDetailUrl,
        ).forEach {
            // Compare the target against each coupon URL with its query parameters stripped
            if (it.toUri()?.let { uri -> targetUrl?.startsWith(uri.removeAllQueryParameters().toString()) } ?: false) {
                return true
            }
        }
        return false
    }

    fun loadCouponDetailUrl(): String? {
        return home.paymentInfo.couponDetailUrl
    }

    fun loadCouponIdForFirstScreen(): String? {
        return home.couponIdForFirstScreen
    }

    fun loadCouponListUrl(): String? {
        return home.paymentInfo.couponListUrl
    }

    fun loadIsDisplayedChargeOnSession(): Boolean {
        return home.isDisplayedChargeOnSession
    }

    fun loadIsHideBalance(): Boolean {
        return home.isHideBalance
    }

    fun loadIsReloadable(): Boolean {
        return home.isReloadable
    }

    fun loadIsShowPointBadge(): Boolean {
        return home.isShowPointBadge
    }

    fun loadIsTransitionForMpm(): Boolean {
        return home.isTransitionForMpm
    }

    fun loadLastBalance(): Int {
        return home.lastBalance
    }

    fun loadLastPoint(): Long {
        return home.lastPoint
    }

    fun loadOptions(): AuPayFacade.AuPayOptions {
        return home.options
    }

    fun loadPayType(): AuPayFacade.AuPayType {
        return AuPayFacade.AuPayType.valueOfCode(home.payType)
    }

    fun loadSelectedTab(): AuPayFragment.PayCdType? {
        return home.selectedTab
    }

    fun loadShouldCheckAutoCharge(): Boolean {
        return home.shouldCheckAutoCharge
    }

    fun loadShouldSkipShowCpmBalance(): Boolean {
        return home.isShouldSkipShowCpmBalance
    }

    fun loadShouldSkipShowCpmPoint(): Boolean {
        return home.isShouldSkipShowCpmPoint
    }

    fun saveCouponIdForFirstScreen(couponId: String) {
        Timber.d("saveCouponIdForFirstScreen: $couponId")
        home.couponIdForFirstScreen = couponId
    }

    /**
     * A null item leaves the cached URLs unchanged; missing fields are stored as empty strings,
     * not null.
     */
    fun saveCouponUrls(couponSetItem: AuPayInfoInquiryModel.CouponSetItem?) {
        couponSetItem?.let {
            home.paymentInfo.setCouponListUrl(it.couponListUrl ?: "")
            home.paymentInfo.setMyCouponUrl(it.myCouponUrl ?: "")
            home.paymentInfo.setCouponDetailUrl(it.couponDetailUrl ?: "")
        }
    }

    fun saveIsCalledStartAuPayForChargeTutorial(isCalled: Boolean) {
        Timber.d("saveIsCalledStartAuPayForChargeTutorial: $isCalled")
        home.isCalledStartAuPayForChargeTutorial = isCalled
    }

    fun saveIsDisplayedChargeOnSession(isDisplayed: Boolean) {
        Timber.d("saveIsDisplayedChargeOnSession: $isDisplayed")
        home.isDisplayedChargeOnSession = isDisplayed
    }

    fun saveIsHideBalance(isShowBalance: Boolean) {
        Timber.d("saveIsHideBalance: $isShowBalance")
        home.isHideBalance = isShowBalance
    }

    fun saveIsReloadable(isReloadable: Boolean) {
        Timber.d("saveIsReloadable: $isReloadable")
        home.isReloadable = isReloadable
    }

    fun saveIsShowPointBadge(isShowPointBadge: Boolean) {
        home.isShowPointBadge = isShowPointBadge
    }

    fun saveIsShownChargeTutorial(isShown: Boolean) {
        Timber.d("saveIsShownChargeTutorial: $isShown")
        home.isShownChargeTutorial = isShown
    }

    fun saveLastBalance(balance: Int) {
        home.lastBalance = balance
    }

    fun saveLastPoint(point: Long) {
        home.lastPoint = point
    }

    /**
     * A null id is ignored, so the previously cached logical coupon id stays in place.
     */
    fun saveLogicalCouponId(logicalCid: String?) {
        Timber.d("saveLogicalCouponId: $logicalCid")
        logicalCid?.let {
            home.paymentInfo.setLogicalCouponId(it)
        }
    }

    fun saveOptions(option: AuPayFacade.AuPayOptions) {
        home.options = option
    }

    fun savePayType(payType: AuPayFacade.AuPayType) {
        home.payType = payType.id
    }

    fun saveSelectedTab(payCdType: AuPayFragment.PayCdType) {
        Timber.d("saveSelectedTab: $payCdType")
        home.selectedTab = payCdType
    }

    fun saveShouldCheckAutoCharge(shouldCheckAutoCharge: Boolean) {
        Timber.d("saveShouldCheckAutoCharge: $shouldCheckAutoCharge")
        home.shouldCheckAutoCharge = shouldCheckAutoCharge
    }

    fun saveShouldSkipShowCpmBalance(shouldSkip: Boolean) {
        Timber.d("saveShouldSkipShowCpmBalance: $shouldSkip")
        home.isShouldSkipShowCpmBalance = shouldSkip
    }

    fun saveShouldSkipShowCpmPoint(shouldSkip: Boolean) {
        Timber.d("saveShouldSkipShowCpmPoint: $shouldSkip")
        home.isShouldSkipShowCpmPoint = shouldSkip
    }

    fun setPayCodeInfo(quiche: AuPayInfoInquiryModel.OnetimeCodeItem) {
        home.paymentInfo.setPayCodeInfo(quiche)
    }

    /**
     * Signals that agreement results should be reported only when the options were set to open on
     * the terms screen.
     */
    fun shouldNotifyAgreedResult(): Boolean {
        return home.options.firstScreen == AuPayFacade.Screen.TERMS
    }

    /**
     * Needs both the persisted "not yet shown" state and the in-memory call flag, which
     * clearOnMemory sets back to false, so the tutorial is offered only after
     * saveIsCalledStartAuPayForChargeTutorial(true) in the current session.
     */
    fun shouldShowChargeTutorial(): Boolean {
        return !home.isShownChargeTutorial && home.isCalledStartAuPayForChargeTutorial
    }

    fun shouldShowCoupon(): Boolean {
        return home.options.isDisplayCoupon
    }

    fun shouldShowCouponDetailScreen(): Boolean {
        // Both conditions are required: the options must open on the coupon screen, and a
        // non-empty coupon id must have been saved through saveCouponIdForFirstScreen.
        return loadOptions().firstScreen == AuPayFacade.Screen.COUPON && loadCouponIdForFirstScreen().isNotNullOrEmpty()
    }

    fun shouldShowPaymentHistory(): Boolean {
        return home.options.isDisplayPaymentHistory
    }

    fun shouldShowPoint(): Boolean {
        return home.options.isDisplayPoint
    }

    fun shouldShowQRCode(): Boolean {
        return home.options.isDisplayQrCode
    }

    /**
     * The default reads home.selectedTab at call time, so callers may pass an explicit tab to act
     * on a state not yet saved.
     */
    fun updateMpmReloadableStateIfNeeded(
        selectedTabState: AuPayFragment.PayCdType? = home.selectedTab,
        isMpmReloadable: Boolean
    ) {
        Timber.d("updateMpmReloadableState: selectedTabState_${selectedTabState} isMpmReloadable_${isMpmReloadable}")
        // Only the SCAN tab changes anything; on any other tab, or null, both flags stay as they
        // are.
        if (selectedTabState == AuPayFragment.PayCdType.SCAN) {
            // The two flags are always set to opposite values. For example, isMpmReloadable false
            // gives isTransitionForMpm true and isReloadable false.
            home.isTransitionForMpm = !isMpmReloadable
            home.isReloadable = isMpmReloadable
        }
    }
}
