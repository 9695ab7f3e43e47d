package cn.norvavio.pdf.share.common.viewmodel;

import android.app.Activity;

/**
 * The logic of a page that works on its activity (dialogs, results, resources).
 */
public abstract class BaseViewModel<A extends Activity> {

    private final A activity;

    protected BaseViewModel(A activity) {
        this.activity = activity;
    }

    public A getActivity() {
        return activity;
    }
}
