/*
 * Holds the state and one-shot events for a repair-support entry screen, along with its help
 * sheet, result sheet and error dialog. The view reads uiState and events. Each user action goes
 * through a method that first asks isInteractive, so while a request is loading or any sheet or
 * dialog is open, entry-screen actions are ignored, but calls made from the sheets and dialog
 * still pass. Navigation is not performed here; it is requested by appending UiEvent values to the
 * events list. onClickEntry runs the request through RepairSupportManager on the injected
 * dispatcher and then switches the state to the result sheet or the error dialog.
 */
package com.lanretix.smartpass.ui.repairsupport

import android.app.Application
import android.view.SoundEffectConstants
import android.view.View
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsManager
import com.lanretix.smartpass.di.AppModule
import com.lanretix.smartpass.repairsupport.RepairSupportManager
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.SimpleDateFormat
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class RepairSupportEntryViewModel @Inject constructor(
    application: Application,
    val repairSupportManager: RepairSupportManager,
    val analyticsManager: AnalyticsManager,
    @Named(AppModule.DISPATCHER_DEFAULT_NAME) val dispatcher: CoroutineDispatcher
): ViewModel() {
    /**
     * Handle of the coroutine launched by onClickEntry; each call replaces it with the newest
     * launch.
     */
    private var entryJob: Job? = null

    /** The entry request started by the entry button (RepairSupportEntryClickHandler). */
    var job: Job? = null
    /**
     * Its repairSupportEntry callbacks are passed to executeEntry as the success and failure
     * handlers.
     */
    val firebaseEvent = AnalyticsComponent.getInstance(application).firebaseEvent
    /**
     * Pending one-shot events; every action appends through update, which builds a new list, and
     * no method in this class removes an entry.
     */
    internal val mutableEvents = MutableStateFlow<List<UiEvent>>(listOf())
    val events: StateFlow<List<UiEvent>> = mutableEvents.asStateFlow()
    /**
     * Single holder of screen state; every change copies the current value with only the changed
     * fields altered.
     */
    internal val mutableUiState = MutableStateFlow(RepairSupportEntryUiState())
    val uiState: StateFlow<RepairSupportEntryUiState>
    /**
     * Lazy, so a formatter is built only when init finds an admission date; output is a four-digit
     * year, two-digit month and two-digit day joined by slashes.
     */
    val dateFormatter = lazy { SimpleDateFormat("yyyy/MM/dd") }

    /**
     * Assigns uiState and seeds admissionDate; a null AppRepository.admissionDate leaves
     * admissionDate null and never touches the formatter.
     */
    init {
        uiState = mutableUiState.asStateFlow()
        val date = AppRepository.admissionDate
        mutableUiState.value = mutableUiState.value.copy(
            admissionDate = date?.let { dateFormatter.value.format(it) }
        )
    }
    /**
     * Gate used by the setters: the entry screen accepts input only when nothing is loading and no
     * help sheet, result sheet or error dialog is open, while the sheets and dialog always pass.
     * Example: during a request isLoadingEntry is true, so setConfirmed(true) returns unchanged,
     * yet openLink(Link.Confirm, ResultBottomSheet) still emits.
     */
    fun isInteractive(screenType: ScreenType): Boolean {
        return when (screenType) {
            ScreenType.EntryScreen -> {
                !(uiState.value.isLoadingEntry
                        || uiState.value.isOpenHelpBottomSheet
                        || uiState.value.isOpenResultBottomSheet
                        || uiState.value.isOpenErrorDialog)
            }

            ScreenType.HelpBottomSheet,
            ScreenType.ResultBottomSheet,
            ScreenType.ErrorDialog -> { true }
        }
    }
    /**
     * Writes isProcessing into isOpenHelpBottomSheet: true from the entry screen opens the help
     * sheet, after which entry-screen calls are ignored, so clearing it must be called with
     * ScreenType.HelpBottomSheet.
     */
    fun setProcessing(isProcessing: Boolean, screenType: ScreenType) {
        if (!isInteractive(screenType)) return
        mutableUiState.value = mutableUiState.value.copy(isOpenHelpBottomSheet = isProcessing)
    }
    /**
     * Appends a MoveHome event carrying the message resource; the move itself happens wherever
     * events is collected.
     */
    fun moveHome(@StringRes messageId: Int, screenType: ScreenType) {
        if (!isInteractive(screenType)) return
        mutableEvents.update {
            it + UiEvent.MoveHome(messageId)
        }
    }
    /** The precaution checkbox under the result; the entry button works only once it is ticked. */
    fun setConfirmed(confirmed: Boolean) {
        if (!isInteractive(ScreenType.EntryScreen)) return
        mutableUiState.value = mutableUiState.value.copy(confirmed = confirmed)
    }

    /** Opens or closes the details of the "before joining" result on the entry screen. */
    fun setExpandSupportBeforeJoin(isExpand: Boolean) {
        if (!isInteractive(ScreenType.EntryScreen)) return
        mutableUiState.value = mutableUiState.value.copy(isExpandSupportBeforeJoin = isExpand)
    }

    /** The link in the result sheet's text: the click sound, then the confirmation page. */
    fun onClickResultTextLink(view: View) {
        // The sound plays before openLink's gate, but ResultBottomSheet always passes that gate,
        // so the event is always appended.
        view.playSoundEffect(SoundEffectConstants.CLICK)
        openLink(Link.Confirm, ScreenType.ResultBottomSheet)
    }

    /**
     * The URL comes from the Link entry; repeated clicks append repeated OpenWebView events,
     * because the list keeps duplicates.
     */
    fun openLink(link: Link, screenType: ScreenType) {
        if (!isInteractive(screenType)) return
        mutableEvents.update {
            it + UiEvent.OpenWebView(link.url)
        }
    }
    /**
     * Each call launches a new coroutine in viewModelScope and stores its handle in entryJob in
     * place of the previous one.
     */
    fun onClickEntry() {
        entryJob = viewModelScope.launch {
            // The loading flag, the request and the result flags are all set on the injected
            // dispatcher rather than the caller's thread.
            withContext(dispatcher) {
                // Raising isLoadingEntry first makes isInteractive(EntryScreen) false for the
                // whole request, blocking entry-screen setters.
                mutableUiState.value = mutableUiState.value.copy(isLoadingEntry = true)
                // executeEntry reports its outcome as a Boolean and receives the analytics
                // callbacks as function references.
                val isNotError = repairSupportManager.executeEntry(
                    onSuccess = firebaseEvent.repairSupportEntry::onSuccess,
                    onFailure = firebaseEvent.repairSupportEntry::onFailed
                )
                // Both branches clear the loading flag in the same copy, so the entry screen stays
                // blocked: true opens the result sheet, false opens the error dialog.
                mutableUiState.value = if (isNotError) {
                    // エラーではなかった場合
                    mutableUiState.value.copy(isLoadingEntry = false, isOpenResultBottomSheet = true)
                } else {
                    // エラーだった場合
                    mutableUiState.value.copy(isLoadingEntry = false, isOpenErrorDialog = true)
                }
            }
        }
    }
    /**
     * The wrapped ids repeat across the answer enums (1 and 2 appear in each), so an id is unique
     * only within one question's answers.
     */
    @JvmInline
    value class AnswerId(val id: Int)
    /**
     * A plain class with hand-written equality over all four fields, giving value semantics like a
     * data class but without copy or componentN.
     */
    class Answer(
        val answerId: AnswerId,
        @StringRes val textId: Int,
        @StringRes val secondaryTextId: Int?,
        @StringRes val supportTextId: Int?
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Answer) return false

            if (answerId != other.answerId) return false
            if (textId != other.textId) return false
            if (secondaryTextId != other.secondaryTextId) return false
            if (supportTextId != other.supportTextId) return false

            return true
        }
        /**
         * Combines fields with the multiplier 31; null optional ids contribute 0, consistent with
         * equals treating two nulls as equal.
         */
        override fun hashCode(): Int {
            var result = answerId.hashCode()
            result = 31 * result + textId.hashCode()
            result = 31 * result + (secondaryTextId?.hashCode() ?: 0)
            result = 31 * result + (supportTextId?.hashCode() ?: 0)
            return result
        }
        override fun toString(): String {
            return "Answer(answerId=$answerId, textId=$textId, secondaryTextId=$secondaryTextId, supportTextId=$supportTextId)"
        }
    }
    /**
     * Answer set for PurchaseStore; only AuShop carries a secondary text.
     */
    enum class AnswerPurchaseStore(
        val answerId: AnswerId,
        @StringRes val textId: Int,
        @StringRes val secondaryTextId: Int? = null,
        @StringRes val supportTextId: Int? = null
    ) {
        AuShop(
            answerId = AnswerId(1),
            textId = R.string.repair_support_entry_answer_purchase_store_au_text,
            secondaryTextId = R.string.repair_support_entry_answer_purchase_store_au_secondary_text
        ),
        Other(
            answerId = AnswerId(2),
            textId = R.string.repair_support_entry_answer_purchase_store_other_text
        ),
    }
    /**
     * Yes/No set shared by both FailureLossSupport and Career.
     */
    enum class AnswerCommon(
        val answerId: AnswerId,
        @StringRes val textId: Int,
        @StringRes val secondaryTextId: Int? = null,
        @StringRes val supportTextId: Int? = null
    ) {
        Yes(
            answerId = AnswerId(1),
            textId = R.string.yes
        ),
        No(
            answerId = AnswerId(2),
            textId = R.string.no
        )
    }
    /**
     * Answer set for When; only After carries support text.
     */
    enum class AnswerWhen(
        val answerId: AnswerId,
        @StringRes val textId: Int,
        @StringRes val secondaryTextId: Int? = null,
        @StringRes val supportTextId: Int? = null
    ) {
        After(
            answerId = AnswerId(1),
            textId = R.string.repair_support_entry_answer_when_after_text,
            supportTextId = R.string.repair_support_entry_answer_when_after_support_text
        ),
        Before(
            answerId = AnswerId(2),
            textId = R.string.repair_support_entry_answer_when_before_text
        ),
        Unknown(
            answerId = AnswerId(3),
            textId = R.string.repair_support_entry_answer_when_unknown_text
        ),
    }
    enum class QuestionType {
        PurchaseStore,
        FailureLossSupport,
        Career,
        When;
        /**
         * Maps the question's enum entries to Answer objects in declaration order. Example: When
         * yields ids 1, 2, 3 for After, Before, Unknown, and Career yields the same two answers as
         * FailureLossSupport.
         */
        fun getAnswer(): List<Answer> {
            return when (this) {
                PurchaseStore -> AnswerPurchaseStore.entries.map {
                    Answer(
                        answerId = it.answerId,
                        textId = it.textId,
                        secondaryTextId = it.secondaryTextId,
                        supportTextId = it.supportTextId
                    )
                }
                FailureLossSupport -> AnswerCommon.entries.map {
                    Answer(
                        answerId = it.answerId,
                        textId = it.textId,
                        secondaryTextId = it.secondaryTextId,
                        supportTextId = it.supportTextId
                    )
                }
                Career -> AnswerCommon.entries.map {
                    Answer(
                        answerId = it.answerId,
                        textId = it.textId,
                        secondaryTextId = it.secondaryTextId,
                        supportTextId = it.supportTextId
                    )
                }
                When -> AnswerWhen.entries.map {
                    Answer(
                        answerId = it.answerId,
                        textId = it.textId,
                        secondaryTextId = it.secondaryTextId,
                        supportTextId = it.supportTextId
                    )
                }
            }
        }
    }
    enum class Result {
        NonSupport,
        NonSupportNeedRequest,
        SupportAfterJoin,
        SupportBeforeJoin,
        SupportUnknown;
    }
    /**
     * Each entry's url is what openLink places into OpenWebView; each WithAnchor entry differs
     * from its plain counterpart only by a fragment.
     */
    enum class Link(val url: String) {
        CheckStatus("https://portal.example/aus/WCV020001/WCE020001.hc?agdt=2"),
        CheckPurchaseDate("https://guide.example/anshin/android_info/purchased.html?medid=anshin_repair_entry&srcid=none&serial=anshin_repair&branch=20250204"),
        Confirm("https://guide.example/anshin/android_info/advance.html?medid=anshin_repair_entry_result&srcid=none&serial=anshin_repair&branch=20250204"),
        Request("https://repair-request.example/4"),
        Service("https://guide.example/anshin/repair/android/index.html?medid=anshin_repair_entry&srcid=none&serial=anshin_repair&branch=20250204"),
        Work("https://guide.example/anshin/repair/android/ppas/index.html?medid=anshin_repair_entry_result&srcid=none&serial=anshin_repair&branch=20250204"),
        WorkWithAnchor("https://guide.example/anshin/repair/android/ppas/index.html?medid=anshin_repair_entry_result&srcid=none&serial=anshin_repair&branch=20250204#anc_req_step"),
        Insurance("https://guide.example/anshin/repair/android/service/index.html?medid=anshin_repair_entry_result&srcid=none&serial=anshin_repair&branch=20250204"),
        InsuranceWithAnchor("https://guide.example/anshin/repair/android/service/index.html?medid=anshin_repair_entry_result&srcid=none&serial=anshin_repair&branch=20250204#anc_req_step"),
        ;
    }
    /**
     * Requests for the view to act on: MoveHome carries a string resource id, OpenWebView a URL.
     */
    sealed class UiEvent {
        data class MoveHome(@StringRes val messageId: Int) : UiEvent()
        data class OpenWebView(val url: String) : UiEvent()
    }
    /**
     * Tells isInteractive which surface raised a call; only EntryScreen is ever blocked.
     */
    enum class ScreenType {
        EntryScreen,
        HelpBottomSheet,
        ResultBottomSheet,
        ErrorDialog,
    }
}
