// Stands in for the ad SDK's splash image view.
package com.mopub.nativeads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SplashView extends ImageView {
    public SplashView(Context context) { super(context); }

    public SplashView(Context context, AttributeSet attrs) { super(context, attrs); }
}
