/*
 * Builds the chat footer: an animated panel with an optional row of suggestion chips above a text
 * field and a send button. SuggestInput holds the typed text in saveable state and passes it down
 * to KeyboardInput, which edits it and clears it after sending. It also reports its measured
 * height through a caller-supplied MutableIntState. Chip taps and keyboard sends both reach the
 * same onSuggest callback as AiChatItem.InputData: a chip passes its own InputSuggestData, and the
 * text field wraps its text in InputKeyboardData. A sample Main state for previews is also defined
 * here.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.data.AiChatItem
import com.lanretix.smartpass.ui.ai.data.AiChatUiState
import com.lanretix.smartpass.ui.ai.data.PontaAiChatItem
import com.lanretix.smartpass.ui.ai.data.UserAiChatItem
import com.lanretix.smartpass.ui.component.AppTextFieldColors
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.SimpleTextField

/**
 * Sample state for previews. The logs are written oldest first and then reversed, so the TimeStamp
 * comes first and the opening message comes last. The repeat(5) call makes a user message five
 * times as long as the phrase.
 */
internal val footerPreviewUiState: AiChatUiState.Main = AiChatUiState.Main(
    footerGuideText = "ここから自由に質問してみよう♪",
    showFooterGuide = false,
    logs = listOf<AiChatItem>(
        PontaAiChatItem.Message(
            text = AiChatItem.AnimMessageData(
                srcText = "3問目！\nスマホについて一番対策したいことは何ですか？",
                animTextLength = null
            ),
            isFirst = true
        ),
        PontaAiChatItem.Options(
            items = listOf(
                PontaAiChatItem.SimpleOptionItem("スマホが故障した時の補償", 0, "TEST"),
                PontaAiChatItem.SimpleOptionItem("迷惑電話・SMSのブロック", 1, "TEST"),
                PontaAiChatItem.SimpleOptionItem("写真などのデータの消失防止", 2, "TEST"),
                PontaAiChatItem.InputOptionItem("質問を入力する", 3, "TEST"),
            )
        ),
        UserAiChatItem.Message("スマホが故障した時の補償".repeat(5)),
        PontaAiChatItem.Message(
            text = AiChatItem.AnimMessageData(
                srcText = "教えてくれてありがとうございます！\nあなたにおすすめの特典を探してきますね",
                animTextLength = null
            ),
            isFirst = true
        ),
        PontaAiChatItem.Message(
            text = AiChatItem.AnimMessageData(
                srcText = "Pontaパスで使えるローソンのクーポンを探してきました！",
                animTextLength = null
            ),
            isFirst = false
        ),
        PontaAiChatItem.Shelf(
            items = listOf(
                PontaAiChatItem.ShelfItem(
                    text = "【ウィークリーローソン】コースを選んでクーポンを貰おう",
                    index = 0,
                    imageUrl = ImageUrl("", ""),
                    url = "",
                    respondent = "respondent",
                    id = "id",
                ),
                PontaAiChatItem.ShelfItem(
                    text = "menuで毎週使える700円割引クーポン",
                    index = 1,
                    imageUrl = ImageUrl("", ""),
                    url = "",
                    respondent = "respondent",
                    id = "id",
                )
            )
        ),
        PontaAiChatItem.Message(
            text = AiChatItem.AnimMessageData(
                srcText = "さらに聞きたいことがあったらチャット入力欄から質問してくださいね！",
                animTextLength = null
            ),
            isFirst = false
        ),
        PontaAiChatItem.TimeStamp(0),
    ).reversed(),
    inputSuggest = listOf(
        AiChatItem.InputSuggestData("他のクーポンを見る", 0),
        AiChatItem.InputSuggestData("近くのローソンを探す", 1),
        AiChatItem.InputSuggestData("使い方を教えて", 2)
    ),
)

