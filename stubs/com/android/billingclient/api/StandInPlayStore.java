// Stands in for the Google Play Store behind Play Billing: its product catalogue, the purchases
// of the store account and the user's answer in the purchase screen. By default every purchase
// screen is left without buying (USER_CANCELED) and nothing is owned; only a test's own call to
// buyOnNextPurchaseScreen() makes the next purchase screen end with a purchase.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class StandInPlayStore {
    /**
     * The catalogue of the app's store listing: SKU id, type, title, period, free trial, price in
     * micros (USD).
     */
    private static final Object[][] CATALOGUE = {
            {"pdf_vip_annual", "subs", "Annual Premium", "P1Y", "", 29_990_000L},
            {"pdf_vip_annual_trial", "subs", "Annual Premium", "P1Y", "P3D", 29_990_000L},
            {"pdf_vip_monthly", "subs", "Monthly Premium", "P1M", "", 6_990_000L},
            {"pdf_vip_monthly_trial", "subs", "Monthly Premium", "P1M", "P3D", 6_990_000L},
    };

    private static final Map<String, String> owned = new LinkedHashMap<>();
    private static boolean buyOnNextScreen;

    private StandInPlayStore() {
    }

    /**
     * A test's own purchase: the next purchase screen ends with the user buying its product.
     */
    public static synchronized void buyOnNextPurchaseScreen() {
        buyOnNextScreen = true;
    }

    /**
     * Forgets the owned purchases and any pending answer.
     */
    public static synchronized void reset() {
        owned.clear();
        buyOnNextScreen = false;
    }

    /**
     * The purchase the store knows under this token, or null; what a server checks a token
     * against.
     */
    public static synchronized Purchase findPurchase(String purchaseToken) {
        String json = owned.get(purchaseToken);
        try {
            return json != null ? new Purchase(json, sign(json)) : null;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The listed products as the store describes them (JSON of each SKU).
     */
    public static List<String> catalogue() {
        List<String> list = new ArrayList<>();
        for (Object[] row : CATALOGUE) {
            list.add(productJson(row));
        }
        return list;
    }

    static List<SkuDetails> query(List<String> skus, String type) {
        List<SkuDetails> result = new ArrayList<>();
        for (Object[] row : CATALOGUE) {
            if (row[1].equals(type) && skus.contains((String) row[0])) {
                try {
                    result.add(new SkuDetails(productJson(row)));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return result;
    }

    /**
     * The answer of the purchase screen for these params: a new purchase when a test asked for
     * one, else null (the user went back).
     */
    static synchronized Purchase purchaseScreen(String packageName, BillingFlowParams params) {
        if (!buyOnNextScreen || params.skuDetails == null) {
            return null;
        }
        buyOnNextScreen = false;
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA." + UUID.randomUUID());
            json.put("packageName", packageName);
            json.put("productId", params.skuDetails.getSku());
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", Purchase.PurchaseState.PURCHASED);
            json.put("purchaseToken", UUID.randomUUID().toString());
            json.put("acknowledged", false);
            json.put("autoRenewing", "subs".equals(params.skuDetails.getType()));
            if (params.obfuscatedAccountId != null) {
                json.put("obfuscatedAccountId", params.obfuscatedAccountId);
            }
            String text = json.toString();
            owned.put(json.getString("purchaseToken"), text);
            return new Purchase(text, sign(text));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static synchronized List<Purchase> owned(String type) {
        List<Purchase> list = new ArrayList<>();
        for (String json : owned.values()) {
            try {
                Purchase purchase = new Purchase(json, sign(json));
                if (type.equals(typeOf(purchase.getSku()))) {
                    list.add(purchase);
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return list;
    }

    static synchronized boolean acknowledge(String token) {
        String json = owned.get(token);
        if (json == null) {
            return false;
        }
        try {
            owned.put(token, new JSONObject(json).put("acknowledged", true).toString());
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    static synchronized boolean consume(String token) {
        return owned.remove(token) != null;
    }

    private static String typeOf(String sku) {
        for (Object[] row : CATALOGUE) {
            if (row[0].equals(sku)) {
                return (String) row[1];
            }
        }
        return "";
    }

    private static String productJson(Object[] row) {
        long micros = (Long) row[5];
        try {
            JSONObject json = new JSONObject();
            json.put("productId", row[0]);
            json.put("type", row[1]);
            json.put("title", row[2] + " (PDF Editor)");
            json.put("description", row[2]);
            json.put("subscriptionPeriod", row[3]);
            json.put("freeTrialPeriod", row[4]);
            json.put("price", String.format(java.util.Locale.US, "$%.2f", micros / 1e6));
            json.put("price_amount_micros", micros);
            json.put("price_currency_code", "USD");
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sign(String json) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
