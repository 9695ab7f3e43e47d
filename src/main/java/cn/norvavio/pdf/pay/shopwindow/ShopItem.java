/*
 * Gson model of one product in a shop window: a trial counter, a privilege name and up to four
 * price records for the regular offer, the trial offer and their discounted versions. The three
 * nested classes share most fields: id, SKU id, period and unit, currency, amount, display text
 * and SKU type. ShopItemTrial adds a try limit and trial period. ShopItemPrice carries both trial
 * and discount-window fields, so it can describe either discounted offer. ShopItemOrigin has
 * neither. Any of the four references is null when its JSON key is absent.
 */
package cn.norvavio.pdf.pay.shopwindow;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShopItem implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java serialization of stored instances compatible when fields
     * change; changing the value makes earlier serialized copies fail to load.
     */
    private static final long serialVersionUID = -7338282011502119583L;

    /**
     * The Expose annotations only matter to a Gson built with
     * excludeFieldsWithoutExposeAnnotation; a default Gson maps every non-transient field anyway.
     */
    @Expose @SerializedName("tried_count")
    public int triedCount;

    @Expose @SerializedName("privilege_name")
    public String privilegeName;

    @Expose @SerializedName("origin_item_info")
    public ShopItemOrigin originPriceInfo;
    @Expose @SerializedName("trial_item_info")
    public ShopItemTrial trialPriceInfo;
    /**
     * Both discounted entries reuse ShopItemPrice, so whether a record is the discounted original
     * or the discounted trial is known only from the parent field, not from the record itself.
     */
    @Expose @SerializedName("discount_origin_item_info")
    public ShopItemPrice discountOriginalInfo;
    @Expose @SerializedName("discount_trial_item_info")
    public ShopItemPrice discountTrialInfo;


    public static class ShopItemPrice implements Serializable {
        private static final long serialVersionUID = 424211028820266520L;

        @Expose @SerializedName("id")
        public int id;

        @Expose @SerializedName("sku_id")
        public int skuId;

        @Expose @SerializedName("name")
        public String name;

        @Expose @SerializedName("period")
        public int period;
        @Expose @SerializedName("period_unit")
        public String periodUnit;
        @Expose @SerializedName("lang_period_unit")
        public String langPeriodUnit;

        @Expose @SerializedName("currency")
        public String currency;
        @Expose @SerializedName("currency_symbol")
        public String currencySymbol;
        @Expose @SerializedName("description")
        public String description;

        @Expose @SerializedName("price_display")
        public String priceDisplay;

        /**
         * amount is a long integer while priceDisplay is a ready-made string; they come from
         * separate JSON keys, and nothing here keeps the two consistent.
         */
        @Expose @SerializedName("amount")
        public long amount;

        /**
         * Start and end of the discount window, stored exactly as received; both stay 0 when their
         * keys are missing.
         */
        @Expose @SerializedName("discount_time_begin")
        public long discountTimeBegin;
        @Expose @SerializedName("discount_time_end")
        public long discountTimeEnd;

        @Expose @SerializedName("sku_name")
        public String skuName;
        @Expose @SerializedName("sku_type")
        public int skuType;
        @Expose @SerializedName("try_limit")
        public int tryLimit;
        /**
         * Primitive flags and counts default to false and 0 when absent, so a missing key cannot
         * be told apart from an explicit false or zero.
         */
        @Expose @SerializedName("is_trial_sku")
        public boolean isTrialSku;
        @Expose @SerializedName("trial_period")
        public int trialPeriod;
        @Expose @SerializedName("trial_period_unit")
        public String trialPeriodUnit;

    }

    public static class ShopItemOrigin implements Serializable {
        private static final long serialVersionUID = -730130846372199271L;

        @Expose @SerializedName("id")
        public int id;
        @Expose @SerializedName("sku_id")
        public int skuId;
        @Expose @SerializedName("name")
        public String name;
        @Expose @SerializedName("sku_name")
        public String skuName;

        @Expose @SerializedName("period")
        public int period;
        @Expose @SerializedName("period_unit")
        public String periodUnit;
        @Expose @SerializedName("lang_period_unit")
        public String langPeriodUnit;

        @Expose @SerializedName("description")
        public String description;

        @Expose @SerializedName("currency")
        public String currency;
        @Expose @SerializedName("currency_symbol")
        public String currencySymbol;

        @Expose @SerializedName("price_display")
        public String priceDisplay;

        @Expose @SerializedName("amount")
        public long amount;

        @Expose @SerializedName("sku_type")
        public int skuType;

    }

    public static class ShopItemTrial implements Serializable {
        private static final long serialVersionUID = -3371199092186003727L;

        @Expose @SerializedName("id")
        public int id;

        @Expose @SerializedName("sku_id")
        public int skuId;

        @Expose @SerializedName("name")
        public String name;

        @Expose @SerializedName("period")
        public int period;
        @Expose @SerializedName("period_unit")
        public String periodUnit;
        @Expose @SerializedName("lang_period_unit")
        public String langPeriodUnit;

        @Expose @SerializedName("currency")
        public String currency;
        @Expose @SerializedName("currency_symbol")
        public String currencySymbol;

        @Expose @SerializedName("amount")
        public long amount;
        @Expose @SerializedName("sku_name")
        public String skuName;
        @Expose @SerializedName("sku_type")
        public int skuType;
        @Expose @SerializedName("try_limit")
        public int tryLimit;
        @Expose @SerializedName("description")
        public String description;
        @Expose @SerializedName("trial_period")
        public int trialPeriod;
        @Expose @SerializedName("trial_period_unit")
        public String trialPeriodUnit;
        @Expose @SerializedName("price_display")
        public String priceDisplay;
    }

}
