package cn.norvavio.pdf.editor.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.editor.BR;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.fillsign.FillSignViewModel;

/**
 * Binding of pdf_fill_bottom_tab: the fill tools (selected tool marked), undo, redo and more,
 * bound to FillSignViewModel.
 */
public class FillBottomTabBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds;
    private static final int[] TOOL_IDS = {R.id.tool_textbox, R.id.tool_check, R.id.tool_cross,
            R.id.tool_cross_alt, R.id.tool_rectangle, R.id.tool_square, R.id.tool_undo, R.id.tool_redo, R.id.tool_more};

    static {
        sViewsWithIds = new SparseIntArray();
        for (int i = 0; i < TOOL_IDS.length; i++) {
            sViewsWithIds.put(TOOL_IDS[i], i + 1);
        }
    }

    @NonNull
    public final View toolbarLayout;
    /** textbox, check, cross, cross mark, rectangle, square, undo, redo, more. */
    @NonNull
    public final TextView[] tools = new TextView[TOOL_IDS.length];
    @Nullable
    private FillSignViewModel mViewModel;
    private long mDirtyFlags = -1L;

    public FillBottomTabBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, TOOL_IDS.length + 1, null, sViewsWithIds));
    }

    private FillBottomTabBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 8);
        toolbarLayout = (View) bindings[0];
        toolbarLayout.setTag(null);
        for (int i = 0; i < tools.length; i++) {
            tools[i] = (TextView) bindings[i + 1];
        }
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(@Nullable FillSignViewModel viewModel) {
        mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((FillSignViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x200L;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        FillSignViewModel vm = mViewModel;
        ObservableBoolean[] states = vm == null ? new ObservableBoolean[8] : new ObservableBoolean[]{vm.textboxTool,
                vm.checkTool, vm.crossTool, vm.crossMarkTool, vm.rectangleTool, vm.squareTool, vm.canRecover, vm.canWithdraw};
        for (int i = 0; i < states.length; i++) {
            updateRegistration(i, states[i]);
            boolean on = states[i] != null && states[i].get();
            if (i < 6) {
                tools[i].setSelected(on);
                tools[i].setBackgroundColor(on ? getColorFromResource(tools[i], R.color.edit_tool_selected) : 0);
            } else {
                tools[i].setEnabled(on);
                tools[i].setAlpha(on ? 1f : 0.4f);
            }
        }
        View.OnClickListener[] clicks = vm == null ? new View.OnClickListener[9] : new View.OnClickListener[]{
                vm::onTextboxClicked, vm::onCheckClicked, vm::onCrossClicked, vm::onCrossAltClicked,
                vm::onRectangleClicked, vm::onSquareClicked, vm::onRecoverClicked, vm::onWithdrawClicked, vm::onMoreClicked};
        for (int i = 0; i < tools.length; i++) {
            tools[i].setOnClickListener(clicks[i]);
        }
    }
}
