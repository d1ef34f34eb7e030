package com.lanretix.smartpass.repository

interface RotationBannerPositionRepository {
    /**
     * No arguments and no refresh flag; null signals no result.
     */
    suspend fun fetchRotationBannerPosition(): RotationBannerPositionInfo?
}
