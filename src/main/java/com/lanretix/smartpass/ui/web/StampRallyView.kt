package com.lanretix.smartpass.ui.web

import android.content.Context
import android.util.AttributeSet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView

import com.lanretix.pass.launcher.activity.WebViewFragmentClickHandler
import com.lanretix.smartpass.core.model.WeeklyChance
import com.lanretix.smartpass.ui.SmartpassTheme

class StampRallyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AbstractComposeView(context, attrs) {

    /**
     * A plain field, not Compose state: writing it alone does not trigger recomposition.
     */
    var campaign: WeeklyChance.MonthlyCampaign? = null

    private var onClickClose: () -> Unit by mutableStateOf({})

    @Composable
    override fun Content() {
        // A null campaign renders nothing.
        campaign?.let {
            SmartpassTheme {
                MonthlyCampaignCard(
                    campaign = it,
                    onClickClose = onClickClose
                )
            }
        }
    }

    /**
     * Both values are replaced on every call; passing null clears the card.
     */
    fun bind(campaign: WeeklyChance.MonthlyCampaign?, onClickClose: WebViewFragmentClickHandler) {
        this.campaign = campaign
        // This is a state write, so it can schedule recomposition, which then reads the campaign
        // set just above.
        this.onClickClose = onClickClose
    }
}
