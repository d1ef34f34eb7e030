/*
 * Copies payment details between PrincipalData.Payment and Principal.Payment in either direction,
 * field by field, using the same three names.
 */
@file:JvmName("PrincipalDataKt")

package com.lanretix.pass.launcher.x.app.principal

import com.lanretix.smartpass.core.model.Principal

fun PrincipalData.Payment.toPrincipalPayment(): Principal.Payment =
    Principal.Payment(
        hasMethod = hasMethod,
        started = started,
        method = method,
    )

fun Principal.Payment.toPrincipalDataPayment(): PrincipalData.Payment =
    PrincipalData.Payment(
        hasMethod = hasMethod,
        started = started,
        method = method,
    )
