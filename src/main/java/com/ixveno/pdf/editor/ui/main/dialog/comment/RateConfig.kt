/*
 * Holds the rating prompt's settings: whether it is on, counts, a time gap, a style and the star
 * threshold. Each has a built-in default.
 */
package com.ixveno.pdf.editor.ui.main.dialog.comment

import org.json.JSONObject

class RateConfig{

    companion object{
        private const val DEF_RATE_SWITCH = true
        private const val DEF_RATE_SWITCH_TOTAL = 2
        private const val DEF_RATE_SHOW_TIMES = 2
        private const val DEF_RATE_TIME_GAP = 30
        private const val DEF_RATE_STYLE = "s2"
        private const val DEF_RATE_STAR = 4
    }


    var rateSwitch = DEF_RATE_SWITCH
        private set

    var rateSwitchTotal = DEF_RATE_SWITCH_TOTAL
        private set
    var rateShowTimes = DEF_RATE_SHOW_TIMES
        private set

    var rateTimeGap = DEF_RATE_TIME_GAP
        private set

    var rateStyle = DEF_RATE_STYLE
        private set

    var rateStar = DEF_RATE_STAR
        private set

    /**
     * Reads each key on its own. A missing key, or one of the wrong type, keeps the current value,
     * so partial JSON only overrides what it contains. NewCommentActivity reads rateStar as its
     * feedback-or-market threshold.
     */
    fun loadFromJson(jsonObject: JSONObject) {
        rateSwitch = jsonObject.optBoolean("rate_switch", rateSwitch)

        rateSwitchTotal = jsonObject.optInt("rate_switch_total", rateSwitchTotal)

        rateShowTimes = jsonObject.optInt("rate_show_times", rateShowTimes)

        rateTimeGap = jsonObject.optInt("rate_time_gap", rateTimeGap)

        rateStyle = jsonObject.optString("rate_style", rateStyle)

        rateStar = jsonObject.optInt("rate_star", rateStar)
    }
}
