package com.ixveno.pdf.editor.ui.main.dialog.comment

/**
 * 星星选择监听器接口
 */
interface CommentStarListener {
    /**
     * 当用户选择星星时调用
     * @param position 被点击的星星位置
     * @param bean 评论星星数据对象
     */
    fun onStarSelected(position: Int, bean: CommentStarBean)
}
