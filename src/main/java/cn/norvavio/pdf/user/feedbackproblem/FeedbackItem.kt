package cn.norvavio.pdf.user.feedbackproblem

/**
 * A feedback category: the title the user picks, the name it has in the mail and the key it is
 * tracked under.
 */
data class FeedbackItem(
    val title: String,
    val categoryName: String,
    val trackingKey: String
)
