/*
 * Keeps a newest-first history of received push notifications, capped at ten entries, in private
 * shared preferences as JSON. The same list is held in a state flow that feeds the history and
 * badge flows. Every change builds a new list and passes it to saveItems, which stores it and then
 * publishes it. Adding matches items by id alone. Marking as read and removing match by type and
 * id together.
 */
package com.lanretix.smartpass.push

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.core.content.edit
import com.lanretix.pass.launcher.common.LogUtil
import com.lanretix.smartpass.appscheme.SmartpassAppScheme
import com.lanretix.smartpass.core.model.PushHistory
import com.lanretix.smartpass.core.model.PushType
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

@Singleton
class PushHistoryManager @Inject constructor(
    application: Application,
) {
    private val preferences = application.getSharedPreferences(
        "${application.packageName}_push_history_preferences",
        Context.MODE_PRIVATE,
    )

    private val json = Json { ignoreUnknownKeys = true}

    /**
     * The stored JSON is read once, at construction. If ids repeat, distinctBy keeps the first
     * entry, which is the newest because lists are saved newest-first.
     */
    private val items =
        MutableStateFlow(
            preferences.getString(KEY_PUSH_HISTORY, null)
                ?.let {
                    try {
                        json.decodeFromString(ListSerializer(Item.serializer()), it)
                            .distinctBy { item -> item.id }
                    } catch (e: Exception) {
                        LogUtil.stackTrace(e)
                        // Unreadable JSON is deleted so the next start does not fail on it again,
                        // and the history starts empty.
                        preferences.edit { remove(KEY_PUSH_HISTORY) }
                        emptyList()
                    }
                } ?: emptyList(),
        )

    /**
     * A stored type with no matching PushType becomes UNDEFINED. A link that is not a WebView
     * scheme link is passed through unchanged.
     */
    val historyFlow: Flow<List<PushHistory>> = items.map { entities ->
        entities.map { entity ->
            PushHistory(
                id = entity.id,
                type = PushType.entries.firstOrNull { it.value == entity.type } ?: PushType.UNDEFINED,
                text = entity.message,
                // WebView スキームのリンクは中の URL に置き換える
                url = SmartpassAppScheme.WebViewScheme.fromUri(Uri.parse(entity.link))?.url ?: entity.link,
                time = entity.receivedTime,
                isAlreadyRead = entity.isAlreadyRead,
            )
        }
    }

    // バッジ表示対象の通知があるかどうか
    val unreadFlow: Flow<Boolean> = items.map { entities ->
        entities.any { it.showBadge }
    }

    fun addItem(
        id: String?,
        message: String?,
        url: String?,
        receivedTime: Long,
        type: PushType,
    ) {
        // A notification missing its id, message or url is dropped without changing the state.
        if (id == null || message == null || url == null) {
            return
        }
        // Any stored item with the same id is removed, whatever its type. A repeated notification
        // therefore moves to the front and becomes unread and badged again.
        val currentItems = items.value.filterNot { it.id == id }
        val updatedItems = buildList {
            add(
                Item(
                    type = type.value,
                    id = id,
                    message = message,
                    link = url,
                    receivedTime = receivedTime,
                    isAlreadyRead = false, // 常にまだ未読にする
                    showBadge = true,
                ),
            )
            // The size passed to subList equals the list's length, so the list is cut to ten. For
            // example, ten stored items plus one new one give subList(0, 10), which drops the
            // oldest item.
            addAll(currentItems)
        }.subList(0, minOf(currentItems.size + 1, 10))
        saveItems(updatedItems)
    }

    // 未読通知表示をすべて消す
    fun markAllAsRead() {
        // Only the badge flag is cleared. isAlreadyRead is unchanged, so the items still appear
        // unread in the history.
        val updatedItems = items.value.map { it.copy(showBadge = false) }
        saveItems(updatedItems)
    }

    // バッジ表示対象の通知があるかどうか
    fun hasBadge(): Boolean {
        return items.value.any { it.showBadge }
    }

    fun markAsRead(
        id: String?,
        type: PushType,
    ) {
        if (id == null) {
            return
        }
        val updatedItems = items.value.map {
            when {
                // Both the type and the id must match. If nothing matches, the same items are
                // saved again.
                it.type == type.value && it.id == id ->
                    it.copy(isAlreadyRead = true, showBadge = false)
                else -> it
            }
        }
        saveItems(updatedItems)
    }

    fun removeItem(pushHistory: PushHistory) {
        // An item is removed only when both its type value and its id equal those of the given
        // history entry.
        val filteredItems = items.value.filter { !(it.type == pushHistory.type.value && it.id == pushHistory.id) }
        saveItems(filteredItems)
    }

    private fun saveItems(updatedItems: List<Item>) {
        // Preferences are written before the flow is updated. Collectors therefore only see lists
        // that have already been handed to storage.
        preferences.edit {
            putString(KEY_PUSH_HISTORY, json.encodeToString(ListSerializer(Item.serializer()), updatedItems))
        }
        items.value = updatedItems
    }

    /**
     * The link is serialized under the key "url". The defaults let entries saved without the read
     * flags decode as unread and badged.
     */
    @Serializable
    data class Item(
        val type: Int,
        val id: String,
        val message: String,
        @SerialName("url")
        val link: String,
        val receivedTime: Long,
        val isAlreadyRead: Boolean = false,
        val showBadge: Boolean = true,
    )

    companion object {
        private const val KEY_PUSH_HISTORY = "PushHistory"

        @EntryPoint
        @InstallIn(SingletonComponent::class)
        interface PushHistoryManagerEntryPoint
    }
}
