/*
 * Drives a screen with two billing options. When the products arrive, onProductsReady puts at most
 * two of them into the btn1 and btn2 observable slots, builds each SkuItem's texts, trial tip and
 * pay item, and then compares their per-day prices to choose which one shows a saving. selectBtn1
 * and selectBtn2 move the check mark and pass the tapped view's PayItem tag to the listener.
 * onPayError separates a user cancel (code -6) from other failures, posts LiveData events and
 * reports the result. Data-binding layouts read the public ObservableFields, and bottomTip starts
 * with the no-trial text.
 */
package cn.norvavio.pdf.pay.view.editor.viewmodel;

import android.app.Application;
import android.text.SpannableStringBuilder;
import android.view.View;

import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.callback.PayBaseListener;
import cn.norvavio.pdf.pay.callback.PayViewListener;
import cn.norvavio.pdf.pay.filter.PriceMapper;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.BillProductInfo;
import cn.norvavio.pdf.pay.model.SkuDetail;
import cn.norvavio.pdf.pay.model.SkuItem;
import cn.norvavio.pdf.pay.model.StyleConfig;
import cn.norvavio.pdf.pay.google.billing.info.PayItem;
import cn.norvavio.pdf.pay.dialog.MemberPayDialog;
import cn.norvavio.pdf.pay.utils.Billing;
import cn.norvavio.pdf.pay.view.editor.subscription.EditorPrivilegeChecker;
import cn.norvavio.pdf.share.manager.PermissionManager;
import cn.norvavio.pdf.share.util.ResourceUtils;

import java.text.DecimalFormat;
import java.util.List;

public class BillingViewModel extends BasePayViewModel {
    public ObservableField<Boolean> freeTrialEnabled = new ObservableField<>();
    public ObservableField<Boolean> discountEnabled = new ObservableField<>();

    public ObservableField<SkuItem> btn1Product = new ObservableField<>();
    public ObservableField<SkuItem> btn2Product = new ObservableField<>();

    public ObservableField<String> bottomTip = new ObservableField<>();
    private MutableLiveData<Boolean> purchaseCancelEvent = new MutableLiveData<>();
    private MutableLiveData<Boolean> purchaseFailEvent = new MutableLiveData<>();
    private String pendingSku;

    public BillingViewModel(Application application) {
        super(application);
        bottomTip.set(ResourceUtils.getString(R.string.pdf_pay_member_billing_bottom_no_trial));
    }

    @Override
    public void onConfirm(View view, MemberPayDialog dialog) {
        // Confirming only raises the inherited pending flag, and onMemberUnavailable lowers it
        // again.
        pending.setValue(true);
    }

    /**
     * The saving is measured against the dearer per-day price. For example, price1 200 and price2
     * 150 give diff 50, so btn2 shows "25" (50/200*100). Price1 150 and price2 200 give btn1 "25".
     * Equal prices fall into the else branch and btn1 shows "0". This does nothing unless both
     * slots are filled.
     */
    private void updateDiscounts() {
        SkuItem btn1 = btn1Product.get();
        SkuItem btn2 = btn2Product.get();
        if (btn1 != null && btn2 != null) {
            long price1 = btn1.getPriceAmountMicrosByDay();
            long price2 = btn2.getPriceAmountMicrosByDay();
            long diff = price1 - price2;
            DecimalFormat df = new DecimalFormat("0");
            if (diff > 0) {
                btn1.setShowDiscount(false);
                btn2.setShowDiscount(true);
                double rate = (diff * 1.0 / price1) * 100.00;
                btn2.setDiscountSave(df.format(rate));
            } else {
                double rate = (Math.abs(diff) * 1.0 / price2);
                btn1.setShowDiscount(true);
                btn2.setShowDiscount(false);
                btn1.setDiscountSave(df.format(rate * 100.00));
            }
        }
    }

