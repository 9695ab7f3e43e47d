/*
 * Shows the head symbol text from ShareConfig over a circle whose fill color comes from a fixed
 * palette, chosen by the index stored in TempSettings. init inflates and binds the layout.
 * updateView fills it once inflation finishes and can be called again later to refresh the text
 * and color.
 */
package cn.norvavio.pdf.login.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import cn.norvavio.pdf.login.R
import cn.norvavio.pdf.login.databinding.ViewHeadSymbolBinding
import cn.norvavio.pdf.share.ShareConfig
import cn.norvavio.pdf.share.database.report.TempSettings

/**
 * HeadSymbolView
 * Description:  带彩色圆形背景的头像文字 view
 */
class HeadSymbolView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var binding: ViewHeadSymbolBinding? = null

    private val colors = arrayListOf("#FF5E00", "#0058BD", "#00C099", "#FFAE00", "#8C3FFB")

    init {
        val view = inflate(context, R.layout.view_head_symbol_layout, null)
        if (view != null) {
            // -1 and -2 are MATCH_PARENT for width and WRAP_CONTENT for height.
            addView(view, -1, -2)
            binding = DataBindingUtil.bind<ViewHeadSymbolBinding?>(view)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        updateView()
    }

    fun updateView(){
        binding?.let {
            it.shareText.text = ShareConfig.getInstance().getHeadSymbolText()
            try {
                // The stored value indexes colors, so 2 gives #00C099. An index outside 0..4
                // throws and is swallowed, which leaves the color as it was; a
                // non-GradientDrawable background is also left unchanged.
                val color = colors[TempSettings.getHeaderSymbolColor()]
                val overRickPdf = Color.parseColor(color)
                val mOverRick = it.circle.background
                (mOverRick as? GradientDrawable)?.setColor(overRickPdf)
            } catch (e: Exception) {
            }
        }
    }

    fun setTextSize(size: Float){
        binding?.shareText?.setTextSize(size)
    }

}
