/*
 * Builds short lists of sample user comment cards from parallel string-array resources, grouped by
 * function tag. Each known tag owns four consecutive indexes into those arrays. The selected block
 * becomes UserCommentBean items with a picture, texts and a color pair, which are then shuffled
 * and trimmed to the requested count. getUsersForTag stores its result in lastResults, and
 * buildUsers leaves out any user found there. A missing or unknown tag falls back to the
 * attributed ad group, and from there to "scan".
 */
package cn.norvavio.pdf.pay.utils

import cn.norvavio.base.AppContext
import cn.norvavio.pdf.pay.R
import cn.norvavio.pdf.share.attribution.AttributionManager
import cn.norvavio.pdf.share.util.ResourceUtils

object NewRetainUsers {

    /**
     * Size of each tag block and of the color table; value % TEXT_TOTAL maps any array index onto
     * 0 to 3.
     */
    private const val TEXT_TOTAL = 4

    /**
     * Loaded once, when the object is first used, from the app context's resources.
     */
    private val userNames =
        AppContext.getContext().resources.getStringArray(R.array.editor_pay_new_retain_user_arrays)

    /**
     * Indexed by value % TEXT_TOTAL rather than by value, so only the first four entries are used.
     * The array needs at least four entries, otherwise building a user throws.
     */
    private val userJobs =
        AppContext.getContext().resources.getStringArray(R.array.editor_pay_new_retain_user_job_arrays)

    private val userComments =
        AppContext.getContext().resources.getStringArray(R.array.editor_pay_new_retain_user_comment_arrays)

    private val userTagFirst =
        AppContext.getContext().resources.getStringArray(R.array.editor_pay_new_retain_user_tag_first_arrays)

    private val userTagSecond =
        AppContext.getContext().resources.getStringArray(R.array.editor_pay_new_retain_user_tag_second_arrays)

    /**
     * Start index of each tag's block of four. For example, "convert" uses indexes 8 to 11 of the
     * name, comment, tag and picture arrays.
     */
    private val tagIndexMap = hashMapOf(
        "edit" to 0,
        "scan" to 4,
        "convert" to 8,
        "fillform" to 12,
        "sign" to 16,
        "annotate" to 20,
    )

    /**
     * Tag color pairs, picked by value % TEXT_TOTAL
     */
    private val userTagColorArrays = arrayListOf(
        Pair(
            R.color.pdf_pay_member_new_retain_tag_1_color,
            R.color.pdf_pay_member_new_retain_tag_2_color
        ),
        Pair(
            R.color.pdf_pay_member_new_retain_tag_2_color,
            R.color.pdf_pay_member_new_retain_tag_3_color
        ),
        Pair(
            R.color.pdf_pay_member_new_retain_tag_3_color,
            R.color.pdf_pay_member_new_retain_tag_4_color
        ),
        Pair(
            R.color.pdf_pay_member_new_retain_tag_1_color,
            R.color.pdf_pay_member_new_retain_tag_4_color
        ),
    )

    /**
     * Returns the attributed ad group when it is a known tag, otherwise "scan", so the result is
     * always a key of tagIndexMap.
     */
    val selectedTag: String
        get() {
            val tag = AttributionManager.adGroup
            return if (tag.isEmpty() || !tagIndexMap.containsKey(tag)) {
                "scan"
            } else {
                tag
            }
        }

