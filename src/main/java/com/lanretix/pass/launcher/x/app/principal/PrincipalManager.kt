/*
 * Works out the user's login state from a token and publishes it with its side effects.
 * getPrincipal fetches the principal and member detail concurrently, maps the principal to a
 * LoginStatus, and stores it in AppRepository through update. For premium users it also turns user
 * info into a LineJudgmentResult of 0/1 link flags, which sets the push token and is reported as
 * analytics and reproManager properties together with price-code groups. All state lives in
 * AppRepository and appPrefs, which getPrincipal, logout and reset overwrite or clear, so the
 * class itself holds only collaborators.
 */
package com.lanretix.pass.launcher.x.app.principal

import android.app.Application
import com.lanretix.pass.launcher.activity.MainActivity
import com.lanretix.pass.launcher.common.AppCookieManager
import com.lanretix.pass.launcher.common.ReproManager
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.AuContractAttribute
import com.lanretix.smartpass.core.model.LineJudgmentResult
import com.lanretix.smartpass.core.model.LoginStatus
import com.lanretix.smartpass.core.model.MemberDetail
import com.lanretix.smartpass.core.model.PricePlanData
import com.lanretix.smartpass.core.model.Principal
import com.lanretix.smartpass.core.model.UserInfo
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.repository.PricePlanRepository
import com.lanretix.smartpass.repository.PrincipalRepository
import com.lanretix.smartpass.repository.TanukiRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

