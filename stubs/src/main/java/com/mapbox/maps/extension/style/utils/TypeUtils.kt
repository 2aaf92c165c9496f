// Stand-in for Mapbox Maps' style TypeUtils (not served): unwrapping a style Value to the plain value, a transition or an expression.
package com.mapbox.maps.extension.style.utils

import com.mapbox.bindgen.Value
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.types.StyleTransition

fun Value.unwrapToAny(): Any? = contents

/** A transition is a map with "duration" and "delay" in milliseconds. */
fun Value.unwrapToStyleTransition(): StyleTransition {
    val map = contents as? Map<*, *> ?: throw IllegalArgumentException("$contents is not a transition")
    return StyleTransition((map["duration"] as? Number)?.toLong(), (map["delay"] as? Number)?.toLong())
}

/** An expression is a list whose first item is the operator. */
fun Value.unwrapToExpression(): Expression {
    val list = contents as? List<*> ?: throw IllegalArgumentException("$contents is not an expression")
    // The SDK turns nested lists into expressions; here they stay lists and nulls are dropped.
    return Expression(list.first() as String, list.drop(1).filterNotNull())
}
