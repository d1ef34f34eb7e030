package jp.bravovel.aupay.ui.dialog

/** Joins a log message and a value. */
internal object LogMessageFormatter {
    fun format(message: String, value: Any?): String = message + value
}
