package cn.norvavio.pdf.pay.view.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.norvavio.pdf.pay.R
import cn.norvavio.pdf.pay.databinding.PdfPayMemberCarouseItemBinding
import cn.norvavio.pdf.pay.databinding.PdfPayMemberCarouseViewBinding
import cn.norvavio.pdf.pay.model.ProductItem
import cn.norvavio.pdf.pay.utils.Billing
import cn.norvavio.pdf.share.util.DensityUtils
import com.bumptech.glide.Glide

/**
 * The banner carousel of the pay pages: the banners of a banner config key (a remote image, or
 * its built-in fallback) paged automatically every few seconds, with page dots.
 */
class CarouselView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val binding: PdfPayMemberCarouseViewBinding =
        PdfPayMemberCarouseViewBinding.inflate(LayoutInflater.from(context), this, true)
    private val handler = Handler(Looper.getMainLooper())
    private val items = ArrayList<ProductItem>()
    private var scrolling = false

    private val nextPage = object : Runnable {
        override fun run() {
            if (!scrolling || items.size < 2) return
            binding.bannerPager.currentItem = (binding.bannerPager.currentItem + 1) % items.size
            handler.postDelayed(this, INTERVAL)
        }
    }

    init {
        binding.bannerPager.adapter = BannerAdapter()
        binding.bannerPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateDots(position)
            }
        })
    }

    /**
     * Loads the banners of the config key; the no-ads banner goes first when showAdBanner is set.
     */
    fun initBanner(bannerConfigKey: String?, showAdBanner: Boolean) {
        items.clear()
        items.addAll(Billing.buildBannerItems(bannerConfigKey, showAdBanner))
        binding.bannerPager.adapter?.notifyDataSetChanged()
        buildDots()
    }

    fun setup(bannerConfigKey: String?, showAdBanner: Boolean) = initBanner(bannerConfigKey, showAdBanner)

    fun startAutoScroll() {
        handler.removeCallbacks(nextPage)
        scrolling = true
        handler.postDelayed(nextPage, INTERVAL)
    }

    fun start() = startAutoScroll()

    fun restart() = startAutoScroll()

    fun stopAutoScroll() {
        scrolling = false
        handler.removeCallbacks(nextPage)
    }

    fun pause() = stopAutoScroll()

    fun release() {
        stopAutoScroll()
        items.clear()
        binding.bannerPager.adapter?.notifyDataSetChanged()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler.removeCallbacks(nextPage)
    }

    private fun buildDots() {
        binding.indicator.removeAllViews()
        if (items.size < 2) return
        val size = DensityUtils.dp2px(context, 6)
        val margin = DensityUtils.dp2px(context, 3)
        repeat(items.size) {
            binding.indicator.addView(View(context).apply {
                setBackgroundResource(R.drawable.pdf_pay_carousel_dot)
            }, LinearLayout.LayoutParams(size, size).apply { setMargins(margin, 0, margin, 0) })
        }
        updateDots(binding.bannerPager.currentItem)
    }

    private fun updateDots(position: Int) {
        for (i in 0 until binding.indicator.childCount) {
            binding.indicator.getChildAt(i).isSelected = i == position
        }
    }

    private inner class BannerAdapter : RecyclerView.Adapter<BannerHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerHolder {
            return BannerHolder(PdfPayMemberCarouseItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        override fun onBindViewHolder(holder: BannerHolder, position: Int) {
            val item = items[position]
            val image = holder.binding.bannerImage
            when (val img = item.img) {
                is Int -> image.setImageResource(img)
                is String -> {
                    val request = Glide.with(image).load(img)
                    if (item.default > 0) {
                        request.placeholder(item.default).error(item.default).into(image)
                    } else {
                        request.into(image)
                    }
                }
                else -> if (item.default > 0) image.setImageResource(item.default) else image.setImageDrawable(null)
            }
            image.scaleType = ImageView.ScaleType.FIT_CENTER
        }

        override fun getItemCount(): Int = items.size
    }

    private class BannerHolder(val binding: PdfPayMemberCarouseItemBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private const val INTERVAL = 3000L
    }
}
