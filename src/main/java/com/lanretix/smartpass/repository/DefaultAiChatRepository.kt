/*
 * Turns assistant chat content from SmartpassApi into view items for the chat screen: opening and
 * hearing talks, recommendations, free chat replies and error fallbacks. Settings and scripted
 * talks are fetched once and kept in memory, while user status, recommendations, chat replies and
 * interest posts go to the API on each call, sending the cookie manager's vtkt or an empty string.
 * Each PontaChatData result passes through toPontaChatUIData on the injected dispatcher, which
 * maps every item to a PontaAiChatItem. Grounding items also fetch each cited page with Jsoup to
 * build citation cards.
 */
package com.lanretix.smartpass.repository

import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.mutableIntStateOf
import com.lanretix.pass.launcher.common.AppCookieManager
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.core.model.AiChatSettingsData
import com.lanretix.smartpass.core.model.AiChatTalksData
import com.lanretix.smartpass.core.model.PontaChatData
import com.lanretix.smartpass.di.AppModule
import com.lanretix.smartpass.ui.ai.AiChatBackActionFunction
import com.lanretix.smartpass.ui.ai.AiChatEventHandler
import com.lanretix.smartpass.ui.ai.data.AiChatItem
import com.lanretix.smartpass.ui.ai.data.FaviconSource
import com.lanretix.smartpass.ui.ai.data.PontaAiChatItem
import com.lanretix.smartpass.ui.ai.data.PontaChatViewItem
import com.lanretix.smartpass.worker.ApiResultCallback
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup
import org.jsoup.nodes.Document

/**
 * Holds per-instance caches, so callers share one instance to reuse the fetched settings and
 * talks.
 */
