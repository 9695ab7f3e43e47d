package cn.norvavio.pdf.viewer.base;

import android.view.View;
import android.widget.LinearLayout;

/** Readies a banner slot: empty and hidden until a banner is shown in it. */
public class BannerUtil {

    public static void prepare(LinearLayout container) {
        container.removeAllViews();
        container.setVisibility(View.GONE);
    }
}
