/*
 * Shows a two-section tab editor in a RecyclerView: a title row, the selected tabs, a second title
 * row, then the remaining tabs, all positioned by index arithmetic over two shared mutable lists.
 * Tapping a selected tab's close icon moves it to the head of the unselected list. Tapping an
 * unselected tab appends it to the selected list. Dragging reorders selected tabs through
 * OnItemMoveListener. Every list change is persisted through notifyTabsChanged. Moves are animated
 * by a bitmap copy of the tab that slides over the list while the real tab is hidden, and a toast
 * explains the change.
 */
package com.ixveno.pdf.editor.ui.main.fragment.tab.adapter

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import cn.norvavio.base.AppContext
import cn.norvavio.pdf.share.database.report.TempSettings
import cn.norvavio.pdf.share.listener.OnSingleClickListener
import cn.norvavio.pdf.share.ui.widgets.shadow.ShadowBackground
import cn.norvavio.pdf.share.ui.widgets.shadow.ShadowBuilder
import cn.norvavio.pdf.share.util.DensityUtils
import cn.norvavio.pdf.share.util.MainHandler
import cn.norvavio.pdf.share.util.ResourceUtils
import cn.norvavio.pdf.share.util.ToastUtil

import com.ixveno.pdf.editor.ui.main.fragment.tab.TabManageTracker
import com.ixveno.pdf.editor.ui.main.fragment.tab.helper.OnItemMoveListener
import com.ixveno.pdf.editor.ui.main.fragment.tab.helper.TabIcon
import com.ixveno.pdf.editor.ui.main.fragment.tab.helper.TabIconManager

import pdf.scanner.pro.R

/**
 * Both lists are mutated in place, so the caller sees every change; each position maps to an index
 * by subtracting 1 for selected tabs, or selectedTabs.size + 2 for unselected ones.
 */
