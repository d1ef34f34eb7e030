/*
 * Exposes home anshin state as a StateFlow with calls to load, select and log items.
 */
package com.lanretix.smartpass.ui.home.anshin

import kotlinx.coroutines.flow.StateFlow

interface HomeAnshinManager {

    val state: StateFlow<HomeAnshinState>

    suspend fun loadItems(loadUniqueKey: String)

    fun setCurrentIndex(index: Int)

    fun onItemImpression(index: Int)
}
