package cn.norvavio.pdf.picture.fragment.mode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

/**
 * A page of the camera's mode tabs: the shooting mode it stands for (0 single, 1 multiple) and its
 * title; the camera tells it when its tab is selected.
 */
public abstract class BaseModeFragment<B extends ViewDataBinding> extends Fragment {

    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    private boolean selected;

    public abstract int getMode();

    public abstract int getTitleRes();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // the page itself shows nothing: the preview behind the tabs is the camera's
        return new View(inflater.getContext());
    }

    public void onSelected() {
        selected = true;
    }

    public void onUnselected() {
        selected = false;
    }

    public boolean isSelectedMode() {
        return selected;
    }
}
