/*
 * Saves a Ponta Pass boost direct entry in the dialog fragment's arguments Bundle as one JSON
 * string, and reads it back. Writing turns the domain objects into private serializable bridge
 * classes: image URLs and colour codes become light/dark pairs, buttons become text/link pairs,
 * and the optional bubble becomes a triple. Reading decodes the JSON into those bridges and
 * rebuilds the domain objects using the same positions. Both directions share only the Json
 * instance and the key, so each pair position must mean the same thing on both sides. No value is
 * cached, so every read through the delegate decodes the string again.
 */
package com.lanretix.smartpass.ui.home.ponta

import android.os.Bundle
import com.lanretix.smartpass.core.model.ColorCode
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.PontaPassBoost
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * エントリー情報Dialog FragmentのFragment.arguments設定・取得用クラス
 */
internal class DirectEntryArgumentsProperty :
    ReadWriteProperty<PontaDirectEntryDialogFragment, PontaPassBoost.DirectEntry?> {

    /**
     * Uses the default configuration. Decoding therefore fails on unknown keys or missing required
     * fields, so renaming a bridge property makes strings already stored unreadable.
     */
    private val json = Json {
    }

    /**
     * Returns null when the fragment has no arguments or the key is absent. Otherwise it rebuilds
     * a fresh DirectEntry from the JSON.
     */
    override fun getValue(
        thisRef: PontaDirectEntryDialogFragment,
        property: KProperty<*>
    ): PontaPassBoost.DirectEntry? {
        // The key is only present after a non-null assignment through setValue on this Bundle.
        return thisRef.arguments?.getString(
            /* key = */PROPERTY_KEY
        )?.let {
            // Malformed or mismatched JSON throws here instead of returning null. Pair and Triple
            // are read as objects keyed first, second and third.
            val bridge = json.decodeFromString<DirectEntryBridge>(it)
            // Every pair is read as first = light or text and second = dark or link, which mirrors
            // setValue. For example, {"first":"a","second":"b"} becomes ImageUrl(light = "a", dark
            // = "b").
            PontaPassBoost.DirectEntry(
                campaignTermId = bridge.campaignTermId,
                entryStartedCampaignTermId = bridge.entryStartedCampaignTermId,
                entryDialog = PontaPassBoost.EntryDialog(
                    imageUrl = ImageUrl(
                        light = bridge.entryDialog.imageUrl.first,
                        dark = bridge.entryDialog.imageUrl.second
                    ),
                    description = bridge.entryDialog.description,
                    detailButton = PontaPassBoost.ButtonData(
                        text = bridge.entryDialog.detailButton.first,
                        linkUrl = bridge.entryDialog.detailButton.second
                    ),
                    bubble = bridge.entryDialog.bubble?.let { bubble ->
                        PontaPassBoost.BubbleData(
                            text = bubble.first,
                            fontColor = ColorCode(
                                light = bubble.second.first,
                                dark = bubble.second.second
                            ),
                            backgroundColor = ColorCode(
                                light = bubble.third.first,
                                dark = bubble.third.second
                            )
                        )
                    },
                    entryText = bridge.entryDialog.entryText
                ),
                completeDialog = PontaPassBoost.CompleteDialog(
                    imageUrl = ImageUrl(
                        light = bridge.completeDialog.imageUrl.first,
                        dark = bridge.completeDialog.imageUrl.second
                    ),
                    title = bridge.completeDialog.title,
                    description = bridge.completeDialog.description,
                    optionButton = bridge.completeDialog.optionButton?.let { button ->
                        PontaPassBoost.ButtonData(
                            text = button.first,
                            linkUrl = button.second
                        )
                    }
                ),
                errorDialog = PontaPassBoost.ErrorDialog(
                    detailButton = PontaPassBoost.ButtonData(
                        text = bridge.errorDialog.detailButton.first,
                        linkUrl = bridge.errorDialog.detailButton.second
                    )
                ),
                alreadyEntryErrorDialog = PontaPassBoost.ErrorDialog(
                    detailButton = PontaPassBoost.ButtonData(
                        text = bridge.alreadyEntryErrorDialog.detailButton.first,
                        linkUrl = bridge.alreadyEntryErrorDialog.detailButton.second
                    )
                )
            )
        }
    }

    /**
     * Edits the fragment's existing Bundle in place, so other argument keys stay intact. A Bundle
     * is created only when the fragment has none.
     */
    override fun setValue(
        thisRef: PontaDirectEntryDialogFragment,
        property: KProperty<*>,
        entry: PontaPassBoost.DirectEntry?
    ) {
        (thisRef.arguments ?: Bundle()).apply {
            // Assigning null clears the stored entry, so a later read returns null and not the old
            // value.
            if (null == entry) {
                // Removing a key that is not there leaves the Bundle as it was.
                remove(
                    /* key = */PROPERTY_KEY
                )
            } else {
                // Nullable parts (bubble, optionButton) are encoded only when present; otherwise
                // the bridge field is null. A bubble with text "t", font colour light 1 and dark
                // 2, and background light 3 and dark 4 becomes the triple ("t", (1, 2), (3, 4)).
                // Its Int colours are written as JSON numbers.
                putString(
                    /* key = */PROPERTY_KEY,
                    /* value = */json.encodeToString(
                        DirectEntryBridge(
                            campaignTermId = entry.campaignTermId,
                            entryStartedCampaignTermId = entry.entryStartedCampaignTermId,
                            entryDialog = EntryDialogBridge(
                                imageUrl = entry.entryDialog.imageUrl.let { imageUrl ->
                                    Pair(
                                        first = imageUrl.light,
                                        second = imageUrl.dark
                                    )
                                },
                                description = entry.entryDialog.description,
                                detailButton = entry.entryDialog.detailButton.let { button ->
                                    Pair(
                                        first = button.text,
                                        second = button.linkUrl
                                    )
                                },
                                bubble = entry.entryDialog.bubble?.let { bubble ->
                                    Triple(
                                        first = bubble.text,
                                        second = bubble.fontColor.let { colorCode ->
                                            Pair(
                                                first = colorCode.light,
                                                second = colorCode.dark
                                            )
                                        },
                                        third = bubble.backgroundColor.let { colorCode ->
                                            Pair(
                                                first = colorCode.light,
                                                second = colorCode.dark
                                            )
                                        }
                                    )
                                },
                                entryText = entry.entryDialog.entryText
                            ),
                            completeDialog = CompleteDialogBridge(
                                imageUrl = entry.completeDialog.imageUrl.let { imageUrl ->
                                    Pair(
                                        first = imageUrl.light,
                                        second = imageUrl.dark
                                    )
                                },
                                title = entry.completeDialog.title,
                                description = entry.completeDialog.description,
                                optionButton = entry.completeDialog.optionButton?.let { button ->
                                    Pair(
                                        first = button.text,
                                        second = button.linkUrl
                                    )
                                }
                            ),
                            errorDialog = ErrorDialogBridge(
                                detailButton = entry.errorDialog.detailButton.let { button ->
                                    Pair(
                                        first = button.text,
                                        second = button.linkUrl
                                    )
                                }
                            ),
                            alreadyEntryErrorDialog = ErrorDialogBridge(
                                detailButton = entry.alreadyEntryErrorDialog.detailButton.let { button ->
                                    Pair(
                                        first = button.text,
                                        second = button.linkUrl
                                    )
                                }
                            )
                        )
                    )
                )
            }
        }.also {
            // Only a newly created Bundle needs attaching, because an existing Bundle was already
            // changed in place. If the arguments were null and the entry is null too, an empty
            // Bundle is still attached.
            if (null == thisRef.arguments) {
                // After this assignment, later calls find this Bundle through thisRef.arguments
                // and stop creating new ones.
                thisRef.arguments = it
            }
        }
    }

    /**
     * Holds the single Bundle key used by both the getter and the setter.
     */
    companion object {
        /**
         * Changing this value makes arguments written under the old key read back as null.
         */
        private const val PROPERTY_KEY = "DirectEntryProperty"
    }

    /**
     * Top-level JSON shape. The two campaign term IDs are copied unchanged in both directions.
     */
    @Serializable
    private data class DirectEntryBridge(
        val campaignTermId: String,
        val entryStartedCampaignTermId: String,
        val entryDialog: EntryDialogBridge,
        val completeDialog: CompleteDialogBridge,
        val errorDialog: ErrorDialogBridge,
        val alreadyEntryErrorDialog: ErrorDialogBridge,
    )

    /**
     * The bubble triple is text, then font colour, then background colour. Each colour pair is
     * light first and dark second.
     */
    @Serializable
    private data class EntryDialogBridge(
        val imageUrl: Pair<String, String>,
        val description: String,
        val detailButton: Pair<String, String>,
        val bubble: Triple<String, Pair<Int, Int>, Pair<Int, Int>>?,
        val entryText: String
    )

    /**
     * A null optionButton means the complete dialog has no option button, and it decodes back to
     * null.
     */
    @Serializable
    private data class CompleteDialogBridge(
        val imageUrl: Pair<String, String>,
        val title: String,
        val description: String,
        val optionButton: Pair<String, String>?
    )

    /**
     * Used for both the general error dialog and the already-entered error dialog, so both share
     * one JSON shape.
     */
    @Serializable
    private data class ErrorDialogBridge(
        val detailButton: Pair<String, String>
    )
}
