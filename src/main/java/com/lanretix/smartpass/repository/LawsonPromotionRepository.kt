package com.lanretix.smartpass.repository

interface LawsonPromotionRepository {
    /**
     * A null result gives no reason; callers cannot tell failure from absence.
     */
    suspend fun loadPromotion(forceRefresh: Boolean): LawsonPromotionItem?
}
