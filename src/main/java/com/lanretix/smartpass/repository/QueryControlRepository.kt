/*
 * Declares a suspending lookup of query controls whose result may be null.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.core.model.QueryControl

interface QueryControlRepository {
    suspend fun getQueryControls(): List<QueryControl>?
}