class DefaultAiChatRepository @Inject constructor(
    private val api: SmartpassApi,
    private val cookieManager: AppCookieManager,
    private val timeRepository: TimeRepository,
    @Named(AppModule.DISPATCHER_DEFAULT_NAME) private val dispatcher: CoroutineDispatcher,
) : AiChatRepository {

    /**
     * Set only after a successful fetch, so a failed or thrown call leaves it null and the next
     * call tries the API again.
     */
    private var aiChatTalksCache: AiChatTalksData? = null
    private var aiChatSettingsCache: AiChatSettingsData? = null

    /**
     * The search, AI chat and home accessors all share one cached settings fetch; any failure
     * gives null for all three.
     */
    override suspend fun getSearchSettings(): AiChatSettingsData.Search? {
        return getAiChatSettingsData()?.search
    }

    override suspend fun getAiChatSettings(): AiChatSettingsData.AiChat? {
        return getAiChatSettingsData()?.aiChat
    }

    override suspend fun getHomeSettings(): AiChatSettingsData.Home? {
        return getAiChatSettingsData()?.home
    }

    /**
     * The handler gets the raw openingTalk before conversion; if the talks can't be loaded,
     * neither the handler nor the conversion runs.
     */
    override suspend fun getOpeningTalk(handler: AiChatEventHandler): PontaChatViewItem? {
        val aiChatTalksData = getAiChatTalksData() ?: return null
        handler.invoke(aiChatTalksData.openingTalk)
        return aiChatTalksData.openingTalk.toPontaChatUIData()
    }

    override suspend fun getFirstHearing(handler: AiChatEventHandler): PontaChatViewItem? {
        val aiChatTalksData = getAiChatTalksData() ?: return null
        handler.invoke(aiChatTalksData.firstHearing)
        return aiChatTalksData.firstHearing.toPontaChatUIData()
    }

    /**
     * The API's answer is passed through as the result; any exception gives null and the handler
     * is skipped.
     */
    override suspend fun isFirstHearing(handler: AiChatEventHandler): Boolean? {
        return runCatching {
            api.getUserStatus(cookieManager.getVtkt().orEmpty())
        }.onSuccess {
            handler.invoke(it)
        }.getOrNull()
    }

    /**
     * selectedIndex picks an entry from the cached secondHearing list; for example, index 3 on a
     * three-entry list gives null without calling the handler.
     */
    override suspend fun getSecondHearing(
        selectedIndex: Int,
        handler: AiChatEventHandler
    ): PontaChatViewItem? {
        val aiChatTalksData = getAiChatTalksData() ?: return null
        val selectedOption = aiChatTalksData.secondHearing.getOrNull(selectedIndex) ?: return null
        handler.invoke(selectedOption)
        return selectedOption.toPontaChatUIData()
    }

    override suspend fun getPontaRecommendations(
        respondent: String,
        handler: ApiResultCallback
    ): PontaChatViewItem? {
        // On failure the error view is returned at once and the handler is not called; on success
        // it gets the raw result before conversion.
        val result = runCatching {
            api.postAgentRecommendations(cookieManager.getVtkt().orEmpty(), respondent)
        }.getOrElse {
            return errorData()
        }
        handler.invoke(result)
        // forceNotify true appends a TimeStamp item after the converted messages.
        return result.toPontaChatUIData(true)
    }

    /**
     * Follows the same steps as getPontaRecommendations, but posts the given type to the chat
     * endpoint instead of a respondent.
     */
    override suspend fun getPontaChat(type: String, handler: ApiResultCallback): PontaChatViewItem? {
        val result = runCatching {
            api.postPontaChat(cookieManager.getVtkt().orEmpty(), type)
        }.getOrElse {
            return errorData()
        }

        handler.invoke(result)

        return result.toPontaChatUIData(true)
    }

    /**
     * Sends the option's version and text; the back action runs only after the post succeeds.
     */
    override suspend fun setUserInterests(item: PontaAiChatItem.OptionItem,
                                          function: AiChatBackActionFunction
    ): Boolean {
        runCatching {
            api.postUserInterests(cookieManager.getVtkt().orEmpty(), item.version, item.text)
        }.onSuccess {
            function.invoke()
        }.onFailure {
            // The non-local return exits setUserInterests with false, so the final true is reached
            // only on success.
            return false
        }
        return true
    }

    /**
     * Builds the fallback shown after failed API calls, which has no input suggestions.
     */
    @VisibleForTesting
    suspend fun errorData(): PontaChatViewItem {
        // When the talks are available, the result is one first message holding their
        // errorMessage; this may itself trigger a talks fetch.
        getAiChatTalksData()?.let {
            return PontaChatViewItem(
                items = listOf(
                    PontaAiChatItem.Message(
                        text = AiChatItem.AnimMessageData(it.errorMessage, mutableIntStateOf(1)),
                        isFirst = true
                    )
                ),
                inputSuggests = emptyList()
            )
        }

        // When the talks can't be loaded either, the view is empty.
        return PontaChatViewItem(
            items = emptyList(),
            inputSuggests = emptyList()
        )
    }

    @VisibleForTesting
    suspend fun getAiChatSettingsData(): AiChatSettingsData? {
        aiChatSettingsCache?.let { return it }
        // A null or thrown result is not cached.
        return runCatching {
            api.getAiChatSettings()
        }.getOrNull()?.also { aiChatSettingsCache = it }
    }

    /**
     * Same caching rule as getAiChatSettingsData: only successful non-null results are stored.
     */
    @VisibleForTesting
    suspend fun getAiChatTalksData(): AiChatTalksData? {
        aiChatTalksCache?.let { return it }
        return runCatching {
            api.getAiChatTalks()
        }.getOrNull()?.also { aiChatTalksCache = it }
    }

    /**
     * Runs on the injected dispatcher, where converting grounding items performs network fetches
     * for their citations.
     */
    @VisibleForTesting
    suspend fun PontaChatData.toPontaChatUIData(forceNotify: Boolean = false) =
        withContext(dispatcher) {
            // Each item gets isFirst from its position in this list, so only the item at index 0
            // is marked as the start of a message.
            val ponpons = items.toPontaChatItemList(respondent)
            PontaChatViewItem(
                items = ponpons + if (!forceNotify) emptyList() else {
                    listOf(
                        PontaAiChatItem.TimeStamp(timeRepository.currentTimeMillis())
                    )
                },
                inputSuggests = suggestion.mapIndexed { index, s ->
                    AiChatItem.InputSuggestData(text = s, index = index)
                }
            )
        }

    /**
     * Indexes shown to the UI are positions within each nested list. For example, options [A, B]
     * yield indices 0 and 1, and suggestions ["x","y"] elsewhere likewise become 0 and 1.
     */
    @VisibleForTesting
    suspend fun List<PontaChatData.PontaChatDataItem>.toPontaChatItemList(
        respondent: String
    ): List<PontaAiChatItem> {
        return mapIndexed { index, pontaChatData ->
            when (pontaChatData) {
                is PontaChatData.ContentDataList -> {
                    // Each shelf item carries the respondent passed in, alongside its own id and
                    // url.
                    PontaAiChatItem.Shelf(
                        pontaChatData.items.mapIndexed { iIndex, data ->
                            PontaAiChatItem.ShelfItem(
                                text = data.text,
                                index = iIndex,
                                imageUrl = data.imageUrl,
                                url = data.url,
                                respondent = respondent,
                                id = data.id
                            )
                        }
                    )
                }

                is PontaChatData.HearingData -> {
                    // Every option, and every nested OtherOption, copies the version of its
                    // enclosing HearingData, which setUserInterests later sends back.
                    PontaAiChatItem.Options(
                        items = pontaChatData.options.mapIndexed { oIndex, data ->
                            when (data) {
                                is PontaChatData.BottomSheetOptionData -> {
                                    // The nested options are copied into a new ArrayList, each
                                    // indexed by its position within that sublist.
                                    PontaAiChatItem.BottomSheetOptionItem(
                                        text = data.text,
                                        index = oIndex,
                                        version = pontaChatData.version,
                                        others = data.options.mapIndexedTo(ArrayList()) { sIndex, option ->
                                            PontaAiChatItem.OtherOption(
                                                text = option.text,
                                                index = sIndex,
                                                version = pontaChatData.version
                                            )
                                        }
                                    )
                                }

                                is PontaChatData.InputOptionData -> {
                                    PontaAiChatItem.InputOptionItem(
                                        text = data.text,
                                        index = oIndex,
                                        version = pontaChatData.version
                                    )
                                }

                                is PontaChatData.SimpleOptionData -> {
                                    PontaAiChatItem.SimpleOptionItem(
                                        text = data.text,
                                        index = oIndex,
                                        version = pontaChatData.version
                                    )
                                }
                            }
                        }
                    )
                }

                is PontaChatData.GroundingData -> {
                    // A grounding item counts as new only when it is the first item in the list.
                    pontaChatData.toGroundingMessage(index == 0)
                }

                is PontaChatData.MessageData -> {
                    // The animated text length starts at 1, so the text shows progressively rather
                    // than all at once.
                    PontaAiChatItem.Message(
                        AiChatItem.AnimMessageData(
                            srcText = pontaChatData.text,
                            animTextLength = mutableIntStateOf(1)
                        ),
                        isFirst = index == 0
                    )
                }
            }
        }
    }

    /**
     * Citations are fetched one after another; a citation whose page can't be fetched or parsed is
     * dropped by mapNotNull, so the card list can be shorter than citations.
     */
    @VisibleForTesting
    suspend fun PontaChatData.GroundingData.toGroundingMessage(
        isNewMessage: Boolean
    ): PontaAiChatItem.GroundingMessage {
        return PontaAiChatItem.GroundingMessage(
            text = AiChatItem.AnimMessageData(
                srcText = text,
                animTextLength = mutableIntStateOf(1)
            ),
            isFirst = isNewMessage,
            citations = citations.mapNotNull { citeData ->
                runCatching {
                    // fetchDocument throws on network or HTTP errors, and runCatching turns that
                    // into null.
                    fetchDocument(citeData.url)
                }.getOrNull()?.let { doc ->
                    PontaAiChatItem.Citation(
                        favicon = doc.location().domainUrlForm().let {
                            // The favicon URL is built from the host of the location Jsoup reports
                            // for the document, and that location is also used as the card's url
                            // instead of citeData.url.
                            FaviconSource.Url(it)
                        },
                        siteName = doc.getMetaContent("property=og:site_name")
                            ?: doc.getMetaContent("name=application-name")
                            ?: citeData.text,
                        text = doc.getMetaContent("property=og:title")
                            ?: doc.title(),
                        description = doc.getMetaContent("property=og:description")
                            ?: doc.getMetaContent("name=description")
                            ?: "",
                        url = doc.location(),
                    )
                }
            },
            searchKeywords = keywords.mapTo(ArrayList()) { keyData ->
                PontaAiChatItem.SearchKeyword(
                    text = keyData.text
                )
            }
        )
    }

    private fun String.domainUrlForm(): String {
        return "https://www.google.com/s2/favicons?domain=${android.net.Uri.parse(this).host}&sz=64"
    }

    private companion object {
        // First non-empty "content" attribute among the matching meta tags, or null.
        fun Document.getMetaContent(attr: String): String? {
            // For example, "property=og:title" becomes the CSS selector meta[property=og:title].
            val selector = "meta[" + attr + "]"
            return select(selector).firstOrNull { meta ->
                meta.attr("content").isNotEmpty()
            }?.attr("content")?.takeIf { it.isNotEmpty() }
        }

        /**
         * Blocking HTTP GET with a 15-second timeout that returns the parsed page; callers must be
         * off the main thread.
         */
        @VisibleForTesting
        private fun fetchDocument(url: String) = Jsoup.connect(url).timeout(15_000).get()
    }
}
