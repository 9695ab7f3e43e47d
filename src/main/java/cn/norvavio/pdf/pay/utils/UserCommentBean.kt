/*
 * Immutable holder for one user comment's head, name, job, text, two tags and two colors.
 */
package cn.norvavio.pdf.pay.utils

data class UserCommentBean(
    val head: Int,
    val name: String,
    val job: String,
    val comment: String,
    val tag1: String,
    val tag2: String,
    val color1: Int,
    val color2: Int
)
