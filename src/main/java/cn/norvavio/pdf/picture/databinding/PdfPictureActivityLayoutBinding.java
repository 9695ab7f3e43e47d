package cn.norvavio.pdf.picture.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.norvavio.pdf.picture.R;

/**
 * Binding of pdf_picture_activity_layout, the scan host: the screen's container and the loading overlay.
 */
public class PdfPictureActivityLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pdf_choose_picture_content, 1);
        sViewsWithIds.put(R.id.pdf_picture_loading_layout, 2);
        sViewsWithIds.put(R.id.pdf_picture_loading_image, 3);
    }

    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final FrameLayout contentLayout;
    @NonNull
    public final FrameLayout loadingLayout;
    @NonNull
    public final ImageView loadingImage;
    private long mDirtyFlags = -1L;

    public PdfPictureActivityLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private PdfPictureActivityLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (FrameLayout) bindings[1];
        this.loadingLayout = (FrameLayout) bindings[2];
        this.loadingImage = (ImageView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static PdfPictureActivityLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.pdf_picture_activity_layout, root, attachToRoot);
    }

    @NonNull
    public static PdfPictureActivityLayoutBinding bind(@NonNull View view) {
        return new PdfPictureActivityLayoutBinding(null, view);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
    }
}
