package com.lanretix.smartpass.core.model

/**
 * メンテナンス情報
 *
 * @property principal 不具合案件(緊急)。
 * @property manuals メンテナンス期間情報。
 */
data class MaintenanceData(
    val principal: Maintenance.Principal,
    val manuals: List<Maintenance.Manual>
) {
    /**
     * 指定した時刻から有効なメンテナンス情報。
     *
     * @param time 指定時刻。
     * @return 有効なメンテナンス情報。なければnull。
     */
    fun findManual(time: Long): Maintenance.Manual? {
        // If periods overlap, the first match in list order wins. An empty list gives null.
        return manuals.firstOrNull {
            it.isWithinPeriod(time)
        }
    }
}
