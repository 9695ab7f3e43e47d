/*
 * Holds one thumbnail's state: the page index it maps to, an observable selection flag and a
 * counter. The index is -1 (unassigned) for pages inserted from the toolbar. Toggling selection is
 * ignored unless the item was built selectable, and each toggle repaints the border of the
 * iv_image view found from the clicked view.
 */
package cn.norvavio.pdf.editor.thumbnail.preview;

import android.content.Context;
import android.view.View;

import androidx.databinding.ObservableBoolean;

import cn.norvavio.base.log.Logger;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.ui.widgets.view.KImageView;
import cn.norvavio.pdf.share.util.DensityUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class ThumbnailItem {
    public ObservableBoolean selected = new ObservableBoolean(false);
    /**
     * 对应 pdf document 的索引
     */
    private int pageIndex = -1;
    /**
     * Changed only through resetCounter and incrementCounter; an AtomicInteger keeps each change a
     * single step across threads.
     */
    private AtomicInteger counter = new AtomicInteger(0);
    private Context context;
    private boolean selectable;

    public ThumbnailItem(boolean isSelect, Context context) {
        this(-1, isSelect, context);
    }

    public ThumbnailItem(int pageIndex, boolean selectable, Context context) {
        this.pageIndex = pageIndex;
        this.context = context;
        this.selectable = selectable;
    }

    private void updateBorder(View view) {
        KImageView imageView;
        // The clicked view may be the image itself, a container holding it, or a sibling. The
        // search therefore tries the view, then its descendants, then its parent's descendants.
        if (view.getId() == R.id.iv_image) {
            imageView = (KImageView) view;
        } else {
            imageView = view.findViewById(R.id.iv_image);
            if (imageView == null) {
                imageView = ((View) view.getParent())
                        .findViewById(R.id.iv_image);
            }
            Logger.d(imageView);
        }

        if (imageView == null) {
            return;
        }

        // Selected borders are accent-coloured and 1 dp thick, converted to pixels. Unselected
        // ones take the thumbnail border colour and a width of 1.0 passed as is.
        if (selected.get()) {
            imageView.setBorderColor(context.getResources().getColor(R.color.colorAccent));
            imageView.setBorderBoldSize(DensityUtils.dpToPx(context.getApplicationContext(), 1));
        } else {
            imageView.setBorderColor(context.getResources().getColor(R.color.pdf_thumbnail_border));
            imageView.setBorderBoldSize(1.0F);
        }
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getCounter() {
        return counter.get();
    }

    public boolean isUnassigned() {
        return pageIndex == -1;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void toggleSelection(View view) {
        if (!selectable) {
            return;
        }
        selected.set(!selected.get());
        updateBorder(view);
    }

    public void resetCounter() {
        counter.set(0);
    }

    public void incrementCounter() {
        counter.incrementAndGet();
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
