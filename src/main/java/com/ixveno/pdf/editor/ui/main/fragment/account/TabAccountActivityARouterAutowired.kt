/*
 * Copies the pdf_refer and pdf_refer_detail intent extras into TabAccountActivity's fields when
 * ARouter injects it.
 */
package com.ixveno.pdf.editor.ui.main.fragment.account

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * ARouter 通过类名查找此类，为 @Autowired 字段注入参数 */
class `TabAccountActivity$$ARouter$$Autowired`: ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(target: Any) {
    serializationService =
        ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws if inject is given anything other than a TabAccountActivity.
    val substitute = target as TabAccountActivity
    // With no extras bundle, or with the key missing, the field keeps its current value, because
    // that value is passed as the getString default.
    substitute.refer = if (substitute.getIntent().getExtras() == null) substitute.refer else substitute.getIntent().getExtras()!!.getString("pdf_refer", substitute.refer)
    substitute.referDetail = if (substitute.getIntent().getExtras() == null) substitute.referDetail else substitute.getIntent().getExtras()!!.getString("pdf_refer_detail", substitute.referDetail)
  }
}
