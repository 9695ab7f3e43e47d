/*
 * Holds the drawable resource id shown for one rating level.
 */
package com.ixveno.pdf.editor.ui.main.dialog.comment

import androidx.annotation.Keep

@Keep
data class CommentStarBean(
        val face: Int)
