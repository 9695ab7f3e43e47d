package cn.norvavio.pdf.pay.view.widget

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout

/**
 * A frame whose content is clipped to rounded corners.
 */
class RoundCornerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private var cornerRadius = 0

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, cornerRadius.toFloat())
            }
        }
        clipToOutline = true
    }

    /**
     * @param radius in pixels
     */
    fun setCornerRadius(radius: Int) {
        cornerRadius = radius
        invalidateOutline()
    }
}
