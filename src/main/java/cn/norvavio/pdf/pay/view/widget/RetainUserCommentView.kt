package cn.norvavio.pdf.pay.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import cn.norvavio.pdf.pay.databinding.ViewRetainUserCommentLayoutBinding
import cn.norvavio.pdf.pay.utils.UserCommentBean

/**
 * One user comment of the retain sheet: head, name, job, comment and two coloured tags.
 */
class RetainUserCommentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ViewRetainUserCommentLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * A null bean leaves the views as they are.
     */
    fun setUserCommentBean(bean: UserCommentBean?) {
        bean ?: return
        binding.ivHead.setImageResource(bean.head)
        binding.tvName.text = bean.name
        binding.tvJob.text = bean.job
        binding.tvComment.text = bean.comment
        binding.tvTag1.text = bean.tag1
        binding.tvTag1.setTextColor(bean.color1)
        binding.tvTag2.text = bean.tag2
        binding.tvTag2.setTextColor(bean.color2)
    }
}
