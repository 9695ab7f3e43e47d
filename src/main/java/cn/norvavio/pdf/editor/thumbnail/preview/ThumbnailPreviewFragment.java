/*
 * Shows the document's pages as a grid of thumbnails. It is used either to pick a page to jump to
 * or, in edit mode, to select, reorder, insert, delete, extract and rotate pages. onViewCreated
 * must build the view model before the adapter, because createAdapter and the click handlers read
 * it through the binding. The adapter is filled with one item per page, numbered from 1, and
 * refreshGridLayout rebuilds the layout manager and spacing whenever the column count or
 * orientation changes. Drag steps are recorded in movedPositions and redrawn in one range update
 * when the drag ends, while page operations run in ThumbnailPreviewViewModel.
 */
package cn.norvavio.pdf.editor.thumbnail.preview;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.binding.ThumbnailPreviewFragmentBinding;
import cn.norvavio.pdf.editor.module.base.BaseEditorFragment;
import cn.norvavio.pdf.editor.pageadjust.PageAdjustManager;
import cn.norvavio.pdf.editor.pageadjust.thumbnail.ThumbnailManager;
import cn.norvavio.pdf.editor.thumbnail.drag.DragListener;
import cn.norvavio.pdf.editor.thumbnail.drag.DragTouchCallback;
import cn.norvavio.pdf.editor.module.pageadjust.thumbnail.preview.support.ColumnChangeListener;
import cn.norvavio.pdf.editor.module.pageadjust.thumbnail.preview.support.SelectableAdapter;
import cn.norvavio.pdf.editor.module.pageadjust.thumbnail.preview.support.ThumbnailGridDecoration;
import cn.norvavio.pdf.editor.pageadjust.PageAdjustAction;
import cn.norvavio.pdf.share.manager.PermissionManager;
import cn.norvavio.pdf.viewer.common.editor.EditorLifecycle;
import cn.norvavio.pdf.viewer.manager.ReaderManager;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/pdf/shell/ThumbnailPreviewFragment")
public class ThumbnailPreviewFragment extends BaseEditorFragment<ThumbnailPreviewFragmentBinding> {
    /**
     * Read from the edit_mode argument; it decides selectable items, long-press drag, toolbar
     * tinting and what a tap does.
     */
    private boolean editMode;
    /**
     * The decoration currently attached, kept so the next refresh can remove it before adding a
     * new one.
     */
    private RecyclerView.ItemDecoration itemDecoration;
    private ThumbnailGridDecoration gridDecoration;

    private ThumbnailAdapter thumbnailAdapter;

    /**
     * Adapter positions touched by the current drag, two per move step; emptied in onDragEnd.
     */
    private List<Integer> movedPositions = new ArrayList<>();

    private void removeItemDecoration() {
        if (itemDecoration == null) {
            return;
        }
        binding.recyclerView.removeItemDecoration(itemDecoration);
    }

    private void releaseListeners() {
        removeItemDecoration();
        if (binding != null) {
            ThumbnailPreviewViewModel viewModel = binding.getViewModel();
            if (viewModel != null) {
                viewModel.setColumnCallback(null);
            }
        }

        if (thumbnailAdapter != null) {
            thumbnailAdapter.setOnItemClickListener(null);
        }
        //销毁 缩略图缓存
        PageAdjustManager.getInstance().dispose();
    }

    private ThumbnailAdapter createAdapter() {
        ThumbnailAdapter adapter = new ThumbnailAdapter(
                getContext(), R.layout.pdf_thumbnail_recycler_item
        );
        // Each move step lands in onItemMoved, which records positions for the drag-end refresh
        // and marks the edits dirty.
        adapter.setOnItemMoveListener((v1, v2) -> {
            onItemMoved(v1, v2);
        });
        int totalPageNumber = ThumbnailManager.getInstance().getTotalPageNum();
        List<ThumbnailItem> itemList = new ArrayList<>(totalPageNumber);

        int curPageIndex = -1; //默认第一页
        // If the reader cannot be reached, the exception is swallowed and curPageIndex stays -1.
        // That value matches no item, and setSelectedPage turns it into page 1.
        try {
            curPageIndex = ReaderManager.getInstance().getRenderView().getReadMgr().getCurrentPage();
        } catch (Exception e) {
        }

        // Items get page indices 1..total, compared against the reader's current page; e.g. 3
        // pages give items 1, 2 and 3 at positions 0, 1 and 2.
        for (int index = 1; index <= totalPageNumber; index++) {
            ThumbnailItem item = new ThumbnailItem(index, editMode, getContext());
            // Only browsing mode pre-selects the current page; in edit mode selection starts
            // empty, so the toolbar icons start greyed.
            if (curPageIndex == index && !editMode) {
                item.selected.set(true);
            }

            itemList.add(item);
        }
        adapter.getItems().addAll(itemList);
        binding.getViewModel().setSelectedPage(curPageIndex);
        return adapter;
    }

