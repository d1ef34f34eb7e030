/*
 * Bubble text and colors linked to one item's id, with HasPublicPeriod start and end given as
 * strings.
 */
package com.lanretix.smartpass.core.model

data class ServiceListBubble(
    val targetId: ServiceListItemId,
    val text: String,
    val fontColor: ColorCode,
    val backgroundColor: ColorCode,
    override val publicStart: String,
    override val publicEnd: String
) : HasPublicPeriod
