/*
 * Callbacks a rating dialog fires for closing, rating, or sending suggestions.
 */
package com.ixveno.pdf.editor.ui.main.dialog.comment

interface CommentActionListener {

    fun onCloseClick()

    fun onRateClick()

    fun onSuggestionClick()
}
