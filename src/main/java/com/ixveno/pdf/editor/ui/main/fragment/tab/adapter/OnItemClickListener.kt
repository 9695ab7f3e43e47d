/*
 * Click callback the fragment hands to TabSelectionAdapter, receiving view and position.
 */
package com.ixveno.pdf.editor.ui.main.fragment.tab.adapter

import android.view.View

interface OnItemClickListener {
    fun onItemClick(view: View, position: Int)
}
