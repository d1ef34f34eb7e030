/*
 * Holds ready-made composable lambdas that draw the home screen's pieces with fixed sample data,
 * grouped into one nested object per component. Five of the eight groups pair a content lambda
 * with a wrapper lambda that passes that same instance to surfaceNoClick, so the component is
 * drawn on a surface. Every callback handed to a component is an empty lambda, so these previews
 * show a state but nothing here reacts to input. The three global navigation groups feed one
 * identical two-row, twelve-item sample state to three different navigation composables so their
 * layouts can be compared.
 */
package com.lanretix.smartpass.ui.home

import android.graphics.Color
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.activity.ActivityCallback
import com.lanretix.smartpass.core.model.ColorCode
import com.lanretix.smartpass.core.model.GlobalNavigationBubble
import com.lanretix.smartpass.core.model.GlobalNavigationItem
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.backgroundColors
import com.lanretix.smartpass.ui.ai.containerColors
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.painterIcon
import com.lanretix.smartpass.ui.component.surfaceNoClick

/**
 * Outer holder with no members of its own. Each nested object is a separate singleton whose
 * properties are initialized when that object is first accessed. Touching one group therefore
 * creates only that group's lambdas and not those of the others. Within a group, property
 * initializers run top to bottom, which is why every wrapper lambda sits below the lambda it
 * wraps.
 */
object ComposableSingletons {

    /**
     * Preview content for the home frame scaffold.
     */
    object HomeFrameScaffoldKt {

        /**
         * Shows the history drawable through painterIcon without a tint argument, so the icon
         * keeps whatever tint painterIcon uses by default. The null contentDescription marks the
         * icon as decorative for accessibility services. painterResource may only be called during
         * composition, so the resource lookup has to stay inside the lambda body rather than move
         * into the property initializer.
         */
        val historyIconLambda = @Composable {
            painterIcon(
                painter = painterResource(id = R.drawable.ic_history),
                contentDescription = null
            )
        }

        /**
         * Same icon pattern as historyIconLambda, but with an explicit tint: the inverse entry of
         * the color set that ActivityCallback.contentColors returns for SmartpassTheme. That
         * lookup sits inside the lambda, so it runs during composition and not once when the
         * object is initialized.
         */
        val arrowIconLambda = @Composable {
            painterIcon(
                painter = painterResource(id = R.drawable.icon_arrow_right),
                contentDescription = null,
                tint = ActivityCallback.contentColors(SmartpassTheme).inverse
            )
        }

        /**
         * Receives the PaddingValues a scaffold hands to its content and draws two full-width
         * bands, each 30dp tall, one honoring that padding and one ignoring it. Because padding
         * comes before background in the chain, the padded margin stays uncolored and only the
         * inner area is filled. With 10dp top and 10dp bottom padding the colored part is 10dp
         * tall; once the vertical padding adds up to 30dp or more, the colored area shrinks to
         * nothing.
         */
        val contentPaddingLambda = @Composable { contentPadding: PaddingValues ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(30.dp)
                    .padding(contentPadding)
                    .background(SmartpassTheme.containerColors.accent),
                contentAlignment = Alignment.Center
            ) {
                // The label is drawn in the inverse text color over the accent fill. The text is a
                // string literal rather than a resource, so it is not localized.
                SmartpassText(
                    text = "Contents Area With ContentPadding",
                    color = SmartpassTheme.color.text.inverse
                )
            }

            // The lambda has no layout container of its own, so this Spacer and both boxes are
            // placed by whatever layout invokes the content lambda. Inside a Column the Spacer
            // leaves an 8dp gap between the bands; inside a Box all three children would be
            // stacked on top of each other instead.
            Spacer(modifier = Modifier.height(8.dp))

