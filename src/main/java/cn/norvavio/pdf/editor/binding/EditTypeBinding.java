package cn.norvavio.pdf.editor.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.editor.BR;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.shell.toolbar.bottombar.EditTypeViewModel;

/** Binds the edit-type sheet's rows (sign, convert, edit, fill, organize, annotate) to their handlers. */
public class EditTypeBinding extends BottomBarBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.edit_type_sign, 1);
        sViewsWithIds.put(R.id.edit_type_convert, 2);
        sViewsWithIds.put(R.id.edit_type_edit, 3);
        sViewsWithIds.put(R.id.edit_type_fill, 4);
        sViewsWithIds.put(R.id.edit_type_organize, 5);
        sViewsWithIds.put(R.id.edit_type_annotate, 6);
    }
    private final View[] rows = new View[6];
    private boolean mDirty = false;

    public EditTypeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 7, null, sViewsWithIds);
        for (int i = 0; i < rows.length; i++) {
            rows[i] = (View) bindings[i + 1];
        }
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public void setViewModel(@Nullable EditTypeViewModel viewModel) {
        mViewModel = viewModel;
        synchronized (this) {
            mDirty = true;
        }
        notifyPropertyChanged(BR.viewModel);
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((EditTypeViewModel) variable);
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
            mDirty = false;
        }
        EditTypeViewModel vm = mViewModel;
        rows[0].setOnClickListener(vm == null ? null : vm::onSignClick);
        rows[1].setOnClickListener(vm == null ? null : vm::onConvertClick);
        rows[2].setOnClickListener(vm == null ? null : vm::onEditClick);
        rows[3].setOnClickListener(vm == null ? null : vm::onFillFormClick);
        rows[4].setOnClickListener(vm == null ? null : vm::onOrganizeClick);
        rows[5].setOnClickListener(vm == null ? null : vm::onAnnotateClick);
    }
}
