package cn.norvavio.pdf.editor.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.editor.BR;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.shell.toolbar.ToolBarViewModel;
import cn.norvavio.pdf.share.common.view.FlowScrollView;
import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleImageView;
import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager;

/**
 * Binds the reader toolbar (pdf_toolbar_layout) to a ToolBarViewModel: the file title, and close,
 * search, reading mode, share, more and save.
 */
public class ToolbarBinding2 extends ToolbarBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.scroll_view, 1);
        sViewsWithIds.put(R.id.m_layout_one, 2);
        sViewsWithIds.put(R.id.m_layout_two, 3);
        sViewsWithIds.put(R.id.m_button_one, 4);
        sViewsWithIds.put(R.id.m_button_two, 5);
        sViewsWithIds.put(R.id.m_button_three, 6);
        sViewsWithIds.put(R.id.m_button_four, 7);
        sViewsWithIds.put(R.id.m_button_five, 8);
        sViewsWithIds.put(R.id.m_layout_three, 9);
        sViewsWithIds.put(R.id.m_button_six, 10);
        sViewsWithIds.put(R.id.m_label_one, 11);
        sViewsWithIds.put(R.id.m_label_two, 12);
        sViewsWithIds.put(R.id.m_divider, 13);
    }
    private long mDirtyFlags = -1L;

    public ToolbarBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
    }

    private ToolbarBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (FlowScrollView) bindings[1], (LinearLayout) bindings[2],
                (LinearLayout) bindings[3], (KSRippleImageView) bindings[4], (KSRippleImageView) bindings[5],
                (KSRippleImageView) bindings[6], (KSRippleImageView) bindings[7], (KSRippleImageView) bindings[8],
                (LinearLayout) bindings[9], (ConstraintLayout) bindings[0], (KSRippleImageView) bindings[10],
                (TextView) bindings[11], (TextView) bindings[12], (View) bindings[13]);
        mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setToolbarViewModel(@Nullable ToolBarViewModel toolbarViewModel) {
        mToolbarViewModel = toolbarViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.toolbarViewModel);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.toolbarViewModel == variableId) {
            setToolbarViewModel((ToolBarViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        ToolBarViewModel vm = mToolbarViewModel;
        mLabelOne.setText(ViewerDocumentManager.getInstance().getDocument() == null ? ""
                : ViewerDocumentManager.getInstance().getDocument().getTitle());
        mButtonOne.setOnClickListener(vm == null ? null : v -> vm.onCloseClick());
        mButtonTwo.setOnClickListener(vm == null ? null : v -> vm.onSearchClick());
        mButtonThree.setOnClickListener(vm == null ? null : vm::onReadingModeClick);
        mButtonFour.setOnClickListener(vm == null ? null : vm::onShareClick);
        mButtonFive.setOnClickListener(vm == null ? null : vm::onMoreClick);
        mButtonSix.setOnClickListener(vm == null ? null : vm::onSaveClick);
    }
}
