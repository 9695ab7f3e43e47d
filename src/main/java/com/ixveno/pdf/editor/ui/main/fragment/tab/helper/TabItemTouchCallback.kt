package com.ixveno.pdf.editor.ui.main.fragment.tab.helper

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class TabItemTouchCallback : ItemTouchHelper.Callback() {
    override fun k(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // Both flag sets are zero, so t is given 0 and 0 for every holder.
        val dragFlags = 0
        val swipeFlags = 0
        return ItemTouchHelper.Callback.t(dragFlags, swipeFlags)
    }

    override fun q(): Boolean {
        return false
    }

    override fun r(): Boolean {
        return false
    }

    override fun y(
        recyclerView: RecyclerView,
        srcViewHolder: RecyclerView.ViewHolder,
        targetViewHolder: RecyclerView.ViewHolder
    ): Boolean {
        // Only move item in the same item type
        if (srcViewHolder.n() != targetViewHolder.n()
        ) {
            return false
        }

        val adapter = recyclerView.adapter
        // The adapter hears about the move only if it implements OnItemMoveListener; true is
        // returned either way once n() matches.
        if (adapter is OnItemMoveListener) {
            adapter.onItemMove(srcViewHolder.l(), targetViewHolder.l())
        }
        return true
    }

    override fun B(
        viewHolder: RecyclerView.ViewHolder,
        swipeDir: Int
    ) {
    }

    override fun c(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ) {
        // Holders not implementing ItemTouchViewHolder go straight to super.
        if (viewHolder is ItemTouchViewHolder) {
            viewHolder.onItemSelected()
        }
        super.c(recyclerView, viewHolder)
    }

    override fun A(
        viewHolder: RecyclerView.ViewHolder?,
        actionState: Int
    ) {
        // onItemClear runs only for a non-idle action state. A null holder fails the is check and
        // is skipped.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE
            && viewHolder is ItemTouchViewHolder
        ) {
            viewHolder.onItemClear()
        }
        super.A(viewHolder, actionState)
    }
}
