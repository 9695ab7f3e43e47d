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
import cn.norvavio.pdf.document.R;

/**
 * Binding of document_list_item_layout, a document of the browse lists: type icon, name, date and size.
 */
public class ListItemState extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.document_list_item_icon, 1);
        sViewsWithIds.put(R.id.document_list_item_name, 2);
        sViewsWithIds.put(R.id.document_list_item_info, 3);
    }

    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final ImageView typeIcon;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView infoText;
    private long mDirtyFlags = -1L;

    public ListItemState(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ListItemState(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.typeIcon = (ImageView) bindings[1];
        this.nameText = (TextView) bindings[2];
        this.infoText = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ListItemState inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.document_list_item_layout, root, attachToRoot);
    }

    @NonNull
    public static ListItemState bind(@NonNull View view) {
        return new ListItemState(null, view);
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
