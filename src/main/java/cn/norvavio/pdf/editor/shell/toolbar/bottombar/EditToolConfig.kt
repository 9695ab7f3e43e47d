package cn.norvavio.pdf.editor.shell.toolbar.bottombar

import cn.norvavio.pdf.share.json.entity.ConfigSource
import cn.norvavio.pdf.share.util.JsonUtils
import com.google.gson.annotations.SerializedName

/**
 * @Description: 编辑工具远端配置
 */
class EditToolConfig : ConfigSource {
    companion object {
        const val ANNOTATION = "annotate"
        const val EDIT = "edit"
        const val SIGN = "sign"
        const val CONVERT = "convert"
        const val PAGEMANAGEMENT = "pagemanagement"
        const val FILLFORM = "fillform"
        const val READER_MODE = "readingmode"

        @JvmStatic
        fun getDefaultEditTools() : MutableList<String>{
            val defEditToolsList = mutableListOf<String>()
            defEditToolsList.add(EditToolConfig.CONVERT)
            defEditToolsList.add(EditToolConfig.ANNOTATION)
            defEditToolsList.add(EditToolConfig.READER_MODE)
            defEditToolsList.add(EditToolConfig.FILLFORM)
            defEditToolsList.add(EditToolConfig.SIGN)
            defEditToolsList.add(EditToolConfig.EDIT)
            defEditToolsList.add(EditToolConfig.PAGEMANAGEMENT)
            return defEditToolsList
        }
    }

    @SerializedName("edit_tool_btn")
    var editTool: String = ""

    fun editTools(): MutableList<String>? {
        // editTool is expected to hold a JSON array of the key strings above; empty means "use the
        // default tools". The parsed list is cast without checking its element types.
        if (editTool.isEmpty()) return null
        return JsonUtils.fromJson(editTool, MutableList::class.java, String::class.java) as MutableList<String>?
    }
}
