package cn.norvavio.pdf.picture.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;

import cn.norvavio.pdf.share.permission.PermissionCallback;
import cn.norvavio.pdf.share.permission.PermissionRequest;

/**
 * Base of the scan screens: inflates getLayoutId() into a binding, injects the route's extras,
 * styles the bars, routes the back key to onBackPressed() and runs permission requests. A scan
 * screen that holds pictures asks before leaving (showSaveDialog) and ends the scan with
 * finishScan (1 discard, 2 go on to adjusting).
 */
public abstract class BaseBindingFragment<B extends ViewDataBinding> extends Fragment {

    protected B binding;

    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (!onBackPressed()) {
                setEnabled(false);
                requireActivity().getOnBackPressedDispatcher().onBackPressed();
                setEnabled(true);
            }
        }
    };

    protected abstract int getLayoutId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backCallback);
        configureImmersionBar(ImmersionBar.with(this));
    }

    public B getBinding() {
        return binding;
    }

    /**
     * The back key: true when handled. By default a screen with unsaved pictures asks first.
     */
    public boolean onBackPressed() {
        if (hasUnsavedPictures()) {
            showSaveDialog();
            return true;
        }
        return false;
    }

    protected String getDialogMessage() {
        return "";
    }

    protected int getStatusBarColor() {
        return android.R.color.black;
    }

    protected boolean hasUnsavedPictures() {
        return false;
    }

    /**
     * Ends the scan: 1 discards its pictures, 2 goes on with them.
     */
    public void finishScan(int mode) {
    }

    protected void showSaveDialog() {
    }

    protected void configureImmersionBar(ImmersionBar bar) {
        bar.statusBarColor(getStatusBarColor()).init();
    }

    /**
     * Asks for the request's permission; the callback hears granted, denied, or denied for good.
     */
    protected void requestPermission(PermissionRequest request, PermissionCallback callback) {
        request.request(callback);
    }
}
