/*
 * Draws the MyPage member card from the view model's MemberCardUiState. MemberCardByState chooses,
 * per state, between nothing, a spinner and the point rows. MemberCardFrame wraps both the loading
 * and the success content in the same surface under a member status label. Taps become actions
 * through myPageClickAction, which receives the view model even when it is null.
 */
package com.lanretix.smartpass.ui.mypage

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.core.model.MyPageUsageReport.MemberStatus
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.clickableWithSound
import com.lanretix.smartpass.ui.component.CircularProgressIndicator
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.painterIcon
import com.lanretix.smartpass.ui.component.surfaceNoClick
import java.text.NumberFormat
import java.util.Locale

/**
 * 会員証
 *
 * Nothing for a non-member (Initial); the card with a progress indicator while the points load;
 * then the member status and the Ponta points. Tapping the points hides or shows them, and the
 * arrow row opens the Ponta portal (MyPageClickAction 0 and 1).
 */
@Composable
internal fun MemberCardByState(
    model: TabMyPageViewModel?,
    memberCardUiState: TabMyPageViewModel.MemberCardUiState,
) {
    // Initial draws nothing at all, not even the empty frame.
    when (memberCardUiState) {
        TabMyPageViewModel.MemberCardUiState.Initial -> Unit

        is TabMyPageViewModel.MemberCardUiState.Loading -> MemberCardFrame(memberCardUiState.memberStatus) {
            CircularProgressIndicator(modifier = Modifier.size(24.dp))
        }

        is TabMyPageViewModel.MemberCardUiState.Success -> MemberCardFrame(memberCardUiState.memberStatus) {
            val card = memberCardUiState.memberCard
            // The checks run in order. An unlinked Ponta shows the not-linked text whatever the
            // display flag says, and only a linked, displayed card shows a number. That number
            // uses Japanese grouping, so 12345 shows as "12,345", and a null point shows as 0.
            val pointText = when {
                !card.isLinkedPonta -> stringResource(R.string.my_page_member_card_not_linked)
                !card.isPointDisplayed -> stringResource(R.string.my_page_member_card_point_hidden)
                else -> stringResource(
                    R.string.my_page_member_card_point,
                    NumberFormat.getNumberInstance(Locale.JAPAN).format(card.point ?: 0),
                )
            }
            // The memberCardPoint test tag marks this text for UI tests. The tap target is only
            // the text, not the whole card.
            SmartpassText(
                text = pointText,
                modifier = Modifier
                    .testTag("memberCardPoint")
                    .clickableWithSound(onClick = myPageClickAction(model, 0)),
                color = SmartpassTheme.color.content.basicPrimary,
                textStyle = SmartpassTheme.typography.headingM,
            )
            // The whole row is the tap target, including the text weighted to take the spare
            // width. This way the arrow pushed to the right end is clickable too.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickableWithSound(onClick = myPageClickAction(model, 1)),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                SmartpassText(
                    text = stringResource(R.string.my_page_member_card_portal),
                    modifier = Modifier.weight(1f),
                    color = SmartpassTheme.color.content.statusLink,
                    textStyle = SmartpassTheme.typography.caption,
                )
                // The arrow carries no content description; the link text beside it gives the row
                // its meaning.
                painterIcon(
                    painter = painterResource(R.drawable.icon_arrow_right),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = SmartpassTheme.color.content.statusLink,
                )
            }
        }
    }
}

@Composable
private fun MemberCardFrame(memberStatus: MemberStatus, content: @Composable () -> Unit) {
    // The loading and success states share this padded, rounded surface, so the label and the card
    // shape stay the same while the points load.
    surfaceNoClick(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        shape = RoundedCornerShape(12.dp),
        color = SmartpassTheme.color.surface.basicPrimary,
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            SmartpassText(
                text = stringResource(
                    when (memberStatus) {
                        // Only PontaPass gets its own label. Every other member status falls back
                        // to the Ponta Pass Light text.
                        MemberStatus.PontaPass -> R.string.my_page_member_card_ponta_pass
                        else -> R.string.my_page_member_card_ponta_pass_light
                    }
                ),
                color = SmartpassTheme.color.content.basicSecondary,
                textStyle = SmartpassTheme.typography.label,
            )
            content()
        }
    }
}
