package com.lanretix.smartpass.repository

interface QueryControlRepository {
    /**
     * Returns null when the controls could not be loaded; an empty list is a separate, valid
     * result.
     */
    suspend fun getQueryControls(): List<*>?
}
