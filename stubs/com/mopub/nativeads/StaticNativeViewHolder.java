// Stands in for the ad SDK's holder of a native ad view's parts, looked up by a ViewBinder's ids.
package com.mopub.nativeads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class StaticNativeViewHolder {
    public View mainView;
    public TextView titleView;
    public TextView textView;
    public TextView callToActionView;
    public ImageView mainImageView;
    public ImageView iconImageView;
    public View mainWebView;
    public View frameLayout;
    public View closeView;

    public static StaticNativeViewHolder fromViewBinder(View view, ViewBinder binder) {
        StaticNativeViewHolder h = new StaticNativeViewHolder();
        h.mainView = view;
        h.titleView = find(view, binder.titleId, TextView.class);
        h.textView = find(view, binder.textId, TextView.class);
        h.callToActionView = find(view, binder.callToActionId, TextView.class);
        h.mainImageView = find(view, binder.mainImageId, ImageView.class);
        h.iconImageView = find(view, binder.iconImageId, ImageView.class);
        h.mainWebView = find(view, binder.mainWebViewId, View.class);
        h.frameLayout = find(view, binder.mediaLayoutId, View.class);
        h.closeView = find(view, binder.closeId, View.class);
        return h;
    }

    private static <V extends View> V find(View root, int id, Class<V> type) {
        if (id == 0) return null;
        View v = root.findViewById(id);
        return type.isInstance(v) ? type.cast(v) : null;
    }
}
