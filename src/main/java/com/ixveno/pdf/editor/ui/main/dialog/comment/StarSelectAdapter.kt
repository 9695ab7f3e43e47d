/*
 * CommentStarListener base with no members of its own, subclassed for star selections.
 */
package com.ixveno.pdf.editor.ui.main.dialog.comment

abstract class StarSelectAdapter : CommentStarListener
