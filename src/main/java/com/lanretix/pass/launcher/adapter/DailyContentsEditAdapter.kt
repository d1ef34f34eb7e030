/*
 * Drives a RecyclerView screen for arranging daily cards: pinned cards can be dragged into a new
 * order or removed, and cards from a second list can be added to or taken out of the pinned set.
 * All rows come from one flat list, items, which buildItems assembles from the mutable orderedIds
 * plus the fixed editableIds. Every edit changes orderedIds first, then rebuilds items, then
 * notifies the adapter. View types are AdapterType ordinals, so getItemViewType and
 * onCreateViewHolder must agree, and onBindViewHolder casts each holder to the class made for its
 * item. Image loads are tracked per holder and disposed on rebind and on recycle.
 */
package com.lanretix.pass.launcher.adapter

import android.text.SpannableString
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import coil.load
import coil.request.Disposable
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.activity.DailyContentsEditStatusListener
import com.lanretix.pass.launcher.other.DailyContentsItemDragHelperCallback
import com.lanretix.pass.launcher.x.app.AppRepository
import com.lanretix.pass.launcher.x.home.daily.custom.CustomUiContentsItem
import com.lanretix.smartpass.core.model.DailyContentsId
import com.lanretix.smartpass.ext.ContextExt

/**
 * Only the pinned order is copied and changed here; the catalogue, selectable ids and descriptions
 * are kept as the references passed in and only read.
 */