    /**
     * A trial is shown only when a style config exists, btn2ShowFree is set and the trial has more
     * than 0 days. The "new user free" title replaces the price title only for the item whose type
     * matches the btn2 type, but the free tip, trial description and trial bottom tip apply to
     * whichever item is being built. The showDiscount value passed here is later overwritten by
     * updateDiscounts when both slots are filled.
     */
    private SkuItem buildProductItem(String type, boolean check, boolean showDiscount, String key, int id, int windowId, String identifier, BillProductInfo billProductInfo) {
        StyleConfig payParams = getPayParams();
        // update product item's display mode
        int freeDays = billProductInfo.getTrialInfo().getDays();
        boolean isFree = payParams != null
                && payParams.getBtn2ShowFree()
                && freeDays > 0;
        SkuItem btn2 = new SkuItem(type, check, showDiscount);
        String title = getFormattedString(R.string.pdf_pay_member_billing_price_title, billProductInfo.getPeriodName(), billProductInfo.getPrice());
        String description = getFormattedString(R.string.pdf_pay_member_billing_price_description_no_trail, billProductInfo.getPriceDescription());
        String bottom = ResourceUtils.getString(R.string.pdf_pay_member_billing_bottom_no_trial);//默认展示

        if (isFree) {
            // 新用户免费
            if (payParams.getBtn2SkuType().equalsIgnoreCase(type)) {
                title = ResourceUtils.getString(R.string.pdf_pay_member_billing_new_user_free);
            }
            btn2.setFreePeriodTip(String.format(ResourceUtils.getString(R.string.pdf_pay_member_billing_price_free), freeDays + ""));
            description = getFormattedString(R.string.pdf_pay_member_billing_price_description,
                    billProductInfo.getPrice(),
                    billProductInfo.formatPrice(false, false));
            // If formatting the trial bottom tip throws, bottom keeps the no-trial default set
            // above.
            try {
                String temp = String.format(ResourceUtils.getString(R.string.pdf_pay_member_billing_bottom_trial), freeDays + "");
                bottom = temp;
            } catch (Exception e) {
                /* ignore, use default bottom tip */
            }

        }
        btn2.setBottomTip(bottom);
        btn2.setTitle(title);
        btn2.setDescription(new SpannableStringBuilder(description));
        PayItem product = createProduct(key, id, windowId, identifier);
        // The order info travels on the PayItem that is attached to the SkuItem and used when
        // paying.
        product.orderInfo = billProductInfo.getOrderInfo();
        btn2.setPayInfo(product);
        btn2.setShowFree(isFree);
        // updateDiscounts compares this per-day price.
        btn2.setPriceAmountMicrosByDay(billProductInfo.getPriceAmountMicrosByDay());
        return btn2;
    }

