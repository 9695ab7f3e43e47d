package cn.norvavio.pdf.share.component.controller;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * A part of a page's logic that lives with its activity; the activity is held weakly.
 */
public abstract class BaseController<T extends Activity> {

    private final WeakReference<T> activityRef;

    protected BaseController(T activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * @return the activity, or null once it is gone.
     */
    public T getActivity() {
        return activityRef.get();
    }
}
