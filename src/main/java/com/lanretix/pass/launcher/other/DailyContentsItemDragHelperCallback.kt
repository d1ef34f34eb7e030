/*
 * Lets the user reorder DailyContentsEditAdapter rows by long-press drag, but only rows of the
 * DragAndDropViewHolder type, with swiping turned off. getMovementFlags records where the drag
 * starts, and onMove reports each step to the adapter through OnItemMoveListener. onChildDraw
 * hides the delete buttons and dims the other rows while the drag runs, and clearView restores
 * recycling, signals the end of the drag and posts a rebind of all rows. clearView casts the
 * adapter to DailyContentsEditAdapter, so it must be one.
 */
package com.lanretix.pass.launcher.other

import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.lanretix.pass.launcher.adapter.DailyContentsEditAdapter

class DailyContentsItemDragHelperCallback : ItemTouchHelper.Callback() {
    companion object {
        /**
         * デフォルトポジション
         */
        const val DEFAULT_POSITION = 0
    }

    /**
     * ドラッグ開始時の位置
     */
    private var dragStartPosition = DEFAULT_POSITION

    /**
     * メインスレッドハンドラ
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Keeps the dragged holder from being recycled or rebound while it moves; clearView makes
        // it recyclable again.
        if (viewHolder.isRecyclable) {
            viewHolder.setIsRecyclable(false)
        }

        // 移動対象でない場合
        if (viewHolder.itemViewType != DailyContentsEditAdapter.AdapterType.DragAndDropViewHolder.ordinal) {
            return false
        }

        // 移動先のアイテム種別と異なる場合
        if (viewHolder.itemViewType != target.itemViewType) {
            // コールバック
            (recyclerView.adapter as? OnItemMoveListener)?.onItemMoved(viewHolder.bindingAdapterPosition, dragStartPosition)
            return false
        }

        // コールバック
        if (recyclerView.adapter is OnItemMoveListener) {
            (recyclerView.adapter as? OnItemMoveListener)?.onItemMoved(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
        }
        // Returning true tells ItemTouchHelper that the swap happened, so later moves start from
        // the new position.
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        TODO("Not yet implemented")
    }

    override fun isLongPressDragEnabled(): Boolean = true

    override fun isItemViewSwipeEnabled(): Boolean = false

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val layoutManager = recyclerView.layoutManager

        // Each flag query overwrites the start position with this holder's current position;
        // onMove uses it as the place to send the item back to.
        dragStartPosition = viewHolder.bindingAdapterPosition

        // 方向指定 1 : 上 2 : 下 4 : 左 8 : 右
        val dragMask = if (
            layoutManager is GridLayoutManager ||
            layoutManager is StaggeredGridLayoutManager
        ) {
            // The flags are separate bits, so the sum 1+2+8+4 = 15 allows all four directions in
            // grids, while lists get 1+2 = 3, which is vertical only.
            ItemTouchHelper.UP + ItemTouchHelper.DOWN + ItemTouchHelper.RIGHT + ItemTouchHelper.LEFT
        } else {
            ItemTouchHelper.UP + ItemTouchHelper.DOWN
        }

        // The swipe flags are always 0, and other view types get no drag flags at all, so only
        // drag-and-drop rows can be picked up.
        return if (viewHolder.itemViewType == DailyContentsEditAdapter.AdapterType.DragAndDropViewHolder.ordinal) {
            makeMovementFlags(dragMask, 0)
        } else {
            makeMovementFlags(0, 0)
        }
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)

        // This runs on every drag frame for each visible drag-and-drop row; nothing here brings
        // back the alpha or the delete button, and clearView's rebind is the only reset shown.
        for (i in 0 until recyclerView.childCount) {
            val v = recyclerView.getChildAt(i)
            val vh = recyclerView.getChildViewHolder(v)

            if (vh is DailyContentsEditAdapter.DragAndDropViewHolder) {
                vh.deleteButton.visibility = View.INVISIBLE

                if (vh != viewHolder) {
                    // 半透明する
                    vh.itemView.alpha = 0.25f
                }
            }
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        viewHolder.setIsRecyclable(true)
        (recyclerView.adapter as OnItemMoveListener?)?.onDragFinished()

        // The rebind is deferred to a later main-thread message, so it runs after clearView and
        // ItemTouchHelper's own cleanup have returned.
        mainHandler.post {
            (recyclerView.adapter as DailyContentsEditAdapter).apply {
                // Rebinds every row from 0 to itemCount, so each row binds its alpha and delete
                // button again.
                notifyItemRangeChanged(0, itemCount)
            }
        }
    }

    /**
     * 移動コールバック
     */
    interface OnItemMoveListener {
        /**
         * 項目移動コールバック
         *
         * @param fromPosition 移動前
         * @param toPosition 移動後
         */
        fun onItemMoved(fromPosition: Int, toPosition: Int)

        /**
         * 項目ドラッグ終了コールバック
         */
        fun onDragFinished()
    }
}
