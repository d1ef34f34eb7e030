/*
 * Shows license text in a scrollable scaffold with a back button and turns web URLs inside the
 * text into tappable links. Platform Linkify finds the URLs on a SpannableString copy of the text.
 * Their span offsets are then copied as link annotations onto a Compose AnnotatedString that holds
 * the same characters. A tap on a link plays the click sound on the hosting view and then hands
 * the URL to the caller.
 */
package com.lanretix.smartpass.ui.license

import android.text.SpannableString
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.SoundEffectConstants
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.BackButton
import com.lanretix.smartpass.ui.component.SmartpassAnnotatedText
import com.lanretix.smartpass.ui.component.TopAppBar
import com.lanretix.smartpass.ui.component.maxWidthScaffold

/**
 * ライセンス画面.
 *
 * ライセンス文言に含まれる URL を判別してリンク表示する。
 *
 * @param title トップアプリケーションバーに表示するタイトル
 * @param description 本文のライセンス文言（URL を含む場合はリンクとして表示）
 * @param onBack 「戻る」ボタン押下時のアクション。
 * @param onLinkClick リンク押下時のアクション。引数は URL
 */
@Composable
fun LicenseScreen(
    title: String,
    description: String,
    onBack: () -> Unit = { },
    onLinkClick: (String) -> Unit = { },
) {
    // Inside the body the scroll modifier comes before both paddings, so the scaffold inset and
    // the 16 dp margin scroll together with the text.
    maxWidthScaffold(
        topBar = {
            TopAppBar(
                title = title,
                navigationIcon = { BackButton(onClick = onBack) }
            )
        },
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(innerPadding)
                .padding(16.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // Hosting Android view, used only by the link listener to play the system click sound.
            val context = LocalView.current
            val linkColor = SmartpassTheme.colors.text.link
            // One underlined, link-coloured style is shared by every detected link.
            val linkStyles = TextLinkStyles(
                style = SpanStyle(
                    color = linkColor,
                    textDecoration = TextDecoration.Underline,
                )
            )

            // Invoked by the rendered text whenever any of its link annotations is tapped.
            val linkListener = LinkInteractionListener { link ->
                context.playSoundEffect(SoundEffectConstants.CLICK)
                // The cast holds because only LinkAnnotation.Url annotations are added below; any
                // other annotation type would throw ClassCastException here.
                onLinkClick((link as LinkAnnotation.Url).url)
            }
            // The annotated string is rebuilt only when the description, link style or listener
            // key changes.
            val annotatedText = remember(description, linkStyles, linkListener) {
                buildAnnotatedString {
                    append(description)
                    // Both the span copy and the builder hold identical characters, so Linkify
                    // offsets map directly onto the AnnotatedString.
                    val urlAnnotatedDescription = SpannableString(description)
                    // Web URL を検出して URLSpan を付与する
                    Linkify.addLinks(urlAnnotatedDescription, Linkify.WEB_URLS)
                    // Text with no URLs gives an empty array, and the text is then shown with no
                    // links.
                    val spans = urlAnnotatedDescription.getSpans(
                        0,
                        urlAnnotatedDescription.length,
                        URLSpan::class.java,
                    )
                    for (span in spans) {
                        val url = span.url
                        // Only the visible characters are marked. In the sample text each block
                        // starts with 10 lines of 12 characters, so its first URL covers offsets
                        // 120 to 138.
                        addLink(
                            LinkAnnotation.Url(
                                url = url,
                                styles = linkStyles,
                                linkInteractionListener = linkListener,
                            ),
                            start = urlAnnotatedDescription.getSpanStart(span),
                            end = urlAnnotatedDescription.getSpanEnd(span),
                        )
                    }
                }
            }

            // Body typography and primary colour apply to the whole text, and the link style is
            // drawn on top for linked ranges.
            SmartpassAnnotatedText(
                text = annotatedText,
                modifier = Modifier.fillMaxSize(),
                style = SmartpassTheme.typography.body,
                color = SmartpassTheme.color.text.primary,
            )
        }
    }
}
