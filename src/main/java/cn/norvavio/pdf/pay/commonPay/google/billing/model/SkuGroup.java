/*
 * Groups skus under an id and keeps a pair of integers per sku in rangeMap; the bound getters read
 * that pair and fall back to 0. The group name comes from a StyleConfig once setGroupProvider has
 * supplied one, otherwise from Billing's default.
 */
package cn.norvavio.pdf.pay.commonPay.google.billing.model;

import cn.norvavio.base.Pair;
import cn.norvavio.pdf.pay.model.StyleConfig;
import cn.norvavio.pdf.pay.utils.Billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class SkuGroup {

    private int groupId;
    private List<String> skus;
    private HashMap<String, Pair<Integer, Integer>> rangeMap
            = new HashMap<>();

    private StyleConfig groupProvider;

    public SkuGroup(int groupId, String sku,
                    int lowerBound, int upperBound) {
        this.groupId = groupId;

        setSingleSku(sku);
        rangeMap.put(sku, new Pair<>(lowerBound, upperBound));
    }

    public SkuGroup(int groupId, List<String> skus,
                    HashMap<String, Pair<Integer, Integer>> rangeMap) {
        this.groupId = groupId;
        // The HashSet removes duplicates but also loses the caller's order, and a null list
        // throws.
        this.skus =  new ArrayList<>(new HashSet<>(skus));
        // Copies the entries into this group's own map, so later puts on the caller's map do not
        // reach it.
        this.rangeMap.putAll(rangeMap);
    }

    public String resolveGroupName() {
        if (groupProvider != null) {
            return groupProvider.getGroupName();
        } else {
            return Billing.getDefaultGroupName();
        }
    }

    public List<String> getSkus() {
        return skus;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getLowerBound(String sku) {
        try {
            // A sku with no entry makes get return null and the dereference throw; the catch
            // returns 0, so a missing sku looks like a stored 0.
            return rangeMap.get(sku).a;
        } catch (Throwable t) {
            return 0;
        }
    }

    public int getUpperBound(String sku) {
        try {
            return rangeMap.get(sku).b;
        } catch (Throwable t) {
            return 0;
        }
    }

    /**
     * Replaces skus only. rangeMap keeps its earlier entries, so bounds for a dropped sku are
     * still returned.
     */
    public void setSingleSku(String sku) {
        List<String> tempArr = new ArrayList<>();
        tempArr.add(sku);
        this.skus = tempArr;
    }

    public void setGroupProvider(StyleConfig groupProvider) {
        this.groupProvider = groupProvider;
    }
}