class DailyContentsEditAdapter(
    initialOrderedIds: ArrayList<DailyContentsId>,
    editableList: List<DailyContentsId>,
    dailyContentsList: ArrayList<CustomUiContentsItem>,
    editDescriptions: List<String>,
    val onEditStatusListener: DailyContentsEditStatusListener,
    dailyCustomRecyclerView: RecyclerView
) : Adapter<ViewHolder>(), DailyContentsItemDragHelperCallback.OnItemMoveListener {

    val editableIds: List<DailyContentsId> = editableList
    /**
     * Catalogue searched by string id in findContentsItem; an id with no entry here binds as a
     * hidden row.
     */
    val contentsItems: ArrayList<CustomUiContentsItem> = dailyContentsList
    /**
     * Shown in the last row, one paragraph per entry.
     */
    val editDescriptionList: List<String> = editDescriptions
    val recyclerView: RecyclerView = dailyCustomRecyclerView

    /**
     * Working copy, so edits never touch the caller's initialOrderedIds list. Each entry becomes
     * one draggable row at adapter position index + 1, because the header sits at position 0.
     */
    val orderedIds: MutableList<DailyContentsId> =
        initialOrderedIds.toMutableList()

    /**
     * Declared after every field that buildItems reads, because Kotlin runs property initializers
     * top to bottom; moving it above orderedIds would run buildItems before that list exists.
     */
    var items: List<AdapterItem> = buildItems()

    /**
     * Converts adapter positions to orderedIds indexes by subtracting 1 for the header. Targets
     * outside 1..orderedIds.size are ignored, so a pinned card cannot land on the header or among
     * the rows below it. Example with [A, B, C]: moving 1 to 3 removes A at index 0, giving [B,
     * C], then inserts it at index 2, giving [B, C, A].
     */
    override fun onItemMoved(fromPosition: Int, toPosition: Int) {

        // With three pinned cards, position 4 is the first fixed row, so a move onto it stops
        // here.
        if (toPosition > orderedIds.size) return
        if (toPosition < 1) return

        val item = orderedIds.removeAt(fromPosition - 1)
        // Reinserts a new id built from the removed one's value rather than the removed object
        // itself.
        orderedIds.add(toPosition - 1, DailyContentsId(item.value))

        // Only the moved row is animated; items is then rebuilt so later binds and view types read
        // the new order.
        notifyItemMoved(fromPosition, toPosition)
        items = buildItems()
    }

    override fun onDragFinished() {
        // Passes the end of a drag straight to the screen's listener; no adapter state changes
        // here.
        onEditStatusListener.onDragFinished()
    }

    /**
     * Linear scan that returns the first entry whose id equals the string, or null when none does;
     * with duplicate ids the earlier entry wins.
     */
    fun findContentsItem(itemId: String): CustomUiContentsItem? {
        return contentsItems.firstOrNull {
            it.id == itemId
        }
    }

    /**
     * Row order, top to bottom: header, one row per pinned id, one row per
     * FixedViewHolderItem.Type entry in declaration order, a divider, the selectable header, one
     * row per editable id, then the bottom text. Example: 2 pinned ids, the two Type entries and 3
     * editable ids give 1+2+2+1+1+3+1 = 11 rows. onItemMoved depends on the pinned rows starting
     * at position 1.
     */
    fun buildItems(): List<AdapterItem> {
        val list = mutableListOf<AdapterItem>()

        list.add(DragAndDropHeaderItem)
        orderedIds.forEach {
            list.add(DragAndDropViewHolderItem(it.value))
        }
        FixedViewHolderItem.Type.entries.forEach {
            list.add(FixedViewHolderItem(it))
        }
        list.add(LineViewHolderItem)

        list.add(EditableTextViewHolderItem)
        editableIds.forEach {
            list.add(EditableViewHolderItem(it.value))
        }

        list.add(BottomDesTextViewHolderItem)

        return list
    }

    override fun getItemCount() = items.size

    /**
     * Returns the AdapterType ordinal, which onCreateViewHolder maps back with entries[viewType].
     * This when has no else branch, so a new AdapterItem kind needs its own branch here.
     */
    override fun getItemViewType(position: Int): Int =
        when (items[position]) {
            is DragAndDropHeaderItem -> AdapterType.DragAndDropHeader
            is DragAndDropViewHolderItem -> AdapterType.DragAndDropViewHolder
            is FixedViewHolderItem -> AdapterType.FixedViewHolder
            is LineViewHolderItem -> AdapterType.LineViewHolder
            is EditableTextViewHolderItem -> AdapterType.EditableTextViewHolder
            is EditableViewHolderItem -> AdapterType.EditableViewHolder
            is BottomDesTextViewHolderItem -> AdapterType.BottomDesTextViewHolder
        }.ordinal

    /**
     * Draggable rows and fixed rows inflate the same layout, and so do the two header rows; only
     * the holder class and the binding differ.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        when (AdapterType.entries[viewType]) {
            AdapterType.DragAndDropHeader -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.daily_content_custom_des, parent, false)
                DragAndDropHeaderViewHolder(view)
            }

            AdapterType.DragAndDropViewHolder -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.daily_content_custom_item, parent, false)
                DragAndDropViewHolder(view)
            }

            AdapterType.FixedViewHolder -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.daily_content_custom_item, parent, false)
                FixedViewHolder(view)
            }

            AdapterType.LineViewHolder -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.daily_content_custom_line, parent, false)
                LineViewHolder(view)
            }

            AdapterType.EditableTextViewHolder -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.daily_content_custom_des, parent, false)
                EditableTextViewHolder(view)
            }

            AdapterType.EditableViewHolder -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_daily_content_custom, parent, false)
                EditableViewHolder(view)
            }

            AdapterType.BottomDesTextViewHolder -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.daily_content_custom_bottom_des, parent, false)
                BottomDesTextViewHolder(view)
            }
        }

    /**
     * Each branch casts the holder to the class onCreateViewHolder created for that item's type;
     * if the two whens disagree, the cast throws here.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (val item = items[position]) {
            is DragAndDropHeaderItem -> {
                holder as DragAndDropHeaderViewHolder
                holder.titleText.text = "ホーム画面で固定中のデイリーカード"
                holder.descriptionText.run {
                    text = holder.descriptionString
                    contentDescription = "ドラッグ＆ドロップで並び替え、バツマークで解除"
                }
                holder.itemView.applyItemStyle()
            }

            is DragAndDropViewHolderItem -> {
                holder as DragAndDropViewHolder
                val contentsItem = findContentsItem(item.itemId)

                // Removal matches by DailyContentsId equality with the captured id. The full
                // refresh then rebinds every row, so the selectable rows also update their added
                // or not-added badge.
                val onClickDelete: () -> Unit = {
                    orderedIds.remove(DailyContentsId(item.itemId))
                    items = buildItems()
                    notifyDataSetChanged()
                }

                // Holders get reused for other ids, so an earlier load still in flight is
                // cancelled first; otherwise an old image could land on this card.
                holder.imageRequest?.dispose()
                holder.imageRequest = null

                // Set on every bind because a reused view keeps whatever alpha it had before.
                holder.itemView.alpha = 1f

                holder.deleteButton.setVisibility(View.VISIBLE)

                if (contentsItem != null) {

                    holder.parentLayout.setVisibility(View.VISIBLE)

                    // Dark mode picks darkImageUrl; if the load fails, Coil shows the error
                    // drawable instead.
                    val url = when {
                        AppRepository.isDarkMode() -> contentsItem.darkImageUrl
                        else -> contentsItem.imageUrl
                    }
                    holder.imageRequest = holder.contentsImage.load(url) {
                        crossfade(true)
                        error(R.drawable.daily_content_custom_ui_error_pic)
                    }

                    holder.deleteButton.setImageResource(R.drawable.daily_content_delete_badge)

                    val title = contentsItem.title
                    holder.contentText.run {
                        // A 5-character title stays at 10.91dp and a 6-character one drops to 8dp.
                        setText(title)
                        // Long titles get a smaller font so they fit on the card
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, if (title.length > 5) 8f else 10.91f)
                    }

                    holder.deleteButton.setOnClickListener { onClickDelete() }
                    // A card outside its display period stays pinned but is covered by a mask.
                    holder.notDisplayMask.setVisibility(
                        if (!contentsItem.isDisplayPeriod) View.VISIBLE else View.GONE
                    )
                    holder.deleteButton.contentDescription = "削除"
                    holder.itemView.applyItemStyle()
                } else {
                    // With no catalogue entry the row is hidden and its click cleared, so a reused
                    // holder cannot still delete the id it showed before.
                    holder.parentLayout.setVisibility(View.GONE)
                    holder.deleteButton.setOnClickListener(null)
                }
            }

            is EditableTextViewHolderItem -> {
                holder as EditableTextViewHolder
                holder.titleText.text = "選択可能なデイリーカード"
                holder.descriptionText.run {
                    text = holder.descriptionString
                    contentDescription = "プラスマークで追加、チェックマークで解除"
                }
                holder.itemView.applyItemStyle()
            }

            is EditableViewHolderItem -> {
                holder as EditableViewHolder
                val contentsItem = findContentsItem(item.itemId)
                val itemId = DailyContentsId(item.itemId)

                // Read once per bind. Each add or remove refreshes every row, so this row is
                // rebound and the flag read again before the next click can happen.
                val isNotContain = !orderedIds.contains(itemId)
                // Appends, so a newly chosen card becomes the last draggable row, at adapter
                // position orderedIds.size once the header is counted.
                val onClickAdd: () -> Unit = {
                    orderedIds.add(DailyContentsId(item.itemId))
                    items = buildItems()
                    notifyDataSetChanged()
                }
                val onClickRemove: () -> Unit = {
                    orderedIds.remove(DailyContentsId(item.itemId))
                    items = buildItems()
                    notifyDataSetChanged()
                }

                holder.imageRequest?.dispose()
                holder.imageRequest = null

                if (contentsItem != null) {
                    holder.parentLayout.setVisibility(View.VISIBLE)

                    val url = when {
                        AppRepository.isDarkMode() -> contentsItem.darkImageUrl
                        else -> contentsItem.imageUrl
                    }
                    holder.imageRequest = holder.itemImage.load(url) {
                        crossfade(true)
                        error(R.drawable.daily_content_custom_ui_error_pic)
                    }

                    // The badge shows the current state: a plus mark when not pinned, a check mark
                    // when already pinned.
                    holder.statusImage.setImageResource(
                        when (isNotContain) {
                            true -> R.drawable.daily_content_add_badge
                            false -> R.drawable.daily_content_added_badge
                        }
                    )

                    // The whole row toggles, not just the badge; which action runs is fixed at
                    // bind time by isNotContain.
                    holder.parentLayout.setOnClickListener {
                        if (isNotContain) onClickAdd() else onClickRemove()
                    }

                    holder.newSignImage.setVisibility(
                        when (contentsItem.isNew) {
                            true -> View.VISIBLE
                            false -> View.GONE
                        }
                    )

                    holder.itemTitle.text = contentsItem.title
                    holder.itemDescription.text = contentsItem.description
                    holder.itemView.applyItemStyle()
                } else {
                    // Clears the listener too, so a recycled holder cannot add or remove the id it
                    // showed earlier.
                    holder.parentLayout.setVisibility(View.GONE)
                    holder.parentLayout.setOnClickListener(null)
                }
            }

            is FixedViewHolderItem -> {
                holder as FixedViewHolder
                holder.parentLayout.setVisibility(View.VISIBLE)

                // Fixed rows show a built-in image and title rather than catalogue data. Both
                // whens over Type have no else branch, so a new Type entry needs a case in each.
                val imageRes = when (item.type) {
                    FixedViewHolderItem.Type.LocationSetting -> R.drawable.daily_contents_location_setting_on
                    FixedViewHolderItem.Type.Edit -> R.drawable.daily_content_custom_ui_setting_button
                }
                holder.contentsImage.setImageResource(imageRes)
                // Image and title are drawn at 25% opacity and the delete badge is hidden, so
                // these rows look inactive next to the pinned cards.
                holder.contentsImage.alpha = 0.25f

                holder.deleteButton.visibility = View.GONE

                val titleRes = when (item.type) {
                    FixedViewHolderItem.Type.LocationSetting -> R.string.daily_content_location_setting_title
                    FixedViewHolderItem.Type.Edit -> R.string.daily_content_custom_ui_edit_title
                }
                holder.contentText.run {
                    setText(titleRes)
                    alpha = 0.25f
                }
                holder.itemView.applyItemStyle()
            }

            is LineViewHolderItem -> {
                holder as LineViewHolder
                // Made visible on every bind; the row holds no data.
                holder.lineLayout.setVisibility(View.VISIBLE)
            }

            is BottomDesTextViewHolderItem -> {
                holder as BottomDesTextViewHolder

                holder.descriptionText.run {
                    // Example: entries "a" and "b" show as "a", a blank line, then "b". The row
                    // style is applied only when the text is shown; with no entries the row stays
                    // in the list but its text is gone.
                    if (editDescriptionList.isNotEmpty()) {
                        setVisibility(View.VISIBLE)
                        text = editDescriptionList.joinToString("\n\n")
                        holder.itemView.applyItemStyle()
                    } else {
                        setVisibility(View.GONE)
                    }
                }
            }
        }
    }

    /**
     * Drops the image load of a holder leaving the screen, so that load does not keep running for
     * a view that may be bound to another card next.
     */
    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        when (holder) {
            is DragAndDropViewHolder -> {
                holder.imageRequest?.dispose()
                holder.imageRequest = null
            }

            is EditableViewHolder -> {
                holder.imageRequest?.dispose()
                holder.imageRequest = null
            }
        }
    }

    class DragAndDropHeaderViewHolder(
        view: View
    ) : ViewHolder(view) {

        val titleText: TextView = view.findViewById(R.id.des_title)
        val descriptionText: TextView = view.findViewById(R.id.des_text)
        /**
         * Built once per holder in its initializer and reused on every bind. The "%del%" token in
         * the text is paired with the delete badge in a SpannableIcon, and both go to setIconSpan
         * with a 14dp size converted to pixels.
         */
        val descriptionString: SpannableString = run {
            val deleteIcon = SpannableIcon("%del%", R.drawable.daily_content_delete_badge)
            val string = SpannableString("ドラッグ＆ドロップで並び替え / %del%バツマークで解除")
            val resources = view.resources
            val iconSize = ContextExt.dpToPx(view.context, 14)
            string.setIconSpan(resources, deleteIcon, iconSize)
            string
        }

        companion object
    }

    class DragAndDropViewHolder(
        view: View
    ) : ViewHolder(view) {

        val parentLayout: RelativeLayout = view.findViewById(R.id.parent_layout)
        val deleteButton: ImageView = view.findViewById(R.id.edit_delete)
        val contentsImage: ImageView = view.findViewById(R.id.contents_image)
        val contentText: TextView = view.findViewById(R.id.content_text)
        val notDisplayMask: RelativeLayout = view.findViewById(R.id.not_display_period_mask)
        /**
         * The current image load, kept so that both bind and recycle can dispose it.
         */
        var imageRequest: Disposable? = null

        companion object
    }

    class FixedViewHolder(
        view: View
    ) : ViewHolder(view) {

        val parentLayout: RelativeLayout = view.findViewById(R.id.parent_layout)
        val deleteButton: ImageView = view.findViewById(R.id.edit_delete)
        val contentsImage: ImageView = view.findViewById(R.id.contents_image)
        val contentText: TextView = view.findViewById(R.id.content_text)

        companion object
    }

    class LineViewHolder(
        view: View
    ) : ViewHolder(view) {

        val lineLayout: RelativeLayout = view.findViewById(R.id.line_layout)

        companion object
    }

    class EditableTextViewHolder(
        view: View
    ) : ViewHolder(view) {

        val titleText: TextView = view.findViewById(R.id.des_title)
        val descriptionText: TextView = view.findViewById(R.id.des_text)
        /**
         * Works like the drag header's text but has two tokens, each with its own drawable and
         * setIconSpan call, sharing one 14dp icon size.
         */
        val descriptionString: SpannableString = run {
            val addIcon = SpannableIcon("%add%", R.drawable.daily_content_add_badge)
            val checkIcon = SpannableIcon("%chk%", R.drawable.daily_content_added_badge)
            val string = SpannableString("%add%マークで追加 / %chk%マークで解除")
            val resources = view.resources
            val iconSize = ContextExt.dpToPx(view.context, 14)
            string.setIconSpan(resources, addIcon, iconSize)
            string.setIconSpan(resources, checkIcon, iconSize)
            string
        }

        companion object
    }

    class EditableViewHolder(
        view: View
    ) : ViewHolder(view) {

        /**
         * The current image load for this row, disposed on rebind and on recycle.
         */
        var imageRequest: Disposable? = null
        val parentLayout: RelativeLayout = view.findViewById(R.id.rl_daily_contents_custom_item)
        val itemImage: ImageView = view.findViewById(R.id.daily_contents_custom_item_image)
        val itemTitle: TextView = view.findViewById(R.id.daily_contents_custom_item_title)
        val newSignImage: ImageView = view.findViewById(R.id.daily_contents_custom_item_new_sign)
        val itemDescription: TextView = view.findViewById(R.id.daily_contents_custom_item_des)
        val statusImage: ImageView = view.findViewById(R.id.daily_contents_custom_item_status)

        companion object
    }

    class BottomDesTextViewHolder(
        view: View
    ) : ViewHolder(view) {

        val descriptionText: TextView = view.findViewById(R.id.daily_content_card_notification_text)

        companion object
    }

    /**
     * Ordinals serve as the RecyclerView view-type ints. Both directions go through this enum, so
     * entries may be reordered, but each entry needs a branch in getItemViewType and in
     * onCreateViewHolder.
     */
    enum class AdapterType {
        DragAndDropHeader,
        DragAndDropViewHolder,
        FixedViewHolder,
        LineViewHolder,
        EditableTextViewHolder,
        EditableViewHolder,
        BottomDesTextViewHolder,
    }
}
