/*
 * Receives each drag step from TabItemTouchCallback as an adapter-position pair.
 */
package com.ixveno.pdf.editor.ui.main.fragment.tab.helper

interface OnItemMoveListener {
    fun onItemMove(fromPosition: Int, toPosition: Int)
}
