/*
 * Horizontal strip of item views that keeps every item inside one lazily created horizontal
 * LinearLayout, because a HorizontalScrollView holds a single direct child. Items arrive either as
 * FlowItem lists, which are inflated and sized to a fraction of the width, or as arbitrary objects
 * drawn by an ItemRenderer. Renderer views keep their own widths and get edge margins once laid
 * out. The loaders set itemWidth, itemCount and visibleCount. startAutoScroll reads these fields
 * to drive an OverScroller that computeScroll advances, so items must be loaded before its delayed
 * run fires.
 */
package cn.norvavio.pdf.share.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.OverScroller
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.GestureDetectorCompat
import cn.norvavio.base.AppContext
import cn.norvavio.pdf.share.R
import cn.norvavio.pdf.share.flow.item.FlowItem
import cn.norvavio.pdf.share.util.DensityUtils

class FlowScrollView : HorizontalScrollView {
    private var maxScrollOffset: Int = 0
    /**
     * The only direct child. All items go in here, and whichever loader or addView path runs first
     * creates it.
     */
    private var container: LinearLayout? = null
    private var scroller: OverScroller? = null
    private var intercepting: Boolean = false
    private val gestureDetector: GestureDetectorCompat
    private var equalWidth: Boolean = false
    /**
     * Set only by setCustomViews, so that onMeasure leaves renderer-made views at their own
     * widths.
     */
    private var layoutDone: Boolean = false
    private var visibleCount = 4
    /**
     * Width of one item as last computed or measured. startAutoScroll multiplies it.
     */
    private var itemWidth = 0
    private var itemCount = 0
    /**
     * Type 1 inflates layoutId and binds the FlowItem into it. The root must be a RelativeLayout,
     * and for type 1 the layout must contain text, image, top_right_icon and item_content, or the
     * casts and !! throw. Any other type returns the bare layout with nothing bound.
     */
    private fun createItemView(item: FlowItem, type: Int, layoutId: Int = R.layout.public_flow_item): View {
        return if (type == 1) {
            val itemView = LayoutInflater.from(context).inflate(layoutId, this, false) as RelativeLayout
            val margin = DensityUtils.dp2px(context, 10)
            itemView.setPadding(margin, 0, margin, 0)
            val text = itemView.findViewById<AppCompatTextView>(R.id.text)!!
            val image = itemView.findViewById<AppCompatImageView>(R.id.image)!!
            val topRightIcon = itemView.findViewById<AppCompatImageView>(R.id.top_right_icon)!!
            val itemContent = itemView.findViewById<LinearLayoutCompat>(R.id.item_content)!!
            if (item.getTextRes() != -1) {
                text.setText(item.getTextRes())
            }
            if (item.getImageRes() != -1) {
                image.setImageResource(item.getImageRes())
            }
            // With no icon resource (-1), visibility stays as the layout declares it, whatever
            // showTopRightIcon says.
            if (item.topRightIconRes != -1) {
                if (item.showTopRightIcon) {
                    topRightIcon.setImageResource(item.topRightIconRes)
                    topRightIcon.visibility = VISIBLE
                } else {
                    topRightIcon.visibility = GONE
                }
            }
            item.bindView(itemContent)
            itemContent.setOnClickListener(item)
            itemView
        } else {
            LayoutInflater.from(context).inflate(layoutId, this, false) as RelativeLayout
        }
    }

    /**
     * Both addView overloads redirect into the container, so callers never add a second direct
     * child.
     */
    override fun addView(child: View) {
        addViewToContainer(child)
    }

    override fun addView(child: View, params: ViewGroup.LayoutParams) {
        addViewToContainer(child, params)
    }

