package jp.bravovel.aupay.ui.home

/** A log line for a call's argument: the message and the value, the argument checked first. */
internal object ArgumentLogFormatter {
    fun format(argument: Any?, argumentName: String, message: String, value: Any?): String {
        requireNotNull(argument) { "Parameter specified as non-null is null: $argumentName" }
        return message + value
    }
}
