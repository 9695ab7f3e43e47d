package cn.norvavio.pdf.editor.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.editor.BR;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.picture.edit.PictureEditCallback;
import cn.norvavio.pdf.editor.picture.edit.PictureEditViewModel;

/**
 * Generated-style implementation of PdfPictureEditorFragmentBinding: the buttons call the callback;
 * undo and redo follow the model, and the VIP mark shows without the privilege.
 */
public class PictureEditorFragmentBinding extends PdfPictureEditorFragmentBinding {
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        int[] ids = {R.id.top_layout, R.id.title_bar, R.id.content_layout, R.id.pic_recover, R.id.pic_withdraw,
                R.id.pic_vip, R.id.pic_complete, R.id.pic_add};
        for (int i = 0; i < ids.length; i++) {
            sViewsWithIds.put(ids[i], i + 1);
        }
    }

    private long mDirtyFlags = -1L;

    public PictureEditorFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 3, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setCallback(@Nullable PictureEditCallback callback) {
        mCallback = callback;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.callback);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable PictureEditViewModel viewModel) {
        mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.callback == variableId) {
            setCallback((PictureEditCallback) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((PictureEditViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x20L;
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

    private static boolean value(ObservableBoolean observable) {
        return observable != null && observable.get();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        PictureEditViewModel vm = mViewModel;
        PictureEditCallback callback = mCallback;
        updateRegistration(0, vm == null ? null : vm.recoverEnabled);
        updateRegistration(1, vm == null ? null : vm.withdrawEnabled);
        updateRegistration(2, vm == null ? null : vm.privilegeEnabled);
        boolean recover = vm != null && value(vm.recoverEnabled);
        boolean withdraw = vm != null && value(vm.withdrawEnabled);
        picRecover.setEnabled(recover);
        picRecover.setAlpha(recover ? 1f : 0.4f);
        picWithdraw.setEnabled(withdraw);
        picWithdraw.setAlpha(withdraw ? 1f : 0.4f);
        picVip.setVisibility(vm != null && value(vm.privilegeEnabled) ? View.GONE : View.VISIBLE);
        picRecover.setOnClickListener(callback == null ? null : v -> callback.recover());
        picWithdraw.setOnClickListener(callback == null ? null : v -> callback.withdraw());
        picComplete.setOnClickListener(callback == null ? null : v -> callback.complete());
        picAdd.setOnClickListener(callback == null ? null : v -> callback.addPicture());
    }
}
