package cn.norvavio.pdf.share.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * A fragment showing the data binding layout {@link #getLayoutId()}; {@link #binding} holds its
 * binding while the view exists. {@link #onViewReady(View)} runs when the view is created,
 * {@link #onViewReleased()} when it is destroyed. The view {@link #getRootView()} is kept clear
 * of the status bar; the scroll position of {@link #getScrollableView()} survives the view being
 * destroyed and made again.
 *
 * @param <T> the binding of the layout
 */
public abstract class BaseBindingFragment<T extends ViewDataBinding> extends Fragment {
    protected T binding;
    private int savedScrollY = -1;

    protected abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        Object tag = root.getTag();
        if (tag instanceof String && ((String) tag).startsWith("layout/")) {
            binding = DataBindingUtil.bind(root);
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (binding != null) binding.setLifecycleOwner(getViewLifecycleOwner());
        View insetView = getRootView();
        if (insetView != null) {
            int top = insetView.getPaddingTop();
            ViewCompat.setOnApplyWindowInsetsListener(insetView, (v, insets) -> {
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                v.setPadding(v.getPaddingLeft(), top + bars.top, v.getPaddingRight(), v.getPaddingBottom());
                return insets;
            });
        }
        View scrollable = getScrollableView();
        if (scrollable != null && savedScrollY >= 0) {
            final int y = savedScrollY;
            scrollable.post(() -> scrollable.scrollTo(scrollable.getScrollX(), y));
        }
        onViewReady(view);
        applyTheme();
    }

    @Override
    public void onDestroyView() {
        View scrollable = getScrollableView();
        if (scrollable != null) savedScrollY = scrollable.getScrollY();
        onViewReleased();
        super.onDestroyView();
    }

    public T getBinding() {
        return binding;
    }

    /** Sets up the views; runs once the view and its binding exist. */
    public void onViewReady(View root) {
    }

    /** Releases what the view held; runs when the view is destroyed. */
    public void onViewReleased() {
    }

    /** Colours the views after they are set up; called after {@link #onViewReady(View)}. */
    public void applyTheme() {
    }

    /** Handles back for the activity; true when it was handled here. */
    public boolean onBackPressed() {
        return false;
    }

    /** Shows or hides the fragment's title bar: the layout's view with id "toolbar", if it has one. */
    protected void setToolbarVisible(boolean visible) {
        View root = getView();
        if (root == null) return;
        View toolbar = root.findViewById(cn.norvavio.pdf.share.R.id.toolbar);
        if (toolbar != null) toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The fragment is a page of a ViewPager or ViewPager2. */
    public boolean isInViewPager() {
        for (View v = getView() == null ? null : (View) getView().getParent(); v != null;
             v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v instanceof androidx.viewpager.widget.ViewPager || v instanceof androidx.viewpager2.widget.ViewPager2) {
                return true;
            }
        }
        return false;
    }

    /** The fragment is the page the user sees: resumed and not hidden. */
    public boolean isVisibleToUser() {
        return isResumed() && !isHidden() && getUserVisibleHint();
    }

    /** The view that gets the status bar's height as top padding (null: none). */
    protected View getRootView() {
        return null;
    }

    /** The view whose scroll position is kept while the fragment lives (null: none). */
    protected View getScrollableView() {
        return null;
    }
}
