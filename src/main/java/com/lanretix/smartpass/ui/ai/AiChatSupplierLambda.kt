/*
 * Supplies an initial value per caseIndex: either a newly created Compose mutable state holding a
 * fixed start value, or Unit. A new state object is made on every call, so two calls never share
 * state, and callers that need one value to persist have to keep the returned object. Any index
 * with no branch of its own falls to an empty-string state.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.runtime.mutableStateOf

/**
 * No-argument lambdas of the AI chat screens; [caseIndex] selects which one runs.
 */
class AiChatSupplierLambda(val caseIndex: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        when (caseIndex) {
            0 -> {
                // The state starts as an empty string, which is the same start value the else
                // branch gives.
                return mutableStateOf("")
            }
            1 -> {
                return mutableStateOf("入力")
            }
            2 -> {
                // Five characters repeated 300 times give a start value 1500 characters long.
                return mutableStateOf("あいうえお".repeat(300))
            }
            3 -> {
                return Unit
            }
            4 -> {
                return Unit
            }
            5 -> {
                return Unit
            }
            6 -> {
                return Unit
            }
            7 -> {
                return Unit
            }
            8 -> {
                return Unit
            }
            9 -> {
                // Case 9 is the only case that returns a Boolean state, and it starts as false.
                return mutableStateOf(false)
            }
            10 -> {
                return Unit
            }
            11 -> {
                return Unit
            }
            12 -> {
                return Unit
            }
            13 -> {
                return Unit
            }
            14 -> {
                return Unit
            }
            15 -> {
                return Unit
            }
            16 -> {
                return Unit
            }
            17 -> {
                return Unit
            }
            18 -> {
                return Unit
            }
            19 -> {
                return Unit
            }
            20 -> {
                return Unit
            }
            21 -> {
                return Unit
            }
            22 -> {
                return Unit
            }
            else -> {
                // Any index with no branch of its own, including negatives and values above 22,
                // gets a new empty-string state, as case 0 does.
                return mutableStateOf("")
            }
        }
    }
}
