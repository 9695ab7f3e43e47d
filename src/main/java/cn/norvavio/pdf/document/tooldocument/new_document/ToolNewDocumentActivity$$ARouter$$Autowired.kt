/*
 * Copies launch extras into ToolNewDocumentActivity's autowired fields when ARouter calls inject.
 * Each string field is read by its extra key, falling back to its current value when the bundle is
 * absent or the key is missing. The config field is read as a serializable extra and cast to
 * JsonConfigParser.
 */
package cn.norvavio.pdf.document.tooldocument.new_document

import cn.norvavio.pdf.share.config2.JsonConfigParser
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ToolNewDocumentActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ToolNewDocumentActivity
        // getString with a default keeps the field's existing value when this key is missing from
        // a present bundle.
        substitute.type = if (substitute.intent.extras == null) substitute.type else substitute.intent.extras!!.getString("tool_document", substitute.type)
        substitute.refer = if (substitute.intent.extras == null) substitute.refer else substitute.intent.extras!!.getString("pdf_refer", substitute.refer)
        substitute.referDetail = if (substitute.intent.extras == null) substitute.referDetail else substitute.intent.extras!!.getString("pdf_refer_detail", substitute.referDetail)
        substitute.path = if (substitute.intent.extras == null) substitute.path else substitute.intent.extras!!.getString("fill_path",substitute.path)
        substitute.method = if (substitute.intent.extras == null) substitute.method else substitute.intent.extras!!.getString("_converter_method",substitute.method)
        // Unlike the string fields, config has no fallback: a missing extra sets it to null, and a
        // serializable of another type fails the cast.
        substitute.config = substitute.intent.getSerializableExtra("first_launch_config") as JsonConfigParser?
    }
}
