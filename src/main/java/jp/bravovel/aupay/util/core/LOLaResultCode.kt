package jp.bravovel.aupay.util.core

/**
 * LOLa Login結果
 *
 * @constructor Create Lo La result code
 * @property value value
 */
internal enum class LOLaResultCode(val value: Int) {
    /**
     * Already-started
     */
    ALREADY_STARTED(5),

    /**
     * App cancell
     */
    APP_CANCEL(57),

    /**
     * Need re login
     */
    NEED_RE_LOGIN(52),

    /**
     * User Cancel
     */
    USER_CANCEL(54),

    /**
     * Display text
     */
    DISPLAY_TEXT(51),

    /**
     * Err connection
     */
    ERR_CONNECTION(53),

    /**
     * Result err need delete data
     */
    RESULT_ERR_NEED_DELETE_DATA(10),

    /**
     * Err need delete data
     */
    ERR_NEED_DELETE_DATA(55),

    /**
     * Err no support abi
     */
    ERR_NO_SUPPORT_ABI(6),

    /**
     * No error
     */
    NO_ERROR(0);

    companion object {
        /**
         * Null or unknown codes map to NO_ERROR, so callers cannot tell an unmapped code from
         * success.
         */
        fun valueOf(code: Int?): LOLaResultCode {
            return values().firstOrNull { it.value == code } ?: NO_ERROR
        }
    }
}
