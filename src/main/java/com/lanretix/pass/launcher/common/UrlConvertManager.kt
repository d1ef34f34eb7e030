/*
 * Contract for loading conversion data and handing out URL converters.
 */
package com.lanretix.pass.launcher.common

interface UrlConvertManager {
    suspend fun init()

    fun getAnshinLpUrlConverter(): UrlConverter
}
