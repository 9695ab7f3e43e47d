package cn.norvavio.business

/**
 * Plain mutable holder: limit fields start at -1 and both show-count maps start empty.
 */
class AdState {
    var category = ""

    var sceneName = ""

    var unitId = ""

    var loaded = false

    var enabled = true

    val positionId = "en00001"

    var limitMaxDay = -1

    var limitMaxTotal = -1

    var todayShowTimesMap = emptyMap<String, Int>()

    var totalShowTimesMap = emptyMap<String, Int>()
}
