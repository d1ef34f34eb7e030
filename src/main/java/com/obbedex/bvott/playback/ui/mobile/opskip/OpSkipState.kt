/*
 * Models the OP/ED skip button as a closed set of states: hidden, shown without hiding on its own,
 * shown and hiding on its own, or shown with an auto-skip countdown. Each subclass writes
 * equality, hashing and text by hand over its constructor values, so two states holding equal
 * values compare equal, as data classes would.
 */
package com.obbedex.bvott.playback.ui.mobile.opskip

sealed class OpSkipState {
    /**
     * shouldAutoSkip is the only value compared, and hashCode maps true to 1 and false to 0, so
     * Hidden(true) and Hidden(false) never share a hash.
     */
    class Hidden(val shouldAutoSkip: Boolean) : OpSkipState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Hidden) return false
            if (shouldAutoSkip != other.shouldAutoSkip) return false
            return true
        }

        override fun hashCode(): Int {
            return if (shouldAutoSkip) 1 else 0
        }

        override fun toString(): String {
            return "Hidden(shouldAutoSkip=$shouldAutoSkip)"
        }
    }

    class ShowWithoutAutoHide(val data: OpSkipHandle) : OpSkipState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ShowWithoutAutoHide) return false
            // Handles are compared through OpSkipHandle's equals, not by reference.
            if (data != other.data) return false
            return true
        }

        override fun hashCode(): Int {
            return data.hashCode()
        }

        override fun toString(): String {
            return "ShowWithoutAutoHide(data=$data)"
        }
    }

    /**
     * This has the same shape as ShowWithoutAutoHide, but the is-check below keeps the two unequal
     * even when they wrap the same handle.
     */
    class ShowWithAutoHide(val data: OpSkipHandle) : OpSkipState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ShowWithAutoHide) return false
            if (data != other.data) return false
            return true
        }

        override fun hashCode(): Int {
            return data.hashCode()
        }

        override fun toString(): String {
            return "ShowWithAutoHide(data=$data)"
        }
    }

    /**
     * countDownSec is part of equality, so the same handle at 5 seconds and at 4 seconds gives two
     * unequal states.
     */
    class ShowWithAutoSkip(val data: OpSkipHandle, val countDownSec: Int) : OpSkipState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ShowWithAutoSkip) return false
            if (data != other.data) return false
            if (countDownSec != other.countDownSec) return false
            return true
        }

        override fun hashCode(): Int {
            var result = data.hashCode()
            // The hash is 31 times the handle hash plus countDownSec. A handle hash of 2 with
            // countDownSec 5 gives 67.
            result = 31 * result + countDownSec
            return result
        }

        override fun toString(): String {
            return "ShowWithAutoSkip(data=$data, countDownSec=$countDownSec)"
        }
    }
}
