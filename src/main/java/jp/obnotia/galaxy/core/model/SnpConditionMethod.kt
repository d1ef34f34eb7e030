/*
 * Defines the check each condition method applies to an integer id against a value list, and maps
 * method names onto those constants.
 */
package jp.obnotia.galaxy.core.model

import java.util.Locale

enum class SnpConditionMethod {
    GTE {
        override fun call(id: Int, values: List<Int>): Boolean {
            // Every constant passes on an empty list. GTE, LTE and BIT read only the first value,
            // so for id 5 and values [3, 9], GTE compares 5 >= 3 and returns true.
            if (values.isEmpty()) {
                return true
            }
            val value = values[0]
            return id >= value
        }
    },
    LTE {
        override fun call(id: Int, values: List<Int>): Boolean {
            if (values.isEmpty()) {
                return true
            }
            val value = values[0]
            return id <= value
        }
    },
    INCLUDE {
        override fun call(id: Int, values: List<Int>): Boolean {
            if (values.isEmpty()) {
                return true
            }
            return values.contains(id)
        }
    },
    BIT {
        override fun call(id: Int, values: List<Int>): Boolean {
            if (values.isEmpty()) {
                return true
            }
            val value = values[0]
            // The infix and binds tighter than >, so this tests (id and value) > 0. Id 6 with
            // value 4 gives 4, which is true; id 2 with value 4 gives 0, which is false.
            return id and value > 0
        }
    },
    UNKNOWN {
        override fun call(id: Int, values: List<Int>): Boolean {
            return true
        }
    };

    abstract fun call(id: Int, rootValues: List<Int>): Boolean

    companion object {
        @JvmStatic
        fun fromString(name: String?): SnpConditionMethod {
            if (name == null || name.isEmpty()) {
                return UNKNOWN
            }

            return try {
                // Uppercasing with a fixed English locale makes matching case-insensitive. A name
                // that is no constant makes valueOf throw, which maps to UNKNOWN.
                valueOf(name.uppercase(Locale.ENGLISH))
            } catch (e: Exception) {
                UNKNOWN
            }
        }
    }
}
