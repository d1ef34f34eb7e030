/*
 * Takes a pair of values and, chosen by idx, only casts them to the types one of fourteen card or
 * frame callbacks expects, with no other effect. It works as an empty handler that still fails
 * fast when given arguments of the wrong types.
 */
package com.lanretix.smartpass.ui.home.ponta

import com.lanretix.smartpass.core.model.HomeTitleSettings

class PontaNoOpHandler(val idx: Int) : (Any, Any) -> Unit {
    override fun invoke(card: Any, data: Any) {
        // Indices 1 to 5 and 7 to 11 expect the same card types in the same order: Barcode, Point,
        // Boost, AuPay and PointExchange; 12 alone expects PointGacha.
        when (idx) {
            0 -> {
                // Index 0 is the only case that expects two strings.
                card as String
                data as String
            }
            1 -> {
                card as PontaState.Barcode
                data as HomeTitleSettings.FrameData
            }
            2 -> {
                card as PontaState.Point
                data as HomeTitleSettings.FrameData
            }
            3 -> {
                card as PontaState.Boost
                data as HomeTitleSettings.FrameData
            }
            4 -> {
                card as PontaState.AuPay
                data as HomeTitleSettings.FrameData
            }
            5 -> {
                card as PontaState.PointExchange
                data as HomeTitleSettings.FrameData
            }
            6 -> {
                // Index 6 and every index outside 0 to 12, negatives included, expect a Boolean
                // card with frame data.
                card as Boolean
                data as HomeTitleSettings.FrameData
            }
            7 -> {
                card as PontaState.Barcode
                data as HomeTitleSettings.FrameData
            }
            8 -> {
                card as PontaState.Point
                data as HomeTitleSettings.FrameData
            }
            9 -> {
                card as PontaState.Boost
                data as HomeTitleSettings.FrameData
            }
            10 -> {
                card as PontaState.AuPay
                data as HomeTitleSettings.FrameData
            }
            11 -> {
                card as PontaState.PointExchange
                data as HomeTitleSettings.FrameData
            }
            12 -> {
                card as PontaState.PointGacha
                data as HomeTitleSettings.FrameData
            }
            else -> {
                card as Boolean
                data as HomeTitleSettings.FrameData
            }
        }
    }
}
