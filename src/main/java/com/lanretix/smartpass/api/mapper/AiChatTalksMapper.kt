/*
 * Builds the scripted AI chat talks from the talks response: a first hearing, a follow-up hearing
 * per option, an opening talk and an error message. Each talk is put together the same way. Empty
 * texts are dropped and the rest become message items, empty option labels are dropped and the
 * rest become option items, and both lists must be non-empty before a HearingData is appended
 * after the messages. The first hearing, the opening talk and the error message are required and
 * throw an invalid-response exception when they fail, while each follow-up hearing may be null.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.response.AiChatTalksResponse
import com.lanretix.smartpass.core.model.AiChatTalksData
import com.lanretix.smartpass.core.model.PontaChatData

object AiChatTalksMapper : (AiChatTalksResponse) -> AiChatTalksData {

    override fun invoke(res: AiChatTalksResponse): AiChatTalksData {
        return mapTalks(response = res)
    }

    private val invalidResponse = SmartpassApiException.InvalidResponse(IllegalStateException("json format error"))

    @Suppress("LongMethod", "CyclomaticComplexMethod")
    private fun mapTalks(response: AiChatTalksResponse): AiChatTalksData {
        // An empty hearing version rejects the whole first hearing, so the mapping fails before
        // any texts are looked at.
        val firstHearing = response.firstHearing.takeIf {
            it.hearingVersion.isNotEmpty()
        }?.let { firstHearing ->
            firstHearing.texts.mapNotNull {
                it.ifEmpty { null }
            }.takeIf {
                it.isNotEmpty()
            }?.map(PontaChatData::MessageData)?.let { messages ->
                firstHearing.options.mapNotNull { optionRes ->
                    optionRes.text.ifEmpty { null }?.let { answer ->
                        if (optionRes.secondHearing != null) {
                            // An option that leads to a second hearing becomes a simple choice and
                            // one without becomes a free-input option; for example, options [A
                            // with secondHearing, B without] give [SimpleOptionData(A),
                            // InputOptionData(B)].
                            PontaChatData.SimpleOptionData(text = answer)
                        } else {
                            PontaChatData.InputOptionData(text = answer)
                        }
                    }
                }.takeIf {
                    it.isNotEmpty()
                }?.let { options ->
                    PontaChatData.HearingData(
                        version = firstHearing.hearingVersion,
                        options = ArrayList<PontaChatData.OptionItem>(options),
                    )
                }?.let { hearingData ->
                    PontaChatData(
                        respondent = "",
                        items = messages + hearingData,
                        suggestion = emptyList(),
                    )
                }
            }
        } ?: throw invalidResponse

        // One entry per first-hearing option; null where the option has no usable second hearing
        val additionalHearings = response.firstHearing.options.mapTo(ArrayList()) { optionRes ->
            optionRes.secondHearing?.let { secondHearing ->
                secondHearing.texts.mapNotNull {
                    // Because mapTo keeps one slot per response option, indices here match the
                    // response's first-hearing option list even where a slot is null, and every
                    // second-hearing option becomes a simple choice tagged with the first
                    // hearing's version.
                    it.ifEmpty { null }
                }.takeIf {
                    it.isNotEmpty()
                }?.map(PontaChatData::MessageData)?.let { messages ->
                    secondHearing.options.mapNotNull { optionRes ->
                        optionRes.text.ifEmpty { null }?.let(PontaChatData::SimpleOptionData)
                    }.takeIf {
                        it.isNotEmpty()
                    }?.let { options ->
                        PontaChatData.HearingData(
                            version = response.firstHearing.hearingVersion,
                            options = ArrayList<PontaChatData.OptionItem>(options),
                        )
                    }?.let { hearingData ->
                        PontaChatData(
                            respondent = "",
                            items = messages + hearingData,
                            suggestion = emptyList(),
                        )
                    }
                }
            }
        }

        // The opening talk also needs at least one non-empty bottom-sheet entry; without one, even
        // valid simple or input options are discarded and the mapping throws.
        val openingTalk = response.openingTalk.let { openingTalk ->
            openingTalk.texts.mapNotNull {
                it.ifEmpty { null }
            }.takeIf {
                it.isNotEmpty()
            }?.map(PontaChatData::MessageData)?.let { messages ->
                openingTalk.bottomSheet.options.mapNotNull { optionRes ->
                    optionRes.text.ifEmpty { null }?.let(PontaChatData::BottomSheetData)
                }.takeIf {
                    // Each bottom_sheet option receives its own ArrayList copy of these entries,
                    // so one list is never shared between options.
                    it.isNotEmpty()
                }?.let { bottomSheets ->
                    openingTalk.options.mapNotNull { optionRes ->
                        optionRes.text.ifEmpty { null }?.let { answer ->
                            when (optionRes.type) {
                                "bottom_sheet" ->
                                    PontaChatData.BottomSheetOptionData(
                                        text = answer,
                                        options = ArrayList(bottomSheets),
                                    )

                                "input" -> PontaChatData.InputOptionData(text = answer)

                                "simple" -> PontaChatData.SimpleOptionData(text = answer)

                                else -> null
                            }
                        }
                    }.takeIf {
                        // Options whose type is not bottom_sheet, input or simple are dropped; if
                        // none remain, the opening talk is null and the mapping throws.
                        it.isNotEmpty()
                    }?.let { options ->
                        PontaChatData.HearingData(
                            version = response.firstHearing.hearingVersion,
                            options = ArrayList<PontaChatData.OptionItem>(options),
                        )
                    }?.let { hearingData ->
                        PontaChatData(
                            respondent = "",
                            items = messages + hearingData,
                            suggestion = emptyList(),
                        )
                    }
                }
            }
        } ?: throw invalidResponse

        return AiChatTalksData(
            firstHearing = firstHearing,
            secondHearing = additionalHearings,
            openingTalk = openingTalk,
            errorMessage = response.errorMessage.defaultMessage.takeIf {
                // An empty default error message counts as malformed and throws, even when every
                // talk mapped.
                it.isNotEmpty()
            } ?: throw invalidResponse,
        )
    }
}
