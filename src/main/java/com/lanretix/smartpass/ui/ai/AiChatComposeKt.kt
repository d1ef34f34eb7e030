/*
 * Renders the AI chat screen and a styled box keyed by AiChatViewType. AiChatScreen chooses its
 * content from the AiChatUiState subtype. A Main state gets the chat log, the suggestion row, an
 * optional footer guide overlay and a bottom sheet. Error and PrivacyPolicy states add a dialog,
 * and each dialog is reported once to a callback when it appears. User actions leave only through
 * the callback parameters. The one local list, filled by the body's multi-item clicks, decides
 * which bottom sheet is open. AiChatSurface turns a view type into colour, shape, border and
 * padding and builds the box through aiChatModifier, which stacks border, background, clip,
 * optional haze and optional click.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.PolicyContentInfo
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.clickableWithSound
import com.lanretix.smartpass.ui.ai.data.AiChatItem
import com.lanretix.smartpass.ui.ai.data.AiChatFooterGuideOverlay
import com.lanretix.smartpass.ui.ai.data.AiChatUiState
import com.lanretix.smartpass.ui.ai.data.PontaAiChatItem
import com.lanretix.smartpass.ui.ai.data.UserAiChatItem
import com.lanretix.smartpass.ui.component.BackButton
import com.lanretix.smartpass.ui.component.MaxWidthScaffold
import com.lanretix.smartpass.ui.component.scaffold
import com.lanretix.smartpass.ui.component.TopAppBar
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.HazeStyle
import dev.chrisbanes.haze.HazeTint
import dev.chrisbanes.haze.hazeChild
import dev.chrisbanes.haze.rememberHazeState

/**
 * Sample Main state listing every log item kind. The list is written oldest first and then
 * reversed, so index 0 holds the newest item, the TimeStamp, which is the order AiChatScreen
 * expects when it reads logs.firstOrNull() as the latest entry.
 */
val previewState = AiChatUiState.Main(
    footerGuideText = "ここから自由に質問してみよう♪",
    showFooterGuide = true,
    logs = listOf(
        PontaAiChatItem.Message(
            text = AiChatItem.AnimMessageData("3問目！\nスマホについて一番対策したいことは何ですか？", null),
            isFirst = true,
        ),
        PontaAiChatItem.Options(
            items = listOf(
                PontaAiChatItem.SimpleOptionItem(text = "スマホが故障した時の補償", version = "TEST", index = 0),
                PontaAiChatItem.SimpleOptionItem(text = "迷惑電話・SMSのブロック", version = "TEST", index = 1),
                PontaAiChatItem.SimpleOptionItem(text = "写真などのデータの消失防止", version = "TEST", index = 2),
                PontaAiChatItem.InputOptionItem(text = "質問を入力する", version = "TEST", index = 3),
            ),
        ),
        UserAiChatItem.Message(text = "スマホが故障した時の補償".repeat(5)),
        PontaAiChatItem.Message(
            text = AiChatItem.AnimMessageData("教えてくれてありがとうございます！\nあなたにおすすめの特典を探してきますね", null),
            isFirst = true,
        ),
        PontaAiChatItem.Message(
            text = AiChatItem.AnimMessageData("Pontaパスで使えるローソンのクーポンを探してきました！", null),
            isFirst = false,
        ),
        PontaAiChatItem.Shelf(
            items = listOf(
                PontaAiChatItem.ShelfItem(
                    text = "【ウィークリーローソン】コースを選んでクーポンを貰おう",
                    index = 0,
                    url = "",
                    id = "id",
                    respondent = "respondent",
                    imageUrl = ImageUrl(light = "", dark = ""),
                ),
                PontaAiChatItem.ShelfItem(
                    text = "menuで毎週使える700円割引クーポン",
                    index = 1,
                    url = "",
                    id = "id",
                    respondent = "respondent",
                    imageUrl = ImageUrl(light = "", dark = ""),
                ),
            ),
        ),
        PontaAiChatItem.Message(
            text = AiChatItem.AnimMessageData("さらに聞きたいことがあったらチャット入力欄から質問してくださいね！", null),
            isFirst = false,
        ),
        PontaAiChatItem.TimeStamp(timeMillis = 0),
    ).reversed(),
    inputSuggest = listOf(
        AiChatItem.InputSuggestData(text = "他のクーポンを見る", index = 0),
        AiChatItem.InputSuggestData(text = "近くのローソンを探す", index = 1),
        AiChatItem.InputSuggestData(text = "使い方を教えて", index = 2),
    ),
)