    /**
     * Takes the selected tag's block, drops users equal to one in lastResults, then shuffles and
     * keeps at most fetchCount, which means at most four. Example: after getUsersForTag(2,
     * "scan"), with the attributed tag also "scan", this can only return the two scan users not
     * returned before, provided UserCommentBean equality matches them.
     */
    fun buildUsers(fetchCount: Int = 3): List<UserCommentBean> {
        val users = arrayListOf<UserCommentBean>()
        val tag = selectedTag
        if (tag.isEmpty()) {
            return users
        }
        val index = tagIndexMap[tag] ?: return users
        val randoms = (index until (index + 4)).toList()

        users.addAll(randoms.mapIndexed { i, value ->
            val colorSet = userTagColorArrays[value % TEXT_TOTAL]
            // Missing array entries fall back to the first user's default strings and picture. The
            // picture list has 25 entries, which covers every index up to 23.
            val user = UserCommentBean(
                profilePictureIds.getOrNull(value)
                    ?: R.drawable.profile_picture_one,
                userNames.getOrNull(value)
                    ?: ResourceUtils.getString(R.string.new_retain_user1),
                userJobs[value % TEXT_TOTAL],
                userComments.getOrNull(value)
                    ?: ResourceUtils.getString(R.string.new_retain_user_comment1),
                userTagFirst.getOrNull(value)
                    ?: ResourceUtils.getString(R.string.new_retain_user_tag_first1),
                userTagSecond.getOrNull(value)
                    ?: ResourceUtils.getString(R.string.new_retain_user_tag_second1),
                ResourceUtils.getColor(colorSet.first),
                ResourceUtils.getColor(colorSet.second),
            )
            if (lastResults?.contains(user) == true) {
                null
            } else {
                user
            }
        }.filterNotNull().shuffled().take(fetchCount))
        return users
    }

    /**
     * Declared as a getter, so a new list is built on each access, once per user built.
     */
    private val profilePictureIds
        get() = kotlin.collections.arrayListOf(
            R.drawable.profile_picture_eight,
            R.drawable.profile_picture_eightteen,
            R.drawable.profile_picture_eleven,
            R.drawable.profile_picture_five,
            R.drawable.profile_picture_four,
            R.drawable.profile_picture_fourteen,
            R.drawable.profile_picture_nine,
            R.drawable.profile_picture_nineteen,
            R.drawable.profile_picture_one,
            R.drawable.profile_picture_seven,
            R.drawable.profile_picture_seventeen,
            R.drawable.profile_picture_six,
            R.drawable.profile_picture_sixteen,
            R.drawable.profile_picture_ten,
            R.drawable.profile_picture_thirteen,
            R.drawable.profile_picture_three,
            R.drawable.profile_picture_twelve,
            R.drawable.profile_picture_twenty,
            R.drawable.profile_picture_twentyeight,
            R.drawable.profile_picture_twentyfive,
            R.drawable.profile_picture_twentyfour,
            R.drawable.profile_picture_twentyone,
            R.drawable.profile_picture_twentythree,
            R.drawable.profile_picture_twentytwo,
            R.drawable.profile_picture_two,
        )

    /**
     * Written only by getUsersForTag and read by buildUsers. It is null until the first
     * getUsersForTag call, and until then buildUsers excludes nothing.
     */
    private var lastResults: ArrayList<UserCommentBean>? = null
    fun getUsersForTag(fetchCount: Int, tag: String?): List<UserCommentBean> {
        val finalTag = when (tag) {
            // "launch", empty and unknown tags use the attributed tag
            "launch" -> selectedTag
            null, "" -> selectedTag
            else -> {
                if (tagIndexMap.containsKey(tag)) {
                    tag
                } else {
                    selectedTag
                }
            }
        }
        val users = arrayListOf<UserCommentBean>()
        // finalTag is always a key of tagIndexMap here, because every branch yields either a known
        // tag or selectedTag.
        val index = tagIndexMap[finalTag] ?: return users
        val randoms = (index until (index + 4)).toList()
        users.addAll(randoms.mapIndexed { i, value ->
            val colorSet = userTagColorArrays[value % TEXT_TOTAL]
            UserCommentBean(
                profilePictureIds.getOrNull(value)
                    ?: R.drawable.profile_picture_one,
                userNames.getOrNull(value)
                    ?: ResourceUtils.getString(R.string.new_retain_user1),
                userJobs[value % TEXT_TOTAL],
                userComments.getOrNull(value)
                    ?: ResourceUtils.getString(R.string.new_retain_user_comment1),
                userTagFirst.getOrNull(value)
                    ?: ResourceUtils.getString(R.string.new_retain_user_tag_first1),
                userTagSecond.getOrNull(value)
                    ?: ResourceUtils.getString(R.string.new_retain_user_tag_second1),
                ResourceUtils.getColor(colorSet.first),
                ResourceUtils.getColor(colorSet.second)
            )
        }
            .shuffled()
            .take(fetchCount))
        // Replaced on every call, even when the list is empty because fetchCount is 0. A negative
        // fetchCount makes take throw before this line is reached.
        lastResults = users
        return users
    }
}
