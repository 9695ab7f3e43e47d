package cn.norvavio.pdf.editor.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.norvavio.pdf.editor.R;

/**
 * Binding of activity_bottom_convert_layout, the reader's convert sheet: PDF to Word, Excel and PPT with their VIP marks.
 */
public class BottomConvertBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_to_word, 1);
        sViewsWithIds.put(R.id.tv_to_excel, 2);
        sViewsWithIds.put(R.id.tv_to_ppt, 3);
        sViewsWithIds.put(R.id.iv_pdf_doc, 4);
        sViewsWithIds.put(R.id.iv_pdf_xlsx, 5);
        sViewsWithIds.put(R.id.iv_pdf_ppt, 6);
    }

    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout toWord;
    @NonNull
    public final LinearLayout toExcel;
    @NonNull
    public final LinearLayout toPpt;
    @NonNull
    public final ImageView wordMark;
    @NonNull
    public final ImageView excelMark;
    @NonNull
    public final ImageView pptMark;
    private long mDirtyFlags = -1L;

    public BottomConvertBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private BottomConvertBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toWord = (LinearLayout) bindings[1];
        this.toExcel = (LinearLayout) bindings[2];
        this.toPpt = (LinearLayout) bindings[3];
        this.wordMark = (ImageView) bindings[4];
        this.excelMark = (ImageView) bindings[5];
        this.pptMark = (ImageView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static BottomConvertBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_bottom_convert_layout, root, attachToRoot);
    }

    @NonNull
    public static BottomConvertBinding bind(@NonNull View view) {
        return new BottomConvertBinding(null, view);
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
