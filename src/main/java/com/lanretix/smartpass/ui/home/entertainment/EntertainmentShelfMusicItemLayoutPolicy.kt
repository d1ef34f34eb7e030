/*
 * Measures the music tile. The image is measured with the incoming constraints, then the title
 * within the image's width, and the two are stacked with a 4 dp gap. The image width becomes the
 * tile width.
 */
package com.lanretix.smartpass.ui.home.entertainment

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

// Places the image on top and the title below it, the title limited to the image's width.
internal object EntertainmentShelfMusicItemLayoutPolicy : MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // The image is measured first, since the title's maximum width depends on it.
        val imagePlaceable = measurables[0].measure(constraints = constraints)
        // A minWidth of 0 lets a short title stay narrower than the image.
        val titlePlaceable = measurables[1].measure(
            constraints = constraints.copy(
                minWidth = 0,
                maxWidth = imagePlaceable.width,
            ),
        )

        // toInt drops the fraction: at a density of 2.625, 4 dp is 10.5 px, which becomes 10.
        val spacing = 4.dp.toPx().toInt()
        val contentWidth = imagePlaceable.width
        // For example, a 394 px image, a 10 px gap and an 80 px title give a height of 484 px.
        val contentHeight = imagePlaceable.height + spacing + titlePlaceable.height

        return layout(width = contentWidth, height = contentHeight) {
            val imageX = 0
            val imageY = 0
            // placeRelative puts both children at the start edge, and that edge flips in
            // right-to-left layouts.
            imagePlaceable.placeRelative(x = imageX, y = imageY)

            val titleX = 0
            val titleY = imagePlaceable.height + spacing
            titlePlaceable.placeRelative(x = titleX, y = titleY)
        }
    }
}
