/*
 * Hilt entry point on the singleton component, letting code outside injection obtain the
 * NetworkRepository.
 */
package com.lanretix.smartpass.repository

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface NetworkRepositoryEntryPoint {
    fun getNetworkRepository(): NetworkRepository
}
