/*
 * Hilt entry point on the singleton component, giving non-injected code access to
 * PackageRepository.
 */
package com.lanretix.smartpass.repository

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface PackageRepositoryEntryPoint {
    fun getPackageRepository(): PackageRepository
}
