/*
 * Holds the mutable state of one ad: its identifiers, load and enable flags, show limits and show
 * counts per key.
 */
package cn.norvavio.business

class AdState {
    var category = ""

    var sceneName = ""

    var unitId = ""

    var loaded = false

    var enabled = true

    val positionId = "en00001"

    var dayLimit = -1

    var totalLimit = -1

    var dayCounts: Map<String, Int> = emptyMap()

    var totalCounts: Map<String, Int> = emptyMap()
}