@Singleton
class PrincipalManager @Inject constructor(
    private val appPrefs: AppPreferences,
    private val application: Application,
    private val tanukiRepository: TanukiRepository,
    private val pricePlanRepository: PricePlanRepository,
    private val principalRepository: PrincipalRepository,
    private val reproManager: ReproManager,
    private val cookieManager: AppCookieManager,
) {
    private val firebaseUserProperty = AnalyticsComponent.getInstance(application).firebaseUserProperty
    private val firebaseAnalyticsEvent = AnalyticsComponent.getInstance(application).firebaseEvent
    private val defaultDateFormatter by lazy {
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.JAPAN)
    }

    suspend fun getPrincipal(vtkt: String): ApiResult<LoginStatus> = coroutineScope {
        // status を Boot に更新
        update(LoginStatus.Boot)
        // Clears the previous user's data before any request returns, so a failed fetch leaves
        // these null rather than stale.
        AppRepository.memberData = null
        AppRepository.lineJudgmentResult = null

        // principalRepository.fetchPrincipal を呼び出し、成功したら principal を元に status を計算する
        val principalDeferred = async { principalRepository.fetchPrincipal(vtkt) }
        // Tanuki(member detail)を叩く
        val memberDataDeferred = async { tanukiRepository.getMemberDetail(vtkt) }
        // The member detail request keeps running while this await blocks, so both calls overlap.
        val principalResult: ApiResult<LoginStatus> = when (val r = principalDeferred.await()) {
            is ApiResult.Error -> {
                // A failed principal fetch resets the status to Boot and returns the error
                // unchanged as the method's result.
                update(LoginStatus.Boot)
                r
            }
            is ApiResult.Success -> {
                val loginStatus = toLoginStatus(r.data)
                update(loginStatus)
                ApiResult.Success(loginStatus)
            }
        }

        // プレミアム会員の場合のみ回線判定を行う
        if (AppRepository.isPremium()) {
            // Both requests start before either is awaited, so they run in parallel; the price
            // plan is fetched even if user info later fails.
            val userInfoDeferred = async { tanukiRepository.getUserInfo(vtkt) }
            val pricePlanDeferred = async { pricePlanRepository.fetchPricePlan() }
            val userInfoResult = userInfoDeferred.await()
            val pricePlanResult = pricePlanDeferred.await()

            when (val r = userInfoResult) {
                is ApiResult.Error -> {
                    AppRepository.lineJudgmentResult = null
                    // A failed user info call clears the push token, but a judge result of null
                    // below leaves the existing token as it is.
                    appPrefs.pushToken = null
                }
                is ApiResult.Success -> {
                    val lineJudgmentResult = judge(r.data)
                    AppRepository.lineJudgmentResult = lineJudgmentResult
                    lineJudgmentResult?.let {
                        // bbc or au links take precedence over uq; for example linkBbc=0,
                        // linkAu=0, linkUq=1 gives "02", and no link at all gives "99".
                        val pushToken = when {
                            it.linkBbc == 1 || it.linkAu == 1 -> "01"
                            it.linkUq == 1 -> "02"
                            else -> "99"
                        }
                        appPrefs.pushToken = pushToken
                    }

                    // A price plan failure only skips group-id reporting; line flags and price
                    // codes are still sent.
                    val pricePlan = when (val p = pricePlanResult) {
                        is ApiResult.Error -> null
                        is ApiResult.Success -> p.data
                    }
                    lineJudgmentResult?.let { sendUserPropertyAndUserProfileForLineType(lineJudgmentResult = it, pricePlan = pricePlan) }
                }
            }
        }

        // Member detail is handled even when the principal fetch failed, because its request was
        // started independently at the top.
        when (val memberDetailResult = memberDataDeferred.await()) {
            is ApiResult.Error -> AppRepository.memberData = null
            is ApiResult.Success -> {
                val memberDetail = memberDetailResult.data
                AppRepository.memberData = memberDetail

                // プレミアム会員で未送信の場合のみ「ppass_login」イベントを送信する
                if (memberDetail.memberStatus == MemberDetail.Status.Premium && !appPrefs.abTestEnabled) {
                    firebaseAnalyticsEvent.pPassLogin.sendPPassLogin()
                    reproManager.setUserAlias("ppass_login")
                    appPrefs.widgetVisible = true
                }
            }
        }

        return@coroutineScope principalResult
    }

    /**
     * Returns null when any input flag is outside 0/1 or isAuIdLink is neither 0 nor 1, so callers
     * treat malformed user info as no judgment. A missing customerType falls back to
     * OPEN_CUSTOMER_TYPE, which is in BBC_LINK_CUSTOMER_TYPES, so isBbcLink is still read; for
     * customerType 5, linkBbc is 0 whatever isBbcLink holds.
     */
    private fun judge(
        userInfo: UserInfo,
    ): LineJudgmentResult? {
        val customerType = userInfo.customerType ?: OPEN_CUSTOMER_TYPE

        val linkBbc = run {
            if (customerType !in BBC_LINK_CUSTOMER_TYPES) {
                return@run 0
            }
            when (userInfo.isBbcLink) {
                0, 1 -> userInfo.isBbcLink
                else -> return null
            }
        }

        // A null isPovoLink counts as 0, unlike isBbcLink, whose null aborts the whole judgment.
        val linkPovo2 = when (val isPovoLink = userInfo.isPovoLink) {
            null -> 0
            0, 1 -> isPovoLink
            else -> return null
        }
        // Only AuContractAttribute elements are kept before the current fee plans are split into
        // the two price code strings.
        val (priceCode, priceCode2) = splitPriceCode(userInfo.auContractAttributeList.filterIsInstance<AuContractAttribute>())

        return when (userInfo.isAuIdLink) {
            1 -> judgeForAuIdLinkOne(
                userInfo = userInfo,
                customerType = customerType,
                linkBbc = linkBbc,
                linkPovo2 = linkPovo2,
                priceCode1 = priceCode,
                priceCode2 = priceCode2,
            )
            0 -> judgeForAuIdLinkIsZero(
                userInfo = userInfo,
                customerType = customerType,
                linkBbc = linkBbc,
                linkPovo2 = linkPovo2,
                priceCode1 = priceCode,
                priceCode2 = priceCode2,
            )
            else -> null
        }
    }

    /**
     * Link flags come from the au contract list, and linkOpen is always 0 in this branch.
     */
    private fun judgeForAuIdLinkOne(
        userInfo: UserInfo,
        customerType: Int,
        linkBbc: Int,
        linkPovo2: Int,
        priceCode1: String,
        priceCode2: String,
    ): LineJudgmentResult {
        // Destructuring order follows analyzeContracts, which returns (isUq, isPovo1, isAu); each
        // Boolean becomes 0 or 1.
        val (
            linkUq,
            linkPovo1,
            linkAu,
        ) = analyzeContracts(userInfo.auContractAttributeList.filterIsInstance<AuContractAttribute>()).let {
            Triple(
                first = toInt(it.first),
                second = toInt(it.second),
                third = toInt(it.third),
            )
        }

        return LineJudgmentResult(
            aliasAuId = userInfo.aliasAuId,
            customerType = customerType,
            linkBbc = linkBbc,
            linkPovo2 = linkPovo2,
            linkPovo1 = linkPovo1,
            linkAu = linkAu,
            linkUq = linkUq,
            linkOpen = 0,
            priceCode = priceCode1,
            priceCode2 = priceCode2,
        )
    }

    /**
     * Only uqLinkStatus values 0 to 3 give a result. Statuses 2 and 3 give linkUq=1 and
     * linkOpen=0, statuses 0 and 1 give linkUq=0 and linkOpen=1, and any other value yields null.
     * linkAu and linkPovo1 are always 0 here.
     */
    private fun judgeForAuIdLinkIsZero(
        userInfo: UserInfo,
        customerType: Int,
        linkBbc: Int,
        linkPovo2: Int,
        priceCode1: String,
        priceCode2: String,
    ): LineJudgmentResult? {
        return when (userInfo.uqLinkStatus) {
            in UQ_LINK_VALID_STATUSES -> {
                val isLinkedUq = userInfo.uqLinkStatus in UQ_LINKED_STATUSES

                LineJudgmentResult(
                    aliasAuId = userInfo.aliasAuId,
                    customerType = customerType,
                    linkBbc = linkBbc,
                    linkPovo2 = linkPovo2,
                    linkPovo1 = 0,
                    linkAu = 0,
                    linkUq = toInt(isLinkedUq),
                    linkOpen = toInt(isLinkedUq.not()),
                    priceCode = priceCode1,
                    priceCode2 = priceCode2,
                )
            }
            else -> null
        }
    }

    private fun toLoginStatus(principal: Principal): LoginStatus {
        // hasBbc forces the Au line type whatever line is set, and an unmatched line also falls
        // back to Au.
        val lineType = when {
            principal.hasBbc -> LoginStatus.LineType.Au
            else -> when (principal.line) {
                Principal.Line.Au -> LoginStatus.LineType.Au
                Principal.Line.Uq -> LoginStatus.LineType.Uq
                Principal.Line.Other -> LoginStatus.LineType.Other
                else -> LoginStatus.LineType.Au
            }
        }
        val admissionDate = principal.admissionDate
        return when (principal.status) {
            Principal.Status.Smartpass -> LoginStatus.Smartpass(
                lineType = lineType,
                admissionDate = admissionDate,
                payment = principal.payment,
            )
            Principal.Status.Premium -> {
                val downgradeDate = principal.downgradeDate
                if (downgradeDate == null) {
                    LoginStatus.Premium(
                        lineType = lineType,
                        isDowngraded = false,
                        admissionDate = admissionDate,
                        payment = principal.payment,
                    )
                } else {
                    // A downgrade date that has passed turns Premium into NonMember. A future date
                    // keeps Premium but with isDowngraded=true, and so does an unparseable date,
                    // because isExpired returns false for it.
                    val isDowngraded = (downgradeDate.isExpired(principal))
                    if (isDowngraded) {
                        LoginStatus.NonMember(
                            lineType = lineType,
                            admissionDate = admissionDate,
                        )
                    } else {
                        LoginStatus.Premium(
                            lineType = lineType,
                            isDowngraded = true,
                            admissionDate = admissionDate,
                            payment = principal.payment,
                        )
                    }
                }
            }
            Principal.Status.NonMember -> LoginStatus.NonMember(
                lineType = lineType,
                admissionDate = admissionDate,
            )
            else -> LoginStatus.UnknownMemberStatus(
                lineType = lineType,
                admissionDate = admissionDate,
            )
        }
    }

    /**
     * setLoginData reports whether the stored status changed, and side effects are posted to
     * defaultHandler only then, so repeated calls with the same status, for example two Boot
     * updates in a row, do not repeat them.
     */
    private fun update(loginStatus: LoginStatus) {
        val isChanged = AppRepository.setLoginData(application, loginStatus)
        if (isChanged) {
            AppRepository.defaultHandler.post(indexPostLoginStatus(loginStatus))
        }
    }

    /**
     * Returns a deferred action capturing the status. When the handler runs it, it updates
     * reproManager, expires auth cookies and refreshes the footer.
     */
    private fun indexPostLoginStatus(page: LoginStatus): () -> Unit {
        val fun_total: () -> Unit = {
            reproManager.setLoginStatus(page)
            cookieManager.expireAuthCookies()
            MainActivity.sendFooterUpdate(application);
        }
        return fun_total
    }

    private fun sendUserPropertyAndUserProfileForLineType(lineJudgmentResult: LineJudgmentResult, pricePlan: PricePlanData?) {
        // Each link flag goes to Firebase as a string and to reproManager as an integer segment
        // under the given name.
        firebaseUserProperty.also { firebase ->
            send("customer_type", lineJudgmentResult.customerType, firebase::setCustomerType)
            send("link_bbc", lineJudgmentResult.linkBbc, firebase::setLinkBbc)
            send("link_povo2", lineJudgmentResult.linkPovo2, firebase::setLinkPovo2)
            send("link_povo1", lineJudgmentResult.linkPovo1, firebase::setLinkPovo1)
            send("link_au", lineJudgmentResult.linkAu, firebase::setLinkAu)
            send("link_uq", lineJudgmentResult.linkUq, firebase::setLinkUq)
            send("link_open", lineJudgmentResult.linkOpen, firebase::setLinkOpen)
        }
        lineJudgmentResult.run {
            // An empty first price code clears both price code and group id, whatever priceCode2
            // holds.
            if (priceCode.isNotEmpty()) {
                firebaseUserProperty.setPriceCode(priceCode)
                // Joins the non-empty codes, for example priceCode "A,B" and priceCode2 "C" give
                // "A,B,C", while an empty priceCode2 gives just "A,B".
                val formatted_priceCode = listOf(priceCode, priceCode2).filter { it.isNotEmpty() }.joinToString(",")
                reproManager.setUserProperty("price_code", formatted_priceCode)
                if (pricePlan != null) {
                    // A plan matches when any of its codes occurs as a substring of the joined
                    // string, not only as an exact element. Group ids are deduplicated in
                    // first-seen order and joined with commas.
                    val distinctIds = pricePlan.pricePlans.filter { pp ->
                        pp.priceCode.any {
                            formatted_priceCode.contains(it)
                        }
                    }.map { it.groupId }.distinct().joinToString(",")
                    // With no matching plan the group id is cleared, and with a null pricePlan the
                    // previously sent group id is left untouched.
                    if (distinctIds.isEmpty()) {
                        clearPriceCodeGroupId()
                    } else {
                        reproManager.setUserProperty("price_code_groupid", distinctIds)
                        firebaseUserProperty.setPriceCodeGroupId(distinctIds)
                    }
                }
            } else {
                clearPriceCode()
                clearPriceCodeGroupId()
            }
            // priceCode2 is always sent, with the remove value standing in when it is empty.
            firebaseUserProperty.setPriceCode2(priceCode2.ifEmpty { REMOVE_USER_PROPERTY_VALUE })
        }
    }

    /**
     * Splits at the first fee plan whose addition would push the comma-joined length past 36, and
     * everything from there on goes to the second string, which may itself exceed 36. Example with
     * lengths 20, 10, 10: totals 20, then 31, then 42>36, so the split index is 2, giving
     * ("p1,p2", "p3"). If the first plan alone exceeds 36 the first string is empty. An empty list
     * gives two empty strings.
     */
    private fun splitPriceCode(auContracts: List<AuContractAttribute>): Pair<String, String> {
        val contracts = auContracts.map { it.currentFeePlan }
        var totalLength = 0
        // 連結後の長さが GA4 の上限を超える最初の位置で分割する
        val splitIndex = contracts.indexOfFirst { value ->
            val newLength = if (totalLength == 0) value.length else totalLength + 1 + value.length
            val exceeds = newLength > GA4_PRICE_CODE_MAX_LENGTH
            if (!exceeds) {
                totalLength = newLength
            }
            exceeds
        }.takeIf { it != -1 } ?: contracts.size
        return Pair(
            contracts.take(splitIndex).joinToString(","),
            contracts.drop(splitIndex).joinToString(",")
        )
    }

    /**
     * Inline so the bound Firebase setter reference adds no lambda object per call.
     */
    private inline fun send(name: String, value: Int, setProperty: (String) -> Unit) {
        setProperty(value.toString())
        reproManager.setSegment(value, name)
    }

    /**
     * Clears the property in both sinks: Firebase receives the remove value and reproManager
     * deletes the profile key.
     */
    private fun clearPriceCode() {
        firebaseUserProperty.setPriceCode(REMOVE_USER_PROPERTY_VALUE)
        reproManager.deleteUserProfile("price_code")
    }

    private fun clearPriceCodeGroupId() {
        firebaseUserProperty.setPriceCodeGroupId(REMOVE_USER_PROPERTY_VALUE)
        reproManager.deleteUserProfile("price_code_groupid")
    }

    private inline fun String?.ifNotEmpty(action: (String) -> Unit) {
        if (!isNullOrEmpty()) {
            action(this)
        }
    }

    private fun toInt(value: Boolean) = if (value) 1 else 0

    /**
     * Any parse failure yields null instead of an exception.
     */
    private fun toDate(value: String): Date? {
        return runCatching { defaultDateFormatter.parse(value) }.getOrNull()
    }

    /**
     * The ZZZZZ pattern parses offsets written as +09:00. A date equal to the current time counts
     * as expired, and an unparseable date counts as not expired.
     */
    private fun String.isExpired(principal: Principal): Boolean {
        val downgradeDate = runCatching { SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.ENGLISH).parse(this) }.getOrNull()
        return downgradeDate != null && downgradeDate.time <= System.currentTimeMillis()
    }

    /**
     * Goes through update, so reproManager, cookie and footer side effects are posted when the
     * status actually changes.
     */
    fun logout() {
        update(LoginStatus.Logout)
        AppRepository.memberData = null
        AppRepository.lineJudgmentResult = null
        appPrefs.pushToken = null
    }

    /**
     * Calls setLoginData directly instead of update, so no side effects are posted even if the
     * status changes.
     */
    fun reset() {
        AppRepository.setLoginData(application, LoginStatus.Boot)
        AppRepository.memberData = null
        AppRepository.lineJudgmentResult = null
        appPrefs.pushToken = null
    }

    /**
     * Each contract lands in exactly one bucket. The mvnoIdentifier check wins over the fee plan
     * check, and a fee plan containing any POVO1_PLANS entry wins over the au fallback. The loop
     * stops once all three are true, and an empty list gives (false, false, false).
     */
    private fun analyzeContracts(contracts: List<AuContractAttribute>): Triple<Boolean, Boolean, Boolean> {
        var isUq = false
        var isPovo1 = false
        var isAu = false

        for (contract in contracts) {
            when {
                contract.mvnoIdentifier in UQ_MVNO_TYPES -> isUq = true
                POVO1_PLANS.any { contract.currentFeePlan.contains(it) } -> isPovo1 = true
                else -> isAu = true
            }
            if (isUq && isPovo1 && isAu) break
        }

        return Triple(isUq, isPovo1, isAu)
    }

    companion object {
        private const val GA4_PRICE_CODE_MAX_LENGTH = 36
        private val UQ_MVNO_TYPES = setOf("87", "88")
        private val POVO1_PLANS = setOf("RJ52", "RJ53", "RJ54")
        private val BBC_LINK_CUSTOMER_TYPES = setOf(1, 99)
        private val UQ_LINK_VALID_STATUSES = setOf(0, 1, 2, 3)
        private val UQ_LINKED_STATUSES = setOf(2, 3)
        private const val OPEN_CUSTOMER_TYPE = 99
        /**
         * Passed to Firebase setters in place of a value when a property is to be cleared.
         */
        private const val REMOVE_USER_PROPERTY_VALUE = "__remove"
    }
}
