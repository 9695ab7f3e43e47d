/*
 * Copies the pdf_refer and pdf_refer_detail arguments into TabAccountFragment's fields during
 * ARouter injection.
 */
package com.ixveno.pdf.editor.ui.main.fragment.account

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * ARouter 通过类名查找此类，为 @Autowired 字段注入参数 */
class `TabAccountFragment$$ARouter$$Autowired`: ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(target: Any) {
    serializationService =
        ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as TabAccountFragment
    // getArguments() must be non-null or this throws. A missing key sets the field to null,
    // whereas TabAccountActivity's injector keeps the current value.
    substitute.refer = substitute.getArguments()!!.getString("pdf_refer")
    substitute.referDetail = substitute.getArguments()!!.getString("pdf_refer_detail")
  }
}
