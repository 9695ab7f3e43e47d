// Stands in for the ad SDK's splash html view: shows the html's text (no web engine here).
package com.mopub.nativeads.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

public class SplashWebView extends TextView {
    public SplashWebView(Context context) { super(context); }

    public SplashWebView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void loadHtmlResponse(String html) {
        setText(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT));
    }
}
