package cn.norvavio.pdf.user.feedbackproblem

import cn.norvavio.pdf.share.util.ResourceUtils
import pdf.scanner.pro.R

/**
 * The categories of the feedback form, in the order they are offered.
 */
object FeedbackCategories {

    fun getCategories(): List<FeedbackItem> {
        return listOf(
            FeedbackItem(ResourceUtils.getString(R.string.feedback_category_1), "open", "open_file"),
            FeedbackItem(ResourceUtils.getString(R.string.feedback_category_2), "edit", "edit"),
            FeedbackItem(ResourceUtils.getString(R.string.feedback_category_3), "convert", "convert"),
            FeedbackItem(ResourceUtils.getString(R.string.feedback_category_4), "scan", "scan"),
            FeedbackItem(ResourceUtils.getString(R.string.feedback_category_5), "subscription", "subscription"),
            FeedbackItem(ResourceUtils.getString(R.string.feedback_category_6), "ads", "ads"),
            FeedbackItem(ResourceUtils.getString(R.string.feedback_category_10), "other", "other")
        )
    }

    /**
     * @return the category whose title or tracking key is key, or null.
     */
    @JvmStatic
    fun findByKey(key: String?): FeedbackItem? {
        return getCategories().firstOrNull { it.title == key || it.trackingKey == key }
    }
}
