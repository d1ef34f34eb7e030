package com.lanretix.smartpass.api.request

import kotlinx.serialization.Serializable

/**
 * アプリ権限体
 *
 * @property permission 権限
 */
@Serializable
data class PostAppPermissionBody(val permission: String)
