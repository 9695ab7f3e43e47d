package cn.norvavio.pdf.document.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.norvavio.pdf.document.BR;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.shares.NewShareViewModel;

/**
 * Binding of share_action_new_layout, the share sheet: the file, its actions (star, rename, info or save a copy, share, remove from recent, delete) wired to the view model.
 */
public class ShareActionNewLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.share_file_icon, 1);
        sViewsWithIds.put(R.id.share_file_name, 2);
        sViewsWithIds.put(R.id.share_file_info, 3);
        sViewsWithIds.put(R.id.share_start_layout, 4);
        sViewsWithIds.put(R.id.share_rename_layout, 5);
        sViewsWithIds.put(R.id.share_info_layout, 6);
        sViewsWithIds.put(R.id.share_info_icon, 7);
        sViewsWithIds.put(R.id.share_save_copy_title, 8);
        sViewsWithIds.put(R.id.share_pdf_only_layout, 9);
        sViewsWithIds.put(R.id.share_share_icon, 10);
        sViewsWithIds.put(R.id.share_copy_title, 11);
        sViewsWithIds.put(R.id.share_save_as_icon, 12);
        sViewsWithIds.put(R.id.share_recent_path_button, 13);
        sViewsWithIds.put(R.id.share_delete, 14);
    }

    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final ImageView fileIcon;
    @NonNull
    public final TextView fileName;
    @NonNull
    public final TextView fileInfo;
    @NonNull
    public final TextView startLayout;
    @NonNull
    public final TextView renameLayout;
    @NonNull
    public final LinearLayout infoLayout;
    @NonNull
    public final ImageView info;
    @NonNull
    public final TextView saveCopyTitle;
    @NonNull
    public final LinearLayout pdfOnlyLayout;
    @NonNull
    public final ImageView share;
    @NonNull
    public final TextView copyTitle;
    @NonNull
    public final ImageView saveAsIcon;
    @NonNull
    public final TextView recentPathButton;
    @NonNull
    public final TextView deleteButton;
    @Nullable
    protected NewShareViewModel mViewModel;
    private long mDirtyFlags = -1L;

    public ShareActionNewLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private ShareActionNewLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.fileIcon = (ImageView) bindings[1];
        this.fileName = (TextView) bindings[2];
        this.fileInfo = (TextView) bindings[3];
        this.startLayout = (TextView) bindings[4];
        this.renameLayout = (TextView) bindings[5];
        this.infoLayout = (LinearLayout) bindings[6];
        this.info = (ImageView) bindings[7];
        this.saveCopyTitle = (TextView) bindings[8];
        this.pdfOnlyLayout = (LinearLayout) bindings[9];
        this.share = (ImageView) bindings[10];
        this.copyTitle = (TextView) bindings[11];
        this.saveAsIcon = (ImageView) bindings[12];
        this.recentPathButton = (TextView) bindings[13];
        this.deleteButton = (TextView) bindings[14];
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ShareActionNewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.share_action_new_layout, root, attachToRoot);
    }

    @NonNull
    public static ShareActionNewLayoutBinding bind(@NonNull View view) {
        return new ShareActionNewLayoutBinding(null, view);
    }

    private final androidx.databinding.Observable.OnPropertyChangedCallback fieldCallback =
            new androidx.databinding.Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(androidx.databinding.Observable sender, int propertyId) {
                    requestRebind();
                }
            };

    public void setViewModel(@Nullable NewShareViewModel viewModel) {
        final NewShareViewModel previous = this.mViewModel;
        if (previous != null) {
            previous.getFileNameLive().removeOnPropertyChangedCallback(fieldCallback);
            previous.getFileInfoLive().removeOnPropertyChangedCallback(fieldCallback);
            previous.getFavorite().removeOnPropertyChangedCallback(fieldCallback);
        }
        this.mViewModel = viewModel;
        if (viewModel != null) {
            viewModel.getFileNameLive().addOnPropertyChangedCallback(fieldCallback);
            viewModel.getFileInfoLive().addOnPropertyChangedCallback(fieldCallback);
            viewModel.getFavorite().addOnPropertyChangedCallback(fieldCallback);
        }
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public NewShareViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((NewShareViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        final NewShareViewModel vm = mViewModel;
        if (vm == null) {
            return;
        }
        updateRegistration(0, vm.getFileNameLive());
        updateRegistration(1, vm.getFileInfoLive());
        updateRegistration(2, vm.getFavorite());
        fileName.setText(vm.getFileNameLive().get());
        fileInfo.setText(vm.getFileInfoLive().get());
        startLayout.setSelected(vm.getFavorite().get());
        startLayout.setOnClickListener(vm::onFavoriteClick);
        renameLayout.setOnClickListener(vm::onRenameClick);
        infoLayout.setOnClickListener(vm::onSaveCopyClick);
        pdfOnlyLayout.setOnClickListener(vm::onShareClick);
        recentPathButton.setOnClickListener(vm::onRemoveClick);
        deleteButton.setOnClickListener(vm::onDeleteClick);
    }
}
