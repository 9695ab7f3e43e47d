package cn.norvavio.pdf.pay.commonPay.google.billing.model;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An ISO 8601 period as the store writes it ("P3D", "P1W", "P1M", "P1Y"). days is its length in
 * days (months count 30, years 365); period names its largest unit ("day", "week", "month",
 * "year"), or "" when the text is empty or not a period.
 */
public class SubscriptionPeriod {
    private static final Pattern PERIOD = Pattern.compile("P(?:(\\d+)Y)?(?:(\\d+)M)?(?:(\\d+)W)?(?:(\\d+)D)?");

    public final int days;
    public final String period;

    public SubscriptionPeriod(String iso) {
        int total = 0;
        String name = "";
        if (!TextUtils.isEmpty(iso)) {
            Matcher m = PERIOD.matcher(iso.trim().toUpperCase());
            if (m.matches()) {
                int[] unitDays = {365, 30, 7, 1};
                String[] names = {"year", "month", "week", "day"};
                for (int i = 0; i < 4; i++) {
                    String value = m.group(i + 1);
                    if (value != null) {
                        total += Integer.parseInt(value) * unitDays[i];
                        if (name.isEmpty()) {
                            name = names[i];
                        }
                    }
                }
            }
        }
        this.days = total;
        this.period = name;
    }

    public int getDays() {
        return days;
    }
}
