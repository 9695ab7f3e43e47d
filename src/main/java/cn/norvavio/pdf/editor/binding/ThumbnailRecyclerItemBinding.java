package cn.norvavio.pdf.editor.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.thumbnail.preview.ThumbnailItem;
import cn.norvavio.pdf.share.ui.widgets.view.KImageView;

/**
 * Binds one page thumbnail: its image, its page number and its selection border.
 */
public class ThumbnailRecyclerItemBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_image, 1);
        sViewsWithIds.put(R.id.page_number, 2);
    }
    @NonNull
    public final KImageView ivImage;
    @NonNull
    public final TextView pageNumber;
    @Nullable
    private ThumbnailItem mItem;

    public ThumbnailRecyclerItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ThumbnailRecyclerItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ivImage = (KImageView) bindings[1];
        pageNumber = (TextView) bindings[2];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
    }

    /** Shows the item at the 1-based position; the border follows its selection. */
    public void setItem(@Nullable ThumbnailItem item, int position) {
        mItem = item;
        pageNumber.setText(String.valueOf(position));
        if (item != null) {
            ivImage.setBorderColor(ivImage.getResources().getColor(item.selected.get() ? R.color.colorAccent : R.color.pdf_thumbnail_border));
            ivImage.setBorderBoldSize(item.selected.get() ? ivImage.getResources().getDisplayMetrics().density : 1f);
        }
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
