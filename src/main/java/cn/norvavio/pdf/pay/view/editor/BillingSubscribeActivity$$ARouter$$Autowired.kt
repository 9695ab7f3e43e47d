/*
 * Copies the launch intent's extras into the matching fields of a BillingSubscribeActivity when
 * ARouter calls inject with that activity as the target. Each string and boolean extra uses the
 * field's current value as its default, so a missing key leaves the field unchanged.
 */
package cn.norvavio.pdf.pay.view.editor

import cn.norvavio.pdf.pay.model.StyleConfig
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `BillingSubscribeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as BillingSubscribeActivity
        // Extras are null when the intent carries none, so the check keeps originFrom as it was
        // instead of dereferencing a null Bundle.
        substitute.originFrom = if (null == substitute.intent.extras) substitute.originFrom else substitute.intent.extras!!.getString("origin", substitute.originFrom)
        substitute.showAdBanner = substitute.intent.getBooleanExtra("showAdBanner", substitute.showAdBanner)
        substitute.funcType = if (null == substitute.intent.extras) substitute.funcType else substitute.intent.extras!!.getString("funcType", substitute.funcType)
        substitute.itemId = if (null == substitute.intent.extras) substitute.itemId else substitute.intent.extras!!.getString("id", substitute.itemId)
        substitute.vipPageInfoItem = substitute.intent.getSerializableExtra("billing_config_bean") as StyleConfig?
    }
}
