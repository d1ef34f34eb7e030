/*
 * Holds composable lambdas as fields of singleton objects, so each lambda is one shared instance
 * instead of a new one per use: an icon for a close button, and preview content that draws the
 * stamp rally card twice. Each field is a @JvmField, so it is exposed as a plain static field of
 * the nested object.
 */
package com.lanretix.smartpass.ui.web

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.WeeklyChance
import com.lanretix.smartpass.ui.component.painterIcon

internal object ComposableSingletons {

    internal object StampRallyViewLambdas {

        // Icon of the close button
        @JvmField
        val `lambda-1`: @Composable () -> Unit = {
            painterIcon(
                /* painter = */ painterResource(id = R.drawable.stamp_rally_close),
                /* contentDescription = */ "Close stamp rally",
                /* modifier = */ Modifier.fillMaxSize(),
                /* tint = */ Color.Unspecified
            )
        }

        // Preview content: the sample campaign, then the same campaign with one more week
        @JvmField
        val `lambda-2`: @Composable () -> Unit = {
            Column {
                // The sample campaign has four weeks, so this first card gets the FOUR_WEEKS
                // layout.
                MonthlyCampaignCard(
                    /* campaign = */ sampleMonthlyCampaign(),
                    /* onClickClose = */ {}
                )
                // Leaves a 30dp gap between the two cards in the preview.
                Spacer(
                    modifier = Modifier.fillMaxWidth().height(30.dp)
                )
                val campaign = sampleMonthlyCampaign()
                // Appending a fifth WeeklyCampaign (id 5, empty strings and URLs) raises the count
                // to 5, so MonthlyCampaignCard picks FIVE_WEEKS, with its wider minimum width,
                // taller stamp ratio and own error drawable.
                MonthlyCampaignCard(
                    /* campaign = */ campaign.copy(
                        weeklyCampaigns = campaign.weeklyCampaigns.plus(
                            WeeklyChance.WeeklyCampaign(
                                5L,
                                "",
                                "",
                                "",
                                "",
                                ImageUrl("", ""),
                                ImageUrl("", ""),
                                ImageUrl("", ""),
                                ImageUrl("", "")
                            )
                        )
                    ),
                    /* onClickClose = */ {}
                )
            }
        }
    }
}
