/*
 * Renders the repair-support entry questionnaire in Compose as a list of questions, each with a
 * title, a row of answer buttons that scrolls sideways, and an optional note. renderQuestionList
 * walks the QuestionType enum in declaration order. It reads the selected answers and visibility
 * flags from RepairSupportEntryUiState and passes each question to the title, options and note
 * renderers in that order. Nothing here stores state: clicks go to AnswerClickAction and
 * RepairSupportLinkListener objects that carry the nullable view model, so the screen shows
 * whatever uiState the caller supplies on the next recomposition.
 */
package com.lanretix.smartpass.ui.repairsupport

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.Button
import com.lanretix.smartpass.ui.component.ButtonSize
import com.lanretix.smartpass.ui.component.ButtonStyle
import com.lanretix.smartpass.ui.component.SmartpassAnnotatedText
import com.lanretix.smartpass.ui.component.SmartpassText

/**
 * Draws one answer as a medium Button whose look shows whether it is selected. A selected answer
 * uses the filled style. Any other answer gets a transparent, outlined style with a 1 dp secondary
 * border. secondaryText and supportText are passed through unchanged, so a null value is left to
 * Button to handle.
 */
@Composable
internal fun renderAnswerButton(
    modifier: Modifier,
    text: String,
    secondaryText: String?,
    supportText: String?,
    selected: Boolean,
    onClick: AnswerClickAction
) {
    val style = if (selected) {
        ButtonStyle.Filled
    } else {
        ButtonStyle.CustomStyle(
            containerColor = Color.Transparent,
            contentColor = SmartpassTheme.contentColors.primary,
            disabledContainerColor = Color.Transparent,
            disabledContentColor = SmartpassTheme.color.text.secondary,
            borderWidth = 1.dp,
            borderColor = SmartpassTheme.color.border.secondary,
            disabledBorderColor = SmartpassTheme.color.border.secondary
        )
    }

    Button(
        modifier = modifier,
        text = text,
        secondaryText = secondaryText,
        supportText = supportText,
        onClick = onClick,
        style = style,
        size = ButtonSize.Medium
    )
}

/**
 * Maps each question type to its title string and draws it with 16 dp of horizontal padding. The
 * when is exhaustive over the enum, so a new QuestionType will not compile until it has a title
 * here.
 */
@Composable
internal fun renderQuestionTitle(questionType: RepairSupportEntryViewModel.QuestionType) {
    val title = stringResource(
        when (questionType) {
            RepairSupportEntryViewModel.QuestionType.PurchaseStore -> R.string.repair_support_entry_question_purchase_store_title
            RepairSupportEntryViewModel.QuestionType.FailureLossSupport -> R.string.repair_support_entry_question_failure_loss_support_title
            RepairSupportEntryViewModel.QuestionType.Career -> R.string.repair_support_entry_question_career_title
            RepairSupportEntryViewModel.QuestionType.When -> R.string.repair_support_entry_question_when_title
        }
    )
    SmartpassText(
        modifier = Modifier.padding(horizontal = 16.dp),
        text = title,
        style = SmartpassTheme.typography.title,
        color = SmartpassTheme.color.text.primary
    )
}

