/*
 * Two fixed category id sets, exposed to Java as static fields of HelmesSearchApiKt.
 */
@file:JvmName("HelmesSearchApiKt")

package com.lanretix.smartpass.api.search

@JvmField
val basicCategoryIds = setOf("372_anshin", "372_app", "372_coupon", "372_event", "372_all")

@JvmField
val extendedCategoryIds =
    setOf("372_anshin", "372_coupon", "372_movieall", "372_event", "372_music", "372_all")
