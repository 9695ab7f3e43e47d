// Stands in for Google Play Billing (com.android.billingclient:billing 3.x).
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