/**
 * Stateless screen. Every event is forwarded to a callback, and the callbacks default to no-ops.
 * The only state kept here is the bottom-sheet list and the footer height.
 */
@Composable
fun AiChatScreen(
    uiState: AiChatUiState,
    onSelect: (PontaAiChatItem.SelectableData) -> Unit = {},
    onInput: (AiChatItem.InputData) -> Unit = {},
    onBack: () -> Unit = {},
    onRetry: () -> Unit = {},
    onFooterGuideDismiss: (Boolean) -> Unit = {},
    onPontaStateChange: (AiChatUiState.PontaState) -> Unit = {},
    onClose: () -> Unit = {},
    onDialogType: (AiChatUiState.DialogType) -> Unit = {},
    onLinkClick: (String) -> Unit = {},
    onPolicyClick: (PolicyContentInfo.PolicyContent?) -> Unit = {},
) {
    // Invoked once when the screen enters composition.
    LaunchedEffect(Unit) {
        onClose()
    }

    // Keyed on uiState, so the flag is recomputed whenever a new state value arrives. Any state
    // other than Main yields false. Example: in previewState the first log is a TimeStamp, so the
    // flag is true as long as hasStack is false.
    val scrollToBottom = remember(uiState) {
        val mainUiState = uiState as? AiChatUiState.Main ?: return@remember false
        val lastItem = mainUiState.logs.firstOrNull()
        // True only if the latest item is not Thinking, Options or a user message, no item is still
        // waiting in the queue, and the list is not empty. The isNotEmpty check is needed
        // because a null from firstOrNull passes all three type checks.
        lastItem !is PontaAiChatItem.Thinking &&
            lastItem !is PontaAiChatItem.Options &&
            lastItem !is UserAiChatItem.Message &&
            !mainUiState.hasStack &&
            mainUiState.logs.isNotEmpty()
    }

    // The same HazeState goes to both the animated background and the chat body, so they work from
    // one shared haze state.
    val hazeState = rememberHazeState()
    // Items shown in the bottom sheet; the sheet is open while this list is not empty.
    val cancelledList = remember { mutableStateListOf<PontaAiChatItem.SelectableData>() }

    // The top bar holds only the title and a back button wired to onBack. Everything else is laid
    // out in the content lambda.
    scaffold(
        topBar = {
            TopAppBar(
                title = stringResource(R.string.ai_chat_title),
                navigationIcon = {
                    BackButton(onClick = onBack)
                },
            )
        },
        containerColor = SmartpassTheme.colors.background.level1,
    ) { innerPadding ->
        val footerHeight = remember { mutableIntStateOf(0) }

        // Padding by innerPadding and then consuming the same insets stops imePadding from adding
        // space the scaffold has already reserved. Without consumeWindowInsets, the bottom gap
        // would be counted twice while the keyboard is open.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .consumeWindowInsets(innerPadding)
                .imePadding(),
            contentAlignment = Alignment.TopStart,
        ) {
            // Column layout: the weighted box takes all height left over after the suggestion
            // input, so the input stays pinned to the bottom.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The background and the chat body are stacked in one box. Because the background
                // is composed first, the body draws over it.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                ) {
                    // Gets uiState.state in every state, not only Main, so the animation keeps
                    // running behind error and policy dialogs. Its idle callback is forwarded to
                    // onPontaStateChange.
                    AnimatedStateBackground(
                        hazeState = hazeState,
                        currentState = uiState.state,
                        onStateIdle = onPontaStateChange,
                    )
                    // Only Main carries logs, so the chat body appears only in that state.
                    // Multi-item clicks are appended to cancelledList, and that opens the bottom
                    // sheet further down.
                    if (uiState is AiChatUiState.Main) {
                        AiChatBody(
                            uiState,
                            hazeState = hazeState,
                            onItemClick = onSelect,
                            onAnimationEnd = onRetry,
                            onItemsClick = {
                                cancelledList.addAll(it)
                            },
                        )
                    }
                }

                // The suggestion row is shown only when scrollToBottom is true. It is capped at
                // the scaffold's maximum width. footerHeight is handed over as textFieldHeight,
                // and the overlay below reads the same holder.
                if (uiState is AiChatUiState.Main) {
                    SuggestInput(
                        suggests = uiState.inputSuggest,
                        visible = scrollToBottom,
                        modifier = Modifier.widthIn(max = MaxWidthScaffold.maxWidth),
                        onSuggest = onInput,
                        textFieldHeight = footerHeight,
                    )
                }
            }

            // The safe cast falls back to false, so any state other than Main never shows the
            // guide.
            val isFooterGuideVisible = (uiState as? AiChatUiState.Main)?.showFooterGuide ?: false
            // The overlay is composed after the Column inside the same Box, so it draws on top of
            // the chat. It is placed using footerHeight.intValue, which stays 0 until that holder
            // is written. A tap reports false to onFooterGuideDismiss.
            if (scrollToBottom && isFooterGuideVisible) {
                AiChatFooterGuideOverlay(
                    (uiState as AiChatUiState.Main).footerGuideText,
                    footerHeight.intValue,
                    onTap = { onFooterGuideDismiss(false) },
                )
            }

            // The sheet kind is picked by type. Each list keeps only the items of one subtype, and
            // the when below compares those counts with the full size.
            if (cancelledList.isNotEmpty()) {
                val citations = cancelledList.mapNotNull { it as? PontaAiChatItem.Citation }
                val keywords = cancelledList.mapNotNull { it as? PontaAiChatItem.SearchKeyword }
                val otherOptions = cancelledList.mapNotNull { it as? PontaAiChatItem.OtherOption }
                // Clearing the list makes cancelledList.isNotEmpty() false on the next
                // composition, so the sheet leaves composition. Reopening it runs the
                // LaunchedEffect again.
                val onDismiss: () -> Unit = { cancelledList.clear() }
                // A branch matches only when every item is of that one subtype. Example: three
                // citations give size 3 and citations.size 3, so the citation sheet opens. Two
                // citations and one keyword give size 3 against counts 2, 1 and 0, so the list
                // matches no branch and no sheet is shown.
                when (cancelledList.size) {
                    citations.size -> {
                        val title = stringResource(R.string.ai_chat_citation)
                        // Keyed on Unit inside the branch, so onLinkClick gets the title once each
                        // time this sheet enters composition, not on every recomposition.
                        LaunchedEffect(Unit) {
                            onLinkClick.invoke(title)
                        }
                        // Citations are stacked with no gap. The keyword and other-option sheets
                        // below use 8dp and 12dp spacing. Choosing an item goes to onSelect, the
                        // same callback the chat body uses.
                        AiChatAnyModalBottomSheet(
                            text = title,
                            items = citations,
                            verticalArrangement = Arrangement.spacedBy(0.dp),
                            onClickItem = onSelect,
                            onClose = onDismiss,
                            itemContent = AiChatComposeLambda1,
                        )
                    }
                    keywords.size -> {
                        val title = stringResource(R.string.ai_chat_search_keyword)
                        LaunchedEffect(Unit) {
                            onLinkClick.invoke(title)
                        }
                        AiChatAnyModalBottomSheet(
                            text = title,
                            items = keywords,
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            onClickItem = onSelect,
                            onClose = onDismiss,
                            itemContent = AiChatComposeLambda2,
                        )
                    }
                    // Other-option sheet. Like the two branches above, it reports its title once
                    // through onLinkClick and closes by clearing the list.
                    otherOptions.size -> {
                        val title = stringResource(R.string.ai_chat_other_bottom_sheet_title)
                        LaunchedEffect(Unit) {
                            onLinkClick.invoke(title)
                        }
                        AiChatAnyModalBottomSheet(
                            text = title,
                            items = otherOptions,
                            verticalArrangement = Arrangement.spacedBy(12.dp),
                            onClickItem = onSelect,
                            onClose = onDismiss,
                            itemContent = AiChatComposeLambda3,
                        )
                    }
                    else -> {}
                }
            }

            // The error dialog sits above all other content. Its type is reported once when the
            // Error state first composes, and it closes through onBack.
            if (uiState is AiChatUiState.Error) {
                LaunchedEffect(Unit) {
                    onDialogType.invoke(AiChatUiState.DialogType.ERROR)
                }
                AiChatDialog(onBack)
            }
            // onAgree passes the state's policy content and onDisagree passes null, so the caller
            // tells the two answers apart by nullness. uiState is a parameter, so the smart cast
            // also holds inside these lambdas.
            if (uiState is AiChatUiState.PrivacyPolicy) {
                LaunchedEffect(Unit) {
                    onDialogType.invoke(AiChatUiState.DialogType.AGREEMENT)
                }
                AiChatPrivacyPolicyDialog(
                    uiState.imageUrl,
                    uiState.policyContent,
                    onAgree = { onPolicyClick(uiState.policyContent) },
                    onDisagree = { onPolicyClick(null) },
                )
            }
        }
    }
}

