package cn.norvavio.pdf.editor.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.norvavio.pdf.editor.R;

/**
 * Binding of pdf_convert_status_activity_layout, the convert dialog: file, progress, state and the buttons.
 */
public class ConvertStatusBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.convert_status_icon, 1);
        sViewsWithIds.put(R.id.convert_status_name, 2);
        sViewsWithIds.put(R.id.convert_status_date, 3);
        sViewsWithIds.put(R.id.convert_status_progress, 4);
        sViewsWithIds.put(R.id.convert_status_state, 5);
        sViewsWithIds.put(R.id.convert_status_cancel, 6);
        sViewsWithIds.put(R.id.convert_status_background, 7);
        sViewsWithIds.put(R.id.convert_status_share, 8);
        sViewsWithIds.put(R.id.convert_status_open, 9);
    }

    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final ImageView fileIcon;
    @NonNull
    public final TextView fileName;
    @NonNull
    public final TextView fileDate;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView stateText;
    @NonNull
    public final Button cancelButton;
    @NonNull
    public final Button backgroundButton;
    @NonNull
    public final Button shareButton;
    @NonNull
    public final Button openButton;
    private long mDirtyFlags = -1L;

    public ConvertStatusBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ConvertStatusBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.fileIcon = (ImageView) bindings[1];
        this.fileName = (TextView) bindings[2];
        this.fileDate = (TextView) bindings[3];
        this.progressBar = (ProgressBar) bindings[4];
        this.stateText = (TextView) bindings[5];
        this.cancelButton = (Button) bindings[6];
        this.backgroundButton = (Button) bindings[7];
        this.shareButton = (Button) bindings[8];
        this.openButton = (Button) bindings[9];
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ConvertStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.pdf_convert_status_activity_layout, root, attachToRoot);
    }

    @NonNull
    public static ConvertStatusBinding bind(@NonNull View view) {
        return new ConvertStatusBinding(null, view);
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
