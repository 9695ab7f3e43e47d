/*
 * Carries the func and id values that StyleConfig exposes as its "func" and "id" dimensions.
 * ConditionBuilder sets both through chained calls that return the same builder, and build copies
 * them into a new instance. Both values default to empty.
 */
package cn.norvavio.pdf.pay.model

import cn.norvavio.pdf.share.json.entity.ConfigSource

class StyleCondition : ConfigSource {
    var func: String = ""
    var id: String = ""

    class ConditionBuilder {
        private var func: String = ""
        private var id: String = ""

        fun build(): StyleCondition {
            val condition = StyleCondition()
            condition.func = func
            condition.id = id
            return condition
        }

        fun withFunc(func: String): ConditionBuilder {
            return this.apply {
                this.func = func
            }
        }

        fun withId(id: String): ConditionBuilder {
            return this.apply {
                this.id = id
            }
        }
    }
}
