/*
 * Copies the "pdf_refer" and "pdf_refer_detail" intent extras into EditorTabActivity's fields. The
 * target is cast without a check, so any other type throws ClassCastException.
 */
package com.ixveno.pdf.editor.ui.main.fragment.tab

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `EditorTabActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val substitute = target as EditorTabActivity
        // Without an extras bundle the field keeps its value. With one, getString returns the
        // current value as the default when the key is absent.
        substitute.refer = if (substitute.intent.extras == null)
            substitute.refer
        else
            substitute.intent.extras!!.getString(
                "pdf_refer", substitute.refer
            )
        substitute.referDetail = if (substitute.intent.extras == null)
            substitute.referDetail
        else
            substitute.intent.extras!!.getString(
                "pdf_refer_detail", substitute.referDetail
            )
    }
}