/**
 * The opt-in is required for WindowInsets.isImeVisible. The default textFieldHeight is a new
 * unremembered state on each call, so only a state passed in by the caller can observe the
 * reported height.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SuggestInput(
    suggests: List<AiChatItem.InputSuggestData>,
    visible: Boolean,
    modifier: Modifier = Modifier,
    onSuggest: (AiChatItem.InputData) -> Unit = {},
    textFieldHeight: MutableIntState = mutableIntStateOf(0),
) {
    // The state is created outside AnimatedVisibility, so a draft survives when the panel hides
    // and shows again. rememberSaveable also keeps it across activity recreation.
    val textState = rememberSaveable { mutableStateOf("") }
    // This can be null. KeyboardInput then sends without hiding anything.
    val controller = LocalSoftwareKeyboardController.current

    // When visible becomes false, the panel shrinks vertically, and its content leaves composition
    // once the exit animation ends.
    AnimatedVisibility(
        visible = visible,
        enter = expandVertically(),
        exit = shrinkVertically(),
    ) {
        Column(
            // Report the footer height to the caller.
            modifier = modifier.fillMaxWidth().onGloballyPositioned {
                // The value is in pixels and covers the whole column, including the chip row. It
                // updates on every layout pass, so the reported height drops when the chips
                // disappear, for example when the keyboard opens.
                textFieldHeight.intValue = it.size.height
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Chips are hidden while the keyboard is up and come back once it closes, as long as
            // there are suggestions to show.
            val suggestShow = suggests.isNotEmpty() && !WindowInsets.isImeVisible

            // Typing any character also hides the chips. send() clears the text afterwards, so the
            // chips can return after each message.
            if (suggestShow && textState.value.isEmpty()) {
                SuggestList(suggests, onSuggest)
            }

            // The same onSuggest callback receives InputKeyboardData from here and
            // InputSuggestData from the chips.
            KeyboardInput(
                state = textState,
                controller = controller,
                onSend = onSuggest
            )
        }
    }
}


/**
 * The caller owns the text: the field writes every edit into state, and send() resets it to an
 * empty string after emitting.
 */
@Composable
fun KeyboardInput(
    modifier: Modifier = Modifier,
    state: MutableState<String>,
    controller: SoftwareKeyboardController? = null,
    onSend: (AiChatItem.InputData) -> Unit = {},
) {
    // Hides the keyboard before emitting. Typed text is sent as is, without trimming.
    val send: () -> Unit = {
        controller?.hide()
        onSend(AiChatItem.InputKeyboardData(state.value))
        state.value = ""
    }

    // Bottom alignment keeps the send button level with the last line as the field grows to
    // several lines.
    Row(
        modifier = Modifier.fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.Bottom,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // weight(1f) gives the field all the row width left after the 48dp button, the 8dp gap and
        // the 16dp side paddings.
        AiChatSurface(AiChatViewType.TextInput, modifier = Modifier.weight(1f)) {
            // heightIn caps the field at 36dp times 6, which is 216dp.
            SimpleTextField(
                state.value,
                {
                    // Each keystroke recomposes the field. This toggles the send button's enabled
                    // flag and, in SuggestInput, whether the chips show.
                    state.value = it
                },
                modifier = Modifier.fillMaxWidth()
                    .heightIn(max = 36.dp * 6),
                placeholder = {
                    SmartpassText(text = stringResource(R.string.ai_chat_input_placeholder))
                },
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Send
                ),
                keyboardActions = KeyboardActions(onAny = { if (state.value.isNotEmpty()) send() }),
                colors = AppTextFieldColors.AiChat,
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp)
            )
        }

        // This button and the keyboard action above both check for non-empty text. The keyboard
        // action uses onAny, so any IME action calls send() when text is present.
        AiChatSurface(
            AiChatViewType.SendButton,
            modifier = Modifier.size(48.dp),
            enabled = state.value.isNotEmpty(),
            onClick = {
                send()
            },
        ) {
            Icon(imageVector = Icons.AutoMirrored.Filled.Send, contentDescription = null)
        }
    }
}

/**
 * Shows a fixed caption followed by a horizontally scrolling row of suggestion chips. Tapping a
 * chip passes the whole InputSuggestData item, not just its text.
 */
@Composable
fun SuggestList(
    list: List<AiChatItem.InputSuggestData>,
    onSuggest: (AiChatItem.InputSuggestData) -> Unit = {},
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The caption takes its natural width, and the LazyRow gets whatever space is left.
        SmartpassText(
            text = stringResource(R.string.ai_chat_suggest),
            modifier = Modifier.padding(start = 12.dp, end = 8.dp),
            color = SmartpassTheme.color.text().secondary,
            style = SmartpassTheme.typography.caption
        )

        // If the chips are wider than the remaining space, the row scrolls horizontally instead of
        // wrapping. The 8dp content padding insets the first and last chip.
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // SuggestInput's onSuggest accepts InputData, and InputSuggestData is passed to it
            // directly here.
            items(list) { item ->
                SuggestInputItem(
                    value = item.text,
                    onClick = {
                        onSuggest(item)
                    }
                )
            }
        }
    }
}

/**
 * A single tappable chip showing the suggestion text. The modifier and onClick go straight to the
 * InputSuggest surface.
 */
@Composable
fun SuggestInputItem(
    value: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    AiChatSurface(
        AiChatViewType.InputSuggest, modifier = modifier,
        onClick = onClick,
    ) {
        SmartpassText(
            value,
            color = SmartpassTheme.color.text().primary,
            style = SmartpassTheme.typography.bodyS
        )
    }
}
