/*
 * Fills EditorTabFragment's two fields from its arguments bundle. Each read uses !!, so a fragment
 * created without arguments throws NullPointerException, and a missing key sets the field to null.
 */
package com.ixveno.pdf.editor.ui.main.fragment.tab

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `EditorTabFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val substitute = target as EditorTabFragment
        substitute.refer = substitute.arguments!!
            .getString("pdf_refer")
        substitute.referDetail = substitute.arguments!!
            .getString("pdf_refer_detail")
    }
}