class TabSelectionAdapter(
    private val context: Context,
    private val itemTouchHelper: ItemTouchHelper,
    private val selectedTabs: MutableList<TabIcon>,
    private val unselectedTabs: MutableList<TabIcon>
) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>(), OnItemMoveListener {

    private val inflater = LayoutInflater.from(context)
    /**
     * Starts true; while true, close icons show and taps add or remove tabs, otherwise a tap on a
     * selected tab is forwarded to the listener.
     */
    private var editable = true
    private var listener: OnItemClickListener? = null
    /**
     * Time of the last ACTION_DOWN on a selected tab, shared by all holders and used to delay drag
     * start by 100 ms.
     */
    private var pressTime = 0L

    fun setListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    /**
     * Copies the tab's drawing cache into a new bitmap and adds it as an ImageView to the
     * RecyclerView's parent. The left margin is the tab's screen x, and the top margin is the
     * tab's screen y minus the RecyclerView's screen y.
     */
    private fun createDragImage(
        group: ViewGroup, view: androidx.recyclerview.widget.RecyclerView, tab: View
    ): ImageView {
        // Drops any stale cache so the snapshot reflects the tab as currently drawn.
        tab.destroyDrawingCache()
        tab.isDrawingCacheEnabled = true
        val imageView = ImageView(view.context)
        val bitmap = Bitmap.createBitmap(tab.drawingCache)
        imageView.setImageBitmap(bitmap)
        tab.isDrawingCacheEnabled = false

        val from = IntArray(2)
        tab.getLocationOnScreen(from)
        val to = IntArray(2)
        view.getLocationOnScreen(to)
        val layoutParams = FrameLayout.LayoutParams(bitmap.width, bitmap.height)
        layoutParams.setMargins(from[0], from[1] - to[1], 0, 0)
        group.addView(imageView, layoutParams)
        return imageView
    }

    /**
     * Moves from the view's own place by an absolute pixel delta over 360 ms; fillAfter holds the
     * image at the end point until the listener removes it.
     */
    private fun createTranslateAnimation(deltaX: Float, deltaY: Float) =
        TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, deltaX,
            Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, deltaY
        ).apply {
            duration = 360L
            fillAfter = true
        }

    /**
     * Slides a snapshot of the tab from its current left/top to the given target; deltas are
     * target minus the tab's own position, for example target left 300 and tab left 100 give a
     * move of 200 px.
     */
    private fun animateTabMove(view: androidx.recyclerview.widget.RecyclerView, tab: View?, toLeft: Float, toTop: Float) {
        val group = view.parent as? ViewGroup ?: return
        if (tab == null) return
        val imageView = createDragImage(group, view, tab)
        val animation = createTranslateAnimation(toLeft - tab.left, toTop - tab.top)
        // Hides the real tab so only the moving copy is seen; DragAnimationListener makes it
        // visible again.
        tab.visibility = View.INVISIBLE
        imageView.startAnimation(animation)
        animation.setAnimationListener(DragAnimationListener(group, imageView, tab))
    }

    private class DragAnimationListener(
        private val group: ViewGroup, private val imageView: View, private val targetView: View
    ) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) = Unit
        override fun onAnimationRepeat(animation: Animation?) = Unit
        /**
         * Removes the overlay image and shows the original tab again, but only if it is still
         * INVISIBLE, so a visibility changed elsewhere is left alone.
         */
        override fun onAnimationEnd(animation: Animation?) {
            group.removeView(imageView)
            if (targetView.visibility == View.INVISIBLE) {
                targetView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * With 4 selected tabs, a tab at position 2 is index 1; after removal 3 remain, so it moves to
     * position 5, the first slot after the second title at position 4.
     */
    private fun removeSelectedTab(holder: SelectedHolder) {
        val position = holder.adapterPosition
        val index = position - 1
        if (index > selectedTabs.size - 1) {
            return
        }
        val tab = selectedTabs.getOrNull(index) ?: return
        selectedTabs.removeAt(index)
        unselectedTabs.add(0, tab)
        notifyItemMoved(position, selectedTabs.size + 2)
        notifyTabsChanged()
    }

    /**
     * Shared by the immediate and delayed add paths: mutates and persists the lists now and
     * returns the adapter position to notify from, or -1 if the index is out of range. With 3
     * selected tabs, position 5 maps to unselected index 0.
     */
    private fun moveFromUnselected(holder: MoveHolder): Int {
        val position = holder.adapterPosition
        val index = position - selectedTabs.size - 2
        if (index > unselectedTabs.size - 1) {
            return -1
        }
        val tab = unselectedTabs.getOrNull(index) ?: return -1
        unselectedTabs.removeAt(index)
        selectedTabs.add(tab)
        notifyTabsChanged()
        return position
    }

    /**
     * After moveFromUnselected, selectedTabs has grown by one, so its size is the adapter position
     * of the last selected slot.
     */
    private fun addToSelectedTab(holder: MoveHolder) {
        val position = moveFromUnselected(holder)
        if (position == -1) {
            return
        }
        notifyItemMoved(position, selectedTabs.size - 1 + 1)
    }

    // The list update waits for the move animation (360 ms) to finish
    private fun addToSelectedDelayed(holder: MoveHolder) {
        // The lists change and are saved right away; only the RecyclerView notification is
        // deferred.
        val delayedPosition = moveFromUnselected(holder)
        if (delayedPosition == -1) {
            return
        }
        MainHandler.getInstance()
            .postDelayed(Runnable {
                addToSelectedTabAt(delayedPosition)
            }, 360L)
    }

    private fun addToSelectedTabAt(position: Int) {
        notifyItemMoved(position, selectedTabs.size - 1 + 1)
    }

    private fun saveFirstSelectedTab() {
        if (selectedTabs.isEmpty()) {
            return
        }
        // Stores the id of the last tab in selectedTabs, which is the tab just appended on an add.
        val tab = selectedTabs[selectedTabs.lastIndex]
        TempSettings.setEditorMainHomeTabSlide(context, tab.id)
    }

    /**
     * Runs after every add, remove or reorder so the stored selection and order stay in step with
     * the lists.
     */
    private fun notifyTabsChanged() {
        saveFirstSelectedTab()
        TabIconManager.run {
            saveSelection(selectedTabs)
            saveOrder(unselectedTabs)
        }
    }

    private fun enableEditing(view: androidx.recyclerview.widget.RecyclerView) {
        editable = true
    }

    fun showToast(activity: Activity, tip: String) {
        ToastUtil.showToast(activity, tip, R.layout.tab_select_toast_layout, ToastDialogCallback())
    }

    /**
     * Positions are translated back to list indexes; an index with no tab leaves the holder as it
     * was.
     */
    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            VIEW_TYPE_TITLE_SELECTED -> (holder as? TitleHolder)?.titleView?.run {
                text = ResourceUtils.getString(R.string.tab_selected_title)
            }
            VIEW_TYPE_TITLE_MOVE -> (holder as? TitleHolder)?.titleView?.run {
                text = ResourceUtils.getString(R.string.tab_selected_title_more)
            }
            VIEW_TYPE_SELECTED -> run {
                holder as SelectedHolder
                val tab = selectedTabs.getOrNull(position - 1) ?: return@run

                holder.run {
                    titleView?.text = tab.name
                    iconView?.setImageResource(tab.icon)
                    closeView?.setImageResource(R.drawable.tab_icon_del_black)
                    closeView?.visibility = if (editable) View.VISIBLE else View.GONE
                }

                // Stores the tab so the drag listeners can check canMove.
                holder.setTabIcon(tab)
                // Fixed tabs are dimmed to half alpha with no close icon or background, overriding
                // the editable-based visibility set just above.
                if (tab.canMove) {
                    holder.closeView?.visibility = View.VISIBLE
                    holder.rootView?.alpha = 1f
                    holder.bgView?.visibility = View.VISIBLE
                } else {
                    holder.closeView?.visibility = View.GONE
                    holder.rootView?.alpha = .5f
                    holder.bgView?.visibility = View.INVISIBLE
                }
            }
            VIEW_TYPE_MOVE -> run {
                holder as MoveHolder
                val tab =
                    unselectedTabs.getOrNull(position - selectedTabs.size - 2) ?: return@run

                holder.run {
                    titleView?.text = tab.name
                    iconView?.setImageResource(tab.icon)
                    closeView?.setImageResource(R.drawable.tab_icon_add_black)
                    closeView?.visibility = if (editable) View.VISIBLE else View.GONE
                }
            }
        }
    }

    /**
     * SelectedHolder gets the parent so its click handler can reach the RecyclerView and layout
     * manager; every unknown type falls back to an unselected tab row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder = when (viewType) {
        VIEW_TYPE_TITLE_SELECTED -> inflater.inflate(
            R.layout.item_tab_title_layout, parent, false
        ).let { TitleHolder(it) }
        VIEW_TYPE_SELECTED -> inflater.inflate(
            R.layout.item_tab_selected_layout, parent, false
        ).let { SelectedHolder(it, parent) }
        VIEW_TYPE_TITLE_MOVE -> inflater.inflate(
            R.layout.item_tab_move_title_layout, parent, false
        ).let { TitleHolder(it) }
        else -> inflater.inflate(
            R.layout.item_tab_move_layout, parent, false
        ).let { MoveHolder(it) }
    }

    /**
     * Drags cover selected tabs only; a drop onto a tab whose id is 1 or 3 is refused, and a
     * source with no tab is ignored.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        val from = selectedTabs.getOrNull(fromPosition - 1) ?: return
        val to = selectedTabs.getOrNull(toPosition - 1)
        if (to?.id == 1 || to?.id == 3) {
            return
        }
        selectedTabs.removeAt(fromPosition - 1)
        selectedTabs.add(toPosition - 1, from)
        notifyItemMoved(
            fromPosition,
            toPosition
        )
        notifyTabsChanged()
    }

    /**
     * Two title rows plus both lists; 3 selected and 4 unselected give 9 items.
     */
    override fun getItemCount() = selectedTabs.size + unselectedTabs.size + 2

    // Layout: title, selected tabs, second title, remaining tabs
    override fun getItemViewType(position: Int) = when {
        // The second-title check comes before the range check, so with no selected tabs position 1
        // is the second title.
        position == 0 -> VIEW_TYPE_TITLE_SELECTED
        position == selectedTabs.size + 1 -> VIEW_TYPE_TITLE_MOVE
        position in 1..selectedTabs.size -> VIEW_TYPE_SELECTED
        else -> VIEW_TYPE_MOVE
    }

    /**
     * findViewById returns null for ids a layout lacks, which is why every use goes through safe
     * calls.
     */
    open inner class BaseTabHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val titleView = itemView.findViewById<TextView>(R.id.tv_title)
        val iconView = itemView.findViewById<ImageView>(R.id.iv_icon)
        val closeView = itemView.findViewById<ImageView>(R.id.iv_close)
        val rootView = itemView.findViewById<View>(R.id.cl_root)
        val bgView = itemView.findViewById<View>(R.id.v_bg)
    }

    inner class TitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView = itemView.findViewById<TextView>(R.id.tv_title)
    }

    inner class SelectedHolder(itemView: View, parent: ViewGroup) :
        BaseTabHolder(itemView) {

        private var tabIcon: TabIcon? = null

        init {
            closeView?.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View?) {
                    // Read at click time, because the holder's position changes as tabs move.
                    var position = adapterPosition
                    if (editable) {
                        TabManageTracker.trackClick("tab_googledrive_remove_btn")
                        val rv = parent as? androidx.recyclerview.widget.RecyclerView
                            ?: return
                        val manager = rv.layoutManager ?: return
                        // Position of the first unselected tab before removal, used as the landing
                        // spot of the animation.
                        val targetView = manager.findViewByPosition(
                            selectedTabs.size+1+1
                        )
                        val fromView = manager.findViewByPosition(position)
                        if (rv.indexOfChild(targetView) >= 0) {
                            val lm = manager as? GridLayoutManager
                            val itemCount = lm?.spanCount ?: 0
                            val left: Int
                            val top: Int
                            // When the selected count minus one divides evenly by the span count,
                            // the landing coordinates come from the view at position
                            // selectedTabs.size + 1, the current second title; for example span 4
                            // with 5 selected gives 4 % 4 == 0.
                            if ((selectedTabs.size - 1) % itemCount == 0) {
                                val view1 = manager.findViewByPosition(
                                    selectedTabs.size+1 + 1 - 1
                                )
                                left = view1?.left ?: 0
                                top = view1?.top ?: 0
                            } else {
                                left = targetView?.left ?: 0
                                top = targetView?.top ?: 0
                            }
                            // The list is updated before the animation starts, and the animation
                            // then hides fromView, which has already been moved in the data.
                            handleRemoveSelected()
                            animateTabMove(rv, fromView, left.toFloat(), top.toFloat())
                        } else {
                            handleRemoveSelected()
                        }

                        (v?.context as? Activity)?.run {
                            showToast(this, ResourceUtils.getString(R.string.tab_remove_from_homepage))
                        }
                    } else {
                        // In non-editing mode, the index passed is the tab's place in
                        // selectedTabs.
                        v?.let { listener?.onItemClick(it, position - 1) }
                    }
                }

                private fun handleRemoveSelected() {
                    removeSelectedTab(this@SelectedHolder)
                }
            })
            // A long press turns editing on and starts a drag, but only for tabs with canMove set;
            // returning true consumes the event.
            rootView?.setOnLongClickListener { v ->
                if (!editable && parent is androidx.recyclerview.widget.RecyclerView) {
                    enableEditing(parent)
                }
                if (tabIcon?.canMove == true) {
                    itemTouchHelper.startDrag(this)
                }
                true
            }
            // While editing, a move arriving more than 100 ms after the press starts a drag
            // without waiting for the long press. Returning false lets click and long-click
            // handling still see the events.
            rootView?.setOnTouchListener { _, event ->
                if (editable) {
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            pressTime = System.currentTimeMillis()
                        }
                        MotionEvent.ACTION_MOVE -> if (System.currentTimeMillis() - pressTime > 100L) {
                            if (tabIcon?.canMove == true) {
                                itemTouchHelper.startDrag(this)
                            }
                        }
                        MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                            pressTime = 0L
                        }
                    }
                }
                false
            }
        }

        fun setTabIcon(tabIcon: TabIcon) {
            this.tabIcon = tabIcon
        }
    }

    /**
     * Rows from the unselected section; a tap on the whole row adds the tab.
     */
    inner class MoveHolder(itemView: View) : BaseTabHolder(itemView) {
        init {
            rootView?.setOnClickListener { v ->
                TabManageTracker.trackClick("tab_googledrive_add_btn")

                val rv = rootView.parent as? androidx.recyclerview.widget.RecyclerView
                    ?: return@setOnClickListener
                val manager = rv.layoutManager ?: return@setOnClickListener
                val position = adapterPosition
                val fromView = manager.findViewByPosition(position)
                // Position of the last selected tab, which the new tab will follow.
                val targetView =
                    manager.findViewByPosition(
                        selectedTabs.size - 1 + 1
                    )
                if (targetView != null && rv.indexOfChild(targetView) >= 0) {
                    // Work out where the tab lands after the last selected tab
                    var top = targetView.top
                    var left = targetView.left
                    // The adapter position the tab will take; gap is its column. With span 4 and 4
                    // selected, index is 5 and gap is 0, so the tab starts a new row.
                    val index =
                        selectedTabs.size - 1 + 2
                    val lm = manager as? GridLayoutManager
                    val itemCount = lm?.spanCount ?: 0
                    val gap = (index - 1) % itemCount
                    // At a row start, the landing spot is the view at that position, the current
                    // second title.
                    if (gap == 0) {
                        val targetPosition = index
                        val view1 = manager.findViewByPosition(targetPosition)
                        left = view1?.left ?: 0
                        top = view1?.top ?: 0
                    } else {
                        // Otherwise the tab lands one tab width beside the last selected tab, to
                        // the left in right-to-left layouts.
                        left += if (DensityUtils.isRtl()) {
                            -targetView.width
                        } else {
                            targetView.width
                        }
                        // When the list shows its last item and the unselected count minus one is
                        // a multiple of the span count, the vertical target is shifted. If item 0
                        // is fully visible, the shift is the hidden offset of the first child,
                        // when that child isn't item 0. Otherwise the shift is one tab height.
                        if ((lm?.findLastVisibleItemPosition() ?: 0) == getItemCount() - 1
                            && (getItemCount() - 1 - selectedTabs.size-1 - 1) % itemCount == 0) {
                            if (lm?.findFirstCompletelyVisibleItemPosition() == 0) {
                                if (lm != null && lm.findFirstVisibleItemPosition() != 0) {
                                    val firstVisibleVH = rv.getChildAt(0)
                                    val visibleTop =
                                        -firstVisibleVH.top - rv.paddingTop
                                    top += visibleTop
                                }
                            } else {
                                top += targetView.height
                            }
                        }
                    }

                    // When the tapped tab is the last visible item, isn't first in its row, and
                    // doesn't start a new selected row, the RecyclerView is notified only after
                    // the 360 ms animation.
                    if (lm != null && position == lm.findLastVisibleItemPosition()
                        && (position - selectedTabs.size-1 - 1) % itemCount != 0
                        && gap != 0) {
                        handleAddToSelectedDelayed()
                    } else {
                        handleAddToSelected()
                    }
                    animateTabMove(rv, fromView, left.toFloat(), top.toFloat())

                    (v.context as? Activity)?.run {
                        showToast(this, ResourceUtils.getString(R.string.tab_add_to_homepage))
                    }
                } else {
                    handleAddToSelected()
                }
            }
        }

        private fun handleAddToSelected() {
            addToSelectedTab(this@MoveHolder)
        }

        private fun handleAddToSelectedDelayed() {
            addToSelectedDelayed(this@MoveHolder)
        }
    }

    /**
     * Styles the toast dialog once it is shown, giving its v_bg view a white shadowed background.
     */
    private class ToastDialogCallback : ToastUtil.Callback {
        override fun onShow(dialog: Dialog) {
            val bg = dialog.findViewById<View>(R.id.v_bg) ?: return
            bg.background = createToastBackground()
        }

        /**
         * Rounded corners of 5 dp with a 20 dp shadow, offset down by 5 dp. Padding is 16 dp on
         * each side, 20 - 10 = 10 dp on top and 20 - 5 = 15 dp below.
         */
        private fun createToastBackground(): Drawable {
            val ctx = AppContext.getContext()
            val radius = DensityUtils.dpToPx(ctx, 5f)
            val gap = DensityUtils.dpToPx(ctx, 16f)
            val differVertical = DensityUtils.dpToPx(ctx, 20f)
            val shadow = DensityUtils.dpToPx(ctx, 20f)
            val delta = DensityUtils.dpToPx(ctx, 5f)
            return ShadowBackground(
                ShadowBuilder()
                    .setShadowColor(ResourceUtils.getColor(R.color.tab_toast_bg_color))
                    .setShadowPadding(RectF(gap, differVertical - delta * 2, gap, differVertical - delta))
                    .setShadowDy(delta.toInt())
                    .setShadowRadius(shadow.toInt())
                    .setShadowSide(4369),
                Color.WHITE, radius, radius
            )
        }
    }

    companion object {
        /**
         * Distinct ids separating the two title rows from the two kinds of tab rows.
         */
        private const val VIEW_TYPE_TITLE_SELECTED = 101

        private const val VIEW_TYPE_SELECTED = 102

        private const val VIEW_TYPE_TITLE_MOVE = 103

        private const val VIEW_TYPE_MOVE = 104
    }
}
