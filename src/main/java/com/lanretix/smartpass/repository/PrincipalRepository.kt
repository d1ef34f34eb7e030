package com.lanretix.smartpass.repository

interface PrincipalRepository {
    /**
     * Failure arrives as a Result failure, not null; check it before reading PrincipalData.
     */
    suspend fun fetchPrincipal(helmesRequestId: String): Result<PrincipalData>
}
