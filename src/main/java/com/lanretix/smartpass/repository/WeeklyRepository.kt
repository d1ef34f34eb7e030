/*
 * Unlike the ApiResult-based repositories here, failure surfaces only as a null entity.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.core.model.WeeklyLawsonEntity

interface WeeklyRepository {
    /**
     * Weekly情報を更新する
     * @param reloadLawson キャッシュがあってもAPIから取得し直すかどうか
     * @return Weekly情報、取得できない場合はnull
     */
    suspend fun updateWeekly(reloadLawson: Boolean): WeeklyLawsonEntity?
}
