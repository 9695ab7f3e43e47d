package cn.norvavio.pdf.document.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.norvavio.pdf.document.BR;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.tooldocument.new_document.DocumentEntity;
import cn.norvavio.pdf.document.tooldocument.new_document.DocumentTracker;
import cn.norvavio.pdf.document.tooldocument.new_document.NewDocumentViewModel;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import cn.norvavio.pdf.share.util.ContextUtil;

/**
 * Binding of activity_editor_all_document_layout, the open-file hub: tool bar, local entries, cloud apps, other apps and the loading spinner.
 */
public class EditorAllDocumentBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.all_doc_local_entry, 2);
        sViewsWithIds.put(R.id.recent_item, 3);
        sViewsWithIds.put(R.id.starred_item, 4);
        sViewsWithIds.put(R.id.all_documents_item, 5);
        sViewsWithIds.put(R.id.all_doc_third_party_title, 6);
        sViewsWithIds.put(R.id.google_drive_item, 7);
        sViewsWithIds.put(R.id.one_drive_item, 8);
        sViewsWithIds.put(R.id.dropbox_item, 9);
        sViewsWithIds.put(R.id.box_item, 10);
        sViewsWithIds.put(R.id.browse_item, 11);
        sViewsWithIds.put(R.id.all_doc_third_party_container, 12);
        sViewsWithIds.put(R.id.all_doc_loading, 13);
    }

    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final KSToolbar toolbar;
    @NonNull
    public final LinearLayout localEntryLayout;
    @NonNull
    public final View recentRoot;
    @NonNull
    public final View starredRoot;
    @NonNull
    public final View allDocumentsRoot;
    @NonNull
    public final TextView thirdPartyTitle;
    @NonNull
    public final View googleDriveRoot;
    @NonNull
    public final View oneDriveRoot;
    @NonNull
    public final View dropboxRoot;
    @NonNull
    public final View boxRoot;
    @NonNull
    public final View browseRoot;
    @NonNull
    public final LinearLayout thirdPartyContainer;
    @NonNull
    public final ProgressBar loadingView;
    @Nullable
    protected NewDocumentViewModel mViewModel;
    @NonNull
    public final DocumentItemBinding recentItem;
    @NonNull
    public final DocumentItemBinding starredItem;
    @NonNull
    public final DocumentItemBinding allDocumentsItem;
    @NonNull
    public final DocumentItemBinding googleDriveItem;
    @NonNull
    public final DocumentItemBinding oneDriveItem;
    @NonNull
    public final DocumentItemBinding dropboxItem;
    @NonNull
    public final DocumentItemBinding boxItem;
    @NonNull
    public final DocumentItemBinding browseItem;
    private long mDirtyFlags = -1L;

    public EditorAllDocumentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private EditorAllDocumentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toolbar = (KSToolbar) bindings[1];
        this.localEntryLayout = (LinearLayout) bindings[2];
        this.recentRoot = (View) bindings[3];
        this.starredRoot = (View) bindings[4];
        this.allDocumentsRoot = (View) bindings[5];
        this.thirdPartyTitle = (TextView) bindings[6];
        this.googleDriveRoot = (View) bindings[7];
        this.oneDriveRoot = (View) bindings[8];
        this.dropboxRoot = (View) bindings[9];
        this.boxRoot = (View) bindings[10];
        this.browseRoot = (View) bindings[11];
        this.thirdPartyContainer = (LinearLayout) bindings[12];
        this.loadingView = (ProgressBar) bindings[13];
        this.recentItem = DocumentItemBinding.bind(recentRoot);
        this.starredItem = DocumentItemBinding.bind(starredRoot);
        this.allDocumentsItem = DocumentItemBinding.bind(allDocumentsRoot);
        this.googleDriveItem = DocumentItemBinding.bind(googleDriveRoot);
        this.oneDriveItem = DocumentItemBinding.bind(oneDriveRoot);
        this.dropboxItem = DocumentItemBinding.bind(dropboxRoot);
        this.boxItem = DocumentItemBinding.bind(boxRoot);
        this.browseItem = DocumentItemBinding.bind(browseRoot);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static EditorAllDocumentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_editor_all_document_layout, root, attachToRoot);
    }

    @NonNull
    public static EditorAllDocumentBinding bind(@NonNull View view) {
        return new EditorAllDocumentBinding(null, view);
    }

    public void setViewModel(@Nullable NewDocumentViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public NewDocumentViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((NewDocumentViewModel) variable);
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        final NewDocumentViewModel vm = mViewModel;
        if (vm == null) {
            return;
        }
        recentItem.itemLayout.setOnClickListener(vm::onRecentClick);
        starredItem.itemLayout.setOnClickListener(vm::onStarredClick);
        allDocumentsItem.itemLayout.setOnClickListener(vm::onAllDocumentsClick);
        googleDriveItem.itemLayout.setOnClickListener(vm::onGoogleDriveClick);
        oneDriveItem.itemLayout.setOnClickListener(vm::onOneDriveClick);
        dropboxItem.itemLayout.setOnClickListener(vm::onDropboxClick);
        boxItem.itemLayout.setOnClickListener(vm::onBoxClick);
        // Browse opens the system's picker (an entity of type 0).
        browseItem.itemLayout.setOnClickListener(v -> vm.openEntityFromPicker(ContextUtil.getActivity(v.getContext()),
                DocumentTracker.currentSource(), "document_browse", new DocumentEntity(0, null, null, null, null, null)));
    }
}
