package com.lanretix.smartpass.repository

/**
 * updateWeekly returns Any?, so callers must cast the result themselves.
 */
interface WeeklyRepository {
    /**
     * Weekly情報を更新する
     * @param isSmaView smaViewかどうか
     */
    suspend fun updateWeekly(isSmaView: Boolean): Any?
}
