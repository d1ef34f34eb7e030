/*
 * Turns an error code string into an ErrorHandle for the error UI. Setters store optional override
 * maps and flags in mutable fields, and createErrorHandle reads them at call time, so a change
 * only affects handles built afterwards. Each unset override falls back to a string or drawable
 * resource. Actions come from the open createActions, which subclasses replace while reusing
 * createRetryAction and the protected context and actionTexts.
 */
package com.obbedex.bvott.playback.ui.mobile.error.handle

import android.content.Context
import com.lanretix.android.smartpass.R
import com.obbedex.bvott.playback.core.error.APIErrorCode
import com.obbedex.bvott.playback.core.error.ConnectivityErrorCode
import com.obbedex.bvott.playback.core.error.SystemErrorCode
import com.obbedex.bvott.playback.ui.mobile.error.ActionBehavior
import com.obbedex.bvott.playback.ui.mobile.error.ErrorHandle
import com.obbedex.bvott.playback.ui.mobile.error.ErrorHandleFactory
import com.obbedex.bvott.playback.ui.mobile.error.OnErrorActionClickedListener

/**
 * The same actionListener is placed into every handle this factory builds.
 */
open class BVOTTErrorHandleFactory(
    protected val context: Context,
    protected val actionListener: OnErrorActionClickedListener
) : ErrorHandleFactory {

    /**
     * Null clears a custom icon, so later handles use the bundled warning drawable again.
     */
    override fun setErrorIconResourceId(iconResId: Int?) {
        this.errorIconResId = iconResId
    }

    /**
     * While true, the per-code overrides from setShowCodeOverrides are not consulted.
     */
    override fun setShowCodeEnabled(enabled: Boolean) {
        this.showCodeEnabled = enabled  // 全エラーに対してshowCode=false（非表示）。
    }

    /**
     * The code must equal a known error code string exactly; an unknown code still gets the
     * generic title and the undefined-message resource.
     */
    override fun createErrorHandle(code: String): ErrorHandle {
        val iconResId = errorIconResId ?: R.drawable.bvott_ic_warning
        val actions = createActions(code)
        val title = errorTitles?.get(code) ?: context.getString(R.string.bvott_error_title)
        // A per-code message from setErrorMessages wins; otherwise the resource matched to the
        // API, system or connectivity code is used.
        val message = errorMessages?.get(code) ?: context.getString(
            when (code) {
                APIErrorCode.IPRestrictionError.code -> R.string.bvott_error_message_4030002
                APIErrorCode.SimultaneousPlaybackError.code -> R.string.bvott_error_message_4030003
                APIErrorCode.AgeRestrictionError.code -> R.string.bvott_error_message_4030004
                APIErrorCode.NoPermissionToPlayError.code -> R.string.bvott_error_message_4030005
                APIErrorCode.AccessTokenExpiredOrInvalidError.code -> R.string.bvott_error_message_4010002
                APIErrorCode.PlaybackTokenExpiredOrInvalidError.code -> R.string.bvott_error_message_4010003
                APIErrorCode.CanNotFindVideoAndPlaylistError.code -> R.string.bvott_error_message_4040001
                APIErrorCode.BadRequestError.code -> R.string.bvott_error_message_4000001
                APIErrorCode.InternalErrorError.code -> R.string.bvott_error_message_5000001
                SystemErrorCode.SystemError.code -> R.string.bvott_error_message_100001
                ConnectivityErrorCode.NetworkError.code -> R.string.bvott_error_message_101001
                ConnectivityErrorCode.TimeoutError.code -> R.string.bvott_error_message_101002
                else -> R.string.bvott_error_message_undefined
            }
        )
        // Parsed as: if enabled then false, else (override ?: true). Example: enabled false with
        // overrides mapping code A to false gives false for A and true for a code with no entry;
        // enabled true gives false for both.
        val showCode = if (showCodeEnabled) false else showCodeOverrides?.get(code) ?: true

        return ErrorHandle(
            iconResId = iconResId,
            errorTitle = title,
            errorMessage = message,
            actions = actions,
            showCode = showCode,
            actionListener = actionListener
        )
    }

    /**
     * Labels are keyed by ActionBehavior values; a missing key falls back to that action's default
     * label resource.
     */
    override fun setActionTexts(texts: Map<Enum<*>, String>?) {
        this.actionTexts = texts
    }

    override fun setShowCodeOverrides(overrides: Map<String, Boolean>?) {
        this.showCodeOverrides = overrides
    }

    /**
     * The default list holds only the retry action; overrides may choose actions per code.
     */
    protected open fun createActions(code: String): ArrayList<Pair<String, Enum<*>>> {
        return ArrayList<Pair<String, Enum<*>>>().apply {
            add(createRetryAction())
        }
    }

    /**
     * Label comes from actionTexts under RETRY, else the default retry string, paired with
     * ActionBehavior.RETRY.
     */
    protected fun createRetryAction(): Pair<String, Enum<*>> {
        val actionBehavior = ActionBehavior.RETRY
        val text = actionTexts?.get(actionBehavior) ?: context.getString(R.string.bvott_default_retry_action)
        return text to actionBehavior
    }

    /**
     * Keys are error code strings; null drops all custom messages, reverting to resource text.
     */
    override fun setErrorMessages(messages: Map<String, String>?) {
        this.errorMessages = messages
    }

    override fun setErrorTitles(titles: Map<String, String>?) {
        this.errorTitles = titles
    }

    /**
     * A null field here means the resource default is used.
     */
    private var errorIconResId: Int? = null
    private var errorTitles: Map<String, String>? = null
    private var errorMessages: Map<String, String>? = null
    private var showCodeOverrides: Map<String, Boolean>? = null
    private var showCodeEnabled : Boolean = false
    /**
     * The JvmName keeps the generated setter from clashing on the JVM with setActionTexts, which
     * has the same name and parameter type.
     */
    @set:JvmName("updateActionTexts")
    protected var actionTexts: Map<Enum<*>, String>? = null

}
