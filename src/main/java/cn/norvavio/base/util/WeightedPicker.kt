package cn.norvavio.base.util

import java.util.Random
import kotlin.math.roundToInt

/**
 * WeightedPicker picks one of several items by weight.
 *
 * Example:
 * ```
 * val wp = WeightedPicker.parse("a:11,b:1,c")
 * wp.pick() -> "a" or "b"
 *
 * val wp2 = WeightedPicker.parse("a,b,c")
 * wp2.pick() -> "b" or "c" or "a"
 * ```
 */
class WeightedPicker private constructor() {
    /**
     * Each pick is one uniform draw over 100 slots, so an item's chance is its share of slots.
     */
    private var items = arrayOfNulls<String?>(100)

    fun pick(): String? {
        val i = Random().nextInt(100)
        return items[i]
    }

    override fun toString(): String {
        return items.asList().toString()
    }

    private fun setItems(items: Array<String?>) {
        this.items = items
    }

    companion object Parser {
        /**
         * Parse a string such as "a:11,b:2,c".
         *
         * The number after ":" is the weight which must be an integer. An item without a weight
         * gets 0, unless no item has a weight or the weights sum to 0; then every item weighs 1.
         */
        fun parse(picks: String): WeightedPicker {
            val wp = WeightedPicker()

            val pairs = picks.trim().split("\\s*,\\s*".toRegex()).dropLastWhile { it.isEmpty() }
            // Blank input leaves all 100 slots null, so pick then returns null.
            if (pairs.isEmpty()) {
                return wp
            }

            val items = arrayOfNulls<String?>(pairs.size)
            var weights = arrayOfNulls<Float?>(pairs.size)
            var sum = 0
            var noWeight = true
            for ((i, pair) in pairs.withIndex()) {
                val a = pair.trim().split("\\s*:\\s*".toRegex()).dropLastWhile { it.isEmpty() }
                items[i] = a[0]
                if (a.size > 1) {
                    // A non-integer weight counts as 0 and does not mark the list as weighted.
                    val w = a[1].toIntOrNull()
                    if (w != null) {
                        sum += w
                        noWeight = false
                    }
                    weights[i] = w?.toFloat() ?: 0f
                } else {
                    weights[i] = 0f
                }
            }

            // With no valid weight anywhere, or weights summing to 0, every item weighs 1 out of pairs.size.
            if (noWeight || sum == 0) {
                weights = Array(pairs.size) { 1f }
                sum = pairs.size
            }

            val itemsWithWeight = mutableListOf<String?>()

            for ((i, item) in items.withIndex()) {
                // Each item gets its rounded percentage of 100 slots, e.g. "a:11,b:1,c": a 92, b
                // 8, c 0.
                var slots = (((weights[i]!! / sum) * 100).roundToInt())
                val newItems = MutableList(slots) { item }
                itemsWithWeight.addAll(newItems)
            }

            // Rounding can leave fewer than 100 slots; three unweighted items get 33 each, 99 in
            // total, so one slot is added.
            while (itemsWithWeight.size < 100) {
                val index = itemsWithWeight.size % items.size
                itemsWithWeight.add(items[index])
            }


            wp.setItems(itemsWithWeight.toTypedArray())

            return wp
        }
    }
}
