package com.ixveno.pdf.editor.ui.main.fragment.tab.helper

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class TabItemTouchCallback : ItemTouchHelper.Callback() {
    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // Tabs are dragged in any direction of the grid; nothing is swiped away.
        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        val swipeFlags = 0
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags)
    }

    override fun isLongPressDragEnabled(): Boolean {
        return false
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return false
    }

    override fun onMove(
        recyclerView: RecyclerView,
        srcViewHolder: RecyclerView.ViewHolder,
        targetViewHolder: RecyclerView.ViewHolder
    ): Boolean {
        // Only move item in the same item type
        if (srcViewHolder.itemViewType != targetViewHolder.itemViewType
        ) {
            return false
        }

        val adapter = recyclerView.adapter
        // The adapter hears about the move only if it implements OnItemMoveListener; true is
        // returned either way once the view types match.
        if (adapter is OnItemMoveListener) {
            adapter.onItemMove(srcViewHolder.adapterPosition, targetViewHolder.adapterPosition)
        }
        return true
    }

    override fun onSwiped(
        viewHolder: RecyclerView.ViewHolder,
        swipeDir: Int
    ) {
    }

    override fun clearView(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ) {
        // Holders not implementing ItemTouchViewHolder go straight to super.
        if (viewHolder is ItemTouchViewHolder) {
            viewHolder.onItemClear()
        }
        super.clearView(recyclerView, viewHolder)
    }

    override fun onSelectedChanged(
        viewHolder: RecyclerView.ViewHolder?,
        actionState: Int
    ) {
        // onItemSelected runs only for a non-idle action state. A null holder fails the is check
        // and is skipped.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE
            && viewHolder is ItemTouchViewHolder
        ) {
            viewHolder.onItemSelected()
        }
        super.onSelectedChanged(viewHolder, actionState)
    }
}
