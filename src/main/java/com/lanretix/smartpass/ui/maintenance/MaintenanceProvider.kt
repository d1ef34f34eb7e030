/*
 * Supplies four sample Maintenance values for Compose previews: Principal with and without a text
 * link, and Manual with long multi-line text, with and without a link. The repeated strings give
 * long lines and many rows, so previews show how long content lays out.
 */
package com.lanretix.smartpass.ui.maintenance

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider
import com.lanretix.smartpass.core.model.Maintenance

internal class MaintenanceProvider : CollectionPreviewParameterProvider<Maintenance> {
    constructor() : super(
        listOf(
            Maintenance.Principal(null),
            Maintenance.Principal(Maintenance.TextLink("any url", "あいうえおかきくけこ".repeat(10))),
            Maintenance.Manual("あ\nいい\nううう\nええええ\nおおおおお\n".repeat(5), null, "", ""),
            Maintenance.Manual(
                "あ\nいい\nううう\nええええ\nおおおおお\n".repeat(5),
                Maintenance.TextLink("any url", "あいうえおかきくけこ".repeat(10)),
                "",
                ""
            )
        )
    )
}
