package cn.norvavio.pdf.viewer.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.norvavio.pdf.share.util.visibility.VisibilityTracker;

/**
 * A banner shown in a slot (container) of the reader's toolbar. show() puts its view in the slot;
 * a holder that is a visibility listener hears when the slot is shown or hidden.
 */
public abstract class BaseBannerHolder {
    private final LinearLayout container;
    private View bannerView;
    private VisibilityTracker tracker;

    protected BaseBannerHolder(LinearLayout container) {
        this.container = container;
    }

    protected abstract View createView(LayoutInflater inflater, LinearLayout container);

    public abstract void registerWithManager();

    public LinearLayout getContainer() {
        return container;
    }

    public View getBannerView() {
        return bannerView;
    }

    void show() {
        bannerView = createView(LayoutInflater.from(container.getContext()), container);
        container.removeAllViews();
        container.addView(bannerView);
        if (this instanceof View.OnAttachStateChangeListener) {
            bannerView.addOnAttachStateChangeListener((View.OnAttachStateChangeListener) this);
        }
        if (this instanceof VisibilityTracker.VisibilityListener) {
            tracker = new VisibilityTracker(container, (VisibilityTracker.VisibilityListener) this);
        }
        setBannerVisible(true);
    }

    void remove() {
        if (tracker != null) {
            tracker.stop();
        }
        container.removeView(bannerView);
    }

    public void setBannerVisible(boolean visible) {
        container.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
