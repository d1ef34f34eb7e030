/*
 * Models three stages of the home anshin section: not yet loaded, loaded with nothing, or loaded
 * with items and a selected index.
 */
package com.lanretix.smartpass.ui.home.anshin

import com.lanretix.smartpass.core.model.HomeAnshinData

sealed interface HomeAnshinState {

    data object Initialized: HomeAnshinState {
        override fun toString(): String {
            return "Initialized"
        }
    }

    data object Empty: HomeAnshinState {
        override fun toString(): String {
            return "Empty"
        }
    }

    /**
     * Keeps the key of the load that produced these items next to them.
     */
    data class Data(
        val loadUniqueKey: String,
        val items: List<HomeAnshinData>,
        val currentIndex: Int
    ): HomeAnshinState {
        override fun toString(): String {
            return "Data(loadUniqueKey=$loadUniqueKey, items=$items, currentIndex=$currentIndex)"
        }
    }
}
