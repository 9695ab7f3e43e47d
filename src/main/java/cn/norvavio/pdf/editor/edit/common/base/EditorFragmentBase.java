package cn.norvavio.pdf.editor.edit.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import cn.norvavio.pdf.share.permission.PermissionCallback;
import cn.norvavio.pdf.share.permission.PermissionRequest;
import cn.norvavio.pdf.viewer.common.event.EventBus;
import cn.norvavio.pdf.viewer.common.event.EditMode;

/**
 * Base of an editing mode's screen over the reader: it binds its layout, knows its mode and
 * submits it on complete. The mode in use is the one the EventBus runs; the fragment's own mode
 * stands in when none runs.
 */
public abstract class EditorFragmentBase<B extends ViewDataBinding> extends Fragment {
    protected B dataBinding;
    private EditMode editMode;

    protected abstract EditMode createEditMode(Bundle savedInstanceState);

    protected abstract int getLayoutId();

    protected View getTopView() {
        return null;
    }

    protected View getContentView() {
        return dataBinding == null ? null : dataBinding.getRoot();
    }

    public B getDataBinding() {
        return dataBinding;
    }

    /** The mode this screen edits in. */
    public EditMode getEditMode() {
        if (EventBus.getInstance().getCurrent() instanceof EditMode) {
            return (EditMode) EventBus.getInstance().getCurrent();
        }
        return editMode;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editMode = createEditMode(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        dataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        return dataBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewReady(view);
        applyBackground();
    }

    protected void onViewReady(View view) {
    }

    /** Paints the screen in the reader's theme. */
    public void applyBackground() {
    }

    /** Puts a view of the screen into a state of its show or hide animation (0 shown ... 4). */
    protected void updateViewState(View view, int state) {
        if (view != null) {
            view.setTranslationY(0);
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleActivityResult(requestCode, resultCode, data);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Submits the mode: the checks keep the edits (or open the paywall) and end the mode. */
    public void complete() {
        EditMode mode = getEditMode();
        if (mode != null && mode.submit(false)) {
            if (mode instanceof EditModeBase) {
                ((EditModeBase) mode).finish();
            } else {
                mode.exit();
            }
        }
    }

    /** Runs the callback once the permissions of the request are granted. */
    protected void requestPermissions(PermissionRequest request, PermissionCallback callback) {
        request.request(callback);
    }

    /** The screen is going away: its mode's parts are released. */
    public void onExit() {
    }

    @Override
    public void onDestroyView() {
        onExit();
        super.onDestroyView();
    }
}