    @Override
    protected void onProductsReady(List<SkuDetail> productItems) {
        super.onProductsReady(productItems);
        StyleConfig payParams = getPayParams();
        // Without a pay-specific style, the loaded default style still supplies both SKU types for
        // matching.
        if (payParams == null) {
            payParams = Billing.loadStyle(null);
        }
        String btn1SkuType = payParams.getBtn1SkuType();
        String btn2SkuType = payParams.getBtn2SkuType();
        // The first product matching the btn1 type fills btn1, and the first matching the btn2
        // type fills btn2. Other products fill whichever slot is still empty, btn1 first. With
        // config month/year and products [week, year, month], week goes to btn1, year to btn2, and
        // month is dropped. The slots are never cleared, so a second call keeps the earlier items.
        for (int i = 0; i < productItems.size(); i++) {
            SkuDetail productItem = productItems.get(i);
            String key = productItem.getSku();
            int id = productItem.getThirdSkuId();
            int windowId = productItem.getWindowId();
            String identifier = productItem.getTitle();
            BillProductInfo billProductInfo = productItem.getBillProductInfo();
            String payItemSkuType = billProductInfo.getSkuInfo().getSkuType();
            if (btn1Product.get() == null && payItemSkuType.equalsIgnoreCase(btn1SkuType)) {
                // 赋值给左边按钮，需要进行对应的业务逻辑处理
                SkuItem btn1 = buildProductItem(payItemSkuType, false, false, key, id, windowId, identifier, billProductInfo);
                btn1Product.set(btn1);
            } else if (btn2Product.get() == null && payItemSkuType.equalsIgnoreCase(btn2SkuType)) {
                // 赋值给右边按钮，需要进行对应的业务逻辑处理
                SkuItem btn2 = buildProductItem(payItemSkuType, false, true, key, id, windowId, identifier, billProductInfo);
                btn2Product.set(btn2);
                // The screen's bottom tip follows the btn2 item when btn2 is filled; filling btn1
                // leaves it unchanged.
                bottomTip.set(btn2.getBottomTip());
            } else {
                // 本地sku类型没有匹配项，降级显示
                if (btn1Product.get() == null) {
                    SkuItem btn1 = buildProductItem(payItemSkuType, false, false, key, id, windowId, identifier, billProductInfo);
                    btn1Product.set(btn1);
                } else if (btn2Product.get() == null) {
                    SkuItem btn2 = buildProductItem(payItemSkuType, false, true, key, id, windowId, identifier, billProductInfo);
                    btn2Product.set(btn2);
                    bottomTip.set(btn2.getBottomTip());
                }
            }
        }
        PriceMapper.reportPrices(productItems, payParams);
        // Prices are reported before the discount flags are recalculated.
        updateDiscounts();
    }

    @Override
    public void onMemberUnavailable() {
        pending.setValue(false);
    }

    /**
     * The tapped view's tag must be a PayItem or null, and the listener must be a PayViewListener,
     * or the casts throw. The bottom tip changes only when a listener is present.
     */
    public void selectBtn1(View v) {
        SkuItem btn1 = btn1Product.get();
        SkuItem btn2 = btn2Product.get();
        if (btn1 != null && btn2 != null) {
            btn1.setCheck(true);
            btn2.setCheck(false);
            btn1Product.set(btn1);
            btn2Product.set(btn2);
        }
        PayBaseListener payListener = listener;
        if (payListener != null) {
            ((PayViewListener) payListener).onPayClick(v, (PayItem) v.getTag());
            if (btn1 != null) {
                bottomTip.set(btn1.getBottomTip());
            }
        }
    }

    public void selectBtn2(View v) {
        SkuItem btn1 = btn1Product.get();
        SkuItem btn2 = btn2Product.get();
        if (btn1 != null && btn2 != null) {
            btn1.setCheck(false);
            btn2.setCheck(true);
            btn1Product.set(btn1);
            btn2Product.set(btn2);
        }
        PayBaseListener payListener = listener;
        if (payListener != null) {
            ((PayViewListener) payListener).onCancelClick(v, (PayItem) v.getTag());
            if (btn2 != null) {
                bottomTip.set(btn2.getBottomTip());
            }
        }
    }

    public void setSku(String s) {
        pendingSku = s;
    }

    @Override
    public void onPayError(int code, String message) {
        super.onPayError(code, message);
        // The privilege state is refreshed first, so isActive reflects the latest state. When it
        // is active, the fail event is posted whatever the code is. Otherwise only a cancel posts
        // an event. setValue must run on the main thread.
        EditorPrivilegeChecker.refresh();
        if (EditorPrivilegeChecker.isActive()) {
            purchaseFailEvent.setValue(true);
        } else {
            // -6: 用户取消
            if (code == -6) {
                purchaseCancelEvent.setValue(true);
            }
        }
        // The reported status depends only on the code, not on the privilege check.
        String status = code == -6 ? "cancel" : "fail";
        PermissionManager.getInstance().reportPayResult(eventPage, "GP", status, eventSource);
    }

    @Override
    public void onLoading() {
        super.onLoading();
    }
}
