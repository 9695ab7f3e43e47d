package cn.norvavio.pdf.pay.commonPay.google.billing.model;

import android.content.Context;

import cn.norvavio.base.AppContext;
import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.model.SkuInfo;

import com.android.billingclient.api.SkuDetails;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

/**
 * Display values of one store product: its period, trial, prices and the SKU type ("annual",
 * "monthly", "weekly", ...) that the pay styles match their buttons against.
 */
public class BillProductInfo implements Serializable {
    private final GoogleSkuDetail skuDetail;

    public BillProductInfo(GoogleSkuDetail skuDetail) {
        this.skuDetail = skuDetail;
    }

    public GoogleSkuDetail getSkuDetail() {
        return skuDetail;
    }

    public GoogleSkuDetail getOrderInfo() {
        return skuDetail;
    }

    private SkuDetails details() {
        return skuDetail.getSkuDetails();
    }

    private boolean isSubscription() {
        return skuDetail.getOrderType() == 2;
    }

    /**
     * The free trial; 0 days when the product has none.
     */
    public SubscriptionPeriod getTrialInfo() {
        return new SubscriptionPeriod(details().getFreeTrialPeriod());
    }

    public SubscriptionPeriod getPeriod() {
        return new SubscriptionPeriod(isSubscription() ? details().getSubscriptionPeriod() : "");
    }

    public SkuInfo getSkuInfo() {
        SkuInfo info = new SkuInfo();
        info.setSkuId(details().getSku());
        info.setSkuName(details().getTitle());
        info.setSkuType(getSkuType());
        info.setFreeDays(getTrialInfo().days);
        return info;
    }

    private String getSkuType() {
        if (!isSubscription()) {
            return "lifetime";
        }
        SubscriptionPeriod period = getPeriod();
        switch (period.period) {
            case "year":
                return "annual";
            case "month":
                return period.days == 90 ? "quarterly" : period.days == 180 ? "semiannual" : "monthly";
            case "week":
                return "weekly";
            default:
                return period.period;
        }
    }

    /**
     * Name of the billing period, e.g. "Yearly"; "Lifetime" for an in-app product.
     */
    public String getPeriodName() {
        Context context = AppContext.getContext2();
        switch (getSkuType()) {
            case "annual":
                return context.getString(R.string.pdf_pay_period_yearly);
            case "monthly":
            case "quarterly":
            case "semiannual":
                return context.getString(R.string.pdf_pay_period_monthly);
            case "weekly":
                return context.getString(R.string.pdf_pay_period_weekly);
            default:
                return context.getString(R.string.pdf_pay_period_lifetime);
        }
    }

    /**
     * The store's formatted price, e.g. "$29.99".
     */
    public String getPrice() {
        return details().getPrice();
    }

    /**
     * The price with its period unit, e.g. "$29.99/year".
     */
    public String getPriceDescription() {
        return formatPrice(false, true);
    }

    /**
     * @param monthly  the price per month of the period instead of the full price
     * @param withUnit appends the period unit, e.g. "/month"
     */
    public String formatPrice(boolean monthly, boolean withUnit) {
        long micros = details().getPriceAmountMicros();
        SubscriptionPeriod period = getPeriod();
        if (monthly && period.days > 0) {
            micros = micros * 30 / period.days;
        }
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
        try {
            format.setCurrency(Currency.getInstance(getCurrencyCode()));
        } catch (IllegalArgumentException e) {
            // an unknown code keeps the locale's currency sign
        }
        String text = format.format(micros / 1e6);
        if (!withUnit || (!monthly && period.days == 0)) {
            return text;
        }
        Context context = AppContext.getContext2();
        String unit = monthly ? "month" : period.period;
        int unitRes;
        switch (unit) {
            case "year":
                unitRes = R.string.pdf_pay_unit_year;
                break;
            case "week":
                unitRes = R.string.pdf_pay_unit_week;
                break;
            case "day":
                unitRes = R.string.pdf_pay_unit_day;
                break;
            default:
                unitRes = R.string.pdf_pay_unit_month;
                break;
        }
        return text + "/" + context.getString(unitRes);
    }

    /**
     * Price per day of the period in micros, which lets products of different periods be
     * compared; the full price for an in-app product.
     */
    public long getPriceAmountMicrosByDay() {
        int days = getPeriod().days;
        long micros = details().getPriceAmountMicros();
        return days > 0 ? micros / days : micros;
    }

    /**
     * The price as a plain number with two decimals, e.g. "29.99".
     */
    public String getUnformattedPrice() {
        return new DecimalFormat("0.00").format(details().getPriceAmountMicros() / 1e6);
    }

    public String getCurrencyCode() {
        return details().getPriceCurrencyCode();
    }
}