            // The second band gets no contentPadding, so it spans the full width even where the
            // first band is inset, which makes the inset easy to see. It also uses the theme's
            // fill accent color instead of the container accent color used above.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(30.dp)
                    .background(SmartpassTheme.color.fill.accent),
                contentAlignment = Alignment.Center
            ) {
                // Same inverse-colored literal label as the first band, so only the padding and
                // the fill color differ between the two bands.
                SmartpassText(
                    text = "Contents Area Without ContentPadding",
                    color = SmartpassTheme.color.text.inverse
                )
            }
        }
    }

    /**
     * Preview content for the shelf sort switch.
     */
    object HomeShelfSortSwitchKt {

        /**
         * Renders the sort switch in a fixed checked state. checked is the literal true and the
         * callback ignores whatever it is given, so nothing in this lambda can ever pass a
         * different value back to the switch.
         */
        val switchLambda = @Composable { HomeShelfSortSwitch(checked = true, callback = {}) }

        /**
         * Passes the very same switchLambda instance to surfaceNoClick instead of building a new
         * one. Object property initializers run in declaration order, so this line depends on
         * switchLambda being declared above it.
         */
        val surfaceLambda = @Composable { surfaceNoClick(content = switchLambda) }
    }

    /**
     * Preview content for the music auto play setting dialog.
     */
    object MusicAutoPlaySettingDialogKt {

        /**
         * Builds the body of the music auto-play dialog by itself: an illustration above a tip
         * string, both centered horizontally. The dialog's buttons are not part of this lambda.
         */
        val dialogTipsLambda = @Composable {
            // spacedBy puts 16dp only between the image and the text, with no extra space before
            // the first child or after the last.
            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Applying fillMaxWidth after widthIn caps the image at 295dp. In a 360dp-wide
                // parent the image is 295dp wide; in a 280dp parent it takes the full 280dp.
                // ContentScale.FillWidth then scales the drawable to that width while keeping its
                // aspect ratio, so its drawn height follows from the width. The null description
                // treats the picture as decorative.
                Image(
                    painter = painterResource(id = R.drawable.music_auto_play_setting_image),
                    contentDescription = null,
                    contentScale = ContentScale.FillWidth,
                    modifier = Modifier
                        .widthIn(max = 295.dp)
                        .fillMaxWidth()
                )
                // The tip text comes from string resources, so it follows the device locale, and
                // it uses the theme's body style and primary text color.
                SmartpassText(
                    text = stringResource(id = R.string.music_auto_play_setting_dialog_tips),
                    style = SmartpassTheme.typography.body,
                    color = SmartpassTheme.color.text.primary
                )
            }
        }

        /**
         * Composes the complete dialog with three empty callbacks. The setting action, the close
         * action and a dismiss request all do nothing in this lambda, so the dialog can be shown
         * without any surrounding screen or navigation.
         */
        val dialogButtonsLambda = @Composable {
            // All three parameters are given by name, so reordering the dialog's parameters would
            // not change which empty lambda reaches which one.
            MusicAutoPlaySettingDialog(
                onSetting = {},
                onClose = {},
                onDismissRequest = {}
            )
        }
    }

    /**
     * Preview content for the shelf lazy row.
     */
    object HomeShelfLazyRowKt {

        val lazyRowLambda = @Composable {

        }
    }

    /**
     * Preview content for the auto scrolling pager.
     */
    object AutoScrollHorizontalPagerKt {
        /**
         * Drives the auto-scrolling pager with three string pages and draws each page as an inset
         * card that shows its own label.
         */
        val pagerLambda = @Composable {
            // The list is created inside the composable lambda, so a new instance is built on each
            // recomposition. The page content closes over it to look up each label by index.
            val pagerList = listOf("1", "2", "3")
            // The second argument is passed by position after the named pagerList. Kotlin accepts
            // that only because the argument sits in its parameter's own position, so reordering
            // AutoScrollHorizontalPager's parameters would change what "pager" binds to or stop
            // this call from compiling. loopKey is a fixed string, and callback discards its
            // input.
            AutoScrollHorizontalPager(
                pagerList = pagerList,
                "pager",
                loopKey = "dummyKey",
                callback = {},
            ) { _, index ->
                Box(
                    modifier = Modifier
                        .padding(horizontal = 8.dp)
                        .fillMaxWidth()
                        .aspectRatio(ratio = 3f)
                        .background(color = SmartpassTheme.backgroundColors.tertiary),
                    contentAlignment = Alignment.Center
                ) {
                    // Each page reads pagerList[index], so the pager must pass indices from 0 to
                    // 2; an index of 3 would throw IndexOutOfBoundsException. The surrounding card
                    // is inset 8dp on each side before fillMaxWidth and aspectRatio(3f) apply. In
                    // a 360dp parent the card is 344dp wide and about 114.7dp tall, with the
                    // tertiary background drawn only inside the inset.
                    SmartpassText(text = pagerList[index])
                }
            }
        }

        /**
         * Puts pagerLambda on a surface. As with the other wrappers, this depends on pagerLambda
         * being declared above, because the object's properties initialize top to bottom.
         */
        val surfaceLambda = @Composable {
            // fillMaxWidth goes to surfaceNoClick itself, so the surface can span the full width
            // the pager cards fill.
            surfaceNoClick(
                modifier = Modifier.fillMaxWidth(),
                content = pagerLambda
            )
        }
    }

    /**
     * Preview content for the global navigation.
     */
    object GlobalNavigationComposeKt {
        /**
         * Feeds GlobalNavigation a sample state of two lists with six items each, twelve in all,
         * and every key unique. Three items carry a bubble: shopping, magazine and the first item
         * of the second list. The other nine pass a null bubble, so the data covers both cases.
         * Three titles contain a line break, so two-line labels are included as well. Each bubble
         * gives the same parsed color for light and dark, so the theme choice cannot change it.
         */
        val navigationLambda = @Composable {
            // Passing plain Modifier adds no size, padding or background, so the composable's own
            // layout decides the space it takes. Color.parseColor runs on every composition and
            // throws IllegalArgumentException on a malformed color string.
            GlobalNavigation(
                modifier = Modifier,
                navigationState = listOf(
                    listOf(
                        TabOsusumeViewModel.GlobalNavigationState.Content(
                            item = GlobalNavigationItem(
                                icon = ImageUrl(defaultUrl = "", retinaUrl = ""),
                                key = "coupon",
                                title = "クーポン",
                                deeplink = ""
                            ),
                            bubble = null
                        ),
                        TabOsusumeViewModel.GlobalNavigationState.Content(
                            item = GlobalNavigationItem(
                                icon = ImageUrl(defaultUrl = "", retinaUrl = ""),
                                key = "point",
                                title = "ポイント",
                                deeplink = ""
                            ),
                            bubble = null
                        ),
                        TabOsusumeViewModel.GlobalNavigationState.Content(
                            item = GlobalNavigationItem(
                                icon = ImageUrl(defaultUrl = "", retinaUrl = ""),
                                key = "shopping",
                                title = "ショッピング",
                                deeplink = ""
                            ),
                            bubble = GlobalNavigationBubble(
                                icon = "shopping",
                                text = "テキストテキ",
                                backgroundColor = ColorCode(
                                    light = Color.parseColor("#3193A7"),
                                    dark = Color.parseColor("#3193A7")
                                ),
                                fontColor = ColorCode(
                                    light = Color.parseColor("#FFFFFF"),
                                    dark = Color.parseColor("#FFFFFF")
                                ),
                                publishDate = "2000-01-01T00:00:00+09:00",
                                expirationDate = "2100-01-01T00:00:00+09:00"
                            )
                        ),
                        TabOsusumeViewModel.GlobalNavigationState.Content(
                            item = GlobalNavigationItem(
                                icon = ImageUrl(defaultUrl = "", retinaUrl = ""),
                                key = "magazine",
                                title = "雑誌",
                                deeplink = ""
                            ),
                            bubble = GlobalNavigationBubble(
                                icon = "magazine",
                                text = "テキストテキ",
                                backgroundColor = ColorCode(
                                    light = Color.parseColor("#3193A7"),
                                    dark = Color.parseColor("#3193A7")
                                ),
                                fontColor = ColorCode(
                                    light = Color.parseColor("#FFFFFF"),
                                    dark = Color.parseColor("#FFFFFF")
                                ),
                                publishDate = "2000-01-01T00:00:00+09:00",
                                expirationDate = "2100-01-01T00:00:00+09:00"
                            )
                        ),
                        TabOsusumeViewModel.GlobalNavigationState.Content(
                            item = GlobalNavigationItem(
                                icon = ImageUrl(defaultUrl = "", retinaUrl = ""),
                                key = "music",
                                title = "音楽",
                                deeplink = ""
                            ),
                            bubble = null
                        ),
                        TabOsusumeViewModel.GlobalNavigationState.Content(
                            item = GlobalNavigationItem(
                                icon = ImageUrl(defaultUrl = "", retinaUrl = ""),
                                key = "protect",
                                title = "スマホの\nあんしん",
                                deeplink = ""
                            ),
                            bubble = null
                        )
                    ),
                    listOf(
                        TabOsusumeViewModel.GlobalNavigationState.Content(
                            item = GlobalNavigationItem(
                                icon = ImageUrl(defaultUrl = "", retinaUrl = ""),
                                key = "lawson",
                                title = "ローソン\n特典",
                                deeplink = ""
                            ),
                            bubble = GlobalNavigationBubble(
                                icon = "lawson",
                                text = "テキストテキ",
                                backgroundColor = ColorCode(
                                    light = Color.parseColor("#3193A7"),
                                    dark = Color.parseColor("#3193A7")
                                ),
                                fontColor = ColorCode(
                                    light = Color.parseColor("#FFFFFF"),
                                    dark = Color.parseColor("#FFFFFF")
                                ),
                                publishDate = "2000-01-01T00:00:00+09:00",
                                expirationDate = "2100-01-01T00:00:00+09:00"
                            )
                        ),
                        TabOsusumeViewModel.GlobalNavigationState.Content(
                            item = GlobalNavigationItem(
                                icon = ImageUrl(defaultUrl = "", retinaUrl = ""),
                                key = "menu",
                                title = "デリバリー",
                                deeplink = ""
                            ),
                            bubble = null
                        ),
                        TabOsusumeViewModel.GlobalNavigationState.Content(
                            item = GlobalNavigationItem(
                                icon = ImageUrl(defaultUrl = "", retinaUrl = ""),
                                key = "movie_discount",
                                title = "映画割引",
                                deeplink = ""
                            ),
                            bubble = null
                        ),
                        TabOsusumeViewModel.GlobalNavigationState.Content(
                            item = GlobalNavigationItem(
                                icon = ImageUrl(defaultUrl = "", retinaUrl = ""),
                                key = "movie",
                                title = "映像",
                                deeplink = ""
                            ),
                            bubble = null
                        ),
                        TabOsusumeViewModel.GlobalNavigationState.Content(
                            item = GlobalNavigationItem(
                                icon = ImageUrl(defaultUrl = "", retinaUrl = ""),
                                key = "book",
                                title = "おトク\n電子書籍",
                                deeplink = ""
                            ),
                            bubble = null
                        ),
                        TabOsusumeViewModel.GlobalNavigationState.Content(
                            item = GlobalNavigationItem(
                                icon = ImageUrl(defaultUrl = "", retinaUrl = ""),
                                key = "all",
                                title = "すべて",
                                deeplink = ""
                            ),
                            bubble = null
                        )
                    )
                )
            )
        }

        /**
         * Shows navigationLambda on a surface with the primary surface color as its background.
         * The wrapper reuses the same lambda instance, so it must stay declared after
         * navigationLambda.
         */
        val surfaceLambda = @Composable {
            // The background color is passed explicitly rather than left to surfaceNoClick's
            // default, and the two variant wrappers below pass the same value.
            surfaceNoClick(
                backgroundColor = SmartpassTheme.color.surface.primary,
                content = navigationLambda
            )
        }
    }

    /**
     * Preview content for global navigation variant A.
     */
    object GlobalNavigationComposeVariantAKt {
        /**
         * Builds the same two-by-six sample state as navigationLambda but hands it to
         * globalNavigationBar. The data is a separate literal and not shared with the other
         * groups, so any change to an item must be repeated in all three lambdas to keep the three
         * previews comparable.
         */
        val navigationLambdaA = @Composable {
            // globalNavigationBar is called with the same modifier and navigationState parameter
            // names as GlobalNavigation, so the same nested list shape is passed to it unchanged.
            globalNavigationBar(
                modifier = Modifier,
                navigationState = listOf(
                    listOf(
                        TabOsusumeViewModel.GlobalNavigationState.Content(
                            item = GlobalNavigationItem(
                                icon = ImageUrl(defaultUrl = "", retinaUrl = ""),
                                key = "coupon",
                                title = "クーポン",
                                deeplink = ""
                            ),
                            bubble = null
                        ),
                        TabOsusumeViewModel.GlobalNavigationState.Content(
                            item = GlobalNavigationItem(
                                icon = ImageUrl(defaultUrl = "", retinaUrl = ""),
                                key = "point",
                                title = "ポイント",
                                deeplink = ""
                            ),
                            bubble = null
                        ),
                        TabOsusumeViewModel.GlobalNavigationState.Content(
                            item = GlobalNavigationItem(
                                icon = ImageUrl(defaultUrl = "", retinaUrl = ""),
                                key = "shopping",
                                title = "ショッピング",
                                deeplink = ""
                            ),
                            bubble = GlobalNavigationBubble(
                                icon = "shopping",
                                text = "テキストテキ",
                                backgroundColor = ColorCode(
                                    light = Color.parseColor("#3193A7"),
                                    dark = Color.parseColor("#3193A7")
                                ),
                                fontColor = ColorCode(
                                    light = Color.parseColor("#FFFFFF"),
                                    dark = Color.parseColor("#FFFFFF")
                                ),
                                publishDate = "2000-01-01T00:00:00+09:00",
                                expirationDate = "2100-01-01T00:00:00+09:00"
                            )
                        ),
                        TabOsusumeViewModel.GlobalNavigationState.Content(
                            item = GlobalNavigationItem(
                                icon = ImageUrl(defaultUrl = "", retinaUrl = ""),
                                key = "magazine",
                                title = "雑誌",
                                deeplink = ""
                            ),
                            bubble = GlobalNavigationBubble(
                                icon = "magazine",
                                text = "テキストテキ",
                                backgroundColor = ColorCode(
                                    light = Color.parseColor("#3193A7"),
                                    dark = Color.parseColor("#3193A7")
                                ),
                                fontColor = ColorCode(
                                    light = Color.parseColor("#FFFFFF"),
                                    dark = Color.parseColor("#FFFFFF")
                                ),
                                publishDate = "2000-01-01T00:00:00+09:00",
                                expirationDate = "2100-01-01T00:00:00+09:00"
                            )
                        ),
                        TabOsusumeViewModel.GlobalNavigationState.Content(
                            item = GlobalNavigationItem(
                                icon = ImageUrl(defaultUrl = "", retinaUrl = ""),
                                key = "music",
                                title = "音楽",
                                deeplink = ""
                            ),
                            bubble = null
                        ),
                        TabOsusumeViewModel.GlobalNavigationState.Content(
                            item = GlobalNavigationItem(
                                icon = ImageUrl(defaultUrl = "", retinaUrl = ""),
                                key = "protect",
                                title = "スマホの\nあんしん",
                                deeplink = ""
                            ),
                            bubble = null
                        )
                    ),
                    listOf(
                        TabOsusumeViewModel.GlobalNavigationState.Content(
                            item = GlobalNavigationItem(
                                icon = ImageUrl(defaultUrl = "", retinaUrl = ""),
                                key = "lawson",
                                title = "ローソン\n特典",
                                deeplink = ""
                            ),
                            bubble = GlobalNavigationBubble(
                                icon = "lawson",
                                text = "テキストテキ",
                                backgroundColor = ColorCode(
                                    light = Color.parseColor("#3193A7"),
                                    dark = Color.parseColor("#3193A7")
                                ),
                                fontColor = ColorCode(
                                    light = Color.parseColor("#FFFFFF"),
                                    dark = Color.parseColor("#FFFFFF")
                                ),
                                publishDate = "2000-01-01T00:00:00+09:00",
                                expirationDate = "2100-01-01T00:00:00+09:00"
                            )
                        ),
                        TabOsusumeViewModel.GlobalNavigationState.Content(
                            item = GlobalNavigationItem(
                                icon = ImageUrl(defaultUrl = "", retinaUrl = ""),
                                key = "menu",
                                title = "デリバリー",
                                deeplink = ""
                            ),
                            bubble = null
                        ),
                        TabOsusumeViewModel.GlobalNavigationState.Content(
                            item = GlobalNavigationItem(
                                icon = ImageUrl(defaultUrl = "", retinaUrl = ""),
                                key = "movie_discount",
                                title = "映画割引",
                                deeplink = ""
                            ),
                            bubble = null
                        ),
                        TabOsusumeViewModel.GlobalNavigationState.Content(
                            item = GlobalNavigationItem(
                                icon = ImageUrl(defaultUrl = "", retinaUrl = ""),
                                key = "movie",
                                title = "映像",
                                deeplink = ""
                            ),
                            bubble = null
                        ),
                        TabOsusumeViewModel.GlobalNavigationState.Content(
                            item = GlobalNavigationItem(
                                icon = ImageUrl(defaultUrl = "", retinaUrl = ""),
                                key = "book",
                                title = "おトク\n電子書籍",
                                deeplink = ""
                            ),
                            bubble = null
                        ),
                        TabOsusumeViewModel.GlobalNavigationState.Content(
                            item = GlobalNavigationItem(
                                icon = ImageUrl(defaultUrl = "", retinaUrl = ""),
                                key = "all",
                                title = "すべて",
                                deeplink = ""
                            ),
                            bubble = null
                        )
                    )
                )
            )
        }

        /**
         * Wrapper for variant A with the same primary surface color as the first group, so the
         * navigation composable is the only thing that differs between the two previews.
         */
        val surfaceLambdaA = @Composable {
            // Reuses the navigationLambdaA instance, which has to be declared above this property
            // for initialization order to hold.
            surfaceNoClick(
                backgroundColor = SmartpassTheme.color.surface.primary,
                content = navigationLambdaA
            )
        }
    }

    /**
     * Preview content for global navigation variant B.
     */
    object GlobalNavigationComposeVariantBKt {
        /**
         * Third copy of the twelve-item sample state, this time passed to GlobalNavigationList.
         * Its keys, titles, bubbles and colors match the other two groups item for item, and it
         * must be edited in step with them.
         */
        val navigationLambdaB = @Composable {
            // GlobalNavigationList takes the same named modifier and navigationState parameters,
            // with the same two-list nesting, so the three composables can be compared on equal
            // data.
            GlobalNavigationList(
                modifier = Modifier,
                navigationState = listOf(
                    listOf(
                        TabOsusumeViewModel.GlobalNavigationState.Content(
                            item = GlobalNavigationItem(
                                icon = ImageUrl(defaultUrl = "", retinaUrl = ""),
                                key = "coupon",
                                title = "クーポン",
                                deeplink = ""
                            ),
                            bubble = null
                        ),
                        TabOsusumeViewModel.GlobalNavigationState.Content(
                            item = GlobalNavigationItem(
                                icon = ImageUrl(defaultUrl = "", retinaUrl = ""),
                                key = "point",
                                title = "ポイント",
                                deeplink = ""
                            ),
                            bubble = null
                        ),
                        TabOsusumeViewModel.GlobalNavigationState.Content(
                            item = GlobalNavigationItem(
                                icon = ImageUrl(defaultUrl = "", retinaUrl = ""),
                                key = "shopping",
                                title = "ショッピング",
                                deeplink = ""
                            ),
                            bubble = GlobalNavigationBubble(
                                icon = "shopping",
                                text = "テキストテキ",
                                backgroundColor = ColorCode(
                                    light = Color.parseColor("#3193A7"),
                                    dark = Color.parseColor("#3193A7")
                                ),
                                fontColor = ColorCode(
                                    light = Color.parseColor("#FFFFFF"),
                                    dark = Color.parseColor("#FFFFFF")
                                ),
                                publishDate = "2000-01-01T00:00:00+09:00",
                                expirationDate = "2100-01-01T00:00:00+09:00"
                            )
                        ),
                        TabOsusumeViewModel.GlobalNavigationState.Content(
                            item = GlobalNavigationItem(
                                icon = ImageUrl(defaultUrl = "", retinaUrl = ""),
                                key = "magazine",
                                title = "雑誌",
                                deeplink = ""
                            ),
                            bubble = GlobalNavigationBubble(
                                icon = "magazine",
                                text = "テキストテキ",
                                backgroundColor = ColorCode(
                                    light = Color.parseColor("#3193A7"),
                                    dark = Color.parseColor("#3193A7")
                                ),
                                fontColor = ColorCode(
                                    light = Color.parseColor("#FFFFFF"),
                                    dark = Color.parseColor("#FFFFFF")
                                ),
                                publishDate = "2000-01-01T00:00:00+09:00",
                                expirationDate = "2100-01-01T00:00:00+09:00"
                            )
                        ),
                        TabOsusumeViewModel.GlobalNavigationState.Content(
                            item = GlobalNavigationItem(
                                icon = ImageUrl(defaultUrl = "", retinaUrl = ""),
                                key = "music",
                                title = "音楽",
                                deeplink = ""
                            ),
                            bubble = null
                        ),
                        TabOsusumeViewModel.GlobalNavigationState.Content(
                            item = GlobalNavigationItem(
                                icon = ImageUrl(defaultUrl = "", retinaUrl = ""),
                                key = "protect",
                                title = "スマホの\nあんしん",
                                deeplink = ""
                            ),
                            bubble = null
                        )
                    ),
                    listOf(
                        TabOsusumeViewModel.GlobalNavigationState.Content(
                            item = GlobalNavigationItem(
                                icon = ImageUrl(defaultUrl = "", retinaUrl = ""),
                                key = "lawson",
                                title = "ローソン\n特典",
                                deeplink = ""
                            ),
                            bubble = GlobalNavigationBubble(
                                icon = "lawson",
                                text = "テキストテキ",
                                backgroundColor = ColorCode(
                                    light = Color.parseColor("#3193A7"),
                                    dark = Color.parseColor("#3193A7")
                                ),
                                fontColor = ColorCode(
                                    light = Color.parseColor("#FFFFFF"),
                                    dark = Color.parseColor("#FFFFFF")
                                ),
                                publishDate = "2000-01-01T00:00:00+09:00",
                                expirationDate = "2100-01-01T00:00:00+09:00"
                            )
                        ),
                        TabOsusumeViewModel.GlobalNavigationState.Content(
                            item = GlobalNavigationItem(
                                icon = ImageUrl(defaultUrl = "", retinaUrl = ""),
                                key = "menu",
                                title = "デリバリー",
                                deeplink = ""
                            ),
                            bubble = null
                        ),
                        TabOsusumeViewModel.GlobalNavigationState.Content(
                            item = GlobalNavigationItem(
                                icon = ImageUrl(defaultUrl = "", retinaUrl = ""),
                                key = "movie_discount",
                                title = "映画割引",
                                deeplink = ""
                            ),
                            bubble = null
                        ),
                        TabOsusumeViewModel.GlobalNavigationState.Content(
                            item = GlobalNavigationItem(
                                icon = ImageUrl(defaultUrl = "", retinaUrl = ""),
                                key = "movie",
                                title = "映像",
                                deeplink = ""
                            ),
                            bubble = null
                        ),
                        TabOsusumeViewModel.GlobalNavigationState.Content(
                            item = GlobalNavigationItem(
                                icon = ImageUrl(defaultUrl = "", retinaUrl = ""),
                                key = "book",
                                title = "おトク\n電子書籍",
                                deeplink = ""
                            ),
                            bubble = null
                        ),
                        TabOsusumeViewModel.GlobalNavigationState.Content(
                            item = GlobalNavigationItem(
                                icon = ImageUrl(defaultUrl = "", retinaUrl = ""),
                                key = "all",
                                title = "すべて",
                                deeplink = ""
                            ),
                            bubble = null
                        )
                    )
                )
            )
        }

        /**
         * Wrapper for variant B, using the same primary surface background as the other two
         * navigation wrappers.
         */
        val surfaceLambdaB = @Composable {
            // Passes the navigationLambdaB instance as content, which depends on that property
            // being initialized earlier in this object.
            surfaceNoClick(
                backgroundColor = SmartpassTheme.color.surface.primary,
                content = navigationLambdaB
            )
        }
    }

}
