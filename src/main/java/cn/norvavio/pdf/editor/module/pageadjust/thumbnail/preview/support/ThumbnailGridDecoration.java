package cn.norvavio.pdf.editor.module.pageadjust.thumbnail.preview.support;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing around the cells of the thumbnail grid.
 */
public class ThumbnailGridDecoration {
    private final int space;

    public ThumbnailGridDecoration(Context context) {
        space = Math.round(12 * context.getResources().getDisplayMetrics().density);
    }

    public RecyclerView.ItemDecoration createDecoration(final int spanCount) {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int column = position % spanCount;
                outRect.left = space - column * space / spanCount;
                outRect.right = (column + 1) * space / spanCount;
                outRect.top = position < spanCount ? space : 0;
                outRect.bottom = space;
            }
        };
    }
}
