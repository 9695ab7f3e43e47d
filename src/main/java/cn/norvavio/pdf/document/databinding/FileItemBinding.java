package cn.norvavio.pdf.document.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.norvavio.pdf.document.R;

/**
 * Binding of file_item_layout, a document row: icons, name, date and size, marks, check box, more button.
 */
public class FileItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.file_item_grid, 1);
        sViewsWithIds.put(R.id.file_item_list, 2);
        sViewsWithIds.put(R.id.file_item_type, 3);
        sViewsWithIds.put(R.id.file_item_name, 4);
        sViewsWithIds.put(R.id.file_item_thumbnail, 5);
        sViewsWithIds.put(R.id.file_item_info, 6);
        sViewsWithIds.put(R.id.file_item_favorite, 7);
        sViewsWithIds.put(R.id.file_item_loading, 8);
        sViewsWithIds.put(R.id.file_item_check, 9);
        sViewsWithIds.put(R.id.file_item_more, 10);
    }

    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final FrameLayout gridLayout;
    @NonNull
    public final LinearLayout listLayout;
    @NonNull
    public final ImageView typeIcon;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final ImageView thumbnail;
    @NonNull
    public final TextView infoText;
    @NonNull
    public final ImageView favoriteIcon;
    @NonNull
    public final ImageView loadingView;
    @NonNull
    public final CheckBox checkBox;
    @NonNull
    public final ImageView moreButton;
    private long mDirtyFlags = -1L;

    public FileItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private FileItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.gridLayout = (FrameLayout) bindings[1];
        this.listLayout = (LinearLayout) bindings[2];
        this.typeIcon = (ImageView) bindings[3];
        this.nameText = (TextView) bindings[4];
        this.thumbnail = (ImageView) bindings[5];
        this.infoText = (TextView) bindings[6];
        this.favoriteIcon = (ImageView) bindings[7];
        this.loadingView = (ImageView) bindings[8];
        this.checkBox = (CheckBox) bindings[9];
        this.moreButton = (ImageView) bindings[10];
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static FileItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.file_item_layout, root, attachToRoot);
    }

    @NonNull
    public static FileItemBinding bind(@NonNull View view) {
        return new FileItemBinding(null, view);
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
