package jp.bravovel.aupay.util.helper

object ReadQrCodeCheckHelper {
    private val POSA_CODE_REGEX = Regex("^[0-9]{16}$")

    /** A POSA card code is 16 digits. */
    fun isValidPosaCode(code: String): Boolean = POSA_CODE_REGEX.matches(code)
}
