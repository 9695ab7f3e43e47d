/*
 * Fills NotifyPermissionActivity's permissionType from the launching intent's extras under the key
 * permission_type, after fetching the SerializationService from ARouter.
 */
package cn.norvavio.pdf.share.permission

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name
class `NotifyPermissionActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        this.serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as NotifyPermissionActivity
        // With no extras at all, the field keeps whatever value it already had.
        val bundle = substitute.intent.extras ?: return
        // Bundle.getString falls back to the current field value when the key is absent or null.
        substitute.permissionType = bundle.getString("permission_type", substitute.permissionType)
    }
}
