/*
 * Holds a file-private log argument record whose equality and hashing use only id and argKey and
 * ignore args.
 */
package com.lanretix.pass.launcher.common

// 内部クラス
private data class TimeLogArg(
    var id: String,
    val argKey: String,
    val args: Array<String> = arrayOf()
) {
    override fun equals(other: Any?): Boolean {
        return other is TimeLogArg &&
                id == other.id &&
                argKey == other.argKey
    }

    /**
     * Hashes the same joined string that toString returns, so it stays consistent with equals.
     */
    override fun hashCode(): Int {
        return "${id}_${argKey}".hashCode()
    }

    override fun toString(): String {
        return "${id}_${argKey}"
    }
}