/**
 * Maps each view type to its shape, colour, border, haze and click setup, then wraps content in a
 * Box with that modifier. enabled changes colours only for option, free-input and send types. It disables clicks only where it is forwarded to aiChatModifier; elsewhere the
 * default true leaves the item clickable whenever onClick is set.
 */
@Composable
fun AiChatSurface(
    type: AiChatViewType,
    modifier: Modifier = Modifier,
    hazeState: HazeState? = HazeState(false),
    enabled: Boolean = true,
    contentAlignment: Alignment = Alignment.TopStart,
    onClick: (() -> Unit)? = null,
    content: @Composable BoxScope.() -> Unit,
) {
    // Used as an expression, this when must cover every AiChatViewType. In each branch
    // aiChatModifier comes before padding, so background, clip and click area include the padding
    // and the padding only insets the content.
    val containerModifier = when (type) {
        // Corner order is topStart, topEnd, bottomEnd, bottomStart, so the 4dp corner marks the
        // top-start side. UserMessage puts it on top-end instead. animateContentSize sits before
        // padding, so growing text animates the whole bubble.
        AiChatViewType.PontaMessage -> modifier.aiChatModifier(
            color = SmartpassTheme.colors.background.level2,
            shape = RoundedCornerShape(
                CornerSize(4.dp),
                CornerSize(16.dp),
                CornerSize(16.dp),
                CornerSize(16.dp),
            ),
            stroke = null,
            hazeState = hazeState,
            onClick = onClick,
            isPontaMessageSelectable = enabled,
        )
            .animateContentSize()
            .padding(horizontal = 16.dp, vertical = 12.dp)
        // Haze and click are always null here, whatever the caller passes, so an option group is
        // never clickable itself.
        AiChatViewType.PontaOptionGroup -> modifier.aiChatModifier(
            color = SmartpassTheme.colors.surface.basicAlphaPrimary,
            shape = RoundedCornerShape(16.dp),
            stroke = null,
            hazeState = null,
            onClick = null,
        )
            .padding(16.dp)
        // RoundedCornerShape(50) means 50 percent corners, which gives a pill at any height. The
        // 44dp minimum is set before the padding, so it includes the 8dp top and bottom padding
        // and leaves a 28dp minimum for content.
        AiChatViewType.PontaOption -> modifier.aiChatModifier(
            color = if (enabled) {
                SmartpassTheme.colors.background.level2
            } else {
                SmartpassTheme.colors.surface.statusDisabled
            },
            shape = RoundedCornerShape(50),
            stroke = if (enabled) {
                BorderStroke(2.dp, SmartpassTheme.colors.border.accentPrimary)
            } else {
                BorderStroke(2.dp, SmartpassTheme.colors.border.basicSecondary)
            },
            hazeState = hazeState,
            onClick = onClick,
            isPontaMessageSelectable = enabled,
        )
            .heightIn(min = 44.dp)
            .padding(horizontal = 16.dp, vertical = 8.dp)
        // Styled the same as PontaOption: same colours, border, pill shape, minimum height and
        // padding, all switched by enabled.
        AiChatViewType.PontaOptionFreeInput -> modifier.aiChatModifier(
            color = if (enabled) {
                SmartpassTheme.colors.background.level2
            } else {
                SmartpassTheme.colors.surface.statusDisabled
            },
            shape = RoundedCornerShape(50),
            stroke = if (enabled) {
                BorderStroke(2.dp, SmartpassTheme.colors.border.accentPrimary)
            } else {
                BorderStroke(2.dp, SmartpassTheme.colors.border.basicSecondary)
            },
            hazeState = hazeState,
            onClick = onClick,
            isPontaMessageSelectable = enabled,
        )
            .heightIn(min = 44.dp)
            .padding(horizontal = 16.dp, vertical = 8.dp)
        // No padding, so the content fills the rounded shape right to its clipped edges.
        AiChatViewType.PontaShelfItem -> modifier.aiChatModifier(
            color = SmartpassTheme.colors.background.level2,
            shape = RoundedCornerShape(16.dp),
            stroke = null,
            hazeState = hazeState,
            onClick = onClick,
        )
        AiChatViewType.PontaThinking -> modifier.aiChatModifier(
            color = SmartpassTheme.colors.background.level2,
            shape = RoundedCornerShape(50),
            stroke = null,
            hazeState = hazeState,
            onClick = null,
        )
            .padding(horizontal = 8.dp, vertical = 4.dp)
        AiChatViewType.PontaCitation -> modifier.aiChatModifier(
            color = SmartpassTheme.colors.background.level1,
            shape = RoundedCornerShape(50),
            stroke = null,
            hazeState = hazeState,
            onClick = onClick,
        )
            .padding(horizontal = 16.dp, vertical = 8.dp)
        // A fixed 50dp radius rather than a percentage. Items shorter than 100dp still end up
        // fully rounded, because corner sizes are clamped to half the shortest side.
        AiChatViewType.PontaSearchKeyword -> modifier.aiChatModifier(
            color = Color.Transparent,
            shape = RoundedCornerShape(50.dp),
            stroke = BorderStroke(1.dp, SmartpassTheme.colors.border.basicPrimary),
            hazeState = hazeState,
            onClick = onClick,
        )
            .padding(horizontal = 16.dp, vertical = 4.dp)
        AiChatViewType.ModalSearchKeywordItem -> modifier.aiChatModifier(
            color = SmartpassTheme.colors.background.level1,
            shape = RoundedCornerShape(50),
            stroke = null,
            hazeState = hazeState,
            onClick = onClick,
        )
            .padding(horizontal = 12.dp, vertical = 8.dp)
        AiChatViewType.UserMessage -> modifier.aiChatModifier(
            color = SmartpassTheme.colors.surface.accentSecondary,
            shape = RoundedCornerShape(
                CornerSize(16.dp),
                CornerSize(4.dp),
                CornerSize(16.dp),
                CornerSize(16.dp),
            ),
            stroke = null,
            hazeState = hazeState,
            onClick = null,
        )
            .padding(horizontal = 16.dp, vertical = 12.dp)
        // Haze is dropped and there is no padding, so the text field inside sets its own insets
        // within the 24dp rounded shape.
        AiChatViewType.TextInput -> modifier.aiChatModifier(
            color = SmartpassTheme.colors.background.level1,
            shape = RoundedCornerShape(24.dp),
            stroke = null,
            hazeState = null,
            onClick = onClick,
        )
        AiChatViewType.InputSuggest -> modifier.aiChatModifier(
            color = SmartpassTheme.colors.background.level1,
            shape = RoundedCornerShape(8.dp),
            stroke = BorderStroke(1.dp, SmartpassTheme.colors.border.basicTertiary),
            hazeState = null,
            onClick = onClick,
        )
            .padding(horizontal = 12.dp, vertical = 8.dp)
        // CircleShape is itself a RoundedCornerShape, which is why it fits aiChatModifier's shape
        // parameter. enabled sets both the colour and whether clicks are accepted.
        AiChatViewType.SendButton -> modifier.aiChatModifier(
            color = if (enabled) {
                SmartpassTheme.colors.surface.accentPrimary
            } else {
                SmartpassTheme.colors.surface.statusDisabled
            },
            shape = CircleShape,
            stroke = null,
            hazeState = null,
            onClick = onClick,
            isPontaMessageSelectable = enabled,
        )
            .padding(12.dp)
        // The two favicon types get clicks but not enabled, so they stay clickable whenever
        // onClick is set. Only the outlined one has a border.
        AiChatViewType.FaviconCircle -> modifier.aiChatModifier(
            color = Color.Unspecified,
            shape = CircleShape,
            stroke = BorderStroke(2.dp, SmartpassTheme.colors.border.basicSecondary),
            hazeState = null,
            onClick = onClick,
        )
        AiChatViewType.FaviconCircleFilled -> modifier.aiChatModifier(
            color = SmartpassTheme.colors.background.level1,
            shape = CircleShape,
            stroke = null,
            hazeState = null,
            onClick = onClick,
        )
        // The 400dp cap is set before the padding, so it includes the 16dp side padding. The
        // privacy policy dialog below has the same cap but no padding.
        AiChatViewType.ErrorDialog -> modifier.aiChatModifier(
            color = SmartpassTheme.colors.surface.basicPrimary,
            shape = RoundedCornerShape(20.dp),
            stroke = null,
            hazeState = null,
            onClick = null,
        )
            .widthIn(max = 400.dp)
            .padding(horizontal = 16.dp, vertical = 24.dp)
        AiChatViewType.PrivacyPolicyDialog -> modifier.aiChatModifier(
            color = SmartpassTheme.colors.surface.basicPrimary,
            shape = RoundedCornerShape(20.dp),
            stroke = null,
            hazeState = null,
            onClick = null,
        )
            .widthIn(max = 400.dp)
        // Styled like an enabled PontaOption without its minimum height, and it does not take the
        // enabled flag.
        AiChatViewType.ModalOtherOptionItem -> modifier.aiChatModifier(
            color = SmartpassTheme.colors.background.level2,
            shape = RoundedCornerShape(50),
            stroke = BorderStroke(2.dp, SmartpassTheme.colors.border.accentPrimary),
            hazeState = hazeState,
            onClick = onClick,
        )
            .padding(horizontal = 16.dp, vertical = 8.dp)
    }
    // contentAlignment places the content inside the styled box. TopStart is the default.
    Box(modifier = containerModifier, contentAlignment = contentAlignment) {
        content()
    }
}

