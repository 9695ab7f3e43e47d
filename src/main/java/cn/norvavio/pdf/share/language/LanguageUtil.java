package cn.norvavio.pdf.share.language;

import android.content.Context;
import android.os.LocaleList;

import java.util.Locale;

/**
 * The language the servers are asked in: the app's current locale as a language tag, e.g. "en"
 * or "zh-CN".
 */
public final class LanguageUtil {
    private LanguageUtil() {
    }

    public static String getLanguage(Context context) {
        Locale locale = null;
        if (context != null) {
            LocaleList locales = context.getResources().getConfiguration().getLocales();
            if (!locales.isEmpty()) {
                locale = locales.get(0);
            }
        }
        if (locale == null) {
            locale = Locale.getDefault();
        }
        String country = locale.getCountry();
        return country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + country;
    }
}
