package cn.norvavio.pdf.share.gdpr;

import android.text.TextUtils;

import cn.norvavio.pdf.share.ShareConfig;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Whether the GDPR consent rules apply to the user: the account region, or else the device
 * country, lies in the EEA, the United Kingdom or Switzerland.
 */
public final class GdprConsentHelper {
    private static final Set<String> GDPR_COUNTRIES = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE",
            "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "IS", "LI", "NO", "GB", "CH"));

    private GdprConsentHelper() {
    }

    public static boolean isGdprApplicable() {
        String country = ShareConfig.getInstance().getRegion();
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return country != null && GDPR_COUNTRIES.contains(country.toUpperCase(Locale.ROOT));
    }
}