    override fun addViewInLayout(child: View, index: Int, params: ViewGroup.LayoutParams, preventRequestLayout: Boolean): Boolean {
        return super.addViewInLayout(child, index, params, preventRequestLayout)
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        setFillViewport(true)
        scroller = OverScroller(context)
        gestureDetector = GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
            // Returns true only when both distances are non-zero and the horizontal part exceeds
            // the vertical part less maxScrollOffset. For example, 12 and 5 with offset 0 give
            // true. A purely horizontal or vertical step goes to the default, which returns false.
            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                return if (distanceX == 0f || distanceY == 0f) {
                    super.onScroll(e1, e2, distanceX, distanceY)
                } else {
                    Math.abs(distanceX) > Math.abs(distanceY) - maxScrollOffset
                }
            }
        })
    }

    /**
     * After 500 ms, this scrolls by the width of the items beyond visibleCount, mirrored for RTL.
     * For example, itemWidth 270, itemCount 6 and visibleCount 4 give 540 px over duration. With
     * autoScroll, a -540 px move starts duration later. Fewer items than visibleCount make the
     * distance negative.
     */
    @JvmOverloads
    fun startAutoScroll(duration: Long = 1500L, autoScroll: Boolean) {
        postDelayed( {
            // 计算超出可见数量部分的宽度
            val dst: Int = itemWidth * (itemCount - visibleCount)
            val sign: Int = if (DensityUtils.isRtl()) -1 else 1
            startScrollAnim(scrollX, scrollY, sign*dst, 0, duration)
            if (autoScroll) {
                scheduleScrollBack(duration, -sign*dst)
            }
        } ,500)
    }
    fun getContainer(): LinearLayout {
        if (container == null) {
            container = LinearLayout(context)
            container!!.orientation = LinearLayout.HORIZONTAL
            super.addView(container)
        }
        return container!!
    }

    val lastChild: View
        get() {
            return (getChildAt(childCount - 1))
        }

    /**
     * Sets itemCount here, but itemWidth is set only when the views pre-draw, so startAutoScroll
     * must fire after that.
     */
    fun <T> setCustomViews(items: List<T>, customRenderView: ItemRenderer<T>) {
        equalWidth = false
        layoutDone = true
        itemCount = items.size
        if (container == null) {
            val layout = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
            }
            container = layout
            super.addView(layout)
        }
        removeAllViews()
        val padding = DensityUtils.dp2px(AppContext.getContext2(), 8)
        items.mapIndexed { index, item ->
            val view = customRenderView.render(item)
            // The listener writes this item's width into itemWidth and adds the 8 dp edge margins.
            // Each item overwrites itemWidth, so the last listener to run wins.
            view.viewTreeObserver.addOnPreDrawListener(ItemPreDrawListener(view, this, index, items, padding))
            container?.addView(view)
        }
    }

    fun setItems(items: List<FlowItem>, type: Int) {
        setItemsInternal(items, false, type, visibleCount)
    }

    /**
     * Example: a width of 1080 with visible 4 gives 270 px items, and equalWidth with 3 items
     * gives 360 px. Before the first measure, measuredWidth is 0, so the screen width is used
     * instead. An empty list adds nothing and leaves itemWidth as it was.
     */
    fun setItemsInternal(items: List<FlowItem>, equalWidth: Boolean, type: Int, visible: Int) {
        this.equalWidth = equalWidth
        visibleCount = visible
        itemCount = items.size
        var parentWidth = measuredWidth
        if (parentWidth == 0) {
            parentWidth = DensityUtils.getScreenWidth(context)
        }
        if (container == null) {
            container = LinearLayout(context)
            container!!.orientation = LinearLayout.HORIZONTAL
            super.addView(container)
        }
        removeAllViews()
        items.map { item ->
            val view = createItemView(item, type)
            itemWidth = parentWidth / visible
            if (equalWidth) {
                itemWidth = parentWidth / items.size
            }
            val layoutParams = LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            this.container!!.addView(view, layoutParams)
        }
    }

    fun setViews(items: List<FlowItem>) {
        setItems(items, 1)
    }

    private fun addViewToContainer(child: View?, params: ViewGroup.LayoutParams? = null) {
        if (container == null) {
            container = LinearLayout(context)
            container!!.orientation = LinearLayout.HORIZONTAL
            super.addView(container)
        }
        val realParams = params ?: LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        container!!.addView(child, realParams)
    }

    /**
     * Empties only the container, which stays attached as the single child for the loaders to
     * reuse.
     */
    override fun removeAllViews() {
        if (container != null && container!!.childCount != 0) {
            container!!.removeAllViews()
        }
    }

    fun setPaddingBottom(bottom: Int) {
        setPadding(paddingLeft, paddingTop, paddingRight, bottom)
    }

    fun setPaddingTop(top: Int) {
        setPadding(paddingLeft, top, paddingRight, paddingBottom)
    }

    /**
     * Runs after the default measure so that measuredWidth is known, then rewrites each child's
     * width to width/childCount with equalWidth, or width/visibleCount otherwise. The new widths
     * apply when the children are next measured.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (layoutDone) {
            return
        }
        if (container == null) {
            return
        }
        val childCount = container!!.childCount
        val width = measuredWidth
        if (childCount > 0) {
            var i = 0
            // The loop visits indices 0 through childCount-1. With 3 children, i++ < 2 passes
            // after 0 and 1 and stops after 2.
            do {
                val childView = container!!.getChildAt(i)
                if (childView != null) {
                    val params = childView.layoutParams
                    params.width = if (equalWidth) width / childCount else width / visibleCount
                    childView.layoutParams = params
                }
            } while (i++ < childCount - 1)
        }
    }

    /**
     * On each frame of a running animation, this moves to the scroller's current x with y fixed at
     * 0 and requests another frame until the animation finishes.
     */
    override fun computeScroll() {
        if (scroller!!.computeScrollOffset()) {
            scrollTo(scroller!!.currX, 0)
            postInvalidate()
        }
        super.computeScroll()
    }

    /**
     * When intercepting is set and the detector sees a horizontal drag, the parent is told not to
     * intercept. The event always continues to the default dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (intercepting && gestureDetector.onTouchEvent(ev)) {
            parent.requestDisallowInterceptTouchEvent(true)
        }
        return super.dispatchTouchEvent(ev)
    }

    companion object

    /**
     * dstX and dstY are distances from currX and currY, as OverScroller.startScroll expects.
     * invalidate starts the computeScroll frames.
     */
    fun startScrollAnim(currX: Int, currY: Int, dstX: Int, dstY: Int, duration: Long) {
        scroller!!.startScroll(currX, currY, dstX, dstY, duration.toInt())
        invalidate()
    }

    /**
     * The move starts from wherever the strip sits after period ms, so it reverses the forward
     * scroll only if that scroll has finished.
     */
    private fun scheduleScrollBack(period: Long, dst: Int) {
        val scrollBack = Runnable {
            startScrollAnim(scrollX, scrollY, dst, 0, period)
        }
        postDelayed(scrollBack, period)
    }

     interface ItemRenderer<T> {
         fun render(item: T): View
    }

    class ItemPreDrawListener(
        private val renderView: View,
        private val host: FlowScrollView,
        private val pos: Int,
        private val data: List<*>,
        private val paddingWidth: Int
    ) :
        ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            // The listener is removed first so that it runs once, not before every frame.
            renderView.viewTreeObserver.removeOnPreDrawListener(this)
            host.itemWidth = renderView.width
            // 首尾两项额外加上外边距
             val isFirst = pos == 0
             val isLast = pos == data.size - 1
             // A single item is both first and last, so it gets both margins.
             if (isFirst || isLast) {
                 ((renderView.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                     if (isFirst) marginStart = paddingWidth
                     if (isLast) marginEnd = paddingWidth
                 }).apply {
                     renderView.layoutParams = this
                 }
             }
            return true
        }
    }
}
