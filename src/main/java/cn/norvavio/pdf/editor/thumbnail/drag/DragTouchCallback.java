/*
 * Adapts RecyclerView's ItemTouchHelper to drag-only reordering. Swipes are off, long-press drag
 * follows the constructor flag, and grid layouts may drag in all four directions while other
 * layouts move only vertically. Each move step between views of the same type is passed to the
 * adapter when it implements ItemMoveListener. Holders that implement DragListener hear both the
 * start and the end of their own drag, while the listener given to the constructor hears only the
 * end, through clearView.
 */
package cn.norvavio.pdf.editor.thumbnail.drag;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class DragTouchCallback extends ItemTouchHelper.Callback {
    private boolean dragEnabled;

    private DragListener dragListener;

    public DragTouchCallback(boolean dragEnabled, DragListener dragListener) {
        super();
        this.dragEnabled = dragEnabled;
        this.dragListener = dragListener;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state counts as a drag start; the return to idle is left to clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof DragListener) {
                ((DragListener) viewHolder).onDragStart();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof DragListener) {
            ((DragListener) viewHolder).onDragEnd();
        }
        // The constructor listener may be null; it gets onDragEnd once per finished gesture, after
        // the holder's own callback.
        if (dragListener != null) {
            dragListener.onDragEnd();
        }
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // 网格布局允许四个方向拖动，其它布局只允许上下拖动
        final int dragFlags;
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager || lm instanceof StaggeredGridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }

        // Zero swipe flags, together with isItemViewSwipeEnabled returning false, leave onSwiped
        // with nothing to do.
        final int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnabled;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false for a target of another view type leaves both items where they are.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        if (recyclerView.getAdapter() instanceof ItemMoveListener) {
            ((ItemMoveListener) recyclerView.getAdapter())
                    .onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }
        // True tells ItemTouchHelper the move happened, even when the adapter is not an
        // ItemMoveListener and nothing reordered the data.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // do nothing
    }
}
