@file:JvmName("TanukiRepositoryKt")

package com.lanretix.smartpass.repository

/**
 * リトライが必要なStatusCode
 */
val retryStatusCodes = setOf(401, 503)