    private void initViewModel() {
        Bundle args = getArguments();

        if (args != null) {
            editMode = args.getBoolean("edit_mode", false);
        }

        ThumbnailManager.getInstance().init(getContext());

        ThumbnailPreviewViewModel thumbnailPreviewViewModel = new ThumbnailPreviewViewModel(this, editMode);
        binding.setViewModel(thumbnailPreviewViewModel);
        // The callback reads thumbnailAdapter, which is assigned later in setupRecyclerView, so it
        // relies on column clicks coming after onViewCreated.
        thumbnailPreviewViewModel.setColumnCallback(new ColumnChangeListener() {
            @Override
            public void onColumnChanged() {
                thumbnailAdapter.switchColumnCount();
                refreshGridLayout();
            }
        });
    }

    private void setupRecyclerView() {
        thumbnailAdapter = createAdapter();
        thumbnailAdapter.setOnItemClickListener(new SelectableAdapter.ItemClickListener<ThumbnailItem>() {
            @Override
            public void onItemClick(ThumbnailItem item, View view, int position) {
                // In edit mode a tap toggles selection and retints the toolbar; otherwise it picks
                // the page and leaves.
                if (editMode) {
                    item.toggleSelection(view);
                    updateToolbarTint();
                } else {
                    // Positions are 0-based and pages 1-based: tapping position 4 selects page 5,
                    // which closeEditor later opens through finishWithPageResult.
                    binding.getViewModel().setSelectedPage(position + 1);
                    binding.getViewModel().onBackPressed();
                }
            }

            @Override
            public void onItemLongClick(ThumbnailItem item, View view, int position) {

            }
        });
        binding.recyclerView.setHasFixedSize(false);
        binding.recyclerView.setNestedScrollingEnabled(false);
        ((SimpleItemAnimator) binding.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        binding.recyclerView.setAdapter(thumbnailAdapter);

        gridDecoration = new ThumbnailGridDecoration(getContext());
        // Long-press dragging is enabled only in edit mode.
        DragTouchCallback callback = new DragTouchCallback(editMode, new DragListener() {

            @Override
            public void onDragStart() {

            }

            @Override
            public void onDragEnd() {
                // Only the range from the smallest touched position to the end is passed on. E.g.
                // steps 5→4 and 4→3 record 5, 4, 4, 3, so min is 3 and the count is getItemCount() minus 3.
                if (movedPositions.isEmpty()) {
                    return;
                }

                int min = -1;

                for (Integer position : movedPositions) {
                    if (min == -1 || position < min) {
                        min = position;
                    }
                }

                // Rebinds every item from the smallest touched position to the end, so each shows
                // the data of its new position.
                thumbnailAdapter.notifyItemRangeChanged(min, thumbnailAdapter.getItemCount() - min);
                // Clearing here keeps positions from one drag from widening the range of the next.
                movedPositions.clear();
            }
        });
        new ItemTouchHelper(callback).attachToRecyclerView(binding.recyclerView);
        refreshGridLayout();
    }

    private void onItemMoved(int start, int end) {
        // Both ends are stored because the smallest affected position may be either one, depending
        // on the drag direction.
        movedPositions.add(start);
        movedPositions.add(end);
        // 拖动的时候也允许保存
        binding.getViewModel().setDirty(true);
        updateToolbarTint();
    }

    public static ThumbnailPreviewFragment newInstance(boolean isEdit) {
        ThumbnailPreviewFragment fragment = new ThumbnailPreviewFragment();
        Bundle args = new Bundle();
        args.putBoolean("edit_mode", isEdit);
        fragment.setArguments(args);
        return fragment;
    }

    private void refreshGridLayout() {
        updateColumnButton();

        // A fresh GridLayoutManager is set each time so the adapter's current span count takes
        // effect.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), thumbnailAdapter.getSpanCount()));

        // The old decoration must go first; otherwise each refresh would stack another set of
        // spacing.
        removeItemDecoration();
        itemDecoration = gridDecoration.createDecoration(thumbnailAdapter.getSpanCount());
        binding.recyclerView.addItemDecoration(itemDecoration);

        // Only browsing mode scrolls to the page being read; a failure to reach it is printed and
        // ignored.
        if (!editMode) {
            try {
                int curPageIndex = ThumbnailManager.getInstance().getCurPageIndex();
                // 定位到当前page的位置
                binding.recyclerView.getLayoutManager().scrollToPosition(curPageIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Full rebind so every item is laid out for the new span count.
        binding.recyclerView.getAdapter().notifyDataSetChanged();

        updateToolbarTint();
    }

    private void updateColumnButton() {
        if (editMode) {
            return;
        }
        // The button offers the other layout: at 2 columns it shows the three-column icon, at 3
        // the two-column icon. Any other count hides it while keeping its space.
        if (thumbnailAdapter.getSpanCount() == 2) {
            binding.columnButton.setVisibility(View.VISIBLE);
            binding.columnButton.setImageResource(R.drawable.pdf_thumbnail_three_column);
        } else if (thumbnailAdapter.getSpanCount() == 3) {
            binding.columnButton.setVisibility(View.VISIBLE);
            binding.columnButton.setImageResource(R.drawable.pdf_thumbnail_two_column);
        } else {
            binding.columnButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected EditorLifecycle createEditorLifecycle(Bundle savedInstanceState) {
        return new PageAdjustAction(editMode);
    }

    @Override
    public boolean onBackPressed() {
        if (editMode) {
            // hasChanges turns true once closeEditor has run in edit mode, and from then on back
            // is left unhandled (false) for the caller. Before that, the view model handles it,
            // with an exit confirmation when edits are unsaved.
            if (binding.getViewModel().getHasChanges()) {
                return false;
            } else {
                binding.getViewModel().onBackPressed();
                return true;
            }
        }
        return super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_thumbnail_preview_fragment;
    }

    public ThumbnailAdapter getThumbnailAdapter() {
        return thumbnailAdapter;
    }

    @Override
    protected View getHeaderView() {
        return getBinding().headerLayout;
    }

    @Override
    protected View getFooterView() {
        return getBinding().footerLayout;
    }

    @Override
    public boolean isSwipeToDismissEnabled() {
        return false;
    }

    @Override
    public void onRelease() {
        releaseListeners();
    }

    public void updateToolbarTint() {
        if (!editMode) {
            return;
        }

        // Grey used both as the disabled filter on the page-action icons and as the inactive save
        // text colour.
        int color = Color.parseColor("#DCDCDC");

        // Delete, extract and rotate look enabled only while some item is selected.
        if (thumbnailAdapter.hasSelection()) {
            binding.deletePageIcon.clearColorFilter();
            binding.extractPageIcon.clearColorFilter();
            binding.rotatePageIcon.clearColorFilter();
        } else {
            binding.deletePageIcon.setColorFilter(color);
            binding.extractPageIcon.setColorFilter(color);
            binding.rotatePageIcon.setColorFilter(color);
        }

        // The save text is dark only while there are unsaved edits.
        if (binding.getViewModel().getDirty()) {
            binding.saveText.setTextColor(getResources().getColor(R.color.text_color));
        } else {
            binding.saveText.setTextColor(color);
        }
    }

    @Override
    public void onViewCreated(View view) {
        initViewModel();
        setupRecyclerView();
    }

    @Override
    protected void adjustBottomPadding(boolean isShowBottomMenu, int height) {
        if (isShowBottomMenu) {
            // Adds height on top of the header's existing bottom padding; nothing is undone when
            // the menu is hidden.
            getHeaderView().setPadding(
                    getHeaderView().getPaddingLeft(),
                    getHeaderView().getPaddingTop(),
                    getHeaderView().getPaddingRight(),
                    getHeaderView().getPaddingBottom() + height
            );
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Null before setupRecyclerView has run. Otherwise the adapter learns the new orientation
        // before the grid is rebuilt with its span count.
        if (thumbnailAdapter != null) {
            thumbnailAdapter.setOrientation(newConfig.orientation);
            refreshGridLayout();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a page view with a different code for edit mode and browsing mode.
        if (editMode) {
            PermissionManager.getInstance().recordPageShow(getActivity(), 22352);
        } else {
            PermissionManager.getInstance().recordPageShow(getActivity(), 22360);
        }
    }
}
