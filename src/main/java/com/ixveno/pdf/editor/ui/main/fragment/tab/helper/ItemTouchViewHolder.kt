/*
 * Hooks TabItemTouchCallback calls on a holder when a drag starts and ends.
 */
package com.ixveno.pdf.editor.ui.main.fragment.tab.helper

interface ItemTouchViewHolder {
    fun onItemSelected()

    fun onItemClear()
}
