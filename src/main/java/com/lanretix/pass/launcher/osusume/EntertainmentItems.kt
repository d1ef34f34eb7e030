/*
 * Narrows a list of RecommendRaw entries for one entertainment shelf by chaining four filters over
 * a lazy sequence and collecting the entries that pass into a new list.
 */
package com.lanretix.pass.launcher.osusume

import predicate.IndexPredicate
import com.lanretix.pass.launcher.application.ShelfIdFilter
import com.lanretix.pass.launcher.x.app.AppRepository
import com.lanretix.smartpass.auth.toMemberStatus
import com.lanretix.smartpass.core.model.EntertainmentFrameId

object EntertainmentItems {
    /**
     * お楽しみアプリ フィルタリング
     * @param shelfId 棚id
     * @return フィルタ後のRaw一覧
     */
    @JvmStatic
    fun List<RecommendRaw>.filterByShelf(shelfId: EntertainmentFrameId): List<RecommendRaw> {
        // This is read once per call, so every element is checked against the same member status.
        val memberStatus = AppRepository.workLoginData.toMemberStatus()
        return asSequence()
            .filter(ShelfIdFilter(shelfId, 1))
            .filter(IndexPredicate(19))
            .filter(MemberStatusFilter(memberStatus, 1))
            .filter(IndexPredicate(20))
            .toList()
    }
}
