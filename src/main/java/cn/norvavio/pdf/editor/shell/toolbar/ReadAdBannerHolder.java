/*
 * Shows a banner in a toolbar container with a slide animation, after a short delay. schedule
 * posts a DelayedShowTask 300 ms later. That task holds the container only through a weak
 * reference; if the container still exists when the task runs, it builds a new holder and
 * registers it with BannerManager. The pending task and the suppressed flag are static, so each
 * schedule call cancels the task left by the previous call, whatever container that call targeted.
 * Visibility changes start cached show and hide animators, which move the banner view by the
 * height of the container's first child.
 */
package cn.norvavio.pdf.editor.shell.toolbar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.share.util.visibility.VisibilityTracker;
import cn.norvavio.pdf.viewer.base.BannerManager;
import cn.norvavio.pdf.viewer.base.BaseBannerHolder;

import java.lang.ref.WeakReference;

public class ReadAdBannerHolder extends BaseBannerHolder implements Runnable, VisibilityTracker.VisibilityListener, View.OnAttachStateChangeListener {

    /**
     * While true, schedule returns at once. Within this class only clearSuppressed writes it, and
     * it sets it to false.
     */
    private static boolean suppressed;
    /**
     * Holds the show task posted most recently, so the next schedule call can remove it from the
     * handler before posting a new one.
     */
    private static DelayedShowTask delayedTask;
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    /**
     * Wall-clock time at which the banner view was last attached to a window.
     */
    private long attachTime;

    public ReadAdBannerHolder(LinearLayout container) {
        super(container);
    }


    /**
     * Built on the first call and cached after that. The value runs from -1 to 0 over the
     * platform's medium animation time, so the banner slides down into place from one child-height
     * above. With a child 120 px tall, translationY moves from -120 to 0.
     */
    private Animator getShowAnimator() {
        if (showAnimator != null) {
            return showAnimator;
        }

        FastOutSlowInInterpolator interpolator = new FastOutSlowInInterpolator();

        Context context = getContainer().getContext();
        Resources resources = context.getResources();
        int animTime =
                resources.getInteger(
                        android.R.integer.config_mediumAnimTime);
        showAnimator = ValueAnimator.ofFloat(-1, 0);
        showAnimator.setDuration(animTime);
        showAnimator.setInterpolator(interpolator);
        showAnimator.addUpdateListener(valueAnimator -> onShowUpdate(valueAnimator));
        return showAnimator;
    }

    /**
     * Mirrors the show animator with values from 0 to -1, and is also built once and then cached.
     */
    private Animator getHideAnimator() {
        if (hideAnimator != null) {
            return hideAnimator;
        }
        FastOutSlowInInterpolator interpolator = new FastOutSlowInInterpolator();
        Context context = getContainer().getContext();
        Resources resources = context.getResources();
        int animTime =
                resources.getInteger(
                        android.R.integer.config_mediumAnimTime);
        hideAnimator = ValueAnimator.ofFloat(0, -1);
        hideAnimator.setDuration(animTime);
        hideAnimator.setInterpolator(interpolator);
        hideAnimator.addUpdateListener(valueAnimator -> onHideUpdate(valueAnimator));
        return hideAnimator;
    }

    private void onShowUpdate(ValueAnimator valueAnimator) {
        float value = (float) valueAnimator.getAnimatedValue();
        applyTranslation(value);
    }

    private void onHideUpdate(ValueAnimator valueAnimator) {
        float value = (float) valueAnimator.getAnimatedValue();
        applyTranslation(value);

        // When the value reaches -1 the offset goes back to 0, so the view does not stay shifted
        // after the slide-out.
        if (value == -1) {
            getBannerView().setTranslationY(0);
        }
    }

    /**
     * Multiplies the animated fraction by the current height of the container's first child, not
     * by the banner view's own height. A height of 0, before layout, gives no movement at all.
     */
    private void applyTranslation(float value) {
        LinearLayout container = getContainer();
        View view = container.getChildAt(0);
        int height = view.getHeight();
        float translationY = value * height;
        getBannerView().setTranslationY(translationY);
    }

    public static void clearSuppressed() {
        suppressed = false;
    }

    /**
     * Posts with a 300 ms delay. A second call within that window replaces the pending task, so
     * only the container passed last gets a holder.
     */
    public static void schedule(LinearLayout container) {
        if (suppressed) {
            return;
        }

        MainHandler.getInstance().removeCallbacks(delayedTask);
        delayedTask = new DelayedShowTask(container);
        MainHandler.getInstance().postDelayed(delayedTask, 300L);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        // true slides the banner in and false slides it out. Each call starts the same cached
        // animator again.
        if (isVisible) {
            getShowAnimator().start();
        } else {
            getHideAnimator().start();
        }
    }

    static class DelayedShowTask implements Runnable {

        WeakReference<LinearLayout> layoutRef;

        public DelayedShowTask(LinearLayout container) {
            layoutRef = new WeakReference<>(container);
        }

        @Override
        public void run() {
            // The container may have been garbage-collected while the task waited; in that case
            // nothing is created.
            if (layoutRef != null && layoutRef.get() != null) {
                new ReadAdBannerHolder(layoutRef.get()).registerWithManager();
            }
        }
    }


    @Override
    protected View createView(LayoutInflater inflater, LinearLayout container) {
        return inflater.inflate(R.layout.view_read_ad_layout, container, false);
    }

    @Override
    public void registerWithManager() {
        BannerManager.getInstance().register(this);
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        attachTime = System.currentTimeMillis();
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        System.currentTimeMillis();
    }

    /**
     * Running the holder hides its banner through the base class.
     */
    @Override
    public void run() {
        setBannerVisible(false);
    }

}
