/*
 * Adds event reporting and VIP-state refresh to the parent pay view model's callbacks. Loading,
 * start and failure each report a numbered event with arguments from buildArgs, and failure also
 * records a failed state for the current pay scene. Subclasses override these callbacks and call
 * super to keep the reporting.
 */
package cn.norvavio.pdf.pay.view.editor.viewmodel;

import android.app.Application;
import android.os.Bundle;

import cn.norvavio.pdf.pay.model.SkuDetail;
import cn.norvavio.pdf.share.ShareConfig;
import cn.norvavio.pdf.share.database.report.TempSettings;
import cn.norvavio.pdf.share.manager.PermissionManager;
import cn.norvavio.pdf.share.manager.vip.VipDialogHelper;

import java.util.List;

public abstract class BasePayViewModel extends cn.norvavio.pdf.pay.base.BasePayViewModel {

    public BasePayViewModel(Application application) {
        super(application);
    }

    private Bundle buildArgs(String f) {
        Bundle bundle = new Bundle();
        // The key named for a SKU actually carries eventPage, and every caller passes eventSource
        // as the path.
        bundle.putString("user_pay_sku_id", this.eventPage);
        bundle.putString("user_pay_form_path", f);
        return bundle;
    }

    @Override
    protected void onProductsReady(List<SkuDetail> productItems) {

    }

    @Override
    public void onStart() {
        super.onStart();
        PermissionManager.getInstance().reportEvent(202, buildArgs(this.eventSource));
    }

    @Override
    public void onPayError(int code, String message) {
        super.onPayError(code, message);
        PermissionManager.getInstance().reportEvent(203, buildArgs(this.eventSource));
        // A failure refreshes VIP state with both flags false, while onLoading passes true for
        // both.
        VipDialogHelper.INSTANCE.refreshVipState(ShareConfig.getInstance().getUserId(), false, false);
        TempSettings.saveState(getPayScene(), "pay_failed");
    }

    @Override
    public void onLoading() {
        super.onLoading();
        PermissionManager.getInstance().reportEvent(201, buildArgs(this.eventSource));
        VipDialogHelper.INSTANCE.refreshVipState(ShareConfig.getInstance().getUserId(), true, true);
    }
}
