/*
 * Holds a principal's state in read-only properties: a status, a line, two dates kept as raw
 * strings, a flag, a count and an optional nested Payment. Equality and hashing are written by
 * hand and cover all seven properties. Payment is compared through its own overrides, so two
 * instances match only when every field, nested ones included, matches.
 */
package com.lanretix.smartpass.core.model

import java.util.Date

class Principal(
    val status: Status?,
    val line: Line?,
    val admissionDate: String?,
    val downgradeDate: String?,
    val hasBbc: Boolean,
    val used: Int?,
    val payment: Payment?
) {
    /**
     * Each entry carries a lowercase string in value, and any lookup from text has to match it
     * exactly.
     */
    enum class Status(val value: String) {
        Smartpass("smartpass"),
        Premium("premium"),
        NonMember("non_member");

        /**
         * This empty companion gives Status.Companion as a receiver that extension functions can
         * target.
         */
        companion object
    }

    enum class Line(val value: String) {
        Au("au"),
        /**
         * This value is uppercase "UQ", while Method.Uq uses lowercase "uq", so one string cannot
         * map to both.
         */
        Uq("UQ"),
        Other("other");

        companion object
    }

    /**
     * value is typed String? even though every entry supplies a non-null string.
     */
    enum class Method(val value: String?) {
        Au("au"),
        Credit("credit"),
        Uq("uq");

        companion object
    }

    class Payment(
        val hasMethod: Boolean?,
        val started: Date?,
        val method: Method?
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Payment) return false

            if (hasMethod != other.hasMethod) return false
            // Date equality compares the millisecond instant, so two Date objects holding the same
            // time count as equal.
            if (started != other.started) return false
            if (method != other.method) return false

            return true
        }

        override fun hashCode(): Int {
            // A null field adds 0. For example, Payment(true, null, null) gives 1231, then 31*1231
            // = 38161, then 31*38161 = 1182991.
            var result = hasMethod?.hashCode() ?: 0
            result = 31 * result + (started?.hashCode() ?: 0)
            result = 31 * result + (method?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Payment(hasMethod=$hasMethod, started=$started, method=$method)"
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Principal) return false

        if (status != other.status) return false
        if (line != other.line) return false
        if (admissionDate != other.admissionDate) return false
        if (downgradeDate != other.downgradeDate) return false
        if (hasBbc != other.hasBbc) return false
        if (used != other.used) return false
        if (payment != other.payment) return false

        return true
    }

    override fun hashCode(): Int {
        // Enum hashCode is the identity hash, so this result can differ between JVM runs even for
        // equal instances.
        var result = status?.hashCode() ?: 0
        result = 31 * result + (line?.hashCode() ?: 0)
        result = 31 * result + (admissionDate?.hashCode() ?: 0)
        result = 31 * result + (downgradeDate?.hashCode() ?: 0)
        result = 31 * result + hasBbc.hashCode()
        result = 31 * result + (used?.hashCode() ?: 0)
        result = 31 * result + (payment?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Principal(status=$status, line=$line, admissionDate=$admissionDate, downgradeDate=$downgradeDate, hasBbc=$hasBbc, used=$used, payment=$payment)"
    }
}
