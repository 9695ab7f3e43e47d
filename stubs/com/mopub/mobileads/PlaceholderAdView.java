// Stands in for an ad SDK's creative view: a plain shape with the word "Ad" and a Close button.
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PlaceholderAdView extends FrameLayout {
    private final TextView ad;
    private final TextView close;

    public PlaceholderAdView(Context context) {
        super(context);
        setBackgroundColor(0xCC000000);
        setClickable(true);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        ad = new TextView(context);
        ad.setText("Ad");
        ad.setTextSize(48);
        ad.setTextColor(Color.WHITE);
        ad.setGravity(Gravity.CENTER);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(0xFF3F7BD9);
        shape.setCornerRadius(24);
        ad.setBackground(shape);
        int px = (int) (240 * context.getResources().getDisplayMetrics().density);
        column.addView(ad, new LinearLayout.LayoutParams(px, px));
        close = new TextView(context);
        close.setText("Close");
        close.setTextSize(18);
        close.setTextColor(Color.WHITE);
        close.setGravity(Gravity.CENTER);
        close.setPadding(32, 24, 32, 24);
        column.addView(close, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(column, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setOnAdClickListener(View.OnClickListener l) {
        ad.setOnClickListener(l);
    }

    public void setOnCloseListener(View.OnClickListener l) {
        close.setOnClickListener(l);
    }
}
