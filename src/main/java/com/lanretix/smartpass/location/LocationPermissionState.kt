/*
 * Three location readiness states. DefaultLocationPermissionManager picks ProviderDisabled before
 * NoPermission when both conditions fail.
 */
package com.lanretix.smartpass.location

sealed interface LocationPermissionState {

    /**
     * 全ての条件が満たされた状態(位置情報サービス有効, かつ位置情報取得権限あり).
     */
    data object Enabled : LocationPermissionState

    /**
     * 位置情報サービスが無効の状態.
     */
    data object ProviderDisabled : LocationPermissionState

    /**
     * 位置情報取得権限がない状態.
     */
    data object NoPermission : LocationPermissionState
}