/**
 * Builds the modifier in this order: border, background, clip, haze, click. Each step applies to
 * the modifier returned by the step before. A null stroke, hazeState or onClick skips that step.
 */
@Composable
fun Modifier.aiChatModifier(
    color: Color,
    shape: RoundedCornerShape,
    stroke: BorderStroke? = null,
    hazeState: HazeState? = null,
    onClick: (() -> Unit)? = null,
    isPontaMessageSelectable: Boolean = true,
): Modifier {
    val withBorder = stroke?.let { border(it, shape) } ?: this
    // Clipping after the background confines everything added later, such as the haze and the
    // click ripple, to the same shape.
    val withBackground = withBorder.background(color, shape).clip(shape)
    val withHaze =
        hazeState?.let {
            // The style uses an opaque copy of the colour as its background and the colour itself
            // as the tint, with a 6dp blur. Example: a colour at alpha 0.5 gives a background at
            // alpha 1 and a tint at alpha 0.5. AiChatSurface's default HazeState is non-null, so
            // types that forward it get this step unless the caller passes null.
            withBackground.hazeChild(it, HazeStyle(color.copy(alpha = 1f), HazeTint(color), 6.dp))
        } ?: withBackground
    // With no onClick, no click handling is added. Otherwise the click is wrapped with sound, and
    // isPontaMessageSelectable decides whether it fires.
    return onClick?.let {
        withHaze.clickableWithSound(onClick = { it() }, enabled = isPontaMessageSelectable)
    } ?: withHaze
}
