package cn.norvavio.pdf.share.mvp.presenter;

/** A presenter bound to the screen (view) it serves. */
public class BasePresenter<V> {
    protected V mView;

    public BasePresenter(V view) {
        mView = view;
    }

    public V getView() {
        return mView;
    }
}
