/*
 * Immutable data for one conversion tip banner: status, icon resource, title, description and a
 * refer string.
 */
package cn.norvavio.pdf.editor.shell.convert

data class ConvertTipBean(

    /**
     * 状态
     */
    val status : Int,

    /**
     * 状态图标
     */
    val icon: Int,

    /**
     * 文件标题（名称）
     */
    val title: String?,

    /**
     * 文件描述
     */
    val description: String?,

    val refer:String?
)
