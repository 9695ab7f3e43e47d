/*
 * Registers an ARouter payment-config service whose only logic is the pay switch; init does
 * nothing and getPayUrl returns a fixed route string.
 */
package cn.norvavio.pdf.pay.service;

import android.content.Context;

import cn.norvavio.pdf.pay.view.editor.subscription.EditorFeatureConfig;
import cn.norvavio.pdf.share.arouter.service.IPayConfigService;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/pay/global/config/service")
public class PayConfigServiceImpl implements IPayConfigService {

    @Override
    public boolean isPayEnabled() {
        // Payment counts as enabled unless the editor feature set contains "scan".
        return !EditorFeatureConfig.getInstance().contains("scan");
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public String getPayUrl() {
        return "/payPay/pay/view/editor/BillingSubscribeActivity";
    }
}
