/*
 * Copies NewCommentActivity's three string fields from its launch intent extras, under the same
 * keys as their Autowired annotations. If the extras are missing, the key is absent, or the value
 * is null, a field keeps the value it already had.
 */
package com.ixveno.pdf.editor.ui.main.dialog.comment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `NewCommentActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException if given anything other than a NewCommentActivity.
        val substitute = target as NewCommentActivity
        
        // Autowired基本类型
        substitute.refer = substitute.intent.extras?.getString("pdf_refer", substitute.refer) ?: substitute.refer;
        
        // Autowired基本类型
        substitute.referDetail = substitute.intent.extras?.getString("pdf_refer_detail", substitute.referDetail) ?: substitute.referDetail;
        
        // Autowired基本类型
        substitute.trigger = substitute.intent.extras?.getString("trigger_params", substitute.trigger) ?: substitute.trigger;
    }
}