@Composable
internal fun renderQuestionNote(
    questionType: RepairSupportEntryViewModel.QuestionType,
    model: RepairSupportEntryViewModel?,
    admissionDate: String?
) {
    // Read during composition, because a composition local cannot be read from inside a click
    // listener. The same View is handed to every link listener below.
    val view = LocalView.current

    when (questionType) {
        // The purchase-store question has no note, so nothing is emitted.
        RepairSupportEntryViewModel.QuestionType.PurchaseStore -> {}

        RepairSupportEntryViewModel.QuestionType.FailureLossSupport -> {
            val note1 = stringResource(R.string.repair_support_entry_answer_support_note_1)
            val note2 = stringResource(R.string.repair_support_entry_answer_support_note_2)
            // Only note1 becomes a clickable link, drawn in the link colour and underlined; note2
            // follows as plain text in the same paragraph. The listener gets index 0 here and 1 in
            // the When branch, so the two links can be told apart.
            val annotatedString = buildAnnotatedString {
                withLink(
                    LinkAnnotation.Clickable(
                        tag = "note1_1",
                        styles = TextLinkStyles(
                            style = SpanStyle(
                                color = SmartpassTheme.contentColors.link,

                                textDecoration = TextDecoration.Underline,
                            )
                        ),
                        linkInteractionListener = RepairSupportLinkListener(
                            view,
                            model,
                            0
                        )
                    )
                ) {
                    append(note1)
                }
                append(note2)
            }
            SmartpassAnnotatedText(
                text = annotatedString,
                color = SmartpassTheme.color.text.secondary,
                style = SmartpassTheme.typography.body,
                modifier = Modifier.padding(horizontal = 16.dp)
            )
        }

        RepairSupportEntryViewModel.QuestionType.Career -> {
            val note = stringResource(R.string.repair_support_entry_answer_career_note)
            SmartpassText(
                text = note,
                style = SmartpassTheme.typography.body,
                color = SmartpassTheme.color.text.secondary,
                modifier = Modifier.padding(horizontal = 16.dp)
            )
        }

        RepairSupportEntryViewModel.QuestionType.When -> {
            val note2_1 = stringResource(R.string.repair_support_entry_answer_when_note2_1)
            val note2_2 = stringResource(R.string.repair_support_entry_answer_when_note2_2)
            Column(
                modifier = Modifier.padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The first line appears only when an admission date is known, with the date
                // filled into the format string. With a null date the column starts directly with
                // the linked note.
                if (admissionDate != null) {
                    SmartpassText(
                        text = stringResource(
                            R.string.repair_support_entry_answer_when_note1,
                            admissionDate
                        ),
                        style = SmartpassTheme.typography.body,
                        color = SmartpassTheme.color.text.secondary
                    )
                }
                val annotatedString = buildAnnotatedString {
                    withLink(
                        LinkAnnotation.Clickable(
                            tag = "note2_1",
                            styles = TextLinkStyles(
                                style = SpanStyle(
                                    color = SmartpassTheme.contentColors.link,
                                    textDecoration = TextDecoration.Underline,
                                )
                            ),
                            linkInteractionListener = RepairSupportLinkListener(
                                view,
                                model,
                                1
                            )
                        )
                    ) {
                        append(note2_1)
                    }
                    append(note2_2)
                }
                SmartpassAnnotatedText(
                    text = annotatedString,
                    color = SmartpassTheme.color.text.secondary,
                    style = SmartpassTheme.typography.body
                )
            }
        }
    }


}

@Composable
internal fun renderAnswerOptions(
    questionType: RepairSupportEntryViewModel.QuestionType,
    model: RepairSupportEntryViewModel?,
    id: RepairSupportEntryViewModel.AnswerId?
) {
    val scrollState = rememberScrollState()
    // IntrinsicSize.Max on the row, together with fillMaxHeight on each button, makes every button
    // as tall as the tallest one. For example, a button with support text stretches its one-line
    // neighbours to the same height. horizontalScroll lets a long row slide sideways instead of
    // wrapping.
    Row(
        modifier = Modifier
            .height(IntrinsicSize.Max)
            .horizontalScroll(scrollState),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each end gets this 8 dp spacer plus the 8 dp arrangement gap, which is a 16 dp inset.
        // That lines the first button up with the 16 dp padding of the title and note, while the
        // row itself has no padding and can scroll edge to edge.
        Spacer(Modifier.width(8.dp))
        // Buttons follow the order returned by getAnswer(). A button is marked selected when its
        // answerId equals the id passed in.
        questionType.getAnswer().forEach { answer ->
            renderAnswerButton(
                modifier = Modifier.fillMaxHeight(),
                text = stringResource(answer.textId),
                secondaryText = answer.secondaryTextId?.let { stringResource(it) },
                supportText = answer.supportTextId?.let { stringResource(it) },
                selected = answer.answerId == id,
                onClick = AnswerClickAction(
                    model,
                    questionType,
                    answer,
                    0
                )
            )
        }
        Spacer(Modifier.width(8.dp))
    }
}

@Composable
internal fun renderQuestionList(
    model: RepairSupportEntryViewModel?,
    uiState: RepairSupportEntryUiState
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // PurchaseStore is always shown. Every other question is skipped whole, through
        // return@forEach, which works like continue, when its show flag in uiState is false. For
        // example, if only showQuestionCareer is true, the list shows just the purchase-store and
        // career questions.
        RepairSupportEntryViewModel.QuestionType.entries.forEach { questionType ->
            val answerId = when (questionType) {
                RepairSupportEntryViewModel.QuestionType.PurchaseStore -> uiState.answerPurchaseStore
                RepairSupportEntryViewModel.QuestionType.FailureLossSupport -> if (uiState.showQuestionFailureLossSupport) uiState.answerFailureLossSupport else return@forEach

                RepairSupportEntryViewModel.QuestionType.Career -> if (uiState.showQuestionCareer) uiState.answerCareer else return@forEach
                RepairSupportEntryViewModel.QuestionType.When -> if (uiState.showQuestionWhen) uiState.answerWhen else return@forEach
            }
            // Inside a question, the title, options and note sit 8 dp apart, while the outer
            // column keeps 24 dp between whole questions.
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                renderQuestionTitle(questionType)
                renderAnswerOptions(questionType, model, answerId)
                // Every note receives admissionDate, but only the When note uses it.
                renderQuestionNote(questionType, model, uiState.admissionDate)
            }
        }
    }
}
