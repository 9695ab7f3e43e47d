package cn.norvavio.pdf.share.ui.widgets.refresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The app's pull-to-refresh in the theme's accent colour.
 */
public class KSwipeRefreshLayout extends SwipeRefreshLayout {
    /** Told when the user pulls to refresh. */
    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }

    public KSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public KSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(cn.norvavio.pdf.share.R.color.colorAccent);
    }
}
