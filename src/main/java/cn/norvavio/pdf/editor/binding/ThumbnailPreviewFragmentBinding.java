package cn.norvavio.pdf.editor.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.editor.BR;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.thumbnail.preview.ThumbnailPreviewViewModel;

/**
 * Binds the page thumbnails screen to a ThumbnailPreviewViewModel: the page actions bar shows in edit
 * mode, the column switch in preview mode, and each button calls its handler.
 */
public class ThumbnailPreviewFragmentBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.header_layout, 1);
        sViewsWithIds.put(R.id.footer_layout, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
        sViewsWithIds.put(R.id.back_button, 4);
        sViewsWithIds.put(R.id.column_button, 5);
        sViewsWithIds.put(R.id.save_text, 6);
        sViewsWithIds.put(R.id.add_page_icon, 7);
        sViewsWithIds.put(R.id.delete_page_icon, 8);
        sViewsWithIds.put(R.id.rotate_page_icon, 9);
        sViewsWithIds.put(R.id.extract_page_icon, 10);
    }
    @NonNull
    public final View headerLayout;
    @NonNull
    public final View footerLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final ImageView columnButton;
    @NonNull
    public final TextView saveText;
    @NonNull
    public final ImageView addPageIcon;
    @NonNull
    public final ImageView deletePageIcon;
    @NonNull
    public final ImageView rotatePageIcon;
    @NonNull
    public final ImageView extractPageIcon;
    @Nullable
    private ThumbnailPreviewViewModel mViewModel;
    private long mDirtyFlags = -1L;

    public ThumbnailPreviewFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }

    private ThumbnailPreviewFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        headerLayout = (View) bindings[1];
        footerLayout = (View) bindings[2];
        recyclerView = (RecyclerView) bindings[3];
        backButton = (ImageView) bindings[4];
        columnButton = (ImageView) bindings[5];
        saveText = (TextView) bindings[6];
        addPageIcon = (ImageView) bindings[7];
        deletePageIcon = (ImageView) bindings[8];
        rotatePageIcon = (ImageView) bindings[9];
        extractPageIcon = (ImageView) bindings[10];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(@Nullable ThumbnailPreviewViewModel viewModel) {
        mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public ThumbnailPreviewViewModel getViewModel() {
        return mViewModel;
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
        if (BR.viewModel == variableId) {
            setViewModel((ThumbnailPreviewViewModel) variable);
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
        ThumbnailPreviewViewModel viewModel = mViewModel;
        boolean edit = viewModel != null && viewModel.getEditMode();
        footerLayout.setVisibility(edit ? View.VISIBLE : View.GONE);
        saveText.setVisibility(edit ? View.VISIBLE : View.GONE);
        columnButton.setVisibility(edit ? View.GONE : View.VISIBLE);
        backButton.setOnClickListener(viewModel == null ? null : v -> viewModel.onBackPressed());
        columnButton.setOnClickListener(viewModel == null ? null : v -> viewModel.onColumnClicked());
        saveText.setOnClickListener(viewModel == null ? null : v -> viewModel.onSaveButtonClicked());
        addPageIcon.setOnClickListener(viewModel == null ? null : v -> viewModel.onCreatePageClicked());
        deletePageIcon.setOnClickListener(viewModel == null ? null : v -> viewModel.onDeletePageClicked());
        rotatePageIcon.setOnClickListener(viewModel == null ? null : v -> viewModel.onRotatePageClicked());
        extractPageIcon.setOnClickListener(viewModel == null ? null : v -> viewModel.onExtractPageClicked());
    }
}
