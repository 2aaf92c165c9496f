// Stand-in for the Mapbox Maps SDK's style Expression (not served): an operator with its
// arguments, as the builder collects them.
package com.mapbox.maps.extension.style.expressions.generated

class Expression(val operator: String, val arguments: List<Any>) {
    class ExpressionBuilder(private val operator: String) {
        private val arguments = mutableListOf<Any>()

        /** Adds the feature-id expression. */
        fun id(): ExpressionBuilder = apply { arguments.add(Expression("id", emptyList())) }

        fun literal(value: String): ExpressionBuilder = apply { arguments.add(value) }

        fun build(): Expression = Expression(operator, arguments.toList())
    }
}
